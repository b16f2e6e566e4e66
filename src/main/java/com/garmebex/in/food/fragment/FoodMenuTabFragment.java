/*
 * Lists the dishes of one home-page menu, each row showing its name, description and rupee price.
 * createFragment stores the menu in this instance's arguments and returns the same instance, so it
 * has to be called on a fresh fragment before that fragment is shown. onCreateView then reads the
 * menu back from the arguments and builds the rows.
 */
package com.garmebex.in.food.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.food.foodretrofitentity.FoodHomePageEntity;
import com.garmebex.in.mobile.R;

/** One meal type of the food home page: its dishes with their prices. */
public class FoodMenuTabFragment extends Fragment {

    public FoodMenuTabFragment createFragment(Context context, FoodHomePageEntity entity, FoodHomePageEntity.FoodHomeMenu menu) {
        Bundle args = new Bundle();
        args.putSerializable("menu", menu);
        setArguments(args);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_menu_tab, container, false);
        LinearLayout items = (LinearLayout) view.findViewById(R.id.llMenuItems);
        FoodHomePageEntity.FoodHomeMenu menu = (FoodHomePageEntity.FoodHomeMenu) getArguments().getSerializable("menu");
        // A menu with no items list leaves the container empty.
        if (menu.getItems() != null) {
            for (FoodHomePageEntity.MenuItem item : menu.getItems()) {
                // Each row is inflated against the container to get its layout params and then
                // added with addView, so all rows exist at once and none are recycled.
                View row = inflater.inflate(R.layout.row_food_menu_tab_item, items, false);
                ((TextView) row.findViewById(R.id.tvItemName)).setText(item.getName());
                ((TextView) row.findViewById(R.id.tvItemDescription)).setText(item.getDescription());
                ((TextView) row.findViewById(R.id.tvItemPrice)).setText(getString(R.string.rupee_amount, String.valueOf(item.getPrice())));
                items.addView(row);
            }
        }
        return view;
    }
}
