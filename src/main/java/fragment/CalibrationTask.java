/*
 * Runs a staged progress sequence for Main. onPreExecute calls Main.markCalibrated and shows a
 * non-cancellable horizontal progress dialog. The background thread then counts from 1 to 100 with
 * a random sleep at each step, and onProgressUpdate moves the bar and changes its message by
 * range. onPostExecute replaces the progress dialog with an alert. That alert's ok button shows
 * Main's interstitial ad, and its Cancel button stays disabled until EnableButtonRunnable runs 20
 * seconds later. Both dialogs live in Main's progressDialog and alertDialog fields, which the
 * listeners and the runnable reach through this task.
 */
package fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;

import com.selvarel.optimizer.R;

final class CalibrationTask extends AsyncTask {

    /**
     * Host whose resources, dialog fields and ad are used by this task and by the listeners and
     * runnable it creates.
     */
    final Main main;
    /**
     * Upper bound on each step's sleep. Each sleep is random in [0, 1000) ms, so 100 steps average
     * about 50 seconds and take under 100.
     */
    final int delayMillis;

    CalibrationTask(Main main) {
        this.main = main;
        delayMillis = 1000;
    }

    /**
     * Publishes steps 1 through 100 in order and returns 100; onPostExecute does not read the
     * value.
     */
    private Integer runCalibration() {
        int i = 0;
        while (i < 100) {
            i++;
            try {
                Thread.sleep((long) (Math.random() * this.delayMillis));
            } catch (InterruptedException e) {
                // After cancel(true), AsyncTask skips later onProgressUpdate calls and calls
                // onCancelled instead of onPostExecute, so the alert below is not built.
                this.cancel(true);
                e.printStackTrace();
            }
            // Delivered on the UI thread to onProgressUpdate as a one-element array.
            this.publishProgress(new Integer[]{i});
        }
        return i;
    }

    protected final Object doInBackground(Object[] objArr) {
        return this.runCalibration();
    }

    protected final void onPostExecute(Object obj) {
        // Dismissed before the isAdded check so the progress dialog closes even when no alert
        // follows.
        this.main.progressDialog.dismiss();
        // Once the fragment has left its activity (rotation, back), there is nothing to show.
        if (!main.isAdded()) {
            return;
        }

        // Show an AlertDialog for the user to confirm.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(main.getContext());
        // set title
        alertDialogBuilder
                .setTitle(main.getResources().getString(R.string.finalmessagetitle))
                .setMessage(main.getResources().getString(R.string.finalmessage))
                .setPositiveButton("ok", new CalibrationOkListener(this))
                .setNegativeButton(main.getResources().getString(R.string.cancel), new CalibrationCancelListener(this));

        // Kept on Main so EnableButtonRunnable can reach this same dialog when it runs later.
        main.alertDialog = alertDialogBuilder.create();

        // Enable the Cancel button 20 seconds from now
        new Handler().postDelayed(new EnableButtonRunnable(this), 20000);
        // show an alert
        main.alertDialog.show();
        // The Cancel button stays disabled until the delayed runnable enables it
        main.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
    }

    protected final void onPreExecute() {
        // Runs on the UI thread before doInBackground starts, so Main is marked before any step is
        // published.
        Main.markCalibrated(this.main);
        this.main.progressDialog = new ProgressDialog(this.main.getContext());
        this.main.progressDialog.setMessage(this.main.getResources().getString(R.string.detecting));
        this.main.progressDialog.setTitle(this.main.getResources().getString(R.string.calibrating));
        this.main.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancellable, so the back key cannot close the dialog while the steps run.
        this.main.progressDialog.setCancelable(false);
        this.main.progressDialog.setProgress(0);
        // A max of 100 matches the loop's last step, so step i fills i of 100.
        this.main.progressDialog.setMax(100);
        this.main.progressDialog.show();
    }

    protected final void onProgressUpdate(Object[] objArr) {
        Integer[] numArr = (Integer[]) objArr;
        // getResources needs an attached host, so updates stop once Main has left its activity.
        if (!this.main.isAdded()) {
            return;
        }
        this.main.progressDialog.setProgress(numArr[0].intValue());
        // Messages change only inside the open ranges 22–39, 42–59, 62–79 and 82–99. Steps such as
        // 40, 41, 60 or 100 keep the previous text. For example, step 30 shows the device name
        // followed by the detected string.
        if (numArr[0].intValue() > 21 && numArr[0].intValue() < 40) {
            this.main.progressDialog.setMessage(Main.getDeviceName() + " " + this.main.getResources().getString(R.string.detected));
        } else if (numArr[0].intValue() > 41 && numArr[0].intValue() < 60) {
            this.main.progressDialog.setMessage(this.main.getResources().getString(R.string.run_calibrate));
        } else if (numArr[0].intValue() > 61 && numArr[0].intValue() < 80) {
            this.main.progressDialog.setMessage(this.main.getResources().getString(R.string.model_calibrate) + " " + Main.getDeviceName());
        } else if (numArr[0].intValue() > 81 && numArr[0].intValue() < 100) {
            this.main.progressDialog.setMessage(this.main.getResources().getString(R.string.comp_calibrate));
        }
    }

}
