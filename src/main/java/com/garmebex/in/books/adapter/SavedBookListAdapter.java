/*
 * Shows the user's UserOrder entries in a RecyclerView and opens each one in WebViewGeneric.
 * Binding fills the name, a comma-joined author line and the cover. A tap logs an event, then
 * starts an Intent carrying the read URL, the book name as title and the books e-commerce type.
 */
package com.garmebex.in.books.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.books.books_entity.UserOrder;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.mobile.R;
import com.garmebex.in.webviewgeneric.WebViewGeneric;

import java.util.List;

/**
 * The user's books: cover, name and authors; a tap opens the book's reading page.
 */
public class SavedBookListAdapter extends RecyclerView.Adapter<SavedBookListAdapter.ViewHolder> {

    private final Context context;
    private final List<UserOrder> orders;

    public SavedBookListAdapter(Context context, List<UserOrder> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_saved_book, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final UserOrder order = orders.get(position);
        holder.name.setText(order.getBookName());
        // Authors are joined with ", ", so two names give "A, B"; a null list sets an empty line,
        // so the previous row's authors do not remain.
        holder.authors.setText(order.getAuthors() == null ? "" : TextUtils.join(", ", order.getAuthors()));
        // A null image URL clears the recycled view so no old cover remains.
        if (order.getImageUrl() != null) {
            ImageLoader.with(context).load(order.getImageUrl()).into(holder.cover);
        } else {
            ImageLoader.with(context).clear(holder.cover);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics label is the book name, logged before the reader opens.
                AnalyticsTracker.trackEvent(context, "Saved Ebook", "clicked", order.getBookName());
                Intent intent = new Intent(context, WebViewGeneric.class);
                intent.putExtra("isToolBar", true);
                // The BOOKS ordinal is turned into a String by joining it to "", so the extra
                // arrives as text such as "3" rather than as an int.
                intent.putExtra("ecommType", "" + CommonKeyUtility.ECOMM_TYPE.BOOKS.ordinal());
                intent.putExtra("URL", order.getReadUrl());
                intent.putExtra("title", order.getBookName());
                intent.putExtra("isOldWebView", true);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // orders must be non-null once the adapter is attached.
        return orders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView authors;

        ViewHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.ivBook);
            name = (TextView) view.findViewById(R.id.tvBookName);
            authors = (TextView) view.findViewById(R.id.tvAuthorName);
        }
    }
}
