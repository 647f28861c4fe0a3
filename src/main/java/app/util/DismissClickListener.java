/*
 * Dismisses the dialog whichever button was pressed. Every kind value, including those outside 0
 * to 4, reaches a dismiss call, so kind only labels the instance and changes nothing, and the
 * which argument is ignored.
 */
package app.util;

import android.content.DialogInterface;

/** OnClickListener that dismisses the dialog. */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DismissClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                dialog.dismiss();
                return;
            case 4:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
