/*
 * Draws the text over a filled circle with a ring around it. The stroke color fills the whole
 * circle, then a smaller circle in the solid color, inset by the stroke width, leaves the ring.
 * Colors start at 0, fully transparent, until the setters are called.
 */
package rs.fensano.timetable.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Circular text view that draws stroke and solid color and text.
 */
class CircularTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs, android.R.attr.textViewStyle) {

    private var solidColor = 0
    private var strokeWidth = 0f
    private var strokeColor = 0

    constructor(context: Context) : this(context, null)

    override fun draw(canvas: Canvas) {
        val mFillPaint = Paint()
        mFillPaint.color = solidColor
        mFillPaint.flags = Paint.ANTI_ALIAS_FLAG

        val mStrokePaint = Paint()
        mStrokePaint.color = strokeColor
        mStrokePaint.flags = Paint.ANTI_ALIAS_FLAG

        var diameter = this.height
        val viewWidth = this.width
        // The larger side becomes the diameter, and the view is sized to a square of it: an 80 by
        // 120 view gets diameter 120 and radius 60.
        diameter = if (diameter > viewWidth) diameter else viewWidth
        val radius = diameter / 2
        this.width = diameter
        this.height = diameter

        canvas.drawCircle(radius.toFloat(), radius.toFloat(), radius.toFloat(), mStrokePaint)
        canvas.drawCircle(
            radius.toFloat(),
            radius.toFloat(),
            radius - strokeWidth,
            mFillPaint
        )

        super.draw(canvas)
    }

    fun setSolidColor(color: Int) {
        solidColor = color
    }

    fun setStrokeColor(color: Int) {
        strokeColor = color
    }

    /**
     * Converts dp to pixels: 2 dp at density 3.0 gives a 6 px ring.
     */
    fun setStrokeWidth(dp: Int) {
        val d = context.resources.displayMetrics.density
        strokeWidth = dp * d
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    fun setSolidColor(color: String) {
        solidColor = Color.parseColor(color)
    }

    fun setStrokeColor(color: String) {
        strokeColor = Color.parseColor(color)
    }
}
