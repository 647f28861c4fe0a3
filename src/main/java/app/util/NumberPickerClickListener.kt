/*
 * Handles a dialog's positive button by passing the picker value times multiplier to the callback,
 * then dismissing.
 */
package app.util

import android.content.DialogInterface
import app.common.Logger

class NumberPickerClickListener(private val picker: NonScrollingNumberPicker,
                                private val onPositiveClick: (Int) -> Unit,
                                private val multiplier: Int) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        Logger.assertNotNull(di, "setPositiveButton.onClick() - ${picker.value}")
        // With a picker value of 5 and a multiplier of 15, the callback receives 75.
        onPositiveClick.invoke(picker.value * multiplier)
        di.dismiss()
    }

}
