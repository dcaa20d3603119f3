/*
 * Handles the Cancel button of CalibrationTask's result alert; onClick does nothing, so a click
 * only closes the dialog.
 */
package fragment;

import android.content.DialogInterface;

final class CalibrationCancelListener implements DialogInterface.OnClickListener {

    final CalibrationTask task;

    CalibrationCancelListener(CalibrationTask calibrationtask) {
        task = calibrationtask;
    }

    public final void onClick(DialogInterface dialogInterface, int id) {
    }
}
