/*
 * Train page of the favourites. It reuses the parent page's search and list code with kind 1 and
 * stored type 2, and reshapes each offline train match before offering it.
 */
package com.garmebex.in.fragments;

import com.garmebex.in.common.DBAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites page of the trains, kept as "[number] - name" like the time table's favourite.
 */
public class FavSecondPageFragment<T> extends FavFirstPageFragment {

    @Override
    protected int favType() {
        return 1;
    }

    @Override
    protected int storedType() {
        return 2;
    }

    @Override
    protected List<String> candidates(DBAdapter dbAdapter, String typed) {
        List<String> trains = new ArrayList<String>();
        for (String train : dbAdapter.getSearchedTrains(typed)) {
            int dash = train.indexOf(" - ");
            // A match "12345 - Some Express" becomes "[12345] - Some Express"; a match without " -
            // " is kept as is.
            trains.add(dash < 0 ? train : "[" + train.substring(0, dash) + "]" + train.substring(dash));
        }
        return trains;
    }
}
