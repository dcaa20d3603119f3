/*
 * Handles the Cancel button of RepairCalibrationTask's result alert; onClick does nothing, so a
 * click only closes the dialog.
 */
package fragment;

import android.content.DialogInterface;

final class RepairCalibrationCancelListener implements DialogInterface.OnClickListener {

    final RepairCalibrationTask task;

    RepairCalibrationCancelListener(RepairCalibrationTask calibrationtask) {
        task = calibrationtask;
    }

    public final void onClick(DialogInterface dialogInterface, int id) {
    }

}
