package com.garmebex.in.temple;

import android.content.Context;

import com.garmebex.in.adapters.AdapterHotelGalleryImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture pager of a temple's or a hotel's details (the kind tells which): one page per picture, as the hotel
 * gallery shows them.
 */
public class ImagePagerAdapter extends AdapterHotelGalleryImage {

    private final String kind;

    public ImagePagerAdapter(Context context, List<String> images, String kind) {
        super(context, images == null ? new ArrayList<String>() : new ArrayList<>(images));
        this.kind = kind;
    }

    public String getKind() {
        return kind;
    }
}
