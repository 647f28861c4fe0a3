/*
 * Builds a screen for creating or editing a UserEvent. The layout is inflated by hand, each
 * required view is looked up, and the views are wrapped in an AddEventBinding. The event comes
 * from the intent extra "EVENT"; if there is none, a new one is made that falls tomorrow, starts
 * at the current time of day and lasts an hour. The fields are filled from that event, and the
 * same event object is then handed to every text watcher and listener, including the save button's
 * listener. Cancel simply finishes the activity.
 */
package rs.fensano.timetable.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.adapter.CheckedChangeListener
import app.binding.AddEventBinding
import app.drawer.BaseActivity
import app.drawer.ClassTextWatcher
import app.drawer.TitleTextWatcher
import app.drawer.UserEventClickListener
import app.util.TimeFormatter
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import java.util.Calendar
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.UserEvent

class AddEventActivity : BaseActivity() {

    internal lateinit var binding: AddEventBinding
    /**
     * Date for a new event: the current moment is first passed through TimeFormatter.resetTime,
     * and then one day is added.
     */
    private val dateCalendar: Calendar = Calendar.getInstance().apply {
        TimeFormatter.resetTime(this)
        add(Calendar.DAY_OF_MONTH, 1)
    }
    /**
     * Only HOUR_OF_DAY and MINUTE are read from this calendar, so the added day has no effect on
     * the derived times. For example, at 14:30 startTime becomes 14*60+30 = 870 and endTime
     * becomes 930.
     */
    private val timeCalendar: Calendar = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, 1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No parent is given, and root is later cast to LinearLayout, so the layout's root element
        // must be a LinearLayout or the cast throws ClassCastException.
        val root = layoutInflater.inflate(R.layout.activity_add_event, null, false)

        // Every view of the layout must be present, otherwise inflation fails
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val btnCancel = requireView<MaterialButton>(R.id.btnCancel)
        val btnSave = requireView<MaterialButton>(R.id.btnSave)
        // These views are only checked for presence; their references are not kept in the binding.
        requireView<LinearLayout>(R.id.layoutDate)
        requireView<LinearLayout>(R.id.layoutEndTime)
        requireView<LinearLayout>(R.id.layoutStartTime)
        val mcvDate = requireView<MaterialCardView>(R.id.mcvDate)
        val mcvEndTime = requireView<MaterialCardView>(R.id.mcvEndTime)
        val mcvStartTime = requireView<MaterialCardView>(R.id.mcvStartTime)
        val mtvDate = requireView<MaterialTextView>(R.id.mtvDate)
        val mtvDescription = requireView<TextInputEditText>(R.id.mtvDescription)
        val mtvEndTime = requireView<MaterialTextView>(R.id.mtvEndTime)
        val mtvStartTime = requireView<MaterialTextView>(R.id.mtvStartTime)
        val mtvTitle = requireView<TextInputEditText>(R.id.mtvTitle)
        val switchAllDay = requireView<SwitchMaterial>(R.id.switchAllDay)
        requireView<TextInputLayout>(R.id.tilDescription)
        requireView<TextInputLayout>(R.id.tilTitle)

        val layout = root as LinearLayout
        binding = AddEventBinding(
            layout, btnCancel, btnSave, mcvDate, mcvEndTime, mcvStartTime,
            mtvDate, mtvDescription, mtvEndTime, mtvStartTime, mtvTitle, switchAllDay
        )
        setContentView(layout)

        // When an event is passed in, the screen edits that instance instead of a fresh one.
        val event = intent.extras?.getParcelable<UserEvent>("EVENT") ?: UserEvent().apply {
            date = dateCalendar.time
            // Times are stored as minutes since midnight
            startTime = (timeCalendar[Calendar.HOUR_OF_DAY] * 60 + timeCalendar[Calendar.MINUTE]).toLong()
            endTime = (timeCalendar[Calendar.HOUR_OF_DAY] * 60 + timeCalendar[Calendar.MINUTE] + 60).toLong()
        }

        with(binding) {
            mtvTitle.setText(event.title)
            mtvDescription.setText(event.description)
            switchAllDay.isChecked = event.allDay
            mtvDate.text = TimeFormatter.formatDate(event.date, "dd.MM.yyyy.")
            mtvStartTime.text = TimeFormatter.formatMinutes(event.startTime)
            mtvEndTime.text = TimeFormatter.formatMinutes(event.endTime)
            // btnSave starts enabled only when the title is not blank.
            btnSave.isEnabled = mtvTitle.text.isNullOrBlank().not()
            // The end time card is hidden for all-day events.
            mcvEndTime.visibility = if (event.allDay) View.GONE else View.VISIBLE

            // The watchers and listeners are attached only after the initial setText and isChecked
            // calls, so filling in the fields does not trigger them.
            mtvTitle.addTextChangedListener(TitleTextWatcher(event, this@AddEventActivity))
            mtvDescription.addTextChangedListener(ClassTextWatcher(event, 2))
            switchAllDay.setOnCheckedChangeListener(CheckedChangeListener(2, event, this@AddEventActivity))

            // A single listener class serves the date, start, end and save actions, told apart
            // only by the trailing argument: none, 1, 2 or 3.
            mcvDate.setOnClickListener(UserEventClickListener(event, this@AddEventActivity))
            mcvStartTime.setOnClickListener(UserEventClickListener(event, this@AddEventActivity, 1))
            mcvEndTime.setOnClickListener(UserEventClickListener(event, this@AddEventActivity, 2))

            btnCancel.setOnClickListener { finish() }
            btnSave.setOnClickListener(UserEventClickListener(event, this@AddEventActivity, 3))
        }

        logActivityEvent("AddEventActivity")
    }

    companion object {
        const val defaultFlag = 0
    }
}
