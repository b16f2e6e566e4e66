/*
 * Binds a list of user reviews to RecyclerView cards, each showing the reviewer's name, the review
 * text and a star rating.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garmebex.in.common.DeBug;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.GenericReview;

import java.util.List;

public class AdapterGenericUserReviews extends RecyclerView.Adapter<AdapterGenericUserReviews.GenericUserReviewRowHolder> {

    Context _context;
    List<GenericReview> genericReviewList;
    /**
     * Holds only the item currently being bound and is overwritten on each bind.
     */
    GenericReview genericReviewItem;
    static String TAG = "AdapterGenericUserReviews";

    public AdapterGenericUserReviews(Context context, List<GenericReview> genericReviewList) {
        // The list's size is read here, so a null list fails at construction.
        DeBug.showLog(TAG, "AdapterGenericUserReviews "+genericReviewList.size());
        this._context = context;
        this.genericReviewList = genericReviewList;
    }


    @Override
    public GenericUserReviewRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.generic_review_user_card_item, parent, false);
        return new GenericUserReviewRowHolder(v);
    }

    @Override
    public void onBindViewHolder(GenericUserReviewRowHolder holder, int position) {
        // Any failure, such as an unparsable rating, is only printed. Fields set before it keep
        // their new values, and later ones stay cleared rather than showing the recycled
        // holder's values.
        holder.tvUserName.setText("");
        holder.tvUserReview.setText("");
        holder.rbUserRating.setRating(0f);
        try {
            genericReviewItem = genericReviewList.get(position);
            holder.tvUserName.setText(genericReviewItem.getUserName());
            // A null review shows as empty text; otherwise the surrounding whitespace is trimmed.
            holder.tvUserReview.setText(genericReviewItem.getReviewText() == null ? "" : genericReviewItem.getReviewText().trim());

            DeBug.showLog(TAG, "rating "+genericReviewItem.getUserRating()+"  "+(Float.parseFloat(genericReviewItem.getUserRating()+"")));
            // The rating is turned into text and then parsed, so a value printing as "4" gives
            // 4.0f, while a null rating prints as "null" and throws.
            holder.rbUserRating.setRating(Float.parseFloat(genericReviewItem.getUserRating() + ""));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        // The size comes from the list given to the constructor, which is kept without copying.
        return genericReviewList.size();
    }

    class GenericUserReviewRowHolder extends RecyclerView.ViewHolder {

        TextView tvUserName, tvUserReview;
        RatingBar rbUserRating;

        public GenericUserReviewRowHolder(View itemView) {
            super(itemView);

            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
            tvUserReview = (TextView) itemView.findViewById(R.id.tvUserReview);
            rbUserRating = (RatingBar) itemView.findViewById(R.id.rbUserRating);
        }
    }


}
