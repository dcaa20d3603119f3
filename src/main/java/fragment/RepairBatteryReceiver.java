/*
 * Updates repairfragment's wave gauge and three text lines from each battery-changed broadcast. It
 * computes the charge percentage and takes the status label from repairfragment.getStatusText.
 */
package fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

final class RepairBatteryReceiver extends BroadcastReceiver {

    final repairfragment fragment;

    RepairBatteryReceiver(repairfragment fragment) {
        this.fragment = fragment;
    }

    public final void onReceive(Context ctx, Intent intent) {
        int level;
        int scale = intent.getIntExtra("scale", -1);
        int rawlevel = intent.getIntExtra("level", -1);
        int voltage = intent.getIntExtra("voltage", 0);
        int temperature = intent.getIntExtra("temperature", 0);
        int status = intent.getIntExtra("status", 0);
        // A missing level or scale leaves the level at 0; otherwise level 45 of scale 100 gives
        // 45.
        if (rawlevel >= 0 && scale > 0)
            // Calculate battery level from raw values
            level = (rawlevel * 100) / scale;
        else
            level = 0;

        String state= repairfragment.getStatusText(fragment,status);

        //Update values
        fragment.waveView.setCenterTitle(String.valueOf(level) + "%");
        // Wave progress is the complement of the charge: 80% charge sets 20.
        fragment.waveView.setProgressValue(100 - level);
        // Gray labels come from HTML font tags. Temperature is in tenths and voltage is divided by
        // 1000, so 315 shows as 31.5º.
        fragment.temperatureText.setText(Html.fromHtml("<font color=#7d7878>Temp "+"</font>"+temperature/10f+"º"));
        fragment.voltageText.setText(Html.fromHtml("<font color=#7d7878>Volt "+"</font>"+voltage/1000f+"v"));
        fragment.statusText.setText(Html.fromHtml("<font color=#7d7878>Stat "+"</font>"+state));
    }
}
