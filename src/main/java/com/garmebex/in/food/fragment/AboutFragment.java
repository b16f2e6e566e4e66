/*
 * Shows one row per profile in the restaurant's about data, each with its HTML-formatted summary
 * title and summary, and opens ActivityFlipView for a profile when its row is tapped. newInstance
 * packs everything into the fragment arguments, onCreateView reads them back, and openProfile
 * builds the activity extras from them. When a language is asked for, the first profile whose
 * language matches it, ignoring case, opens by itself once.
 */
package com.garmebex.in.food.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.flipview.ActivityFlipView;
import com.garmebex.in.food.entity.AboutRestaurantEntity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.Profile;

/**
 * A restaurant's descriptions, one summary a language; a summary opens the full text
 * (ActivityFlipView). With a language given, that language's text opens at once.
 */
public class AboutFragment extends Fragment {

    /**
     * The values go into arguments rather than fields, so they are still there when the system
     * recreates the fragment.
     */
    public static AboutFragment newInstance(AboutRestaurantEntity about, String vendorName, String restId, boolean hasLang, String lang) {
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        args.putSerializable("about", about);
        args.putString("vendorName", vendorName);
        args.putString("restId", restId);
        args.putBoolean("hasLang", hasLang);
        args.putString("lang", lang);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_restaurant, container, false);
        LinearLayout details = (LinearLayout) view.findViewById(R.id.lytRestaurantDetailsDynamic);
        AboutRestaurantEntity about = (AboutRestaurantEntity) getArguments().getSerializable("about");
        // With no about data, no rest info or no profiles, the empty layout is returned and
        // nothing opens by itself.
        if (about == null || about.getRestInfo() == null || about.getRestInfo().getProfiles() == null) {
            return view;
        }
        for (final Profile profile : about.getRestInfo().getProfiles()) {
            View row = inflater.inflate(R.layout.about_restaurant_detail, details, false);
            ((TextView) row.findViewById(R.id.tvRestaurantName)).setText(Html.fromHtml(profile.getSummaryTitle()));
            ((TextView) row.findViewById(R.id.tvRestaurantDetail)).setText(Html.fromHtml(profile.getSummary()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfile(profile);
                }
            });
            details.addView(row);
            if (getArguments().getBoolean("hasLang") && getArguments().getString("lang").equalsIgnoreCase(profile.getLanguage())) {
                // Clearing hasLang before opening means that only the first matching profile
                // opens, even if several share the language. A later rebuild of the view from the
                // same arguments adds the rows without reopening it.
                getArguments().putBoolean("hasLang", false);
                openProfile(profile);
            }
        }
        return view;
    }

    /**
     * Passes the vendor name as restaurantTitle, the profile itself and the restaurant id as
     * rest_id to the new activity.
     */
    private void openProfile(Profile profile) {
        Bundle bundle = new Bundle();
        bundle.putString("restaurantTitle", getArguments().getString("vendorName"));
        bundle.putSerializable("profile", profile);
        bundle.putString("rest_id", getArguments().getString("restId"));
        startActivity(new Intent(getActivity(), ActivityFlipView.class).putExtras(bundle));
    }
}
