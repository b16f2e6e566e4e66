/*
 * Shows a titled carousel of packages on the home screen, built from JSON stored on the card
 * entity. bindView logs a view event, finds the views, applies an optional title colour and parses
 * the package JSON with Gson. A non-empty package list goes to bindPackageSlider, which fills a
 * ViewPager and its circle indicator; otherwise the slider area is hidden. A tap on the card opens
 * the deep-link handler only when the entity has a non-empty card action.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.adapters.PackageSliderAdapter;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.mobile.R;
import com.garmebex.in.pnr.entities.PackageDetailEntity;
import com.garmebex.in.pnr.entities.PackageEntity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class CarouselCardProvider extends BaseCardProvider {

    private CardView cardView;

    /**
     * Set in initLayout and read by the click handler and the slider adapter, so it must be set
     * before bindView runs.
     */
    private Context context;
    private PackageDetailEntity packageDetail;
    private TextView titleText;
    private LinearLayout offerSliderLayout;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    int position = 0;

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.carousel_card_layout);
        this.context = getContext();


    }

    @Override
    public void bindView(View view, CardData holder) {
        super.bindView(view, holder);
        HomeCardEntity model = (HomeCardEntity) getData();

        AnalyticsTracker.sendEvent(getContext(), "personalised_dynamic_card", "viewed", model.getClassName());

        titleText = findView(view, R.id.title, FontTextView.class);
        cardView = findView(view, R.id.cardView, CardView.class);
        offerSliderLayout = findView(view, R.id.fl_offer_slider, LinearLayout.class);
        viewPager = findView(view, R.id.viewpager, ViewPager.class);
        pageIndicator = findView(view, R.id.indicator, CirclePageIndicator.class);

        // With clip-to-padding off, pages draw into the pager's padding, which lets neighbouring
        // packages show at the edges.
        viewPager.setClipToPadding(false);

        // The colour is applied only for a non-null, non-empty value, and Color.parseColor throws
        // IllegalArgumentException unless the text is a valid colour such as "#FF5722".
        if (model.getTitleColor() != null && !model.getTitleColor().equalsIgnoreCase("")) {
            titleText.setTextColor(Color.parseColor(model.getTitleColor().toString()));
        }

        // Gson returns null for a null or empty JSON string, and the check below treats that like
        // an empty package list.
        packageDetail = new Gson().fromJson(model.getPackageDetailData(), PackageDetailEntity.class);
        if (packageDetail != null && packageDetail.getPackages() != null && packageDetail.getPackages().size() > 0) {
            bindPackageSlider(packageDetail.getPackages(), model);
        } else {
            offerSliderLayout.setVisibility(View.GONE);
        }

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on a card without an action does nothing and logs no click.
                if (!TextUtils.isEmpty(model.getCardAction())) {
                    AnalyticsTracker.sendEvent(context, model.getClassName(), "Clicked", "Card");
                    Intent intent = new Intent(context, DeepLinkingHandler.class);
                    intent.setData(Uri.parse(model.getCardAction()));
                    context.startActivity(intent);
                }

            }
        });

    }


    public void bindPackageSlider(List<PackageEntity> packageList, HomeCardEntity model) {
        // The title is set only here, so a card without packages keeps the layout's own title text
        // and has its slider hidden.
        if (packageList != null && packageList.size() != 0) {
            offerSliderLayout.setVisibility(View.VISIBLE);
            titleText.setText(model.getTitle());
            viewPager.setAdapter(new PackageSliderAdapter(context, packageList));
            viewPager.setCurrentItem(0);
            // Attached after the adapter is set, so the indicator reads the new page count and
            // follows page changes.
            pageIndicator.setViewPager(viewPager);

        } else {
            offerSliderLayout.setVisibility(View.GONE);
        }
    }
}
