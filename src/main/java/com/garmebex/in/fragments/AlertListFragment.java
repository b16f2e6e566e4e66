/*
 * Loads the first page of alerts near the last known location and lists them. onCreateView reads
 * the location from MainApplication, builds the request address through alertsUrl, and either
 * shows a message (no address, no network) or starts a GET whose answer arrives in
 * onNetworkTaskComplete. That callback fills the ListView, or shows the server's alert message or
 * the no-alerts text. Subclasses may override alertsUrl to ask for other alerts, returning null
 * for none, and shown to act once the list is filled.
 */
package com.garmebex.in.fragments;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.adapters.AdapterEndlessWisdom;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.Wisdom;
import com.garmebex.in.entities.WisdomEntity;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * The alerts of the user's favourite stations and trains.
 */
public class AlertListFragment<T> extends Fragment implements NetworkAsyncListener<WisdomEntity> {

    /** Alerts asked for at once: the first page. */
    protected static final int PAGE_SIZE = 20;

    private View root;
    /**
     * Stay 0 when no last location is known, and are then sent as 0.
     */
    protected double lat, lng;

    /** The alerts this list shows; null when there are none to ask for. */
    protected String alertsUrl() {
        // Offset 0 and PAGE_SIZE ask for the first page; the argument order must match the pattern
        // ServerConfig gives.
        return String.format(ServerConfig.URL_STN_RELATED_WISDOMS(), 0, PAGE_SIZE, SharedPreferenceManager.getSharedPrefrenceAppId(getActivity()), lat, lng, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_wisdom, container, false);
        Location location = ((MainApplication) getActivity().getApplicationContext()).getLastLocation();
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
        }
        String url = alertsUrl();
        if (url == null) {
            showMessage(getString(R.string.no_alerts));
        } else if (CommonUtility.isNetworkAvailable(getActivity())) {
            new NetAsyncTask<WisdomEntity>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_WISDOMS,
                    url, getActivity()).execute();
        } else {
            showMessage(getString(R.string.Str_noNetwork_msg));
        }
        return root;
    }

    @Override
    public void onNetworkTaskComplete(WisdomEntity result, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // The answer can arrive after the fragment has left its activity; getActivity is then null
        // and getString would throw.
        if (getActivity() == null) {
            return;
        }
        if (result == null || result.getWisdomList() == null || result.getWisdomList().isEmpty()) {
            // The server's own alert message wins over the generic text whenever the answer
            // carries one, even when its list is empty.
            showMessage(result != null && result.getWisdomAlertMsg() != null ? result.getWisdomAlertMsg() : getString(R.string.no_alerts));
            return;
        }
        ListView list = (ListView) root.findViewById(R.id.lvStationWisdoms);
        list.setAdapter(new AdapterEndlessWisdom(getActivity(), R.layout.row_wisdom_card, result.getWisdomList()));
        shown(list, result.getWisdomList());
    }

    /** Called with the alerts once the list shows them. */
    protected void shown(ListView list, List<Wisdom> wisdoms) {
    }

    private void showMessage(String message) {
        // root is set in onCreateView, so this works only once the view has been created.
        TextView text = (TextView) root.findViewById(R.id.tvWisdomMessage);
        text.setVisibility(View.VISIBLE);
        text.setText(message);
    }
}
