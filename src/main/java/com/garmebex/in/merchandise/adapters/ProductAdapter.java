/*
 * Shows one ProductDetails in a single row, so getItemCount is fixed at 1 and the bind reads the
 * held product instead of indexing by position. Price and stock come from the first variant. The
 * image tap passes all image URLs to GalleryActivity. The reviews tap opens
 * MerchandiseUserReviewActivity with no extras, and ReviewAdapter takes that screen's list from
 * MerchandiseCartManager.
 */
package com.garmebex.in.merchandise.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.merchandise.activity.GalleryActivity;
import com.garmebex.in.merchandise.activity.MerchandiseUserReviewActivity;
import com.garmebex.in.merchandise.entities.ProductDetails;
import com.garmebex.in.merchandise.entities.ProductVariant;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;

/**
 * The detail of one product as a one-row list: image (a tap opens the gallery), name, price of the
 * first variant, whether it is in stock, description and its reviews (a tap opens them).
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.Holder> {

    private final Context context;
    private final int cardLayout;
    private final ProductDetails product;

    public ProductAdapter(Context context, int cardLayout, RecyclerView recyclerView, ProductDetails product) {
        this.context = context;
        this.cardLayout = cardLayout;
        this.product = product;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_product_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(product.getProductInfo().getName());
        holder.description.setText(product.getProductInfo().getDescription());
        // Requires at least one variant; only the first one's price and stock are shown.
        ProductVariant variant = product.getVariants().get(0);
        holder.price.setText(context.getString(R.string.Rs) + " " + variant.getPrice());
        // A stock of 1 or more reads as in stock, and 0 or below reads as out of stock.
        holder.stock.setText(variant.getStock() > 0 ? R.string.in_stock : R.string.out_of_stock);
        // With a null or empty image list the view gets neither an image nor a tap handler, so no
        // empty gallery can be opened.
        if (product.getImages() != null && !product.getImages().isEmpty()) {
            ImageLoader.with(context).load(product.getImages().get(0)).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // putStringArrayListExtra needs an ArrayList, hence the copy of the image
                    // list.
                    context.startActivity(new Intent(context, GalleryActivity.class)
                            .putStringArrayListExtra("images", new ArrayList<>(product.getImages())));
                }
            });
        }
        // A null review list counts as zero reviews.
        int reviews = product.getReviews() == null ? 0 : product.getReviews().size();
        // The count both picks the plural form and fills its placeholder, so 1 gives the singular
        // text and 0 or 5 give the forms the locale uses for them.
        holder.reviews.setText(context.getResources().getQuantityString(R.plurals.user_reviews, reviews, reviews));
        holder.reviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, MerchandiseUserReviewActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView price;
        final TextView stock;
        final TextView description;
        final TextView reviews;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_product_image);
            name = (TextView) view.findViewById(R.id.tv_product_name);
            price = (TextView) view.findViewById(R.id.tv_product_price);
            stock = (TextView) view.findViewById(R.id.tv_stock);
            description = (TextView) view.findViewById(R.id.tv_product_description);
            reviews = (TextView) view.findViewById(R.id.tv_reviews);
        }
    }
}
