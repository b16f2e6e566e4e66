package com.garmebex.in.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garmebex.in.fragments.BulletinArticleFragment;
import com.garmebex.in.fragments.BulletinListFragment;

/**
 * Tab 0 is the bulletin article and tab 1 is the bulletin list.
 */
public class AdapterRYBulletinPager extends FragmentPagerAdapter {

    private String titles[]; // This will Store the Titles of the Tabs which are Going to be passed when the adapter is created
    int num_of_tabs; // Store the number of tabs, this will also be passed when the adapter is created
    int PAGE_COUNT;
    int messageId;
    Context context;
    String lang;
    boolean hasMessageId = false;
    boolean viaReadArticle = false;


    public AdapterRYBulletinPager(Context context, FragmentManager fm, String mTitles[], int mNumbOfTabsumb, int messageId, String lang, boolean viaReadArticle) {
        super(fm);

        this.titles = mTitles;
        this.num_of_tabs = mNumbOfTabsumb;
        // The page count is whatever the caller passes. getItem builds fragments only for
        // positions 0 and 1 and returns null for any other position.
        PAGE_COUNT = num_of_tabs;
        this.messageId = messageId;
        // Only this constructor sets hasMessageId, and only then does the article tab receive
        // messageId.
        hasMessageId = true;
        this.context = context;
        this.lang = lang;
        this.viaReadArticle = viaReadArticle;

    }

    public AdapterRYBulletinPager(Context context, FragmentManager fm, String mTitles[], int mNumbOfTabsumb, String lang, boolean viaReadArticle) {
        super(fm);
        this.titles = mTitles;
        this.num_of_tabs = mNumbOfTabsumb;
        PAGE_COUNT = num_of_tabs;
        this.context = context;
        this.lang = lang;
        this.viaReadArticle = viaReadArticle;

    }


    // This method return the fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int pos) {
        Fragment fragment = null;

        switch (pos) {

            case 0:
                // Both branches pass lang and via_read_article to the article fragment. messageId
                // is added only when one was supplied.
                if (hasMessageId) {
                    fragment = new BulletinArticleFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("messageId", messageId);
                    bundle.putString("lang", lang);
                    bundle.putBoolean("via_read_article", viaReadArticle);
                    fragment.setArguments(bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("lang", lang);
                    bundle.putBoolean("via_read_article", viaReadArticle);
                    fragment = new BulletinArticleFragment();
                    fragment.setArguments(bundle);
                }
                break;
            case 1:
                fragment = new BulletinListFragment();
                break;

            default:
                break;
        }

        return fragment;

    }

    // This method return the titles for the Tabs in the Tab Strip
    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least getCount entries, or this throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }


    // This method return the Number of tabs for the tabs Strip
    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

}
