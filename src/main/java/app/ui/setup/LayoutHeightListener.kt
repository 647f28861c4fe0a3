/*
 * Keeps the fragment's startHeight at the tallest view height seen and currentHeight at the latest
 * one, then reports both. For example, layouts of 1800 and then 1100 give startHeight 1800 and
 * currentHeight 1100.
 */
package app.ui.setup

import android.view.ViewTreeObserver
import app.common.Logger

class LayoutHeightListener(
    private val fragment: SetupBaseFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val view = fragment.getView()
        // A missing view counts as height 0.
        val height = if (view != null) view.getHeight() else 0
        fragment.currentHeight = height
        val start = fragment.startHeight
        if (start == -1) {
            fragment.startHeight = height
        } else if (start < height) {
            fragment.startHeight = height
        }
        fragment.onHeightChanged(fragment.startHeight, fragment.currentHeight)
        Logger.log(
            fragment,
            "OnGlobalLayoutListener() - startHeight: " + fragment.startHeight + ", currentHeight: " + fragment.currentHeight
        )
    }
}
