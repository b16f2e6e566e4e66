/*
 * Holds four lists of strings, three named for image densities and one for deep links. Nothing
 * here ties their lengths or their orders together.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class HomePageSliderEntity implements Serializable{

   ArrayList<String> ImageUrlMdpi;
    ArrayList<String> ImageUrlHdpi;
    ArrayList<String> ImageUrlXhdpi;
    ArrayList<String> DeepLinkUrl;

    /**
     * Starts every list empty, so a fresh instance returns non-null lists. A setter can still
     * replace any list with null or with the caller's own list, which is then shared.
     */
    public HomePageSliderEntity() {
        ImageUrlMdpi = new ArrayList<>();
        DeepLinkUrl = new ArrayList<>();
        ImageUrlHdpi = new ArrayList<>();
        ImageUrlXhdpi = new ArrayList<>();
    }

    public ArrayList<String> getImageUrlMdpi() {
        return ImageUrlMdpi;
    }

    public void setImageUrlMdpi(ArrayList<String> imageUrlMdpi) {
        ImageUrlMdpi = imageUrlMdpi;
    }

    public ArrayList<String> getImageUrlHdpi() {
        return ImageUrlHdpi;
    }

    public void setImageUrlHdpi(ArrayList<String> imageUrlHdpi) {
        ImageUrlHdpi = imageUrlHdpi;
    }

    public ArrayList<String> getImageUrlXhdpi() {
        return ImageUrlXhdpi;
    }

    public void setImageUrlXhdpi(ArrayList<String> imageUrlXhdpi) {
        ImageUrlXhdpi = imageUrlXhdpi;
    }

    public ArrayList<String> getDeepLinkUrl() {
        return DeepLinkUrl;
    }

    public void setDeepLinkUrl(ArrayList<String> deepLinkUrl) {
        DeepLinkUrl = deepLinkUrl;
    }
}
