/*
 * Receives battery-change broadcasts for Main and writes the charge, temperature, voltage and
 * status into that fragment's views.
 */
package fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

final class BatteryReceiver extends BroadcastReceiver
{
    final Main main;

    BatteryReceiver(Main main)
    {
        this.main = main;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int scale = intent.getIntExtra("scale", -1);
        int rawlevel = intent.getIntExtra("level", -1);
        int volt = intent.getIntExtra("voltage", 0);
        int temp = intent.getIntExtra("temperature", 0);
        int status = intent.getIntExtra("status", 0);
        int level = 0;
        // Level stays 0 when either extra is missing. For example, level 45 of scale 50 gives 90,
        // and integer division truncates any fraction.
        if ((rawlevel >= 0) && (scale > 0))
            level = rawlevel * 100 / scale;
        this.main.waveLoadingView.setCenterTitle(level + "%");
        // The wave gets the complement of the charge, so a 90% charge sets progress 10.
        this.main.waveLoadingView.setProgressValue(100 - level);
        // Temperature arrives in tenths of a degree, so 315 shows 31.5. Voltage arrives in
        // millivolts, so 4123 shows 4.123v.
        this.main.temperatureText.setText(Html.fromHtml("<font color=#7d7878>Temp </font>" + temp / 10.0F + "º" ));
        this.main.voltageText.setText(Html.fromHtml("<font color=#7d7878>Volt </font>" + volt / 1000.0F + "v"));
        this.main.statusText.setText(Html.fromHtml("<font color=#7d7878>Stat </font>" + Main.getStatusString(this.main, status)));
    }
}
