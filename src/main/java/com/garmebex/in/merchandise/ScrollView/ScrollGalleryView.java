/*
 * Builds a vertical layout in code: a ViewPager filling the space above a horizontally scrolling
 * strip of thumbnails. addItems appends each item to the shared items list and adds a thumbnail
 * that jumps to that item's index when tapped. It then notifies the inner adapter, which reads the
 * same list to create pages on demand. Settings are chained builder-style, and the thumbnail size
 * must be set before addItems because it is applied only as thumbnails are made.
 */
package com.garmebex.in.merchandise.ScrollView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garmebex.in.common.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A gallery: the images one at a time (swipe between them) over a row of thumbnails (a tap shows
 * that image). With zoom enabled a tap on the shown image doubles it, and a second tap restores it.
 */
public class ScrollGalleryView extends LinearLayout {

    private final ViewPager pager;
    private final LinearLayout thumbnails;
    private final List<GalleryItem> items = new ArrayList<>();
    /**
     * Thumbnail side in dp; addItems converts it to pixels, so 100 at density 2.0 gives 200-pixel
     * squares.
     */
    private int thumbnailSize = 100;
    private boolean zoomEnabled;
    private FragmentManager fragmentManager;

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new ViewPager(context);
        // The pager gets a generated id because Android saves and restores a view's state only for
        // views that have ids.
        pager.setId(View.generateViewId());
        // A height of 0 with weight 1 lets the pager take whatever height the wrap-content
        // thumbnail strip leaves.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        thumbnails = new LinearLayout(context);
        scroll.addView(thumbnails);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pager.setAdapter(new ImagesAdapter());
    }

    /** The side of each thumbnail, in dp. */
    public ScrollGalleryView setThumbnailSize(int size) {
        thumbnailSize = size;
        return this;
    }

    public ScrollGalleryView setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        return this;
    }

    public ScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public ScrollGalleryView addItems(List<GalleryItem> newItems) {
        // Computed once per call from the current thumbnailSize, so thumbnails from earlier calls
        // keep their old size.
        int side = (int) (thumbnailSize * getResources().getDisplayMetrics().density);
        for (GalleryItem item : newItems) {
            // The index is taken before the add, so it equals the item's position in items; with 2
            // items already present, the next three get positions 2, 3 and 4.
            final int position = items.size();
            items.add(item);
            ImageView thumbnail = new ImageView(getContext());
            ImageLoader.with(getContext()).load(item.getSource().getUrl()).into(thumbnail);
            thumbnail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            thumbnails.addView(thumbnail, new LayoutParams(side, side));
        }
        // A single notify after the loop lets the pager pick up all the new pages at once.
        pager.getAdapter().notifyDataSetChanged();
        return this;
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    private class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the ImageView returned from instantiateItem, so identity is the
            // match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final ImageView image = new ImageView(getContext());
            ImageLoader.with(getContext()).load(items.get(position).getSource().getUrl()).into(image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // zoomEnabled is read at tap time, so changing it also affects pages that
                    // already exist.
                    if (zoomEnabled) {
                        // Any scale other than exactly 1 goes back to 1, and from 1 it doubles,
                        // around the view's default centre pivot.
                        float scale = image.getScaleX() == 1f ? 2f : 1f;
                        image.setScaleX(scale);
                        image.setScaleY(scale);
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
