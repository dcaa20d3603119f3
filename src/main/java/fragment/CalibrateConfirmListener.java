/*
 * Starts a new CalibrationTask for Main when the user confirms the calibration prompt. Each
 * confirmation creates and executes its own task.
 */
package fragment;

import android.content.DialogInterface;

final class CalibrateConfirmListener
        implements DialogInterface.OnClickListener {
    final Main main;

    CalibrateConfirmListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        CalibrationTask ct = new CalibrationTask(main);
        ct.execute();
    }
}
