/*
 * Makes one GET for offers, optionally narrowed by ecomm_type in the query string, and on success
 * builds two views over the same offers list: a card list and a paged detail view. A card click
 * finds the offer by indexOf in that list to move the pager to it, then swaps which view is
 * visible. onBackPressed swaps back before leaving. An empty reply or a failure of either kind
 * only reveals the no-offers message.
 */
package com.garmebex.in.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garmebex.in.adapters.AdapterOfferDetail;
import com.garmebex.in.adapters.OfferListAdapter;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.pg.PaymentAndOffersEntity;
import com.garmebex.in.retrofitentities.OfferData;

import java.util.List;

import retrofit.Response;

/**
 * The running offers (get-offers), of one kind of order when "ecomm_type" is given: a list of offer
 * cards; a card opens the offers' detail pages at that offer (its coupon to copy or share and its
 * call to action), and Back returns to the list.
 */
public class OfferListingActivity extends BaseActivity implements RetrofitTaskListener<PaymentAndOffersEntity>,
        OfferListAdapter.OnItemClickListener {

    private RecyclerView offerList;
    private ViewPager offerDetail;
    /**
     * Used by the list adapter, the detail pager and onItemClick; when it is null or empty,
     * neither adapter is set.
     */
    private List<OfferData> offers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_listing);
        setToolbarTitle(getString(R.string.super_cool_offers));
        offerList = (RecyclerView) findViewById(R.id.rvOffers);
        offerList.setLayoutManager(new LinearLayoutManager(this));
        offerDetail = (ViewPager) findViewById(R.id.vpOfferDetail);
        String url = ServerConfig.URL_TO_GET_OFFERS();
        if (getIntent().getStringExtra("ecomm_type") != null) {
            // Added as the only query parameter, e.g. a type "2" gives the base URL followed by
            // "?ecomm_type=2".
            url += "?ecomm_type=" + getIntent().getStringExtra("ecomm_type");
        }
        showProgressDialog(this);
        // The callbacks ignore the CallerFunction, so this tag does not change how the reply is
        // handled here.
        new RetrofitRequestTask<PaymentAndOffersEntity>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.NO_RESPONSE_REQUIRED, url, this).sendRequest();
    }

    @Override
    public void onRetrofitTaskComplete(Response<PaymentAndOffersEntity> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        // An unsuccessful status or an empty body is treated the same as a reply with no offers.
        offers = response.isSuccess() && response.body() != null ? response.body().getOffers() : null;
        if (offers == null || offers.isEmpty()) {
            findViewById(R.id.tvNoOffers).setVisibility(View.VISIBLE);
            return;
        }
        offerList.setAdapter(new OfferListAdapter(this, offers, this));
        // Pager pages follow the list's order, which is why an index into offers picks the
        // matching page.
        offerDetail.setAdapter(new AdapterOfferDetail(this, offers));
    }

    @Override
    public void onItemClick(OfferData item) {
        // indexOf depends on how OfferData defines equality; false moves straight to the page
        // without a smooth scroll.
        offerDetail.setCurrentItem(offers.indexOf(item), false);
        offerDetail.setVisibility(View.VISIBLE);
        offerList.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // While a detail page is showing, Back only returns to the list; from the list it leaves
        // the screen.
        if (offerDetail.getVisibility() == View.VISIBLE) {
            offerDetail.setVisibility(View.GONE);
            offerList.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        // Either kind of failure shows the same no-offers message as an empty reply.
        findViewById(R.id.tvNoOffers).setVisibility(View.VISIBLE);
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        findViewById(R.id.tvNoOffers).setVisibility(View.VISIBLE);
    }
}
