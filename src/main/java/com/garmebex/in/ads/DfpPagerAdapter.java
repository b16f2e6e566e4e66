package com.garmebex.in.ads;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garmebex.in.retrofitentities.co.DFPAdUnitList;

import java.util.List;

/**
 * The DFP carousel's pages: one per ad unit, each loading that unit's ad through play-services ads
 * (CardAdLoader's ad view). A page stays empty until its ad comes. Its caller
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
        FrameLayout page = new FrameLayout(context);
        page.setVisibility(View.GONE);
        page.addView(CardAdLoader.adView(context, adUnits.get(position).getAdUnit(), page));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
