/*
 * Lists offers in a RecyclerView, one offer_list_item row per OfferData. onBindViewHolder fills
 * the title, tag, description, validity range and image, and hides each view whose data is null or
 * empty. It then attaches a click listener that passes the offer to OnItemClickListener. Because
 * rows are recycled, every view is either set or hidden on each bind, so nothing from a previous
 * offer stays visible. The tag colour is also reset to the default kept by the holder.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.OfferData;

import java.util.List;

public class OfferListAdapter extends RecyclerView.Adapter<OfferListAdapter.OfferRowHolder> {

    private Context context;
    private final List<OfferData> offerList;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(OfferData item);
    }

    public OfferListAdapter(Context context, List<OfferData> offerList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.offerList = offerList;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public OfferRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.offer_list_item, parent, false);
        return new OfferRowHolder(v);
    }

    @Override
    public void onBindViewHolder(OfferRowHolder holder, int i) {
        // getItem returns null when the list is null, and the whole bind is then skipped.
        OfferData offer = getItem(i);
        if (offer != null) {
            if (offer.getOfferTitle() != null && !offer.getOfferTitle().equalsIgnoreCase("")) {
                holder.tvOfferTitle.setVisibility(View.VISIBLE);
                holder.tvOfferTitle.setText(offer.getOfferTitle());
            } else {
                holder.tvOfferTitle.setVisibility(View.GONE);
            }
            if (offer.getOfferTag() != null && !offer.getOfferTag().equalsIgnoreCase("")) {
                holder.tvOfferTag.setVisibility(View.VISIBLE);
                // &#x2022; is rendered as a bullet in front of the tag.
                holder.tvOfferTag.setText(Html.fromHtml("&#x2022;  " + offer.getOfferTag()));
            } else {
                holder.tvOfferTag.setVisibility(View.GONE);
            }
            if (offer.getShortDescription() != null && !offer.getShortDescription().equalsIgnoreCase("")) {
                holder.tvOfferDescp.setVisibility(View.VISIBLE);
                holder.tvOfferDescp.setText(offer.getShortDescription());
            } else {
                holder.tvOfferDescp.setVisibility(View.GONE);
            }
            // The range is shown only when both ends are present, each reformatted from yyyy-MM-dd
            // to day and short month.
            if (offer.getValidFrom() != null && offer.getValidTo() != null && !offer.getValidFrom().isEmpty() && !offer.getValidTo().isEmpty()) {
                holder.tvValidUpto.setVisibility(View.VISIBLE);
                holder.tvValidUpto.setText("Valid from " + CommonUtility.getFormattedDate(offer.getValidFrom(), "yyyy-MM-dd", "dd MMM") + " to " + CommonUtility.getFormattedDate(offer.getValidTo(), "yyyy-MM-dd", "dd MMM"));
            } else {
                holder.tvValidUpto.setVisibility(View.GONE);
            }
            // A recycled row starts from the default tag colour. Color.parseColor throws
            // IllegalArgumentException for a string that is not a valid colour, such as one
            // missing its leading #.
            holder.tvOfferTag.setTextColor(holder.defaultTagColors);
            if (offer.getOfferTagColor() != null && !offer.getOfferTagColor().isEmpty()) {
                try {
                    holder.tvOfferTag.setTextColor(Color.parseColor(offer.getOfferTagColor()));
                } catch (IllegalArgumentException e) {
                    // The tag keeps its default colour.
                }
            }
            // Glide shows the placeholder while the image loads. Without a URL the placeholder is
            // set directly, so a recycled row drops its old image.
            if (offer.getShortImageUrl() != null && !offer.getShortImageUrl().isEmpty()) {
                Glide.with(context)
                        .load(offer.getShortImageUrl()).placeholder(R.drawable.offer_placeholder)
                        .into(holder.ivlistOffer);
            } else {
                holder.ivlistOffer.setImageDrawable(context.getResources().getDrawable(R.drawable.offer_placeholder));
            }
            holder.bind(offerList.get(i), onItemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return (null != offerList ? offerList.size() : 0);
    }

    /**
     * Null-safe lookup used by onBindViewHolder; a position out of range still throws from the
     * list.
     */
    public OfferData getItem(int position) {
        return (null != offerList) ? offerList.get(position) : null;
    }

    class OfferRowHolder extends RecyclerView.ViewHolder {

        ImageView ivlistOffer;
        TextView tvOfferTitle;
        TextView tvOfferTag;
        TextView tvOfferDescp;
        TextView tvValidUpto;
        ColorStateList defaultTagColors;

        private OfferRowHolder(View view) {
            super(view);
            this.tvOfferTag = (TextView) view.findViewById(R.id.tvOfferTag);
            // Read before any bind changes the colour, so it holds the layout's own tag colour for
            // later resets.
            this.defaultTagColors = this.tvOfferTag.getTextColors();
            this.tvOfferTitle = (TextView) view.findViewById(R.id.tvOfferTitle);
            this.tvOfferDescp = (TextView) view.findViewById(R.id.tvOfferDescp);
            this.tvValidUpto = (TextView) view.findViewById(R.id.tvValidUpto);
            this.ivlistOffer = (ImageView) view.findViewById(R.id.ivlistOffer);
        }

        /**
         * A fresh listener is set on each bind, so a recycled row reports the offer it now shows.
         */
        public void bind(final OfferData item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
