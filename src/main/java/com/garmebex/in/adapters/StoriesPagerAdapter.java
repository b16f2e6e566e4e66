/*
 * Shows each story's web page as a view pager page. Each page is a new WebView with JavaScript
 * turned on; it loads the story's URL and is added to the pager, then is removed and destroyed
 * when the pager drops the page. The WebView is the page's key, compared by identity.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garmebex.in.retrofitentities.ryStories.garmebex.in.retrofitentities.RYStoriesEntity;

import java.util.List;

/**
 * The stories' pages: each story's web page, one a page.
 */
public class StoriesPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<RYStoriesEntity> stories;

    public StoriesPagerAdapter(Context context, List<RYStoriesEntity> stories) {
        this.context = context;
        this.stories = stories;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WebView page = new WebView(context);
        page.getSettings().setJavaScriptEnabled(true);
        // the story's links open in the page itself
        page.setWebViewClient(new WebViewClient());
        // Page n loads story n's URL, so the pager position and the list index always match.
        page.loadUrl(stories.get(position).getUrl());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view leaves the container first, and only then is destroyed, which frees the
        // WebView's resources.
        container.removeView((View) object);
        ((WebView) object).destroy();
    }

    @Override
    public int getCount() {
        return stories.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
