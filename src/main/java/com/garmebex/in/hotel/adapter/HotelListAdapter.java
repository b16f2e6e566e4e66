/*
 * Reads the hotels from ShortStayList on every bind, so the list must not change without notifying
 * the adapter. rateIndex is fixed at construction and picks the same rate card for every row. A
 * tap passes the hotel, the tapped row and six of the row's views to openHotelDetails, which
 * requires the context to be an ActivityShortStayListing.
 */
package com.garmebex.in.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.hotel.hotel_activity.ActivityShortStayListing;
import com.garmebex.in.hotel.hotel_entity.sort_stay.Hotel;
import com.garmebex.in.hotel.hotel_entity.sort_stay.RateCard;
import com.garmebex.in.hotel.hotel_entity.sort_stay.ShortStayList;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;

/**
 * Short-stay hotels, one row each (picture, rating, name, place, the price of the rate card at the given index:
 * 0 one hour less than asked, 1 as asked, 2 one hour more); a tap opens the hotel.
 */
public class HotelListAdapter extends RecyclerView.Adapter<HotelListAdapter.HotelHolder> {

    private final Context context;
    private final ShortStayList shortStayList;
    /**
     * Index into each hotel's rate-card list. A hotel with too few cards shows a blank duration
     * and price instead of failing.
     */
    private final int rateIndex;

    public HotelListAdapter(Context context, ShortStayList shortStayList, int rateIndex) {
        this.context = context;
        this.shortStayList = shortStayList;
        this.rateIndex = rateIndex;
    }

    @Override
    public HotelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotelHolder(LayoutInflater.from(context).inflate(R.layout.row_short_stay_hotel, parent, false));
    }

    @Override
    public void onBindViewHolder(final HotelHolder holder, int position) {
        final Hotel hotel = shortStayList.getHotels().get(position);
        // Only the first picture is shown. With no pictures the view is cleared, so a recycled row
        // does not keep another hotel's image.
        if (hotel.getHotelImages() != null && !hotel.getHotelImages().isEmpty()) {
            ImageLoader.with(context).load(hotel.getHotelImages().get(0)).placeholder(R.drawable.ic_loading).into(holder.image);
        } else {
            ImageLoader.with(context).clear(holder.image);
        }
        // Nullable text fields are replaced with empty strings, which also wipes text left over
        // from a recycled row.
        holder.ratingText.setText(hotel.getUserRating() != null ? hotel.getUserRating() : "");
        holder.nameText.setText(hotel.getHotelName());
        holder.placeText.setText(hotel.getLocation() != null ? hotel.getLocation() : "");
        // The size check guards the get: with rateIndex 2, a hotel needs at least 3 rate cards for
        // a price to appear.
        if (hotel.getRateCards() != null && hotel.getRateCards().size() > rateIndex) {
            RateCard rate = hotel.getRateCards().get(rateIndex);
            holder.durationText.setText(rate.getTitle());
            // The price text is the rupee_sign string, a space, and the base price as formatted by
            // CommonUtils.formatAmount.
            holder.priceText.setText(context.getResources().getString(R.string.rupee_sign) + " " + CommonUtils.formatAmount(rate.getBasePrice()));
        } else {
            holder.durationText.setText("");
            holder.priceText.setText("");
        }
        // The distance uses the same empty-string fallback as the rating and place.
        holder.distanceText.setText(hotel.getDistanceFromStation() != null ? hotel.getDistanceFromStation() : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is built at tap time from the holder's views, which then show this
                // hotel. The distance text is not included among them.
                ArrayList<View> shared = new ArrayList<>();
                shared.add(holder.image);
                shared.add(holder.ratingText);
                shared.add(holder.nameText);
                shared.add(holder.durationText);
                shared.add(holder.priceText);
                shared.add(holder.placeText);
                ((ActivityShortStayListing) context).openHotelDetails(hotel, v, shared);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows when either the list object or its hotel list is null.
        return shortStayList == null || shortStayList.getHotels() == null ? 0 : shortStayList.getHotels().size();
    }

    static class HotelHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView ratingText;
        final TextView nameText;
        final TextView placeText;
        final TextView durationText;
        final TextView priceText;
        final TextView distanceText;

        HotelHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.ivShortStayHotel);
            ratingText = (TextView) view.findViewById(R.id.tvShortStayRating);
            nameText = (TextView) view.findViewById(R.id.tvShortStayHotelName);
            placeText = (TextView) view.findViewById(R.id.tvShortStayPlace);
            durationText = (TextView) view.findViewById(R.id.tvShortStayDuration);
            priceText = (TextView) view.findViewById(R.id.tvShortStayPrice);
            distanceText = (TextView) view.findViewById(R.id.tvShortStayDistance);
        }
    }
}
