/*
 * Shows a restaurant's reviews in a list through AdapterForReviews, with a no-reviews message when
 * there are none. newInstance stores the review entity and an optional list position in the
 * arguments. onCreateView reads them back, treats missing data as an empty list, and scrolls to
 * the position when one is asked for and falls inside the list.
 */
package com.garmebex.in.food.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.adapters.AdapterForReviews;
import com.garmebex.in.entities.ReviewLists;
import com.garmebex.in.food.entity.FoodReviewEntity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/** A restaurant's reviews; with a list item given, the list opens at that review. */
public class ReviewFragment extends Fragment {

    public static ReviewFragment newInstance(FoodReviewEntity review, int listItemId, boolean hasListItem) {
        ReviewFragment fragment = new ReviewFragment();
        Bundle args = new Bundle();
        args.putSerializable("review", review);
        args.putInt("listItemId", listItemId);
        args.putBoolean("hasListItem", hasListItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_review, container, false);
        FoodReviewEntity review = (FoodReviewEntity) getArguments().getSerializable("review");
        // A null entity or a null list both become an empty list, so the adapter always gets a
        // list and the message shows.
        List<ReviewLists> reviews = review != null && review.getReviews() != null ? review.getReviews() : new ArrayList<ReviewLists>();
        ListView reviewList = (ListView) view.findViewById(R.id.lvReviews);
        TextView noReviews = (TextView) view.findViewById(R.id.tvNoReviews);
        noReviews.setVisibility(reviews.isEmpty() ? View.VISIBLE : View.GONE);
        reviewList.setAdapter(new AdapterForReviews(getActivity(), R.layout.row_review, reviews));
        // listItemId is an index into the reviews: with 5 reviews, positions 0 to 4 are used, and
        // 5 or more leaves the list at the top.
        if (getArguments().getBoolean("hasListItem") && getArguments().getInt("listItemId") < reviews.size()) {
            reviewList.setSelection(getArguments().getInt("listItemId"));
        }
        return view;
    }
}
