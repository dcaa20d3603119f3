/*
 * Handles the OK button of the already-calibrated dialog. Its onClick does nothing, so a tap only
 * closes the dialog.
 */
package fragment;

import android.content.DialogInterface;

final class AlreadyCalibratedListener
        implements DialogInterface.OnClickListener {
    final Main main;

    AlreadyCalibratedListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
    }

}
