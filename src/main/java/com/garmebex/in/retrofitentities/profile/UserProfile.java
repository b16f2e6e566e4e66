/*
 * Gathers the user's profile as Gson reads it in one parse: the AddressDetails, BasicInfo and
 * LanguagePreferences objects, the UserCityPreference list, and three flags saying whether the
 * address, the basic info and the city preferences may be edited. The three String lists about
 * languages can only be read; every other field also has a setter.
 */
package com.garmebex.in.retrofitentities.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class UserProfile implements Serializable {

	@SerializedName("address_details")
	@Expose
	private AddressDetails addressDetails;
	@SerializedName("address_edittable")
	@Expose
	private boolean addressEdittable;
	@SerializedName("basic_edittable")
	@Expose
	private boolean basicEdittable;
	@SerializedName("basic_info")
	@Expose
	private BasicInfo basicInfo;
	@SerializedName("city_pref_edittable")
	@Expose
	private boolean cityPrefEdittable;
	@SerializedName("language_converted_name_list")
	@Expose
	private List<String> languageConvertedNameList;
	@SerializedName("language_preferences")
	@Expose
	private LanguagePreferences languagePreferences;
	@SerializedName("language_type_list")
	@Expose
	private List<String> languageTypeList;
	/**
	 * Null, not empty, when the answer lacks the key, so callers iterating it must check first.
	 */
	@SerializedName("user_city_preferences")
	@Expose
	private List<UserCityPreference> userCityPreferences;
	@SerializedName("user_language_list")
	@Expose
	private List<String> userLanguageList;

	public AddressDetails getAddressDetails() {
		return addressDetails;
	}

	public void setAddressDetails(AddressDetails addressDetails) {
		this.addressDetails = addressDetails;
	}

	public boolean isAddressEdittable() {
		return addressEdittable;
	}

	public void setAddressEdittable(boolean addressEdittable) {
		this.addressEdittable = addressEdittable;
	}

	public boolean isBasicEdittable() {
		return basicEdittable;
	}

	public void setBasicEdittable(boolean basicEdittable) {
		this.basicEdittable = basicEdittable;
	}

	public BasicInfo getBasicInfo() {
		return basicInfo;
	}

	public void setBasicInfo(BasicInfo basicInfo) {
		this.basicInfo = basicInfo;
	}

	public boolean isCityPrefEdittable() {
		return cityPrefEdittable;
	}

	public void setCityPrefEdittable(boolean cityPrefEdittable) {
		this.cityPrefEdittable = cityPrefEdittable;
	}

	public List<String> getLanguageConvertedNameList() {
		return languageConvertedNameList;
	}

	public LanguagePreferences getLanguagePreferences() {
		return languagePreferences;
	}

	public void setLanguagePreferences(LanguagePreferences languagePreferences) {
		this.languagePreferences = languagePreferences;
	}

	public List<String> getLanguageTypeList() {
		return languageTypeList;
	}

	public List<UserCityPreference> getUserCityPreferences() {
		return userCityPreferences;
	}

	/**
	 * Stores the passed list reference itself, so later changes to that list show through this
	 * object too.
	 */
	public void setUserCityPreferences(List<UserCityPreference> userCityPreferences) {
		this.userCityPreferences = userCityPreferences;
	}

	public List<String> getUserLanguageList() {
		return userLanguageList;
	}
}
