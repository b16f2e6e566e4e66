/*
 * A RecyclerView adapter for a row of items. onCreateViewHolder inflates the item layout and
 * resizes its image once per holder from the card's dp strings. onBindViewHolder fills the title
 * and image and sets a click listener that logs an analytics event and routes the item's deep link
 * through DeepLinkingHandler. The five constructor values are final and are only read by these
 * callbacks.
 */
package com.garmebex.in.DynamicHome.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.entities.PackageDetail;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * A home card's horizontal list of items, each a picture of the card's length (height) and width
 * in dp over its title; a tap opens the item's deep link. The title names the card for analytics.
 */
public class HorizontalCardAdapter extends RecyclerView.Adapter<HorizontalCardAdapter.ViewHolder> {

    private final Context context;
    /**
     * May be null, in which case getItemCount reports 0 and no item is ever bound.
     */
    private final List<PackageDetail> items;
    /**
     * Kept as strings and converted to pixels in onCreateViewHolder, with the layout's own size
     * passed along in the same call.
     */
    private final String imageLength;
    private final String imageWidth;
    private final String title;

    public HorizontalCardAdapter(Context context, List<PackageDetail> items, String imageLength, String imageWidth, String title) {
        this.context = context;
        this.items = items;
        this.imageLength = imageLength;
        this.imageWidth = imageWidth;
        this.title = title;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_horizontal_card, parent, false);
        // The size is set when the holder is created rather than at bind time, because every item
        // of one adapter uses the same length and width.
        ViewGroup.LayoutParams image = view.findViewById(R.id.ivItem).getLayoutParams();
        image.height = CommonUtility.getPxFromDp(context, imageLength, image.height);
        image.width = CommonUtility.getPxFromDp(context, imageWidth, image.width);
        // Makes the title exactly as wide as the picture, so the text wraps under the image
        // instead of widening the item.
        view.findViewById(R.id.tvItemTitle).getLayoutParams().width = image.width;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PackageDetail item = items.get(position);
        holder.title.setText(item.getTitle());
        // When there is no URL, the image is cleared so that a recycled holder does not keep the
        // previous item's picture.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            ImageLoader.with(context).load(item.getImageUrl()).into(holder.image);
        } else {
            ImageLoader.with(context).clear(holder.image);
        }
        // A new listener is set on every bind and captures the current item, so a recycled holder
        // opens the link of the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged even when the item has no deep link.
                AnalyticsTracker.trackEvent(context, title, "Clicked", item.getTitle());
                // For a null or empty link, the tap only records the event.
                if (!TextUtils.isEmpty(item.getDeeplink())) {
                    context.startActivity(new Intent(context, DeepLinkingHandler.class).setData(Uri.parse(item.getDeeplink())));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.ivItem);
            title = (TextView) view.findViewById(R.id.tvItemTitle);
        }
    }
}
