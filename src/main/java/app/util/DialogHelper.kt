package app.util

import android.app.TimePickerDialog
import android.content.Context
import android.text.format.DateFormat
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TimePicker
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * The app's dialogs: time picker, single choice, number picker and confirm.
 */
object DialogHelper {
    /**
     * Opens a time picker at hour:minute, titled by the string [title] when it is given; the chosen
     * time (hour 0 to 23) goes to the callback.
     */
    @JvmStatic
    fun showTimePicker(
        context: Context, hour: Int, minute: Int, @StringRes title: Int?,
        callback: (TimePicker, Int, Int) -> Unit
    ) {
        val dialog = TimePickerDialog(context, TimeSetListener(callback), hour, minute, DateFormat.is24HourFormat(context))
        title?.let { dialog.setTitle(it) }
        dialog.show()
    }

    /**
     * A list of items with the one at [checked] marked; a tap hands its index to the callback and
     * closes the dialog. Cancel closes it without a choice.
     */
    @JvmStatic
    fun showChoice(context: Context, title: String, items: Array<String>, checked: Int, callback: (Int) -> Unit) {
        AlertDialog.Builder(context).setTitle(title)
            .setSingleChoiceItems(items, checked, DialogClickListener(callback, 4))
            .setNegativeButton(android.R.string.cancel, DismissClickListener(0))
            .create().show()
    }

    /**
     * A number picker from min to max in steps of [step], starting at current; OK hands the chosen
     * number to the callback. The picker counts in steps and shows each as step times its value, so
     * min, max and current should be multiples of step.
     */
    @JvmStatic
    fun showNumberPicker(
        context: Context, title: String, min: Int, max: Int, current: Int, step: Int,
        callback: (Int) -> Unit
    ) {
        val picker = NonScrollingNumberPicker(context).apply {
            minValue = min / step
            maxValue = max / step
            setFormatter(ScaledFormatter(step))
            value = current / step
            // The text field would take raw step counts, so typing is blocked.
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }
        val frame = FrameLayout(context).apply {
            addView(picker, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
            ))
        }
        AlertDialog.Builder(context).setTitle(title).setView(frame)
            .setPositiveButton(android.R.string.ok, NumberPickerClickListener(picker, callback, step))
            .setNegativeButton(android.R.string.cancel, DismissClickListener(1))
            .create().show()
    }

    /**
     * Asks to confirm: OK runs [positiveCallback], Cancel only closes. Without a title the
     * system's alert title is shown; the message is optional.
     */
    @JvmStatic
    fun showConfirm(context: Context, title: String? = null, message: String? = null, positiveCallback: () -> Unit) {
        val builder = AlertDialog.Builder(context)
        if (title != null) builder.setTitle(title) else builder.setTitle(android.R.string.dialog_alert_title)
        message?.let { builder.setMessage(it) }
        builder.setPositiveButton(android.R.string.ok, DialogClickListener(positiveCallback, 0))
            .setNegativeButton(android.R.string.cancel, DismissClickListener(2))
            .create().show()
    }
}
