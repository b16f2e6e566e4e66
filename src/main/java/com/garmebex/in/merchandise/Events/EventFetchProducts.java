/*
 * Bundles the data from one product-listing fetch into a single object: categories, slider images
 * and their deeplinks, addresses, indexed products, brands, dynamic sections, a pin and point
 * settings. Everything is set once in the constructor and only read afterwards through getters,
 * since the class has no setters.
 */
package com.garmebex.in.merchandise.Events;

import com.garmebex.in.merchandise.entities.AddressDetails;
import com.garmebex.in.merchandise.entities.BrandArray;
import com.garmebex.in.merchandise.entities.DynamicDatum;
import com.garmebex.in.merchandise.entities.IndexingData;
import com.garmebex.in.merchandise.entities.ProductCategoryDatum;

import java.io.Serializable;
import java.util.ArrayList;

public class EventFetchProducts implements Serializable {

    private ArrayList<String> mSliderImages;
    private ArrayList<String> mSliderImagesDeeplink;
    private ArrayList<AddressDetails> mAddressList = null;
    private ArrayList<ProductCategoryDatum> mCategoryList = null;
    private String mPin;
    private boolean isSlider;
    private boolean isEasyReturn;
    private ArrayList<IndexingData> mIndexingProducts;
    private ArrayList<BrandArray> brandArray;
    private ArrayList<DynamicDatum> dynamicData;
    /**
     * pointApplied and userPoint are held independently; nothing here ties the flag to the point
     * count.
     */
    private boolean pointApplied;
    private int userPoint;


    /**
     * Arguments follow a different order from the fields: the category list comes first and
     * userPoint precedes pointApplied, so callers must match this signature, not the field layout.
     */
    public EventFetchProducts(ArrayList<ProductCategoryDatum> mCategoryList, ArrayList<String> mSliderImages, String mPin, boolean isSlider,
                              ArrayList<AddressDetails> mAddressList, boolean isEasyReturn, ArrayList<String> mSliderImagesDeeplink,
                              ArrayList<IndexingData> mIndexingProducts, ArrayList<BrandArray> brandArray,
                              ArrayList<DynamicDatum> dynamicData, int userPoint, boolean pointApplied) {
        // Each list is stored as the caller's reference without copying, so later changes the
        // caller makes to those lists show through the getters.
        this.mSliderImages = mSliderImages;
        this.mPin = mPin;
        this.isSlider = isSlider;
        this.mAddressList = mAddressList;
        this.mCategoryList = mCategoryList;
        this.isEasyReturn = isEasyReturn;
        this.mSliderImagesDeeplink = mSliderImagesDeeplink;
        this.mIndexingProducts = mIndexingProducts;
        this.brandArray = brandArray;
        this.dynamicData = dynamicData;
        this.pointApplied = pointApplied;
        this.userPoint = userPoint;
    }


    public ArrayList<String> getmSliderImages() {
        return mSliderImages;
    }


    /**
     * Returns the pin passed to the constructor, under a getter name that differs from the field
     * name mPin.
     */
    public String getSessionPin() {
        return mPin;
    }


    public boolean isSlider() {
        return isSlider;
    }


    public ArrayList<AddressDetails> getAddressList() {
        return mAddressList;
    }


    public ArrayList<ProductCategoryDatum> getCategoryList() {
        return mCategoryList;
    }


    public boolean isEasyReturn() {
        return isEasyReturn;
    }


    public ArrayList<String> getmSliderImagesDeeplink() {
        return mSliderImagesDeeplink;
    }

    public ArrayList<IndexingData> getmIndexingProducts() {
        return mIndexingProducts;
    }


    public ArrayList<BrandArray> getBrandArray() {
        return brandArray;
    }

    public ArrayList<DynamicDatum> getDynamicData() {
        return dynamicData;
    }

    public boolean isPointApplied() {
        return pointApplied;
    }

    public int getUserPoint() {
        return userPoint;
    }
}
