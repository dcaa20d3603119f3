/*
 * Click handler holding a repairfragment; its onClick is empty, so its button just closes the
 * dialog.
 */
package fragment;

import android.content.DialogInterface;

final class RepairDismissListener implements DialogInterface.OnClickListener {

    final repairfragment fragment;

    RepairDismissListener(repairfragment repairfragment) {
        fragment = repairfragment;
    }

    public final void onClick(DialogInterface dialogInterface, int id) {
    }
}
