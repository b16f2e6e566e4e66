/*
 * Each bind either loads the reviewer's picture through ImageLoader with a loading placeholder or
 * clears the ImageView when there is no URL. It then fills the three text fields from the Review
 * at that position.
 */
package com.garmebex.in.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.hotel.hotel_entity.guest_review_entity.Review;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * Guest reviews (of a hotel or a cab) as rows: the reviewer's picture, the title, the review and "name,location".
 */
public class GuestReviewAdapter extends RecyclerView.Adapter<GuestReviewAdapter.ReviewHolder> {

    private final Context context;
    private final List<Review> reviews;

    public GuestReviewAdapter(Context context, List<Review> reviews) {
        this.context = context;
        this.reviews = reviews;
    }

    @Override
    public ReviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReviewHolder(LayoutInflater.from(context).inflate(R.layout.row_guest_review, parent, false));
    }

    @Override
    public void onBindViewHolder(ReviewHolder holder, int position) {
        Review review = reviews.get(position);
        // Both a null URL and an empty URL count as no picture.
        if (review.getImageUrl() != null && !review.getImageUrl().isEmpty()) {
            ImageLoader.with(context).load(review.getImageUrl()).placeholder(R.drawable.ic_loading).into(holder.userImage);
        } else {
            // Clearing is needed because holders are recycled; otherwise a row with no URL could
            // keep the previous reviewer's picture.
            ImageLoader.with(context).clear(holder.userImage);
        }
        // Concatenating with an empty string means a null title is shown as the text "null" rather
        // than passing null to setText; the review text below behaves the same way.
        holder.titleText.setText("" + review.getTitle());
        holder.reviewText.setText("" + review.getUserReview());
        // No space is added after the comma, so name A and location B give "A,B". A null name or
        // location appears as "null".
        holder.reviewerText.setText(review.getUserName() + "," + review.getUserLocation());
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows, so onBindViewHolder is never reached with it.
        return reviews == null ? 0 : reviews.size();
    }

    static class ReviewHolder extends RecyclerView.ViewHolder {
        final ImageView userImage;
        final TextView titleText;
        final TextView reviewText;
        final TextView reviewerText;

        ReviewHolder(View view) {
            super(view);
            userImage = (ImageView) view.findViewById(R.id.ivReviewerImage);
            titleText = (TextView) view.findViewById(R.id.tvReviewTitle);
            reviewText = (TextView) view.findViewById(R.id.tvGuestReview);
            reviewerText = (TextView) view.findViewById(R.id.tvReviewerName);
        }
    }
}
