package com.garmebex.in.animations;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Tab pages fade as they slide: a page is fully shown in the middle and fades out towards either
 * side.
 */
public class TabPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1f || position >= 1f) {
            page.setAlpha(0f);
        } else {
            page.setAlpha(1f - Math.abs(position));
        }
    }
}
