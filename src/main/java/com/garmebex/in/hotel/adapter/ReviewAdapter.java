/*
 * Binds each AllReview into three text views. Where a field is null it substitutes other text, so
 * a recycled row never keeps old values.
 */
package com.garmebex.in.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail.AllReview;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * All reviews of a hotel, one row each: the reviewer and date, the rating and the comment.
 */
public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewHolder> {

    private final Context context;
    /**
     * Kept by reference; the caller must notify the adapter after changing it.
     */
    private final List<AllReview> reviews;

    public ReviewAdapter(Context context, List<AllReview> reviews) {
        this.context = context;
        this.reviews = reviews;
    }

    @Override
    public ReviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReviewHolder(LayoutInflater.from(context).inflate(R.layout.row_hotel_review, parent, false));
    }

    @Override
    public void onBindViewHolder(ReviewHolder holder, int position) {
        AllReview review = reviews.get(position);
        // The date is added after a comma and a space only when it is present, so name A with no
        // date shows just "A". A null name is shown as "null".
        holder.reviewerText.setText(review.getReviewerName() + (review.getPostDate() != null ? ", " + review.getPostDate() : ""));
        // A rating r is shown as "r / 5", so 4 becomes "4 / 5". A missing rating gives an empty
        // string.
        holder.ratingText.setText(review.getReviewerRating() != null ? review.getReviewerRating() + " / 5" : "");
        // A null comment becomes an empty string, which clears any text left in a recycled row.
        holder.commentText.setText(review.getComment() != null ? review.getComment() : "");
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return reviews == null ? 0 : reviews.size();
    }

    static class ReviewHolder extends RecyclerView.ViewHolder {
        final TextView reviewerText;
        final TextView ratingText;
        final TextView commentText;

        ReviewHolder(View view) {
            super(view);
            reviewerText = (TextView) view.findViewById(R.id.tvHotelReviewer);
            ratingText = (TextView) view.findViewById(R.id.tvHotelReviewRating);
            commentText = (TextView) view.findViewById(R.id.tvHotelReviewComment);
        }
    }
}
