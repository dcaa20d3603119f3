/*
 * Dialog click handler that starts a new RepairCalibrationTask for its fragment on each click,
 * since an AsyncTask instance can execute only once.
 */
package fragment;

import android.content.DialogInterface;

final class RepairStartListener implements DialogInterface.OnClickListener {

    final repairfragment fragment;

    RepairStartListener(repairfragment repairfragment) {
        fragment = repairfragment;
    }

    public final void onClick(DialogInterface dialogInterface, int id) {
        new RepairCalibrationTask(fragment).execute(new String[0]);
    }

}
