package com.garmebex.in.common;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades a story page in and out as it is swiped: fully shown in place, gone a page away.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
