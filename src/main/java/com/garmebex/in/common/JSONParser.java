/*
 * Turns raw JSON strings from the app's web service calls into entity objects and home-screen card
 * lists, one public method per response shape, built on org.json with Gson used only for dynamic
 * card payloads. Most methods stand alone and keep no state between calls; parseCompleteWisdom
 * feeds parseWisomeData and parseTripsListJson feeds each trip through parseUpcomingTrips. A few
 * methods also write side data: parseWhereAmIJSON, parseHomeJSON and parseTripsListJson read and
 * write the local database, shared preferences or the MainApplication object, and the route
 * helpers write files through MyFileWriter. Optional keys are guarded with has() checks, while
 * unguarded keys must be present or a JSONException ends the parse. Methods report failure
 * differently: some return null, some an empty list, some a partly filled object, and some let the
 * exception reach the caller.
 */
package com.garmebex.in.common;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.garmebex.in.entities.AddDeliveryServices;
import com.garmebex.in.entities.AddSpeciality;
import com.garmebex.in.entities.AddStationList;
import com.garmebex.in.entities.AddSubCatagories;
import com.garmebex.in.entities.AdditionalCharges;
import com.garmebex.in.entities.AdditionalFare;
import com.garmebex.in.entities.AdditionalInfoTimeTable;
import com.garmebex.in.entities.AlertCountFactory;
import com.garmebex.in.entities.AlertCountRow;
import com.garmebex.in.entities.ArrivalDepartureList;
import com.garmebex.in.entities.BaseChargesMatrix;
import com.garmebex.in.entities.CanReferEntity;
import com.garmebex.in.entities.CatagoryData;
import com.garmebex.in.entities.CateringCharges;
import com.garmebex.in.entities.CheckVersionCode;
import com.garmebex.in.entities.CityMapDetail;
import com.garmebex.in.entities.CityPreferences;
import com.garmebex.in.entities.CityPreferencesEntity;
import com.garmebex.in.entities.ClassFare;
import com.garmebex.in.entities.CoachMatrix;
import com.garmebex.in.entities.CoachPosition;
import com.garmebex.in.entities.CoachPositionEntity;
import com.garmebex.in.entities.Coaches;
import com.garmebex.in.entities.DailyCommuter;
import com.garmebex.in.entities.DiscountCharges;
import com.garmebex.in.entities.DynamicCardData;
import com.garmebex.in.entities.DynamicWebViewCardData;
import com.garmebex.in.entities.FareSystemEntity;
import com.garmebex.in.entities.FoodOrderCardEntity;
import com.garmebex.in.entities.ForceVersionUpdate;
import com.garmebex.in.entities.FromToList;
import com.garmebex.in.entities.HomeFactory;
import com.garmebex.in.entities.HomePageSliderEntity;
import com.garmebex.in.entities.HotelData;
import com.garmebex.in.entities.JourneyClass;
import com.garmebex.in.entities.JourneyQuota;
import com.garmebex.in.entities.LocalRouteData;
import com.garmebex.in.entities.LocalTrainList;
import com.garmebex.in.entities.LoginCallBackResponseEntity;
import com.garmebex.in.entities.LowestFoodEntity;
import com.garmebex.in.entities.MerchandiseHomeCard;
import com.garmebex.in.entities.MessageTicket;
import com.garmebex.in.entities.MetroRouteData;
import com.garmebex.in.entities.MinFoodOrderEntity;
import com.garmebex.in.entities.MyNearestStation;
import com.garmebex.in.entities.NativeAdEntity;
import com.garmebex.in.entities.NativeAdEntityMiddle;
import com.garmebex.in.entities.NativeAdEntityTop;
import com.garmebex.in.entities.NearestStationCard;
import com.garmebex.in.entities.NearestStationForWisdom;
import com.garmebex.in.entities.News;
import com.garmebex.in.entities.NextTrain;
import com.garmebex.in.entities.NoLocationFoundCard;
import com.garmebex.in.entities.PNRStatus;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.PhoneVerificationCard;
import com.garmebex.in.entities.PlatformInformation;
import com.garmebex.in.entities.PlatformUpdateModel;
import com.garmebex.in.entities.RandomStationsList;
import com.garmebex.in.entities.RecentSearchCard;
import com.garmebex.in.entities.RelatedTrains;
import com.garmebex.in.entities.ReviewLists;
import com.garmebex.in.entities.SearchCard;
import com.garmebex.in.entities.SearchStationEntity;
import com.garmebex.in.entities.SeatAvailability;
import com.garmebex.in.entities.SeatAvailabilityEntity;
import com.garmebex.in.entities.ServerCallBackEntity;
import com.garmebex.in.entities.SharedTripSummaryCard;
import com.garmebex.in.entities.Shared_Journey_detail;
import com.garmebex.in.entities.ShowReviewEntity;
import com.garmebex.in.entities.SingleTrain;
import com.garmebex.in.entities.StationForFoodEntity;
import com.garmebex.in.entities.SubmitReviewResultEntity;
import com.garmebex.in.entities.TatkalEntity;
import com.garmebex.in.entities.TempleEntity;
import com.garmebex.in.entities.TimeTableSchedule;
import com.garmebex.in.entities.TinyUrlEntity;
import com.garmebex.in.entities.TopDelayTrainEntity;
import com.garmebex.in.entities.TraficDetail;
import com.garmebex.in.entities.Train;
import com.garmebex.in.entities.TrainAtStation;
import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.entities.TravelOptionEntity;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.entities.TripSummary;
import com.garmebex.in.entities.TripSummaryData;
import com.garmebex.in.entities.Update;
import com.garmebex.in.entities.WhereAmI;
import com.garmebex.in.entities.Wisdom;
import com.garmebex.in.entities.WisdomCategoriesEntity;
import com.garmebex.in.entities.WisdomEntity;
import com.garmebex.in.homecards.ArrivalDepartureStationsCard;
import com.garmebex.in.homecards.AppWidgetCard;
import com.garmebex.in.homecards.BottomDynamicCard;
import com.garmebex.in.homecards.DynamicCard;
import com.garmebex.in.homecards.DynamicWebViewCard;
import com.garmebex.in.homecards.RailwayTimelineCard;
import com.garmebex.in.homecards.RYBulletinCard;
import com.garmebex.in.homecards.RandomStationsCard;
import com.garmebex.in.homecards.Seasons_Card;
import com.garmebex.in.homecards.ShowcaseMenuCard;
import com.garmebex.in.homecards.SliderCard;
import com.garmebex.in.homecards.SwipeCard;
import com.garmebex.in.homecards.TempleCard;
import com.garmebex.in.homecards.Trivandrum_Clearness_Card;
import com.garmebex.in.homecards.TrackYourTripCard;
import com.garmebex.in.localtrains.LocalTrainHomeEntity;
import com.garmebex.in.localtrains.MetroTrainHomeEntity;
import com.garmebex.in.localtrains.SingleLocalTrain;
import com.garmebex.in.locationutils.LocationSettings;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.trainstatus.UpcomingStop;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Class used for parsing JSON results returned from invoking web service calls
 * to the server.
 * 
 */
public class JSONParser {

