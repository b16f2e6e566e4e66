/*
 * Shows one onboarding page. It takes the picture and two texts from three parallel arrays, all
 * indexed by the page number in the arguments. refresh reloads the two texts from the activity's
 * resources, so they can follow a language change without rebuilding the view.
 */
package com.garmebex.in.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.mobile.R;

/**
 * One onboarding page: a picture with a title and a line of text. The page number (1 to 6) comes
 * in the "fragmentNo" argument.
 */
public class SplashScreenFragment extends Fragment {

    /**
     * The three arrays are indexed together: page 1 uses index 0 of each, up to page 6 at index 5.
     */
    private static final int[] IMAGES = {R.drawable.splash_page_1, R.drawable.splash_page_2, R.drawable.splash_page_3,
            R.drawable.splash_page_4, R.drawable.splash_page_5, R.drawable.splash_page_6};
    private static final int[] TITLES = {R.string.splash_title_1, R.string.splash_title_2, R.string.splash_title_3,
            R.string.splash_title_4, R.string.splash_title_5, R.string.splash_title_6};
    private static final int[] TEXTS = {R.string.splash_text_1, R.string.splash_text_2, R.string.splash_text_3,
            R.string.splash_text_4, R.string.splash_text_5, R.string.splash_text_6};

    /**
     * Kept as fields so refresh can reach them after onCreateView.
     */
    private TextView titleText, descriptionText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash_screen, container, false);
        ((ImageView) view.findViewById(R.id.ivSplashPage)).setImageResource(IMAGES[page()]);
        titleText = (TextView) view.findViewById(R.id.tvSplashTitle);
        descriptionText = (TextView) view.findViewById(R.id.tvSplashText);
        // The picture is set once, while the texts go through refresh so that later calls use the
        // same path.
        refresh();
        return view;
    }

    /**
     * Reloads the texts, in the language the app is set to now.
     */
    public void refresh() {
        // Before the views exist, or once the fragment has left its activity, there is nothing to
        // update.
        if (titleText == null || getActivity() == null) {
            return;
        }
        // Resources are read from the activity at call time, so the strings follow the locale in
        // effect now.
        titleText.setText(getActivity().getResources().getString(TITLES[page()]));
        descriptionText.setText(getActivity().getResources().getString(TEXTS[page()]));
    }

    private int page() {
        // "fragmentNo" 1 to 6 maps to index 0 to 5, and a missing key counts as page 1. Arguments
        // must be set, and a value outside 1 to 6 throws ArrayIndexOutOfBoundsException.
        return getArguments().getInt("fragmentNo", 1) - 1;
    }
}
