/*
 * Shows a package event's pictures in a RecyclerView, one row per image URL, loading each into its
 * row's image view through ImageLoader. The text part of the row layout is hidden because only
 * pictures are shown.
 */
package com.garmebex.in.packages.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * The pictures of a package event, in the event's gallery.
 */
public class EventImageAdapter extends RecyclerView.Adapter<EventImageAdapter.ViewHolder> {

    private final Context context;
    private final List<String> images;

    public EventImageAdapter(Context context, List<String> images) {
        this.context = context;
        // The list is kept as given, not copied, so later changes to it appear only after the
        // adapter is notified.
        this.images = images;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.row_event_images, parent, false);
        // Hidden once when the row is made, so recycled rows stay hidden without redoing this in
        // bind.
        row.findViewById(R.id.llytText).setVisibility(View.GONE);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind starts a new load into the recycled view for the row's current position.
        ImageLoader.with(context).load(images.get(position)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.ivEventImage);
        }
    }
}
