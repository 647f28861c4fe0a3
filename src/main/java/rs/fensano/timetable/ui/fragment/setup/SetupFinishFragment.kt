/*
 * Shows the closing step of the setup flow. onCreateView inflates fragment_setup_finish, requires
 * ivPoster and layoutPoster, and returns the root of a BreakRowBinding built from them, throwing
 * with the missing id otherwise. onViewCreated starts a FinishLifecycleCollector in the view
 * lifecycle scope, turns on loading in the setup view model and posts the finish string as the
 * next label.
 */
package rs.fensano.timetable.ui.fragment.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.layout.BreakRowBinding
import kotlinx.coroutines.launch
import app.ui.setup.FinishLifecycleCollector
import app.ui.setup.SetupBaseFragment
import rs.fensano.timetable.R

class SetupFinishFragment : SetupBaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_setup_finish, container, false)
        // Id of the view being looked up, reported if it is missing from the layout
        var missingId = R.id.ivPoster
        // Unlike in the other setup steps, the poster image is kept here and passed into the
        // binding.
        val posterImage = ViewBindings.findChildViewById<ImageView>(view, R.id.ivPoster)
        if (posterImage != null) {
            missingId = R.id.layoutPoster
            val posterLayout = ViewBindings.findChildViewById<FrameLayout>(view, R.id.layoutPoster)
            if (posterLayout != null) {
                // The binding is created only to return its root and is never stored, so
                // onDestroyView has no reference to clear.
                val binding = BreakRowBinding(view as LinearLayout, posterImage, posterLayout, 3)
                return binding.root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch { FinishLifecycleCollector(this@SetupFinishFragment).collect() }
        // Loading is set before the label is posted; postValue delivers the label on the main
        // thread later, so observers see it after this method returns.
        getSetupViewModel().setLoading(true)
        val setupViewModel = getSetupViewModel()
        val title = getString(R.string.finish)
        setupViewModel.nextLabel.postValue(title)
    }
}
