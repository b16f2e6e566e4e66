package com.garmebex.in.helpers;

import android.content.Context;
import android.content.Intent;

import com.garmebex.in.pnr.PNRFetchService;
import com.garmebex.in.pnr.entities.PNRUtilsEntity;

/**
 * Adds a ticket's PNR to the user's trips: its status is fetched (PNRFetchService), and the trip
 * that comes back is stored, as for a PNR the user enters.
 */
public class PnrHelper {

    private final Context context;

    public PnrHelper(Context context) {
        this.context = context;
    }

    public void createPnr(String pnr) {
        Intent fetch = new Intent(context, PNRFetchService.class);
        fetch.putExtra("pnrNo", pnr);
        fetch.putExtra("pnrRequestSource", PNRUtilsEntity.PNR_REQUEST_SOURCE.ADD_TRIP_PNR);
        context.startService(fetch);
    }
}