	// LIST OF ARRIVAL AND DEPARTURE STATIONS
	public List<String> parseNearByStns(String jsonResult) {
		// Builds one "Name(CODE)" label per station, so {"name":"Alpha","code":"ALP"} becomes
		// "Alpha(ALP)". If the whole string fails to parse, the empty list is returned; an element
		// lacking name or code is skipped and the rest still load.
		List<String> stationNames = new ArrayList<String>();
		JSONArray stations = null;
		try {
			stations = new JSONArray(jsonResult);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (stations != null) {
			for (int i = 0; i <= stations.length() - 1; i++) {
				JSONObject station = null;
				try {
					station = stations.getJSONObject(i);
					stationNames.add(station.getString("name") + "("
							+ station.getString("code") + ")");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return stationNames;

	}

	// LIST OF COMPLETE WISDOMS
	@SuppressWarnings("unused")
	public List<IWisdomCardData> parseCompleteWisdom(String jsonResult,
			Context c) {
		// Returns null, not an empty list, when the response is empty or starts with "null".
		// Otherwise the list holds the parsed wisdoms from "wisdom_array" first, then at most one
		// NearestStationCard built from "nearest_station". A JSONException part way through
		// returns whatever was added before it.
		List<IWisdomCardData> wisdomCardData = new ArrayList<IWisdomCardData>();
		WisdomEntity wisdomResult;
		String wisdomJSON = "";

		if (jsonResult.startsWith("null")
				|| jsonResult.equals(""))
			wisdomCardData = null;
		else {

			JSONObject CompleteWisdom = null;
			try {
				CompleteWisdom = new JSONObject(jsonResult);

				/*
				 * BEGINNING OF WISDOM ARRAY
				 */

				if (CompleteWisdom != null) {
					if (CompleteWisdom.has("wisdom_array")) {

						// Parse normal wisdoms
						wisdomJSON = CompleteWisdom.getJSONArray("wisdom_array")
								.toString();
						// The array is turned back into text and handed to parseWisomeData, which
						// keeps only elements whose type code it recognises; its list may be null,
						// which the check below handles.
						wisdomResult = parseWisomeData(wisdomJSON);
						List<Wisdom> raw_normalwisdom_data = wisdomResult
								.getWisdomList();

						if (raw_normalwisdom_data != null) {
							for (int i = 0; i < raw_normalwisdom_data.size(); i++) {
								wisdomCardData.add(raw_normalwisdom_data.get(i));
							}
						}

					}

					/*
					 * Nearest station array
					 */
					if (CompleteWisdom.has("nearest_station")) {

						NearestStationCard nearestStationCard = new NearestStationCard();
						List<NearestStationForWisdom> nearest_station = new ArrayList<NearestStationForWisdom>();
						JSONArray nearestStations = CompleteWisdom
								.getJSONArray("nearest_station");
						// Each nearest station entry needs "code", "name" and an integer "wcount";
						// a missing key throws to the method-level catch, so the card and anything
						// after it are lost.
						for (int i = 0; i < nearestStations.length(); i++) {
							NearestStationForWisdom nearest = new NearestStationForWisdom();
							JSONObject nearestWisdom = nearestStations
									.getJSONObject(i);
							nearest.setNearest_stn_Code(nearestWisdom
									.getString("code"));
							nearest.setNearest_stn_Name(nearestWisdom
									.getString("name"));
							nearest.setNearest_wisdom_cont(nearestWisdom
									.getInt("wcount"));
							nearest_station.add(nearest);
						}

						nearestStationCard
								.setNearestStationForWisdoms(nearest_station);

						wisdomCardData.add(nearestStationCard);

					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return wisdomCardData;

	}

	@SuppressWarnings("unused")
	public WisdomEntity parseCompleteWisdomNew(String jsonResult, Context c) {

		// Same input rules as parseCompleteWisdom, but the result is a single WisdomEntity: the
		// wisdom list comes from parseWisomeData and the nearest stations are attached to that
		// same entity instead of being wrapped in a card. Without "wisdom_array" the freshly
		// created empty entity still receives the nearest stations.
		List<IWisdomCardData> wisdomCardData = new ArrayList<IWisdomCardData>();
		WisdomEntity wisdomResult = new WisdomEntity();
		String wisdomJSON = "";
		if (jsonResult.startsWith("null")
				|| jsonResult.equals(""))
			wisdomResult = null;
		else {

			JSONObject CompleteWisdom = null;
			try {
				CompleteWisdom = new JSONObject(jsonResult);

				/*
				 * BEGINNING OF WISDOM ARRAY
				 */

				if (CompleteWisdom != null) {
					if (CompleteWisdom.has("wisdom_array")) {

						// Parse normal wisdoms
						wisdomJSON = CompleteWisdom.getJSONArray("wisdom_array")
								.toString();
						// This replaces the entity created above, so the nearest station list set
						// below lands on the object returned by parseWisomeData.
						wisdomResult = parseWisomeData(wisdomJSON);

					}

					/*
					 * Nearest station array
					 */
					if (CompleteWisdom.has("nearest_station")) {

						NearestStationCard nearestStationCard = new NearestStationCard();
						List<NearestStationForWisdom> nearest_station = new ArrayList<NearestStationForWisdom>();
						JSONArray nearestStations = CompleteWisdom
								.getJSONArray("nearest_station");
						for (int i = 0; i < nearestStations.length(); i++) {
							NearestStationForWisdom nearest = new NearestStationForWisdom();
							JSONObject nearestWisdom = nearestStations
									.getJSONObject(i);
							nearest.setNearest_stn_Code(nearestWisdom
									.getString("code"));
							nearest.setNearest_stn_Name(nearestWisdom
									.getString("name"));
							nearest.setNearest_wisdom_cont(nearestWisdom
									.getInt("wcount"));
							nearest_station.add(nearest);
						}
						wisdomResult.setNearestStationForWisdomList(nearest_station);

					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return wisdomResult;

	}

	// WISDOMS ARRAY
	public WisdomEntity parseWisomeData(String wisdomsResult) {
		// Expects an array of arrays, each inner array a positional record: index 0 id, 1
		// contributor name, 2 and 3 start and end timestamps, 4 contributor place, 5 text, 7
		// contributor image, 9 type code, 10 type label and 12 an object of extra keys. Only the
		// type codes tested below produce a Wisdom; other codes are read and dropped. A malformed
		// element is skipped and the loop goes on.
		WisdomEntity wd;
		if (wisdomsResult.startsWith("null")) {
			wd = null;
		} else {
			wd = new WisdomEntity();
			List<Wisdom> wisdomList = new ArrayList<Wisdom>();
			JSONArray wisdomResultArray = null;
			try {
				Wisdom temp = new Wisdom();

				wisdomResultArray = new JSONArray(wisdomsResult);
				DeBug.showLog("GET_WISDOMS","wisdomResultArray "+wisdomResultArray);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the text did not parse as an array, the entity is returned with no wisdom list
			// set.
			if (wisdomResultArray != null) {

				for (int i = 0; i < wisdomResultArray.length(); i++) {

					JSONArray wisdomResult;
					try {
						wisdomResult = wisdomResultArray.getJSONArray(i);
						// One Wisdom is prepared per element; it is added to the list only if its
						// type code at index 9 is one of the eleven codes in the first test or
						// equals 1 in the second.
						Wisdom wisdom = new Wisdom();

						/*
						 * EVENT TYPE WISDOM
						 */
						if (wisdomResult.getInt(9) == 6
								|| wisdomResult.getInt(9) == 5
								|| wisdomResult.getInt(9) == 8
								|| wisdomResult.getInt(9) == 9
								|| wisdomResult.getInt(9) == 19
								|| wisdomResult.getInt(9) == 10
								|| wisdomResult.getInt(9) == 7
								|| wisdomResult.getInt(9) == 13
								|| wisdomResult.getInt(9) == 11
								|| wisdomResult.getInt(9) == 14
								|| wisdomResult.getInt(9) == 12) {

							// Event branch: fills id, contributor, text, type code and label, a
							// start and end date, and whichever station, route, train, message or
							// intermediate station keys the index 12 object holds.
							wisdom.setWisdomID(wisdomResult.getInt(0));
							wisdom.setWisdomContributorName(wisdomResult
									.getString(1));
							wisdom.setWisdomText(wisdomResult.getString(5));
							wisdom.setWisdomTypeID(wisdomResult.getInt(9));
							wisdom.setWisdomTypeString(wisdomResult.getString(10));

							// date part of the start and end timestamps
							String actual_startdate = wisdomResult.getString(2).split("T")[0];
							String actual_enddate = wisdomResult.getString(3).split("T")[0];
							DeBug.showLog("setWisdomTypeID);", String.valueOf(wisdomResult.getInt(9)));
							// The yyyy-MM-dd part is rewritten by CommonUtility.getFormattedDate
							// into the "dd MMM" pattern, a two-digit day followed by a short month
							// name.
							String formated_startdate=CommonUtility.getFormattedDate(actual_startdate,"yyyy-MM-dd", "dd MMM");
							String formated_enddate = CommonUtility.getFormattedDate(actual_enddate,"yyyy-MM-dd", "dd MMM");
							
							
							wisdom.setWisdomStartDate(formated_startdate);
							wisdom.setWisdomEndDate(formated_enddate);
							// Index 12 must hold a JSON object even when it has none of the
							// optional keys; anything else throws and this element is skipped.
							JSONObject result = wisdomResult.getJSONObject(12);

							if (result.has("station_code"))
								wisdom.setWisdomStationCode(result.getString("station_code"));

							if (result.has("station_name"))
								wisdom.setWisdomStationName(result.getString("station_name"));
							
							
							if (result.has("from_station_code"))
								wisdom.setSourceStnCode(result.getString("from_station_code"));

							if (result.has("from_station_name"))
								wisdom.setSourceStnName(result.getString("from_station_name"));
							
							if (result.has("to_station_code"))
								wisdom.setDestinationStnCode(result.getString("to_station_code"));

							if (result.has("to_station_name"))
								wisdom.setDestinationStnName(result.getString("to_station_name"));
							
							if (result.has("train_number"))
								wisdom.setTrainNo(result.getString("train_number"));

							if (result.has("train_name"))
								wisdom.setTrainName(result.getString("train_name"));
							
							if (result.has("message"))
								wisdom.setWisdomMsg(result.getString("message"));

							
							if (result.has("int_stations"))
							{
								// Intermediate stations are copied as plain strings in array
								// order.
								JSONArray iStations = result.getJSONArray("int_stations");
								
								List<String> int_stations = new ArrayList<String>();
								int k = 0;
								while (k <= iStations.length() - 1) {
									int_stations.add(iStations.getString(k));

									k++;
								}
								
								wisdom.setInt_stations(int_stations);

								
							}


							wisdomList.add(wisdom);
						}

						// The same list object is handed to the entity for every element that
						// reaches this point, including ones whose type matches neither branch;
						// with an empty array, or if every element throws earlier, no list is set.
						wd.setWisdomList(wisdomList);
						

						// Type 1 branch: carries contributor place and image and the image URLs
						// instead of dates and route fields, so the element also needs indexes 4
						// and 7, which the event branch does not read.
						if (wisdomResult.getInt(9) == 1) {
					

							wisdom.setWisdomID(wisdomResult.getInt(0));
							wisdom.setWisdomContributorName(wisdomResult
									.getString(1));
							wisdom.setWisdomContributorFrom(wisdomResult
									.getString(4)); // city/station from which
													// wisdom have contributed

							DeBug.showLog("wisdom id in",
									"" + wisdomResult.getInt(9));
							wisdom.setWisdomText(wisdomResult.getString(5));
							DeBug.showLog("wisdom text",
									"" + wisdomResult.getString(5));
							wisdom.setContributorImage(wisdomResult
									.getString(7));
							wisdom.setWisdomTypeID(wisdomResult.getInt(9));
							
							JSONObject result = wisdomResult.getJSONObject(12);

							if (result.has("station_code")) {
								wisdom.setWisdomStationCode(result
										.getString("station_code"));
								DeBug.showLog("wisdom station code text", ""
										+ result.getString("station_code"));
							}

							if (result.has("station_name")) {
								wisdom.setWisdomStationName(result
										.getString("station_name"));
								DeBug.showLog("wisdom station name text", ""
										+ result.getString("station_name"));
							}
							if (result.has("image")) {
								wisdom.setImageURL(result.getString("image"));
								DeBug.showLog("wisdom image url text", ""
										+ result.getString("image"));
							}
							if (result.has("image_url")) {
								wisdom.setImageUrlNew(result.getString("image_url"));
								DeBug.showLog("wisdom image url text new ", ""
										+ result.getString("image_url"));
							}

							if (result.has("thumbnails_image_url")) {
								wisdom.setThumbnails_image_url(result.getString("thumbnails_image_url"));
								DeBug.showLog("thumbnails_image_url ", ""
										+ result.getString("thumbnails_image_url"));
							}
							wisdomList.add(wisdom);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}
		return wd;
	}

	
	
	
	// USERRELATED WISDOM ARRAY
		public WisdomEntity parseUserRelatedJSON(String wisdomsResult) {
			// Unlike parseWisomeData, the input is an object: an optional "no_train_found_msg"
			// becomes the entity's alert message and the optional "data" array holds the same
			// positional records. Records are handled as in parseWisomeData, except that the type
			// 1 branch reads only "image", not the newer image URL keys.
			WisdomEntity wd;
			if (wisdomsResult.startsWith("null")) {
				wd = null;
			} else {
				wd = new WisdomEntity();
				List<Wisdom> wisdomList = new ArrayList<Wisdom>();
				JSONArray wisdomResultArray = null;
				try {
					Wisdom temp = new Wisdom();
					JSONObject jsonObject=new JSONObject(wisdomsResult);
					
					if(jsonObject.has("no_train_found_msg"))
						wd.setWisdomAlertMsg(jsonObject.getString("no_train_found_msg"));
					if(jsonObject.has("data"))
						 wisdomResultArray = jsonObject.getJSONArray("data");
					

					DeBug.showLog("GET_WISDOMS","wisdomResultArray "+wisdomResultArray);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Without a "data" array, or if the object did not parse, the entity is returned
				// holding at most the alert message.
				if (wisdomResultArray != null) {

					for (int i = 0; i < wisdomResultArray.length(); i++) {

						JSONArray wisdomResult;
						try {
							wisdomResult = wisdomResultArray.getJSONArray(i);
							Wisdom wisdom = new Wisdom();

							/*
							 * EVENT TYPE WISDOM
							 */
							if (wisdomResult.getInt(9) == 6
									|| wisdomResult.getInt(9) == 5
									|| wisdomResult.getInt(9) == 8
									|| wisdomResult.getInt(9) == 9
									|| wisdomResult.getInt(9) == 19
									|| wisdomResult.getInt(9) == 10
									|| wisdomResult.getInt(9) == 7
									|| wisdomResult.getInt(9) == 13
									|| wisdomResult.getInt(9) == 11
									|| wisdomResult.getInt(9) == 14
									|| wisdomResult.getInt(9) == 12) {

								wisdom.setWisdomID(wisdomResult.getInt(0));
								wisdom.setWisdomContributorName(wisdomResult
										.getString(1));
								wisdom.setWisdomText(wisdomResult.getString(5));
								wisdom.setWisdomTypeID(wisdomResult.getInt(9));
								wisdom.setWisdomTypeString(wisdomResult.getString(10));

								// As in parseWisomeData, only the part before "T" is kept and then
								// reformatted to "dd MMM".
								String actual_startdate = wisdomResult.getString(2).split("T")[0];
								String actual_enddate = wisdomResult.getString(3).split("T")[0];		

								DeBug.showLog("setWisdomTypeID);", String.valueOf(wisdomResult.getInt(9)));
							
								String formated_startdate=CommonUtility.getFormattedDate(actual_startdate,"yyyy-MM-dd", "dd MMM");
								String formated_enddate = CommonUtility.getFormattedDate(actual_enddate,"yyyy-MM-dd", "dd MMM");
								
								
								wisdom.setWisdomStartDate(formated_startdate);
								wisdom.setWisdomEndDate(formated_enddate);
								JSONObject result = wisdomResult.getJSONObject(12);

								if (result.has("station_code"))
									wisdom.setWisdomStationCode(result.getString("station_code"));

								if (result.has("station_name"))
									wisdom.setWisdomStationName(result.getString("station_name"));
								
								
								if (result.has("from_station_code"))
									wisdom.setSourceStnCode(result.getString("from_station_code"));

								if (result.has("from_station_name"))
									wisdom.setSourceStnName(result.getString("from_station_name"));
								
								if (result.has("to_station_code"))
									wisdom.setDestinationStnCode(result.getString("to_station_code"));

								if (result.has("to_station_name"))
									wisdom.setDestinationStnName(result.getString("to_station_name"));
								
								if (result.has("train_number"))
									wisdom.setTrainNo(result.getString("train_number"));

								if (result.has("train_name"))
									wisdom.setTrainName(result.getString("train_name"));
								
								if (result.has("message"))
									wisdom.setWisdomMsg(result.getString("message"));

								
								if (result.has("int_stations"))
								{
									JSONArray iStations = result.getJSONArray("int_stations");
									
									List<String> int_stations = new ArrayList<String>();
									int k = 0;
									while (k <= iStations.length() - 1) {
										int_stations.add(iStations.getString(k));

										k++;
									}
									
									wisdom.setInt_stations(int_stations);

									
								}


								wisdomList.add(wisdom);
							}

							wd.setWisdomList(wisdomList);
							

							if (wisdomResult.getInt(9) == 1) {
						

								wisdom.setWisdomID(wisdomResult.getInt(0));
								wisdom.setWisdomContributorName(wisdomResult
										.getString(1));
								wisdom.setWisdomContributorFrom(wisdomResult
										.getString(4)); // city/station from which
														// wisdom have contributed

								DeBug.showLog("wisdom id in",
										"" + wisdomResult.getInt(9));
								wisdom.setWisdomText(wisdomResult.getString(5));
								DeBug.showLog("wisdom text",
										"" + wisdomResult.getString(5));
								wisdom.setContributorImage(wisdomResult
										.getString(7));
								wisdom.setWisdomTypeID(wisdomResult.getInt(9));
								
								JSONObject result = wisdomResult.getJSONObject(12);

								if (result.has("station_code")) {
									wisdom.setWisdomStationCode(result
											.getString("station_code"));
									DeBug.showLog("wisdom station code text", ""
											+ result.getString("station_code"));
								}

								if (result.has("station_name")) {
									wisdom.setWisdomStationName(result
											.getString("station_name"));
									DeBug.showLog("wisdom station name text", ""
											+ result.getString("station_name"));
								}
								if (result.has("image")) {
									wisdom.setImageURL(result.getString("image"));
									DeBug.showLog("wisdom image url text", ""
											+ result.getString("image"));
								}

								wisdomList.add(wisdom);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
			}
			return wd;
		}
	
	
	// PARSE LIST OF TRAIN SCHEDULE
	public Train parseScheduleJSON(String jsonResult) {
		// Reads the first element of a schedule array: its "run_days" and a "route" array of
		// stops. A stop is kept only when it has both "lat" and "lng", so stops without
		// coordinates drop out of the list. The Train is created before parsing, so bad JSON
		// returns a Train with nothing set rather than null, and an empty array returns one with
		// no stop list.
		Train schedule = null;
		
			try {
				schedule = new Train();

				final JSONArray scheduleList = new JSONArray(jsonResult);
				/*
				 * Check For Empty Values
				 */
				if (scheduleList.length() > 0) {
					JSONObject scheduleObj = null;
					List<Train.TrainStop> stops = new ArrayList<Train.TrainStop>();
					if (scheduleList != null) {
						scheduleObj = scheduleList.getJSONObject(0);

						schedule.setRundays(scheduleObj.getString("run_days"));

						final JSONArray trainStop = scheduleObj
								.getJSONArray("route");
						for (int i = 0; i < trainStop.length(); i++) {
							final JSONObject stopsJson = trainStop
									.getJSONObject(i);
							// TrainStop is an inner class, so each stop is created through the
							// enclosing Train instance.
							Train.TrainStop stop = schedule.new TrainStop();
							stop.setStationName(stopsJson
									.getString("station_name"));
							stop.setStationCode(stopsJson
									.getString("station_code"));
							if (stopsJson.has("lat"))
								stop.setStnLattitude(stopsJson.getString("lat"));
							if (stopsJson.has("lng"))
								stop.setStnLongitude(stopsJson.getString("lng"));
							stop.setWillTrainStopHere(stopsJson
									.getBoolean("stop"));

							if (stopsJson.has("lat") && stopsJson.has("lng"))
								stops.add(stop);
						}

					}

					schedule.setTrainStopList(stops);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		return schedule;
	}

	// PARSE STATION LIST
	public List<String> parseStations(String jsonResult)
			throws JSONException {
		// Labels use the form "Name [CODE]", with a space and square brackets, unlike the
		// "Name(CODE)" form of parseNearByStns. Here a parse error or a missing key is thrown to
		// the caller instead of being skipped.
		List<String> listStations = new ArrayList<String>();

		JSONArray stationList = new JSONArray(jsonResult);

		/*
		 * Check For Empty Values
		 */
		if (stationList.length() > 0) {

			int i = 0;
			while (i <= stationList.length() - 1) {
				JSONObject station = stationList.getJSONObject(i);
				String code = station.getString("code");
				listStations.add(station.getString("name") + " [" + code + "]");

				DeBug.showLog("Item " + String.valueOf(i),
						station.getString("name"));
				i++;
			}

		}

		return listStations;

	}

	// PARSE LIST OF ALL TRAINS
	public List<String> parseTrains(String jsonResult) {
		// Each inner array is read positionally as [number, name, ...] and turned into "number -
		// name", so ["101","Express"] gives "101 - Express". Elements that are not arrays or are
		// too short are skipped.
		List<String> listTrains = new ArrayList<String>();
		JSONArray trainsArray = null;

		try {
			trainsArray = new JSONArray(jsonResult);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (trainsArray != null) {
			for (int i = 0; i < trainsArray.length(); i++) {
				JSONArray trainArray = null;
				try {
					trainArray = trainsArray.getJSONArray(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (trainArray != null) {
					try {
						String tName = trainArray.getString(1);
						String tNo = trainArray.getString(0);
						listTrains.add(tNo + " - " + tName);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return listTrains;

	}

	public List<SingleTrain> parseTrainsNew(String jsonResult) {
		// Same positional layout as parseTrains but also needs a third element, the change number;
		// an inner array of only two items throws and that train is skipped.
		List<SingleTrain> listTrains = new ArrayList<SingleTrain>();
		JSONArray trainsArray = null;

		try {
			trainsArray = new JSONArray(jsonResult);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (trainsArray != null) {
			for (int i = 0; i < trainsArray.length(); i++) {
				JSONArray trainArray = null;
				try {
					trainArray = trainsArray.getJSONArray(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (trainArray != null) {
					try {
						SingleTrain s_train = new SingleTrain();
						String tName = trainArray.getString(1);
						String tNo = trainArray.getString(0);
						String tChangeNo = trainArray.getString(2);
						s_train.setTrainName(tName);
						s_train.setTrainNumber(tNo);
						s_train.setTrainChangeNumber(tChangeNo);
						listTrains.add(s_train);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return listTrains;

	}

	// PARSE UPDATE VERSION
	public List<Update> parseUpdateVersionJSON(String jsonResult)
			throws JSONException {

		// Returns a one-element list. The "update" and "error" values are read as text and passed
		// through Boolean.valueOf, so only "true" in any letter case gives true; a JSON boolean
		// true also reads as the text "true". Both keys are required.
		List<Update> version = new ArrayList<Update>();

		Update update = new Update();

		JSONObject result = new JSONObject(jsonResult);
		update.setUpdate(Boolean.valueOf(result.getString("update")));
		update.setError(Boolean.valueOf(result.getString("error")));
		if (result.has("features"))
			update.setFeatures(result.getString("features"));

		version.add(update);

		return version;

	}

	// PARSE STATION DATA
	public TrainAtStation parseTrainAtStation(String jsonResult)
			throws JSONException {

		// Returns a TrainAtStation on both outcomes. On success it needs "static_data" and, when
		// "all_trains" exists, one NextTrain per entry with number, name, start_date, sta,
		// delay_arr and eta all required. On failure it needs "show_captcha". Any missing required
		// key throws to the caller.
		TrainAtStation station = null;
		List<NextTrain> listTrains = new ArrayList<NextTrain>();

		JSONObject json = new JSONObject(jsonResult);
		Boolean success = json.getBoolean("success");

		if (success == true) {

			/*
			 * Wrap List of Next Trains into TrainAtStation Object
			 */
			station = new TrainAtStation();
			if (json.has("show_captcha"))
				station.setCaptcha(json.getBoolean("show_captcha"));
			/* Wrap The Success Flag inside */
			station.setSuccess(json.getBoolean("success"));
			station.setStatic_data(json.getBoolean("static_data"));

			/*
			 * Check For Empty Values
			 */
			if (json.has("all_trains")) {

				JSONArray trainList = json.getJSONArray("all_trains");
				station.setNumbertrains(trainList.length());

				int len = 0;
				while (len < trainList.length()) {
					/*
					 * Get Train Information from List
					 */
					NextTrain nexttrain = new NextTrain();

					JSONObject train = trainList.getJSONObject(len);
					nexttrain.setTrainNo(train.getString("number"));
					nexttrain.setTrainName(train.getString("name"));
					nexttrain.setStartDate(train.getString("start_date"));
					nexttrain.setSta(train.getString("sta"));

					nexttrain.setDelay(train.getString("delay_arr"));

					nexttrain.setEta(train.getString("eta"));
					
					if(train.has("platform_number"))
						nexttrain.setPlatform_number(train.getInt("platform_number"));

					/*
					 * Add single train object to list of trains
					 */
					listTrains.add(nexttrain);

					len++;
				}

			}

			/*
			 * Assign List of Trains Object using station object
			 */
			station.setNextTrains(listTrains);
		} else {
			if (!json.getBoolean("success")) {
				/*
				 * WRAP THE OBJECT
				 */
				station = new TrainAtStation();

				/*
				 * Set Success Flag if case fails
				 */
				station.setSuccess(json.getBoolean("success"));

				station.setCaptcha(json.getBoolean("show_captcha"));
			}

		}

		return station;

	}

	// DELAYED TRAIN
	public List<NextTrain> DelayedTrains(String jsonResult)
			throws JSONException {

		// Returns null, not an empty list, when the array is empty; each delayed train needs
		// train_number, train_name, start_date and delay, all read as strings.
		List<NextTrain> data = new ArrayList<NextTrain>();
		JSONArray delayedTrains = new JSONArray(jsonResult);

		/*
		 * Check For Empty Values
		 */
		if (delayedTrains.length() > 0) {
			int len = 0;
			while (len < delayedTrains.length()) {

				NextTrain nexttrain = new NextTrain();

				JSONObject train = delayedTrains.getJSONObject(len);
				nexttrain.setTrainNo(train.getString("train_number"));
				nexttrain.setTrainName(train.getString("train_name"));
				nexttrain.setStartDate(train.getString("start_date"));

				nexttrain.setDelay(train.getString("delay"));

				data.add(nexttrain);

				len++;
			}

		} else {
			data = null;
		}

		return data;

	}

	// PARSE WHERE AM I

	public WhereAmI parseWhereAmIJSON(String jsonResult, Context c)
			throws JSONException {
		WhereAmI train = null;
		MainApplication application = ((MainApplication) c
				.getApplicationContext());
		if (!jsonResult.equals("")) {
			application.setWhereAmIErrorMessage("");

			JSONObject result = new JSONObject(jsonResult);
			DBAdapter dbAdapter = new DBAdapter(c);

			/*
			 * CHECK FOR SUCCESS
			 */
			if (result.getBoolean("success") == true) {
				// The raw response is handed to the database keyed by its train number; the
				// boolean result only controls a log line.
				train = getWhereAmIDataFromJson(jsonResult);

				if (dbAdapter.insertRecentGPSUpdate(
						train.getTrainNumber(), jsonResult)) {
					DeBug.showLog("updated", "yes");
				}

			} else {
				// fall back to the last verified gps update of the train
				Date currentTime = new Date();
				// Even a failed response must carry "train_number", since the stored lookup is
				// keyed on it; without it getString throws to the caller.
				String trainJSON = dbAdapter.getLastVerifiedGPSUpdate((new JSONObject(jsonResult)).getString("train_number"));

				if (trainJSON != "") // if exist
				{
					train = getWhereAmIDataFromJson(trainJSON);
				} else {
					// return gps update msg
					application.setWhereAmIErrorMessage("["
							+ currentTime.getHours()
							+ ":"
							+ currentTime.getMinutes()
							+ " hrs] "
							+ c.getString(R.string.err_10005));
				}

			}
		} else {
			// Empty input takes the same error-message path without touching the database.
			Date currentTime = new Date();
			application.setWhereAmIErrorMessage("["
					+ currentTime.getHours()
					+ ":"
					+ currentTime.getMinutes()
					+ " hrs] "
					+ c.getString(R.string.err_10005));
		}

		return train;

	}

	// PRASE TIME TABLE
	public TimeTableSchedule parseTimeTableSchedule(String jsonResult)
			throws JSONException {

		// Builds a TimeTableSchedule from the first element of a schedule array: train-level
		// fields, optional quota and class option lists, then one TrainRoute per stop with
		// day-change marker rows inserted. Returns null only for an empty array. run_days and
		// train_name are required, and so, per stop, are station_name, station_code, sta_min,
		// std_min, platform_number, distance_from_source, day and stop.
		TimeTableSchedule timetable = null;
		// Starts as an empty array, so a first element without "route" yields a timetable with an
		// empty route list instead of failing.
		JSONArray timeTableSchedule = new JSONArray();
		JSONArray scheduleList = new JSONArray(jsonResult);

		/*
		 * Check For Empty Values
		 */
		if (scheduleList != null && scheduleList.length() > 0) {

			/*
			 * Instantiate A List of Train Routes
			 */
			List<TrainRoute> trainRoutes = new ArrayList<TrainRoute>();

			

			JSONObject route_Obj = scheduleList.getJSONObject(0);
			if (route_Obj.has("route")) {
				JSONArray route = route_Obj.getJSONArray("route");
				timeTableSchedule = route;
			}

			/* Instantiate A Time Table Schedule Object */
			timetable = new TimeTableSchedule();
			DeBug.showLog("journey_quota::::::::",route_Obj.optJSONArray("journey_quota")+"");
			// optJSONArray returns null when the key holds something other than an array, so a
			// null or non-array value skips the list rather than throwing.
			if(route_Obj.has("journey_quota") && route_Obj.optJSONArray("journey_quota") != null)
			{
				JSONArray journey_quota = route_Obj.optJSONArray("journey_quota");
				List<JourneyQuota> journeyQuotaList = new ArrayList<JourneyQuota>();
				for(int i=0; i< journey_quota.length(); i++)
				{
					JourneyQuota quota = new JourneyQuota();
					JSONObject quota_obj = journey_quota.getJSONObject(i);
					if(quota_obj.has("name"))
						quota.setQuotaName(quota_obj.getString("name"));
					if(quota_obj.has("value"))					
						quota.setQuotaCode(quota_obj.getString("value"));
					journeyQuotaList.add(quota);
				}
				timetable.setJourneyQuotas(journeyQuotaList);
			}
			DeBug.showLog("journey_class",route_Obj.optJSONArray("journey_class")+"");
			if(route_Obj.has("journey_class") && route_Obj.optJSONArray("journey_class") != null)
			{
				JSONArray journey_class = route_Obj.optJSONArray("journey_class");
				List<JourneyClass> journeyClassList = new ArrayList<JourneyClass>();
				for(int i=0; i< journey_class.length(); i++)
				{
					JourneyClass jClass = new JourneyClass();
					JSONObject jClass_obj = journey_class.getJSONObject(i);
					if(jClass_obj.has("name"))
						jClass.setClassName(jClass_obj.getString("name"));
					if(jClass_obj.has("value"))					
						jClass.setClassCode(jClass_obj.getString("value"));
					journeyClassList.add(jClass);
				}
				timetable.setJourneyClasses(journeyClassList);
			}
			
			// train_number arrives as text and goes through Integer.parseInt; a non-numeric value
			// throws NumberFormatException, which is not a JSONException and passes straight to
			// the caller. fog_incidence_probability and on_time_rating are parsed the same way.
			if(route_Obj.has("train_number"))
				timetable.setTrainNo(Integer.parseInt(route_Obj.getString("train_number")));

			if (route_Obj.has("travel_option")) {
				timetable.setIs_travel_option(route_Obj
						.getBoolean("travel_option"));
			} else {
				timetable.setIs_travel_option(false);
			}

			if (route_Obj.has("primary_alert")) {
				timetable.setPrimary_alert(route_Obj.getInt("primary_alert"));

			}

			timetable.setRun_days(route_Obj.getString("run_days"));

			timetable.setTrain_name(route_Obj.getString("train_name"));
			if(route_Obj.has("is_local"))
			timetable.setIs_local(route_Obj.getBoolean("is_local"));
			
			if(route_Obj.has("updated_at"))
			timetable.setUpdated_at(route_Obj.getString("updated_at"));

			//fog incidence probability
			if(route_Obj.has("fog_incidence_probability"))
			    timetable.setFog_incidence_probability(Integer.parseInt(route_Obj.getString("fog_incidence_probability")));
			
			/*
			 * Iterate through the list of routes
			 */
			int day = 0;
			// day tracks the last journey day seen; starting at 0 means the first stop, normally
			// on day 1, is also preceded by a marker.
			int i = 0;
			while (i < timeTableSchedule.length()) {
				JSONObject route = timeTableSchedule.getJSONObject(i);

				/*
				 * Assign A TrainRoute Object to each route within the route
				 * list
				 */
				TrainRoute currentRoute = new TrainRoute();
				
				AdditionalInfoTimeTable info = new AdditionalInfoTimeTable();
				
				DeBug.showLog("station_name", route.getString("station_name"));

				/*
				 * Check For Addition Information If Available
				 */
				if (route.has("addition_info")) {
					/* Wrap Information to the Object it belongs to */
					JSONObject addInfo = route.getJSONObject("addition_info");
					// optBoolean gives false for any missing flag, so a partial addition_info
					// object still produces a complete info record.
					info.setHospital(addInfo.optBoolean("hospital"));
					info.setFoodAvailable(addInfo.optBoolean("food_available"));
					info.setSanctum(addInfo.optBoolean("sanctum"));
					info.setHotelAvailable(addInfo.optBoolean("hotel"));

				}

				/* Map information to the route currently in iteration */
				currentRoute.setAdditionalInfoTimeTable(info);

				/* Check for Day Change */
				if (day < route.getInt("day")) {
					// When a stop's day is later than the last one seen, a blank TrainRoute with
					// empty name, code and times and only the new day set is inserted before the
					// stop. For stops on days 1, 1, 2 the list reads marker(1), stop, stop,
					// marker(2), stop. A day that jumps by two gets a single marker carrying the
					// new day.
					TrainRoute trainroute = new TrainRoute();
					trainroute.setStation_name("");
					trainroute.setStation_code("");
					trainroute.setSta_min("");
					trainroute.setStd_min("");
					trainroute.setDay(route.getInt("day"));
					trainroute.setStop(true);
					trainRoutes.add(trainroute);
					day = route.getInt("day");
					DeBug.showLog("day change", String.valueOf(route.getInt("day")));

				}

				currentRoute.setStation_name(route.getString("station_name"));

				currentRoute.setStation_code(route.getString("station_code"));
				currentRoute.setSta_min(route.getString("sta_min"));
				currentRoute.setStd_min(route.getString("std_min"));
				// platform_number is read as an int and is required for every stop, including ones
				// where the train does not halt.
				currentRoute.setPlatformNo(route.getInt("platform_number"));
				
				
				 if (route.has("retiring_room")) {
					
					 currentRoute.setRetiringRoomAvailable(route.getBoolean("retiring_room"));
				 }
				
				

				//fog incidence probability
				if(route.has("fog_incidence_probability"))
				 currentRoute.setFog_incidence_probability(route.getInt("fog_incidence_probability"));
				
				 /*comment of the route*/
				 if(route.has("comment_one"))
				 currentRoute.setComment1(route.getString("comment_one"));
				
				/*comment of the route*/
				 if(route.has("comment_two"))
				 currentRoute.setComment2(route.getString("comment_two"));
				 
				 if(route.has("on_time_rating"))
				   currentRoute.setOntime_rating(Integer.parseInt(route.getString("on_time_rating")));
				
				currentRoute.setDistance_from_source(route.getDouble("distance_from_source"));
				/*
				 * Set the day of the journey on which the train reaches
				 * this station.
				 */
				currentRoute.setDay(route.getInt("day"));

				if(route.has("d_day"))
					currentRoute.setDepartureDay(route.getInt("d_day"));
				
				/*
				 * Set the Stop Indicator.This indicates whether the train stops
				 * at this station or not.
				 */
				currentRoute.setStop(route.getBoolean("stop"));

				if (route.getBoolean("stop")) {
					// setHaltCount is given 1 once for each stopping station; how those calls
					// combine is decided inside TimeTableSchedule.
					timetable.setHaltCount(1);
				}
				
				// Hotel data failures are caught here so one bad hotel_data object does not stop
				// the timetable; in that case setHotelData is not reached for this stop.
				try
				{
					//For Hotel Data
					HotelData hotelData = new HotelData();
			    	if(route.has("hotel_data"))
			    	{
			    		JSONObject hData = route.getJSONObject("hotel_data");
			    		if(hData != null)
			    		{
			    			if(hData.has("hotel_available"))
			    				hotelData.setIs_hotel(hData.getBoolean("hotel_available"));
			    			if(hData.has("hotel_city_id"))
								hotelData.setCity_id(hData.getString("hotel_city_id"));
			    			if(hData.has("hotel_city_name"))
			    				hotelData.setCity_name(hData.getString("hotel_city_name"));
			
			    		}
			    		
			    	}
			    	currentRoute.setHotelData(hotelData);
			    
				}
				catch(JSONException je)
				{
					je.printStackTrace();
				}
				
				
		    	
		    	// Coordinates are parsed from strings. If "lat" parses but "lng" is missing or not
		    	// numeric, the latitude stays set and the longitude does not, because the
		    	// exception is swallowed after the first setter.
		    	try {
		    		if(route.has("lat"))
			    	{
			    		currentRoute.setLat(Double.parseDouble(route.getString("lat")));
			    		currentRoute.setLon(Double.parseDouble(route.getString("lng")));
			    		
			    	}
				} catch (Exception e) {
					
					e.printStackTrace();
				}
				

				trainRoutes.add(currentRoute);

				i++;
			}

			timetable.setTrainRoutesList(trainRoutes);

		}

		return timetable;

	}

	// PNR STATUS
	public PNRStatus parsePNRStatusJSON(String jsonResult) throws JSONException {

		// Returns null unless "status" equals "OK" ignoring case. On that path every header field
		// and the passenger array are required, and each passenger must carry seat_number and
		// status.
		JSONObject result = new JSONObject(jsonResult);
		String status = result.getString("status");
		PNRStatus pnrstatus = null;
		List<Passenger> pslist = new ArrayList<Passenger>();
		if (status.equalsIgnoreCase("OK")) {
			pnrstatus = new PNRStatus();
			pnrstatus.setPnr_number(result.getString("pnr_number"));
			pnrstatus.setTrain_name(result.getString("train_name"));

			pnrstatus.setBoard_from(result.getString("board_from"));
			pnrstatus.setBoard_to(result.getString("board_to"));
			pnrstatus.set_class(result.getString("class"));
			pnrstatus.setTrain_number(result.getString("train_number"));
			pnrstatus.setTravel_date(result.getString("travel_date"));

			pnrstatus.setBoard_from_name(result.getString("board_from_name"));
			pnrstatus.setBoard_to_name(result.getString("board_to_name"));
			pnrstatus.setChart_prepared(result.getBoolean("chart_prepared"));

			JSONArray passenger = result.getJSONArray("passenger");

			int i = 0;
			while (i <= passenger.length() - 1) {
				Passenger ps = new Passenger();
				JSONObject ent = passenger.getJSONObject(i);
				ps.setSeat_number(ent.getString("seat_number"));
				DeBug.showLog("seta no", ent.getString("seat_number"));

				ps.setStatus(ent.getString("status"));
				DeBug.showLog("seat status", ent.getString("status"));
				pslist.add(ps);
				i++;
			}

			pnrstatus.setPassenger(pslist);

		}
		return pnrstatus;

	}

	// PNR MESSAGE
	public MessageTicket parsePNRMessage(String jsonResult) throws JSONException {
		// Reads only the element at index 2 of the top-level array as the train name; an empty
		// array gives null and an array shorter than three elements throws.
		MessageTicket message = null;
		JSONArray result = new JSONArray(jsonResult);
		if (result.length() > 0) {
			message = new MessageTicket();
			if (result != null) {
				for (int i = 0; i < result.length(); i++) {
					message.setTrainName(result.getString(2));
					DeBug.showLog("train name", result.getString(2));
				}
			}
		}
		return message;
	}

	// HOME FACTORY
	public HomeFactory parseHomeJSON(String jsonResult, Context c)
			throws JSONException {

		// Builds the ordered list of home-screen cards, treating null or empty input as "{}".
		// Cards are appended in the order of the steps below, some always, some when a key is
		// present, and many only when a key is absent, such as WhereAmI_Summary, Share_Tiny_URL or
		// daily_commuters. Besides parsing, it reads preferences and the database, may flag a
		// forced update on the application, caches the raw response, and stores referral data on
		// the application.
		if (jsonResult == null || jsonResult.equals("")) {
			jsonResult = "{}";
		}
		MainApplication application = ((MainApplication) c
				.getApplicationContext());

		HomeFactory homefactory = new HomeFactory();
		List<IHomeCardData> list = new ArrayList<IHomeCardData>();
		AlertCountFactory alertCountobj = new AlertCountFactory();
		LowestFoodEntity lowestFoodEntityobj = new LowestFoodEntity();

		JSONObject obj = new JSONObject(jsonResult);

		SearchCard searchCard = new SearchCard();
		list.add(searchCard);

		
		// The swipe card appears only when there was no response at all.
		if ("{}".equals(jsonResult)) {
			SwipeCard swipecard = new SwipeCard();
			list.add(swipecard);
		}

		/**
		 * Check for widget card
		 */
		
		if(!PreferenceManager.getDefaultSharedPreferences(c).getBoolean("IsWidgetCardEnable", false))
		{
			// The widget card needs both the stored "IsWidgetCardEnable" preference to be false
			// and the response flag "app_widget_card" to be true.
			boolean show_widget = false;
			if(obj.has("app_widget_card"))
				show_widget = obj.getBoolean("app_widget_card");
	

			if(show_widget)
			{
				AppWidgetCard appWidgetCard = new AppWidgetCard();
				list.add(appWidgetCard);
			}
		}
		
		// Absence of this key adds the card; its presence suppresses it.
		if (!obj.has("WhereAmI_Summary")) {
			WhereAmI where_am_i_summary = new WhereAmI();
			list.add(where_am_i_summary);
		}
		// parse Seasons_Card Card

		if (obj.has("seasons_card")) {

			JSONObject seasons_card = obj.getJSONObject("seasons_card");
			Seasons_Card seasoncard = new Seasons_Card();
			// clean_image_name, title and text are required once seasons_card exists; the two
			// image URLs are optional.
			seasoncard.setImage(seasons_card.getString("clean_image_name"));
			seasoncard.setCARD_TITLE(seasons_card.getString("title"));
			seasoncard.setCARD_MESSAGE(seasons_card.getString("text"));
			
			if(seasons_card.has("image_url"))
			seasoncard.setImageUrlNew(seasons_card.getString("image_url"));
			if(seasons_card.has("thumbnails_image_url"))
			seasoncard.setThumbnails_image_url(seasons_card.getString("thumbnails_image_url"));
			list.add(seasoncard);
		}
		// parse Trivandrum Card
		if (obj.has("trivendrum_card")) {
			JSONObject trivandrum_card = obj.getJSONObject("trivendrum_card");
			Trivandrum_Clearness_Card trivandrumcard = new Trivandrum_Clearness_Card();
			trivandrumcard.setCARD_MESSAGE(trivandrum_card
					.getString("trivendrum_text"));
			trivandrumcard.setCARD_TITLE(trivandrum_card.getString("title"));
			trivandrumcard.setIMAGE_URL(trivandrum_card
					.getString("trivendrum_image"));
			list.add(trivandrumcard);
		}

		if (obj.has("app_version")) {
			// Forced update rule: the installed version code, the second entry of
			// CommonUtility.VersionName parsed as an int, must be greater than app_version minus
			// app_version_offset. With app_version 120 and offset 5, codes up to 115 are flagged
			// and 116 is not. app_version_offset is required whenever app_version is present.
			int version = obj.getInt("app_version");
			int offSet = obj.getInt("app_version_offset");
			int thisVersionCode = Integer.parseInt(CommonUtility
					.VersionName(c).get(1));
			if (thisVersionCode <= version - offSet)
				application.setForceUpdateRequired(true);
			CheckVersionCode checkVersion = new CheckVersionCode();
			checkVersion.setVersionCode(obj.getInt("app_version"));
			list.add(checkVersion);

		}

		if (!obj.has("Share_Tiny_URL")) {
			Shared_Journey_detail share_ride = new Shared_Journey_detail();
			list.add(share_ride);
		}

		// The track-your-trip card is always added, right after the optional shared journey card.
		list.add(new TrackYourTripCard());

		/*
		 * Local Train Data
		 */
		if (!obj.has("lacal_train_card")) {

			List<String> city_list = new ArrayList<String>();

			if (obj.has("local_train")) {
				JSONArray city_name = obj.getJSONArray("local_train");

				for (int i = 0; i < city_name.length(); i++) {
					JSONObject city = city_name.getJSONObject(i);
					if (city.has("city")) {
						city_list.add(city.getString("city"));
					}

				}

			}



            // Saved local routes from the database drive the local train card; when there are
            // none, no card is added.
            DBAdapter dbAdapter = new DBAdapter(c);
            List<LocalRouteData> arrayList = dbAdapter.getLocalTrainSaved_data();
            if (arrayList.size() > 0) {

                    List<String> listCity = new ArrayList<String>();
                    LocalTrainHomeEntity entity = new LocalTrainHomeEntity();
                    entity.setLocalRouteData(arrayList);

                    for (int i = 0; i < arrayList.size(); i++) {

                        listCity.add(arrayList.get(i).getCity());

                    }
                    // City names are reduced to a sorted, case-insensitive set: for Beta, beta,
                    // Alpha the card gets Alpha then Beta, keeping the spelling seen first.
                    Set<String> unique = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
                    unique.addAll(listCity);
                    entity.setCityList(new ArrayList<String>(unique));
                    list.add(entity);
                }
	    else if (!PreferenceManager.getDefaultSharedPreferences(c)
                    .getBoolean("IsLocalTrainHomeCardEnable", false)) {
                }


			DeBug.showLog("PREF json",String.valueOf(PreferenceManager
					.getDefaultSharedPreferences(c).getBoolean(
							"IsLocalTrainHomeCardEnable", false)));

		}
		/*
		 * Metro Train Data
		 */
		if (!obj.has("metro_train_card")) {

			// Same steps as the local train block, using saved metro routes and a
			// MetroTrainHomeEntity; the block is skipped when "metro_train_card" is present.
			List<String> city_list = new ArrayList<String>();

			if (obj.has("local_train")) {
				JSONArray city_name = obj.getJSONArray("local_train");

				for (int i = 0; i < city_name.length(); i++) {
					JSONObject city = city_name.getJSONObject(i);
					if (city.has("city")) {
						city_list.add(city.getString("city"));
					}

				}

			}



				DBAdapter dbAdapter = new DBAdapter(c);
				List<MetroRouteData> arrayList = dbAdapter
						.getMetroTrainSaved_data();
				if (arrayList.size() > 0) {

						List<String> listCity = new ArrayList<String>();
						MetroTrainHomeEntity entity = new MetroTrainHomeEntity();
						entity.setMetroRouteData(arrayList);

						for (int i = 0; i < arrayList.size(); i++) {

							listCity.add(arrayList.get(i).getCity());

						}
						Set<String> unique = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
						unique.addAll(listCity);
						entity.setCityList(new ArrayList<String>(unique));
						list.add(entity);
					}
			}

		if (!obj.has("trip_summary")) {
			// trip summary
			String SQL_OROUPS = String
					.format("select * from User_Configured_Journey where trip_type=%s ",
							Integer.valueOf(0));
			// The trip summary card appears only when the database has future trips of trip_type
			// 0, the query formatting to "...where trip_type=0 ". Its food entity is always
			// attached, holding ad rows only when upcoming_journey_ad is present, with every
			// listed ad key required.
			DBAdapter db = new DBAdapter(c);
			ArrayList<JSONObject> list1 = new ArrayList<JSONObject>();
			List<TripEntity> upcomingTripEntities = db.getFutureTrips(SQL_OROUPS);
			if (upcomingTripEntities.size() > 0) {
				TripSummary trip = new TripSummary();

				if (obj.has("upcoming_journey_ad")) {
					DeBug.showLog("length", "has alert counts ");
					List<MinFoodOrderEntity> list3 = new ArrayList<MinFoodOrderEntity>();
					JSONArray upCommingAdAarray = obj
							.getJSONArray("upcoming_journey_ad");
					DeBug.showLog("length", String.valueOf(upCommingAdAarray.length()));

					for (int j = 0; j < upCommingAdAarray.length(); j++) {
						MinFoodOrderEntity entity = new MinFoodOrderEntity();
						JSONObject upcommingAd = upCommingAdAarray
								.getJSONObject(j);
						entity.setVender_id(upcommingAd.getInt("id"));
						entity.setTitle(upcommingAd.getString("title"));
						entity.setRating(upcommingAd.getString("rating"));
						entity.setMin_order(upcommingAd.getInt("min_order"));
						entity.setStn_code(upcommingAd
								.getString("station_code"));
						entity.setStn_name(upcommingAd
								.getString("station_name"));
						entity.setAdd_type(upcommingAd.getString("ad_type"));
						entity.setTrip_id(upcommingAd.getInt("trip_id"));
						entity.setT_boarding_date(upcommingAd
								.getString("train_boarding_date"));						
						entity.setT_start_date(upcommingAd
								.getString("train_start_date"));
						
						list3.add(entity);
					}
					lowestFoodEntityobj.setMinFoodOrderEntities(list3);
				}
				trip.setLowestFoodEntity(lowestFoodEntityobj);
				list.add(trip);
			}
		}
		// The top native ad slot and the shared trip summary card are always added at this point,
		// between the trip summary and the commuter card.
		NativeAdEntityTop nativeAdTop=new NativeAdEntityTop();
		list.add(nativeAdTop);
		

		// <<<<<<<<<<<<<<<<<<<<<<USER TRIP FROM SHARING>>>>>>>>>>>>>>>>..

		SharedTripSummaryCard shareUpCcardO = new SharedTripSummaryCard();

		list.add(shareUpCcardO);

		

		// <<<<<<<<<<<<<<<<<daily commuters>>>>>>>>>>>>>

		if (!obj.has("daily_commuters")) {
			DailyCommuter daily_commuter = new DailyCommuter();
			list.add(daily_commuter);
		}

		/**
		 * Check Verification Status of Mobile Number
		 */
		String mobileNumber = PreferenceManager.getDefaultSharedPreferences(c).getString("PhoneNumber", null);
		
		// A phone verification card is added when no "PhoneNumber" preference is stored or it is
		// empty.
		if(mobileNumber==null || mobileNumber.equals(""))
		{
			PhoneVerificationCard phoneCard = new PhoneVerificationCard();
			list.add(phoneCard);
		}
		
	
		
		if(obj.has("showcase_menu_card"))
		{
			if(obj.getBoolean("showcase_menu_card"))
			{
				// The showcase menu card is the reverse of the trip summary card: it needs the
				// flag to be true and no future trips of type 0.
				String SQL_OROUPS = String
						.format("select * from User_Configured_Journey where trip_type=%s ",
								Integer.valueOf(0));
				DBAdapter db = new DBAdapter(c);
				ArrayList<JSONObject> list1 = new ArrayList<JSONObject>();
				List<TripEntity> upcomingTripEntities = db.getFutureTrips(SQL_OROUPS);
				if (upcomingTripEntities.size() <= 0) {
		           ShowcaseMenuCard card1 = new ShowcaseMenuCard();
		           list.add(card1);		
				}
			}
		}
		
		
		/**
		 * Adding FoodOrderCardEntity if False
		 */
		if(!obj.has("food_oreder_card"))
		{
			FoodOrderCardEntity foodOrderCardEntity = new FoodOrderCardEntity();
			list.add(foodOrderCardEntity);
		
		}

		// <<<<<<<<<<<<<recent search card>>>>>>>>>>>>>>>>>
		if (!obj.has("database_card")) {
			RecentSearchCard recentSearchCard = new RecentSearchCard();
			list.add(recentSearchCard);
		}
		
		// Alert Count
		if (obj.has("random_wisdom")) {
			if (jsonResult.startsWith("null")) {
				return null;
			}
			// random_wisdom is a positional record like the wisdom arrays: index 10 gives the
			// alert type and index 12 an object whose from and to station names, train number and
			// train name are all required. Unlike the wisdom parsers, indexes 2 and 3 are passed
			// whole to getFormattedDate with the yyyy-MM-dd pattern, and the end date also yields
			// the year through the "yyyy" pattern.
			JSONArray AlertCount = obj.getJSONArray("random_wisdom");
			DeBug.showLog("length", String.valueOf(AlertCount.length()));

			AlertCountRow arowAlertCount = new AlertCountRow();

			arowAlertCount.setAlertType(AlertCount.getString(10));
			JSONObject result = AlertCount.getJSONObject(12);

			arowAlertCount.setFromStationName(result
					.getString("from_station_name"));
			arowAlertCount.setToStationName(result
					.getString("to_station_name"));
			arowAlertCount.setTrainNumber(result
					.getString("train_number"));
			arowAlertCount .setTrainName(result.getString("train_name"));
			String actual_startdate = AlertCount.getString(2);
			String actual_enddate = AlertCount.getString(3);

		

			
			String formated_startdate=CommonUtility.getFormattedDate(actual_startdate,"yyyy-MM-dd", "dd MMM");
			String formated_enddate = CommonUtility.getFormattedDate(actual_enddate,"yyyy-MM-dd", "dd MMM");
			String year = CommonUtility.getFormattedDate(actual_enddate,"yyyy-MM-dd", "yyyy");
			

			arowAlertCount.setFomeDate(formated_startdate);
			arowAlertCount.setToDate(formated_enddate);
			arowAlertCount.setYear(year);

			// adding arowAlertCount into list
			alertCountobj.setAlertCountRows(arowAlertCount);
			
			// The announcement title and icon are set only when announcement_card exists, and both
			// keys are then required.
			if(obj.has("announcement_card"))
			{
				alertCountobj.setCardTitle(obj.getJSONObject("announcement_card").getString("title")); 
				alertCountobj.setCardIconUrl(obj.getJSONObject("announcement_card").getString("icon_url"));
				
			}
			
			list.add(alertCountobj);

		}		
		
		/***
		 * Home page slider implementation
		 */
		
		if (obj.has("home_page_slider") && obj.getBoolean("home_page_slider")) {
			// The slider needs home_page_slider to be true. Each entry of home_page_slider_detail
			// adds one trimmed URL to each of four parallel lists, so index i of every list
			// describes the same slide, and all four keys are required per entry. Without the
			// detail array the card is added with no entity set.
			HomePageSliderEntity entity1 = new HomePageSliderEntity();
			final SliderCard sliderCard = new SliderCard();
			
			if (obj.has("home_page_slider_detail")) {
				
				ArrayList<String> imageMdpiArrayList = new ArrayList<String>();
				ArrayList<String> imageHdpiArrayList = new ArrayList<String>();
				ArrayList<String> imageXhdpiArrayList = new ArrayList<String>();
				ArrayList<String> deepLinkUrl=new ArrayList<String>();
				
				for(int i=0;i<obj.getJSONArray("home_page_slider_detail").length();i++)
				{
					imageMdpiArrayList.add((obj.getJSONArray("home_page_slider_detail").getJSONObject(i)).getString("home_slider_image_url_mdpi").trim());
					imageHdpiArrayList.add((obj.getJSONArray("home_page_slider_detail").getJSONObject(i)).getString("home_slider_image_url_hdpi").trim());
					imageXhdpiArrayList.add((obj.getJSONArray("home_page_slider_detail").getJSONObject(i)).getString("home_slider_image_url_xhdpi").trim());
					deepLinkUrl.add((obj.getJSONArray("home_page_slider_detail").getJSONObject(i)).getString("deep_linking_url").trim());
				}
				
				
				entity1.setDeepLinkUrl(deepLinkUrl); //deep linking urls
				entity1.setImageUrlMdpi(imageMdpiArrayList);//mdpi url
				entity1.setImageUrlHdpi(imageHdpiArrayList);//hdpi url
				entity1.setImageUrlXhdpi(imageXhdpiArrayList);//xhdpi url
				sliderCard.setHomePageSliderEntity(entity1);
			}
			
			list.add(sliderCard);
			
			/***
			 * Check Network Availability	
			 */
			if(CommonUtility.isNetworkAvailable(c))
			{
				/***
				 * Store slider images for offline mode
				 */
			
				CommonUtility.insertUpdateHomePageSliderImage(c,entity1);
			}
			else{
				// Offline, the slider images are not stored; only this log line runs.
				DeBug.showLog("home_page_slider","No internet connection"); 
			}
		}
		if (obj.has("merchandise_home_card")) {
			MerchandiseHomeCard merchandiseHomeCard = new MerchandiseHomeCard();
			list.add(merchandiseHomeCard);
	}

		// SANCTUM ADDITION IN HOME PAGE
		if(obj.has("is_sanctum")){
			// is_sanctum true with a sanctum object gives a filled TempleCard; true without the
			// object adds nothing; false adds an empty TempleCard.
			if(obj.getBoolean("is_sanctum")){
				if(obj.has("sanctum")){
					TempleCard templeCard = new TempleCard();
					TempleEntity templeEntity = new TempleEntity();
					JSONObject json = obj.getJSONObject("sanctum");
					if(json.has("count"))
						templeEntity.setSanctum_Count(json.getInt("count"));
					if(json.has("name"))
						templeEntity.setSanctum_Name(json.getString("name"));
					if(json.has("image_url"))
						templeEntity.setSanctum_Image_Url(json.getString("image_url"));
					if(json.has("station_code"))
						templeEntity.setSanctum_Station_Code(json.getString("station_code"));
					if(json.has("station_name"))
						templeEntity.setSanctum_Station_Name(json.getString("station_name"));
					if(json.has("city_name"))
						templeEntity.setSanctum_City_Name(json.getString("city_name"));
		
					templeCard.setTempleEntity(templeEntity);
					list.add(templeCard);		
				}
			}
			else
			{
				list.add(new TempleCard());
			}
	
		}
	     //parse my nearest station
		if (obj.has("my_nearest_station")) {
				// A known nearest station takes precedence, with all seven of its keys required;
				// the no-location card is added only when that key is missing and LocationSettings
				// reports location as off.
				MyNearestStation nearestStation = new MyNearestStation();
				JSONObject jsonObject = obj.getJSONObject("my_nearest_station");
				nearestStation.setCode(jsonObject.getString("code"));
				nearestStation.setName(jsonObject.getString("name"));
				nearestStation.setLat(jsonObject.getDouble("lat"));
				nearestStation.setLng(jsonObject.getDouble("lng"));
				nearestStation.setDistance(jsonObject.getDouble("distance"));
				nearestStation.setState_name(jsonObject.getString("state_name"));
				nearestStation.setIn_proximity(jsonObject.getBoolean("in_proximity"));
				list.add(nearestStation);
		}
		else if (!LocationSettings.isLocationEnabled(c)){
			NoLocationFoundCard noLocationFoundCard = new NoLocationFoundCard();
			noLocationFoundCard.setTitle("Unable to get location");
			noLocationFoundCard.setAlertText("Please ensure your location settings are turned ON to get personalized app experience.");
			list.add(noLocationFoundCard);
		}
		//parse my next arrival/departure stations
		if (obj.has("my_next_nearest_stations")) {
			// Every field of each next-station entry is read as a string, including lat, lng,
			// distance and in_proximity, unlike the typed reads for my_nearest_station.
			ArrivalDepartureStationsCard stationsCard = new ArrivalDepartureStationsCard();
			List<ArrivalDepartureList> stations = new ArrayList<ArrivalDepartureList>();
			JSONArray jsonArray = obj.getJSONArray("my_next_nearest_stations");
			for (int i = 0; i < jsonArray.length(); i++) {
				ArrivalDepartureList final_stations = new ArrivalDepartureList();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				final_stations.setCode(jsonObject.getString("code"));
				final_stations.setName(jsonObject.getString("name"));
				final_stations.setLat(jsonObject.getString("lat"));
				final_stations.setLng(jsonObject.getString("lng"));
				final_stations.setState_name(jsonObject.getString("state_name"));
				final_stations.setIn_proximity(jsonObject.getString("in_proximity"));
				final_stations.setDistance(jsonObject.getString("distance"));
				stations.add(final_stations);
			}
			stationsCard.setArrivalDepartureList(stations);
			list.add(stationsCard);
			
		}  
		NativeAdEntityMiddle nativeAdMiddle=new NativeAdEntityMiddle();
		list.add(nativeAdMiddle);
		/******** Dynamic Webview Card JSON Parse ***************/
		if (obj.has("dynamic_webview_cards")) {
			
			JSONArray webViewCards = obj.getJSONArray("dynamic_webview_cards");
			if(webViewCards!=null && webViewCards.length()>0)
			{
				for(int i=0;i<webViewCards.length();i++)
				{
					// Each web view card object is mapped by Gson onto DynamicWebViewCardData, so
					// its fields follow that class rather than key checks here.
					DynamicWebViewCardData card = new Gson().fromJson(webViewCards.getJSONObject(i).toString(), DynamicWebViewCardData.class);
					
					DynamicWebViewCard iHomeCardData = new DynamicWebViewCard();
					iHomeCardData.setDynamicWebViewCardData(card);
					list.add(iHomeCardData);
				}
			}
			
		}
		if (obj.has("dynamic_cards")) {
			
			JSONArray dynamicCards = obj.getJSONArray("dynamic_cards");
			if(dynamicCards!=null && dynamicCards.length()>0)
			{
				for(int i=0;i<dynamicCards.length();i++)
				{
					// Dynamic cards use the same Gson mapping into DynamicCardData, one card per
					// array element, in array order.
					DynamicCardData card = new Gson().fromJson(dynamicCards.getJSONObject(i).toString(), DynamicCardData.class);
					
					DynamicCard iHomeCardData = new DynamicCard();
					iHomeCardData.setDynamicCardData(card);
					list.add(iHomeCardData);
				}
			}
			
		}		
		/****************PARSE HOME CARD BULLETIN*************/
		if(obj.has("ry_bulletin"))
		{	RYBulletinCard bulletinCard = new RYBulletinCard();
			// Every bulletin key is optional; the card is added even when the object is empty.
			News news=new News();
			JSONObject jsonObject = obj.getJSONObject("ry_bulletin");
			if(jsonObject.has("id") )
				news.setId(jsonObject.getInt("id"));
			if(jsonObject.has("title") )
				news.setTitle(jsonObject.getString("title"));
				
			if(jsonObject.has("image_url") )
				news.setImageUrl(jsonObject.getString("image_url"));
			if(jsonObject.has("has_image") )
				news.setHasImage(jsonObject.getBoolean("has_image"));
			
			if(jsonObject.has("is_html") )
				news.setHtml(jsonObject.getBoolean("is_html"));
				
			if(jsonObject.has("short_text") )
				news.setDescription(jsonObject.getString("short_text"));
			
			if(jsonObject.has("external_link") )
				news.setExternalLinkUrl(jsonObject.getString("external_link"));
			if(jsonObject.has("external_link_text") )
				news.setExternalLinkText(jsonObject.getString("external_link_text"));
			
			if(jsonObject.has("deep_linking_text") )
				news.setDeepLinkText(jsonObject.getString("deep_linking_text"));
			if(jsonObject.has("deep_linking_url") )
				news.setDeepLinkingUrl(jsonObject.getString("deep_linking_url"));
							
			if(jsonObject.has("has_external_link") )
				news.setHasExternalLink(jsonObject.getBoolean("has_external_link"));
			if(jsonObject.has("has_deep_link") )
				news.setHasDeepLink(jsonObject.getBoolean("has_deep_link"));
			
			if(jsonObject.has("timestamp") )
				news.setTimestamp(jsonObject.getString("timestamp"));
			
			bulletinCard.setNews(news);
			
			list.add(bulletinCard);
		}	
		
		
		/***
		 * Show Railway Timeline Card
		 * And Decision to show or not depends upon the show_timeline_card flag in home JSON API
		 */
		if(obj.has("show_timeline_card") )
		{
			if(obj.getBoolean("show_timeline_card"))
			list.add(new RailwayTimelineCard());
		
		}	
		
		/*
		 * Wisdom of the day Card
		 */
		if(obj.has("wisdom_of_the_day")){									

			// wisdom_of_the_day uses the positional wisdom layout with indexes 0, 1, 4, 5, 7, 9
			// and 12 required. The nearest station flag is true only when nearest_station_code
			// exists and is non-empty; the name and train count are then optional.
			JSONArray wisdomOfTheDay = obj.getJSONArray("wisdom_of_the_day");
			
			Wisdom wisdom = new Wisdom();

			wisdom.setWisdomID(wisdomOfTheDay.getInt(0));
			wisdom
					.setWisdomContributorName(wisdomOfTheDay.getString(1));
			wisdom
					.setWisdomContributorFrom(wisdomOfTheDay.getString(4));
			wisdom.setWisdomText(wisdomOfTheDay.getString(5));
			wisdom.setContributorImage(wisdomOfTheDay.getString(7));
			wisdom.setWisdomTypeID(wisdomOfTheDay.getInt(9));
		
			JSONObject result = wisdomOfTheDay.getJSONObject(12);

			if (result.has("station_code")) {
				wisdom.setWisdomStationCode(result
						.getString("station_code"));
			}

			if (result.has("station_name")) {
				wisdom.setWisdomStationName(result
						.getString("station_name"));
			}
			
			if (result.has("state_name")) {
				wisdom.setState_Name(result
						.getString("state_name"));
			}			
			if (result.has("image")) {
				wisdom.setImageURL(result
						.getString("image"));
			}

			if (result.has("image_url")) {
				wisdom.setImageUrlNew(result
						.getString("image_url"));
			}

			if (result.has("thumbnails_image_url")) {
				wisdom.setThumbnails_image_url(result
						.getString("thumbnails_image_url"));
			}
			
			
			if (result.has("nearest_station_code")
					&& !result.getString(
							"nearest_station_code")
							.isEmpty()) {
				wisdom.hasNearestStation = true;
				if (result.has("nearest_station_code")) {
					wisdom
							.setNearestCode(result
									.getString("nearest_station_code"));

				}

				if (result.has("nearest_station_name")) {
					wisdom
							.setNearestName(result
									.getString("nearest_station_name"));
					DeBug.showLog("wisdom nearest Station","" + result.getString("nearest_station_name"));

				}
				if (result.has("trains_to_dstn_count")) {
					wisdom
							.setTrainsCount(result
									.getString("trains_to_dstn_count"));

				}

			} else
				wisdom.hasNearestStation = false;



			list.add(wisdom);

		
		
		}

		
		
		
		/***
		 * Add Native Ad Here
		 */
		list.add(new NativeAdEntity());


		/*
		 * Parse Station Card
		 */
		if(obj.has("random_station"))
		{
			// Each random station is a positional array [code, name, number], the number read as
			// an int.
			RandomStationsCard radioCard = new RandomStationsCard();
			List<RandomStationsList> randomStationList = new ArrayList<RandomStationsList>();
			 JSONArray station = obj.getJSONArray("random_station");
			 for (int m = 0; m< station.length();m++)
			 {
				 RandomStationsList randomStation = new RandomStationsList();
				 JSONArray station_obj = station.getJSONArray(m);
				 randomStation.setCode(station_obj.getString(0));
				 randomStation.setName(station_obj.getString(1));
				 randomStation.setNumber(station_obj.getInt(2));
				 randomStationList.add(randomStation);
			 }
			 radioCard.setRandomStationsList(randomStationList);
			 list.add(radioCard);
		}

		

		// The meal booking messages go on the HomeFactory itself, not into the card list.
		if (obj.has("meal_booking_msg1")) {
			homefactory.setMealBookingMsg1(obj.optString("meal_booking_msg1"));
		}

		if (obj.has("meal_booking_msg2")) {
			homefactory.setMealBookingMsg2(obj.optString("meal_booking_msg2"));
		}

		

		// A forced update discards every card collected above and leaves only the update card; the
		// raw response is cached under "HomeFactory" only when no update is forced, and commit
		// writes it synchronously. The code here only ever sets the flag to true.
		if (application.isForceUpdateRequired()) {
			list.clear();
			ForceVersionUpdate forceUpdate = new ForceVersionUpdate();
			list.add(forceUpdate);
		} else {
			//cache home screen JSON
			PreferenceManager.getDefaultSharedPreferences(c).edit().putString("HomeFactory", jsonResult).commit();
			
		}
		
		homefactory.setiHomeCardDatas(list);
		
		// Referral data is stored on the application together with the current time in
		// milliseconds; this runs after the card list is set, including on a forced update.
		if(obj.has("can_refer"))
		{
			CanReferEntity referEntity = new CanReferEntity();
			referEntity.setRefer(obj.getBoolean("can_refer"));
			
			if(obj.has("code"))
			referEntity.setCode(obj.getString("code"));
			if(obj.has("user_campaign_id"))
			referEntity.setCampain_type(obj.getInt("user_campaign_id"));
			
			MainApplication app=(MainApplication) c.getApplicationContext();
			app.setCanReferEntity(referEntity);
			app.setCanReferTimestamp(Calendar.getInstance().getTimeInMillis()); //store timestamp for can refer
		}
		
		return homefactory;

	}

	/**
	 * Returns the response unchanged; callers receive the raw text.
	 */
	public String getTrainBetweenStationsData(String jsonResult) throws JSONException {
		return jsonResult;
	}

	// PARSE LOCAL TRAIN LIST

	public List<LocalTrainList> parseLocalTrainList(String jsonResult) throws JSONException {
		// Each train needs the listed time, day and station keys. run_days is read as a string and
		// parsed again as a JSON array, so it may arrive either as an array or as text holding
		// one.
		List<LocalTrainList> list = new ArrayList<LocalTrainList>();
		JSONArray json = new JSONArray(jsonResult);
		if(json != null)
		{
		for (int i = 0; i < json.length(); i++) {
			LocalTrainList localTrainList = new LocalTrainList();
			JSONObject train = json.getJSONObject(i);
			localTrainList.setTrainNumber(train.getString("train_number"));
			localTrainList.setTrainName(train.getString("train_name"));
			localTrainList
					.setTrainFullName(train.getString("extended_train_name"));
			localTrainList.setFromSta(train.getString("from_sta"));
			localTrainList.setFromStd(train.getString("from_std"));
			localTrainList.setToSta(train.getString("to_sta"));
			localTrainList.setFromDay(train.getInt("from_day"));
			localTrainList.setToDay(train.getInt("to_day"));

			localTrainList.setFrom(train.getString("from"));
			localTrainList.setTo(train.getString("to"));
			
			if(train.has("is_local"))
				localTrainList.setIs_local(train.getBoolean("is_local"));
			
			if(train.has("run_days")){
				JSONArray run_days=new JSONArray(train.getString("run_days"));
				List<String> rundays=new ArrayList<String>();
				for(int j=0;j<run_days.length();j++)
					rundays.add(run_days.getString(j));
				localTrainList.setRunDays(rundays);			
				
			}

			list.add(localTrainList);
		}
		}
		return list;

	}

	// RELATED (DELAYED) TRAINS
	public TopDelayTrainEntity parseRelatedTrains(String jsonResult) throws JSONException {
		// Always returns an entity. The no-train message is copied whatever the success flag; the
		// train list is set only when success is true and "trains" exists, and each train then
		// needs number, name, delay, station_code and start_date.
		TopDelayTrainEntity topDelayTrainEntity = new TopDelayTrainEntity();
		List<RelatedTrains> relatedTrainsList = new ArrayList<RelatedTrains>();
		JSONObject obj = new JSONObject(jsonResult);

		if (obj.has("no_train_found_msg"))
			topDelayTrainEntity.setDeleyAlertMsg(obj.getString("no_train_found_msg"));

		if (obj.has("success") && obj.getBoolean("success") && obj.has("trains")) {
			JSONArray trains = obj.getJSONArray("trains");
			for (int i = 0; i < trains.length(); i++) {
				RelatedTrains relatedTrain = new RelatedTrains();
				JSONObject train = trains.getJSONObject(i);
				relatedTrain.setTrainNumber(train.getString("train_number"));
				relatedTrain.setTrainName(train.getString("train_name"));
				relatedTrain.setDelay(train.getString("delay"));
				relatedTrain.setStationCode(train.getString("station_code"));
				if (train.has("day"))
					relatedTrain.setDay(train.getInt("day"));
				relatedTrain.setStartDate(train.getString("start_date"));
				if (train.has("sta"))
					relatedTrain.setSta(train.getString("sta"));
				if (train.has("std"))
					relatedTrain.setStd(train.getString("std"));
				relatedTrainsList.add(relatedTrain);
			}
			topDelayTrainEntity.setRelatedTrains(relatedTrainsList);
		}

		return topDelayTrainEntity;
	}

	public List<String> parseTaxiForCityList(String jsonString) throws JSONException 
	{
		
		// Collects the "city" of every element of transport_city, in order; both keys are
		// required.
		List<String> cityList = new ArrayList<String>();
		JSONObject jsonObject = new JSONObject(jsonString);
		JSONArray parks_array = jsonObject.getJSONArray("transport_city");
		for(int i=0; i<parks_array.length(); i++)
		{    
			cityList.add(parks_array.getJSONObject(i).getString("city"));
		}
		return cityList;
	}
	
	
	/*
	 * ADD TRIPS NEW FLOW PARSING
	 */
	@SuppressWarnings("unused")
	public TripEntity parseUpcomingTrips(String jsonResult) throws JSONException {
		
		// Turns one trip object into a TripEntity. Returns null for input starting with "null",
		// for "{}", or when there is no success key. With success false and a message it returns
		// early with message and status; with success false and no message it returns an entity
		// holding only the flag. Any exception on the success path is caught and the entity is
		// returned as filled so far.
		DeBug.showLog("json", jsonResult);
		JSONObject obj = null;
		TripEntity Trips = null;
		if (jsonResult.startsWith("null") || jsonResult.equals("{}"))
			Trips = null;
		else {
			// Facilities collected below are attached to the trip near the end of the success
			// path.
			List<CommonKeyUtility.TripFacility> tripFacilities = new ArrayList<CommonKeyUtility.TripFacility>();

			try {
				obj = new JSONObject(jsonResult);
				/*
				 * Check For Object
				 */

				if (obj.has("success")) {
					Trips = new TripEntity();
					Trips.setSuccess(obj.getBoolean("success"));
					if (!Trips.isSuccess()) {

						if (obj.has("message")) {
							Trips.setMessage(obj.getString("message"));
							Trips.setStatus(obj.getString("status"));
							
							if(obj.has("pnr_service_status"))
							Trips.setPnr_service_status(obj.getInt("pnr_service_status"));
							
							if(obj.has("error_code"))
							{
								Trips.setErrorCode(obj.getInt("error_code"));
							}
							// The early return skips every success-path field; status is required
							// alongside message, while pnr_service_status and error_code are
							// optional.
							return Trips;
						}

					} else {

						// CACHING TIME OF THE FOOD MENU

						if (obj.has("food_offline_time")) {
							Trips.setFoodMenuForTripCachingTime(obj
									.getString("food_offline_time"));
						}
						
						
						
						if (obj.has("destination_reached_time"))
						Trips.setDestination_reached_time(obj.getString("destination_reached_time"));
						
						
							if (obj.has("status")) {
								Trips.setStatus(obj.getString("status"));
							}

							if (obj.has("pnr_number")) {
								Trips.setPnrNo(obj.getString("pnr_number"));
							}
							if (obj.has("primary_alert")) {
								Trips.setPrimaryAlert(obj
										.getInt("primary_alert"));
							}
							if (obj.has("instance_alert")) {
								Trips.setInstanceAlert(obj
										.getInt("instance_alert"));
							}

							if (obj.has("alert_msg")) {
								Trips.setAlertMsg(obj.getString("alert_msg"));
							}
							if (obj.has("train_name")) {
								Trips.setTrainName(obj.getString("train_name"));
							}
							if (obj.has("board_from")) {
								Trips.setStnCode(obj.getString("board_from"));
							}
							if (obj.has("board_to")) {
								Trips.setToSTNCode(obj.getString("board_to"));
							}
							if (obj.has("class")) {
								Trips.setDetail_class(obj.getString("class"));
							}
							if (obj.has("train_number")) {
								Trips.setTrainNo(obj.getString("train_number"));
							}
							if (obj.has("travel_date")) {
								Trips.setBoardingDate(obj.getString("travel_date"));
							}
							// Chart status becomes "Prepared" or "Not Prepared" from the boolean,
							// or "-" when the key is absent.
							if (obj.has("chart_prepared")) {
								if (obj.getBoolean("chart_prepared")) {
									Trips.setChartStatus("Prepared");
								} else {
									Trips.setChartStatus("Not Prepared");
								}
							} else {
								Trips.setChartStatus("-");
							}
							if (obj.has("board_from_name")) {
								Trips.setStnName(obj.getString("board_from_name"));
							}
							if (obj.has("board_to_name")) {
								Trips.setToSTNName(obj.getString("board_to_name"));
							}
							if (obj.has("board_from_lat")) {
								Trips.setBoard_from_lat(obj
										.getDouble("board_from_lat"));
							}
							if (obj.has("board_from_lng")) {
								Trips.setBoard_from_lng(obj
										.getDouble("board_from_lng"));
							}
							if (obj.has("journey_id")) {
								Trips.setJourneyId(obj.getString("journey_id"));
							}

							if (obj.has("partial_data")) {
								Trips.setPartial_data(obj.getBoolean("partial_data"));
							}
							if (obj.has("start_date")) {
								Trips.setTrainStartDate(obj
										.getString("start_date"));
							}

							if (obj.has("end_date")) {
								Trips.setEndDate(obj.getString("end_date"));
							}

							if (obj.has("arrival_time")) {
								Trips.setArrivalTime(obj
										.getString("arrival_time"));
							}

							if (obj.has("reached_time")) {
								Trips.setReachedTime(obj
										.getString("reached_time"));
							}

							if (obj.has("train_type")) {
								Trips.setTrain_type(obj.getString("train_type"));
							}

							if (obj.has("next_alarm_time")) {
								Trips.setNext_wake_time(obj.getString("next_alarm_time"));
							}

							if (obj.has("released_pnr_number")) {
								Trips.setReleasedPNR(obj
										.getString("released_pnr_number"));
							}

							// city map details
							if (obj.has("station_map")) {

								CityMapDetail cityMapdetail = new CityMapDetail();
								JSONObject station_name = obj.getJSONObject("station_map");

								// The station map needs four keys; the from and to code setters
								// receive the city name values, the same ones given to the city
								// name setters.
								cityMapdetail.setFrom_stn_code(station_name
										.getString("from_city_name"));
								cityMapdetail
										.setFrom_url(station_name.getString("from_url"));

								cityMapdetail.setTo_stn_code(station_name
										.getString("to_city_name"));
								cityMapdetail
										.setTo_url(station_name.getString("to_url"));

								cityMapdetail.setTo_city_name(station_name
										.getString("to_city_name"));
								cityMapdetail.setFrom_city_name(station_name
										.getString("from_city_name"));
								Trips.setCitymapdetail(cityMapdetail);
							}

							if (obj.has("passenger")) {
								List<Passenger> passengerList = new ArrayList<Passenger>();
								JSONArray passenger = obj.getJSONArray("passenger");

								int i = 0;
								// Every passenger key is optional, so a passenger object with no
								// keys still adds an empty Passenger and keeps the order of those
								// after it.
								while (i <= passenger.length() - 1) {

									JSONObject ent = passenger.getJSONObject(i);
									Passenger passengerObj = new Passenger();
									if (ent.has("seat_number")) {
										passengerObj
												.setSeat_number(ent
														.getString("seat_number"));
									}

									if (ent.has("status")) {
										passengerObj.setStatus(ent.getString("status"));
									}

									if (ent.has("conf_prb")) {
										passengerObj
												.setCnf_prob(ent.getString("conf_prb"));
									}

									if (ent.has("id")) {
										passengerObj.setId(ent.getInt("id"));
									}

									if (ent.has("name")) {
										passengerObj.setName(ent.getString("name"));
									}

									if (ent.has("age")) {
										passengerObj.setAge(ent.getString("age"));

									}

									if (ent.has("phone_number")) {
										passengerObj
												.setPhoneNumber(ent
														.getString("phone_number"));
									}
									if (ent.has("gender")) {
										passengerObj.setGender(ent
												.getString("gender"));
									}

									passengerList.add(passengerObj);
									i++;
								}

								Trips.setPassenger(passengerList);
							}
							
							
							if (obj.has("travel_option")) {
								TravelOptionEntity travelOptionEntity = new TravelOptionEntity();
								JSONObject json = obj.getJSONObject("travel_option");
								if(json.has("from_station_count"))
								travelOptionEntity.setOption_at_from_station(json.getInt("from_station_count"));
								
								if(json.has("to_station_count"))
								travelOptionEntity.setOption_at_to_station(json.getInt("to_station_count"));
								Trips.setTravelOptionEntity(travelOptionEntity);
								// The taxi facility depends on both counts: from 3 and to 2 gives
								// TAXI, from 3 and to 0 gives TAXI_AT_SOURCE, from 0 and to 2
								// gives TAXI_AT_DESTINATION, and both 0 adds nothing. The counts
								// come from the entity getters, so an absent key uses whatever the
								// entity holds.
								if(travelOptionEntity.getOption_at_from_station()>0 &&  travelOptionEntity.getOption_at_to_station()> 0)
									tripFacilities.add(CommonKeyUtility.TripFacility.TAXI);
								else if(travelOptionEntity.getOption_at_from_station()>0)
									tripFacilities.add(CommonKeyUtility.TripFacility.TAXI_AT_SOURCE);
								else if(travelOptionEntity.getOption_at_to_station()>0)
									tripFacilities.add(CommonKeyUtility.TripFacility.TAXI_AT_DESTINATION);
							
							}

		try {
			// SANCTUM HERE ADDED
			if (obj.has("sanctum")) {
				// getJSONObject throws if sanctum is not an object, such as JSON null; the
				// surrounding catch drops that case and only the sanctum fields are lost.
				if (obj.getJSONObject("sanctum") == null || obj.getJSONObject("sanctum").equals("null") ||  obj.getJSONObject("sanctum").equals("")) {
    				
    	            }
    	            else
    	            {
		    					JSONObject sanctumObj = obj.getJSONObject("sanctum");
		    					
		    					if (sanctumObj.has("count"))
		    						Trips.setSanctum_Count(sanctumObj.getInt("count"));
		    					
		    					if (sanctumObj.has("name"))
		    						Trips.setSanctum_Name(sanctumObj.optString("name"));
		    					if (sanctumObj.has("image_url"))
		    						Trips.setSanctum_Image_Url(sanctumObj.optString("image_url"));

    	            }
				
				Trips.setTripFacilities(tripFacilities);
			}
		    } catch (Exception webServiceFailed) {
		    	// sanctum may be missing or not an object
		    }
		    
							
							  // A failure reading red_bus_status is likewise swallowed so the
							  // remaining fields still load.
							  try {
								  	if(obj.has("red_bus_status"))
									Trips.setRed_bus_status(obj.getBoolean("red_bus_status"));
								} catch (Exception webServiceFailed) {
							    	
							    }
							 Trips.setTripFacilities(tripFacilities); 

							 if(obj.has("max_cnf"))
								 Trips.setMax_cnf(obj.getInt("max_cnf"));
							 if (obj.has("min_cnf")) 
								 Trips.setMin_cnf(obj.getInt("min_cnf"));		 
							 
							 if(obj.has("journey_time"))
								 Trips.setJourney_time(obj.optString("journey_time"));
							 if(obj.has("src_platform"))
								 Trips.setSrcPlatform(obj.optString("src_platform"));
							 
							 
							 // Within forecast every key is optional and read with the opt
							 // getters.
							 if(obj.has("forecast")){
								 
								 JSONObject  forecast= obj.getJSONObject("forecast");
								 if(forecast.has("cancel_cnt"))
									 Trips.setCancel_cnt(forecast.optInt("cancel_cnt"));
								 
								 if(forecast.has("cancel_txt"))
									 Trips.setCancel_txt(forecast.optString("cancel_txt"));
								
								 if(forecast.has("reschedule_txt"))
									 Trips.setReschedule_txt(forecast.optString("reschedule_txt"));
								
								 if(forecast.has("reschedule_cnt"))
									 Trips.setReschedule_cnt(forecast.optInt("reschedule_cnt"));
								
								 if(forecast.has("from_station_delay"))
									 Trips.setFrom_station_delay(forecast.optString("from_station_delay"));
								
								 if(forecast.has("from_station_delay_text"))
									 Trips.setFrom_station_delay_text(forecast.optString("from_station_delay_text"));
									
								 if(forecast.has("to_station_delay"))
									 Trips.setTo_station_delay(forecast.optString("to_station_delay"));
									
								 if(forecast.has("to_station_delay_text"))
									 Trips.setTo_station_delay_text(forecast.optString("to_station_delay_text"));									
								 
								 if(forecast.has("from_status"))
									 Trips.setFrom_status(forecast.optString("from_status"));
									
								 if(forecast.has("to_status"))
									 Trips.setTo_status(forecast.optString("to_status"));									
								 
								 if(forecast.has("total_run"))
									 Trips.setTotal_run(forecast.optInt("total_run"));
									 					 
							 }
							 
							 // The PNR source defaults to the first PNR_SRC constant; pnr_src is
							 // used as an index into PNR_SRC.values(), so its integer must be a
							 // valid position. An index out of range ends parsing through the
							 // outer catch, leaving the later fields unset.
							 Trips.setPnrSrc(CommonKeyUtility.PNR_SRC.values()[0]);
							 if(obj.has("pnr_src"))
								 Trips.setPnrSrc(CommonKeyUtility.PNR_SRC.values()[obj.getInt("pnr_src")]);
							 
							 if(obj.has("offline_message"))
								 Trips.setOfflineMessage(obj.getString("offline_message"));
							 
							 if(obj.has("cached_data"))
								 Trips.setCachedData(obj.getBoolean("cached_data"));
							 if(obj.has("last_updated_at"))
								 Trips.setLastPnrUpdated(obj.getString("last_updated_at"));
							 if(obj.has("cached_message"))
								 Trips.setPnrCacheMessage(obj.getString("cached_message"));
							 
							 if(obj.has("show_cancellation"))
								 Trips.setShowCancellationCard(obj.getBoolean("show_cancellation"));
							 if(obj.has("dynamic_cards")){
									
									// Dynamic and bottom dynamic cards share the Gson mapping into
									// DynamicCardData and differ only in the wrapper class and the
									// setter used.
									List<DynamicCard> dynamicCardObjectList = new ArrayList<DynamicCard>();
									JSONArray dynamicCards = obj.getJSONArray("dynamic_cards");
									if(dynamicCards!=null && dynamicCards.length()>0)
									{
										for(int i=0;i<dynamicCards.length();i++)
										{
											
											DynamicCardData card = new Gson().fromJson(dynamicCards.getJSONObject(i).toString(), DynamicCardData.class);
											DynamicCard dynamicCard = new DynamicCard();
											dynamicCard.setDynamicCardData(card);
											dynamicCardObjectList.add(dynamicCard);
										}
									}
									
									Trips.setDynamicCard(dynamicCardObjectList);
										 
							 }							 
							 if(obj.has("bottom_dynamic_cards")){
									
									List<BottomDynamicCard> bottomDynamicCardObjectList = new ArrayList<BottomDynamicCard>();
									JSONArray dynamicCards = obj.getJSONArray("bottom_dynamic_cards");
									if(dynamicCards!=null && dynamicCards.length()>0)
									{
										for(int i=0;i<dynamicCards.length();i++)
										{
											
											DynamicCardData card = new Gson().fromJson(dynamicCards.getJSONObject(i).toString(), DynamicCardData.class);
											BottomDynamicCard bottomDynamicCard = new BottomDynamicCard();
											bottomDynamicCard.setDynamicCardData(card);
											bottomDynamicCardObjectList.add(bottomDynamicCard);
										}
									}
									
									Trips.setBottomDynamicCard(bottomDynamicCardObjectList);
										 
							 }			 
							
						
					}

				}



			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return Trips;
	}


	
	public Boolean parseDailyCommuterResult (String json) throws JSONException
	{
		
		DeBug.showLog("OPT", "------->>" +json);
		// false when the key is absent; malformed JSON throws to the caller.
		Boolean success = false;
		JSONObject object = new JSONObject(json);
		
		if(object.has("success"))
			success = object.getBoolean("success");
		
		return success;
	}
	
	//PLATFORM UPDATE
	
		public PlatformUpdateModel parseUpdatePlatformData (String json) throws JSONException
		{
				// Returns null when there is no success key. Only the first element of
				// platform_update is read, so an empty array throws.
				PlatformUpdateModel daplatformUpdateModel = null;  
			    JSONObject jobj = new JSONObject(json);
			    
				if(jobj.has("success"))
				{
					daplatformUpdateModel = new PlatformUpdateModel();
					daplatformUpdateModel.setSucess(jobj.getBoolean("success"));
					if(jobj.has("platform_update"))
					{
						
						JSONArray jar = jobj.getJSONArray("platform_update");
						JSONObject jobj1 = (JSONObject)jar.get(0);
						if(jobj1.has("add_platform"))
						daplatformUpdateModel.setAdd_platform(jobj1.getBoolean("add_platform"));
						if(jobj1.has("msg"))
						daplatformUpdateModel.setMsg(jobj1.getString("msg"));
					}
					
				}
									
			return daplatformUpdateModel;
		}
    
	
		
		public LocalRouteData parseLocalTrainRouteResult (String json) throws JSONException
		{
				// A success key alone creates the result, and route_id is then required even when
				// success is false.
				LocalRouteData local_route= null;  
			    JSONObject jobj = new JSONObject(json);
			    
				if(jobj.has("success"))
				{
					local_route = new LocalRouteData();
					local_route.setSucess(jobj.getBoolean("success"));
					local_route.setRoute_id(jobj.getString("route_id"));

				}
										
			return local_route;
		}
		
		
		public MetroRouteData parseMetroTrainRouteResult (String json) throws JSONException
		{
				// Same rule as the local route parser, for metro routes.
				MetroRouteData metro_route= null; 
			    JSONObject jobj = new JSONObject(json);
			    
				if(jobj.has("success"))
				{
					metro_route = new MetroRouteData();
					metro_route.setSucess(jobj.getBoolean("success"));
					metro_route.setRoute_id(jobj.getString("route_id"));

				}
										
			return metro_route;
		}	 
    
	
		//TRIP SUMMERY FULL DETAILS
		
		public TripSummaryData  parseTripSummary(String json_result) throws JSONException
		{
			
			// Returns null unless success is true. The alert count is the length of alert_data;
			// the platform, wisdom category, travel option and city map sections are each filled
			// only when their key exists.
			TripSummaryData tripSummeryData=new TripSummaryData();	
			Boolean success = false;
			JSONObject ts_object = new JSONObject(json_result);
			if(ts_object.has("success"))
			  success = ts_object.getBoolean("success");
			if (success)// ALERT DATA
			{
			
				if(ts_object.has("alert_data"))
				{
					JSONArray alertCount = ts_object.getJSONArray("alert_data");
					DeBug.showLog("array", String.valueOf(alertCount.length()));
					
					tripSummeryData.setAlertCount(alertCount.length());
				}
					
					
					//PLATFORM UPDATE
					if(ts_object.has("platform_data"))
					{
						PlatformInformation platformInformation = new PlatformInformation();
						JSONObject platformData = ts_object.getJSONObject("platform_data");
						
						// Each side needs platform_number, station_code, station_name and
						// comment_one; the platform information is attached only when at least one
						// side exists.
						if (platformData.has("from")) {
		                  JSONObject from = platformData.getJSONObject("from");
	                      platformInformation.setIsFromPlatformAvailable(true);
					      platformInformation.setFromPlatformNo(from.getInt("platform_number"));
					      platformInformation.setFromStationCode(from.getString("station_code"));
					      platformInformation.setFromStationName(from.getString("station_name"));
					      platformInformation.setFromPlatformComment(from.getString("comment_one"));
		                }
						
						if (platformData.has("to")) {
			                  JSONObject from = platformData.getJSONObject("to"); 
			                    platformInformation.setIsToPlatformAvailable(true);
						        platformInformation.setToPlatformNo(from.getInt("platform_number"));
						        platformInformation.setToStationCode(from.getString("station_code"));
						        platformInformation.setToStationName(from.getString("station_name"));
						        platformInformation.setToPlatformComment(from.getString("comment_one"));
						  }
						
						if (platformData.has("to") || platformData.has("from")) {
						  tripSummeryData.setPlatformInformation(platformInformation);
						}
		            }
					
					//Wisdom categories 
					
					if(ts_object.has("wisdom_categories"))
					{
						WisdomCategoriesEntity wisdomCategoriesEntity=new WisdomCategoriesEntity();
						JSONObject wisdomCategores = ts_object.getJSONObject("wisdom_categories");
						if(wisdomCategores.has("from"))
						 {
							 List<FromToList> fromList=new ArrayList<FromToList>();
							 JSONArray fromArray=wisdomCategores.getJSONArray("from");
							 for(int from=0;from<fromArray.length();from++)
							 {
								 FromToList fromToList= new FromToList();
								 JSONObject fromObj=fromArray.getJSONObject(from);
								 if(fromObj.has("name"))
									 fromToList.setName(fromObj.getString("name"));
								 if(fromObj.has("id"))
									 fromToList.setId(fromObj.getInt("id"));
								 
								    // Only categories whose id is 4, 2, 6 or 7 are kept, in array
								    // order; the same filter applies to the "to" list.
								    if(fromToList.getId()==4 || fromToList.getId()==2 ||fromToList.getId()==6 ||fromToList.getId()==7) 
								    	  fromList.add(fromToList);
								 
							 }
							 wisdomCategoriesEntity.setFromList(fromList);
						 }
						if(wisdomCategores.has("to"))
						{
							List<FromToList> toList=new ArrayList<FromToList>();
							JSONArray toArray=wisdomCategores.getJSONArray("to");
							for(int to=0;to<toArray.length();to++)
							 {
								 FromToList fromToList= new FromToList();
								 JSONObject fromObj=toArray.getJSONObject(to);
								 if(fromObj.has("name"))
									 fromToList.setName(fromObj.getString("name"));
								 if(fromObj.has("id"))
									 fromToList.setId(fromObj.getInt("id"));
								 
								 if(fromToList.getId()==4 || fromToList.getId()==2 ||fromToList.getId()==6 ||fromToList.getId()==7)
								    	 toList.add(fromToList);
								 
							 }
							wisdomCategoriesEntity.setToList(toList);							
						}
						tripSummeryData.setWisdomCategoriesEntity(wisdomCategoriesEntity);	
						
						
					}
					
					//Travel option
					if(ts_object.has("travel_option"))
						{
				           TravelOptionEntity travelOptionEntity = new TravelOptionEntity();
							JSONObject json = ts_object.getJSONObject("travel_option");
							if(json.has("from_station_count"))
							travelOptionEntity.setOption_at_from_station(json.getInt("from_station_count"));
							if(json.has("to_station_count"))
							travelOptionEntity.setOption_at_to_station(json.getInt("to_station_count"));
							tripSummeryData.setTravelOptionEntity(travelOptionEntity);
						  }
					//<<<<<<<<<<<<<<<<<<Parse City Map >>>>>>>>>>>
						if(ts_object.has("station_map"))
						{
							
							CityMapDetail cityMapdetail = new CityMapDetail();
							JSONObject station_name = ts_object.getJSONObject("station_map");
							// Unlike the trip parser, only four setters are called here, so the
							// city name fields stay unset.
							cityMapdetail.setFrom_stn_code(station_name.getString("from_city_name"));
							cityMapdetail.setFrom_url(station_name.getString("from_url"));
							cityMapdetail.setTo_stn_code(station_name.getString("to_city_name"));
							cityMapdetail.setTo_url(station_name.getString("to_url"));							
							tripSummeryData.setCitymapdetail(cityMapdetail);
						}
										
					}
			else
			{
				tripSummeryData=null;
			}
			return tripSummeryData;	
				
		}
		
		
		public SeatAvailabilityEntity parseSeatAvailability(String jsonResult){

			int len;
			// Does not throw JSONException: any Exception inside is swallowed and the entity is
			// returned with whatever was set before it. The first object of header_array maps key
			// "1" to the searched class and "2" to the next class; those class names are then used
			// as keys into each availability row.
			SeatAvailabilityEntity sEntity = new SeatAvailabilityEntity();

			List<SeatAvailability> seatAvList = new ArrayList<SeatAvailability>();
			try {


				JSONObject saObj = new JSONObject(jsonResult);

				if (saObj.has("success"))
					sEntity.setSuccess(saObj.getBoolean("success"));

				if (saObj.has("error"))
					sEntity.setError(saObj.getString("error"));

				if (saObj.has("error_code"))
					sEntity.setErrorCode(saObj.getInt("error_code"));
				
				String sClass = null;
				String pClass = null;
				if (saObj.has("header_array")) {
					JSONArray headerClass = saObj
							.getJSONArray("header_array");
					JSONObject headerClassObj = headerClass.getJSONObject(0);
					if (headerClassObj.has("0")) {
						headerClassObj.getString("0");
					}

					if (headerClassObj.has("1")) {
						sEntity.setPrimary_class(headerClassObj.getString("1"));
						pClass = headerClassObj.getString("1");
					}
					if (headerClassObj.has("2")) {
						sEntity.setSecondary_class(headerClassObj.getString("2"));
						sClass = headerClassObj.getString("2");
					}
				}
				
				if (saObj.has("make_bus_call"))
				{
					sEntity.setToMakeBusCall(saObj.getBoolean("make_bus_call"));
				}

				if (saObj.has("seat_availibility")) {

					JSONArray saArray = saObj
							.getJSONArray("seat_availibility");

					/* Iterate Through the Seat Availability Array */
					len = 0;
					while (len < saArray.length()) {

						JSONObject saObject = saArray.getJSONObject(len);
						SeatAvailability sA = new SeatAvailability();

						if (saObject.has("Date (DD-MM-YYYY)")) {
							sA.setDate(saObject
									.getString("Date (DD-MM-YYYY)"));
						}

						// For a header of {"1":"X","2":"Y"}, a row {"X":"AVL 10","Y":"WL 5"} gives
						// searched status "AVL 10" and next status "WL 5". Without a header both
						// class names stay null.
						if (saObject.has(pClass)) {
							sA.setStatus_for_searched_class(saObject.getString(pClass));
						}

						if (saObject.has(sClass)) {
							sA.setStatus_for_next_class(saObject.getString(sClass));
						}

						if (saObject.has("search_result_id")) {
							sA.setSearchResultId(saObject.getInt("search_result_id"));
						}

						if (saObject.has("conf_prb")) {
							sA.setProbability_for_searched_class(saObject.getString("conf_prb"));
						}

						if (saObject.has("second_conf_prb")) {
							sA.setProbability_for_next_class(saObject.getString("second_conf_prb"));
						}

						/* Add to the list of Seat Availability */
						seatAvList.add(sA);

						len++;
					}

					sEntity.setSeatAvailability(seatAvList);
				}

				// Primary limits fill the SLMax and SLMin setters and secondary limits the ACMax
				// and ACMin setters; each bound is optional.
				if (saObj.has("primary")) {
					JSONObject slObj = saObj
							.getJSONObject("primary");
					if (slObj.has("max")) {
						sEntity.setSLMax(slObj.getInt("max"));
					}
					if (slObj.has("min")) {
						sEntity.setSLMin(slObj.getInt("min"));
					}
				}

				if (saObj.has("primary_is_match")){

					sEntity.setPrimary_match(saObj.getBoolean("primary_is_match"));
				}

				if (saObj.has("primary_prob_msg")){

					sEntity.setPri_msg(saObj.getString("primary_prob_msg"));
				}

				if (saObj.has("secondary")) {
					JSONObject slObj = saObj
							.getJSONObject("secondary");
					if (slObj.has("max")) {
						sEntity.setACMax(slObj.getInt("max"));
					}

					if (slObj.has("min")) {
						sEntity.setACMin(slObj.getInt("min"));
					}
				}

				if (saObj.has("secondary_is_match"))
				{
					sEntity.setSecondary_match(saObj.getBoolean("secondary_is_match"));
				}

				if (saObj.has("secondary_prob_msg"))
				{
					sEntity.setSec_msg(saObj.getString("secondary_prob_msg"));
				}

			} catch (Exception e) {
			}

			return sEntity;
		}
		
		
		public List<CoachPosition> parseTripcoachDetail(String jsonResult) throws JSONException {
			
			// Returns an empty list unless success is true and data exists; each entry needs
			// coach_position and final_WL, both read as strings.
			List<CoachPosition> list = new ArrayList<CoachPosition>();
			
			JSONObject coach = new JSONObject(jsonResult);
			
			if(coach.has("success") && coach.getBoolean("success") && coach.has("data"))
					{
				                     JSONArray coachArray = coach.getJSONArray("data");
				                     
				                     for(int i=0;i<coachArray.length();i++)
				                     {
				                    	 JSONObject coachObj = coachArray.getJSONObject(i);
				                    	 CoachPosition coachPosition = new CoachPosition();
				                    	 coachPosition.setCoach_position(coachObj.getString("coach_position"));
				                    	 coachPosition.setFinal_WL(coachObj.getString("final_WL"));				                    	 
				                    	 list.add(coachPosition);				                    	 
				                     }
					}			
			
			return list;
		}

		
		
		//FOOD AVAILABILITY STATION WISE IN CITY MAP
		public List<StationForFoodEntity> parseFoodAvailability(String json_result) throws JSONException
		{
			
			// null when success is false or absent, empty when success is true without "ad"; all
			// per-station keys are optional.
			List<StationForFoodEntity> list = new ArrayList<StationForFoodEntity>();			
			Boolean success = false;
			JSONObject ts_object = new JSONObject(json_result);
			if(ts_object.has("success"))
			  success = ts_object.getBoolean("success");
			if (success)
			{
				if(ts_object.has("ad"))
				{
					
					 JSONArray ad_array = ts_object.getJSONArray("ad");
					 
					 for(int i=0;i<ad_array.length();i++)
					 {
						 StationForFoodEntity entity = new StationForFoodEntity();
						 JSONObject ad_obj = ad_array.getJSONObject(i);
						 
						 if(ad_obj.has("count"))
						 entity.setCount(ad_obj.getInt("count"));						 
						 if(ad_obj.has("station_code"))
						 entity.setStation_code(ad_obj.getString("station_code"));						
						 if(ad_obj.has("station_name"))
						 entity.setStation_name(ad_obj.getString("station_name"));
						 if(ad_obj.has("type"))
						 entity.setType(ad_obj.getString("type"));
						 if(ad_obj.has("sta"))
						 entity.setSta(ad_obj.getString("sta"));
						 list.add(entity);
					}				
				  }
			}			
				else
				{
					list = null;
				}				

			return list;	
				
		}
		
		//TRAFIC DETAIL

		public List<TraficDetail> parseTraficDetail(String json_result) throws JSONException
		{
			
	
			// null for an empty array; otherwise one record per element, with both boarding names
			// required.
			List<TraficDetail> traficList=null;			
			JSONArray jsonArray=new JSONArray(json_result);
		
			if (jsonArray.length()> 0) {
				if (json_result != null) {
					traficList = new ArrayList<TraficDetail>();

					for (int j = 0; j < jsonArray.length(); j++) {
						TraficDetail traficDetail = new TraficDetail();
						JSONObject obj = jsonArray.getJSONObject(j);

						traficDetail.setBoarding_from_name(obj
								.getString("boarding_from_name"));

						traficDetail.setBoarding_to_name(obj
								.getString("boarding_to_name"));

						traficList.add(traficDetail);
					}
				}
			}

			return traficList;			
				
			
		}

		
		public List<AddStationList> parseFoodCallBack(String json_result) throws JSONException
		{
			
			
			// null unless success is true. Each ad's sub-objects are optional, and a present
			// ad_speciality yields an empty AddSpeciality whose contents are not read.
			List<AddStationList> list = new ArrayList<AddStationList>();			
			Boolean success = false;
			JSONObject ts_object = new JSONObject(json_result);
			if(ts_object.has("success"))
			  success = ts_object.getBoolean("success");
			if (success)
			{
				if(ts_object.has("ad_station_list"))
				{
					
					 JSONArray ad_array = ts_object.getJSONArray("ad_station_list");
					 
					 for(int i=0;i<ad_array.length();i++)
					 {
						 AddStationList entity = new AddStationList();
						 JSONObject ad_obj = ad_array.getJSONObject(i);
						 
						if(ad_obj.has("vendor_id"))
						 entity.setVendorId(ad_obj.getInt("vendor_id"));		
						
						if(ad_obj.has("ad_delivery_service"))
						{
							AddDeliveryServices entity_delivery = new  AddDeliveryServices();
							JSONObject obj = ad_obj.getJSONObject("ad_delivery_service");
							if(obj.has("del_id"))
						    entity_delivery.setDeliveryId(obj.getInt("del_id"));
							if(obj.has("del_ser_name"))
							entity_delivery.setDeliveryServiceName(obj.getString("del_ser_name"));						
							entity.setAddDeliveryServices(entity_delivery);
							
						}
						 
						
						if(ad_obj.has("ad_sub_category"))
						{
							
							AddSubCatagories addSubCatagories = new AddSubCatagories();
							JSONObject obj = ad_obj.getJSONObject("ad_sub_category");
							if(obj.has("sub_cat_id"))
						    addSubCatagories.setSubCatId(obj.getInt("sub_cat_id"));
							if(obj.has("ad_sub_cat_name"))
							addSubCatagories.setAddSubCatName(obj.getString("ad_sub_cat_name"));						
							entity.setAddSubCatagories(addSubCatagories);					
							
						}
						 
						if(ad_obj.has("ad_speciality"))
						{
							
						    AddSpeciality addSpeciality=new AddSpeciality();
							
							entity.setAddSpeciality(addSpeciality);							
							
						}	
						
						if(ad_obj.has("cat_data"))
						{
							
							CatagoryData data = new CatagoryData();
							
							JSONObject obj = ad_obj.getJSONObject("cat_data");

							if(obj.has("cat_id"))
							data.setCatId(obj.getInt("cat_id"));
							if(obj.has("min_order"))
							data.setMinOrder(obj.getInt("min_order"));
							if(obj.has("min_delivery_time"))
							data.setMinOrderTime(obj.getInt("min_delivery_time"));
							if(obj.has("pricing"))
							data.setPrice(obj.getString("pricing"));
							if(obj.has("city"))
							data.setCity(obj.getString("city"));
							
							entity.setCatagoryData(data);
							
						}	
						
						if(ad_obj.has("image_url"))
						entity.setImageURL(ad_obj.getString("image_url"));
						
						if(ad_obj.has("rating"))
						entity.setRating(ad_obj.getDouble("rating"));
						
						if(ad_obj.has("type"))
						entity.setType(ad_obj.getString("type"));
						
						if(ad_obj.has("ad_title"))
						entity.setAddTitle(ad_obj.getString("ad_title"));
						
						if(ad_obj.has("ad_text"))
						entity.setAddText((ad_obj.getString("ad_text")));		
						 
						 list.add(entity);
					}				
				  }
			}			
				else
				{
					list = null;
				}				

			return list;	
		}

		
		public List<Boolean> parseCallBackResponse(String result) throws JSONException
		{
			
			DeBug.showLog("RESULT", result);
			// Flattens the flags into one list: the top-level success first if present, then each
			// callback's result in order, skipping callbacks without one. If success is absent,
			// index 0 is the first callback result, so positions are not fixed.
			List<Boolean> list=new ArrayList<Boolean>();
			
			JSONObject object=new JSONObject(result);
			
			if(object.has("success"))
			{
             list.add(object.getBoolean("success"));
			}
			if(object.has("ad_callback"))
			{
             JSONArray array=object.getJSONArray("ad_callback");
             
             for(int i=0;i<array.length();i++)
             {
            	 
            	 JSONObject objectArray=array.getJSONObject(i);
            	 
            	 if(objectArray.has("result"))
            	 {
            	 list.add(objectArray.getBoolean("result"));
            	 }
             }
               
			}

			return list;
		}

		
		public SubmitReviewResultEntity parseSubmittedReviewResult(String result) throws JSONException
		{
			
			SubmitReviewResultEntity entity=new SubmitReviewResultEntity();
			
			JSONObject object=new JSONObject(result);
			
			if(object.has("succes"))
				entity.setSuccess(object.getBoolean("succes"));
			if(object.has("message"))
				entity.setMessage(object.getString("message"));
			
			return entity;			
		}
		
		public ShowReviewEntity parseGetReviews(String result) throws JSONException
		{
			// The review list is set only when ratings exists; each review's rating, comment and
			// username are optional.
			ShowReviewEntity entity=new ShowReviewEntity();
			List<ReviewLists> reviewList=new ArrayList<ReviewLists>();
			JSONObject object=new JSONObject(result);
			
			if(object.has("user_rating"))
				entity.setUser_rating(object.getBoolean("user_rating")); 
			if(object.has("ratings"))
			{
				JSONArray array=object.getJSONArray("ratings");
				for(int i=0;i<array.length();i++)
				{
					ReviewLists lists= new ReviewLists();
					JSONObject jsonObject=array.getJSONObject(i);
					
					if(jsonObject.has("rating"))
					lists.setRating(jsonObject.getInt("rating"));
					if(jsonObject.has("comment"))
					lists.setComment(jsonObject.getString("comment"));
					if(jsonObject.has("username"))
					lists.setUser_name(jsonObject.getString("username"));
					
					reviewList.add(lists);
				}
				entity.setReviewLists(reviewList);
			}
			if(object.has("message"))
			entity.setMessage(object.getString("message"));
			
			return entity;			
		}
		
		/**
		 * Parses the response of saving the trip location on the server
		 * @param saveTripResponse
		 * @return
		 * @throws JSONException
		 */
		public Boolean parseSaveTripLocationOnServer(String saveTripResponse) throws JSONException
		{
			// Empty input gives false without parsing; otherwise success is required and returned.
			Boolean isOnlineDataSaved =false;
			if (!saveTripResponse.equals(""))
			{
				DeBug.showLog("json", saveTripResponse);
				JSONObject result = new JSONObject(saveTripResponse);
				result.getBoolean("success");
				isOnlineDataSaved = result.getBoolean("success");

			}
			return isOnlineDataSaved;
		}

		
		
		public FareSystemEntity parseFareSystem(String json) throws JSONException
		{
			// Returns null unless success is true. Each section below is read from every
			// fare_system element, so with several elements the setters are called again for each
			// later one.
			FareSystemEntity entity = new FareSystemEntity();
			
			JSONObject obj = new JSONObject(json);
			
			if(obj.has("success"))
				entity.setSuccess(obj.getBoolean("success"));
			
			if(entity.getSuccess())
			{
				if(obj.has("fare_system"))
				{
					JSONArray fare_systemArray = obj.getJSONArray("fare_system");
					for(int i=0;i<fare_systemArray.length();i++)
					{
						JSONObject fare_obj= fare_systemArray.getJSONObject(i);
						if(fare_obj.has("service_tax_percentage"))
							entity.setServiceTaxPercentage(fare_obj.getDouble("service_tax_percentage"));
							
						if(fare_obj.has("extra_dinner_charge"))
							entity.setExtraDinnerCharge(fare_obj.getInt("extra_dinner_charge"));
						if(fare_obj.has("coach_matrix"))
						{
							List<CoachMatrix> coachMatrixList= new ArrayList<CoachMatrix>();
							JSONArray coaches = fare_obj.getJSONArray("coach_matrix");
							for(int j=0;j<coaches.length();j++)
							{
								CoachMatrix coachMatrix = new CoachMatrix();
								// coach_matrix is an array of plain class-type strings, one
								// CoachMatrix each.
								coachMatrix.setClassType(coaches.getString(j));
								coachMatrixList.add(coachMatrix);								
							}												
							entity.setCoachMatrixList(coachMatrixList);
						}
						
						if(fare_obj.has("additional_charge_matrix"))
						{
							List<AdditionalCharges> additionalChargesList = new ArrayList<AdditionalCharges>();
							JSONArray additional_charge_matrixArray = fare_obj.getJSONArray("additional_charge_matrix");
							for (int k = 0; k<additional_charge_matrixArray.length(); k++)
							{
								AdditionalCharges additionalCharges = new AdditionalCharges();
								JSONObject additional_obj = additional_charge_matrixArray.getJSONObject(k);
								if(additional_obj.has("fare"))
								{
									List<AdditionalFare> additionalFareList = new ArrayList<AdditionalFare>();
									JSONArray additional_charge_fare= additional_obj.getJSONArray("fare");
									for(int l= 0; l<additional_charge_fare.length(); l++)
									{
										AdditionalFare additionalFare = new AdditionalFare();
										additionalFare.setFare(additional_charge_fare.getInt(l));
										additionalFareList.add(additionalFare);								
									}
									additionalCharges.setAdditionalFareList(additionalFareList);
								}
								if(additional_obj.has("train_type"))
									additionalCharges.setTrainType(additional_obj.getString("train_type"));
					
								if(additional_obj.has("charge_type"))
								additionalCharges.setChargeType(additional_obj.getInt("charge_type"));
								
								additionalChargesList.add(additionalCharges);

							}
							entity.setAdditionalCharges(additionalChargesList);
						}
						if(fare_obj.has("discount_charge_matrix"))
						{
							List<DiscountCharges> discountChargesList = new ArrayList<DiscountCharges>();
							JSONArray discount_charge_matrixArray = fare_obj.getJSONArray("discount_charge_matrix");
							for(int n=0;n<discount_charge_matrixArray.length();n++)
							{
								JSONObject jsObject = discount_charge_matrixArray.getJSONObject(n);
								
								// Each discount object may yield up to four DiscountCharges in the
								// fixed order female senior, male senior, adult, tatkal. The label
								// string is set only together with the key, so an entry without
								// "key" has neither.
								if(jsObject.has("female_senior_citizen"))
								{
									DiscountCharges discount= new DiscountCharges();
									JSONObject femaleObj = jsObject.getJSONObject("female_senior_citizen");
									if(femaleObj.has("discount"))
									discount.setDiscountValue(femaleObj.getLong("discount"));
									if(femaleObj.has("discount_type"))
									discount.setDiscountType(femaleObj.getInt("discount_type"));
									if(femaleObj.has("key"))
									{
										discount.setDiscountKey(femaleObj.getString("key"));
										discount.setKeyString("SrCtzn-F");
									}
									discountChargesList.add(discount);
									
								}
								
								if(jsObject.has("male_senior_citizen"))
								{
									DiscountCharges discountMale= new DiscountCharges();
									JSONObject jsMaleObj = jsObject.getJSONObject("male_senior_citizen");
									if(jsMaleObj.has("discount"))
									discountMale.setDiscountValue(jsMaleObj.getLong("discount"));
									if(jsMaleObj.has("discount_type"))
									discountMale.setDiscountType(jsMaleObj.getInt("discount_type"));
									if(jsMaleObj.has("key"))
									{
										discountMale.setDiscountKey(jsMaleObj.getString("key"));
										discountMale.setKeyString("SrCtzn-M");
									}
									discountChargesList.add(discountMale);
									
								}
								
								if(jsObject.has("adult_citizen"))
								{
									DiscountCharges discountAdult = new DiscountCharges();
									JSONObject jsAdultObj = jsObject.getJSONObject("adult_citizen");
									if(jsAdultObj.has("discount"))
									discountAdult.setDiscountValue(jsAdultObj.getLong("discount"));
									if(jsAdultObj.has("discount_type"))
										discountAdult.setDiscountType(jsAdultObj.getInt("discount_type"));
									if(jsAdultObj.has("key"))
									{
										discountAdult.setDiscountKey(jsAdultObj.getString("key"));
										discountAdult.setKeyString("Adult");
									}
									discountChargesList.add(discountAdult);
									
								}
								
								// The tatkal entry carries a list of band rows, each with its own
								// bounds, percentage and distance, instead of a single discount
								// value.
								if(jsObject.has("tatkal_discount"))
								{
									DiscountCharges discountTatkal = new DiscountCharges();
									JSONObject jstatkalObj = jsObject.getJSONObject("tatkal_discount");
									if(jstatkalObj.has("tatkal"))
									{
										List<TatkalEntity> tatkalEntityList = new ArrayList<TatkalEntity>();
										JSONArray tatkal = jstatkalObj.getJSONArray("tatkal");
										for(int t=0; t<tatkal.length();t++)
										{
											TatkalEntity tatkalEntity = new TatkalEntity();
											JSONObject tatkalObj = tatkal.getJSONObject(t);
											if(tatkalObj.has("min_discount"))
												tatkalEntity.setMin_discount(tatkalObj.getInt("min_discount"));
											if(tatkalObj.has("max_discount"))
												tatkalEntity.setMax_discount(tatkalObj.getInt("max_discount"));
											if(tatkalObj.has("discount_percentage"))
												tatkalEntity.setDiscount_percentage(tatkalObj.getDouble("discount_percentage"));
											if(tatkalObj.has("min_distance"))
												tatkalEntity.setMin_distance(tatkalObj.getDouble("min_distance"));
											tatkalEntityList.add(tatkalEntity);
										}
										discountTatkal.setTatkalEntityList(tatkalEntityList);
									}
									if(jstatkalObj.has("discount_type"))
									discountTatkal.setDiscountType(jstatkalObj.getInt("discount_type"));
									if(jstatkalObj.has("key"))
									{
										discountTatkal.setDiscountKey(jstatkalObj.getString("key"));
										discountTatkal.setKeyString("Tatkal");
									}
									discountChargesList.add(discountTatkal);
									
								}
								
								
							}
							entity.setDiscountChargesList(discountChargesList);

						}
						if(fare_obj.has("base_charge_matrix"))
						{
							List<BaseChargesMatrix> baseChargesMatrixList = new ArrayList<BaseChargesMatrix>();
							JSONArray base_charge_matrixArray = fare_obj.getJSONArray("base_charge_matrix");
							for(int o=0;o<base_charge_matrixArray.length();o++)
							{
								BaseChargesMatrix baseChargesMatrix = new BaseChargesMatrix();
								JSONObject jsonObj = base_charge_matrixArray.getJSONObject(o);
								if(jsonObj.has("from_km"))
								baseChargesMatrix.setFromKm(jsonObj.getDouble("from_km"));
								if(jsonObj.has("to_km"))
								baseChargesMatrix.setToKm(jsonObj.getDouble("to_km"));
								
								if(jsonObj.has("train_type"))
								baseChargesMatrix.setTrainType(jsonObj.getString("train_type"));
								if(jsonObj.has("coach_fare"))
								{
									List<ClassFare> classFareList = new ArrayList<ClassFare>();
									JSONArray coach_fareArray = jsonObj.getJSONArray("coach_fare");
									for(int p=0;p<coach_fareArray.length();p++)
									{
										ClassFare classFare = new ClassFare();
										// coach_fare is a bare array of numbers, each wrapped in
										// its own ClassFare, in array order.
										classFare.setBaseFare(coach_fareArray.getDouble(p));
										classFareList.add(classFare);
									}
									
									baseChargesMatrix.setClassFareList(classFareList);
								}
								
								baseChargesMatrixList.add(baseChargesMatrix);
							}
							entity.setBaseChargesMatrixList(baseChargesMatrixList);
						}
						if(fare_obj.has("route_data"))
						{
							List<TrainRoute> trainRouteList = new ArrayList<TrainRoute>();
							JSONArray route_dataArray = fare_obj.getJSONArray("route_data");
							for(int s=0;s<route_dataArray.length();s++)
							{
								TrainRoute trainRoute = new TrainRoute();
								JSONObject jsRouteObj = route_dataArray.getJSONObject(s);
								
								if(jsRouteObj.has("station_code"))
								trainRoute.setStation_code(jsRouteObj.getString("station_code"));
								if(jsRouteObj.has("station_name"))
								trainRoute.setStation_name(jsRouteObj.getString("station_name"));
								
								if(jsRouteObj.has("distance_from_source"))
								trainRoute.setDistance_from_source(jsRouteObj.getDouble("distance_from_source"));
								
								// sta_min is read as an int here for the fare setter, while the
								// timetable parsers read it as a string.
								if(jsRouteObj.has("sta_min"))
								trainRoute.setSta_min_for_fare(jsRouteObj.getInt("sta_min"));
								
								trainRouteList.add(trainRoute);
							}
							entity.setTrainRouteList(trainRouteList);
						}
						if(fare_obj.has("food_charge_matrix"))
						{
							JSONArray food_charge_matrix = fare_obj.getJSONArray("food_charge_matrix");
							List<CateringCharges> cateringChargesList = new ArrayList<CateringCharges>();
							for(int u=0; u<food_charge_matrix.length();u++)
							{
								CateringCharges cateringCharges= new CateringCharges();
								JSONObject cateringChargesObj = food_charge_matrix.getJSONObject(u);
								if(cateringChargesObj.has("meal_type"))
								cateringCharges.setMeal_type(cateringChargesObj.getString("meal_type"));
								if(cateringChargesObj.has("from_minutes"))
								cateringCharges.setFrom_min(cateringChargesObj.getInt("from_minutes"));
								if(cateringChargesObj.has("to_minutes"))
								cateringCharges.setTo_min(cateringChargesObj.getInt("to_minutes"));
								if(cateringChargesObj.has("charge"))
								{
									JSONArray charge = cateringChargesObj.getJSONArray("charge");
									List<Integer> chargeList = new ArrayList<Integer>();
									for(int b=0 ;b<charge.length();b++)
													   {
										                  chargeList.add(charge.getInt(b));
													   }
									cateringCharges.setCharge(chargeList);
								}
								cateringChargesList.add(cateringCharges);
							}
							entity.setCateringChargesList(cateringChargesList);

						}
						
					}
				}
	
			}
			else
			{
				entity = null;
			}

			return entity;	
				
		}
		
		
	
		public CoachPositionEntity parseCoachPosition(String json) throws JSONException
		{
			// Returns null unless success is true. The reversal block runs only when
			// train_reversal is true, and then total_coaches, reversal and train_route are all
			// required.
			CoachPositionEntity entity = new CoachPositionEntity();
			
			JSONObject obj = new JSONObject(json);
			
			if(obj.has("success"))
				entity.setSuccess( obj.getBoolean("success"));
			
			if(entity.isSuccess())
			{
				if(obj.has("position"))
				{
					JSONObject position_obj= obj.getJSONObject("position");
					if(position_obj.has("message"))
						entity.setMessage(position_obj.getBoolean("message"));
					if(position_obj.has("train_number"))
					    entity.setTrain_number(position_obj.getString("train_number"));
					if(position_obj.has("train_reversal") && position_obj.getBoolean("train_reversal"))
					{
						
						entity.setTotal_coach(position_obj.getInt("total_coaches"));
						ArrayList<HashMap<String, String>> reverse_station_list = new ArrayList<HashMap<String, String>>();
						ArrayList<TrainRoute>  train_route_list= new ArrayList<TrainRoute>();
						JSONArray reversal = position_obj.getJSONArray("reversal");
						for(int k=0;k<reversal.length();k++)
						{
							// Each reversal station becomes a map with the keys station_code and
							// station_name.
							HashMap<String, String> hashMap = new HashMap<String, String>();
							JSONObject re_obj =  reversal.getJSONObject(k);			
							hashMap.put("station_code",re_obj.getString("station_code"));
							hashMap.put("station_name",re_obj.getString("station_name"));
							reverse_station_list.add(hashMap);
						}
						entity.setReverse_station_list(reverse_station_list);

						JSONArray train_route = position_obj.getJSONArray("train_route");
						for(int j=0;j<train_route.length();j++)
						{
							JSONObject route_Obj =  train_route.getJSONObject(j);			
							TrainRoute trainRoute = new TrainRoute();
							trainRoute.setStation_code(route_Obj.getString("station_code"));
							trainRoute.setStation_name(route_Obj.getString("station_name"));
							train_route_list.add(trainRoute);
						}
						
						entity.setRouteList(train_route_list);

					}
					if(position_obj.has("position_arr"))
					{
						List<Coaches> coachList = new ArrayList<Coaches>();
						// The coach list starts with a placeholder at position 0 from getCoach, so
						// n entries in position_arr give a list of n + 1 coaches.
						Coaches coaches= getCoach();	
						coachList.add(coaches);
						JSONArray position_arr = position_obj.getJSONArray("position_arr");
						for(int i=0;i<position_arr.length();i++)
						{
							// Each entry gets a fresh Coaches, so the placeholder already in the
							// list is not changed.
							coaches = new Coaches();
							JSONObject jsObject = position_arr.getJSONObject(i);
							if(jsObject.has("coach_position"))
								coaches.setCoach_position(jsObject.getInt("coach_position"));
							if(jsObject.has("coach_name"))
							{
								List<String> coach_nameList = new ArrayList<String>();
								JSONArray coach_name = jsObject.getJSONArray("coach_name");
								for(int j=0;j<coach_name.length();j++)
								{
									coach_nameList.add(coach_name.getString(j));
									
								}
								coaches.setCoach_name_List(coach_nameList);
								
							}
							if(jsObject.has("count"))
							{
								List<Integer> countList = new ArrayList<Integer>();
								JSONArray count = jsObject.getJSONArray("count");
								for(int k=0;k<count.length();k++)
								{
									countList.add(count.getInt(k));									
								}
								coaches.setCountList(countList);
							}
							
							if(jsObject.has("date"))
							{
								List<String> dateList = new ArrayList<String>();
								JSONArray date= jsObject.getJSONArray("date");
								for(int l=0;l<date.length();l++)
								{
									dateList.add(date.getString(l));
									
								}
								coaches.setDateList(dateList);
							}
							
							
							coachList.add(coaches);							
						}
						
						entity.setCoachesList(coachList);
					}

					
					
				}
			}
			else
			{
				entity = null;
			}

			return entity;	
				
		}



		/**
		 * Placeholder coach at position 0, used as the first item of the coach list.
		 */
		private Coaches getCoach() {
			Coaches coaches =new Coaches();
			coaches.setCoach_position(0);
			return coaches;
		}
		
		
    /// ENTITY FOR FOOD ORDER
	public ServerCallBackEntity parseFoodOrder(String json) throws JSONException
	{
		// Every key is optional; type_id and pick are read as ints, the rest as strings.
		ServerCallBackEntity entity= new ServerCallBackEntity();
		
		JSONObject obj= new JSONObject(json);
		
		if(obj.has("boarding_date"))
		entity.setBoarding_Date(obj.getString("boarding_date"));
		if(obj.has("date_time"))
		entity.setDate_time(obj.getString("date_time"));		
		if(obj.has("phone_number"))
		entity.setPhone_Number(obj.getString("phone_number"));
		
		if(obj.has("train_number"))
		entity.setTrain_Number(obj.getString("train_number"));		
		if(obj.has("train_name"))
		entity.setTrain_name(obj.getString("train_name"));
		
		if(obj.has("station_code"))
		entity.setStation_Code(obj.getString("station_code"));		
		if(obj.has("type_id"))
		entity.setType_Id(obj.getInt("type_id"));
		if(obj.has("pick"))
		entity.setPick(obj.getInt("pick"));
		if(obj.has("alternate_phone"))
		entity.setAlternate_phone(obj.getString("alternate_phone"));
		if(obj.has("city"))
			entity.setCity(obj.getString("city"));
		
		return entity;		
	}
    
	public LowestFoodEntity upCommingJournyAdd(JSONObject obj) throws JSONException
	{
		// Same ad parsing as the trip summary step in parseHomeJSON, but from an object already
		// parsed; without upcoming_journey_ad it returns an entity with no ad list set. Every ad
		// key is required.
		LowestFoodEntity lowestFoodEntityobj=new LowestFoodEntity();
		if (obj.has("upcoming_journey_ad")) {
			DeBug.showLog("length", "has alert counts ");
			List<MinFoodOrderEntity> list3 = new ArrayList<MinFoodOrderEntity>();
			JSONArray upCommingAdAarray = obj
					.getJSONArray("upcoming_journey_ad");
			DeBug.showLog("length", String.valueOf(upCommingAdAarray.length()));

			for (int j = 0; j < upCommingAdAarray.length(); j++) {
				MinFoodOrderEntity entity = new MinFoodOrderEntity();
				JSONObject upcommingAd = upCommingAdAarray
						.getJSONObject(j);
				entity.setVender_id(upcommingAd.getInt("id"));
				entity.setTitle(upcommingAd.getString("title"));
				entity.setRating(upcommingAd.getString("rating"));
				entity.setMin_order(upcommingAd.getInt("min_order"));
				entity.setStn_code(upcommingAd
						.getString("station_code"));
				entity.setStn_name(upcommingAd
						.getString("station_name"));
				entity.setAdd_type(upcommingAd.getString("ad_type"));
				entity.setTrip_id(upcommingAd.getInt("trip_id"));
				entity.setT_boarding_date(upcommingAd
						.getString("train_boarding_date"));						
				entity.setT_start_date(upcommingAd
						.getString("train_start_date"));
				
				list3.add(entity);
			}
			lowestFoodEntityobj.setMinFoodOrderEntities(list3);
		}
		
		return lowestFoodEntityobj;
	}
	
	
	public List<SingleLocalTrain> parseLocalTrain(String json,Context context) throws JSONException {
		// Every key is optional. When from_sta is present, the delay is computed from it by
		// CommonUtility.diffInMinutes right after it is stored.
		List<SingleLocalTrain> list = new ArrayList<SingleLocalTrain>();
		JSONArray trains = new JSONArray(json);
		for (int i = 0; i < trains.length(); i++) {
			SingleLocalTrain train = new SingleLocalTrain();
			JSONObject obj = trains.getJSONObject(i);
			if (obj.has("train_number"))
				train.setTrain_number(obj.getString("train_number"));
			if (obj.has("train_name"))
				train.setTrain_name(obj.getString("train_name"));
			if (obj.has("from_sta")) {
				train.setFrom_sta(obj.getString("from_sta"));
				train.setDelay(CommonUtility.diffInMinutes(train.getFrom_sta()));
			}
			list.add(train);
		}
		return list;
	}

	public  List<String> parseCity(String json)throws JSONException{
		// Empty list unless success is true; entries without city are skipped.
		List<String> list = new ArrayList<String>();
		JSONObject object = new JSONObject(json);
		if(object.has("success") && object.getBoolean("success"))
		{
			if(object.has("lat_lng_city_list"))
			{
				JSONArray array = object.getJSONArray("lat_lng_city_list");
				for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				if(obj.has("city"))
				list.add(obj.getString("city"));
				}
				
			}
		}
		return list;
	}



	/**
	 * Parse response of Start location sharing
	 * @param response
	 */
	public TinyUrlEntity parseLocationSharingResult(String response) throws JSONException {
		// null unless success is true; url and trip_alarm_time are then optional.
		JSONObject result = new JSONObject(response);
		TinyUrlEntity entity=null; 
		
		if (result.has("success") && result.getBoolean("success") == true) {


			entity = new TinyUrlEntity();
			if (result.has("url"))
			{
				entity.setTiny_url(result.getString("url"));
			}
			if(result.has("trip_alarm_time"))
			{
				entity.setTrip_alarm_time(result.getInt("trip_alarm_time"));
			}

		}

		return entity;
	}


	/**
	 * Login Callback Response Parsing
	 * @param result
	 * @return
	 * @throws JSONException 
	 */
	public LoginCallBackResponseEntity parseLoginCallBackResponse(String result) throws JSONException
	{
		// null only for null input; every flag is optional.
		LoginCallBackResponseEntity entity = null;
		
		DeBug.showLog("Result", result);
		
		if(result!= null )
		{
			JSONObject obj= new JSONObject(result);
			entity = new LoginCallBackResponseEntity();
			if(obj.has("profile_info"))
				entity.setProfile_info(obj.getBoolean("profile_info"));
			if(obj.has("city_fav"))
				entity.setCity_info(obj.getBoolean("city_fav"));
			if(obj.has("trusted_friend"))
				entity.setTrusted_contact(obj.getBoolean("trusted_friend"));
		}
		
		return entity;
	}
	
	/**
	 * parse json for tracking user
	 * 
	 * parse all keys
	 */
	public Shared_Journey_detail parseTrackingData(String response) throws JSONException
	{
		// null for null input or a false or missing success. With success true the track_user
		// object is required and each of its keys is optional. Some keys map to differently named
		// fields: eta to arrives_at, distance to remaining_dist, boarding_start_time to
		// boarding_date and boarding_end_time to des_reached_time.
		Shared_Journey_detail entity = null;
		
		if (response != null) 
		{
			JSONObject j_Result = new JSONObject(response);
			if (j_Result.has("success") && j_Result.getBoolean("success")) 
			{
			    JSONObject j_obj = j_Result.getJSONObject("track_user");
				entity = new Shared_Journey_detail();
				if(j_obj.has("user_name"))
				{
					entity.setUser_name(j_obj.getString("user_name"));
				}
				if(j_obj.has("eta"))
				{
					entity.setArrives_at(j_obj.getString("eta"));
				}
				if(j_obj.has("delay"))
				{
					entity.setDelay(j_obj.getInt("delay"));
				}
				if(j_obj.has("seat_number"))
				{
					entity.setSeat_number(j_obj.getString("seat_number"));
				}
				if(j_obj.has("train_name"))
				{
					entity.setTrain_name(j_obj.getString("train_name"));
				}
				if(j_obj.has("from"))
				{
					entity.setFrom_station(j_obj.getString("from"));
				}
				if(j_obj.has("to"))
				{
					entity.setTo_station(j_obj.getString("to"));
				}
				if(j_obj.has("image_url"))
				{
					entity.setUser_image(j_obj.getString("image_url"));
				}
				if(j_obj.has("train_status"))
				{
					entity.setTrain_status(j_obj.getInt("train_status"));
				}
				if(j_obj.has("train_number"))
				{
					entity.setTrain_number(j_obj.getString("train_number"));
				}
				if(j_obj.has("distance"))
				{
					entity.setRemaining_dist(j_obj.getInt("distance"));
				}
				if(j_obj.has("station_name"))
				{
					entity.setNearest_stn_name(j_obj.getString("station_name"));
				}
				if(j_obj.has("station_code"))
				{
				entity.setNearest_stn_code(j_obj.getString("station_code"));
				}
				if(j_obj.has("next_stoppage"))
				{
					entity.setNext_stop(j_obj.getString("next_stoppage"));
				}
				if(j_obj.has("stoppage"))
				{
					entity.setStopage(j_obj.getBoolean("stoppage"));
				}
				if(j_obj.has("day"))
				{
					entity.setDay(j_obj.getInt("day"));
				}
				if(j_obj.has("platform"))
				{
					entity.setPlatform_number(j_obj.getString("platform"));
				}
				if(j_obj.has("lat"))
				{
					entity.setLat(j_obj.getDouble("lat"));
				}
				if(j_obj.has("lng"))
				{
					entity.setLng(j_obj.getDouble("lng"));
				}
				if(j_obj.has("last_updated"))
				{
					entity.setUpdated_at(j_obj.getString("last_updated"));
				}
				if(j_obj.has("eta_status"))
				{
					entity.setEta_status(j_obj.getBoolean("eta_status"));
				}
				if(j_obj.has("train_started"))
				{
					entity.setTrain_started(j_obj.getBoolean("train_started"));
				}
				if(j_obj.has("msg"))
				{
					entity.setMsg(j_obj.getString("msg"));
				}
				if(j_obj.has("train_msg"))
                {
	                entity.setTrain_msg(j_obj.getString("train_msg"));	
                }
				if(j_obj.has("trip_time"))
                {
	                entity.setTrip_time(j_obj.getString("trip_time"));		
                }
				if(j_obj.has("boarding_start_time"))
                {	
	                entity.setBoarding_date(j_obj.getString("boarding_start_time"));		
                }
				if(j_obj.has("boarding_end_time"))
                {
	                entity.setDes_reached_time(j_obj.getString("boarding_end_time"));
                }
				if(j_obj.has("error"))
				{
					entity.setError_msg(j_obj.getString("error"));
				}
			}			
		}
		return entity;
	}

	public String getInsightsTimelineData(String rawResponse)
	{

		// Writes the raw timeline response to a file through MyFileWriter before passing it on
		// unchanged.
		MyFileWriter.writeInsights("timeline", rawResponse);

		return rawResponse;
	}

	public String getRouteData(String rawResponse)
	{
		try{
			// Returns the input unchanged; as a side effect, a successful response with
			// train_route and train_number stores the route text in a file for that train, only if
			// none is stored yet. success is compared as text, so the JSON boolean true and the
			// string "true" both pass.
			JSONObject jsonObject = new JSONObject(rawResponse);
			if(jsonObject.has("success")&& jsonObject.getString("success").equals("true"))
			{
				if(jsonObject.has("train_route")&& jsonObject.has("train_number"))
				{
					String trainNo = jsonObject.getString("train_number");
					if(!MyFileWriter.isRouteExist(trainNo))
					MyFileWriter.writeRoute(trainNo, jsonObject.getString("train_route"));

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		return rawResponse;
	}

	public String saveTrainRouteData(String response, String route) 

	{
		try
		{
			// Same once-only file write as getRouteData, but keyed by the route argument and
			// storing routes_points; a null or empty route writes nothing. Parse errors are logged
			// and the input is still returned.
			JSONObject jsonObject = new JSONObject(response);

			if (jsonObject.has("success") && jsonObject.getBoolean("success") == true) {

				if (jsonObject.has("routes_points")&& route!=null &&  !route.equalsIgnoreCase("")) {

					if (!MyFileWriter.isRouteExist(route))
						MyFileWriter.writeRoute(route,
								jsonObject.getString("routes_points"));

				}



			}

			} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return response;
	}

	public Boolean pingUser(String response) 
	{
		// false for null input, bad JSON or a missing success key; otherwise the flag's value.
		Boolean success = null;
		if(response== null)
			success = false;
		else
		{
			JSONObject obj;
			try {
				obj = new JSONObject(response);
				if(obj.has("success"))
					success = obj.getBoolean("success");
				else
					success= false;
			} catch (JSONException e) {
				 success = false;
			}
			
		}
		
		

		return success;
		
	}
	
	

	/**
	 * From JSON Result
	 * Fetch GPS update for train
	 */
	private WhereAmI getWhereAmIDataFromJson(String JSONResult)
			throws JSONException {
		// Every top-level field is required. The date is set to the moment of parsing, not taken
		// from the response, so a stored update parsed later carries the later time. Upcoming
		// stops and travel_option are optional.
		JSONObject result = new JSONObject(JSONResult);
		WhereAmI wai = new WhereAmI();
		List<UpcomingStop> upcomingStopsList = new ArrayList<UpcomingStop>();

		// Set the Where AM I Values from response
		wai.setStart_date(result.getString("start_date"));
		wai.setSource_code(result.getString("source_code"));
		wai.setDate(new Date());
		wai.setPrev_stoppage_code(result.getString("prev_stoppage_code"));
		wai.setPrev_stoppage_name(result.getString("prev_stoppage_name"));
		wai.setDist_prev_stoppage(result.getString("dist_prev_stoppage"));
		wai.setNext_stoppage_code(result.getString("next_stoppage_code"));
		wai.setNext_stoppage_name(result.getString("next_stoppage_name"));
		wai.setDist_next_stoppage(result.getString("dist_next_stoppage"));
		wai.setCurrent_station_code(result.getString("current_station_code"));
		wai.setCurrent_station_name(result.getString("current_station_name"));
		// is_left and at_station are passed together to one setter.
		wai.setIs_left(result.getBoolean("is_left"), result.getBoolean("at_station"));
		wai.setCurrentStationState(result.getString("current_station_state"));
		wai.setDestination_sta(result.getString("destination_sta"));
		wai.setDelay(result.getInt("delay"));
		wai.setP_covered(result.getInt("p_covered"));
		wai.setAvgSpeed(result.getInt("avg_speed"));
		wai.setTrainNumber(result.getString("train_number"));

		if (result.has("upcoming_stops")) {
			JSONArray upcoming_stops = result.getJSONArray("upcoming_stops");
			for (int i = 0; i < upcoming_stops.length(); i++) {
				UpcomingStop upcomingStop = new UpcomingStop();
				JSONObject stopObject = upcoming_stops.getJSONObject(i);
				upcomingStop
						.setArrivalDelay(stopObject.getInt("arrival_delay"));
				upcomingStop.setDay(stopObject.getInt("day"));
				upcomingStop
						.setStationCode(stopObject.getString("station_code"));
				upcomingStop.setEta(stopObject.getString("eta"));
				upcomingStop.setDepartureDelay(stopObject
						.getInt("departure_delay"));
				upcomingStop.setStationName(stopObject
						.getString("station_name"));
				upcomingStopsList.add(upcomingStop);
			}
			wai.setUpcomingStopsList(upcomingStopsList);
		}
		
		if(result.has("travel_option"))
			wai.setTravel_options(result.getInt("travel_option"));
		return wai;

	}
	
	public CityPreferencesEntity parseCityPreferences(String jsonResult)
	{
		// The array mixes a status object, recognised by its success key, with city rows. A status
		// object sets success and message; each city row sets success to true, so a city row after
		// a false status overrides it. Any JSONException returns null rather than a partial
		// entity.
		CityPreferencesEntity entity = new CityPreferencesEntity();
		// Empty until the city rows come: a user with no cities yet gets an empty list.
		ArrayList<CityPreferences> cityPreferencesList = new ArrayList<CityPreferences>();
		try {
			JSONArray arr = new JSONArray(jsonResult);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				if (obj.has("success")) {
					entity.setSuccess(obj.optBoolean("success"));
					if (obj.has("message")) {
						entity.setMessage(obj.getString("message"));
					}
				} else {
					if (cityPreferencesList == null) {
						cityPreferencesList = new ArrayList<CityPreferences>();
					}
					entity.setSuccess(true);
					CityPreferences preferences = new CityPreferences();
					preferences.cityId = obj.getInt("city_id");
					preferences.cityName = obj.getString("city_name");
					preferences.stateId = obj.getInt("state_id");
					// Any nonzero user_preferred marks the city as preferred: 1 or 2 gives true, 0
					// gives false.
					preferences.isUserPreferred = obj.getInt("user_preferred") != 0 ? true
							: false;
					cityPreferencesList.add(preferences);
				}
			}


		} catch (JSONException e) {
			return null;
		}

		entity.setCityPreferencesList(cityPreferencesList);
		return entity;
	}
	/*
	 * Parses JSON to check if password match on server side or not
	 */
	public Boolean parseVerifyPasswordServer(String jsonResult) throws JSONException {
		
		// false when success is absent; malformed JSON throws to the caller.
		Boolean success = false;
		JSONObject JSONObj = new JSONObject(jsonResult);
		
		if(JSONObj.has("success"))
			success = JSONObj.getBoolean("success");
		return success;
		
	}


	public HashMap<String,Integer> parseCities(String result) {

		// Maps city name to id. Empty input and unparsable JSON both return null; a repeated name
		// keeps the id of its last row.
		HashMap<String,Integer> citiesHashMap=null;
		if(!result.isEmpty())
		{
			citiesHashMap = new HashMap<String,Integer>();
			JSONArray cityNamesArray;
			try {
				cityNamesArray = new JSONArray(result);
				for (int i = 0; i < cityNamesArray.length(); i++) {
					JSONObject obj = cityNamesArray.getJSONObject(i);
					CityPreferences preferences = new CityPreferences();
					preferences.cityId = obj.getInt("city_id");
					preferences.cityName = obj.getString("city_name");
					citiesHashMap.put(preferences.cityName,preferences.cityId);        
				}
			} catch (JSONException e1) {
				citiesHashMap = null;
			}
		}
		return citiesHashMap;
	} 

	// medical emergency response for a station, returned as is
	public String getMedicalEmergencyForStation(String jsonResult) throws JSONException
	{
		return jsonResult;
	}
	
	
	// medical emergency response for a train, returned as is
		public String getMedicalEmergencyForTrain(String jsonResult) throws JSONException
		{
			return jsonResult;
		}
	
	/**
	 * PARSE THE TRIPS LIST RESPONSE
	 * SAVE PNR AND PASSENGERS IF NOT SAVED YET
	 * SET ALARM FOR THE NEXT WAKE TIME
	 * INSERT TRIP DATA
	 * @param jsonResult
	 * @param c
	 * @return
	 */
	public boolean parseTripsListJson(String jsonResult, Context c) {
		// Returns true once the response is valid JSON with success true, whether or not any trip
		// was saved; null, invalid JSON, false success or any exception during saving return
		// false. Each trip goes through parseUpcomingTrips, then its PNR, passengers, alarm,
		// facilities and trip row are written through CommonTripsUtility.
		if (jsonResult != null)
			if (CommonJSONValidation.isJSONValid(jsonResult)) {
				DBAdapter db = new DBAdapter(c.getApplicationContext());

				try {
					// CHECK FOR SUCCESS FLAGS
					JSONObject obj=new JSONObject(jsonResult);
					

					if (obj.has("success") && obj.getBoolean("success") == true) {

						if (obj.has("trips")) {
							JSONArray json_array_trips = obj.getJSONArray("trips");
							if (json_array_trips.length() > 0) {
								for (int i = 0; i < json_array_trips.length(); i++) {
									JSONObject singleTrip = json_array_trips
											.getJSONObject(i);
									TripEntity upcomingTripEntity = parseUpcomingTrips(singleTrip.toString());

									if (upcomingTripEntity != null) {

										// PNR and passengers are written only when the database
										// has neither the PNR nor passengers for it, so a repeated
										// response does not add them again. Passengers are
										// numbered from 1 in array order.
										if (upcomingTripEntity.getPnrNo() != null && !upcomingTripEntity.getPnrNo().isEmpty()) {
											/*
											 * SAVE PNR AND ALL PASSENGERS ONLY IF NOT SAVED YET
											 */
											if (!db.checkPNRForJourney(upcomingTripEntity.getPnrNo()))
											{
												if(!db.checkPassengerforJourney(upcomingTripEntity.getPnrNo()))
												{

													List<Passenger> list = new ArrayList<Passenger>();

													if(upcomingTripEntity.getPassenger().size()>0)
														list.addAll(upcomingTripEntity.getPassenger());

													if (list.size() > 0) {
														if(!db.checkPassengerforJourney(upcomingTripEntity.getPnrNo()))
														{
															for (int j = 0; j < list.size(); j++) 
															{
																CommonTripsUtility.savePassengerDetailIntoDB(
																		c,
																		upcomingTripEntity.getPnrNo(),
																		String.valueOf(j + 1),
																		list.get(j).getStatus(),
																		list.get(j).getSeat_number(),
																		list.get(j).getCnf_prob(),list.get(j).getId(),list.get(j).getName(),list.get(j).getAge(),list.get(j).getGender(),list.get(j).getPhoneNumber());
															}
														}
													}

													CommonTripsUtility.savePnrIntoDB(
															c,upcomingTripEntity.getPnrNo(),
															upcomingTripEntity.getTrainNo(),
															upcomingTripEntity.getTrainName(),
															upcomingTripEntity.getBoardingDate(),
															upcomingTripEntity.getStnCode(),
															upcomingTripEntity.getToSTNCode(),
															upcomingTripEntity.getDetail_class());
												}
											}

											// set alarm 
											if(upcomingTripEntity.getNext_wake_time()!=null  && !upcomingTripEntity.getNext_wake_time().equalsIgnoreCase("null") && !upcomingTripEntity.getNext_wake_time().equalsIgnoreCase("0") && upcomingTripEntity.getPnrNo() != null && !upcomingTripEntity.getPnrNo().isEmpty()){
												// The alarm is skipped when the wake time is null,
												// "null" or "0" or the PNR is blank; otherwise the
												// time is parsed with the pattern
												// yyyy-MM-dd'T'HH:mm:ss and the alarm is set for
												// that PNR.
												Calendar cal = Calendar.getInstance();
												cal.setTime(CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss",upcomingTripEntity.getNext_wake_time()));
												CommonUtility.SetAlarm(cal, upcomingTripEntity.getPnrNo(), c);
											}
										}

										// Save Trip Facility
										CommonTripsUtility.saveTripFacilityIntoDB(upcomingTripEntity, c);

										// Trip type 0 is set before saving; it matches the
										// trip_type=0 query parseHomeJSON uses for future trips.
										upcomingTripEntity.setTriptype(0);

										// INSERT & UPDATE PERSONAL TRIPS
										CommonTripsUtility.saveTripIntoDB(upcomingTripEntity,c);

									}
								}
							}
						}
						return true;
					}
				} catch (Exception e) {

				}

			}
				return false;

	}


	 public List<SearchStationEntity> parseStationsWithCity(String jsonResult)
				throws  JSONException {
			// Reads only code and name into each SearchStationEntity; any missing key throws to
			// the caller.
			List<SearchStationEntity> listStations = new ArrayList<SearchStationEntity>();

			JSONArray stationList = new JSONArray(jsonResult);

			/*
			 * Check For Empty Values
			 */
			if (stationList.length() > 0) {

				int i = 0;
				while (i <= stationList.length() - 1) {
					SearchStationEntity searchStationEntity=new SearchStationEntity();
					JSONObject station = stationList.getJSONObject(i);
					String code = station.getString("code");
					String name = station.getString("name");
					searchStationEntity.setStationCode(code);
					searchStationEntity.setStationName(name);
					listStations.add(searchStationEntity);

					DeBug.showLog("Item " + String.valueOf(i),
							station.getString("name"));
					i++;
				}

			}

			return listStations;

		}


	public SliderCard parseSliderJSON(String jsonresult,Context context) throws JSONException 
	{
		// null for null or empty input or when user_wallet_slider_detail is absent. The raw
		// response and a refresh time 15 days from now, in milliseconds, are cached in preferences
		// before the images are read, so a later parse failure still leaves the cache written.
		SliderCard sliderCard = null;

		if(jsonresult!= null && !jsonresult.equals(""))
		{
            JSONObject obj = new JSONObject(jsonresult);
			if(obj.has("user_wallet_slider_detail")){
				sliderCard = new SliderCard();
				HomePageSliderEntity entity = new HomePageSliderEntity();
				// cache the wallet slider and refresh it after 15 days
				PreferenceManager.getDefaultSharedPreferences(context).edit().putString("walletSlider", jsonresult).commit();
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, 15);
				PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("walletSliderRefresh", cal.getTimeInMillis()).commit();

				ArrayList<String> imageMdpiArrayList = new ArrayList<String>();
				ArrayList<String> imageHdpiArrayList = new ArrayList<String>();
				ArrayList<String> imageXhdpiArrayList = new ArrayList<String>();
				ArrayList<String> deepLinkUrl=new ArrayList<String>();

				// As with the home slider, four parallel lists hold the trimmed URLs, index i of
				// each belonging to the same slide, and all four keys are required per entry.
				for(int i=0;i<obj.getJSONArray("user_wallet_slider_detail").length();i++)
				{
					imageMdpiArrayList.add((obj.getJSONArray("user_wallet_slider_detail").getJSONObject(i)).getString("user_wallet_mdpi").trim());
					imageHdpiArrayList.add((obj.getJSONArray("user_wallet_slider_detail").getJSONObject(i)).getString("user_wallet_hdpi").trim());
					imageXhdpiArrayList.add((obj.getJSONArray("user_wallet_slider_detail").getJSONObject(i)).getString("user_wallet_xhdpi").trim());
					deepLinkUrl.add((obj.getJSONArray("user_wallet_slider_detail").getJSONObject(i)).getString("deep_linking_url").trim());
				}


				entity.setDeepLinkUrl(deepLinkUrl); //deep linking urls
				entity.setImageUrlMdpi(imageMdpiArrayList);//mdpi url
				entity.setImageUrlHdpi(imageHdpiArrayList);//hdpi url
				entity.setImageUrlXhdpi(imageXhdpiArrayList);//xhdpi url
				sliderCard.setHomePageSliderEntity(entity);
			}
		}

		return sliderCard;
	}

	// PARSE TIME TABLE FROM A SHARED FILE
	public TimeTableSchedule parseTimeTableScheduleForBluetoothFile(String jsonResult)
			throws JSONException {

		// Reads a shared file whose object holds the schedule array as a string under "data" and
		// an optional int "trainNo". Follows parseTimeTableSchedule with the same day-change
		// markers, but route is required here and quota, class, addition info, hotel, retiring
		// room and coordinates are not read.
		TimeTableSchedule timetable = null;
		JSONObject fileObj = new JSONObject(jsonResult);
		String data = fileObj.getString("data");
		JSONArray scheduleList = new JSONArray(data);

		/*
		 * Check For Empty Values
		 */
		if (scheduleList != null && scheduleList.length() > 0) {

			List<TrainRoute> trainRoutes = new ArrayList<TrainRoute>();

			JSONObject route_Obj = scheduleList.getJSONObject(0);
			JSONArray timeTableSchedule = route_Obj.getJSONArray("route");

			timetable = new TimeTableSchedule();

			if (fileObj.has("trainNo"))
				timetable.setTrainNo(fileObj.getInt("trainNo"));

			if (route_Obj.has("travel_option")) {
				timetable.setIs_travel_option(route_Obj
						.getBoolean("travel_option"));
			} else {
				timetable.setIs_travel_option(false);
			}

			if (route_Obj.has("primary_alert")) {
				timetable.setPrimary_alert(route_Obj.getInt("primary_alert"));
			}

			timetable.setRun_days(route_Obj.getString("run_days"));

			timetable.setTrain_name(route_Obj.getString("train_name"));
			if(route_Obj.has("is_local"))
			timetable.setIs_local(route_Obj.getBoolean("is_local"));

			if(route_Obj.has("updated_at"))
			timetable.setUpdated_at(route_Obj.getString("updated_at"));

			//fog incidence probability
			if(route_Obj.has("fog_incidence_probability"))
			    timetable.setFog_incidence_probability(Integer.parseInt(route_Obj.getString("fog_incidence_probability")));

			/*
			 * Iterate through the list of routes
			 */
			int day = 0;
			int i = 0;
			while (i < timeTableSchedule.length()) {
				JSONObject route = timeTableSchedule.getJSONObject(i);

				TrainRoute currentRoute = new TrainRoute();

				DeBug.showLog("station_name", route.getString("station_name"));

				/* Check for Day Change */
				if (day < route.getInt("day")) {
					// Same marker rule as parseTimeTableSchedule: a blank row carrying only the
					// new day precedes the first stop of each later day.
					TrainRoute trainroute = new TrainRoute();
					trainroute.setStation_name("");
					trainroute.setStation_code("");
					trainroute.setSta_min("");
					trainroute.setStd_min("");
					trainroute.setDay(route.getInt("day"));
					trainroute.setStop(true);
					trainRoutes.add(trainroute);
					day = route.getInt("day");
					DeBug.showLog("day change", String.valueOf(route.getInt("day")));
				}

				currentRoute.setStation_name(route.getString("station_name"));
				currentRoute.setStation_code(route.getString("station_code"));
				currentRoute.setSta_min(route.getString("sta_min"));
				currentRoute.setStd_min(route.getString("std_min"));
				currentRoute.setPlatformNo(route.getInt("platform_number"));

				//fog incidence probability
				if(route.has("fog_incidence_probability"))
				 currentRoute.setFog_incidence_probability(route.getInt("fog_incidence_probability"));

				 /*comment of the route*/
				 if(route.has("comment_one"))
				 currentRoute.setComment1(route.getString("comment_one"));

				/*comment of the route*/
				 if(route.has("comment_two"))
				 currentRoute.setComment2(route.getString("comment_two"));

				 if(route.has("on_time_rating"))
				   currentRoute.setOntime_rating(Integer.parseInt(route.getString("on_time_rating")));

				currentRoute.setDistance_from_source(route.getDouble("distance_from_source"));
				currentRoute.setDay(route.getInt("day"));

				if(route.has("d_day"))
					currentRoute.setDepartureDay(route.getInt("d_day"));

				currentRoute.setStop(route.getBoolean("stop"));

				if (route.getBoolean("stop")) {
					timetable.setHaltCount(1);
				}

				trainRoutes.add(currentRoute);

				i++;
			}

			timetable.setTrainRoutesList(trainRoutes);

		}

		return timetable;

	}

}
