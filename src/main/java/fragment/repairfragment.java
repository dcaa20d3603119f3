/*
 * A control panel that shows and flips four device settings (Wi‑Fi, mobile data, ringer mode and
 * Bluetooth), shows battery readouts, and offers a calibrate action. onCreateView registers a
 * battery-change receiver, binds the views and paints each button's background and status colour
 * from the current system state, and onDestroyView unregisters that receiver. onClick sends every
 * button press through one switch. For each toggle it reads the live state (mobile data uses a
 * cached flag instead), inverts it, updates the look and asks the system for the new state. The
 * calibrated flag decides which warning dialog the calibrate button opens.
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

public class repairfragment extends Fragment  implements View.OnClickListener {

    WaveLoadingView waveView;
    private Button calibrateButton;
    private Button wifiButton;
    private Button dataButton;
    private Button audioButton;
    private Button bluetoothButton;
    private AudioManager audioManager;
    /**
     * wifiEnabled, soundEnabled and bluetoothEnabled are overwritten from the live system state on
     * every click before being flipped. dataEnabled carries over between clicks and is refreshed
     * only when the view is built.
     */
    private boolean wifiEnabled=true;
    private boolean dataEnabled=true;
    private boolean soundEnabled = true;
    private boolean bluetoothEnabled = true;
    /**
     * These package-private views are bound in onCreateView, but no method of this class sets
     * their content afterwards.
     */
    TextView voltageText;
    TextView temperatureText;
    ProgressDialog progressDialog;
    AlertDialog alertDialog;
    TextView statusText;
    private TextView wifiStatusText;
    private TextView dataStatusText;
    private TextView bluetoothStatusText;
    private TextView audioStatusText;
    /**
     * Chooses the calibrate dialog in onClick. Only setCalibrated sets it, and nothing here clears
     * it, so it stays true for the life of this fragment instance.
     */
    boolean calibrated=false;
    /**
     * Holds a reference to this fragment and is registered for battery updates when the view is
     * created, and unregistered when it is destroyed.
     */
    private BroadcastReceiver batteryReceiver = new RepairBatteryReceiver(this);
    InterstitialAd adInterstitial;


    /**
     * If the model already starts with the manufacturer, only the model is used. With manufacturer
     * "foo" and model "foo X1" the result is "Foo X1". With model "X1" it is "Foo X1" built from
     * both parts. The match is case-sensitive.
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

    // Maps a battery status code to its display text.
    static String getStatusText(repairfragment fragment, int status) {
        // Starts from the Unknown text, so any code other than the four listed, such as
        // BATTERY_STATUS_UNKNOWN, returns it. The fragment must be attached, because getResources
        // fails otherwise.
        String text = fragment.getResources().getString(R.string.Unknown);
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                text = fragment.getResources().getString(R.string.charging);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                text = fragment.getResources().getString(R.string.discharging);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                text = fragment.getResources().getString(R.string.not_charging);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                text = fragment.getResources().getString(R.string.full);
                break;
            default:
                break;
        }
        return text;
    }


    /**
     * Returns "" for null or empty input. Only the first character is changed, and the rest is
     * kept as given, so "fOO" becomes "FOO".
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
     * Always returns true. The flag change takes effect on the next calibrate press.
     */
    static boolean setCalibrated(repairfragment fragment) {
        fragment.calibrated = true;
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        Context context = getContext();

        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery state at once
        // and the readouts fill in without waiting for the next change.
        IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        context.registerReceiver(batteryReceiver, mIntentFilter);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.repair_fragment_layout, container, false);
        calibrateButton = (Button) rootView.findViewById(R.id.buttonCalibrate);
        wifiButton =(Button)rootView.findViewById(R.id.buttonWifi);
        dataButton =(Button)rootView.findViewById(R.id.buttonData);
        audioButton=(Button)rootView.findViewById(R.id.buttonAudio);
        bluetoothButton=(Button)rootView.findViewById(R.id.buttonBlue);
        waveView=(WaveLoadingView)rootView.findViewById(R.id.waveLoadingView);
        voltageText=(TextView)rootView.findViewById(R.id.textView3);
        temperatureText=(TextView)rootView.findViewById(R.id.textView4);
        statusText=(TextView)rootView.findViewById(R.id.textView);
        // Kept in a field because onClick reads and sets the ringer mode through the same manager.
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        wifiStatusText=(TextView)rootView.findViewById(R.id.textView7);
        dataStatusText=(TextView)rootView.findViewById(R.id.textView5);
        bluetoothStatusText=(TextView)rootView.findViewById(R.id.textView8);
        audioStatusText=(TextView)rootView.findViewById(R.id.textView6);
        // All five buttons share this fragment as listener, and onClick tells them apart by view
        // id.
        wifiButton.setOnClickListener(this);
        calibrateButton.setOnClickListener(this);
        dataButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        bluetoothButton.setOnClickListener(this);
        // Silent and vibrate both count as sound off, with the icon_health look and green text.
        // Normal shows icon_data_on with grey text. Any other mode leaves the layout's default
        // look.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT :
                audioButton.setBackground(getResources().getDrawable(R.drawable.icon_health));
                audioStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text_color));
                break;
            case AudioManager.RINGER_MODE_VIBRATE :
                audioButton.setBackground(getResources().getDrawable(R.drawable.icon_health));
                audioStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text_color));
                break;
            case AudioManager.RINGER_MODE_NORMAL :
                audioButton.setBackground(getResources().getDrawable(R.drawable.icon_data_on));
                audioStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text_color));
                break;
        }


        // Enabled or disabled Wi‑Fi gets the same look that onClick sets after a toggle, so both
        // paths must stay in step.
        WifiManager wifi = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        if(wifi.isWifiEnabled()){
            wifiButton.setBackground(getResources().getDrawable(R.drawable.icon_mute_on));
            wifiStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text_color));

        }else{
            wifiButton.setBackground(getResources().getDrawable(R.drawable.icon_mute_off));
            wifiStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text_color));

        }

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // A device with no Bluetooth adapter returns null here and is shown as off.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()){
            bluetoothButton.setBackground(getResources().getDrawable(R.drawable.icon_blue_on));
            bluetoothStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text_color));
        }else{
            bluetoothButton.setBackground(getResources().getDrawable(R.drawable.icon_blue_off));
            bluetoothStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text_color));
        }
        ConnectivityManager CManager = (ConnectivityManager) getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = CManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // With no mobile network info nothing is painted, and dataEnabled keeps its initial true,
        // so the first press of the data button asks to turn data off.
        if(nInfo!=null) {
            dataEnabled = nInfo.isConnectedOrConnecting();
            if (dataEnabled) {
                dataButton.setBackground(getResources().getDrawable(R.drawable.icon_data_off));
                dataStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text_color));
            } else {
                dataButton.setBackground(getResources().getDrawable(R.drawable.icon_charge));
                dataStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text_color));
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView. Each view creation registers once, so each
        // destruction must unregister exactly once, because Android throws
        // IllegalArgumentException for a receiver that is not registered.
        getContext().unregisterReceiver(batteryReceiver);
        // A calibration still running must not leave its dialog on the closing window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        // Ids other than the five buttons fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.buttonWifi:

                WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
                // The live state is read and then inverted. With Wi‑Fi on, the flag becomes true
                // and then false, so the off look is set and setWifiEnabled(false) is requested.
                if(wifiManager.isWifiEnabled()){
                    wifiEnabled=true;
                }else{
                    wifiEnabled=false;
                }
                wifiEnabled=!wifiEnabled;
                if(wifiEnabled){
                    wifiButton.setBackground(getResources().getDrawable(R.drawable.icon_mute_on));
                    wifiStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text_color));
                }else{
                    wifiButton.setBackground(getResources().getDrawable(R.drawable.icon_mute_off));
                    wifiStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text_color));
                }
                // Its boolean result is not checked, and the button look was already changed
                // before this call.
                wifiManager.setWifiEnabled(wifiEnabled);
                break;
            case R.id.buttonData:

                // Toggles mobile data through the hidden ConnectivityManager service method.
                try {
                    Context context=getContext();
                    // The field is read from the mobile network when the view is built, and the
                    // request is for the other state.
                    boolean enabled=!dataEnabled;
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Reads the private mService field of the connectivity manager and calls its
                    // setMobileDataEnabled(boolean). A missing class, field or method, or a failed
                    // access, is only printed, and the button keeps its look.
                    Class conmanClass = Class.forName(cm.getClass().getName());
                    Field connectivityManagerField = conmanClass.getDeclaredField("mService");
                    connectivityManagerField.setAccessible(true);
                    Object connectivityManager = connectivityManagerField.get(cm);
                    Class connectivityManagerClass =  Class.forName(connectivityManager.getClass().getName());
                    Method setMobileDataEnabledMethod = connectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                    setMobileDataEnabledMethod.setAccessible(true);

                    setMobileDataEnabledMethod.invoke(connectivityManager, enabled);
                    // The field changes only after invoke returns. When an exception is caught the
                    // flag is unchanged, so the next press requests the same state again.
                    dataEnabled=enabled;
                    if(dataEnabled){
                        dataButton.setBackground(getResources().getDrawable(R.drawable.icon_data_off));
                        dataStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text_color));
                    }else{
                        dataButton.setBackground(getResources().getDrawable(R.drawable.icon_charge));
                        dataStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text_color));
                    }

                } catch (ClassNotFoundException e) {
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

                    // Silent and vibrate both read as sound off. From normal, the flag goes true
                    // and then false, which leads to the vibrate branch. From vibrate or silent,
                    // it goes false and then true, which restores normal mode.
                    switch (audioManager.getRingerMode()){
                        case AudioManager.RINGER_MODE_SILENT:

                            soundEnabled = false;
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            soundEnabled = false;
                            break;
                        case AudioManager.RINGER_MODE_NORMAL:

                            soundEnabled=true;
                            break;
                    }
                    soundEnabled=!soundEnabled;
                    if(soundEnabled){
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        audioButton.setBackground(getResources().getDrawable(R.drawable.icon_data_on));
                        audioStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text_color));
                    }else{
                        // The two calls run in order, so the mode left in effect is vibrate, not
                        // silent.
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                        audioButton.setBackground(getResources().getDrawable(R.drawable.icon_health));
                        audioStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text_color));
                    }
                 break;
            case R.id.buttonBlue:

                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // Without Bluetooth hardware there is no adapter and nothing to toggle.
                if (mBluetoothAdapter == null){
                    break;
                }

                // The same read-then-invert step as Wi‑Fi. An adapter that is on leads to
                // disable() and the off look.
                if (mBluetoothAdapter.isEnabled()){
                    bluetoothEnabled = true;
                }else{
                    bluetoothEnabled = false;
                }
                bluetoothEnabled=!bluetoothEnabled;
                if(bluetoothEnabled){

                    bluetoothButton.setBackground(getResources().getDrawable(R.drawable.icon_blue_on));
                    bluetoothStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.green_text_color));
                    // enable() and disable() return before the radio finishes changing, and the
                    // look is set without waiting for the result.
                    mBluetoothAdapter.enable();
                }else{
                    bluetoothButton.setBackground(getResources().getDrawable(R.drawable.icon_blue_off));
                    mBluetoothAdapter.disable();
                    bluetoothStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text_color));
                }
                break;
            case R.id.buttonCalibrate:

                // Each press builds a new interstitial and requests an ad, replacing the previous
                // instance in adInterstitial. This happens whether or not calibration was already
                // done.
                adInterstitial = new InterstitialAd(getContext());
                adInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                AdRequest adRequest = new AdRequest.Builder().build();
                adInterstitial.loadAd(adRequest);




                // When not yet calibrated, a warning with start and cancel handlers opens.
                // Otherwise an already-done message opens with only a dismiss handler. Each
                // handler gets this fragment.
                if(!calibrated) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getContext());

                    builder.setTitle(getResources().getString(R.string.warning))
                            .setMessage(getResources().getString(R.string.startmessage))
                            .setPositiveButton("ok", new RepairStartListener(this))
                            .setNegativeButton(getResources().getString(R.string.cancel),
                                    new RepairCancelListener(this)
                            );
                    builder.show();
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getContext());

                    builder.setTitle(getResources().getString(R.string.warning))
                            .setMessage(getResources().getString(R.string.alreay))
                            .setPositiveButton("ok", new RepairDismissListener(this));
                    builder.show();
                }

                break;
        }
    }
  
}
