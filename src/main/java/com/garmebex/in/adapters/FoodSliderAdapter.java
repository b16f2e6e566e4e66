/*
 * Turns the slides of a food slider into view pager pages. For each page an ImageView is built,
 * filled through Glide from the slide's image URL and added to the pager. That view is the page's
 * key: isViewFromObject compares against it and destroyItem removes it. A tap logs an analytics
 * event and opens the slide's deep link through DeepLinkingHandler.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garmebex.in.DynamicHome.Entities.FoodSlider;
import com.garmebex.in.DynamicHome.Entities.Slider;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.GoogleAnalyticsConfig;

/** The food slider card's pages: one image per slide of the food slider answer; a tap opens the slide's deep link. */
public class FoodSliderAdapter extends PagerAdapter {

    private final Context mContext;
    private final FoodSlider foodSlider;

    public FoodSliderAdapter(Context context, FoodSlider foodSlider) {
        mContext = context;
        this.foodSlider = foodSlider;
    }

    @Override
    public int getCount() {
        // The slider list is read on every call, so the page count follows it; under the
        // PagerAdapter contract, a change to that list must be followed by notifyDataSetChanged.
        return foodSlider.getSliders().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final Slider slide = foodSlider.getSliders().get(position);
        ImageView img = new ImageView(mContext);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Glide.with(mContext).load(slide.getImageUrl()).into(img);
        container.addView(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label carries the zero-based page index, so the third slide logs "slider
                // card position 2".
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(mContext, "Food slider", "clicked", "slider card position " + position);

                Intent intent = new Intent(mContext, DeepLinkingHandler.class);
                intent.setData(Uri.parse(slide.getDeeplink()));
                mContext.startActivity(intent);
            }
        });
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
