/*
 * Binds plain strings to RecyclerView rows. Each row inflates row_hotel_amenity, and its holder
 * looks up the name TextView once, so binding only has to set the text.
 */
package com.garmebex.in.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * A hotel's amenities, one name a row.
 */
public class AmenitiesAdapter extends RecyclerView.Adapter<AmenitiesAdapter.AmenityHolder> {

    private final Context context;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show only after the
     * adapter is notified.
     */
    private final List<String> amenities;

    public AmenitiesAdapter(Context context, List<String> amenities) {
        this.context = context;
        this.amenities = amenities;
    }

    @Override
    public AmenityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AmenityHolder(LayoutInflater.from(context).inflate(R.layout.row_hotel_amenity, parent, false));
    }

    @Override
    public void onBindViewHolder(AmenityHolder holder, int position) {
        holder.nameText.setText(amenities.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing on
        // size().
        return amenities == null ? 0 : amenities.size();
    }

    static class AmenityHolder extends RecyclerView.ViewHolder {
        final TextView nameText;

        AmenityHolder(View view) {
            super(view);
            // The view is looked up once per holder and reused on every later bind of that holder.
            nameText = (TextView) view.findViewById(R.id.tvHotelAmenity);
        }
    }
}
