/*
 * Lists one tab of a station restaurant's menu, showing each item's price and how many are in the
 * cart, with add and remove buttons. Cart state sits behind StationCart, which is rebuilt for each
 * call from the current tripEntity and station. Until tripEntity carries a positive journey id,
 * add hands the item to BookAMealStationActivity's availability check instead, and remove does
 * nothing. Once a journey exists, updateFoodItems adds the item remembered in the trip's food item
 * id and reloads the rows. Each cart change asks the activity to refresh its cart views.
 */
package com.garmebex.in.food.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.adapter.StationCart;
import com.garmebex.in.food.food_activity.BookAMealStationActivity;
import com.garmebex.in.foodfacility.FoodItem;
import com.garmebex.in.foodfacility.StationWiseFoodEntity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab (veg, non-veg, extras) of a station restaurant's menu, ordered without a train. The
 * first item added asks for the train and date (the availability check); the item picked then
 * goes to the cart of the journey made for it, and the others are added as usual (StationCart).
 */
public class FoodMenuFragment extends Fragment {

    /**
     * newInstance replaces this list with the caller's list when that list is non-null; a null
     * list keeps the empty one, so the tab shows its empty view.
     */
    private List<FoodItem> items = new ArrayList<>();
    private StationWiseFoodEntity station;
    private TripEntity tripEntity;
    private ArrayAdapter<FoodItem> adapter;

    public static FoodMenuFragment newInstance(TripEntity tripEntity, StationWiseFoodEntity station, List<FoodItem> items, String title, boolean showCounters) {
        FoodMenuFragment fragment = new FoodMenuFragment();
        fragment.tripEntity = tripEntity;
        fragment.station = station;
        if (items != null) {
            fragment.items = items;
        }
        return fragment;
    }

    /** The tab's items again, once the trip has changed (a journey made for the order). */
    public void updateFoodItems(Context context, List<FoodItem> items, StationWiseFoodEntity station, TripEntity tripEntity, boolean showCounters) {
        this.items = items != null ? items : new ArrayList<FoodItem>();
        this.station = station;
        this.tripEntity = tripEntity;
        // The trip's food item id is the item picked before the journey existed. Comparing it with
        // menu ids finds that item in this tab: a food item id of 42 matches the item with menu id
        // 42, and one of it is added.
        if (hasJourney()) {
            for (FoodItem item : this.items) {
                if (item.getMenuId() == tripEntity.getFoodItemId()) {
                    // The id is zeroed before adding, so later calls with this same trip object do
                    // not add the item again.
                    tripEntity.setFoodItemId(0);
                    cart().add(item);
                    cartChanged();
                }
            }
        }
        // adapter is null until onCreateView has run; until then the new items only go into the
        // field, which onCreateView later copies.
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(this.items);
        }
    }

    private boolean hasJourney() {
        // A journey counts only when the id is non-null, is not the text "null", and parses to
        // more than zero: "57" counts, "0" does not.
        return tripEntity.getJourneyId() != null && !tripEntity.getJourneyId().equals("null") && Long.parseLong(tripEntity.getJourneyId()) > 0;
    }

    private StationCart cart() {
        // A new StationCart and DBAdapter are made on each call, so this fragment caches nothing
        // about the cart between calls.
        return new StationCart(new DBAdapter(getActivity()), tripEntity, station);
    }

    private void cartChanged() {
        // Only that activity has cart views to refresh; under any other host the cart still
        // changes, but nothing else is redrawn.
        if (getActivity() instanceof BookAMealStationActivity) {
            ((BookAMealStationActivity) getActivity()).refreshCartViews();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_menu, container, false);
        ListView list = (ListView) view.findViewById(R.id.lvFoodMenu);
        list.setEmptyView(view.findViewById(R.id.tvNoItems));
        // The adapter gets a copy of items so that adapter.clear in updateFoodItems does not empty
        // the fragment's list or the caller's list.
        adapter = new ArrayAdapter<FoodItem>(getActivity(), R.layout.row_meal_menu_item, new ArrayList<>(items)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView : inflater.inflate(R.layout.row_meal_menu_item, parent, false);
                // Without a journey every row's count shows 0, since there is no cart for the trip
                // yet.
                final FoodItem item = getItem(position);
                ((TextView) row.findViewById(R.id.tvItemName)).setText(item.getItemName());
                ((TextView) row.findViewById(R.id.tvItemDescription)).setText(item.getItemDescription());
                ((TextView) row.findViewById(R.id.tvItemPrice)).setText(getString(R.string.rupee_amount, String.valueOf(item.getPrice_cart())));
                ((TextView) row.findViewById(R.id.tvItemCount)).setText(String.valueOf(hasJourney() ? cart().count(item) : 0));
                row.findViewById(R.id.tvAddItem).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no journey, the item goes to the availability check, which leads to
                        // a journey and then to updateFoodItems adding this item.
                        if (!hasJourney()) {
                            ((BookAMealStationActivity) getActivity()).openAvailabilityCheck(item);
                            return;
                        }
                        cart().add(item);
                        cartChanged();
                        // Redraws the rows so that each count text reads the new cart count.
                        notifyDataSetChanged();
                    }
                });
                row.findViewById(R.id.tvRemoveItem).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a journey there is no cart, so a remove tap is ignored.
                        if (hasJourney()) {
                            cart().remove(item);
                            cartChanged();
                            notifyDataSetChanged();
                        }
                    }
                });
                return row;
            }
        };
        list.setAdapter(adapter);
        return view;
    }
}
