/*
 * Builds a setup screen listing generated class timings for one shift, whose number and starting
 * time come from navigation arguments. onViewCreated generates the timings from the view model's
 * timetable and shows them with dividers in a list inside the included header. It also titles the
 * screen with the shift number and posts the Next label. onPause stores the adapter's current list
 * in the view model under the shift number and republishes the whole per-shift collection, so it
 * needs onViewCreated to have run first.
 */
package rs.fensano.timetable.ui.fragment.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapter.TimingsAdapter
import app.binding.MainLayoutBinding
import app.common.Logger
import app.common.RowHeaderBinding
import app.listener.OnCheckedCallback
import app.ui.setup.SetupBaseFragment
import app.ui.setup.SetupTimingsFragmentArgs
import rs.fensano.timetable.R
import util.TimingGenerator

class SetupTimingsFragment : SetupBaseFragment() {

    private var binding: MainLayoutBinding? = null

    /**
     * Reading this in onPause before onViewCreated has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: TimingsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_setup_timings, container, false)
        // Id reported if a required child view is missing
        var missingId = R.id.included
        val includedView = ViewBindings.findChildViewById<View>(view, R.id.included)
        if (includedView != null) {
            // The header is bound as soon as its view is found; the main binding stores this
            // binding, not the raw view.
            val included = RowHeaderBinding.bind(includedView)
            missingId = R.id.ivPoster
            val ivPoster = ViewBindings.findChildViewById<ImageView>(view, R.id.ivPoster)
            if (ivPoster != null) {
                missingId = R.id.layoutPoster
                val layoutPoster = ViewBindings.findChildViewById<FrameLayout>(view, R.id.layoutPoster)
                if (layoutPoster != null) {
                    missingId = R.id.tvTitle
                    val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tvTitle)
                    if (tvTitle != null) {
                        binding = MainLayoutBinding(
                            view as LinearLayout, included, ivPoster, layoutPoster, tvTitle, 4
                        )

                        return binding!!.root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * navArgs reads the fragment's arguments lazily on first access, so they must be present by
     * the time onViewCreated or onPause reads them.
     */
    val args: SetupTimingsFragmentArgs by navArgs()

    override fun onPause() {
        super.onPause()
        val viewModel = setupViewModel
        val shiftNumber = args.currentShiftNumber
        val timings = adapter.currentList
        // Store this shift's timings and publish all of them
        val timingsByShift = viewModel.timingsByShift
        // With shift number 2, this list is stored under key 2 next to any lists other shifts
        // stored earlier; posting the whole collection lets observers see every stored shift at
        // once.
        timingsByShift.put(shiftNumber, timings)
        viewModel.timings.postValue(timingsByShift)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.log(this, "onViewCreated() - Current shift number: ${args.currentShiftNumber}, starting time: ${args.startingTime}")

        // Rebuilt from the timetable, starting time and shift number each time the view is
        // created; the list stored in onPause is not read back here.
        adapter = TimingsAdapter(
            TimingGenerator.createTimings(
                setupViewModel.getTimetable(),
                args.startingTime,
                args.currentShiftNumber
            ),
            OnCheckedCallback(this@SetupTimingsFragment, 2)
        )

        val tvTitle: TextView = binding!!.fourthChild as TextView
        // For shift number 3, the title reads "3. " followed by the class_timings string.
        tvTitle.text = String.format(
            "%s. %s",
            args.currentShiftNumber,
            getString(R.string.class_timings)
        )

        ((binding!!.firstChild as RowHeaderBinding).content as RecyclerView).adapter = adapter
        ((binding!!.firstChild as RowHeaderBinding).content as RecyclerView).addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )

        // postValue hands the label over for delivery on the main thread; if several posts arrive
        // before delivery, only the last one is seen.
        val viewModel = setupViewModel
        val text = getString(R.string.next)
        viewModel.nextLabel.postValue(text)
        // The made timings are complete as they are, so Next is enabled at once.
        setupViewModel.setLoading(true)
    }
}
