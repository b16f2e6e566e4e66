/*
 * Offers two ways into the rail-wisdom screens. A typed station is turned into a code by
 * MedicalContactFragment.stationCode and sent to EndlessWisdomsActivity with the stnCode type. The
 * second link opens RailWisdomActivity with no extras.
 */
package com.garmebex.in.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garmebex.in.activities.EndlessWisdomsActivity;
import com.garmebex.in.activities.RailWisdomActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.mobile.R;

/**
 * The rail-wisdom tool (R.layout.fragment_img_card): a station's updates from travellers, with
 * its nearest stations, or the station pictures of every station.
 */
public class RailWisdomCardFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_img_card, container, false);
        final EditText station = (EditText) root.findViewById(R.id.etWisdomStation);
        root.findViewById(R.id.btnStationWisdom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = station.getText().toString().trim();
                // Blank or whitespace-only input shows a red warning and opens nothing.
                if (typed.length() == 0) {
                    CustomCrouton.make(getActivity(), getString(R.string.enter_station), R.color.angry_red);
                    return;
                }
                String code = MedicalContactFragment.stationCode(typed);
                Intent wisdoms = new Intent(getActivity(), EndlessWisdomsActivity.class);
                // The type travels as the enum's ordinal int, so the receiving screen must map it
                // back by position; reordering WISDOM_ALERT_TYPE would change its meaning.
                wisdoms.putExtra("TYPE", CommonKeyUtility.WISDOM_ALERT_TYPE.stnCode.ordinal());
                wisdoms.putExtra("stnCode", code);
                startActivity(wisdoms);
            }
        });
        root.findViewById(R.id.tvAllStationWisdom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No station is passed here, unlike the button above.
                startActivity(new Intent(getActivity(), RailWisdomActivity.class));
            }
        });
        return root;
    }
}
