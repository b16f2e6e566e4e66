/*
 * Binds a list of stories to a RecyclerView: each row shows the story's title and, when it has an
 * image URL, its picture loaded through Glide. A tap starts RyStoriesWebViewActivity from the
 * given activity with the whole list, the tapped index and that story's URL, so that screen can
 * open at the tapped story. The context inflates rows and loads images; the activity only starts
 * the next screen.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmebex._2.RyStoriesWebViewActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.ryStories.garmebex.in.retrofitentities.RYStoriesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stories list: a story's picture and title; a tap opens the stories' pages at that story.
 */
public class StoriesAdapter extends RecyclerView.Adapter<StoriesAdapter.StoryHolder> {

    private final Context context;
    private final List<RYStoriesEntity> stories;
    private final Activity activity;

    public StoriesAdapter(Context context, List<RYStoriesEntity> stories, Activity activity) {
        this.context = context;
        this.stories = stories;
        this.activity = activity;
    }

    @Override
    public StoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoryHolder(LayoutInflater.from(context).inflate(R.layout.row_ry_story, parent, false));
    }

    @Override
    public void onBindViewHolder(StoryHolder holder, final int position) {
        RYStoriesEntity story = stories.get(position);
        holder.tvStoryTitle.setText(story.getTitle());
        if (!TextUtils.isEmpty(story.getImage())) {
            Glide.with(context).load(story.getImage()).into(holder.ivStory);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RyStoriesWebViewActivity.class);
                // The list is copied into an ArrayList because this extra takes an ArrayList of
                // parcelables. For example, tapping the third row sends every story along with
                // post_number 2.
                intent.putParcelableArrayListExtra("RyStoriesListEntity", new ArrayList<RYStoriesEntity>(stories));
                intent.putExtra("post_number", position);
                intent.putExtra("url", stories.get(position).getUrl());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    /**
     * Holds a row's picture and title views, found once when the row is inflated and reused on
     * each rebind.
     */
    static class StoryHolder extends RecyclerView.ViewHolder {
        final ImageView ivStory;
        final TextView tvStoryTitle;

        StoryHolder(View view) {
            super(view);
            ivStory = view.findViewById(R.id.ivStory);
            tvStoryTitle = view.findViewById(R.id.tvStoryTitle);
        }
    }
}
