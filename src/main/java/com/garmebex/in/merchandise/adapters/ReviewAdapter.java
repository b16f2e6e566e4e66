/*
 * Lists ProductDetails.Review entries in rows of name, rating and text. The reviews are copied
 * once, in the constructor, from the first product MerchandiseCartManager holds. Later changes to
 * that product are not shown until a new adapter is built.
 */
package com.garmebex.in.merchandise.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.merchandise.cart.MerchandiseCartManager;
import com.garmebex.in.merchandise.entities.ProductDetails;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The users' reviews of the product last shown (the products the cart manager keeps): name,
 * rating and text.
 */
public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.Holder> {

    private final Context context;
    /**
     * Owned by the adapter and filled only in the constructor.
     */
    private final List<ProductDetails.Review> reviews = new ArrayList<>();

    public ReviewAdapter(Context context) {
        this.context = context;
        List<ProductDetails> products = MerchandiseCartManager.getProducts();
        // If there are no products or the review list is null, the list stays empty and the
        // RecyclerView shows no rows.
        if (!products.isEmpty() && products.get(0).getReviews() != null) {
            reviews.addAll(products.get(0).getReviews());
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_user_review, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ProductDetails.Review review = reviews.get(position);
        holder.name.setText(review.getName());
        // The rating fills the placeholder of the review_rating string instead of being shown raw.
        holder.rating.setText(context.getString(R.string.review_rating, review.getRating()));
        holder.text.setText(review.getReview());
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView rating;
        final TextView text;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_review_name);
            rating = (TextView) view.findViewById(R.id.tv_review_rating);
            text = (TextView) view.findViewById(R.id.tv_review_text);
        }
    }
}
