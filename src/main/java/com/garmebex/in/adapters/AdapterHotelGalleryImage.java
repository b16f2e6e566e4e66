/*
 * Pages through a list of image sources. Each page inflates a layout whose image view Glide fills
 * asynchronously, showing a loading drawable until the image arrives and a fallback drawable if
 * the load fails.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.garmebex.in.common.ProportionalImageView;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;

public class AdapterHotelGalleryImage extends PagerAdapter {
    Context _context;

    LayoutInflater mLayoutInflater;
    ArrayList<String> imageList;

    public AdapterHotelGalleryImage(Context context, ArrayList<String> list) {
        super();
        this._context = context;
        imageList = list;
        mLayoutInflater = LayoutInflater.from(_context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = mLayoutInflater.inflate(R.layout.imagetemple, container, false);
        if (view != null) {
            ProportionalImageView tview = (ProportionalImageView) view.findViewById(R.id.imageTemple);


            Glide.with(_context).load(imageList.get(position))
                    .placeholder(R.drawable.ic_loading).error(R.drawable.ic_image_nt_available)
                    .into(tview);


        }
        // The inflated view itself is returned as the page key. That is why isViewFromObject
        // compares by equality and destroyItem removes the object directly as a view.
        container.addView(view, 0);

        return view;


    }


    @Override
    public int getCount() {

        // The page count follows the list given to the constructor, which is kept without copying.
        return imageList.size();
    }


    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v.equals(obj);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


}
