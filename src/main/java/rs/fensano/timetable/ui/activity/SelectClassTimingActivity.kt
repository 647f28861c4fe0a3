/*
 * Lists free class numbers for picking a class timing. It reads the timetable and the free numbers
 * from the launching intent, shows the numbers in a divided RecyclerView and passes the view
 * model's shift settings to an observer built around the adapter. The timetable, when given, is
 * posted to the view model after the observer is registered.
 */
package rs.fensano.timetable.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapter.FreeClassAdapter
import app.common.RowHeaderBinding
import app.drawer.ActionObserver
import app.drawer.BaseActivity
import app.listener.TimetableCallback
import app.timetable.viewmodel.ShiftSettingsViewModel
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.db.entities.Timing

class SelectClassTimingActivity : BaseActivity() {

    lateinit var binding: RowHeaderBinding
    var timetable: TimeTable? = null
    /**
     * Comes from the FREE_NUMBERS extra; onCreate throws through !! when the intent lacks it, so
     * every caller must pass it.
     */
    lateinit var freeNumbers: ArrayList<Int>
    lateinit var viewModel: ShiftSettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_select_class_timing, null, false)
        // Only the recycler is required; if it is missing, onCreate ends with an exception naming
        // its resource.
        val recycler = ViewBindings.findChildViewById<View>(view, R.id.recycler)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recycler))
        val content = RowHeaderBinding.bind(recycler)
        binding = RowHeaderBinding(view as FrameLayout, content, 2)
        setContentView(binding.root)

        title = getString(R.string.class_timings)
        setFinishOnTouchOutside(false)

        timetable = intent?.extras?.getParcelable("TIMETABLE")
        freeNumbers = intent?.extras?.getIntegerArrayList("FREE_NUMBERS")!!
        viewModel = ViewModelProvider(this).get(ShiftSettingsViewModel::class.java)

        // Selections from the adapter go to a TimetableCallback bound to this activity.
        val adapter = FreeClassAdapter(freeNumbers, TimetableCallback(this, 4) as (Timing) -> Unit)
        ((binding.content as RowHeaderBinding).content as RecyclerView).apply {
            addItemDecoration(DividerItemDecoration(this@SelectClassTimingActivity, DividerItemDecoration.VERTICAL))
            this.adapter = adapter
        }
        viewModel.shiftSettings.observe(this, ActionObserver(adapter, 0))

        // postValue hands the timetable to the main thread later, so observers see it only after
        // onCreate returns; with no TIMETABLE extra nothing is posted.
        timetable?.let { viewModel.selectedTimetable.postValue(it) }

        logActivityEvent("SelectClassTimingActivity")
    }
}
