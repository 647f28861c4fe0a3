/*
 * Shows a timetable's working days as tabs over a ViewPager2, with a text view for the case where
 * there is no timetable. That text view also carries the listener for creating a timetable. The
 * view model is lazy, and its store, extras and factory come from three separate providers built
 * around this fragment. After the view exists, a collector runs in the view lifecycle's scope. The
 * options menu adds a swap-timings item, which posts a progress state and then runs the swap
 * action on the IO dispatcher. Tab titles come from the pager adapter's day list.
 */
package rs.fensano.timetable.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.listener.NewTimetableClickListener
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import app.adapter.DayPagerAdapter
import app.classes.ActivityViewModelFactoryProvider
import app.classes.FragmentActivityExtrasProvider
import app.classes.FragmentProvider
import app.classes.MessageFragment
import app.classes.collectWorkDays
import app.common.RecyclerToolbarBinding
import app.common.Logger
import viewmodel.SwapShiftAction
import app.timetable.viewmodel.TimetableViewModel
import app.util.OnceSupplier
import app.util.ResultState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.TimeTable

class WorkDaysFragment : MessageFragment() {
    /**
     * Nothing is created until viewModel is first read, for example by the menu handler.
     */
    val viewModel: TimetableViewModel by createViewModelLazy(
        TimetableViewModel::class,
        FragmentProvider(this, 2) as () -> ViewModelStore,
        FragmentActivityExtrasProvider(this, 0),
        ActivityViewModelFactoryProvider(this)
    )

    var binding: RecyclerToolbarBinding? = null
    var timetable: TimeTable? = null
    /**
     * Read only null-safely by onConfigureTab, so while it is null every tab title is null.
     */
    var adapter: DayPagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_work_days, container, false)
        // Id of the view being looked up, reported if it is missing
        var id = R.id.tabLayout
        // Lookup order is tabLayout, tvNoTimetable, then viewPager. `id` names the first missing
        // view for the exception.
        val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.tabLayout)
        if (tabLayout != null) {
            id = R.id.tvNoTimetable
            val noTimetable = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvNoTimetable)
            if (noTimetable != null) {
                id = R.id.viewPager
                val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.viewPager)
                if (viewPager != null) {
                    // These are positional: `second` is the no-timetable text view, which
                    // onViewCreated reads back.
                    binding = RecyclerToolbarBinding(view as ConstraintLayout, tabLayout, noTimetable, viewPager, 7)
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

    override fun onCreateOptionsMenu(menu: android.view.Menu, inflater: android.view.MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu items are added after the superclass has had its turn with the same menu.
        inflater.inflate(R.menu.work_day_menu, menu)
        return
    }


    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_swap_timings -> {
                val timetableViewModel = viewModel
                // Show progress state
                timetableViewModel.statusLiveData
                    .postValue(OnceSupplier(ResultState()))
                // viewModelScope ties the swap to the view model rather than the view, so it keeps
                // running after the view is destroyed until the view model is cleared.
                // Dispatchers.IO moves it off the main thread.
                timetableViewModel.viewModelScope.launch(Dispatchers.IO) {
                    SwapShiftAction(timetableViewModel).execute()
                }
            }
        }
        // The return value is always the superclass's, including after the swap item has been
        // handled.
        return super.onOptionsItemSelected(item)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.logProgress(this,"onViewCreated()")
        // The work-day collection is cancelled when the view lifecycle ends.
        viewLifecycleOwner.lifecycleScope.launch { collectWorkDays(this@WorkDaysFragment) }


        (binding!!.second as AppCompatTextView).setOnClickListener(NewTimetableClickListener(this, 7))


    }

    /** Names each tab after its working day. */
    fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // getOrNull turns an out-of-range position into a null title instead of throwing. With
        // five days, position 5 yields null.
        tab.text = adapter?.days?.getOrNull(position)?.name
    }
}
