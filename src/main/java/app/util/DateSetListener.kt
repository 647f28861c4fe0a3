/*
 * Wraps a Kotlin lambda as a date-picker callback, passing year, month and day but dropping the
 * picker view.
 */
package app.util

import android.app.DatePickerDialog
import android.widget.DatePicker

class DateSetListener(private val callback: (Int, Int, Int) -> Unit) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // The month follows DatePicker and is zero-based, so January arrives as 0.
        return callback.invoke(year, month, dayOfMonth)
    }

}
