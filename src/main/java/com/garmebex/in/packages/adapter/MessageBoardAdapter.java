/*
 * Shows board messages in a RecyclerView, one row_message_board row per message, each ViewHolder
 * looking up its five views once. The adapter keeps the caller's list itself, not a copy, so the
 * rows reflect that list; addMessage inserts at the top of it and announces the insert. A tap on a
 * row's share icon passes that row's message to the hosting activity, which must be a
 * PackageAccManagerMsgBoardActivity for the cast to succeed.
 */
package com.garmebex.in.packages.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.mobile.R;
import com.garmebex.in.packages.activity.PackageAccManagerMsgBoardActivity;
import com.garmebex.in.packages.entities.MessageBoard;

import java.util.List;

/**
 * The travel advisor's messages, newest first: title, text, date and the first picture, with a
 * share button.
 */
public class MessageBoardAdapter extends RecyclerView.Adapter<MessageBoardAdapter.ViewHolder> {

    private final Context context;
    /**
     * The caller's list, kept by reference; it must be mutable because addMessage inserts into it.
     */
    private final List<MessageBoard> messages;

    public MessageBoardAdapter(Context context, List<MessageBoard> messages) {
        this.context = context;
        this.messages = messages;
    }

    /** Puts a new message on top. */
    public void addMessage(MessageBoard message) {
        messages.add(0, message);
        // Announcing only position 0 lets RecyclerView animate the new top row and shift the
        // others down, instead of rebinding every row.
        notifyItemInserted(0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_message_board, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MessageBoard message = messages.get(position);
        holder.title.setText(message.getTitle());
        holder.text.setText(message.getText());
        holder.date.setText(message.getCreatedAt());
        // Null and empty lists both mean no image; GONE is set in that case because holders are
        // reused and would otherwise keep the previous message's picture.
        boolean hasImage = message.getImageList() != null && message.getImageList().size() > 0;
        holder.image.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (hasImage) {
            ImageLoader.with(context).load(message.getImageList().get(0)).into(holder.image);
        }
        // A new listener is set on every bind, so a recycled holder shares the message bound now,
        // not the one it held before.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PackageAccManagerMsgBoardActivity) context).shareMessage(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, text, date;
        final ImageView image, share;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvMessageTitle);
            text = (TextView) view.findViewById(R.id.tvMessageText);
            date = (TextView) view.findViewById(R.id.tvMessageDate);
            image = (ImageView) view.findViewById(R.id.ivMessageImage);
            share = (ImageView) view.findViewById(R.id.ivShareMessage);
        }
    }
}
