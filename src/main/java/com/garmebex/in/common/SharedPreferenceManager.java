/*
 * Stores and reads app-wide settings and cached data in the default SharedPreferences, with a
 * static setter and getter pair per key and no instances. Every setter opens a fresh editor and
 * calls commit(), so the write finishes before the call returns. Each getter passes a fixed
 * fallback that is returned when the key is absent, and several fallbacks carry meaning, such as
 * -1 for "never saved" or true for "enabled until turned off". The food and hotel passenger savers
 * both write the passengerPhoneNo and passengerEmail keys, so whichever runs last decides what
 * either getter reads back. Apart from searchOption, no state lives in this class itself;
 * everything goes through the preferences file.
 */
package com.garmebex.in.common;

import android.content.Context;
import android.preference.PreferenceManager;

import com.garmebex.in.entities.CustomerDetails;
import com.garmebex.in.entities.UserProfile;
import com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail.ProvisionalHotelBookingEntity;
import com.garmebex.in.mobile.MainApplication;

import java.util.Locale;

public class SharedPreferenceManager {

	/**
	 * Held only in memory and shared by every caller in the process; it is never written to
	 * preferences, so it starts at 0 again after a process restart.
	 */
	public static int searchOption = 0;

	public static void setSharedprefrenceAppId(Context context, String appId) {
		// commit() blocks the calling thread until the value is written to disk; its boolean
		// success result is ignored here and in every other setter.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("AppId", appId).commit();
	}

	/**
	 * Unlike most string getters here, this one turns both an absent key and a stored empty string
	 * into null, so callers test for null rather than "".
	 */
	public static String getSharedPrefrenceAppId(Context context) {
		String appId = PreferenceManager.getDefaultSharedPreferences(context).getString("AppId", "");
		if (appId == null || appId.isEmpty()) {
			return null;
		}
		return appId;
	}

