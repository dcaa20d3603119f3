/*
 * Home page fragment that shows live battery charge, voltage, temperature and status, with toggles
 * for Wi-Fi, mobile data, ringer and Bluetooth plus a Calibrate button. onCreateView inflates the
 * layout, registers a BatteryReceiver that fills the battery views, and paints each toggle from
 * the current system state. onClick flips the tapped setting and repaints its icon. Calibrate
 * opens a confirm dialog whose listeners start a CalibrationTask; after markCalibrated sets the
 * flag, the button shows an already-calibrated notice instead. onDestroyView unregisters the
 * receiver and dismisses progressDialog.
 */
package fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.selvarel.optimizer.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.itangqi.waveloadingview.WaveLoadingView;

public class Main extends Fragment implements View.OnClickListener {

    /**
     * This field and the three TextViews below are package-private because BatteryReceiver writes
     * to them directly. They are null until onCreateView runs.
     */
    WaveLoadingView waveLoadingView;
    TextView voltageText;
    TextView temperatureText;
    TextView statusText;
    private TextView wifiText;
    private TextView bluetoothText;
    private TextView dataText;
    private TextView soundText;
    private Button calibrateButton;
    /**
     * Replaced by a fresh ad with its own load request on every Calibrate tap.
     */
    InterstitialAd interstitialAd;
    private Button wifiButton;
    private Button dataButton;
    private Button audioButton;
    private Button bluetoothButton;
    /**
     * Package-private and never assigned in this class, so the null check in onDestroyView covers
     * the case where no dialog was created.
     */
    ProgressDialog progressDialog;
    AlertDialog alertDialog;
    private AudioManager audioManager;
    /**
     * wifiOn, soundOn and bluetoothOn start true, but each toggle branch overwrites its flag from
     * the system state before using it. Their initial values therefore decide nothing.
     */
    private boolean wifiOn = true;
    /**
     * dataOn is read from the mobile network when the view is built and changes only when a tap's
     * request goes through, while the other flags are reread from the system before each toggle.
     */
    private boolean dataOn = true;
    private boolean soundOn = true;
    private boolean bluetoothOn = true;
    /**
     * Set only through markCalibrated. It decides which dialog the Calibrate button shows. It is
     * not saved, so a recreated fragment starts with false again.
     */
    boolean calibrated = false;

