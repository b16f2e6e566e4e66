package com.garmebex.in.fragments;

import android.content.Context;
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
import com.garmebex.in.entities.Wisdom;
import com.garmebex.in.entities.WisdomEntity;
import com.garmebex.in.mobile.R;

/**
 * The updates that travellers left for a station (rail wisdom); the one whose id is given comes
 * into view first.
 */
public class WisdomFragment extends Fragment implements NetworkAsyncListener<WisdomEntity> {

    private View root;
    private int wisdomId;

    public static WisdomFragment newInstance(String stationCode, String stationName, int wisdomId) {
        WisdomFragment fragment = new WisdomFragment();
        Bundle args = new Bundle();
        args.putString("STATION_CODE", stationCode);
        args.putString("STATION_NAME", stationName);
        args.putInt("messageId", wisdomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_wisdom, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        wisdomId = args.getInt("messageId");
        String stationCode = args.getString("STATION_CODE");
        if (stationCode == null) {
            showMessage(getString(R.string.no_alerts));
        } else if (CommonUtility.isNetworkAvailable(getActivity())) {
            new NetAsyncTask<WisdomEntity>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_WISDOMS,
                    String.format(ServerConfig.URL_USER_RELATED_WISDOMS(), stationCode), getActivity()).execute();
        } else {
            showMessage(getString(R.string.Str_noNetwork_msg));
        }
        return root;
    }

    @Override
    public void onNetworkTaskComplete(WisdomEntity result, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        if (getActivity() == null) {
            return;
        }
        if (result == null || result.getWisdomList() == null || result.getWisdomList().isEmpty()) {
            showMessage(result != null && result.getWisdomAlertMsg() != null ? result.getWisdomAlertMsg() : getString(R.string.no_alerts));
            return;
        }
        ListView wisdoms = (ListView) root.findViewById(R.id.lvStationWisdoms);
        wisdoms.setAdapter(new AdapterEndlessWisdom(getActivity(), R.layout.row_wisdom_card, result.getWisdomList()));
        for (int i = 0; i < result.getWisdomList().size(); i++) {
            Wisdom wisdom = result.getWisdomList().get(i);
            if (wisdom.getWisdomID() == wisdomId) {
                wisdoms.setSelection(i);
            }
        }
    }

    private void showMessage(String message) {
        TextView text = (TextView) root.findViewById(R.id.tvWisdomMessage);
        text.setVisibility(View.VISIBLE);
        text.setText(message);
    }
}
