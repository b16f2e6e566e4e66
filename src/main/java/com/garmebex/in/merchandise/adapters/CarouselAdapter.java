/*
 * Feeds a ViewPager one page per image URL; each page is a new ImageView loaded through
 * ImageLoader, added to the container, and removed again when the pager drops it.
 */
package com.garmebex.in.merchandise.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garmebex.in.common.ImageLoader;

import java.util.List;

/**
 * A carousel of images, one page an image URL.
 */
public class CarouselAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<String> images;

    public CarouselAdapter(Activity activity, List<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages, so instantiateItem is never asked for a position in it.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        // CENTER_CROP fills the whole page and crops the image's overflow instead of letterboxing
        // it.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.with(activity).load(images.get(position)).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
