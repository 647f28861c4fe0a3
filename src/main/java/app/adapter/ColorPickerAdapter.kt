/*
 * Shows a list of packed color ints as circles, diffed with DiffCallbacks.intCallback, and reports
 * the tapped entry through onColorSelected. onCreateViewHolder builds each row's views in code,
 * and onBindViewHolder paints the circle and wires its click.
 */
package app.adapter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.ListAdapter
import rs.fensano.timetable.util.CircularTextView

/**
 * Displays a simple list of color circles and notifies listener when one
 * is clicked.
 */
internal class ColorPickerAdapter(
    val onColorSelected: (Int) -> Unit
) : ListAdapter<Int, CircularTextHolder>(DiffCallbacks.intCallback) {

    /**
     * The vertical, centered container is the item view, and the circle is its only child.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CircularTextHolder {
        val container = LinearLayout(parent.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
            gravity = android.view.Gravity.CENTER
        }

        // setMargins takes pixels, so each circle keeps 20 px of space on every side.
        val circle = CircularTextView(parent.context).apply {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also { it.setMargins(20, 20, 20, 20) }
            layoutParams = params
        }

        container.addView(circle)

        return CircularTextHolder(container)
    }

    override fun onBindViewHolder(holder: CircularTextHolder, position: Int) {
        // Rebuilding the color from its red, green and blue parts forces full alpha, so 0x80FFFFFF
        // becomes opaque white and gets the black outline.
        val color = getItem(position).let { Color.rgb(Color.red(it), Color.green(it), Color.blue(it)) }
        holder.circleView.setSolidColor(color)
        if (color == Color.WHITE) {
            holder.circleView.setStrokeColor(Color.BLACK)
            holder.circleView.setStrokeWidth(1)
        } else {
            // A recycled circle drops the stroke it had for white
            holder.circleView.setStrokeColor(Color.TRANSPARENT)
            holder.circleView.setStrokeWidth(0)
        }
        // The callback gets the list's own int, alpha included, not the opaque copy painted above.
        holder.itemView.setOnClickListener {
            onColorSelected(getItem(position))
        }
    }
}
