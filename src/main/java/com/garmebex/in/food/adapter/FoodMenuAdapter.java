/*
 * ArrayAdapter over menu items that draws either a bulk-order row or a normal item row at each
 * position. Normal rows read their count from a StationCart tied to this station and to the trip
 * in the activity's "tripEntity" intent extra, store that count in itemCounts by position, and
 * change the cart through the add and remove buttons. After each change, cartChanged updates the
 * toolbar badge and the footer, and the list is then rebound so every row shows the new counts.
 */
package com.garmebex.in.food.adapter;

import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garmebex.in.webviewgeneric.WebViewGeneric;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DrawableUtils;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.foodfacility.FoodFacilityEntity;
import com.garmebex.in.foodfacility.FoodItem;
import com.garmebex.in.foodfacility.StationWiseFoodEntity;
import com.garmebex.in.mobile.R;

import java.util.HashMap;
import java.util.List;

/**
 * The menu of one station's restaurant: each item with its price and how many are in the cart,
 * with buttons to add one or take one out (StationCart). Row 2 may be the
 * bulk-order row, which opens the bulk-order instructions.
 */
public class FoodMenuAdapter extends ArrayAdapter<FoodItem> {

    private final android.app.Activity activity;
    private final int layout;
    private final FoodFacilityEntity foodFacility;
    private final StationWiseFoodEntity station;
    private final LayerDrawable cartIcon;
    private final HashMap<Integer, Integer> itemCounts;
    private final boolean hideCounters;
    private final FloatingActionButton proceedFab;
    private final Toolbar footerToolbar;
    private final TextView fabText;
    private final StationCart cart;

    public FoodMenuAdapter(android.app.Activity activity, int layout, List<FoodItem> items, FoodFacilityEntity foodFacility,
                           StationWiseFoodEntity station, LayerDrawable cartIcon, HashMap<Integer, Integer> itemCounts,
                           boolean hideCounters, FloatingActionButton proceedFab, Toolbar footerToolbar, TextView fabText) {
        super(activity, layout, items);
        this.activity = activity;
        this.layout = layout;
        this.foodFacility = foodFacility;
        this.station = station;
        this.cartIcon = cartIcon;
        this.itemCounts = itemCounts;
        this.hideCounters = hideCounters;
        this.proceedFab = proceedFab;
        this.footerToolbar = footerToolbar;
        this.fabText = fabText;
        // The trip is read from the hosting activity's intent once, at construction; if that extra
        // is absent, the cart receives null.
        this.cart = new StationCart(new DBAdapter(activity), (TripEntity) activity.getIntent().getSerializableExtra("tripEntity"), station);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row may still carry the bulk row's hidden views and click listener, which is
        // why the normal branch clears the row listener and sets visibility every time.
        View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(layout, parent, false);
        final FoodItem item = getItem(position);
        TextView name = (TextView) row.findViewById(R.id.tvItemName);
        TextView description = (TextView) row.findViewById(R.id.tvItemDescription);
        TextView price = (TextView) row.findViewById(R.id.tvItemPrice);
        final TextView count = (TextView) row.findViewById(R.id.tvItemCount);
        View add = row.findViewById(R.id.tvAddItem);
        View remove = row.findViewById(R.id.tvRemoveItem);
        // A bulk row hides the count and buttons and makes the whole row open the instructions
        // page with a toolbar. No count is written to itemCounts for these rows.
        if (item.isBulkOrder()) {
            name.setText(R.string.bulk_order_title);
            description.setText(activity.getString(R.string.bulk_order_message, station.getBulkOrderMinValue()));
            price.setText("");
            count.setVisibility(View.GONE);
            add.setVisibility(View.GONE);
            remove.setVisibility(View.GONE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isToolBar", true);
                    bundle.putString("title", activity.getString(R.string.bulk_order_title));
                    bundle.putString("URL", ServerConfig.WEBVIEW_URL_FOR_BULK_ORDER_INSTRUCTIONS());
                    activity.startActivity(new Intent(activity, WebViewGeneric.class).putExtras(bundle));
                }
            });
            return row;
        }
        row.setOnClickListener(null);
        name.setText(item.getItemName());
        description.setText(item.getItemDescription());
        price.setText(activity.getString(R.string.rupee_amount, String.valueOf(item.getPrice_cart())));
        int inCart = cart.count(item);
        itemCounts.put(position, inCart);
        count.setText(String.valueOf(inCart));
        // With hideCounters true, the item is shown for reading only, but its count is still
        // recorded in itemCounts.
        int counters = hideCounters ? View.GONE : View.VISIBLE;
        count.setVisibility(counters);
        add.setVisibility(counters);
        remove.setVisibility(counters);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart.add(item);
                cartChanged();
                // cartChanged has already updated the badge and footer; rebinding here makes each
                // row's count match the cart.
                notifyDataSetChanged();
            }
        });
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart.remove(item);
                cartChanged();
                notifyDataSetChanged();
            }
        });
        return row;
    }

    /** The cart count on the toolbar and the footer, after a change. */
    private void cartChanged() {
        int cartCount = cart.cartCount();
        if (cartIcon != null) {
            DrawableUtils.setBadgeCount(activity, cartIcon, cartCount);
        }
        if (cartCount > 0) {
            // Example: 2 items with the condition "Free above 200" gives "Free above 200   |   2
            // Items", while a null or blank condition gives just "2 Items".
            String itemText = cartCount + " Items";
            String condition = station.getFreeDeliveryCondition();
            fabText.setText(condition != null && !condition.trim().isEmpty() ? condition + "   |   " + itemText : itemText);
            // The footer is turned on only while the proceed button is not visible. At zero items
            // both are set INVISIBLE, so they still keep their layout space.
            if (proceedFab.getVisibility() != View.VISIBLE) {
                footerToolbar.setVisibility(View.VISIBLE);
            }
        } else {
            footerToolbar.setVisibility(View.INVISIBLE);
            proceedFab.setVisibility(View.INVISIBLE);
        }
    }
}
