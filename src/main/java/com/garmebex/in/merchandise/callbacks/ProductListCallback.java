/*
 * Turns a parsed listing into the event the landing screen reads, deciding by the listing's own
 * success flag.
 */
package com.garmebex.in.merchandise.callbacks;

import com.garmebex.in.merchandise.Events.EventFetchProducts;
import com.garmebex.in.merchandise.cart.MerchandiseCartManager;
import com.garmebex.in.merchandise.entities.ProductList;
import com.garmebex.in.merchandise.events.ProductsErrorEvent;
import com.garmebex.in.retrofit.ApiCallback;

/**
 * Posts the store's listing as one EventFetchProducts, keeping its pin code as the cart's, or why
 * not (ProductsErrorEvent).
 */
public class ProductListCallback extends StoreCallback<ProductList> implements ApiCallback<ProductList> {

    @Override
    Object success(ProductList list) {
        // Boolean.TRUE.equals treats a missing success flag as a refusal instead of failing on
        // unboxing.
        if (!Boolean.TRUE.equals(list.getSuccess())) {
            // A refusal without a message falls back to "other", which the landing screen shows as
            // a technical problem.
            return failure(list.getMessage() != null ? list.getMessage() : "other");
        }
        // Stored before the event is built, so subscribers already see it in
        // MerchandiseCartManager; setPinCode turns null into an empty string.
        MerchandiseCartManager.setPinCode(list.getPincode());
        return new EventFetchProducts(list.getCategoryData(), list.getSliderImages(), list.getPincode(), list.isSlider(),
                list.getAddress(), list.isEasyReturn(), list.getSliderImagesDeeplink(), list.getIndexingProducts(), list.getBrandArray(),
                list.getDynamicData(), list.getUserPoint(), list.isPricePointFlag());
    }

    @Override
    Object failure(String message) {
        return new ProductsErrorEvent(message);
    }
}
