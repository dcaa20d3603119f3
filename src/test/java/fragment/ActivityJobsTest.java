/*
 * Runs every test once for each activity class that activities() returns, each paired with eight
 * drawable ids that looks indexes. start() builds and shows the activity before each test;
 * battery, tap, click and idle then drain the main looper so each assertion sees work the app
 * posted. Views are found by id on whatever page the activity shows. assertLook checks the pair
 * that marks a toggle: the button's background drawable and its label's colour, GREEN or GREY.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.IConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.selvarel.optimizer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;

/**
 * Each job of both activities, started as the app starts them, and the rules the jobs rest on.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ActivityJobsTest {

    /**
     * These are colour resource ids; assertLook resolves them with ContextCompat.getColor before
     * comparing with the label's current colour.
     */
    private static final int GREEN = R.color.green_text_color;
    private static final int GREY = R.color.grey_text_color;

    /** The looks: Wi-Fi on and off, data on and off, sound on and muted, Bluetooth on and off. */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> activities() {
        // Each row fills the same eight slots with that activity's own drawables. In the batcal
        // row, for instance, slot 0 (Wi-Fi on) holds icon_mute_on, so a slot means a state, not a
        // drawable name.
        return Arrays.asList(new Object[][]{
                {com.selvarel.optimizer.MainActivity.class, new int[]{
                        R.drawable.icon_wifi_on, R.drawable.icon_wifi_off, R.drawable.icon_data_on, R.drawable.icon_data_off,
                        R.drawable.icon_mute_off, R.drawable.icon_mute_on, R.drawable.icon_blue_on, R.drawable.icon_blue_off}},
                {com.selvarel.batcal.MainActivity.class, new int[]{
                        R.drawable.icon_mute_on, R.drawable.icon_mute_off, R.drawable.icon_data_off, R.drawable.icon_charge,
                        R.drawable.icon_data_on, R.drawable.icon_health, R.drawable.icon_blue_on, R.drawable.icon_blue_off}}});
    }

    private final Class<? extends AppCompatActivity> type;
    private final int[] looks;
    /**
     * Kept so recreate can rebuild the same activity; activity is reassigned by both start and
     * recreate, so earlier view references go stale.
     */
    private ActivityController<? extends AppCompatActivity> controller;
    private AppCompatActivity activity;

    public ActivityJobsTest(Class<? extends AppCompatActivity> type, int[] looks) {
        this.type = type;
        this.looks = looks;
    }

    @Before
    public void start() {
        // setup() takes the activity through create, start, resume and visible; the idle
        // afterwards runs posted work such as the pages' fragment transactions.
        controller = Robolectric.buildActivity(type).setup();
        activity = controller.get();
        idle();
    }

    /** As on rotation: the old pages are destroyed and detached, new ones are built. */
    private void recreate() {
        // recreate() returns the controller, and get() gives the new instance that replaces the
        // destroyed one.
        activity = controller.recreate().get();
        idle();
    }

    @Test
    public void startShowsToolbarTabsAndBanner() {
        ActionBar bar = activity.getSupportActionBar();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(bar.isShowing());
        // Only the batcal activity's title is checked for its exact text and bold span.
        if (type == com.selvarel.batcal.MainActivity.class) {
            Spanned title = (Spanned) toolbar.getTitle();
            assertEquals("SUPER Battery Calibrator", title.toString());
            assertEquals(Typeface.BOLD, title.getSpans(0, title.length(), StyleSpan.class)[0].getStyle());
        }
        // Setting the toolbar's title and reading it back through the action bar proves the
        // toolbar is the one installed as the support action bar.
        toolbar.setTitle("toolbar");
        assertEquals("toolbar", bar.getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.home), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.info), tabs.getTabAt(1).getText());
        // "Ad" is what the AdView stub shows after loadAd, so this passes only if the activity
        // loaded a request into the banner.
        assertEquals("Ad", text(R.id.adView));
    }

    @Test
    public void batteryReadoutOnFirstTab() {
        // Level 45 of scale 50 gives 45 * 100 / 50 = 90%, and the wave's progress is 100 - 90 =
        // 10. Voltage 4200 mV reads 4.2v, temperature 285 in tenths reads 28.5º, and status 2
        // reads Charging.
        battery("level", 45, "scale", 50, "voltage", 4200, "temperature", 285, "status", 2);
        assertWave("90%", 10);
        assertEquals("Volt 4.2v", text(R.id.textView3));
        assertEquals("Temp 28.5º", text(R.id.textView4));
        assertEquals("Stat Charging", text(R.id.textView));
    }

    @Test
    public void wifiToggleFlipsTheSystemStateAndTheLook() {
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        assertToggleFollows(wifi::isWifiEnabled, R.id.buttonWifi, R.id.textView7, looks[0], looks[1]);
    }

    /** The connectivity service of systems that still have the hidden mobile data switch. */
    public interface MobileDataSwitch {
        void setMobileDataEnabled(boolean enabled);
    }

    @Test
    public void dataToggleRequestsTheOtherStateAndShowsItOnceTaken() {
        // Before the connectivity service is replaced, the tap leaves the data look unchanged.
        assertLook(R.id.buttonData, R.id.textView5, looks[2], GREEN);
        tap(R.id.buttonData);
        assertLook(R.id.buttonData, R.id.textView5, looks[2], GREEN);

        // Reports the mobile network as disconnected, so an activity built after this shows data
        // as off.
        shadowOf((ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        // The data state is read when an activity is built, so a fresh activity is started to pick
        // up the disconnected network.
        start();
        assertLook(R.id.buttonData, R.id.textView5, looks[3], GREY);
        List<Boolean> requests = new ArrayList<>();
        // Swaps the manager's mService field for a proxy that records the first argument of every
        // call as the requested state.
        ReflectionHelpers.setField(activity.getSystemService(Context.CONNECTIVITY_SERVICE), "mService",
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IConnectivityManager.class, MobileDataSwitch.class},
                        (proxy, method, args) -> {
                            requests.add((Boolean) args[0]);
                            return null;
                        }));
        tap(R.id.buttonData);
        assertLook(R.id.buttonData, R.id.textView5, looks[2], GREEN);
        tap(R.id.buttonData);
        assertLook(R.id.buttonData, R.id.textView5, looks[3], GREY);
        // The first tap asked for data on and the second for data off, each the opposite of the
        // state shown before it.
        assertEquals(Arrays.asList(true, false), requests);
    }

    @Test
    public void soundToggleSwitchesNormalAndVibrate() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        tap(R.id.buttonAudio);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        // Vibrate shows looks[5], the muted slot, in green, and normal shows looks[4] in grey, so
        // here green marks the muted state.
        assertLook(R.id.buttonAudio, R.id.textView6, looks[5], GREEN);
        tap(R.id.buttonAudio);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertLook(R.id.buttonAudio, R.id.textView6, looks[4], GREY);
    }

    @Test
    public void bluetoothToggleFlipsTheAdapterAndTheLook() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        assertToggleFollows(adapter::isEnabled, R.id.buttonBlue, R.id.textView8, looks[6], looks[7]);

        // With Bluetooth reported unsupported, the rebuilt activity shows the off look and a tap
        // changes neither the drawable nor the colour.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        start();
        assertLook(R.id.buttonBlue, R.id.textView8, looks[7], GREY);
        tap(R.id.buttonBlue);
        assertLook(R.id.buttonBlue, R.id.textView8, looks[7], GREY);
    }

    @Test
    public void calibrateRunsTheTaskThenTheFinalDialogAndTheInterstitial() throws Exception {
        tap(R.id.buttonCalibrate);
        AlertDialog confirm = latest();
        assertEquals(activity.getString(R.string.startmessage), shadowOf(confirm).getMessage());
        // Cancelling dismisses the confirm dialog without opening another, since the latest dialog
        // is still the same one.
        click(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(confirm.isShowing());
        assertSame(confirm, latest());

        tap(R.id.buttonCalibrate);
        click(latest(), DialogInterface.BUTTON_POSITIVE);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.calibrating), shadowOf(progress).getTitle());
        // Real sleeps let the task's work advance, while idle() delivers what it posts to the main
        // thread. The loop fails once 150 seconds pass without the progress dialog closing.
        long deadline = System.currentTimeMillis() + 150_000;
        while (progress.isShowing()) {
            assertTrue("calibration still running", System.currentTimeMillis() < deadline);
            Thread.sleep(200);
            idle();
        }
        assertEquals(100, progress.getProgress());

        AlertDialog done = latest();
        assertEquals(activity.getString(R.string.finalmessage), shadowOf(done).getMessage());
        // The final dialog's negative button stays disabled for 20 seconds of looper time: still
        // disabled after 19 seconds, enabled after one more.
        assertFalse(done.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertFalse(done.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(done.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled());
        // The InterstitialAd stub shows its dialog only after a request was loaded, so a showing
        // interstitial also proves loadAd ran.
        click(done, DialogInterface.BUTTON_POSITIVE);
        AlertDialog interstitial = latest();
        assertNotSame(done, interstitial);
        assertTrue(interstitial.isShowing());

        // After a finished run, a further tap shows the already-calibrated message instead of the
        // confirm dialog.
        tap(R.id.buttonCalibrate);
        assertEquals(activity.getString(R.string.alreay), shadowOf(latest()).getMessage());
    }

    @Test
    public void batteryDetailsOnSecondTab() {
        recreate();
        // Exactly two battery receivers after rebuilding shows the destroyed pages unregistered
        // theirs while the new pages registered.
        assertEquals(2, shadowOf(activity.getApplication())
                .getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).size());
        // 3900 mV reads 3.9v and 301 tenths reads 30.1º. Health 2 reads Good, plugged 2 reads USB
        // and status 5 reads Full. Level 57 of scale 100 gives 57%.
        battery("level", 57, "scale", 100, "voltage", 3900, "temperature", 301, "status", 5, "health", 2,
                "plugged", 2, "technology", "Li-ion");
        assertEquals("3.9v", text(R.id.textvoltage));
        assertEquals("Good", text(R.id.texthealth));
        assertEquals("30.1º", text(R.id.texttemperature));
        assertEquals("57%", text(R.id.textcharge));
        assertEquals("USB", text(R.id.textplugged));
        assertEquals("Li-ion", text(R.id.texttech));
        assertEquals("Full", text(R.id.textstatus));
    }

    @Test
    public void statusHealthAndPluggedTextsByCode() {
        // Each array is indexed by the code sent. Codes that have no word, such as 0 and 1 for all
        // three or 6 and 7 for status, read Unknown.
        String[] status = {"Unknown", "Unknown", "Charging", "Discharging", "Not charging", "Full", "Unknown", "Unknown"};
        String[] health = {"Unknown", "Unknown", "Good", "Overheat", "Dead", "Over voltage", "Failure", "Unknown"};
        String[] plugged = {"Unknown", "AC", "USB", "Unknown", "Unknown", "Unknown", "Unknown", "Unknown"};
        for (int code = 0; code < 8; code++) {
            // Each sticky broadcast replaces the last, so only these three extras are present in
            // every round.
            battery("status", code, "health", code, "plugged", code);
            assertEquals("Stat " + status[code], text(R.id.textView));
            assertEquals(status[code], text(R.id.textstatus));
            assertEquals(health[code], text(R.id.texthealth));
            assertEquals(plugged[code], text(R.id.textplugged));
        }
    }

    @Test
    public void percentIsZeroWithoutLevelOrScale() {
        // With no level extra the percent is 0, and the wave progress is 100 - 0 = 100.
        battery("scale", 100);
        assertWave("0%", 100);
        assertEquals("0%", text(R.id.textcharge));
        // A scale of 0 also gives 0% instead of dividing by zero.
        battery("level", 50, "scale", 0);
        assertWave("0%", 100);
        assertEquals("0%", text(R.id.textcharge));
    }

    @Test
    public void deviceNameJoinsManufacturerAndModel() {
        // The manufacturer is capitalised and placed before the model. When the model already
        // begins with the manufacturer, ignoring case as "lge x" shows, only the capitalised model
        // is used.
        assertEquals("Samsung SM-G900", deviceName("samsung", "SM-G900"));
        assertEquals("Google Pixel", deviceName("Google", "Google Pixel"));
        assertEquals("Lge x", deviceName("lge", "lge x"));
    }

    @Test
    public void progressMessagesByStep() {
        // The messages below embed the device name built from these values, "Acme X1".
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("X1");
        ProgressDialog dialog;
        IntConsumer step;
        Runnable finish;
        // The page is whichever of the two fragment types this activity shows; the other branch is
        // never taken for it.
        Fragment page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Main || f instanceof repairfragment).findFirst().get();
        if (page instanceof Main) {
            // The task's callbacks are called directly on the test thread, so no background work
            // runs and the test picks each progress value.
            CalibrationTask task = new CalibrationTask((Main) page);
            task.onPreExecute();
            dialog = ((Main) page).progressDialog;
            step = n -> task.onProgressUpdate(new Integer[]{n});
            finish = () -> task.onPostExecute(100);
        } else {
            RepairCalibrationTask task = new RepairCalibrationTask((repairfragment) page);
            task.onPreExecute();
            dialog = ((repairfragment) page).progressDialog;
            step = n -> task.onProgressUpdate(new Integer[]{n});
            finish = () -> task.onPostExecute(100);
        }
        String detecting = activity.getString(R.string.detecting);
        String detected = "Acme X1 " + activity.getString(R.string.detected);
        String run = activity.getString(R.string.run_calibrate);
        String model = activity.getString(R.string.model_calibrate) + " Acme X1";
        String complete = activity.getString(R.string.comp_calibrate);
        // Each message band begins at 21, 22, 42, 62 and 82; the pairs probe the last value of one
        // band and the first of the next, for example 41 still detected and 42 run.
        Object[][] expected = {{21, detecting}, {22, detected}, {39, detected}, {41, detected}, {42, run}, {61, run},
                {62, model}, {81, model}, {82, complete}, {100, complete}};
        for (Object[] e : expected) {
            step.accept((Integer) e[0]);
            assertEquals("step " + e[0], e[1], shadowOf(dialog).getMessage().toString());
            assertEquals(e[0], dialog.getProgress());
        }

        // Once the activity is recreated, the old dialog is closed. A late update and finish from
        // the old task must not open a new dialog, so the latest dialog stays the same.
        recreate();
        assertFalse(dialog.isShowing());
        step.accept(30);
        finish.run();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    private String deviceName(String manufacturer, String model) {
        ShadowBuild.setManufacturer(manufacturer);
        ShadowBuild.setModel(model);
        // Each activity's page class has its own static getDeviceName, so the test calls the one
        // that matches the activity type.
        return type == com.selvarel.optimizer.MainActivity.class ? Main.getDeviceName() : repairfragment.getDeviceName();
    }

    /**
     * Takes name and value pairs. Integer values become int extras and all others must be Strings.
     * An odd count throws on the missing value.
     */
    private void battery(Object... extras) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                // The unboxing cast picks putExtra(String, int), so receivers reading int extras
                // get the value and not their default.
                intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        activity.sendStickyBroadcast(intent);
        idle();
    }

    private void assertWave(String title, int progress) {
        View wave = activity.findViewById(R.id.waveLoadingView);
        // The WaveLoadingView stub copies the centre title into the content description. Its
        // private progressValue field is read by reflection.
        assertEquals(title, wave.getContentDescription().toString());
        assertEquals(progress, (int) ReflectionHelpers.getField(wave, "progressValue"));
    }

    /** Two taps: the system state flips and flips back, and the look follows it. */
    private void assertToggleFollows(BooleanSupplier state, int button, int word, int onLook, int offLook) {
        boolean was = state.getAsBoolean();
        for (int tap = 0; tap < 2; tap++) {
            tap(button);
            boolean on = state.getAsBoolean();
            // The first tap must flip the state and the second must restore it; the look is then
            // checked against whatever state the system reports.
            assertEquals(tap == 0 ? !was : was, on);
            assertLook(button, word, on ? onLook : offLook, on ? GREEN : GREY);
        }
    }

    private void assertLook(int button, int word, int drawable, int color) {
        // getCreatedFromResId gives the drawable resource the background was inflated from, so the
        // check does not depend on comparing drawable objects.
        assertEquals(drawable, shadowOf(activity.findViewById(button).getBackground()).getCreatedFromResId());
        assertEquals(ContextCompat.getColor(activity, color), ((TextView) activity.findViewById(word)).getCurrentTextColor());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        // performClick runs the click listener at once; the idle then drains any work the listener
        // posted.
        activity.findViewById(id).performClick();
        idle();
    }

    private static AlertDialog latest() {
        // ShadowDialog keeps the most recently shown dialog, so callers get whatever the last
        // action opened, including one that was dismissed.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
