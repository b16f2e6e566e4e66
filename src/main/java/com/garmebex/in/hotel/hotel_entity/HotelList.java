/*
 * Describes one element of the hotel_list array in HotelListEntity, mapped from JSON by Gson
 * through @SerializedName keys. Besides hotel data such as name, addresses, star, rating, prices,
 * check-in, check-out and temples, it carries display values (colours, texts, image URLs, a
 * deeplink) and nested ShowStationCard and ShowTempleDistance objects. Each accessor reads or
 * writes its field directly with no conversion. Gson fills fields by reflection, so the field
 * names and @SerializedName keys, not the accessors, decide the JSON mapping.
 */
package com.garmebex.in.hotel.hotel_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HotelList implements Serializable
 {


 @SerializedName("card_background_color")
 private String cardBackgroundColor;


@SerializedName("action_text_color")
private String eventActionTextColor;



@SerializedName("action_text")
private String actionText;


@SerializedName("deeplink")
private String deeplink;


 @SerializedName("main_image_url")
 @Expose
 private String mainImageUrl;

 /**
  * The price values price_after_discount, discount, hotel_price and price are stored as received;
  * the class computes nothing from them, so for example priceAfterDiscount is not derived from
  * price minus discount.
  */
 @SerializedName("price_after_discount")
 @Expose
 private Double priceAfterDiscount;

 @SerializedName("discount")
 @Expose
 private Double discount;

 /**
  * The JSON key here is hotel, distinct from hotel_code, which maps to hotelCode below; the two
  * are read independently and nothing keeps them equal.
  */
 @SerializedName("hotel")
 @Expose
 private String hotelCodeGetPrice;

 @SerializedName("hotel_price")
 @Expose
 private Double hotel_price;


 /**
  * Boxed Booleans such as revised_price and free_cancellation have three states: true, false, or
  * null when the key was absent.
  */
 @SerializedName("revised_price")
 @Expose
 private Boolean revised_price;

 @SerializedName("free_cancellation")
 @Expose
 private Boolean free_cancellation;

 @SerializedName("short_desc")
 private String shortDescription;

 @SerializedName("title")
 private String title;

 @SerializedName("title_color")
 private String title_color;

 @SerializedName("short_desc_color")
 private String short_desc_color;

 @SerializedName("thumbnail")
 private String thumbnailUrl;




  @SerializedName("name")
 @Expose
 private String name;
 @SerializedName("text")
 @Expose
 private String text;
 @SerializedName("address1")
 @Expose
 private String address1;
 @SerializedName("address2")
 @Expose
 private String address2;
 /**
  * vendorId, star and ad are primitives, so a key missing from the JSON leaves 0 or false, whereas
  * the boxed fields stay null.
  */
 @SerializedName("vendor_id")
 @Expose
 private int vendorId;
 @SerializedName("src")
 @Expose
 private String src;
 @SerializedName("star")
 @Expose
 private int star;
 @SerializedName("ad")
 @Expose
 private boolean ad;
 /**
  * Rating arrives as a String while star is an int; parse it before doing arithmetic, and expect
  * null when the key is absent.
  */
 @SerializedName("rating")
 @Expose
 private String rating;
 @SerializedName("review_count")
 @Expose
 private Integer review_count;
 @SerializedName("location")
 @Expose
 private String location;
 @SerializedName("imagepath")
 @Expose
 private String imagepath;
 /**
  * checkin and checkout are kept as raw strings; no date format is parsed or checked here.
  */
 @SerializedName("checkin")
 @Expose
 private String checkin;
 @SerializedName("checkout")
 @Expose
 private String checkout;
 @SerializedName("area")
 @Expose
 private String area;

 @SerializedName("price")
 @Expose
 private Double price;


 @SerializedName("hotel_code")
 @Expose
 private String hotelCode;
 @SerializedName("show_discount")
 @Expose
 private Boolean showDiscount;

 /**
  * setTemples stores the given list reference and getTemples returns that same list, so changes
  * made by a caller show up in this object.
  */
 @SerializedName("temples")
 @Expose
 private List<Temple> temples;



 @SerializedName("timeout")
 @Expose
 private Boolean timeout;

 public Boolean getFree_cancellation() {
  return free_cancellation;
 }

 public void setFree_cancellation(Boolean free_cancellation) {
  this.free_cancellation = free_cancellation;
 }

 public ShowStationCard getShow_station_card() {
  return show_station_card;
 }

 public void setShow_station_card(ShowStationCard show_station_card) {
  this.show_station_card = show_station_card;
 }

 /**
  * Declared after its accessors; the position has no effect, because Gson and Java resolve fields
  * by name, not by order.
  */
 @SerializedName("show_station_card")
 @Expose
 private ShowStationCard show_station_card;


 /**
  * Nested object under show_temple_distance; it is null when the key is absent, so callers reading
  * its colours or distance need a null check.
  */
 @SerializedName("show_temple_distance")
 @Expose
private ShowTempleDistance showTempleDistance;

 public String getTitle_color() {
  return title_color;
 }

 public void setTitle_color(String title_color) {
  this.title_color = title_color;
 }

 public String getShort_desc_color() {
  return short_desc_color;
 }

 public void setShort_desc_color(String short_desc_color) {
  this.short_desc_color = short_desc_color;
 }

 public String getShortDescription() {
  return shortDescription;
 }

 public void setShortDescription(String shortDescription) {
  this.shortDescription = shortDescription;
 }

 public String getActionText() {
  return actionText;
 }

 public void setActionText(String actionText) {
  this.actionText = actionText;
 }

 public String getThumbnailUrl() {
  return thumbnailUrl;
 }

 public void setThumbnailUrl(String thumbnailUrl) {
  this.thumbnailUrl = thumbnailUrl;
 }

 public String getDeeplink() {
  return deeplink;
 }

 public void setDeeplink(String deeplink) {
  this.deeplink = deeplink;
 }

 public String getCardBackgroundColor() {
  return cardBackgroundColor;
 }

 public void setCardBackgroundColor(String cardBackgroundColor) {
  this.cardBackgroundColor = cardBackgroundColor;
 }

 public String getEventActionTextColor() {
  return eventActionTextColor;
 }

 public void setEventActionTextColor(String eventActionTextColor) {
  this.eventActionTextColor = eventActionTextColor;
 }

 public String getHotelCodeGetPrice() {
  return hotelCodeGetPrice;
 }

 public void setHotelCodeGetPrice(String hotelCodeGetPrice) {
  this.hotelCodeGetPrice = hotelCodeGetPrice;
 }

 public Double getDiscount() {
  return discount;
 }

 public void setDiscount(Double discount) {
  this.discount = discount;
 }

 public Boolean getRevised_price() {
  return revised_price;
 }

 public void setRevised_price(Boolean revised_price) {
  this.revised_price = revised_price;
 }


 public Double getHotel_price() {
  return hotel_price;
 }

 public void setHotel_price(Double hotel_price) {
  this.hotel_price = hotel_price;
 }

 public Boolean getTimeout() {
  return timeout;
 }

 public void setTimeout(Boolean timeout) {
  this.timeout = timeout;
 }

 public List<Temple> getTemples() {
  return temples;
 }

 public void setTemples(List<Temple> temples) {
  this.temples = temples;
 }

 public ShowTempleDistance getShowTempleDistance() {
  return showTempleDistance;
 }

 public void setShowTempleDistance(ShowTempleDistance showTempleDistance) {
  this.showTempleDistance = showTempleDistance;
 }

 public String getAddress1() {
  return address1;
 }

 public void setAddress1(String address1) {
  this.address1 = address1;
 }

 public String getAddress2() {
  return address2;
 }

 public void setAddress2(String address2) {
  this.address2 = address2;
 }



 public Integer getReview_count() {
  return review_count;
 }

 public void setReview_count(Integer review_count) {
  this.review_count = review_count;
 }

 public Boolean getShowDiscount() {
  return showDiscount;
 }

 public void setShowDiscount(Boolean showDiscount) {
  this.showDiscount = showDiscount;
 }

 public String getHotelCode() {
  return hotelCode;
 }

 public void setHotelCode(String hotelCode) {
  this.hotelCode = hotelCode;
 }

 public Double getPrice() {
  return price;
 }

 public void setPrice(Double price) {
  this.price = price;
 }

 public String getArea() {
  return area;
 }

 public void setArea(String area) {
  this.area = area;
 }

 public String getCheckin() {
  return checkin;
 }

 public void setCheckin(String checkin) {
  this.checkin = checkin;
 }

 public String getCheckout() {
  return checkout;
 }

 public void setCheckout(String checkout) {
  this.checkout = checkout;
 }

 public String getImagepath() {
  return imagepath;
 }

 public void setImagepath(String imagepath) {
  this.imagepath = imagepath;
 }

 public String getLocation() {
  return location;
 }

 public void setLocation(String location) {
  this.location = location;
 }

 public String getName() {
  return name;
 }

 public void setName(String name) {
  this.name = name;
 }

 public String getRating() {
  return rating;
 }

 public void setRating(String rating) {
  this.rating = rating;
 }

 public int getStar() {
  return star;
 }

 public void setStar(int star) {
  this.star = star;
 }

 public int getVendorId() {
  return vendorId;
 }

 public void setVendorId(int vendorId) {
  this.vendorId = vendorId;
 }

 /**
  * Named getAd rather than isAd; callers use this name to read the primitive ad flag, which is
  * false when the key was missing.
  */
 public boolean getAd() {
  return ad;
 }

 public void setAd(boolean ad) {
  this.ad = ad;
 }

 public String getTitle() {
  return title;
 }

 public void setTitle(String title) {
  this.title = title;
 }

 public String getText() {
  return text;
 }

 public void setText(String text) {
  this.text = text;
 }

 public String getMainImageUrl() {
  return mainImageUrl;
 }

 public void setMainImageUrl(String mainImageUrl) {
  this.mainImageUrl = mainImageUrl;
 }

 public Double getPriceAfterDiscount() {
  return priceAfterDiscount;
 }

 public void setPriceAfterDiscount(Double priceAfterDiscount) {
  this.priceAfterDiscount = priceAfterDiscount;
 }

 public String getSrc() {
  return src;
 }

 public void setSrc(String src) {
  this.src = src;
 }
}
