/*
 * Gson model of one home-screen card sent by the server: each field is filled from the JSON key in
 * its @SerializedName, and @Expose marks it for a Gson built to skip unexposed fields. Nothing in
 * the class sets a field, so a card is read-only once parsed. An absent key leaves an object field
 * null, the boolean false and the int 0. Most values, including colours, counts and flags, stay as
 * the raw strings sent, and each getter returns its field unchanged, with no parsing or defaults.
 */
package com.garmebex.in.DynamicHome.Entities;

import com.garmebex.in.merchandise.entities.CategoryProduct;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class HomeCardEntity implements Serializable {

	/**
	 * Four action slots, numbered 1 to 4 in both field and key, each with a text, a colour and a
	 * deep link. A slot that the server leaves out has all three null.
	 */
	@SerializedName("action1_color")
	@Expose
	private String action1Color;
	@SerializedName("action1_dplink")
	@Expose
	private String action1Dplink;
	@SerializedName("action1_text")
	@Expose
	private String action1Text;
	@SerializedName("action2_color")
	@Expose
	private String action2Color;
	@SerializedName("action2_dplink")
	@Expose
	private String action2Dplink;
	@SerializedName("action2_text")
	@Expose
	private String action2Text;
	@SerializedName("action3_color")
	@Expose
	private String action3Color;
	@SerializedName("action3_dplink")
	@Expose
	private String action3Dplink;
	@SerializedName("action3_text")
	@Expose
	private String action3Text;
	@SerializedName("action4_color")
	@Expose
	private String action4Color;
	@SerializedName("action4_dplink")
	@Expose
	private String action4Dplink;
	@SerializedName("action4_text")
	@Expose
	private String action4Text;
	/**
	 * Kept as sent; this class does no lookup or check with it.
	 */
	@SerializedName("ad_unit_id")
	@Expose
	private String adUnitId;
	@SerializedName("background_image")
	@Expose
	private String backgroundImage;
	/**
	 * A few fields keep the key's snake_case name. Only the annotation string decides which key
	 * fills a field, so renaming a field is harmless, while editing the string silently stops that
	 * value from being read.
	 */
	@SerializedName("booking_id")
	@Expose
	private String booking_id;
	@SerializedName("card_action")
	@Expose
	private String cardAction;
	@SerializedName("class_name")
	@Expose
	private String className;
	@SerializedName("class_type")
	@Expose
	private String classType;
	/**
	 * The date stays as text in whatever form the server sends.
	 */
	@SerializedName("date_of_journey")
	@Expose
	private String date_of_journey;
	/**
	 * deeplink1 and deeplink2 are separate fields from the four action links above.
	 */
	@SerializedName("deeplink1")
	@Expose
	private String deeplink1;
	@SerializedName("deeplink2")
	@Expose
	private String deeplink2;
	/**
	 * Held as text, so any numeric use needs its own parse and its own handling of null or
	 * non-numeric input.
	 */
	@SerializedName("delay_min")
	@Expose
	private String delayMin;
	@SerializedName("description")
	@Expose
	private String description;
	/**
	 * Colour strings, one for each numbered key and one for the unnumbered description key.
	 */
	@SerializedName("description1_color")
	@Expose
	private String description1Color;
	@SerializedName("description2_color")
	@Expose
	private String description2Color;
	@SerializedName("description3_color")
	@Expose
	private String description3Color;
	@SerializedName("description4_color")
	@Expose
	private String description4Color;
	@SerializedName("description_color")
	@Expose
	private String descriptionColor;
	@SerializedName("description_four")
	@Expose
	private String descriptionFour;
	@SerializedName("description_one")
	@Expose
	private String descriptionOne;
	@SerializedName("description_three")
	@Expose
	private String descriptionThree;
	@SerializedName("description_two")
	@Expose
	private String descriptionTwo;
	/**
	 * A time kept as a raw string, like staTime below.
	 */
	@SerializedName("eta_time")
	@Expose
	private String etaTime;
	@SerializedName("footer")
	@Expose
	private String footer;
	/**
	 * The key strings must match the server's spelling character for character; the field names
	 * follow them as they are.
	 */
	@SerializedName("from_station_upcommimg")
	@Expose
	private String fromStationUpcommimg;
	@SerializedName("icon")
	@Expose
	private String icon;
	/**
	 * The image sizes arrive as strings, not numbers.
	 */
	@SerializedName("image_length")
	@Expose
	private String imageLength;
	@SerializedName("image_one")
	@Expose
	private String imageOne;
	@SerializedName("image_only")
	@Expose
	private String imageOnly;
	@SerializedName("image_three")
	@Expose
	private String imageThree;
	@SerializedName("image_two")
	@Expose
	private String imageTwo;
	@SerializedName("image_width")
	@Expose
	private String imageWidth;
	/**
	 * isElevation and isOpen are strings, while isLocal below is a real boolean that reads false
	 * when its key is missing.
	 */
	@SerializedName("is_elevation")
	@Expose
	private String isElevation;
	@SerializedName("is_local")
	@Expose
	private boolean isLocal;
	@SerializedName("is_open")
	@Expose
	private String isOpen;
	@SerializedName("main_image")
	@Expose
	private String mainImage;
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("package_detail_data")
	@Expose
	private String packageDetailData;
	/**
	 * A boxed Integer, so a missing passenger_count gives null rather than 0; unboxing it
	 * unchecked would throw a NullPointerException.
	 */
	@SerializedName("passenger_count")
	@Expose
	private Integer passengerCount;
	/**
	 * Gson fills this declared ArrayList with CategoryProduct elements; it is null when the key is
	 * absent.
	 */
	@SerializedName("products")
	@Expose
	private ArrayList<CategoryProduct> products;
	@SerializedName("quota")
	@Expose
	private String quota;
	@SerializedName("ref_icon")
	@Expose
	private String ref_icon;
	@SerializedName("sta_time")
	@Expose
	private String staTime;
	@SerializedName("stn_code")
	@Expose
	private String stnCode;
	@SerializedName("sub_title")
	@Expose
	private String subTitle;
	@SerializedName("subtitle_color")
	@Expose
	private String subtitleColor;
	@SerializedName("subtitle_one")
	@Expose
	private String subtitleOne;
	@SerializedName("subtitle_one_color")
	@Expose
	private String subtitleOneColor;
	@SerializedName("subtitle_two")
	@Expose
	private String subtitleTwo;
	@SerializedName("subtitle_two_color")
	@Expose
	private String subtitleTwoColor;
	@SerializedName("tag")
	@Expose
	private String tag;
	@SerializedName("title")
	@Expose
	private String title;
	@SerializedName("title_color")
	@Expose
	private String titleColor;
	@SerializedName("title_image")
	@Expose
	private String titleImage;
	@SerializedName("title_one")
	@Expose
	private String titleOne;
	@SerializedName("title_one_color")
	@Expose
	private String titleOneColor;
	@SerializedName("title_two")
	@Expose
	private String titleTwo;
	@SerializedName("title_two_color")
	@Expose
	private String titleTwoColor;
	@SerializedName("to_stn_upcomming")
	@Expose
	private String toStnUpcomming;
	@SerializedName("total_amount")
	@Expose
	private String total_amount;
	@SerializedName("track_deeplink_upcommomg")
	@Expose
	private String trackDeeplinkUpcommomg;
	@SerializedName("train_number_upcomming")
	@Expose
	private String trainNumberUpcomming;
	/**
	 * A primitive int, so a card without "type" reads 0, the same as one sent with type 0.
	 */
	@SerializedName("type")
	@Expose
	private int type;
	@SerializedName("vendor_id")
	@Expose
	private String vendorId;
	@SerializedName("web_url")
	@Expose
	private String webUrl;

	/**
	 * The getters below only return fields; each one is null for an absent key except the boolean
	 * and int getters.
	 */
	public String getAction1Color() {
		return action1Color;
	}

	public String getAction1Dplink() {
		return action1Dplink;
	}

	public String getAction1Text() {
		return action1Text;
	}

	public String getAction2Color() {
		return action2Color;
	}

	public String getAction2Dplink() {
		return action2Dplink;
	}

	public String getAction2Text() {
		return action2Text;
	}

	public String getAction3Color() {
		return action3Color;
	}

	public String getAction3Dplink() {
		return action3Dplink;
	}

	public String getAction3Text() {
		return action3Text;
	}

	public String getAction4Color() {
		return action4Color;
	}

	public String getAction4Dplink() {
		return action4Dplink;
	}

	public String getAction4Text() {
		return action4Text;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public String getBooking_id() {
		return booking_id;
	}

	public String getCardAction() {
		return cardAction;
	}

	public String getClassName() {
		return className;
	}

	public String getClassType() {
		return classType;
	}

	public String getDate_of_journey() {
		return date_of_journey;
	}

	public String getDeeplink1() {
		return deeplink1;
	}

	public String getDeeplink2() {
		return deeplink2;
	}

	public String getDelayMin() {
		return delayMin;
	}

	public String getDescription() {
		return description;
	}

	public String getDescription1Color() {
		return description1Color;
	}

	public String getDescription2Color() {
		return description2Color;
	}

	public String getDescription3Color() {
		return description3Color;
	}

	public String getDescription4Color() {
		return description4Color;
	}

	public String getDescriptionColor() {
		return descriptionColor;
	}

	public String getDescriptionFour() {
		return descriptionFour;
	}

	public String getDescriptionOne() {
		return descriptionOne;
	}

	public String getDescriptionThree() {
		return descriptionThree;
	}

	public String getDescriptionTwo() {
		return descriptionTwo;
	}

	public String getEtaTime() {
		return etaTime;
	}

	/**
	 * Returns the footer string as sent, or null when the key is absent.
	 */
	public String isFooter() {
		return footer;
	}

	public String getFromStationUpcommimg() {
		return fromStationUpcommimg;
	}

	public String getIcon() {
		return icon;
	}

	public String getImageLength() {
		return imageLength;
	}

	public String getImageOne() {
		return imageOne;
	}

	public String getImageOnly() {
		return imageOnly;
	}

	public String getImageThree() {
		return imageThree;
	}

	public String getImageTwo() {
		return imageTwo;
	}

	public String getImageWidth() {
		return imageWidth;
	}

	public String getIsElevation() {
		return isElevation;
	}

	public boolean getIsLocal() {
		return isLocal;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public String getMainImage() {
		return mainImage;
	}

	public String getName() {
		return name;
	}

	public String getPackageDetailData() {
		return packageDetailData;
	}

	/**
	 * May return null; see the field.
	 */
	public Integer getPassengerCount() {
		return passengerCount;
	}

	/**
	 * Returns the field itself, not a copy, so changes made through it alter this card's list.
	 */
	public ArrayList<CategoryProduct> getProducts() {
		return products;
	}

	public String getQuota() {
		return quota;
	}

	public String getRef_icon() {
		return ref_icon;
	}

	public String getStaTime() {
		return staTime;
	}

	public String getStnCode() {
		return stnCode;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getSubtitleColor() {
		return subtitleColor;
	}

	public String getSubtitleOne() {
		return subtitleOne;
	}

	public String getSubtitleOneColor() {
		return subtitleOneColor;
	}

	public String getSubtitleTwo() {
		return subtitleTwo;
	}

	public String getSubtitleTwoColor() {
		return subtitleTwoColor;
	}

	public String getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleColor() {
		return titleColor;
	}

	public String getTitleImage() {
		return titleImage;
	}

	public String getTitleOne() {
		return titleOne;
	}

	public String getTitleOneColor() {
		return titleOneColor;
	}

	public String getTitleTwo() {
		return titleTwo;
	}

	public String getTitleTwoColor() {
		return titleTwoColor;
	}

	public String getToStnUpcomming() {
		return toStnUpcomming;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public String getTrackDeeplinkUpcommomg() {
		return trackDeeplinkUpcommomg;
	}

	public String getTrainNumberUpcomming() {
		return trainNumberUpcomming;
	}

	/**
	 * Returns 0 both for an explicit zero and for a missing key.
	 */
	public int getType() {
		return type;
	}

	public String getVendorId() {
		return vendorId;
	}

	public String getWebUrl() {
		return webUrl;
	}
}
