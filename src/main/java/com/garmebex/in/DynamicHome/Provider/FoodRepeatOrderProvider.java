/*
 * Renders a food card on the home screen from a HomeCardEntity, filling a title, a subtitle, two
 * action labels and two images, and hiding each view whose value is absent. initLayout picks the
 * layout. bindView then looks up the child views, stores them in fields, fills them and wires the
 * first action's click. That click stores the entity's package detail data in the
 * FoodFacilityManager singleton and then opens DeepLinkingHandler with the first deep link. A
 * DismissLoader event delivered through EventBus closes the progress dialog if one is showing.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.app.ProgressDialog;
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
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.food.foodretrofitentity.DismissLoader;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.mobile.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoodRepeatOrderProvider extends BaseCardProvider {

    /**
     * These views are looked up again and overwritten on every bindView, so they always refer to
     * the most recently bound card view.
     */
    ImageView imageOneView, imageTwoView;
    TextView titleView, subtitleView, actionOneView, actionThreeView;

    /**
     * dismissProgress closes this dialog. The field stays null until something assigns it, and
     * dismissProgress allows for that.
     */
    ProgressDialog progressDialog;

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.food_repeat_order_provider);
    }

    @Override
    public void bindView(View view, CardData cardData) {
        super.bindView(view, cardData);

        // The card data is cast to HomeCardEntity, so data of any other type throws
        // ClassCastException here.
        final HomeCardEntity entity = (HomeCardEntity) getData();

        // A "viewed" event is logged on every bind, labelled with the entity's class name, so a
        // card that is bound again is counted again.
        AnalyticsTracker.trackEvent(getContext(), "Station_home_page_dynamic_card", "viewed", entity.getClassName());

        imageOneView = findView(view, R.id.img_one, ImageView.class);
        imageTwoView = findView(view, R.id.img_two, ImageView.class);
        titleView = findView(view, R.id.tv_title, TextView.class);
        subtitleView = findView(view, R.id.tv_sub_title, TextView.class);
        actionOneView = findView(view, R.id.tv_action_one, TextView.class);
        actionThreeView = findView(view, R.id.action3_text, TextView.class);

        // Each text block follows one pattern: it is shown with its text when present, otherwise
        // set to GONE so it takes no space. Color.parseColor accepts values such as "#FF5722" or
        // "#80FF5722" and throws IllegalArgumentException for anything else, which ends the rest
        // of this bind.
        if(CommonUtils.isNotNull((Object) entity.getTitle())){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(entity.getTitle()+"");
            if(CommonUtils.isNotNull((Object) entity.getTitleColor())){
                titleView.setTextColor(Color.parseColor(entity.getTitleColor()));
            }
        }else{
            titleView.setVisibility(View.GONE);
        }

        if(CommonUtils.isNotNull((Object) entity.getSubTitle())){
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(entity.getSubTitle()+"");
            if(CommonUtils.isNotNull((Object) entity.getSubtitleColor())){
                subtitleView.setTextColor(Color.parseColor(entity.getSubtitleColor()));
            }
        }else{
            subtitleView.setVisibility(View.GONE);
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
            // A value containing "http" anywhere, such as a web address, is loaded remotely. Any
            // other value, such as "ic_meal", is treated as a drawable name and passed to
            // DrawableResolver to get a resource id.
            if(entity.getImageOne().contains("http")){
                // Glide delivers the bitmap later, on the main thread. The callback reads the
                // imageOneView field at that moment, so it draws into whichever view the latest
                // bind stored.
                ImageLoader.with(getContext()).asBitmap().load(entity.getImageOne()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imageOneView.setImageDrawable(new BitmapDrawable(getContext().getResources(), resource));
                    }
                });
            }else{
                // The foreground drawable is cleared so that a bitmap loaded earlier cannot cover
                // the background resource set next.
                imageOneView.setImageDrawable(null);
                imageOneView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(),entity.getImageOne().toString()) );
            }

        }else{
            imageOneView.setVisibility(View.GONE);
        }

        if(CommonUtils.isNotNull((Object) entity.getImageTwo())){
            imageTwoView.setVisibility(View.VISIBLE);
            // The second image uses the same choice between a remote load and a named resource as
            // the first.
            if(entity.getImageTwo().contains("http")){
                ImageLoader.with(getContext()).asBitmap().load(entity.getImageTwo()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imageTwoView.setImageDrawable(new BitmapDrawable(getContext().getResources(), resource));
                    }
                });
            }else{
                imageTwoView.setImageDrawable(null);
                imageTwoView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(),entity.getImageTwo().toString()) );
            }

        }else{
            imageTwoView.setVisibility(View.GONE);
        }

        actionOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored when there is no first deep link or no network is available.
                if(CommonUtils.isNotNull((Object) entity.getAction1Dplink()) && CommonUtils.isNetworkAvailable(getContext())){
                    AnalyticsTracker.trackEvent(getContext(),"Station_home_page_repeat_order","clicked","action one");

                    // Package details are placed in the FoodFacilityManager singleton before the
                    // activity starts. When the entity has none, whatever value was stored before
                    // stays in place.
                    if(CommonUtils.isNotNull((Object) entity.getPackageDetailData())){
                        FoodFacilityManager.getInstance().setPackageDetailData(entity.getPackageDetailData());
                    }

                    // DeepLinkingHandler is started explicitly, with the deep link string parsed
                    // into the intent's data URI.
                    Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                    intent.setData(Uri.parse(entity.getAction1Dplink()));
                    getContext().startActivity(intent);
                }
            }
        });
    }

    private void dismissProgress() {
        // Both checks are needed: the dialog may never have been created, or it may already be
        // closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * EventBus calls this on the main thread whenever a DismissLoader is posted, and that is the
     * thread where dialogs must be handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DismissLoader dismissLoader) {
        dismissProgress();
    }
}
