/*
 * Pages through a list of texts, creating one TextPageFragment per position from its text and
 * index.
 */
package com.garmebex.in.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garmebex.in.fragment.TextPageFragment;

import java.util.List;

public class TextPagerAdapter extends FragmentPagerAdapter {

    private final List<CharSequence> pageTexts;

    public TextPagerAdapter(FragmentManager fm, List<CharSequence> pageTexts) {
        super(fm);
        this.pageTexts = pageTexts;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // each page is built once and kept.
        return TextPageFragment.newInstance(pageTexts.get(position), position);
    }

    @Override
    public int getCount() {
        return pageTexts.size();
    }

}
