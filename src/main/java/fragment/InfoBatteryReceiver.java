/*
 * Turns each battery-changed broadcast into text for infofragment's seven TextViews. Extras are
 * read with fallback defaults, and the level is scaled to a percentage. The health, plugged and
 * status codes are mapped to localized strings through the fragment's resources, and then every
 * view is set. infofragment registers the receiver in onCreateView and unregisters it in
 * onDestroyView, so onReceive runs while those views exist.
 */
package fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

import com.selvarel.optimizer.R;

final class InfoBatteryReceiver extends BroadcastReceiver {

    /**
     * Supplies both the resources for the labels and the TextViews that onReceive fills.
     */
    final infofragment fragment;

    InfoBatteryReceiver(infofragment fragment) {
        this.fragment = fragment;
    }

    public final void onReceive(Context ctx, Intent intent) {
        int level;
        boolean present = intent.getBooleanExtra("present", false);
        String technology = intent.getStringExtra("technology");
        // Defaults of -1 for plugged and scale and 0 for health and status match no case in the
        // switches below, so those fields show the Unknown text.
        int plugged = intent.getIntExtra("plugged", -1);
        int scale = intent.getIntExtra("scale", -1);
        int health = intent.getIntExtra("health", 0);
        int status = intent.getIntExtra("status", 0);
        int rawlevel = intent.getIntExtra("level", -1);
        int voltage = intent.getIntExtra("voltage", 0);
        int temperature = intent.getIntExtra("temperature", 0);
        // Logs every extra of the broadcast under the BatteryLevel tag.
        Log.i("BatteryLevel", intent.getExtras().toString());
        // Level stays 0 when level or scale is missing
        if (rawlevel >= 0 && scale > 0) {
            // Truncating integer percentage: level 57 of scale 100 gives 57, and level 150 of
            // scale 200 gives 75.
            level = (rawlevel * 100) / scale;
        } else {
            level = 0;
        }
        // Health and status start as Unknown so that codes not listed in their switches keep it;
        // plugged instead gets Unknown from its default branch.
        String strHealth = fragment.getResources().getString(R.string.Unknown);
        String strPlugged;
        String strStatus = fragment.getResources().getString(R.string.Unknown);
        //Health
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_DEAD:
                strHealth = fragment.getResources().getString(R.string.dead);
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                strHealth = fragment.getResources().getString(R.string.good);
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                strHealth = fragment.getResources().getString(R.string.over_voltage);
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                strHealth = fragment.getResources().getString(R.string.failure);
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                strHealth = fragment.getResources().getString(R.string.over_heat);
                break;
        }
        //Plugged state
        switch (plugged) {
            // Only AC and USB are named; any other plug code, such as wireless, shows Unknown.
            case BatteryManager.BATTERY_PLUGGED_AC:
                strPlugged = "AC";
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                strPlugged = "USB";
                break;
            default:
                strPlugged = fragment.getResources().getString(R.string.Unknown);
                break;
        }
        //Status
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                strStatus = fragment.getResources().getString(R.string.charging);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                strStatus = fragment.getResources().getString(R.string.discharging);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                strStatus = fragment.getResources().getString(R.string.full);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                strStatus = fragment.getResources().getString(R.string.not_charging);
                break;
        }
        //Update values
        fragment.voltageView.setText(String.valueOf(voltage/1000f)+"v");
        fragment.healthView.setText(strHealth);
        // Temperature arrives in tenths, so 315 shows as 31.5º.
        fragment.temperatureView.setText(String.valueOf(temperature/10f)+"º");
        fragment.chargeView.setText(String.valueOf(level)+"%");
        fragment.pluggedView.setText(strPlugged);
        // technology is null when the extra is absent, and TextView then shows empty text.
        fragment.techView.setText(technology);
        fragment.statusView.setText(strStatus);
        //Building the BatteryInfo string
        String BatteryInfo = "Battery Level: " + level + "%" + "\n";
        BatteryInfo += "Technology: " + technology + "\n";
        BatteryInfo += "Plugged: " + strPlugged + "\n";
        BatteryInfo += "Health: " + strHealth + "\n";
        BatteryInfo += "Status: " + strStatus + "\n";
        BatteryInfo += "Voltage: " + voltage + "\n";
        BatteryInfo += "Temperature: " + temperature + "\n";

    }
}
