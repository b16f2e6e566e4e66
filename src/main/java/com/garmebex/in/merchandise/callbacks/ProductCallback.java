/*
 * Maps the store's product-detail answer onto events, treating an answer without products as a
 * failure.
 */
package com.garmebex.in.merchandise.callbacks;

import com.garmebex.in.merchandise.entities.ProductDetails;
import com.garmebex.in.merchandise.events.ProductsErrorEvent;
import com.garmebex.in.merchandise.events.ProductsLoadedEvent;
import com.garmebex.in.retrofit.ApiCallback;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Posts the product details the store gives (ProductsLoadedEvent) or why not (ProductsErrorEvent). */
public class ProductCallback extends StoreCallback<ProductCallback.Answer> implements ApiCallback<ProductCallback.Answer> {

    @Override
    Object success(Answer answer) {
        // A null or empty products list counts as a failure with the word "other", the same word
        // errorOf gives for unreadable answers.
        return answer.products == null || answer.products.isEmpty() ? failure("other") : new ProductsLoadedEvent(answer.products);
    }

    @Override
    Object failure(String message) {
        return new ProductsErrorEvent(message);
    }

    /** The store's answer: the products asked for. */
    public static class Answer {
        /**
         * Gson fills this from the answer's products field.
         */
        @SerializedName("products")
        @Expose
        List<ProductDetails> products;
    }
}