	public static void setSharedprefrenceUserId(Context context, String userId) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("UserId", userId).commit();
	}

	public static String getSharedPrefrenceUserId(Context context) {
		// Returns "" rather than null when no user id has been saved, so an unset id must be
		// detected with an emptiness check.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("UserId", "");

	}

	public static void setHotlineInitDone(Context context, boolean isHotlineInitDone) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("hotlineInit", isHotlineInitDone).commit();
	}

	/**
	 * Reads false until setHotlineInitDone has stored true.
	 */
	public static boolean getSharedPrefrenceHotlineInitDone(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hotlineInit", false);

	}

	public static void setHomeFactoryJson(Context context, String json) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("HomeFactoryJson", json).commit();
	}

	public static String getHomeFactoryJson(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("HomeFactoryJson", "");
	}

	/**
	 * Kept separately from skippedOrAlreadyLoggedIn; setting one flag does not change the other.
	 */
	public static void setIsLoggedIn(Context context, boolean alreadyLoggedIn) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("alreadyLoggedIn", alreadyLoggedIn).commit();
	}

	public static boolean getIsLoggedIn(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("alreadyLoggedIn", false);
	}

	public static void setSkippedOrAlreadyLogin(Context context, boolean skippedLogin) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("skippedOrAlreadyLoggedIn", skippedLogin).commit();

	}

	public static boolean getSkippedOrAlreadyLogin(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("skippedOrAlreadyLoggedIn", false);

	}



	public static void setLogInType(Context context, UserProfile.LoginType loginType) {
		// Stores the enum ordinal, so the stored number depends on the declaration order of
		// LoginType; getLogInType maps 0, 1 and 2 back by hand.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("loginType", loginType.ordinal()).commit();
	}

	public static UserProfile.LoginType getLogInType(Context context) {
		UserProfile.LoginType defaultLoginType = null;
		// An absent key defaults to 2, so a user with no saved login type reads as GARMEBEX.
		int loginTypeState = PreferenceManager.getDefaultSharedPreferences(context).getInt("loginType", 2);

		// A stored value outside 0 to 2 matches no case, so defaultLoginType stays null and the
		// method returns null. For example, a stored 3 yields null, not GARMEBEX.
		switch (loginTypeState) {

		case 0:

			defaultLoginType = UserProfile.LoginType.FACEBOOK;
			break;

		case 1:

			defaultLoginType = UserProfile.LoginType.GOOGLE;
			break;

		case 2:

			defaultLoginType = UserProfile.LoginType.GARMEBEX;
			break;
		}

		return defaultLoginType;


	}

	public static void setAppVersionCode(Context context, String versionCode) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("appVersionCode", versionCode).commit();
	}

	public static int getAppVersionCode(Context context) {
		// The code is kept as a string but parsed to int on read. An unset key parses "0" to 0,
		// while a stored value that is not a plain integer, such as "1.2", makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("appVersionCode", "0"));
	}

	public static void setAppVersionName(Context context, String versionName) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("appVersionName", versionName).commit();
	}

	public static String getAppVersionName(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("appVersionName", "");
	}

	public static void setLoggedInEmail(Context context, String loggedInEmail) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("loggedInEmail", loggedInEmail).commit();
	}

	public static String getLoggedInEmail(Context context) {
		// The fallback comes from the application object, so the application context must be a
		// MainApplication or the cast throws ClassCastException. The default email is fetched on
		// every call, even when a saved email exists.
		String defaultEmail = ((MainApplication) context.getApplicationContext()).getDefaultEmail();
		return PreferenceManager.getDefaultSharedPreferences(context).getString("loggedInEmail", defaultEmail);
	}

	public static void setUserName(Context context, String userName) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("userName", userName).commit();
	}

	public static String getUserName(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("userName", "");
	}

	public static void setRYWallet(Context context, double ryWalletBalance) {
		// The double is narrowed to float, which keeps about seven significant digits. For
		// example, 16777217.0 is stored as 16777216.0.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("ryWallet", (float) ryWalletBalance).commit();
	}

	public static float getRYWallet(Context context) {
		// -1 marks that no balance has been saved, keeping it apart from a real balance of 0.
		return PreferenceManager.getDefaultSharedPreferences(context).getFloat("ryWallet", -1);
	}

	public static void setUserLanguage(Context context, String language) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("userLanguage", language).commit();
	}

	public static String getUserLanguage(Context context) {
		// The default is the word "English", while getLanguageType uses the code "en". The two
		// live under separate keys and are not kept in step here.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("userLanguage", "English");
	}

	public static void setLanguageType(Context context, String language) {

		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("typeLanguage", language).commit();
	}

	public static String getLanguageType(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("typeLanguage", "en");
	}

	public static void setConvertedName(Context context, String convertedName) {

		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("convertLanguage", convertedName).commit();
	}

	public static String getConvertedName(Context context) {
		// Returns "" until setConvertedName has stored a value.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("convertLanguage", "");
	}

	public static void setSharedprefrenceAppToken(Context context, String appToken) {

		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("appToken", appToken).commit();

	}

	public static String getSharedprefrenceAppToken(Context context) {
		// An unset token reads as "", not null.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("appToken", "");
	}

	public static void savePassengerDetailsForFood(Context context, CustomerDetails customerDetails) {
		// Each field is a separate edit and commit, so four disk writes occur, and a failure
		// partway leaves only the earlier fields saved. The phone and email keys are also written
		// by savePassengerDetailForHotel.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("passengerName", customerDetails.getPassengerName()).commit();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("passengerPhoneNo", customerDetails.getPassengerPhNum()).commit();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("passengerEmail", customerDetails.getPassengerEmail()).commit();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("passengerAltPhoneNo", customerDetails.getPassengerAltPhNum()).commit();


	}

	public static CustomerDetails getPassengerDetailForFood(Context context) {
		CustomerDetails customerDetails = new CustomerDetails();
		// Whether details exist is decided only by the name. An empty or missing name returns null
		// even if the phone or email is stored; with a name present, any missing field comes back
		// as "".
		if (!PreferenceManager.getDefaultSharedPreferences(context).getString("passengerName", "").equals("")) {
			customerDetails.setPassengerName(PreferenceManager.getDefaultSharedPreferences(context).getString("passengerName", ""));
			customerDetails.setPassengerPhNum(PreferenceManager.getDefaultSharedPreferences(context).getString("passengerPhoneNo", ""));
			customerDetails.setPassengerEmail(PreferenceManager.getDefaultSharedPreferences(context).getString("passengerEmail", ""));
			customerDetails.setPassengerAltPhNum(PreferenceManager.getDefaultSharedPreferences(context).getString("passengerAltPhoneNo", ""));
		} else{
			customerDetails = null;
		}
		return customerDetails;
	}

	public static void setBusService(Context context, boolean isBusService) {

		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isBusService", isBusService).commit();
	}

	public static boolean getBusService(Context context) {
		// Defaults to true, so the bus service counts as enabled until it is set false. The home
		// card flag below defaults to false instead.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isBusService", true);
	}

	public static void setHomeCardBusService(Context context, boolean isBusService) {

		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isHomeCardBusService", isBusService).commit();
	}

	public static boolean getHomeCardBusService(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isHomeCardBusService", false);
	}

	public static void setPlateformUdateCard(Context context, boolean isPlateformCard) {

		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isPlateformCard", isPlateformCard).commit();
	}

	public static boolean getPlateformUdateCard(Context context) {
		// Reads false until set, as does the live train variant further down.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isPlateformCard", false);
	}

	public static void setDrawerGroupExpandableIndex(Context context, int index) {

		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("drawerGroupExpandableIndex", index).commit();
	}

	public static int getDrawerGroupExpandableIndex(Context context) {
		// -1 means no drawer group index has been recorded yet.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("drawerGroupExpandableIndex", -1);
	}


	public static void savePassengerDetailForHotel(Context context, ProvisionalHotelBookingEntity provisionalHotelBookingEntity) {
		// The first and last names have their own keys, but the phone and email keys are shared
		// with the food saver, so saving here replaces the food passenger's phone and email.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("passengerFirstName", provisionalHotelBookingEntity.getFirst_name()).commit();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("passengerLastName", provisionalHotelBookingEntity.getLast_name()).commit();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("passengerPhoneNo", provisionalHotelBookingEntity.getNumber()).commit();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("passengerEmail", provisionalHotelBookingEntity.getEmail()).commit();


	}

	public static ProvisionalHotelBookingEntity getPassengerDetailForHotel(Context context) {
		// Unlike getPassengerDetailForFood, this never returns null; each unset field is filled
		// with "".
		ProvisionalHotelBookingEntity provisionalHotelBookingEntity = new ProvisionalHotelBookingEntity();

		provisionalHotelBookingEntity.setFirst_name(PreferenceManager.getDefaultSharedPreferences(context).getString("passengerFirstName", ""));
		provisionalHotelBookingEntity.setLast_name(PreferenceManager.getDefaultSharedPreferences(context).getString("passengerLastName", ""));
		provisionalHotelBookingEntity.setNumber(PreferenceManager.getDefaultSharedPreferences(context).getString("passengerPhoneNo", ""));
		provisionalHotelBookingEntity.setEmail(PreferenceManager.getDefaultSharedPreferences(context).getString("passengerEmail", ""));

		return provisionalHotelBookingEntity;
	}

	public static void setHotelBooking(Context context, boolean isHotelBooking) {

		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isHotelBooking", isHotelBooking).commit();
	}

	public static boolean getHotelBooking(Context context) {
		// Defaults to true, so hotel booking counts as on until it is explicitly set false.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isHotelBooking", true);
	}

	public static void setRYRewardPoints(Context context, int ryRewardPoints) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("ryRewardPoints", ryRewardPoints).commit();
	}

	public static int getRYRewardPoints(Context context) {
		// An unset count reads as 0, which cannot be told apart from a saved zero.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("ryRewardPoints", 0);
	}

	public static void setAppLanguage(Context context, String appLanguage) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("appLanguage", appLanguage).commit();
	}

	public static String getAppLanguage(Context context) {
		// The fallback follows the device locale at call time: a Hindi locale yields "hi" and any
		// other yields "en". Once a value is stored, the locale no longer affects the result.
		if (Locale.getDefault().getLanguage().equals("hi")) {
			return PreferenceManager.getDefaultSharedPreferences(context).getString("appLanguage", "hi");
		} else {
			return PreferenceManager.getDefaultSharedPreferences(context).getString("appLanguage", "en");
		}
	}

	public static void setProfileSettingData(Context context, String json) {
		// The JSON text is stored as given, without parsing or validation. The getter returns ""
		// when nothing has been cached, and the other JSON cache pairs below work the same way.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ProfileSetting", json).commit();
	}

	public static String getProfileSettingData(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("ProfileSetting", "");
	}

	public static int getHomePageCardPosition(Context context) {

		// -1 means no card position has been saved.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("CardPosition", -1);

	}

	public static void setHomePageCardPosition(Context context, int position) {

		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("CardPosition", position).commit();

	}

	/**
	 * Writes the coach position JSON under the CoachPosition key, which getCoachPositionData reads
	 * back.
	 */
	public static void SaveCoachPositionData(Context context, String json) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("CoachPosition", json).commit();
	}

	public static String getCoachPositionData(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("CoachPosition", "");
	}

	public static void saveOfferListData(Context context, String json) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("OfferList", json).commit();
	}

	public static String getOfferListData(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("OfferList", "");
	}


	public static void setPlateformUdateCardLiveTrainStatus(Context context, boolean isLiveTrainPlateformCard) {

		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isPlateformCardLiveTrain", isLiveTrainPlateformCard).commit();
	}

	public static boolean getPlateformUdateCardLiveTrainStatus(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isPlateformCardLiveTrain", false);
	}

	public static void saveShippingAddress(Context context, String shippingAddress) {
		// The address is kept as a single string, and "" is returned when none is saved.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("shippingAddress", shippingAddress).commit();
	}

	public static String getShippingAddress(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("shippingAddress", "");
	}


	public static void saveAppLaunchCount(Context context, int launchCount) {
		// Writes the given count as-is; nothing in this class increments it.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("launch_count", launchCount).commit();
	}

	public static int getAppLaunchCount(Context context) {
		// -1 tells a never-saved count apart from a saved count of 0.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("launch_count", -1);
	}


	public static void savePointSpecificSliderImage(Context context, String json) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("point_slider", json).commit();
	}

	public static String getPointSpecificSliderImage(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("point_slider", "");
	}

	public static void savePnrStatusChangeCheck(Context context, boolean pnrStatusCheck) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pnrStatusCheck", pnrStatusCheck).commit();
	}

	public static boolean getPnrStatusChangeCheck(Context context) {
		// Defaults to true, so the PNR status check is on until it is saved as false.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pnrStatusCheck", true);
	}

}
