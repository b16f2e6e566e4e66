/*
 * Renders a home card that shows a horizontal row of product tiles. bindView reads the
 * HomeCardEntity from the card data, looks up the card's views and applies the header text and
 * colour, the background colour and the optional footerless layout. It then hands the entity's
 * product list to addProducts. addProducts inflates one tile per product, fills the tile from the
 * product's first variant, and posts a ProductClickEvent on the default EventBus when the tile's
 * ripple finishes. The card field set in bindView is read again in addProducts, so bindView must
 * run first.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.bumptech.glide.request.RequestOptions;
import com.garmebex.cards.card.CardData;
import com.garmebex.cards.card.CardLayout;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.customviews.CustomCardView;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.merchandise.Events.ProductClickEvent;
import com.garmebex.in.merchandise.entities.CategoryProduct;
import com.garmebex.in.mobile.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HorizontalCardProvider extends BaseCardProvider {

    private Context context;
    private LinearLayout productsLayout, rootLayout;
    private CustomCardView dynamicCard;
    private CardLayout cardLayout;
    private View divider;
    private TextView header;
    /**
     * Entity from the most recent bind; addProducts reads its elevation flag for every tile.
     */
    private HomeCardEntity card;

    @Override
    protected void initLayout() {
        super.initLayout();
        // Kept for addProducts, which casts it to Activity to reach a layout inflater, so this
        // provider needs an Activity context.
        context = getContext();
        setLayout(R.layout.products_horizontal_scroll);
    }

    @Override
    public void bindView(View view, CardData data) {
        super.bindView(view, data);
        card = (HomeCardEntity) getData();

        //bind views
        rootLayout = findView(view, R.id.linear_layout, LinearLayout.class);
        productsLayout = findView(view, R.id.ll_products, LinearLayout.class);
        cardLayout = findView(view, R.id.relative_layout, CardLayout.class);
        dynamicCard = findView(view, R.id.cv_card, CustomCardView.class);
        divider = findView(view, R.id.view, View.class);
        header = findView(view, R.id.tv_header, FontTextView.class);

        //set header content and color
        if (header != null) {
            // The title is always set, but its colour only when a colour string is present;
            // Color.parseColor throws for text it cannot parse, while a value like "#FF5722"
            // works.
            header.setText(card.getTitle());
            if (!TextUtils.isEmpty(card.getTitleColor())) {
                header.setTextColor(Color.parseColor(card.getTitleColor().toString()));
            }
        }

        //set background color
        if (!TextUtils.isEmpty(card.getBackgroundImage())) {
            // The background image field is used here as a colour string, so "#FFFFFF" paints the
            // root white; an empty value leaves the layout's own background.
            rootLayout.setBackgroundColor(Color.parseColor(card.getBackgroundImage()));
        }

        //check if footer is required or nt
        if (card.isFooter() != null && card.isFooter().equalsIgnoreCase("no_footer")) {
            // Only the value no_footer, in any case, reaches this branch. The card then gets new
            // params that fill the width, drop the side and bottom margins and shift up by 4
            // pixels, and the divider is removed from layout; other values keep the layout file's
            // params and the divider.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = -4;
            layoutParams.rightMargin = 0;
            layoutParams.leftMargin = 0;
            layoutParams.bottomMargin = 0;
            cardLayout.setLayoutParams(layoutParams);
            divider.setVisibility(View.GONE);
        }
        //add products
        final List<CategoryProduct> products = card.getProducts();
        addProducts(products);
    }

    /**
     * @param products this function is responsible for loading the products inside productLayout according to xml defined
     */
    private void addProducts(final List<CategoryProduct> products) {
        // A discount percent above this shows the tile's offer tag; zero or a negative value hides
        // it.
        final int DISCOUNT_ZERO = 0;

        //set layout
        productsLayout.setPadding(8, 15, 8, 10);
        // Padding is in pixels; clearing the old tiles first keeps a rebound card from stacking
        // the previous products next to the new ones.
        productsLayout.removeAllViews();

        //check for products size
        if (products != null && products.size() > 0) {
            // A null or empty list skips this loop and hides the whole card at the end.
            for (int count = 0; count < products.size(); count++) {

                // Copied into a final local so that the click listener keeps this tile's index.
                final int position = count;
                // Inflated with no parent, so the params built below decide how the tile sits in
                // the row.
                View productLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.merchandise_image_product, null);

                //set layout proprety
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels. With one or two products, every tile gets 18 on the left
                // and right; with more, the first tile keeps 18 on the left and the rest get 25,
                // so four products give left margins 18, 25, 25, 25. Top and bottom are 5 in every
                // case.
                if (products.size() <= 2) {
                    layoutParams.rightMargin = 18;
                    layoutParams.bottomMargin = 5;
                    layoutParams.topMargin = 5;
                    layoutParams.leftMargin = 18;
                } else if (products.size() > 2 && position == 0) {
                    layoutParams.rightMargin = 18;
                    layoutParams.bottomMargin = 5;
                    layoutParams.topMargin = 5;
                    layoutParams.leftMargin = 18;
                } else if (products.size() > 2 && position > 0) {
                    layoutParams.rightMargin = 18;
                    layoutParams.bottomMargin = 5;
                    layoutParams.topMargin = 5;
                    layoutParams.leftMargin = 25;
                }

                //apply it
                productLayout.setLayoutParams(layoutParams);

                //bind views
                ImageView imgProduct = (ImageView) productLayout.findViewById(R.id.iv_product);
                TextView txtDiscountPercent = (TextView) productLayout.findViewById(R.id.txt_discount_percentage);
                // The plain discount view stays hidden; only the brand discount view below is
                // used.
                txtDiscountPercent.setVisibility(View.INVISIBLE);
                TextView txtBrandDiscountPercent = (TextView) productLayout.findViewById(R.id.txt_brand_discount_percentage);
                txtBrandDiscountPercent.setVisibility(View.VISIBLE);
                TextView txtProductName = (TextView) productLayout.findViewById(R.id.txt_product_name);
                TextView txtPrice = (TextView) productLayout.findViewById(R.id.txt_price);
                TextView txtOriginalPrice = (TextView) productLayout.findViewById(R.id.txt_original_price);
                RippleView rippleViewProduct = (RippleView) productLayout.findViewById(R.id.rippleView);
                CardView card_view = (CardView) productLayout.findViewById(R.id.card_view);

                //set Elevation
                if (TextUtils.isEmpty(this.card.getIsElevation()) || !this.card.getIsElevation().equalsIgnoreCase("TRUE")) {
                    // Elevation is removed unless the entity's flag is TRUE in any case; an empty
                    // or other value gives flat tiles.
                    card_view.setCardElevation(0);
                }

                //set on ripple click
                rippleViewProduct.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView rippleView) {
                        // The tile reports its first variant's id and its index in the list.
                        EventBus.getDefault().post(new ProductClickEvent(products.get(position).getVariantDetail().get(0).getId(), position));
                    }
                });

                //setting price and name
                String strPrice = products.get(count).getVariantDetail().get(0).getPrice();
                // Both prices come from the first variant; each product needs at least one
                // variant, because get(0) is used throughout the tile.
                String strOriginalPrice = products.get(count).getVariantDetail().get(0).getCost();

                //  attache prodct image from url to imageview
                try {
                    // Loaded with the application context and a placeholder drawable; a failure
                    // here is printed, and the rest of the tile is still filled.
                    ImageLoader.with(this.context.getApplicationContext())
                            .load(products.get(count).getHomeImage()).apply(new RequestOptions().placeholder(R.drawable.empty_state)).into(imgProduct);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                //set discount text and color
                if (products.get(count).getVariantDetail().get(0).getDiscountPercent() > DISCOUNT_ZERO) {

                    // The discount text is rendered as HTML.
                    txtBrandDiscountPercent.setText(Html.fromHtml(products.get(count).getVariantDetail().get(0).getDiscountPercentText()));

                    if (!TextUtils.isEmpty(products.get(count).getProductDetail().getOfferTagColor())) {

                        GradientDrawable offerTagBackground = (GradientDrawable) txtBrandDiscountPercent.getBackground();
                        // mutate gives this view its own drawable state, so recolouring the tag
                        // does not change other views that share the same background.
                        offerTagBackground.mutate();
                        offerTagBackground.setColor(Color.parseColor(products.get(count).getProductDetail().getOfferTagColor()));
                    }
                    txtBrandDiscountPercent.setVisibility(View.VISIBLE);

                } else {
                    // INVISIBLE keeps the tag's space in the layout, unlike GONE.
                    txtBrandDiscountPercent.setVisibility(View.INVISIBLE);
                }

                txtProductName.setText(products.get(count).getVariantDetail().get(0).getName());
                // Drops the last two characters of the price string and appends the rest to the
                // text already in the view, so "12345" shows as "123" after any text from the
                // layout; a string shorter than two characters throws.
                txtPrice.setText(txtPrice.getText().toString() + strPrice.substring(0, strPrice.length() - 2));
                txtOriginalPrice.setText(txtOriginalPrice.getText().toString() + strOriginalPrice.substring(0, strOriginalPrice.length() - 2));
                // The original price is struck through by OR-ing the strike flag into the existing
                // paint flags.
                txtOriginalPrice.setPaintFlags(txtOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                productsLayout.addView(productLayout);
            }
            // The card is shown only when at least one tile was added.
            cardLayout.setVisibility(View.VISIBLE);
        } else
            cardLayout.setVisibility(View.GONE);
    }

}
