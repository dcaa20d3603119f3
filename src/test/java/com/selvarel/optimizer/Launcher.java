/*
 * Runs one activity under Robolectric and prints what its screen shows after a battery broadcast.
 * The activity class comes from the activity property. The broadcast's extras come from the other
 * properties. The view tree is then walked depth first from the window's decor view.
 */
package com.selvarel.optimizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts one activity as the Android host would and prints its screen; the plain test run skips
 * it. The activity and the battery broadcast's extras come from -D properties (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Class.forName throws if the property names no class. asSubclass throws
        // ClassCastException if the class is not an Activity, so the run fails before anything
        // starts.
        Class<? extends Activity> type = Class.forName(
                System.getProperty("activity", MainActivity.class.getName())).asSubclass(Activity.class);
        Activity activity = Robolectric.setupActivity(type);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        for (String name : new String[]{"level", "scale", "voltage", "temperature", "status", "health", "plugged"}) {
            // A property that is not set gives 0, while a value that is not a whole number makes
            // parseInt throw and ends the run.
            battery.putExtra(name, Integer.parseInt(System.getProperty(name, "0")));
        }
        battery.putExtra("technology", System.getProperty("technology", ""));
        battery.putExtra("present", Boolean.parseBoolean(System.getProperty("present", "true")));
        activity.sendStickyBroadcast(battery);
        // Receivers get the broadcast only when the main looper runs, so without this idle the
        // printed texts would not reflect the extras.
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        // Views without an id (View.NO_ID is -1) have no resource entry name to look up, so they
        // print an empty id.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        // A view with neither id nor text prints nothing, but its children are still visited
        // below.
        if (!id.isEmpty() || text != null && text.length() > 0) {
            System.out.println(view.getClass().getSimpleName() + " " + id + ": " + (text == null ? "" : text));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
