/*
 * Shows one school day's classes in a list and opens the class editor for a new or an existing
 * class. onCreateView builds the RecyclerToolbarBinding from the fab, header row and empty-state
 * row, then onViewCreated reads the day and timetable arguments, attaches the adapter, gets the
 * view model and wires the fab, so binding must exist before onViewCreated runs. launchClassEditor
 * works out the unused class numbers and sends them to AddClassActivity, and onActivityResult
 * saves the returned class on an IO coroutine through SaveClassAction.
 */
package app.classes

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.adapter.SchoolClassAdapter
import app.common.RecyclerToolbarBinding
import app.common.RowHeaderBinding
import app.common.Logger
import app.drawer.ActionHandler
import app.drawer.ActionLambda
import app.util.DismissClickListener
import app.util.TimeFormatter
import app.layout.BreakRowBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.SchoolClass
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.ui.activity.AddClassActivity
import app.timetable.viewmodel.SaveClassAction
import app.timetable.viewmodel.TimetableDetailViewModel

class SchoolClassesFragment : MessageFragment() {

    internal lateinit var viewModel: TimetableDetailViewModel
    internal lateinit var adapter: SchoolClassAdapter
    /**
     * School day given to newly created classes, read from the "DayId" argument in onViewCreated.
     */
    internal var dayId: Long = 0L
    internal var currentDayIndex: Long = 1L
    internal var dayOfWeek: Long = 1L
    /**
     * When null, launchClassEditor sees zero classes and no pre-class, so its number range is
     * empty and no new class can be added.
     */
    private var timetable: TimeTable? = null

    internal var binding: RecyclerToolbarBinding? = null

    companion object {
        /**
         * Sent as the request code, but onActivityResult compares it with resultCode.
         */
        private const val RESULT_CODE_SAVED = 0
    }

    /**
     * A null schoolClass means a new class. Example: numberOfClasses 5, havePreClass true, used
     * numbers [1, 3] give the range 0..5 and free numbers [0, 2, 4, 5], and the new class takes 2.
     */
    internal fun launchClassEditor(schoolClass: SchoolClass?) {
        // Class numbers already used on this day
        val busyNumbers: List<Int> = adapter.currentList.map { it.orderNumber }
            .sorted()
        val freeNumbers = mutableListOf<Int>()
        val numberOfClasses = timetable?.numberOfClasses ?: 0
        val havePreClass = timetable?.havePreClass ?: false
        for (i in (if (havePreClass) 0 else 1)..numberOfClasses) {
            if (!busyNumbers.contains(i)) {
                freeNumbers.add(i)
            }
        }
        // Only a new class is blocked when every number is used, and editing an existing class
        // still proceeds.
        if (schoolClass == null && freeNumbers.isEmpty()) {
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.classes))
                .setMessage(getString(R.string.max_class_number_reached))
                .setPositiveButton(R.string.ok, DismissClickListener(5))
                .create().show()
            return
        }
        val schoolClassToEdit = schoolClass ?: run {
            // Number 0 is skipped while another number is free, so free [0] gives 0 but free [0,
            // 4] gives 4.
            val orderNumber = if (freeNumbers.size > 1 && freeNumbers[0] == 0) {
                freeNumbers[1]
            } else {
                freeNumbers[0]
            }
            // The last argument is -1 when the class takes number 0 and 1 otherwise.
            SchoolClass(
                orderNumber,
                0,
                0,
                0L,
                dayId,
                null,
                null,
                TimeFormatter.defaultColor(),
                if (orderNumber == 0) -1 else 1
            )
        }
        Logger.logProgress(this, "SchoolClass: $schoolClassToEdit")
        val intent = Intent(context, AddClassActivity::class.java)
        intent.putExtra("SCHOOL_CLASS", schoolClassToEdit)
        intent.putExtra("TIMETABLE", timetable)
        // The cast relies on mutableListOf creating an ArrayList.
        intent.putExtra("FREE_NUMBERS", freeNumbers as ArrayList<Int>)
        startActivityForResult(intent, RESULT_CODE_SAVED)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            RESULT_CODE_SAVED -> {
                // With no data or no "SCHOOL_CLASS" extra, nothing is saved.
                data?.getParcelableExtra<SchoolClass>("SCHOOL_CLASS")?.let {
                    Logger.logProgress(this, "SchoolClass: ${it.schoolDayId}")
                    // Runs in the view model's scope, so the save is tied to the view model rather
                    // than to this fragment's view.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        SaveClassAction(viewModel, it).execute()
                    }
                }
            }

            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_school_classes, container, false)
        // Holds the id being checked at each step, so the exception names the first view that is
        // absent.
        var missingId = R.id.fabAdd
        val fabAdd = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.fabAdd)
        if (fabAdd != null) {
            missingId = R.id.included
            val includedView = ViewBindings.findChildViewById<View>(view, R.id.included)
            if (includedView != null) {
                val included = RowHeaderBinding.bind(includedView)
                missingId = R.id.included_no_content
                val noContentView = ViewBindings.findChildViewById<View>(view, R.id.included_no_content)
                if (noContentView != null) {
                    val noContent = BreakRowBinding.bind(noContentView)
                    val classesBinding =
                        RecyclerToolbarBinding(view as CoordinatorLayout, fabAdd, included, noContent, 4)
                    binding = classesBinding
                    return classesBinding.rootLayout as CoordinatorLayout
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getLong gives 0 for a missing key, so the 1L fallback applies only when arguments
        // is null.
        dayId = arguments?.getLong("DayId") ?: 1L
        currentDayIndex = arguments?.getLong("CurrentDayIndex") ?: 1L
        dayOfWeek = arguments?.getLong("DayOfWeek") ?: 1L
        timetable = arguments?.getParcelable("TIMETABLE")
        adapter = SchoolClassAdapter(ActionHandler(this, 1),
            SetupActionHandler(this, 0), ActionLambda(this, 1))
        // The RecyclerView is the content of the included header binding.
        val recyclerView: RecyclerView = (binding!!.second as RowHeaderBinding).content as RecyclerView
        recyclerView.adapter = adapter
        val timetableViewModelFactory = TimetableViewModelFactory(this)
        viewModel =
            ViewModelProvider(this, timetableViewModelFactory).get(TimetableDetailViewModel::class.java)
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnStartedLambda()
        }
        (binding!!.first as FloatingActionButton).setOnClickListener {
            launchClassEditor(null)
        }

    }
}
