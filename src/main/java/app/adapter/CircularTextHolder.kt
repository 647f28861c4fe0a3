/*
 * Wraps a LinearLayout row whose first child must be a CircularTextView, or the cast in circleView
 * throws.
 */
package app.adapter

import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import rs.fensano.timetable.util.CircularTextView

internal class CircularTextHolder(view: LinearLayout) : RecyclerView.ViewHolder(view) {
    val circleView = view.getChildAt(0) as CircularTextView
}
