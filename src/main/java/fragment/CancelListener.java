/*
 * Cancel button of the calibration prompt. Its onClick is empty, so a tap only closes the dialog.
 */
package fragment;

import android.content.DialogInterface;

 final class CancelListener
        implements DialogInterface.OnClickListener {
    final Main main;

    CancelListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
    }

}
