/*
 * Renders a food assurance card on the home screen from a HomeCardEntity, with a title, three
 * action labels and two images, hiding each view whose value is absent. bindView looks up the
 * child views, fills them and attaches a handler to the third action only. That handler branches
 * on the entity's description. When the description reads FOOD in any letter case, the package
 * detail string is parsed into a FoodAssuredCardItem and shown in a FoodAssuredDialog. Otherwise
 * the handler logs a click and opens DeepLinkingHandler with the third deep link.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.food.FoodAssuredDialog;
import com.garmebex.in.food.entity.FoodAssuredCardItem;
import com.garmebex.in.mobile.R;

import org.json.JSONObject;

public class FoodRyAssuranceProvider extends BaseCardProvider {

    /**
     * These fields are replaced on each bindView with the views of the card being bound.
     */
    ImageView imageOneView, imageTwoView;
    TextView titleView, actionOneView, actionTwoView, actionThreeView;

    @Override
    protected void initLayout() {
        // The base setup runs before this layout is chosen. The ids looked up in bindView must
        // exist in it.
        super.initLayout();
        setLayout(R.layout.food_ry_assurance_provider);
    }

    @Override
    public void bindView(View view, CardData cardData) {
        super.bindView(view, cardData);

        // A HomeCardEntity is required, and any other data type throws ClassCastException.
        final HomeCardEntity entity = (HomeCardEntity) getData();

        // Each bind logs a "viewed" event, so the same card may be counted more than once.
        AnalyticsTracker.trackEvent(getContext(), "Station_home_page_dynamic_card", "viewed", entity.getClassName());

        imageOneView = findView(view, R.id.img_one, ImageView.class);
        imageTwoView = findView(view, R.id.img_two, ImageView.class);
        titleView = findView(view, R.id.tv_title, TextView.class);
        actionOneView = findView(view, R.id.tv_action_one, TextView.class);
        actionTwoView = findView(view, R.id.tv_action_two, TextView.class);
        actionThreeView = findView(view, R.id.tv_action_three, TextView.class);

        // A present value is shown, and an absent one makes the view GONE. Color.parseColor needs
        // a string such as "#1B5E20" and throws IllegalArgumentException otherwise, which ends the
        // bind.
        if(CommonUtils.isNotNull((Object) entity.getTitle())){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(entity.getTitle()+"");
            if(CommonUtils.isNotNull((Object) entity.getTitleColor())){
                titleView.setTextColor(Color.parseColor(entity.getTitleColor()));
            }
        }else{
            titleView.setVisibility(View.GONE);
        }

        if(CommonUtils.isNotNull((Object) entity.getAction1Text())){
            actionOneView.setVisibility(View.VISIBLE);
            actionOneView.setText(entity.getAction1Text()+"");
            if(CommonUtils.isNotNull((Object) entity.getAction1Color())){
                actionOneView.setTextColor(Color.parseColor(entity.getAction1Color()));
            }
        }else{
            actionOneView.setVisibility(View.GONE);
        }

        if(CommonUtils.isNotNull((Object) entity.getAction2Text())){
            actionTwoView.setVisibility(View.VISIBLE);
            actionTwoView.setText(entity.getAction2Text()+"");
            if(CommonUtils.isNotNull((Object) entity.getAction2Color())){
                actionTwoView.setTextColor(Color.parseColor(entity.getAction2Color()));
            }
        }else{
            actionTwoView.setVisibility(View.GONE);
        }

        // The third action takes its label and color from the action3 fields. What its tap does is
        // decided by the description in the handler below.
        if(CommonUtils.isNotNull((Object) entity.getAction3Text())){
            actionThreeView.setVisibility(View.VISIBLE);
            actionThreeView.setText(entity.getAction3Text()+"");
            if(CommonUtils.isNotNull((Object) entity.getAction3Color())){
                actionThreeView.setTextColor(Color.parseColor(entity.getAction3Color()));
            }
        }else{
            actionThreeView.setVisibility(View.GONE);
        }

        if(CommonUtils.isNotNull((Object) entity.getImageOne())){
            imageOneView.setVisibility(View.VISIBLE);
            // A value containing "http" is fetched with Glide. Anything else is treated as a
            // drawable name.
            if(entity.getImageOne().contains("http")){
                // The bitmap arrives later, and the callback reads imageOneView at that time,
                // which is the view from the latest bind.
                ImageLoader.with(getContext()).asBitmap().load(entity.getImageOne()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imageOneView.setImageDrawable(new BitmapDrawable(getContext().getResources(), resource));
                    }
                });
            }else{
                // The name is trimmed before lookup, so " ic_shield " resolves the same as
                // "ic_shield".
                imageOneView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(),entity.getImageOne().trim().toString()) );
            }

        }else{
            imageOneView.setVisibility(View.GONE);
        }

        if(CommonUtils.isNotNull((Object) entity.getImageTwo())){
            imageTwoView.setVisibility(View.VISIBLE);

            if(entity.getImageTwo().contains("http")){
                ImageLoader.with(getContext()).asBitmap().load(entity.getImageTwo()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imageTwoView.setImageDrawable(new BitmapDrawable(getContext().getResources(), resource));
                    }
                });
            }else{
                // The second image is trimmed and resolved the same way as the first.
                imageTwoView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(),entity.getImageTwo().trim().toString()) );
            }

        }else{
            imageTwoView.setVisibility(View.GONE);
        }

        actionThreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Food cards open the assurance dialog, others follow the deep link
                if (CommonUtils.isNotNull((Object) entity.getDescription()) && entity.getDescription().equalsIgnoreCase("FOOD")) {
                    // The description doubles as a card type marker here: "food" and "Food" both
                    // match. A description that is absent or different falls through to the
                    // deep-link branch.
                    try {
                        String foodAssuredCardItem = entity.getPackageDetailData();
                        // Building a JSONObject first makes a string that is not a JSON object
                        // throw JSONException. The object is then serialised back to text and
                        // mapped by Gson onto FoodAssuredCardItem.
                        JSONObject jsonObject = new JSONObject(foodAssuredCardItem);
                        FoodAssuredCardItem foodAssuredItem = new Gson().fromJson(jsonObject.toString(), FoodAssuredCardItem.class);
                        // The dialog receives the card's title along with the parsed item, and it
                        // is shown at once without keeping a reference.
                        FoodAssuredDialog foodAssuredDialog = new FoodAssuredDialog(getContext(), foodAssuredItem, entity.getTitle());
                        foodAssuredDialog.show();

                    } catch (Exception ex) {

                        // A failure while parsing or building the dialog is only printed, so a bad
                        // payload leaves the tap with no visible effect.
                        ex.printStackTrace();

                    }
                } else {

                    // A non-food card needs a third deep link, and without one the tap does
                    // nothing. Only this branch logs a click event.
                    if(CommonUtils.isNotNull((Object) entity.getAction3Dplink())){

                        AnalyticsTracker.trackEvent(getContext(),"Station_home_page_assure","clicked","action three");

                        // DeepLinkingHandler is started explicitly, with the third deep link as
                        // the intent's data URI.
                        Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                        intent.setData(Uri.parse(entity.getAction3Dplink()));
                        getContext().startActivity(intent);

                    }

                }

            }
        });

    }
}
