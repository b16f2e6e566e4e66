package com.garmebex.in.merchandise.utils;

/** Where a gallery image comes from: its URL. */
public class ImageSource {

    private final String url;

    public ImageSource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
