/*
 * Turns a stored function into a dialog click handler chosen by kind. Kinds 0 to 2 run a
 * no-argument callback and then dismiss. Kind 3 dismisses first. Any other kind passes the clicked
 * index to an (Int) -> Unit callback.
 */
package app.util

import android.content.DialogInterface

/**
 * The casts are unchecked, so kind must match the callback's shape or the click throws
 * ClassCastException.
 */
class DialogClickListener(private val callback: Function<*>,
                          private val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {


        when (this.kind) {
            0 -> {
                (this.callback as Function0<Unit>).invoke()
                di.dismiss()
            }
            1 -> {
                (this.callback as Function0<Unit>).invoke()
                di.dismiss()
            }
            2 -> {
                (this.callback as Function0<Unit>).invoke()
                di.dismiss()
            }
            3 -> {
                di.dismiss()
                (this.callback as Function0<Unit>).invoke()
            }

            else -> {
                (callback as (Int) -> Unit).invoke(i)
                di.dismiss()
            }
        }
    }

}
