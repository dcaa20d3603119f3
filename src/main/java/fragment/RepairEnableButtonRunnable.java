/*
 * Posted by RepairCalibrationTask with a 20 second delay; it re-enables the Cancel button of the
 * alert stored on the task's fragment.
 */
package fragment;

import android.content.DialogInterface;

final class RepairEnableButtonRunnable implements Runnable {

    final RepairCalibrationTask task;

    RepairEnableButtonRunnable(RepairCalibrationTask calibrationtask) {
        task = calibrationtask;
    }

    public final void run() {
        task.fragment.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
    }

}
