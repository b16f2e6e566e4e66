/*
 * Shows a swipeable pager of ad units in a home card, or hides the card when there are none.
 * bindView finds the card, content, pager and indicator views, sets their colors, and then calls
 * setupAdCarousel. setupAdCarousel reads the shared AppState.dfpCarouselEntity and keeps only the
 * ad units listed for the "merchandise_homepage" screen. It depends on the view fields that
 * bindView assigns, so it must run after them.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.ads.DfpPagerAdapter;
import com.garmebex.in.common.AppState;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.co.DFPAdUnitList;
import com.garmebex.in.retrofitentities.co.DFPCarouselEntity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class DFPCarouselCardProvider extends BaseCardProvider {
    /**
     * Captured in initLayout and used in bindView for color lookups and the pager adapter.
     */
    private Context context;
    private ViewPager adPager;
    private CirclePageIndicator adIndicator;
    private LinearLayout cardLayout;
    HomeCardEntity cardEntity;
    LinearLayout contentLayout;

    @Override
    protected void initLayout() {
        super.initLayout();
        context = getContext();
        setLayout(R.layout.dfp_carousel_card);
    }

    @Override
    public void bindView(View cardView, CardData data) {
        super.bindView(cardView, data);
        cardEntity = (HomeCardEntity) getData();
        cardLayout = findView(cardView, R.id.card_view, LinearLayout.class);
        contentLayout = findView(cardView, R.id.linear_layout, LinearLayout.class);
        contentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

        adPager = findView(cardView, R.id.pager, ViewPager.class);
        adPager.setBackgroundColor(context.getResources().getColor(R.color.white));

        adIndicator = findView(cardView,R.id.indicator , CirclePageIndicator.class);
        adIndicator.setFillColor(context.getResources().getColor(R.color.merchandise_theme_grey));

        setupAdCarousel();

    }

    public void setupAdCarousel(){
        // isEmpty guards against null and empty first; a value of "no_footer" in any letter case
        // replaces the card's layout params with wrap-content and zero margins.
        if(!TextUtils.isEmpty(cardEntity.isFooter()) && cardEntity.isFooter().equalsIgnoreCase("no_footer")){
            LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0,0);
            cardLayout.setLayoutParams(params);
        }

        // A new list is built on each call, so the ads come only from the current shared entity.
        List<DFPAdUnitList> dfpAdList = new ArrayList<>();

        DFPCarouselEntity dfpCarouselEntity = AppState.dfpCarouselEntity;
        if (dfpCarouselEntity != null && dfpCarouselEntity.getDfpDataEntityList() != null && dfpCarouselEntity.getDfpDataEntityList().size() > 0) {
            for(int i=0; i<dfpCarouselEntity.getDfpDataEntityList().size(); i++){
                // Every entry whose screen name matches contributes its ad units, so two matching
                // entries have their lists joined in order.
                if(dfpCarouselEntity.getDfpDataEntityList().get(i).getScreenName().equals("merchandise_homepage")){
                    dfpAdList.addAll(dfpCarouselEntity.getDfpDataEntityList().get(i).getDfpAdUnitLists());
                }
            }
        }

        if (dfpAdList.size() > 0) {
            cardLayout.setVisibility(View.VISIBLE);
            DfpPagerAdapter adapter = new DfpPagerAdapter(context, dfpAdList,false);
            adPager.setAdapter(adapter);
            adPager.setPageMargin(0);
            // The indicator is attached only when there are at least two pages; a single ad shows
            // with no indicator.
            if (adPager.getAdapter().getCount() > 1) {
                adIndicator.setViewPager(adPager);
            }
        }else{
            // GONE removes the card from layout, so no blank space is left when there are no ads.
            cardLayout.setVisibility(View.GONE);
        }
    }

}
