/*
 * Wraps one ImageSource whose URL ScrollGalleryView loads both as a pager page and as a thumbnail;
 * the private constructor leaves the static from factory as the only way to build one.
 */
package com.garmebex.in.merchandise.ScrollView;

import com.garmebex.in.merchandise.utils.ImageSource;

/** One image of a ScrollGalleryView. */
public class GalleryItem {

    private final ImageSource source;

    private GalleryItem(ImageSource source) {
        this.source = source;
    }

    public static GalleryItem from(ImageSource source) {
        return new GalleryItem(source);
    }

    public ImageSource getSource() {
        return source;
    }
}
