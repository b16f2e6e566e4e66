/*
 * Feeds a GridView with images from an array of drawable resource ids; each cell is an ImageView
 * that fits its picture inside the cell.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/** A grid of pictures from the app's drawables (the food partners' logos). */
public class ImageAdapter extends BaseAdapter {

    private final Context context;
    private final Integer[] images;

    public ImageAdapter(Context context, Integer[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply the positions, because the array holds no ids of its own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView; otherwise a new one is built.
        // Layout params, scale type and image are set on every call, so a reused cell never keeps
        // an earlier picture.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 160));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageResource(images[position]);
        return image;
    }
}
