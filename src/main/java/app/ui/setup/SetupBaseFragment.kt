/*
 * Base for setup step fragments: it shares one TimetableEditorViewModel with the host activity and
 * tracks view height through a global layout listener. The listener is attached in onResume and
 * removed in onPause, so heights are reported only while the fragment is resumed.
 */
package app.ui.setup

import androidx.fragment.app.createViewModelLazy
import app.classes.MessageFragment
import app.timetable.viewmodel.TimetableEditorViewModel

abstract class SetupBaseFragment : MessageFragment() {
    var currentHeight = 0
    // The view model is shared with the hosting activity
    val viewModel: TimetableEditorViewModel by createViewModelLazy<TimetableEditorViewModel>(
        TimetableEditorViewModel::class,
        { 
            this.requireActivity().viewModelStore
        }, { 
            this.requireActivity().defaultViewModelCreationExtras
        }, { 
            this.requireActivity().defaultViewModelProviderFactory
        }
    )
    /**
     * -1 means no layout has been measured yet.
     */
    var startHeight = -1
    /**
     * Kept as a single instance so the same listener can be removed in onPause.
     */
    private val layoutListener = LayoutHeightListener(this)

    fun getSetupViewModel(): TimetableEditorViewModel {
        return this.viewModel
    }

    // The same view model under the property name the setup helpers read.
    val setupViewModel: TimetableEditorViewModel
        @JvmName("setupViewModel") get() = this.viewModel

    fun setProceedEnabled(enabled: Boolean) {
        getSetupViewModel().setLoading(enabled)
    }

    /**
     * Does nothing by default; subclasses override it to react to height changes.
     */
    open fun onHeightChanged(startHeight: Int, currentHeight: Int) {
    }

    override fun onPause() {
        val view = getView()
        if (view != null) {
            view.getViewTreeObserver()?.removeOnGlobalLayoutListener(this.layoutListener)
        }
        super.onPause()
    }

    /**
     * Final, so subclasses cannot skip attaching the listener.
     */
    final override fun onResume() {
        super.onResume()
        val view = getView()
        if (view != null) {
            view.getViewTreeObserver()?.addOnGlobalLayoutListener(this.layoutListener)
        }
    }
}
