/*
 * Shows an AlertDialog holding a four-column grid of palette colors. The adapter is attached
 * first. The hex strings in ColorPalette are then parsed on the IO dispatcher, the resulting ints
 * are submitted to the adapter, and only then is the dialog shown. A picked color reaches
 * onColorSelected through ObserverLambda, which also gets the dialog.
 */
package app.util

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ColorPickerAdapter
import app.common.Logger
import app.ui.ObserverLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class ColorDialog(private val context: Context,
                  private val title: String,
                  private val onColorSelected: (Int) -> Unit) {

    suspend fun show(scope: CoroutineScope) {
        val frameLayout = FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // Padding values are raw pixels, not dp, so the visible margin varies with screen
            // density.
            setPadding(20, 20, 20, 20)
        }

        val colorRecycler = RecyclerView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // Four spans laid out vertically, so 12 colors fill three rows.
            layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            frameLayout.addView(this)
        }

        val alertDialog = AlertDialog.Builder(context).run {
            setTitle(title)
            setView(frameLayout)
            create()
        }

        // The adapter is created before the colors exist, because ObserverLambda needs the dialog,
        // which is built just above.
        val colorAdapter = ColorPickerAdapter(ObserverLambda(8, onColorSelected, alertDialog))
        colorRecycler.adapter = colorAdapter
        // show suspends here until parsing finishes. Color.parseColor throws
        // IllegalArgumentException on a malformed entry, which await rethrows, so the dialog is
        // never shown.
        scope.async(Dispatchers.IO) {
            ColorPalette.hexColors.map { Color.parseColor(it) }
        }.await().let { colors ->
            Logger.assertNotNull(scope, "Colors count: ${colors.size}")
            colorAdapter.submitList(colors)
        }
        alertDialog.show()
    }

}
