/*
 * Shows a product card with a header, an optional "more" sub-header and a recycler limited to the
 * first two products. bindView stores the entity in cardEntity, binds the header and sub-header,
 * and resets the margins of footerless cards. It then passes the product list to loadProducts,
 * which trims it and builds a ProductsAdapter. Tapping the sub-header opens ProductsListActivity
 * with the full, untrimmed product list.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmebex.cards.card.CardLayout;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.customviews.CustomCardView;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.merchandise.activity.ProductsListActivity;
import com.garmebex.in.merchandise.adapters.ProductsAdapter;
import com.garmebex.in.merchandise.entities.CategoryProduct;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;

public class VerticalCardProvider extends BaseCardProvider {

    private Context context;
    private CardLayout cardLayout;
    private CustomCardView customCardView;
    private RecyclerView productsRecyclerView;
    /**
     * Kept as a field because the sub-header listener reads it at click time, so a later bind
     * changes what an earlier listener sends.
     */
    private HomeCardEntity cardEntity;
    private TextView headerView;
    private TextView subHeaderView;

    @Override
    protected void initLayout() {
        super.initLayout();
        this.context = this.getContext();
        this.setLayout(R.layout.products_vertical_scroll);
    }

    @Override
    public void bindView(View view, CardData data) {
        super.bindView(view, data);
        cardEntity = (HomeCardEntity) this.getData();
        this.productsRecyclerView = this.findView(view, R.id.rv_product, RecyclerView.class);
        this.cardLayout = this.findView(view, R.id.relative_layout, CardLayout.class);
        this.customCardView = this.findView(view, R.id.cv_card, CustomCardView.class);
        this.headerView = this.findView(view, R.id.tv_header, FontTextView.class);
        this.subHeaderView = this.findView(view, R.id.tv_subheader, FontTextView.class);
        headerView.setText(cardEntity.getTitle());
        // The header text is always set, but its colour changes only when a colour string is
        // present; parseColor throws on an unrecognised value.
        if (!TextUtils.isEmpty(cardEntity.getTitleColor()))
            headerView.setTextColor(Color.parseColor(cardEntity.getTitleColor()));

        if (!TextUtils.isEmpty(cardEntity.getSubTitle())) {
            subHeaderView.setVisibility(View.VISIBLE);
            subHeaderView.setText(cardEntity.getSubTitle());
            // The subtitle colour fills the sub-header's background, not its text. That background
            // must be a GradientDrawable, or the cast throws. mutate() gives this view its own
            // drawable state, so the new fill does not spread to other views sharing the same
            // background.
            if (!TextUtils.isEmpty(cardEntity.getSubtitleColor())) {
                GradientDrawable shape = (GradientDrawable) subHeaderView.getBackground();
                shape.mutate();
                shape.setColor(Color.parseColor(cardEntity.getSubtitleColor()));
            }
        } else {
            subHeaderView.setVisibility(View.GONE);
        }

        // Attached even when the sub-header is GONE, in which case it cannot be tapped.
        subHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.track(context, "Brand Store", "Vertical Card more", " Clicked");
                Intent intent = new Intent(context, ProductsListActivity.class);
                intent.putExtra("title", cardEntity.getTitle());
                // The full product list is sent here, not the two-item list shown in the recycler.
                intent.putExtra("products", cardEntity.getProducts());
                // The background image value is sent under the key "brand_color".
                intent.putExtra("brand_color", cardEntity.getBackgroundImage());
                context.startActivity(intent);
            }
        });


        // cards without a footer drop their side and bottom margins
        if (cardEntity.isFooter() != null
                && cardEntity.isFooter().equalsIgnoreCase("no_footer")) {

            // The new params replace the old ones entirely, so any rules or margins set in the XML
            // are dropped. The top margin of -4 pulls the card up by 4 pixels.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.topMargin = -4;
            p.rightMargin = 0;
            p.leftMargin = 0;
            p.bottomMargin = 0;
            cardLayout.setLayoutParams(p);
        }

        // The category position is always 0 for this card.
        loadProducts(cardEntity.getProducts(), 0);
    }

    /**
     * Copies at most the first two products: five products give items 0 and 1, and one product
     * gives just item 0.
     */
    private void loadProducts(ArrayList<CategoryProduct> products, int category_position) {
        ArrayList<CategoryProduct> productMoreArr;
        productMoreArr = new ArrayList<>();
        if (products != null) {
            if (products.size() > 0) {
                productMoreArr.add(products.get(0));
            }
            if (products.size() > 1) {
                productMoreArr.add(products.get(1));
            }
        }

        // A null or empty list clears the recycler's adapter.
        if (productMoreArr.size() > 0) {
            ProductsAdapter productsAdapter = new ProductsAdapter(context, productsRecyclerView, productMoreArr, category_position, false);
            productsRecyclerView.setAdapter(productsAdapter);
        } else {
            productsRecyclerView.setAdapter(null);
        }

    }

}
