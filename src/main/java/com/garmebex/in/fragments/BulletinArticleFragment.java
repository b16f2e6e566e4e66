/*
 * Fetches the news feed in the language from the "lang" argument and shows each post as one page
 * of a ViewPager through TextPagerAdapter. onCreateView starts the request; onNetworkTaskComplete
 * turns each News into text and opens the pager at the post whose id matches "messageId", else at
 * the first in list order.
 */
package com.garmebex.in.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmebex.in.adapters.TextPagerAdapter;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.News;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bulletin's posts to read one by one (TextPagerAdapter), from the one the "messageId" argument
 * names, or from the latest; in the argument "lang".
 */
public class BulletinArticleFragment extends Fragment implements NetworkAsyncListener<ArrayList<News>> {

    private ViewPager articles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bulletin_article, container, false);
        articles = (ViewPager) view.findViewById(R.id.vpArticles);
        new NetAsyncTask<ArrayList<News>>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_NEWS_FEED,
                String.format(ServerConfig.URL_TO_GET_NEWS_FEED(), getArguments().getString("lang")), getActivity()).execute();
        return view;
    }

    @Override
    public void onNetworkTaskComplete(ArrayList<News> newsList, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // Drops an answer that comes after the fragment has left its activity, and a failed one.
        if (newsList == null || !isAdded()) {
            return;
        }
        List<CharSequence> texts = new ArrayList<CharSequence>();
        int current = 0;
        for (News news : newsList) {
            // The -1 default keeps current at 0 unless some post has id -1; with duplicate ids the
            // last match wins.
            if (news.id == getArguments().getInt("messageId", -1)) {
                current = texts.size();
            }
            String text = "<b>" + news.title + "</b><br/><br/>" + news.description;
            // HTML posts get the title in bold through Html.fromHtml; other posts are plain text
            // with a blank line between title and description.
            texts.add(news.isHtml ? Html.fromHtml(text) : news.title + "\n\n" + news.description);
        }
        articles.setAdapter(new TextPagerAdapter(getChildFragmentManager(), texts));
        articles.setCurrentItem(current);
    }
}
