/*
 * Edits the timetable that arrives in the "TIMETABLE" intent extra. onCreate keeps that instance,
 * builds a second TimeTable from its fields, and then wires a settings list adapter, a
 * factory-built view model and two click listeners, each given this activity. If the extra is
 * missing, onCreate returns right after setContentView, with only the binding assigned.
 */
package rs.fensano.timetable.ui.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import app.adapter.SettingsListAdapter
import app.binding.MainLayoutBinding
import app.common.RecyclerToolbarBinding
import app.drawer.ActionObserver
import app.drawer.BaseActivity
import app.drawer.LiveDataObserverAdapter
import app.drawer.SettingsClickListener
import app.drawer.SettingsViewModelFactory
import app.drawer.TimetableSettingsHandler
import app.timetable.viewmodel.PreferencesViewModel
import rs.fensano.timetable.db.entities.TimeTable

class TimetableSettingsActivity : BaseActivity() {

    lateinit var binding: RecyclerToolbarBinding
    lateinit var viewModel: PreferencesViewModel
    lateinit var adapter: SettingsListAdapter
    // Separate copy of the timetable passed in the intent
    var settings: TimeTable? = null
    var timetableData: TimeTable? = null
    // The copy being edited and saved, and the timetable as it came in
    val timetable: TimeTable get() = settings!!
    val initialTimetable: TimeTable get() = timetableData!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerToolbarBinding.inflate(layoutInflater)
        setContentView(binding.linearRoot)

        this.timetableData = intent.extras?.getParcelable<TimeTable>("TIMETABLE")
        timetableData ?: return

        val timetableData = timetableData!!
        // Builds the copy field by field, so the edited timetable and initialTimetable are two
        // separate objects.
        settings = timetableData.run {
            TimeTable(
                    id, name, description, numberOfClasses, classDuration, shortBreakDuration, firstLongBreakDuration, secondLongBreakDuration,
                    firstLongBreakPosition, secondLongBreakPosition, havePreClass, activeShiftNumber, timetableType
            )
        }


        // Making this toolbar the action bar is what routes its home button to
        // onOptionsItemSelected below.
        setSupportActionBar(binding.third as MaterialToolbar)

        adapter = SettingsListAdapter(TimetableSettingsHandler(this, 0))

        // ViewModelProvider returns the same PreferencesViewModel across configuration changes;
        // the factory is only used the first time.
        viewModel = ViewModelProvider(this, SettingsViewModelFactory(this)).get(PreferencesViewModel::class.java)
        viewModel.settingsLiveData.observe(this@TimetableSettingsActivity, LiveDataObserverAdapter(2, TimetableSettingsHandler(this, 1)))

        viewModel.saveResult.observe(this@TimetableSettingsActivity, ActionObserver(this, 2))

        (binding.second as RecyclerView).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        (binding.second as RecyclerView).adapter = adapter

        (binding.first as MainLayoutBinding).overlayView.setOnClickListener(SettingsClickListener(this, 0))

        (binding.first as MainLayoutBinding).fabHolder.setOnClickListener(SettingsClickListener(this, 1))

        logActivityEvent("TimetableSettingsActivity")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The home arrow behaves the same as the back button.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
