/*
 * Binds each CategoryProduct to a row of image, name and price, taking name and price from the
 * product's first VariantsDetail. The constructor sets a linear layout manager whose direction
 * follows the horizontal flag. A tap starts ProductDetailActivity with that variant's id and the
 * category position handed in, so the detail screen knows where it was opened from.
 */
package com.garmebex.in.merchandise.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.merchandise.activity.ProductDetailActivity;
import com.garmebex.in.merchandise.entities.CategoryProduct;
import com.garmebex.in.merchandise.entities.VariantsDetail;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * Products of one category (or a store card): image, name and price of each product's first
 * variant, in a row (horizontal) or a column. A tap opens the product's detail.
 */
public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.Holder> {

    private final Context context;
    private final List<CategoryProduct> products;
    /**
     * Passed on unchanged to the detail screen as category_position.
     */
    private final int categoryPosition;

    public ProductsAdapter(Context context, RecyclerView recyclerView, List<CategoryProduct> products, int categoryPosition, boolean horizontal) {
        this.context = context;
        this.products = products;
        this.categoryPosition = categoryPosition;
        recyclerView.setLayoutManager(new LinearLayoutManager(context, horizontal ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_merchandise_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CategoryProduct product = products.get(position);
        // A product with no variants gets a blank row with its text emptied, image cleared and tap
        // removed. Without this, recycled holders would keep the previous product's content and
        // listener.
        if (product.getVariantDetail() == null || product.getVariantDetail().isEmpty()) {
            holder.name.setText("");
            holder.price.setText("");
            ImageLoader.with(context).clear(holder.image);
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Declared final so the click listener can read the variant's id.
        final VariantsDetail variant = product.getVariantDetail().get(0);
        holder.name.setText(variant.getName());
        holder.price.setText(context.getString(R.string.Rs) + " " + variant.getPrice());
        // The image comes from the product itself, while the name and price above come from its
        // first variant.
        ImageLoader.with(context).load(product.getHomeImage()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // productId carries the variant's id, not a product id.
                context.startActivity(new Intent(context, ProductDetailActivity.class).putExtra("productId", variant.getId())
                        .putExtra("category_position", categoryPosition));
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView price;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_product);
            name = (TextView) view.findViewById(R.id.tv_product_name);
            price = (TextView) view.findViewById(R.id.tv_product_price);
        }
    }
}
