package com.garmebex.in.ads;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garmebex.in.retrofitentities.co.DFPAdUnitList;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.List;

/**
 * The DFP carousel's pages: one per ad unit, each loading that unit's ad through play-services ads
 * (as CardAdLoader does for a screen's card). A page stays empty until its ad comes. Its caller
 * passes false for the last flag, and nothing tells its use.
 */
public class DfpPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<DFPAdUnitList> adUnits;

    public DfpPagerAdapter(Context context, List<DFPAdUnitList> adUnits, boolean flag) {
        this.context = context;
        this.adUnits = adUnits;
    }

    @Override
    public int getCount() {
        return adUnits.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PublisherAdView adView = new PublisherAdView(context);
        adView.setAdUnitId(adUnits.get(position).getAdUnit());
        adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });
        container.addView(adView);
        adView.loadAd(new PublisherAdRequest.Builder().build());
        return adView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
