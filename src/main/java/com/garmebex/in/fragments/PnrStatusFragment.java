/*
 * Checks a typed PNR and opens PNRStatusActivity with it under "pnrNo". The PNRs stored in the
 * local database are read again on every resume, newest first, so rows added while another screen
 * was in front show up on return. A tap on a stored row opens the same status screen through
 * openStatus.
 */
package com.garmebex.in.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.garmebex.in.activities.PNRStatusActivity;
import com.garmebex.in.adapters.AdapterPnrForRecent;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.entities.Recent_PNRList;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * The PNR tool (R.layout.fragment_pnr): a 10-digit PNR opens its status; the PNRs checked before
 * are listed, newest first, to open again or delete.
 */
public class PnrStatusFragment extends Fragment {

    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_pnr, container, false);
        final EditText pnrInput = (EditText) root.findViewById(R.id.etPnrNumber);
        root.findViewById(R.id.btnCheckPnr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pnr = pnrInput.getText().toString().trim();
                // After trimming, the input must be exactly ten digits; nine digits, letters or an
                // inner space are all rejected with a red message.
                if (!pnr.matches("\\d{10}")) {
                    CustomCrouton.make(getActivity(), getString(R.string.valid_pnr), R.color.angry_red);
                    return;
                }
                openStatus(pnr);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ordering by rowid descending lists the most recently inserted PNR first.
        final List<Recent_PNRList> recent = new DBAdapter(getActivity()).getPNRs("select PNRNo, TrainNo, TrainName, Date from PNRs order by rowid desc");
        ListView recentList = (ListView) root.findViewById(R.id.lvRecentPnrs);
        recentList.setAdapter(new AdapterPnrForRecent(getActivity(), R.layout.row_recent_pnr, recent));
        recentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list read at this resume, the same list the adapter was
                // given.
                openStatus(recent.get(position).getPNRNumber());
            }
        });
        // The heading is hidden when there are no stored PNRs, leaving the empty list without a
        // title.
        root.findViewById(R.id.tvRecentPnrs).setVisibility(recent.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void openStatus(String pnr) {
        startActivity(new Intent(getActivity(), PNRStatusActivity.class).putExtra("pnrNo", pnr));
    }
}
