/*
 * Battery details page. onCreateView binds seven TextViews and registers a StatsBatteryReceiver
 * for battery-change broadcasts, and onDestroyView unregisters it. The static helpers take the
 * fragment as an argument, so code outside an instance can turn health, plug and status codes into
 * localized text and write a full reading into the bound views through showBatteryInfo.
 */
package fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvarel.optimizer.R;

public class Stats extends Fragment implements View.OnClickListener {

    /**
     * These seven views are package-private and null until onCreateView binds them.
     * showBatteryInfo writes to all of them.
     */
    TextView voltageText;
    TextView healthText;
    TextView temperatureText;
    TextView chargeText;
    TextView pluggedText;
    TextView technologyText;
    TextView statusText;

    /**
     * One receiver object per fragment, registered again on each view creation.
     */
    private BroadcastReceiver batteryReceiver = new StatsBatteryReceiver(this);

    /**
     * Any health code not listed, such as BATTERY_HEALTH_COLD or BATTERY_HEALTH_UNKNOWN, keeps the
     * Unknown string.
     */
    static String getHealthString(Stats stats, int health) {
        String string = stats.getResources().getString(R.string.Unknown);
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                string = stats.getResources().getString(R.string.good);
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                string = stats.getResources().getString(R.string.over_heat);
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                string = stats.getResources().getString(R.string.dead);
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                string = stats.getResources().getString(R.string.over_voltage);
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                string = stats.getResources().getString(R.string.failure);
                break;
        }
        return string;
    }

    /**
     * Voltage is taken in millivolts and temperature in tenths of a degree, so 3850 shows "3.85v"
     * and 315 shows "31.5º". Level is printed as given with a % sign, so it must already be a
     * percentage.
     */
    static void showBatteryInfo(Stats stats, int voltage, String health, int temperature, int level,
                                String plugged, String technology, String status) {
        stats.voltageText.setText(String.valueOf(voltage / 1000.0F) + "v");
        stats.healthText.setText(health);
        stats.temperatureText.setText(temperature / 10.0F + "\u00ba");
        stats.chargeText.setText(level + "%");
        stats.pluggedText.setText(plugged);
        stats.technologyText.setText(technology);
        stats.statusText.setText(status);
    }

    /**
     * Only AC and USB get a name. Unplugged (0), wireless and any other code show Unknown.
     */
    static String getPluggedString(Stats stats, int plugged) {
        String string = stats.getResources().getString(R.string.Unknown);
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                string = "AC";
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                string = "USB";
                break;
        }
        return string;
    }

    /**
     * Same mapping as Main.getStatusString, resolved through this fragment's resources. Unlisted
     * codes give Unknown.
     */
    static String getStatusString(Stats stats, int status) {
        String string = stats.getResources().getString(R.string.Unknown);
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                string = stats.getResources().getString(R.string.charging);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                string = stats.getResources().getString(R.string.discharging);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                string = stats.getResources().getString(R.string.not_charging);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                string = stats.getResources().getString(R.string.full);
                break;
        }
        return string;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.info_fragment_layout_final, container, false);

        // Each id must exist in info_fragment_layout_final. A missing one leaves its field null,
        // and showBatteryInfo then throws when it writes to that view.
        voltageText = (TextView) rootView.findViewById(R.id.textvoltage);
        healthText = (TextView) rootView.findViewById(R.id.texthealth);
        temperatureText = (TextView) rootView.findViewById(R.id.texttemperature);
        chargeText = (TextView) rootView.findViewById(R.id.textcharge);
        pluggedText = (TextView) rootView.findViewById(R.id.textplugged);
        technologyText = (TextView) rootView.findViewById(R.id.texttech);
        statusText = (TextView) rootView.findViewById(R.id.textstatus);

        Context mContext = getContext();
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registered after the views are bound, and registered again each time the view is
        // recreated; onDestroyView unregisters it.
        mContext.registerReceiver(this.batteryReceiver, ifilter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration in onCreateView, so each register and unregister pair covers
        // one view lifetime.
        getContext().unregisterReceiver(this.batteryReceiver);
    }

}
