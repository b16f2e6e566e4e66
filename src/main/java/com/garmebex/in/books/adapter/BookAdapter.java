/*
 * Feeds a RecyclerView with image-only cells from a list of PackageDetail items. Each view is
 * inflated with its image size taken from the dp strings given to the constructor. Every bind then
 * sets the picture, an accessibility description and a click handler, which logs an analytics
 * event and starts DeepLinkingHandler with the item's link.
 */
package com.garmebex.in.books.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.entities.PackageDetail;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * Pictures only (book covers, package banners) in a home card's horizontal list, each of the card's
 * length (height) and width in dp; a tap opens the item's deep link. The tag names the card kind
 * for analytics ("personalised" for the trip card), the title the card.
 */
public class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {

    private final Context context;
    private final List<PackageDetail> items;
    private final String imageLength;
    private final String imageWidth;
    private final String tag;
    private final String title;

    public BookAdapter(Context context, List<PackageDetail> items, String imageLength, String imageWidth, String tag, String title) {
        this.context = context;
        this.items = items;
        this.imageLength = imageLength;
        this.imageWidth = imageWidth;
        this.tag = tag;
        this.title = title;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_book, parent, false);
        ViewGroup.LayoutParams params = view.findViewById(R.id.ivBook).getLayoutParams();
        // The size is applied once per inflated view, before the holder exists, so every cell of
        // this adapter shares the dp sizes given to the constructor; the layout's own height and
        // width go to getPxFromDp as its third argument.
        params.height = CommonUtility.getPxFromDp(context, imageLength, params.height);
        params.width = CommonUtility.getPxFromDp(context, imageWidth, params.width);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PackageDetail item = items.get(position);
        // The item's title doubles as the image's content description, since the cell shows no
        // text.
        holder.image.setContentDescription(item.getTitle());
        // With an empty URL no load starts and the ImageView is left as it is.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            ImageLoader.with(context).load(item.getImageUrl()).into(holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics category is the title alone when tag is empty, else tag, a space
                // and the title: tag "personalised" with title "Trips" gives "personalised Trips".
                AnalyticsTracker.trackEvent(context, TextUtils.isEmpty(tag) ? title : tag + " " + title, "Clicked", item.getTitle());
                // An item without a deep link still logs the click but opens nothing.
                if (!TextUtils.isEmpty(item.getDeeplink())) {
                    Intent intent = new Intent(context, DeepLinkingHandler.class);
                    intent.setData(Uri.parse(item.getDeeplink()));
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.ivBook);
        }
    }
}
