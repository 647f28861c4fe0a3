/*
 * Handles a dialog's positive button by passing the field's current text to the callback, then
 * dismissing.
 */
package app.util

import android.content.DialogInterface
import android.widget.EditText
import app.common.Logger

class TextInputClickListener(private val editText: EditText,
                             private val onPositiveClick: (String) -> Unit) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        Logger.assertNotNull(di, "setPositiveButton.onClick() - ${editText.text}").let {
            // toString snapshots the text at click time, and an empty field passes an empty
            // string.
            onPositiveClick.invoke(editText.text.toString())
            di.dismiss()
        }

    }

}
