/*
 * Reads each battery-changed broadcast and passes the values to Stats.showBatteryInfo. The health,
 * plugged and status codes go through Stats' getHealthString, getPluggedString and getStatusString
 * first.
 */
package fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class StatsBatteryReceiver extends BroadcastReceiver {

	final Stats stats;
	
	StatsBatteryReceiver(Stats stats) {
		this.stats = stats;
	}

	public final void onReceive(Context context, Intent intent) {
		int level;
		boolean present = intent.getBooleanExtra("present", false);
		String technology = intent.getStringExtra("technology");
		// Defaults of -1 or 0 stand in for missing extras; the Stats helpers decide how they are
		// labeled.
		int plugged = intent.getIntExtra("plugged", -1);
		int scale = intent.getIntExtra("scale", -1);
		int health = intent.getIntExtra("health", 0);
		int status = intent.getIntExtra("status", 0);
		int rawlevel = intent.getIntExtra("level", -1);
		int voltage = intent.getIntExtra("voltage", 0);
		int temperature = intent.getIntExtra("temperature", 0);
		Log.i("BatteryLevel", intent.getExtras().toString());
		// Level stays 0 when level or scale is missing
		if (rawlevel >= 0 && scale > 0) {
			// Truncating integer percentage: level 7 of scale 8 gives 87.
			level = (rawlevel * 100) / scale;
		} else {
			level = 0;
		}
		
		// Update stats
		Stats.showBatteryInfo(stats, voltage, Stats.getHealthString(stats, health), temperature, level, Stats.getPluggedString(stats, plugged), technology, Stats.getStatusString(stats, status));
		//Building the BatteryInfo string
		String BatteryInfo = "Battery Level: " + level + "%" + "\n";
		BatteryInfo += "Technology: " + technology + "\n";
		BatteryInfo += "Plugged: " + Stats.getPluggedString(stats, plugged) + "\n";
		BatteryInfo += "Health: " + Stats.getHealthString(stats, health) + "\n";
		BatteryInfo += "Status: " + Stats.getStatusString(stats, status) + "\n";
		BatteryInfo += "Voltage: " + voltage + "\n";
		BatteryInfo += "Temperature: " + temperature + "\n";
	}
}
