/*
 * Posted by CalibrationTask with a 20 second delay; it re-enables the Cancel button of the alert
 * stored on the task's Main.
 */
package fragment;

import android.content.DialogInterface;

final class EnableButtonRunnable implements Runnable {

    final CalibrationTask task;

    EnableButtonRunnable(CalibrationTask calibrationtask) {
        task = calibrationtask;
    }

    public final void run() {
        task.main.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
    }
}
