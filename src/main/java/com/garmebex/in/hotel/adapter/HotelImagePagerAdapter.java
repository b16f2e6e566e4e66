package com.garmebex.in.hotel.adapter;

import android.content.Context;

import com.garmebex.in.adapters.AdapterHotelGalleryImage;

import java.util.ArrayList;
import java.util.List;

/**
 * A short-stay hotel's pictures, one pager page each, as the hotel gallery shows them.
 */
public class HotelImagePagerAdapter extends AdapterHotelGalleryImage {

    public HotelImagePagerAdapter(Context context, List<String> images) {
        super(context, images == null ? new ArrayList<String>() : new ArrayList<>(images));
    }
}
