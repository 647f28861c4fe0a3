package app.drawer

import android.graphics.Color
import android.util.SparseIntArray
import android.view.Gravity
import android.view.View
import android.widget.TableRow
import android.widget.TextView
import app.common.Logger
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.SchoolClass
import rs.fensano.timetable.db.entities.SchoolDay
import rs.fensano.timetable.ui.activity.MainActivity
import rs.fensano.timetable.util.CustomTable.CustomTableLayout

/**
 * Function1 lambda that updates [MainActivity]'s timetable whenever an observed list changes.
 *
 * @param activity The instance of [MainActivity] that instantiated this callback.
 * @param kind The kind of [MainActivity]'s timetable component to be updated.
 */
class TimetableListCallback(
    private val activity: MainActivity,
    private val kind: Int
) : (List<Any>?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(items: List<Any>?) {
        // SCHOOL_DAYS_UPDATE handles school days; every other kind handles school classes.
        when (kind) {
            SCHOOL_DAYS_UPDATE -> {
                Logger.logInfo(activity, "SchoolDay list received: $items")
                /* For this kind the observed list holds school days */
                activity.schoolDays = items!! as List<SchoolDay>
                // The old header is removed first so that repeated updates replace it instead of
                // adding rows.
                (activity.binding.markerView as CustomTableLayout?)?.let { it.headerView.removeAllViews() }
                /* Create the grid header list from all the [SchoolDay.name] */
                val headerItems = (
                        activity.schoolDays.map { schoolDay ->
                            /* Get the school day's name */
                            schoolDay.name
                        }
                        )
                // The label is shown only when there are no school days.
                activity.binding.labelView?.visibility = if (headerItems.isEmpty()) View.VISIBLE else View.GONE
                (activity.binding.markerView as CustomTableLayout?)?.let { gridView ->
                    /* Set the header view */
                    if (headerItems.isNotEmpty()) gridView.headerView.addView(
                        /* Assign the grid header using the first row */
                        TableRow(gridView.context).also { row ->
                            row.elevation = 3f
                            // A width of 0 with weight 1.0 lets the weight decide the row's width.
                            row.layoutParams = TableRow.LayoutParams(
                                0,
                                android.widget.TableRow.LayoutParams.WRAP_CONTENT,
                                1.0f
                            )
                            headerItems.forEach {
                                row.addView(
                                    TextView(gridView.context).also { textView ->
                                        textView.text = it
                                        // TextView.setHeight takes pixels, so the header cells are
                                        // 100 px high on every screen density.
                                        textView.height = 100
                                        textView.setTextColor(Color.WHITE)
                                        textView.gravity = Gravity.CENTER
                                    }
                                )
                            }
                        }
                    )
                }
            }

            else -> {
                Logger.logInfo(activity, "SchoolClass list received: ${items}")
                /* For any other kind the observed list holds school classes */
                items as List<SchoolClass>?
                (activity.binding.markerView as CustomTableLayout?)?.let {
                    it.itemsView.removeAllViews()
                }
                /* Add the items for display to the grid */
                try {
                    // A null or empty list leaves the grid cleared.
                    if (!items.isNullOrEmpty()) {
                        // Rows are the distinct class numbers in ascending order, e.g. [7, 3, 7, 5]
                        // gives [3, 5, 7], so class number 5 is row 1.
                        val orderNumbers = (items.map { schoolClass ->
                            /* Create a distinct list of class number occurrences */
                            schoolClass.orderNumber
                        }).distinct().sorted()
                        // The grid has one row per timing and one cell per school day; cells
                        // without a class stay null.
                        val itemsGrid = Array(orderNumbers.count()) { arrayOfNulls<SchoolClass>(activity.schoolDays.size) }
                        val timingPositionMap = SparseIntArray().apply {
                            // The keys come in ascending order, which lets SparseIntArray.append
                            // add them at the end.
                            orderNumbers.forEachIndexed { index, orderNumber ->
                                /* Store the timings mapped to their index position */
                                append(orderNumber, index)
                            }
                        }
                        // When several days share a dayOfWeek, distinctBy keeps only the first
                        // day's index, so classes on those days share one column.
                        val dayOfWeekPositionMap = SparseIntArray().apply {
                            activity.schoolDays.withIndex().distinctBy { it.value.dayOfWeek }.forEach { (index, dayItem) ->
                                /* Store dayOfWeek mapped their index position */
                                append(dayItem.dayOfWeek, index)
                            }
                        }
                        // first throws NoSuchElementException if no day has the class's
                        // schoolDayId; the catch below handles it. A later class in the same cell
                        // replaces an earlier one.
                        items.forEach { item ->
                            /* populate the `school classes grid` with the obtained view positions */
                            itemsGrid[timingPositionMap.get(item.orderNumber)][dayOfWeekPositionMap.get(activity.schoolDays.first { it.id == item.schoolDayId }.dayOfWeek)] = item
                        }
                        itemsGrid.forEach { list ->
                            (activity.binding.markerView as CustomTableLayout?)?.populateItems(list.toList())
                        }
                    }
                } catch (ex: Exception) {
                    // Filling the grid comes before any populateItems call, so a failure there
                    // leaves the items view empty.
                    Logger.logError(
                        activity,
                        "Error on schoolClassesLiveData.observe() - error: ${ex.message ?: activity.getString(
                            R.string.unknown_error)} \n stack trace: ${ex.stackTrace.joinToString("\n")}")
                }
            }
        }
    }

    companion object {
        /** Kind for school day lists; any other kind handles school classes. */
        const val SCHOOL_DAYS_UPDATE: Int = 0
    }
}
