/*
 * Handles the "ok" button of RepairCalibrationTask's result alert by showing the interstitial ad
 * stored on the task's repairfragment.
 */
package fragment;

import android.content.DialogInterface;

final class RepairCalibrationOkListener implements DialogInterface.OnClickListener {

    final RepairCalibrationTask task;

    RepairCalibrationOkListener(RepairCalibrationTask calibrationtask) {
        task = calibrationtask;
    }

    public final void onClick(DialogInterface dialogInterface, int id) {
        task.fragment.adInterstitial.show();
    }

}
