/*
 * Lists the news feed in the app's saved language: onCreateView sets up the RecyclerView and
 * starts a GET, and onNetworkTaskComplete hands the answer to AdapterNewsMessageBoard in the order
 * received.
 */
package com.garmebex.in.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmebex.in.adapters.AdapterNewsMessageBoard;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.News;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;

/** The bulletin's posts, newest first, as the server's news feed gives them. */
public class BulletinListFragment extends Fragment implements NetworkAsyncListener<ArrayList<News>> {

    private RecyclerView newsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bulletin_list, container, false);
        newsList = (RecyclerView) view.findViewById(R.id.rvBulletinPosts);
        // A RecyclerView draws nothing without a layout manager, so it is set before any adapter
        // arrives.
        newsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        new NetAsyncTask<ArrayList<News>>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_NEWS_FEED,
                String.format(ServerConfig.URL_TO_GET_NEWS_FEED(), SharedPreferenceManager.getAppLanguage(getActivity())), getActivity()).execute();
        return view;
    }

    @Override
    public void onNetworkTaskComplete(ArrayList<News> news, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // A null answer leaves the list empty with no message; the isAdded check keeps a late
        // answer from touching a detached fragment.
        if (news != null && isAdded()) {
            // Each answer replaces the adapter as a whole rather than adding to an earlier list.
            newsList.setAdapter(new AdapterNewsMessageBoard(getActivity(), R.layout.row_news_message_board_card, news));
        }
    }
}
