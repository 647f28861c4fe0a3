/*
 * Shows a timetable's timings in a RecyclerView so they can be edited. After the toolbar-and-list
 * layout is inflated, the TimeTable comes from the "TIMETABLE" extra, a TimingsViewModel is
 * obtained for this activity, and its two LiveData streams feed TimingsObserver instances. The
 * activity itself is passed to the adapter's ActionHandler, to the observers and to the click
 * listeners.
 */
package rs.fensano.timetable.ui.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.adapter.EditTimingsAdapter
import app.binding.MainLayoutBinding
import app.common.RecyclerToolbarBinding
import app.drawer.ActionHandler
import app.drawer.BaseActivity
import app.drawer.EditTimingsClickListener
import app.drawer.EditTimingsViewModelFactory
import app.drawer.TimingsObserver
import app.timetable.viewmodel.TimingsViewModel
import rs.fensano.timetable.db.entities.TimeTable

class EditTimingsActivity : BaseActivity() {

    internal lateinit var binding: RecyclerToolbarBinding
    internal lateinit var viewModel: TimingsViewModel
    internal lateinit var timetable: TimeTable
    internal lateinit var adapter: EditTimingsAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // If the extra is missing, onCreate returns with only the layout shown, and viewModel,
        // timetable and adapter stay uninitialized, so reading them throws
        // UninitializedPropertyAccessException.
        timetable = intent.extras?.getParcelable<TimeTable>("TIMETABLE") ?: return
        // The ViewModel is scoped to this activity, so it survives configuration changes.
        viewModel = ViewModelProvider(this, EditTimingsViewModelFactory(this)).get(TimingsViewModel::class.java)
        adapter = EditTimingsAdapter(ActionHandler(this, 0))
        (binding.second as RecyclerView).adapter = adapter
        (binding.second as RecyclerView).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        // The activity is the lifecycle owner here, so updates arrive only while it is started and
        // both observers are removed when it is destroyed.
        viewModel.timingsLiveData.observe(this, TimingsObserver(this, 0))
        viewModel.saveStatus.observe(this, TimingsObserver(this, 1))

        (binding.first as MainLayoutBinding).overlayView.setOnClickListener(EditTimingsClickListener(this, 0))
        (binding.first as MainLayoutBinding).fabHolder.setOnClickListener(EditTimingsClickListener(this, 1))

        logActivityEvent("EditTimingsActivity")
    }

    companion object {
        const val defaultFlag = 0
    }
}
