/*
 * Builds a timetable grid from two TableLayouts: a header table inside a tinted card at the top,
 * and an items table inside a scroll view below it. Each populateItems call appends one row, with
 * one cell per SchoolClass in the list, below the rows added before. Breaks, null entries and
 * ordinary classes each get their own look, and all cells in a row share its width equally.
 */
package rs.fensano.timetable.util.CustomTable

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TableLayout
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textview.MaterialTextView
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.SchoolClass

class CustomTableLayout : LinearLayout {
    val headers = listOf("MON","TUE","WED","THU","FRI")
    /**
     * Property initializers run after the superclass constructor, so context is already set when
     * these colors are read.
     */
    val primaryColor = ContextCompat.getColor(context,R.color.colorPrimary)
    val grayLightColor = ContextCompat.getColor(context,R.color.gray_light)

    val headerView: TableLayout
    val itemsView: TableLayout
    val materialCardView: MaterialCardView
    val scrollView: ScrollView

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = VERTICAL

        materialCardView = MaterialCardView(context)
        materialCardView.cardElevation = 3.0f

        // Both top corners get radius 0, so the card's background is square at the top.
        val shapeAppearanceModel = ShapeAppearanceModel.Builder()
            .setTopLeftCorner(CornerFamily.ROUNDED,0f)
            .setTopRightCorner(CornerFamily.ROUNDED,0f)
            .build()

        val shapeDrawable = MaterialShapeDrawable(shapeAppearanceModel)
        shapeDrawable.setTint(primaryColor)
        materialCardView.background = shapeDrawable

        scrollView = ScrollView(context)
        var params =
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        scrollView.layoutParams = params

        headerView = TableLayout(context, attrs)
        headerView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Stretching lets the header columns grow to fill the full width.
        headerView.isStretchAllColumns = true
        headerView.isShrinkAllColumns = false

        itemsView = TableLayout(context, attrs)
        itemsView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        itemsView.isStretchAllColumns = true
        itemsView.isShrinkAllColumns = false


        materialCardView.addView(headerView)

        scrollView.addView(itemsView)

        addView(materialCardView)
        addView(scrollView)
    }

    fun populateItems(items: List<SchoolClass?>?) {


        // A null or empty list returns early, so no empty row is added.
        if (items.isNullOrEmpty()) return

        val tableRow = LinearLayout(context)
        tableRow.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        tableRow.orientation = LinearLayout.HORIZONTAL

        for (schoolClass in items) {
            val tableCell = MaterialTextView(context)


            // An item of type 0 is a break, shown as gray text on the light gray background, with
            // the break string in a smaller size.
            if (schoolClass != null && schoolClass.itemType == 0) {
                tableCell.setBackgroundColor(grayLightColor)
                tableCell.setTextColor(Color.GRAY)
                tableCell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                tableCell.setText(R.string.class_break)
            } else {
                // A null entry gets a blank light gray cell; a class uses its own color and title.
                tableCell.setBackgroundColor(schoolClass?.color ?: grayLightColor)
                tableCell.text = schoolClass?.title ?: ""
                tableCell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
            tableCell.gravity = Gravity.CENTER
            tableCell.isSingleLine = true
            // Width 0 with weight 1 shares the row equally: five cells in a 1000 px row get 200 px
            // each. The height of 130 is in pixels, so its size on screen changes with density.
            tableCell.layoutParams = LinearLayout.LayoutParams(
                0,130,1.0f
            )

            // Long titles are cut to a single line that ends in an ellipsis.
            tableCell.ellipsize = TextUtils.TruncateAt.END
            tableRow.addView(tableCell)
        }

        // Each call adds a new row under any rows added earlier.
        itemsView.addView(tableRow)

    }
}
