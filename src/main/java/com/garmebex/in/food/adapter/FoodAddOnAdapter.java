/*
 * RecyclerView adapter with one row per add-on plus a final proceed row, so the item count is
 * items.size() + 1 and only that extra position has view type 1. Item rows read their count from a
 * StationCart built for the trip and station, record it in the shared itemCounts map by position,
 * and let the add and remove buttons change the cart. Each change refreshes the cart badge and
 * rebinds every row. The proceed row opens the cart screen for the trip and closes this activity.
 */
package com.garmebex.in.food.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DrawableUtils;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.food_activity.ViewCartActivity;
import com.garmebex.in.foodfacility.FoodFacilityEntity;
import com.garmebex.in.foodfacility.FoodItem;
import com.garmebex.in.foodfacility.StationWiseFoodEntity;
import com.garmebex.in.mobile.R;

import java.util.HashMap;
import java.util.List;

/**
 * The add-ons of a station's restaurant, each with its price and count in the trip's cart
 * (StationCart); the last row goes on to the trip's cart.
 */
public class FoodAddOnAdapter extends RecyclerView.Adapter<FoodAddOnAdapter.AddOnHolder> {

    private final Activity activity;
    private final int layout;
    private final List<FoodItem> items;
    private final LayerDrawable cartIcon;
    /**
     * Owned by the caller and written here by position on every bind, so only rows that have been
     * bound have entries.
     */
    private final HashMap<Integer, Integer> itemCounts;
    private final StationCart cart;
    private final TripEntity trip;
    private final String tempJourneyId;

    public FoodAddOnAdapter(Activity activity, int layout, List<FoodItem> items, FoodFacilityEntity foodFacility, StationWiseFoodEntity station,
                            LayerDrawable cartIcon, HashMap<Integer, Integer> itemCounts, TripEntity trip, String tempJourneyId) {
        this.activity = activity;
        this.layout = layout;
        this.items = items;
        this.cartIcon = cartIcon;
        this.itemCounts = itemCounts;
        // A new DBAdapter is made for each adapter instance, and the cart stays tied to this trip
        // and station for the adapter's whole life.
        this.cart = new StationCart(new DBAdapter(activity), trip, station);
        this.trip = trip;
        this.tempJourneyId = tempJourneyId;
    }

    static class AddOnHolder extends RecyclerView.ViewHolder {
        final TextView name, description, price, count;
        final View add, remove;

        AddOnHolder(View row) {
            super(row);
            name = (TextView) row.findViewById(R.id.tvItemName);
            description = (TextView) row.findViewById(R.id.tvItemDescription);
            price = (TextView) row.findViewById(R.id.tvItemPrice);
            count = (TextView) row.findViewById(R.id.tvItemCount);
            add = row.findViewById(R.id.tvAddItem);
            remove = row.findViewById(R.id.tvRemoveItem);
        }
    }

    @Override
    public AddOnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 inflates the fixed proceed layout; every other row uses the layout passed
        // in. AddOnHolder looks up item views in both layouts, so the proceed row's fields may be
        // null, and binding returns before touching them.
        return new AddOnHolder(activity.getLayoutInflater().inflate(viewType == 1 ? R.layout.row_add_ons_proceed : layout, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 items, positions 0 to 2 are type 0 and position 3 is type 1.
        return position == items.size() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(AddOnHolder holder, final int position) {
        if (position == items.size()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent cartIntent = new Intent(activity, ViewCartActivity.class).putExtra("JourneyId", trip.getJourneyId()).putExtra("tempJourneyId", tempJourneyId);
                    // The check avoids calling get(0) on a null or empty passenger list; with no
                    // passenger, no seatNum extra is sent.
                    if (trip.getPassenger() != null && !trip.getPassenger().isEmpty()) {
                        cartIntent.putExtra("seatNum", trip.getPassenger().get(0).getSeat_number());
                    }
                    activity.startActivity(cartIntent);
                    // Finishing this screen means that going back from the cart does not return
                    // here.
                    activity.finish();
                }
            });
            return;
        }
        final FoodItem item = items.get(position);
        holder.name.setText(item.getItemName());
        holder.description.setText(item.getItemDescription());
        holder.price.setText(activity.getString(R.string.rupee_amount, String.valueOf(item.getPrice_cart())));
        int inCart = cart.count(item);
        // Keeps the caller's map in step with the cart for this row each time it is bound.
        itemCounts.put(position, inCart);
        holder.count.setText(String.valueOf(inCart));
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart.add(item);
                cartChanged();
            }
        });
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart.remove(item);
                cartChanged();
            }
        });
    }

    /**
     * The badge is updated only when a cart icon was passed. notifyDataSetChanged then rebinds
     * every row, so each count is read again from the cart.
     */
    private void cartChanged() {
        if (cartIcon != null) {
            DrawableUtils.setBadgeCount(activity, cartIcon, cart.cartCount());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }
}
