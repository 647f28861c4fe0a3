/*
 * Wraps a Kotlin lambda as a time-picker callback, passing the view, the hour and the minute.
 */
package app.util

import android.app.TimePickerDialog
import android.widget.TimePicker

class TimeSetListener(private val callback: (TimePicker, Int, Int) -> Unit) : TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        // The hour is always in 24-hour form, 0 to 23, whatever format the picker displays.
        return callback.invoke(view, hourOfDay, minute)
    }

}
