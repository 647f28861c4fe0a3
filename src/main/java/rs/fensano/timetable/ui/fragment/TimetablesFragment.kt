/*
 * Lists timetables in a RecyclerView and offers a floating button for adding one. The view model
 * is built lazily from one lazily resolved owner, which supplies its store, creation extras and
 * default factory. onCreateView binds the button, the included row header and the no-content row
 * into one binding. onViewCreated then attaches an adapter to the header's RecyclerView. In the
 * view lifecycle's scope it starts a collector that feeds that same adapter, and it sets the
 * button's click listener.
 */
package rs.fensano.timetable.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import app.listener.NewTimetableClickListener
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import app.adapter.TimetableAdapter
import app.classes.DefaultFactoryLambda
import app.classes.FragmentProvider
import app.classes.MessageFragment
import app.classes.ActivityOwnerProvider
import app.classes.TimetablesLifecycleCollector
import app.classes.TimetablesObserver
import app.classes.ViewModelCreationExtrasProvider
import app.classes.ViewModelStoreProvider
import app.common.RecyclerToolbarBinding
import app.common.RowHeaderBinding
import app.drawer.ActionHandler
import app.timetable.viewmodel.TimetableListViewModel
import app.layout.BreakRowBinding
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode
import rs.fensano.timetable.R

class TimetablesFragment : MessageFragment() {
    var binding: RecyclerToolbarBinding? = null

    // The owner is resolved lazily; store, extras and factory are all taken from it
    val viewModel: TimetableListViewModel by run {
        // Both the owner lookup and the view model stay unresolved until viewModel is first read,
        // so the fragment does not need to be attached at construction time.
        val ownerProducer = FragmentProvider(this, 1)
        // LazyThreadSafetyMode.NONE does no locking, so the owner must first be read from a single
        // thread.
        val owner = lazy(LazyThreadSafetyMode.NONE, ActivityOwnerProvider(ownerProducer, 1))
        // Store, extras and factory all take the same owner lazy, so the view model is created in
        // and scoped to that one owner.
        createViewModelLazy(
            TimetableListViewModel::class,
            ViewModelStoreProvider(owner, 1),
            ViewModelCreationExtrasProvider(owner),
            DefaultFactoryLambda(this, owner)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_timetables, container, false)
        // Id of the view being looked up, reported if it is missing
        var id = R.id.fabAdd
        // The lookup order is fab, included header, then the no-content row. The first one missing
        // stops the chain, and its id goes into the exception.
        val fab = ViewBindings.findChildViewById<ExtendedFloatingActionButton>(view, R.id.fabAdd)
        if (fab != null) {
            id = R.id.included
            val includedView = ViewBindings.findChildViewById<View>(view, R.id.included)
            if (includedView != null) {
                // Each included layout gets its own binding, which is nested in the outer one.
                val included = RowHeaderBinding.bind(includedView)
                id = R.id.included_no_content
                val noContentView = ViewBindings.findChildViewById<View>(view, R.id.included_no_content)
                if (noContentView != null) {
                    val noContent = BreakRowBinding.bind(noContentView)
                    // The constructor is positional: onViewCreated reads `first` back as the fab
                    // and `second` as the row header.
                    binding = RecyclerToolbarBinding(view as CoordinatorLayout, fab, included, noContent, 6)
                    return binding!!.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One adapter instance is attached to the list and is also passed to the collector below,
        // so the data collected reaches the visible rows.
        val adapter: TimetableAdapter =
            TimetableAdapter(ActionHandler(this, 2),
                TimetablesObserver(this, 1)
            )

        ((binding!!.second as RowHeaderBinding).content as RecyclerView).setAdapter(adapter)
        ((binding!!.second as RowHeaderBinding).content as RecyclerView).setHasFixedSize(true)

        // Collection is cancelled with the view lifecycle, before the binding is cleared in
        // onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            TimetablesLifecycleCollector(this@TimetablesFragment, adapter).collect()
        }


        (binding!!.first as ExtendedFloatingActionButton).setOnClickListener(NewTimetableClickListener(this, 6))


    }

}
