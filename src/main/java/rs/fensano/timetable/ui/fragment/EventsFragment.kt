/*
 * Lists user events on a timeline and lets the user add new ones. onCreateView binds the add
 * button, the list header and a no-content view; onViewCreated attaches a TimelineAdapter fed by
 * EventsCollector and makes the binding's replacementView start AddEventActivity for a result.
 * onActivityResult receives the created event and saves it on the IO dispatcher through
 * EventsViewModel.
 */
package rs.fensano.timetable.ui.fragment

import app.adapter.TimelineAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.MainLayoutBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.common.RowHeaderBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.UserEvent
import app.classes.EventClickObserver
import app.classes.EventsCollector
import app.classes.MessageFragment
import app.timetable.viewmodel.EventsViewModel
import app.timetable.viewmodel.SaveEventAction
import app.layout.BreakRowBinding
import rs.fensano.timetable.ui.activity.AddEventActivity

class EventsFragment : MessageFragment() {

    companion object {
        const val REQUEST_ADD_EVENT = 0
    }

    /**
     * viewModels returns a Lazy, so the view model is created only on the first read of value, in
     * onActivityResult.
     */
    val viewModel = viewModels<EventsViewModel>()

    var binding: MainLayoutBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_events, container, false)
        // missingId is set before each lookup so the exception names the first view not found;
        // e.g. with fabAdd and included present but included_no_content absent, it names
        // included_no_content.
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
                    val layout = view as CoordinatorLayout
                    // The CoordinatorLayout is passed both as the root and as a separate view
                    // argument, and the same layout is returned.
                    binding = MainLayoutBinding(layout, fabAdd, included, noContent, layout)
                    return layout
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Two EventClickObserver instances with different index arguments give the adapter two
        // separate click callbacks.
        val adapter = TimelineAdapter(
            EventClickObserver(this, 1),
            EventClickObserver(this, 2)
        )

        // The collector gets the same adapter instance that is set on the RecyclerView below, and
        // its coroutine is cancelled together with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            EventsCollector(this@EventsFragment, adapter)
        }

        binding!!.run {
            (included.content as RecyclerView).adapter = adapter
            replacementView.setOnClickListener {
                val intent = Intent(context, AddEventActivity::class.java)
                // The result comes back to onActivityResult under REQUEST_ADD_EVENT, which is 0.
                startActivityForResult(intent, REQUEST_ADD_EVENT)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            REQUEST_ADD_EVENT -> {
                val bundle = intent?.extras
                // If the intent, its extras or the "EVENT" parcelable is missing, the chain yields
                // null and nothing is saved; resultCode is not checked.
                bundle?.getParcelable<UserEvent>("EVENT")?.let { userEvent ->
                    viewModel.value.run {
                        // viewModelScope outlives the fragment's view, so the save continues even
                        // if the view is destroyed meanwhile, and Dispatchers.IO keeps
                        // SaveEventAction.execute off the main thread.
                        viewModelScope.launch(Dispatchers.IO) {
                            SaveEventAction(this@run, userEvent).execute()
                        }
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, intent)

        }
    }

}