    /**
     * Prefixes the manufacturer unless the model already starts with it, and the check is
     * case-sensitive. With manufacturer "acme", model "X1" gives "Acme X1" and model "acme X1"
     * gives "Acme X1", but model "ACME X1" gives "Acme ACME X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Maps a BatteryManager status code to a localized label. Any other code keeps the Unknown
     * string, including the 0 that BatteryReceiver uses when the status extra is missing.
     */
    static String getStatusString(Main main, int status) {
        String string = main.getResources().getString(R.string.Unknown);
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                string = main.getResources().getString(R.string.charging);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                string = main.getResources().getString(R.string.discharging);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                string = main.getResources().getString(R.string.not_charging);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                string = main.getResources().getString(R.string.full);
                break;
        }
        return string;
    }

    /**
     * Returns "" for null or empty input and changes only the first character. "x1" becomes "X1",
     * "Xy" is returned unchanged, and "1x" stays "1x" because a digit has no uppercase form.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Static so that other classes in the package can set the flag on a given fragment. It always
     * returns true.
     */
    static boolean markCalibrated(Main main) {
        main.calibrated = true;
        return true;
    }

    /**
     * Created along with the fragment, so the same receiver object is registered on each view
     * creation and unregistered in onDestroyView.
     */
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * All five buttons share this listener, which is attached in onCreateView. The branch is
     * chosen by the clicked view's id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonData:
                // switch mobile data through the hidden setMobileDataEnabled method of the connectivity service
                try {
                    Context context = getContext();
                    boolean enabled = !dataOn;
                    ConnectivityManager connectivityManager =
                            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // getDeclaredField and getDeclaredMethod search only the exact runtime class,
                    // not its superclasses. A field or method inherited from a parent therefore
                    // ends in NoSuchFieldException or NoSuchMethodException.
                    Field serviceField = Class.forName(connectivityManager.getClass().getName())
                            .getDeclaredField("mService");
                    // Without setAccessible, reading the private field would throw
                    // IllegalAccessException.
                    serviceField.setAccessible(true);
                    Object service = serviceField.get(connectivityManager);
                    Method setMobileDataEnabled = Class.forName(service.getClass().getName())
                            .getDeclaredMethod("setMobileDataEnabled", boolean.class);
                    setMobileDataEnabled.setAccessible(true);
                    // An exception thrown inside the service arrives wrapped in
                    // InvocationTargetException.
                    setMobileDataEnabled.invoke(service, enabled);
                    // The flag and icon change only once the call has gone through, so a failed
                    // call leaves the state that was shown.
                    dataOn = enabled;
                    if (dataOn) {
                        dataButton.setBackground(getResources().getDrawable(R.drawable.icon_data_on));
                        dataText.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text_color));
                    } else {
                        dataButton.setBackground(getResources().getDrawable(R.drawable.icon_data_off));
                        dataText.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text_color));
                    }
                } catch (ClassNotFoundException e) {
                    // Every checked reflection failure is handled the same way: the stack trace is
                    // printed and the tap has no visible effect.
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.buttonAudio:
                // Sound counts as on only in normal mode; silent and vibrate both count as off.
                // The value is then flipped, so a tap in vibrate mode switches to normal.
                switch (audioManager.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                        soundOn = false;
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        soundOn = false;
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        soundOn = true;
                        break;
                }
                soundOn = !soundOn;
                // The icon and colour follow mute: green text means muted and grey means normal
                // ringing.
                if (soundOn) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    audioButton.setBackground(getResources().getDrawable(R.drawable.icon_mute_off));
                    soundText.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text_color));
                } else {
                    // These two calls run in sequence, so the ringer ends in vibrate mode.
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    audioButton.setBackground(getResources().getDrawable(R.drawable.icon_mute_on));
                    soundText.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text_color));
                }
                break;
            case R.id.buttonWifi: {
                WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
                // The current state comes from WifiManager rather than from the field, so changes
                // made outside the app are taken into account.
                wifiOn = wifiManager.isWifiEnabled();
                wifiOn = !wifiOn;
                if (wifiOn) {
                    // The icon is set to the requested state before setWifiEnabled is called.
                    wifiButton.setBackground(getResources().getDrawable(R.drawable.icon_wifi_on));
                    wifiText.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text_color));
                } else {
                    wifiButton.setBackground(getResources().getDrawable(R.drawable.icon_wifi_off));
                    wifiText.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text_color));
                }
                wifiManager.setWifiEnabled(wifiOn);
                break;
            }
            case R.id.buttonBlue: {
                BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();
                // Without Bluetooth hardware there is no adapter and nothing to toggle.
                if (bAdapter == null) {
                    break;
                }
                // The adapter's state is read at tap time, as in the Wi-Fi branch.
                bluetoothOn = bAdapter.isEnabled();
                bluetoothOn = !bluetoothOn;
                if (bluetoothOn) {
                    bluetoothButton.setBackground(getResources().getDrawable(R.drawable.icon_blue_on));
                    bluetoothText.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text_color));
                    // enable and disable return before the radio changes state, so the icon shows
                    // the target state rather than a confirmed one.
                    bAdapter.enable();
                } else {
                    bluetoothButton.setBackground(getResources().getDrawable(R.drawable.icon_blue_off));
                    bAdapter.disable();
                    bluetoothText.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text_color));
                }
                break;
            }
            case R.id.buttonCalibrate:
                // A new interstitial is built and loaded on every tap, whichever dialog follows.
                // Nothing in this method shows it.
                interstitialAd = new InterstitialAd(getContext());
                interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                // Before calibration, the dialog offers OK, which starts a CalibrationTask through
                // CalibrateConfirmListener, and Cancel. Afterwards it has only an OK button that
                // just closes it.
                if (!calibrated) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(getResources().getString(R.string.warning))
                            .setMessage(getResources().getString(R.string.startmessage))
                            .setPositiveButton("ok", new CalibrateConfirmListener(this))
                            .setNegativeButton(getResources().getString(R.string.cancel), new CancelListener(this));
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(getResources().getString(R.string.warning))
                            .setMessage(getResources().getString(R.string.alreay)
                            )
                            .setPositiveButton("ok", new AlreadyCalibratedListener(this));
                    builder.show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, registers the battery receiver, attaches every button to onClick and
     * paints each toggle from the current system state. Each icon and label pair uses the same
     * drawables and colours that onClick uses.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.repair_fragment_layout, container, false);

        Context mContext = getContext();
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Each view creation registers the receiver and onDestroyView unregisters it. The receiver
        // is registered before the views below are looked up, which relies on onReceive being
        // posted to the main thread after this method returns.
        mContext.registerReceiver(this.batteryReceiver, ifilter);
        calibrateButton = (Button) rootView.findViewById(R.id.buttonCalibrate);
        wifiButton = (Button) rootView.findViewById(R.id.buttonWifi);
        dataButton = (Button) rootView.findViewById(R.id.buttonData);
        audioButton = (Button) rootView.findViewById(R.id.buttonAudio);
        bluetoothButton = (Button) rootView.findViewById(R.id.buttonBlue);
        waveLoadingView = (WaveLoadingView) rootView.findViewById(R.id.waveLoadingView);
        voltageText = (TextView) rootView.findViewById(R.id.textView3);
        temperatureText = (TextView) rootView.findViewById(R.id.textView4);
        statusText = (TextView) rootView.findViewById(R.id.textView);
        // onClick's audio branch reads this field, so it is set during view creation, before any
        // button can be tapped.
        audioManager = ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE));
        wifiText = (TextView) rootView.findViewById(R.id.textView7);
        dataText = (TextView) rootView.findViewById(R.id.textView5);
        bluetoothText = (TextView) rootView.findViewById(R.id.textView8);
        soundText = (TextView) rootView.findViewById(R.id.textView6);
        wifiButton.setOnClickListener(this);
        calibrateButton.setOnClickListener(this);
        dataButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        bluetoothButton.setOnClickListener(this);
        // Silent and vibrate both show the muted icon with green text, and normal shows the
        // unmuted icon in grey, matching onClick.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                audioButton.setBackground(getResources().getDrawable(R.drawable.icon_mute_on));
                soundText.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text_color));
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                audioButton.setBackground(getResources().getDrawable(R.drawable.icon_mute_on));
                soundText.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text_color));
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                audioButton.setBackground(getResources().getDrawable(R.drawable.icon_mute_off));
                soundText.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text_color));
                break;
        }
        WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {   //check if wifi is on
            wifiButton.setBackground(getResources().getDrawable(R.drawable.icon_wifi_on));
            wifiText.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text_color));
        } else {
            wifiButton.setBackground(getResources().getDrawable(R.drawable.icon_wifi_off));
            wifiText.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text_color));
        }
        BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();

        // A device without Bluetooth, which has a null adapter, is painted as off.
        if (bAdapter != null && bAdapter.isEnabled()) {   //if bluetooth is on
            bluetoothButton.setBackground(getResources().getDrawable(R.drawable.icon_blue_on));
            bluetoothText.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text_color));
        } else {
            bluetoothButton.setBackground(getResources().getDrawable(R.drawable.icon_blue_off));
            bluetoothText.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text_color));
        }
        ConnectivityManager cm = (ConnectivityManager)
                getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo returns null when the device has no mobile network. In that case dataOn
        // keeps its previous value, true at first, and the data icon keeps its layout default.
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null) {
            // Data is judged on by the connection state of the mobile network, not by a
            // data-enabled setting.
            dataOn = networkInfo.isConnectedOrConnecting();
            if (dataOn) {
                dataButton.setBackground(getResources().getDrawable(R.drawable.icon_data_on));
                dataText.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text_color));
            } else {
                dataButton.setBackground(getResources().getDrawable(R.drawable.icon_data_off));
                dataText.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text_color));
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration in onCreateView; without it, the receiver would keep writing
        // to views that no longer exist.
        getContext().unregisterReceiver(batteryReceiver);
        // A calibration still running must not leave its dialog on the closing window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
