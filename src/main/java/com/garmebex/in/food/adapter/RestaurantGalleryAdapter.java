/*
 * Supplies a pager with one page per URL in the list. Each page is a new center-cropped ImageView
 * that Glide fills from its URL. The view is added to the container when the page is created and
 * removed when it is destroyed, and it doubles as the key object the pager later matches against
 * views.
 */
package com.garmebex.in.food.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/** A restaurant's photos, one a page. */
public class RestaurantGalleryAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> imageUrls;

    public RestaurantGalleryAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so no page is ever requested from it.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The position indexes straight into the URL list, so page order is list order.
        Glide.with(context).load(imageUrls.get(position)).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem, so removing it undoes exactly
        // what that method added.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
