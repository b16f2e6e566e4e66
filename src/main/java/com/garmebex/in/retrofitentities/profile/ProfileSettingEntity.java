/*
 * Top-level profile answer: Gson fills a success flag, the user's image and the nested UserProfile
 * that holds the detailed sections; all three are read-only here.
 */
package com.garmebex.in.retrofitentities.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ProfileSettingEntity implements Serializable {

	@SerializedName("success")
	@Expose
	private boolean success;
	@SerializedName("user_image")
	@Expose
	private String userImage;
	@SerializedName("user_profile")
	@Expose
	private UserProfile userProfile;

	public boolean getSuccess() {
		return success;
	}

	public String getUserImage() {
		return userImage;
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}
}
