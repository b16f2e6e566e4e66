/*
 * onCreate shows a progress dialog and starts a GET through NetAsyncTask, with this activity as
 * the listener. onNetworkTaskComplete closes the dialog, fills the list and wires taps to the
 * clipboard. couponList is the state the two methods share.
 */
package com.garmebex.in.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.garmebex.in.adapters.AdapterCouponListing;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.CouponEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;

/**
 * The coupons on offer (get-coupon), each with its code, what it takes off and its terms; tapping
 * one copies its code, to be applied to the cart at checkout.
 */
public class ApplyCouponActivity extends BaseActivity implements NetworkAsyncListener<ArrayList<CouponEntity>> {

    private ListView couponList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_coupon);
        setToolbarTitle(getString(R.string.coupons));
        couponList = (ListView) findViewById(R.id.lvCoupons);
        // Whenever the adapter has no items, the list shows tvNoCoupons in its place.
        couponList.setEmptyView(findViewById(R.id.tvNoCoupons));
        showProgressDialog(this);
        new NetAsyncTask<ArrayList<CouponEntity>>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.GET_COUPON_LISTING, ServerConfig.URL_TO_GET_COUPON_LISTING(), this).execute();
    }

    @Override
    public void onNetworkTaskComplete(final ArrayList<CouponEntity> coupons, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        // A null result is treated as no coupons, so the empty view appears instead of the list
        // staying blank.
        final ArrayList<CouponEntity> shown = coupons != null ? coupons : new ArrayList<CouponEntity>();
        couponList.setAdapter(new AdapterCouponListing(this, shown));
        // The tap position is used as an index into shown, the same list the adapter was given.
        couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the code goes onto the clipboard, under the label "coupon"; nothing is
                // applied to a cart here.
                clipboard.setPrimaryClip(ClipData.newPlainText("coupon", shown.get(position).getCode()));
                Toast.makeText(ApplyCouponActivity.this, getString(R.string.code_copied), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
