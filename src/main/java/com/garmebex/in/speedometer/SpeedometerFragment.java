package com.garmebex.in.speedometer;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomGPSDialog;
import com.garmebex.in.mobile.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Locale;

import in.garmebex.rylocation.BusinessLayer.BusinessEntity.RYLocation;
import in.garmebex.rylocation.BusinessLayer.events.LocationEvent;
import in.garmebex.rylocation.LocationTracker;

/**
 * The train speedometer (HomePageContainerActivity with CONTAINER_ID fragment_card_speedview, from
 * the live-status card): the speed of the train the user is on, from the phone's location fixes.
 * The GPS wait dialog shows until the first fix; closing it (EventBackPressed) closes the screen.
 * Arguments: trainNo, trainName.
 */
public class SpeedometerFragment extends Fragment {

    private TextView trainText;
    private TextView speedText;
    private TextView statusText;
    private CustomGPSDialog gpsDialog;
    private Location lastFix;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_speedview, container, false);
        trainText = (TextView) view.findViewById(R.id.txt_speed_train);
        speedText = (TextView) view.findViewById(R.id.txt_speed_value);
        statusText = (TextView) view.findViewById(R.id.txt_speed_status);
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getString("trainNo") != null) {
            String name = arguments.getString("trainName");
            trainText.setText(arguments.getString("trainNo") + (name == null ? "" : " - " + name));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Checked again when the user comes back from the location settings.
            statusText.setText(R.string.enable_gps_msg);
            CommonUtility.promptEnableGps(getActivity());
            return;
        }
        if (lastFix == null && (gpsDialog == null || !gpsDialog.isShowing())) {
            gpsDialog = new CustomGPSDialog(getActivity());
            gpsDialog.show();
        }
        statusText.setText(R.string.speed_waiting_gps);
        LocationTracker.getInstance().requestLocationUpdates(getActivity(), 1);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        if (gpsDialog != null && gpsDialog.isShowing()) {
            gpsDialog.dismissMe();
        }
        super.onPause();
    }

    @Subscribe
    public void onEvent(LocationEvent event) {
        RYLocation fix = event.getLocation();
        // The same fix comes once for each provider that follows the location.
        if (fix == null || getView() == null || lastFix != null && fix.getTime() == lastFix.getTime()) {
            return;
        }
        if (gpsDialog != null && gpsDialog.isShowing()) {
            gpsDialog.dismissMe();
        }
        float kmPerHour = speedInKmPerHour(lastFix, fix);
        lastFix = fix;
        if (kmPerHour < 0) {
            statusText.setText(R.string.speed_waiting_gps);
            return;
        }
        if (speedText.getText().length() == 0) {
            AnalyticsTracker.trackEvent(getActivity(), "Train speed", "shown", trainText.getText().toString());
        }
        speedText.setText(String.format(Locale.ENGLISH, "%d", Math.round(kmPerHour)));
        statusText.setText(R.string.speed_unit);
    }

    /** The GPS wait dialog was closed: the user gave up waiting. */
    @Subscribe
    public void onEvent(EventBackPressed event) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The fix's own speed (m/s) when it has one, else the distance from the previous fix over the
     * time between them; -1 when neither is known.
     */
    static float speedInKmPerHour(Location previous, Location current) {
        if (current.hasSpeed()) {
            return current.getSpeed() * 3.6f;
        }
        if (previous == null || current.getTime() <= previous.getTime()) {
            return -1;
        }
        float seconds = (current.getTime() - previous.getTime()) / 1000f;
        return previous.distanceTo(current) / seconds * 3.6f;
    }
}
