/*
 * Binds a list of UserGoody to row_goody rows showing the title, sub-title and an image loaded by
 * ImageLoader. A tap opens GoodiesDetailActivity with the goody under "goddies_data". The context
 * inflates rows and loads images, while the activity starts the detail screen.
 */
package com.garmebex.in.goodies;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * The user's goodies: image, title and sub-title of each; a tap opens its detail.
 */
public class GoodiesAdapter extends RecyclerView.Adapter<GoodiesAdapter.Holder> {

    private final Context context;
    /**
     * The caller's list itself; the count and positions come from it, so the caller must notify
     * after changing it.
     */
    private final List<UserGoody> goodies;
    private final Activity activity;

    public GoodiesAdapter(Context context, List<UserGoody> goodies, Activity activity) {
        this.context = context;
        this.goodies = goodies;
        this.activity = activity;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_goody, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Final so the click listener captures this row's goody. The listener is set again on each
        // bind, so a recycled row opens its new goody.
        final UserGoody goody = goodies.get(position);
        holder.title.setText(goody.getTitle());
        holder.subTitle.setText(goody.getSubTitle());
        ImageLoader.with(context).load(goody.getShortImageUrl()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goody goes along as the intent extra, so it must be a type an Intent can
                // carry.
                activity.startActivity(new Intent(activity, GoodiesDetailActivity.class).putExtra("goddies_data", goody));
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodies.size();
    }

    /**
     * Looks up the image and the two texts once per row view, so binding does not search the view
     * tree again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView subTitle;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_goody);
            title = (TextView) view.findViewById(R.id.tv_goody_title);
            subTitle = (TextView) view.findViewById(R.id.tv_goody_subtitle);
        }
    }
}
