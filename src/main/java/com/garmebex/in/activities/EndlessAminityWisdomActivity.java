/*
 * onCreate turns the "wisdomId" JSON array into a comma-joined id list and, if a network is
 * available, sends one GET for those alerts. onNetworkTaskComplete then fills the list or shows a
 * message. showMessage uses one TextView for both the offline case and the no-alerts case.
 */
package com.garmebex.in.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.adapters.AdapterEndlessWisdom;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.WisdomEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.google.gson.Gson;

/**
 * The amenity updates of a trip's station ("stnCode"): the alerts whose ids arrive as a JSON
 * array ("wisdomId").
 */
public class EndlessAminityWisdomActivity extends BaseActivity implements NetworkAsyncListener<WisdomEntity> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rail_wisdom);
        setToolbarTitle(getString(R.string.rail_wisdom), getIntent().getStringExtra("stnCode"));
        // For example, "[12,40]" gives {12, 40}, which is joined below into "12,40" for the URL.
        int[] ids = new Gson().fromJson(getIntent().getStringExtra("wisdomId"), int[].class);
        String[] idTexts = new String[ids.length];
        // The ids are converted to strings one by one because TextUtils.join takes objects, not an
        // int array.
        for (int i = 0; i < ids.length; i++) {
            idTexts[i] = String.valueOf(ids[i]);
        }
        if (CommonUtility.isNetworkAvailable(this)) {
            showProgressDialog(this);
            NetAsyncTask<WisdomEntity> task = new NetAsyncTask<WisdomEntity>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                    CommonKeyUtility.CallerFunction.GET_WISDOMS, String.format(ServerConfig.URL_WISDOMBY_ALERT_ID(), TextUtils.join(",", idTexts)), this);
            task.execute();
            finishActivity(this, progressDialog, task, null, null);
        } else {
            showMessage(getString(R.string.Str_noNetwork_msg));
        }
    }

    @Override
    public void onNetworkTaskComplete(WisdomEntity result, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        // A null result, a null list and an empty list all end in the same no-alerts message.
        if (result == null || result.getWisdomList() == null || result.getWisdomList().isEmpty()) {
            showMessage(getString(R.string.no_alerts));
            return;
        }
        ((ListView) findViewById(R.id.lvRailWisdom)).setAdapter(new AdapterEndlessWisdom(this, R.layout.row_wisdom_card, result.getWisdomList()));
    }

    /**
     * Makes the message view visible and sets its text; nothing here hides it again.
     */
    private void showMessage(String message) {
        TextView text = (TextView) findViewById(R.id.tvRailWisdomMessage);
        text.setVisibility(View.VISIBLE);
        text.setText(message);
    }
}
