/*
 * Renders a recommendation card with a header, an optional background image, and one row per cart
 * item parsed from the entity's package-detail JSON. bindView applies the header and background,
 * decodes the JSON with Gson into a FoodRecommItemEntity, clears the item container, and inflates
 * one row for each item. Each row shows the item name and a details line built from two string
 * resources around the item's recommendation content. A tap on the row toggles the details between
 * full length and two lines, and the row's tag holds that state.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.FoodRecommItemEntity;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.mobile.R;

public class FoodOurRecommendationCard  extends BaseCardProvider {

    private TextView titleView;
    private ImageView backgroundView;
    private LayoutInflater inflater;
    private LinearLayout itemsLayout;

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.food_our_recommendation_card);
    }

    @Override
    public void bindView(View cardView, CardData data) {
        super.bindView(cardView, data);
        final HomeCardEntity entity = (HomeCardEntity) getData();

        AnalyticsTracker.trackEvent(getContext(),"Station_home_page_dynamic_card","viewed",entity.getClassName());

        itemsLayout = findView(cardView, R.id.ll_main, LinearLayout.class);
        titleView = findView(cardView, R.id.tv_header, TextView.class);
        backgroundView = findView(cardView, R.id.img_background, ImageView.class);

        // An empty title hides the header, and the title color is applied only when one is given.
        if(CommonUtils.isNotEmpty((Object) entity.getTitle())){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(""+entity.getTitle());
            if(CommonUtils.isNotEmpty((Object) entity.getTitleColor())){
                titleView.setTextColor(Color.parseColor(entity.getTitleColor()));
            }
        } else{
            titleView.setVisibility(View.GONE);
        }
        // With no background value, the view's visibility is left as the layout or an earlier bind
        // set it.
        if(CommonUtils.isNotEmpty((Object) entity.getBackgroundImage())){
            backgroundView.setVisibility(View.VISIBLE);
            // A reference containing "http" is loaded as a bitmap into the image drawable once it
            // arrives.
            if(entity.getBackgroundImage().contains("http")){
                ImageLoader.with(getContext()).asBitmap().load(entity.getBackgroundImage()).into(new SimpleTarget<Bitmap>(){

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        backgroundView.setImageDrawable(new BitmapDrawable(getContext().getResources(),resource));
                    }
                });
            } else{
                // The image drawable is cleared first so an earlier bitmap on this view does not
                // cover the resource set as the background.
                backgroundView.setImageDrawable(null);
                backgroundView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(),entity.getBackgroundImage().toString()));
            }
        }

        String details = entity.getPackageDetailData();
        Gson gson = new Gson();
        // Gson returns null for null or empty input, so the null check covers a missing details
        // string. When there are no items, removeAllViews is not called and rows from an earlier
        // bind stay in place.
        FoodRecommItemEntity data1 = gson.fromJson(details, FoodRecommItemEntity.class);
        if(data1!=null && data1.getCartItems() != null && data1.getCartItems().size() > 0) {
            itemsLayout.removeAllViews();
            for (int i = 0; i < data1.getCartItems().size(); i++) {

                // Each row is inflated with attachToRoot false and then added explicitly, so it
                // gets layout params from itemsLayout without being added twice.
                inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View addView = inflater.inflate(R.layout.food_our_recomm_item, itemsLayout, false);
                itemsLayout.addView(addView);
                TextView itemTitle = (TextView)addView.findViewById(R.id.tv_item_title);
                TextView details_1 = (TextView) addView.findViewById(R.id.tv_item_details);
                // A null item leaves its row with the layout's default text and no click listener.
                if(data1.getCartItems().get(i) != null) {
                    if (CommonUtils.isNotEmpty((Object) data1.getCartItems().get(i).getName())) {
                        itemTitle.setText("" + data1.getCartItems().get(i).getName());
                    }
                    if (CommonUtils.isNotEmpty((Object) data1.getCartItems().get(i).getRecommendationContent())) {
                        // The details read as: first string resource, a space, the item's content,
                        // a space, then the second string resource.
                        details_1.setText(getContext().getString(R.string.str_66) + " "+ data1.getCartItems().get(i).getRecommendationContent()+ " "+getContext().getString(R.string.str_99));
                    }

                    // The tag holds whether the item details are expanded
                    addView.setTag(false);
                    addView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView tv_item_details = (TextView) v.findViewById(R.id.tv_item_details);
                            // The tag starts as false, so the first tap removes the line limit and
                            // the second tap returns to two lines ending in an ellipsis. Before
                            // any tap, the line limit comes from the item layout.
                            boolean visible = ((boolean) v.getTag());
                            if (!visible) {
                                tv_item_details.setMaxLines(Integer.MAX_VALUE);
                                v.setTag(true);
                            } else {
                                tv_item_details.setMaxLines(2);
                                tv_item_details.setEllipsize(TextUtils.TruncateAt.END);
                                v.setTag(false);
                            }
                        }
                    });
                }
            }
        }
    }
}
