/*
 * Describes one category block of the listing response: a name, a scroll value, its
 * CategoryProduct entries, and an optional testimonial marked by is_testimonial.
 */
package com.garmebex.in.merchandise.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductCategoryDatum implements Serializable
{

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("scroll")
    @Expose
    private String scroll;
    @SerializedName("category_products")
    @Expose
    private List<CategoryProduct> categoryProducts = null;
    /**
     * Boxed, so it is null rather than false when is_testimonial is absent; unboxing
     * getTestimonial() in a condition would then throw NullPointerException.
     */
    @SerializedName("is_testimonial")
    @Expose
    private Boolean isTestimonial;
    @SerializedName("testimonial_data")
    @Expose
    private Testimonial testimonialData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScroll() {
        return scroll;
    }

    public void setScroll(String scroll) {
        this.scroll = scroll;
    }

    public List<CategoryProduct> getCategoryProducts() {
        return categoryProducts;
    }

    public void setCategoryProducts(List<CategoryProduct> categoryProducts) {
        this.categoryProducts = categoryProducts;
    }

    /**
     * Gson binds by field, not by accessor, so these get/set names not matching isTestimonial have
     * no effect on parsing.
     */
    public Boolean getTestimonial() {
        return isTestimonial;
    }

    public void setTestimonial(Boolean testimonial) {
        isTestimonial = testimonial;
    }

    public Testimonial getTestimonialData() {
        return testimonialData;
    }

    public void setTestimonialData(Testimonial testimonialData) {
        this.testimonialData = testimonialData;
    }
}
