package com.garmebex.in.common;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** A pager for an InfinitePagerAdapter: it opens at the first page in the middle of the repeats. */
public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof InfinitePagerAdapter) {
            setCurrentItem(((InfinitePagerAdapter) adapter).getRealCount() * (InfinitePagerAdapter.REPEAT / 2), false);
        }
    }
}
