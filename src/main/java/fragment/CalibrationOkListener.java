/*
 * Handles the "ok" button of CalibrationTask's result alert by showing the interstitial ad stored
 * on the task's Main.
 */
package fragment;

import android.content.DialogInterface;

final class CalibrationOkListener implements DialogInterface.OnClickListener {

    final CalibrationTask task;

    CalibrationOkListener(CalibrationTask calibrationtask) {
        task = calibrationtask;
    }

    public final void onClick(DialogInterface dialogInterface, int id) {
        task.main.interstitialAd.show();
    }
}
