/*
 * Screen for creating or editing one class entry of a timetable. onCreate builds the view binding
 * and reads the timetable, the class being edited and the free order numbers from the intent. It
 * then wires observers, text watchers and click listeners, each of which receives this activity
 * and a small selector number. The class being edited lives in the view model's
 * schoolClassLiveData. It is posted directly when it already has times, loaded by TimingLoader
 * otherwise, and updated in onActivityResult when a Timing comes back.
 */
package rs.fensano.timetable.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import app.listener.BreakOrPreClassCheckListener
import com.google.android.material.textview.MaterialTextView
import app.common.Logger
import app.binding.LoginFormBinding as ActivityAddClassBinding
import app.drawer.AddClassClickListener
import app.drawer.AddClassObserver
import app.drawer.BaseActivity
import app.drawer.ClassTextWatcher
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.SchoolClass
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.db.entities.Timing
import app.timetable.viewmodel.ClassListViewModel
import app.timetable.viewmodel.TimingLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddClassActivity : BaseActivity() {

    lateinit var binding: ActivityAddClassBinding

    lateinit var viewModel: ClassListViewModel
    lateinit var errorDrawable: Drawable
    var timeTable: TimeTable? = null
    var schoolClass: SchoolClass? = null

    var freeNumbers: ArrayList<Int>? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_add_class, null, false)
        // Look up every child view; the id of the first missing one is reported
        var id = R.id.actvSubtitle
        // Each lookup returns null from the labelled block at the first missing view, so later
        // views are not searched. Only when all nine views are found is the binding built, with
        // the inflated root cast to LinearLayout.
        binding = run findViews@{
            val actvSubtitle = ViewBindings.findChildViewById<AppCompatAutoCompleteTextView>(view, id)
                ?: return@findViews null
            id = R.id.actvTitle
            val actvTitle = ViewBindings.findChildViewById<AppCompatAutoCompleteTextView>(view, id)
                ?: return@findViews null
            id = R.id.btnCancel
            val btnCancel = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: return@findViews null
            id = R.id.btnSave
            val btnSave = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: return@findViews null
            id = R.id.cbClassBreak
            val cbClassBreak = ViewBindings.findChildViewById<CheckBox>(view, id) ?: return@findViews null
            id = R.id.layoutClassNumberTiming
            val layoutClassNumberTiming = ViewBindings.findChildViewById<MaterialCardView>(view, id)
                ?: return@findViews null
            id = R.id.tvClassLabel
            val tvClassLabel = ViewBindings.findChildViewById<TextView>(view, id) ?: return@findViews null
            id = R.id.tvClassNumber
            val tvClassNumber = ViewBindings.findChildViewById<TextView>(view, id) ?: return@findViews null
            id = R.id.tvTimings
            val tvTimings = ViewBindings.findChildViewById<MaterialTextView>(view, id) ?: return@findViews null
            ActivityAddClassBinding(
                view as LinearLayout, actvSubtitle, actvTitle, btnCancel, btnSave, cbClassBreak,
                layoutClassNumberTiming, tvClassLabel, tvClassNumber, tvTimings
            )
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // The already inflated root is set as content, so the binding's views are the ones shown
        // on screen.
        setContentView(view)

        // These extras may be absent. In that case timeTable and schoolClass stay null and the
        // steps below that need them are skipped.
        timeTable = intent.extras?.getParcelable("TIMETABLE")
        schoolClass = intent.extras?.getParcelable("SCHOOL_CLASS")
        freeNumbers = intent.extras?.getIntegerArrayList("FREE_NUMBERS")

        Logger.assertNotNull(this, "Intent.extras - schoolClass: $schoolClass, timeTable: $timeTable")

        viewModel = ViewModelProvider(this)[ClassListViewModel::class.java]

        // The error icon must exist, because the non-null assertion throws otherwise. It is tinted
        // once here, before any observer or listener below is attached.
        errorDrawable = AppCompatResources.getDrawable(this, R.drawable.ic_error)!!
        errorDrawable.setTint(Color.RED)
        // One observer class serves all three LiveData sources, and the instances differ only in
        // the second argument.
        viewModel.titlesLiveData.observe(this, AddClassObserver(this, 0))
        viewModel.subtitlesLiveData.observe(this,
            AddClassObserver(this, 1)
        )

        timeTable?.let {
            // Timetables of type 1 get different input hints, while other types keep the hints
            // from the layout.
            if (it.timetableType == 1) {
                binding.actvTitle.hint = getString(R.string.class_departments_etc)
                binding.actvSubtitle.hint = getString(R.string.classroom_specialized_laboratory_etc)
            }
        }

        binding.actvTitle.addTextChangedListener(ClassTextWatcher(this, 0))
        binding.actvSubtitle.addTextChangedListener(ClassTextWatcher(this, 1))
        binding.cbClassBreak.setOnCheckedChangeListener(
            BreakOrPreClassCheckListener(this, 1))

        val schClass = schoolClass
        val tt = timeTable
        val observableSchoolClass = viewModel.schoolClassLiveData

        schClass?.let { sc ->
            if (sc.startTime != 0 && sc.endTime != 0) {
                observableSchoolClass.postValue(sc)

            } else {
                tt?.let {
                    // Launched in viewModelScope, so the load is tied to the view model rather
                    // than the activity and survives configuration changes.
                    viewModel.viewModelScope.launch(Dispatchers.IO) { TimingLoader(viewModel, tt, sc).load(this) }
                }
            }
        }
        // Registering the observer after postValue still works, because LiveData delivers its
        // latest value to an observer once it becomes active.
        observableSchoolClass.observe(this,
            AddClassObserver(this, 2))
        binding.btnSave.setOnClickListener(AddClassClickListener(this, 0))
        binding.btnCancel.setOnClickListener(AddClassClickListener(this, 1))
        binding.layoutClassNumberTiming.setOnClickListener(AddClassClickListener(this, 2))
        logActivityEvent("AddClassActivity")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result without a TIMING extra, or one that arrives before any class has been loaded,
        // changes nothing.
        if (requestCode == REQUEST_TIMING) {
            val timing: Timing? = data?.extras?.getParcelable("TIMING")
            if (timing == null) return
            val observable: MutableLiveData<SchoolClass> = viewModel.schoolClassLiveData
            val schoolClass1: SchoolClass? = observable.value
            if (schoolClass1 != null) {
                Logger.assertNotNull(viewModel, "schoolClass: $schoolClass1")
                // The current class object is changed in place and then reposted, so the observers
                // redraw it with the new times and order number.
                schoolClass1.startTime = timing.startTime
                schoolClass1.endTime = timing.endTime
                val number: Int = timing.orderNumber
                // Non-positive order numbers become 0 with type -1 (the pre-class). For example, 3
                // keeps 3 with type 1, while 0 or -2 becomes 0 with type -1. A break stays a break.
                val normalizedOrderNumber = if (number > 0) number else 0
                schoolClass1.orderNumber = normalizedOrderNumber
                schoolClass1.itemType = if (schoolClass1.itemType == 0) 0 else if (number > 0) 1 else -1
                observable.postValue(schoolClass1)
            }
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Request code matched in onActivityResult. Results with any other code go to the base
         * class.
         */
        const val REQUEST_TIMING = 0
    }
}
