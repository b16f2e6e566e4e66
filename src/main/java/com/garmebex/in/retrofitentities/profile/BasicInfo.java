/*
 * The user's basic profile details as read from JSON: email, name, image, and two mobile-number
 * fields split by whether the number is verified, with the verified flag beside them.
 */
package com.garmebex.in.retrofitentities.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class BasicInfo implements Serializable {

	@SerializedName("email")
	@Expose
	private String email;
	@SerializedName("mobile_number_verfied")
	@Expose
	private boolean mobileNumberVerfied;
	@SerializedName("unverified_mobile_mumber")
	@Expose
	private String unverifiedMobileMumber;
	@SerializedName("user_image")
	@Expose
	private String userImage;
	@SerializedName("user_name")
	@Expose
	private String userName;
	/**
	 * Only a getter: the verified number and its flag come from the answer alone, while code may
	 * set the unverified number.
	 */
	@SerializedName("verified_mobile_number")
	@Expose
	private String verifiedMobileNumber;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean getMobileNumberVerfied() {
		return mobileNumberVerfied;
	}

	public String getUnverifiedMobileMumber() {
		return unverifiedMobileMumber;
	}

	public void setUnverifiedMobileMumber(String unverifiedMobileMumber) {
		this.unverifiedMobileMumber = unverifiedMobileMumber;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getVerifiedMobileNumber() {
		return verifiedMobileNumber;
	}
}
