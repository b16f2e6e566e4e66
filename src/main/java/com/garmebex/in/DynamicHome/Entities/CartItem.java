/*
 * Holds one cart line as read or written by Gson, where each @SerializedName gives the JSON key
 * for its field, so price_cart fills priceCart. All numbers are boxed, so a key missing from the
 * JSON leaves its field null, and unboxing that getter into an int throws NullPointerException.
 */
package com.garmebex.in.DynamicHome.Entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartItem implements Serializable {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("price")
    private Integer price;

    /**
     * Read from a key separate from price, and nothing here links the two values.
     */
    @Expose
    @SerializedName("price_cart")
    private Integer priceCart;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("type")
    private Integer type;

    @Expose
    @SerializedName("recommendation_content")
    private String recommendationContent;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getPriceCart() {
        return priceCart;
    }

    public void setPriceCart(Integer priceCart) {
        this.priceCart = priceCart;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getRecommendationContent() {
        return recommendationContent;
    }

    public void setRecommendationContent(String recommendationContent) {
        this.recommendationContent = recommendationContent;
    }
}
