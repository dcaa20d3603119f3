/*
 * Shows battery details in seven TextViews that an InfoBatteryReceiver fills. onCreateView
 * inflates the layout, binds the views, then registers the receiver for the battery-changed action
 * on the host context; onDestroyView unregisters it there. Views are bound before registering
 * because the sticky battery broadcast is handed to the receiver as soon as it registers, and
 * onReceive writes to them.
 */
package fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvarel.optimizer.R;

public class infofragment extends Fragment implements View.OnClickListener{

    /**
     * Assigned in onCreateView and written by InfoBatteryReceiver, so they are null before that
     * call.
     */
    TextView healthView,voltageView,temperatureView,chargeView;
    TextView pluggedView,techView,statusView;

    /**
     * One receiver per fragment instance, created with the fragment and reused across each view
     * creation.
     */
    private BroadcastReceiver mBatInfoReceiver=new InfoBatteryReceiver(this);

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.info_fragment_layout_final, container, false);

        voltageView = (TextView) v.findViewById(R.id.textvoltage);
        healthView = (TextView) v.findViewById(R.id.texthealth);
        temperatureView = (TextView) v.findViewById(R.id.texttemperature);
        chargeView = (TextView) v.findViewById(R.id.textcharge);

        pluggedView = (TextView) v.findViewById(R.id.textplugged);
        techView = (TextView) v.findViewById(R.id.texttech);
        statusView = (TextView) v.findViewById(R.id.textstatus);

        Context context = getContext();
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registered on the host context, so it must be removed from that same context, as
        // onDestroyView does.
        context.registerReceiver(mBatInfoReceiver,ifilter);


        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches each onCreateView registration, so a recreated view can register the same
        // receiver again.
        getContext().unregisterReceiver(mBatInfoReceiver);
    }


}
