/*
 * Fetches station pictures shared by travellers and lists them. With a connection, onCreate shows
 * a progress dialog and starts a GET task whose URL gets 0, PAGE_SIZE, an empty string and
 * PICTURE_CATEGORY; without one it only shows the no-network message. onNetworkTaskComplete keeps
 * only the cards of the wisdoms type, then either lists them or shows the empty message.
 */
package com.garmebex.in.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.adapters.AdapterCategoriesEndlessWisdom;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.IWisdomCardData;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rail wisdom of every station: the pictures travellers shared of stations (wisdom category 1),
 * newest first.
 */
public class RailWisdomActivity extends BaseActivity implements NetworkAsyncListener<List<IWisdomCardData>> {

    /** The wisdom category shown: the station pictures, the one card type the list draws. */
    private static final int PICTURE_CATEGORY = 1;
    /**
     * Passed as the second value of the request URL.
     */
    private static final int PAGE_SIZE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rail_wisdom);
        setToolbarTitle(getString(R.string.rail_wisdom), getString(R.string.str_search_railwisdom_for_all_station));
        if (CommonUtility.isNetworkAvailable(this)) {
            showProgressDialog(this);
            NetAsyncTask<List<IWisdomCardData>> task = new NetAsyncTask<List<IWisdomCardData>>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                    CommonKeyUtility.CallerFunction.GET_WISDOMFACTORY,
                    String.format(ServerConfig.URL_STN_CATEGORY_WISDOMS(), 0, PAGE_SIZE, "", PICTURE_CATEGORY), this);
            task.execute();
            finishActivity(this, progressDialog, task, null, null);
        } else {
            showMessage(getString(R.string.Str_noNetwork_msg));
        }
    }

    @Override
    public void onNetworkTaskComplete(List<IWisdomCardData> result, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        List<IWisdomCardData> wisdoms = new ArrayList<IWisdomCardData>();
        if (result != null) {
            for (IWisdomCardData card : result) {
                // Cards of other types are dropped, because every list entry here is drawn with
                // the row_wisdom_card layout.
                if (card.getWisdomCardType() == CommonKeyUtility.WisdomCardType.WISDOMS_TYPE) {
                    wisdoms.add(card);
                }
            }
        }
        if (wisdoms.isEmpty()) {
            showMessage(getString(R.string.no_alerts));
            return;
        }
        ((ListView) findViewById(R.id.lvRailWisdom)).setAdapter(new AdapterCategoriesEndlessWisdom(this, R.layout.row_wisdom_card, wisdoms));
    }

    /**
     * One text view serves both the no-network and the empty-list message and is made visible only
     * when one of them is needed.
     */
    private void showMessage(String message) {
        TextView text = (TextView) findViewById(R.id.tvRailWisdomMessage);
        text.setVisibility(View.VISIBLE);
        text.setText(message);
    }
}
