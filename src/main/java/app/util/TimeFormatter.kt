package app.util

import android.graphics.Color

/**
 * Time, date and colour helpers shared by the screens and the data.
 */
object TimeFormatter {
    /** The colour of a new event or class: the palette's first colour. */
    @JvmStatic
    fun defaultColor(): Int = Color.parseColor(ColorPalette.hexColors[0])
}
