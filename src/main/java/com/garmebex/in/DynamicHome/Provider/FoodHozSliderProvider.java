/*
 * Shows a titled card with a swipeable food slider, fetching the slider data once and reusing it
 * from AppState afterward. bindView sets up the header and then, only when the network is
 * available, calls loadSlider. loadSlider either starts a GET request with this provider as the
 * callback or binds the cached AppState.foodSlider directly. onResponse stores a successful result
 * in AppState.foodSlider and binds it the same way: it sets the adapter, selects the first page,
 * and attaches the indicator.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.FoodSlider;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.adapters.FoodSliderAdapter;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.AppState;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;
import com.viewpagerindicator.CirclePageIndicator;

import retrofit2.Response;

public class FoodHozSliderProvider extends BaseCardProvider implements ApiCallback {
    private Context context;
    private TextView titleView;
    private RelativeLayout sliderLayout;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;

    private FoodSlider sliderData;

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.food_hoz_slider_provider);
        // This context is what loadSlider's cached path passes to the adapter.
        context = getContext();
    }

    @Override
    public void bindView(View cardView, CardData data) {
        super.bindView(cardView, data);
        final HomeCardEntity entity = (HomeCardEntity) getData();
        AnalyticsTracker.trackEvent(getContext(),"personalised_dynamic_card","viewed",entity.getClassName());

        titleView = findView(cardView, R.id.tv_header, FontTextView.class);
        sliderLayout = findView(cardView, R.id.fl_offer_slider, RelativeLayout.class);
        viewPager = findView(cardView, R.id.viewpager, ViewPager.class);
        indicator = findView(cardView, R.id.indicator, CirclePageIndicator.class);


        // An empty title hides the header, and the title color is applied only when one is given.
        if(CommonUtils.isNotEmpty((Object) entity.getTitle())){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(""+entity.getTitle());
            if(CommonUtils.isNotEmpty((Object) entity.getTitleColor())){
                titleView.setTextColor(Color.parseColor(entity.getTitleColor()));
            }
        } else{
            titleView.setVisibility(View.GONE);
        }


        // With no network, nothing is bound at all, even if a slider is already cached, because
        // the cache check happens inside loadSlider.
        if (CommonUtils.isNetworkAvailable(getContext())){
            loadSlider(entity);
        }
    }

    // Requests the slider only when it has not been cached yet
    private void loadSlider(HomeCardEntity entity) {
        if(AppState.foodSlider == null) {
            String url = ApiUrls.getFoodSliderUrl();
            new ApiRequest<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.FOOD_SLIDER,
                    url, getContext()).execute();
        } else {
            // When cached data is used, no request is made and the pager is filled at once.
            sliderData = AppState.foodSlider;
            viewPager.setAdapter(new FoodSliderAdapter(context, sliderData));
            viewPager.setCurrentItem(0);
            indicator.setViewPager(viewPager);
        }
    }

    @Override
    public void onResponse(Response reponse, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        if (reponse != null && reponse.isSuccessful()) {
            // The body is cast to FoodSlider, since that is the type requested for the FOOD_SLIDER
            // caller.
            sliderData  = (FoodSlider) reponse.body();
            // Only a result whose success flag is true is cached, so after a failed result the
            // next bind requests again.
            if(sliderData.getSuccess()) {
                AppState.foodSlider = sliderData;
                // The adapter uses the context passed to this callback, which shadows the field of
                // the same name.
                FoodSliderAdapter adapter = new FoodSliderAdapter(context, sliderData);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(0);
                indicator.setViewPager(viewPager);
            }
        }
    }

    /**
     * Failures and errors leave the pager empty and the cache unset, so the next bind with network
     * tries again.
     */
    @Override
    public void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
    }

    @Override
    public void onError(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {

    }
}
