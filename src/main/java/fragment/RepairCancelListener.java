/*
 * Click handler holding a repairfragment; its onClick does nothing, so the dialog button it serves
 * only closes the dialog.
 */
package fragment;

import android.content.DialogInterface;

final class RepairCancelListener implements DialogInterface.OnClickListener {

    final repairfragment fragment;

    RepairCancelListener(repairfragment repairfragment) {
        fragment = repairfragment;
    }

    public final void onClick(DialogInterface dialogInterface, int id) {
    }

}
