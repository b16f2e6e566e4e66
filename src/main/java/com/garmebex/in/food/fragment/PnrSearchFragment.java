/*
 * Checks the typed PNR and, when it is valid, starts PNRFetchService to fetch it for the meal
 * flow. The host activity is registered on the default EventBus before the service starts, so it
 * can receive what the service posts. This fragment does not unregister it.
 */
package com.garmebex.in.food.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.garmebex.in.mobile.R;
import com.garmebex.in.pnr.PNRFetchService;
import com.garmebex.in.pnr.entities.PNRUtilsEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * The "enter PNR no." tab of the older food entry: a 10-digit PNR is fetched (PNRFetchService)
 * for the food screen, which hears the trip on EventBus.
 */
public class PnrSearchFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_pnr_search, container, false);
        final EditText pnrInput = (EditText) view.findViewById(R.id.etPnr);
        view.findViewById(R.id.btnPnrSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pnr = pnrInput.getText().toString().trim();
                // A PNR must be exactly ten digits and must not start with 0: "2345678901" passes,
                // while "0123456789" and "234567890" fail.
                if (!pnr.matches("[1-9][0-9]{9}")) {
                    Toast.makeText(getActivity(), R.string.valid_pnr, Toast.LENGTH_LONG).show();
                    return;
                }
                // EventBus throws if a subscriber registers twice, so registration happens only
                // when the activity is not already registered.
                if (!EventBus.getDefault().isRegistered(getActivity())) {
                    EventBus.getDefault().register(getActivity());
                }
                Bundle bundle = new Bundle();
                bundle.putString("pnrNo", pnr);
                // Marks the request as a book-a-meal result coming from the navigation fragment,
                // for PNRFetchService to read.
                bundle.putBoolean("forResultFromBookAMeal", true);
                bundle.putSerializable("pnrRequestSource", PNRUtilsEntity.PNR_REQUEST_SOURCE.BOOK_A_MEAL_NAV_FRAGMENT);
                getActivity().startService(new Intent(getActivity(), PNRFetchService.class).putExtras(bundle));
            }
        });
        return view;
    }
}
