package com.garmebex.in.cache;

import android.content.Context;
import android.text.TextUtils;

import com.garmebex.in.common.DBAdapter;

/**
 * The trains searched before on this phone, as the train search keeps them.
 */
public class TrainSearchCache {

    private final Context context;

    public TrainSearchCache(Context context) {
        this.context = context;
    }

    /** The searched trains whose number starts with this one, "number - name" each, a line each. */
    public String getTrainSearchList(String trainNo) {
        return TextUtils.join("\n", new DBAdapter(context).getSearchedTrains(trainNo));
    }
}
