/*
 * Converts JSON response text from the app's server into entity objects: local and metro train
 * lists with events, images and alerts, city and station lists, news, referral and wallet data,
 * alerts, food menus and orders, coupons, payment signatures, and medical emergency data. Many
 * methods parse with org.json, check a "success" flag, and return null or an empty entity when the
 * text is null, empty or the flag is false. Failures take one of three paths: some methods declare
 * JSONException and let it reach the caller, some catch it and return null, and some catch it and
 * return an entity holding whatever was set before the failure. The two trip food-menu parsers
 * walk day1 to day5 and hand each day's station array to a day parser; the caching variant also
 * writes the raw response to a file and saves item images while parsing. The class holds no
 * fields, so calls share no state and need no particular order.
 */
package com.garmebex.in.common;

import android.content.Context;

import com.google.gson.Gson;
import com.garmebex.in.entities.AddUpdateMedicalEmergencyContactNumberEntity;
import com.garmebex.in.entities.AlertEntity;
import com.garmebex.in.entities.AlertTypeEntity;
import com.garmebex.in.entities.AllAlertsEntity;
import com.garmebex.in.entities.CampaignStatusEntity;
import com.garmebex.in.entities.City;
import com.garmebex.in.entities.CityAmbulanceEntity;
import com.garmebex.in.entities.CommonEntity;
import com.garmebex.in.entities.CouponEntity;
import com.garmebex.in.entities.CreateAlertResponseEntity;
import com.garmebex.in.entities.CreateOrderEntity;
import com.garmebex.in.entities.EmailInvoiceInfoEntity;
import com.garmebex.in.entities.FoodCartEntity;
import com.garmebex.in.entities.LocalTrainCity_Station_List;
import com.garmebex.in.entities.LocalTrainFactory;
import com.garmebex.in.entities.MedicalEmergencyForStationEntity;
import com.garmebex.in.entities.MedicalEmergencyForTrainEntity;
import com.garmebex.in.entities.MedicalEmergencyHospitalEntity;
import com.garmebex.in.entities.MetroRoute;
import com.garmebex.in.entities.MetroTimeTableEntity;
import com.garmebex.in.entities.MetroTrainFactory;
import com.garmebex.in.entities.MissedCallNumberEntity;
import com.garmebex.in.entities.NearestStationEntity;
import com.garmebex.in.entities.News;
import com.garmebex.in.entities.OrderCancellationEntity;
import com.garmebex.in.entities.OrderConfirmationEntity;
import com.garmebex.in.entities.OrderEntity;
import com.garmebex.in.entities.PaytmWalletBalance;
import com.garmebex.in.entities.RYWalletEntity;
import com.garmebex.in.entities.RedeemEntity;
import com.garmebex.in.entities.RyPaymentFromWalletEntities;
import com.garmebex.in.entities.SearchStationEntity;
import com.garmebex.in.entities.SingleTrain;
import com.garmebex.in.entities.Station;
import com.garmebex.in.entities.StationCityAmbulanceEntity;
import com.garmebex.in.entities.SuccessReferral;
import com.garmebex.in.entities.TrainBetweenStationEntity;
import com.garmebex.in.entities.TransactionEntity;
import com.garmebex.in.foodfacility.FoodFacilityEntity;
import com.garmebex.in.foodfacility.FoodItem;
import com.garmebex.in.foodfacility.JourneyDay;
import com.garmebex.in.foodfacility.StationWiseFoodEntity;
import com.garmebex.in.localtrains.EventEntity;
import com.garmebex.in.localtrains.LocalTrainEvents;
import com.garmebex.in.localtrains.LocalTrainEventsEntity;
import com.garmebex.in.localtrains.LocalTrainImageEntity;
import com.garmebex.in.localtrains.LocalTrainPandals;
import com.garmebex.in.localtrains.LocalTrainSecondEventsEntity;
import com.garmebex.in.localtrains.LocalTrainTaxiEntity;
import com.garmebex.in.localtrains.LocalTrains;
import com.garmebex.in.localtrains.MetroTrainEventsEntity;
import com.garmebex.in.localtrains.MetroTrainImageEntity;
import com.garmebex.in.localtrains.MetroTrainSecondEventsEntity;
import com.garmebex.in.localtrains.MetroTrainTaxiEntity;
import com.garmebex.in.localtrains.MetroTrains;
import com.garmebex.in.localtrains.Pandals;
import com.garmebex.in.localtrains.SingleLocalTrain;
import com.garmebex.in.localtrains.SingleMetroTrain;
import com.garmebex.in.pg.PaymentAndOffersEntity;
import com.garmebex.in.retrofitentities.FoodOrderHistory;
import com.garmebex.in.retrofitentities.Item;
import com.garmebex.in.retrofitentities.d.TrainBetweenStation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; each method works from its arguments plus static helpers (DeBug, CommonUtility,
 * CommonKeyUtility, MyFileWriter, Gson), so one instance can serve every call and the static
 * methods need no instance at all.
 */
public class ExtendedJSONParser {

    /**
     * Builds a LocalTrainFactory whose data list holds entries in a fixed order: the LocalTrains
     * entry first, then the first and second event holders when "events" is present, then the
     * image entry when "image_list" is present. Code reading the list by position depends on that
     * order. A response without a "success" key yields an empty factory; a false flag or null or
     * empty input yields null; malformed text throws JSONException to the caller.
     */
    public LocalTrainFactory parseLocalTrainsJSON(String result, Context context) throws JSONException {

        // Stays null unless one of the two assignments further down runs, which is how a false
        // flag and null or empty input reach the caller as null.
        LocalTrainFactory localTrainFactory = null;
        LocalTrainFactory mLocalTrainFactory = new LocalTrainFactory();

        // Null or empty input is replaced by the literal "{}"; since string literals are interned,
        // the reference comparison that follows sees the same instance and skips parsing, so such
        // input returns null.
        if (result == null || result.equals("")) {
            result = "{}";
        }
        if (result != "{}") {
            JSONObject object = new JSONObject(result);
            // A response with no "success" key falls to the outer else and returns the bare
            // factory with no data list and no alert, whereas a "success" of false returns null.
            if (object.has("success")) {
                if (object.getBoolean("success")) {

                    LocalTrains mLocalTrains = new LocalTrains();
                    List<SingleLocalTrain> trains = new ArrayList<SingleLocalTrain>();
                    LocalTrainImageEntity mLocalTrainImageEntity = new LocalTrainImageEntity();
                    LocalTrainTaxiEntity mLocalTrainTaxiEntity = new LocalTrainTaxiEntity();
                    // Entries are appended in the order trains, first event, second event, image,
                    // so position in this list is what tells the kinds apart.
                    List<ILocalTrainData> mILocalTrainData = new ArrayList<ILocalTrainData>();

                    if (object.has("msg")) {
                        // The server's "msg" is kept on the LocalTrains entry, not on the factory.
                        mLocalTrains.setResponseMsg(object.getString("msg"));
                    }
                    // Each element of "local_train" becomes one SingleLocalTrain; a key missing
                    // from an element leaves that setter uncalled, so the train keeps its
                    // defaults. If the array key is absent, the LocalTrains entry gets no train
                    // list at all rather than an empty one.
                    if (object.has("local_train")) {
                        JSONArray jsonArray = object.getJSONArray("local_train");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SingleLocalTrain singleTrain = new SingleLocalTrain();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject.has("train_number")) {
                                singleTrain.setTrain_number(jsonObject.getString("train_number"));
                            }

                            if (jsonObject.has("train_name")) {
                                singleTrain.setTrain_name(jsonObject.getString("train_name"));
                            }

                            if (jsonObject.has("from_sta")) {
                                singleTrain.setFrom_sta(jsonObject.getString("from_sta"));
                            }
                            if (jsonObject.has("rem_min")) {
                                // "rem_min" is stored as the train's delay, kept as text exactly
                                // as getString returns it.
                                singleTrain.setDelay(jsonObject.getString("rem_min"));
                            }
                            // Trains are added in server order, so index i in the list matches
                            // element i of "local_train".
                            trains.add(singleTrain);

                        }

                        mLocalTrains.setSingleLocalTrains(trains);

                    }
                    // The trains entry is added even when "local_train" was absent, so in the
                    // success path index 0 of the data list is the LocalTrains object.
                    mILocalTrainData.add(mLocalTrains);


                    // Both event holders are created and appended whenever "events" exists, even
                    // if they stay blank because there were no trains, "is_event" is false,
                    // "event_data" is missing, or the event array has an unsupported length. This
                    // keeps the list positions of later entries predictable.
                    if (object.has("events")) {
                        LocalTrainEventsEntity mLocalTrainEventsEntity = new LocalTrainEventsEntity();
                        LocalTrainSecondEventsEntity mLocalTrainSecondEventsEntity = new LocalTrainSecondEventsEntity();
                        // Events are read only when at least one train was parsed, so a response
                        // with events but no trains still gets two blank event holders.
                        if (mLocalTrains != null && mLocalTrains.getSingleLocalTrains() != null && mLocalTrains.getSingleLocalTrains().size() > 0) {
                            JSONObject event_object = object.getJSONObject("events");
                            if (event_object.has("is_event") && event_object.getBoolean("is_event") && event_object.has("event_data")) {
                                JSONArray data_obj = event_object.getJSONArray("event_data");

                                // Only event arrays of length one or two fill anything. With one
                                // element it goes to the first holder; with two, index 0 fills the
                                // first holder and index 1 the second. With three or more the loop
                                // runs but matches neither branch, so both holders stay blank.
                                for (int i = 0; i < data_obj.length(); i++) {
                                    JSONObject obj = data_obj.getJSONObject(i);
                                    if (data_obj.length() > 0 && data_obj.length() == 1) {
                                        if (obj.has("event_name"))
                                            mLocalTrainEventsEntity.setEventName(obj.getString("event_name"));
                                        if (obj.has("event_title"))
                                            mLocalTrainEventsEntity.setEventTitle(obj.getString("event_title"));
                                        if (obj.has("event_image_url"))
                                            mLocalTrainEventsEntity.setEventImageUrl(obj.getString("event_image_url"));
                                        // "event_id" is read with getInt; a non-numeric value
                                        // throws JSONException out of the whole method, discarding
                                        // the factory.
                                        if (obj.has("event_id"))
                                            mLocalTrainEventsEntity.setEventId(obj.getInt("event_id"));
                                    } else if (data_obj.length() > 0 && data_obj.length() == 2) {
                                        // In the two-event case the index alone picks the holder,
                                        // so swapping the server's array order swaps which event
                                        // is shown as first and second.
                                        if (i == 0) {
                                            if (obj.has("event_name"))
                                                mLocalTrainEventsEntity.setEventName(obj.getString("event_name"));
                                            if (obj.has("event_title"))
                                                mLocalTrainEventsEntity.setEventTitle(obj.getString("event_title"));
                                            if (obj.has("event_image_url"))
                                                mLocalTrainEventsEntity.setEventImageUrl(obj.getString("event_image_url"));
                                            if (obj.has("event_id"))
                                                mLocalTrainEventsEntity.setEventId(obj.getInt("event_id"));
                                        } else {
                                            if (obj.has("event_name"))
                                                mLocalTrainSecondEventsEntity.setEventName(obj.getString("event_name"));
                                            if (obj.has("event_title"))
                                                mLocalTrainSecondEventsEntity.setEventTitle(obj.getString("event_title"));
                                            if (obj.has("event_image_url"))
                                                mLocalTrainSecondEventsEntity.setEventImageUrl(obj.getString("event_image_url"));
                                            if (obj.has("event_id"))
                                                mLocalTrainSecondEventsEntity.setEventId(obj.getInt("event_id"));
                                        }
                                    }

                                }
                            }
                        }
                        mILocalTrainData.add(mLocalTrainEventsEntity);
                        mILocalTrainData.add(mLocalTrainSecondEventsEntity);
                    }

                    // The image entry goes last and only when "image_list" exists, so the data
                    // list ends up with 1, 2, 3 or 4 entries: trains only, trains plus image,
                    // trains plus two events, or all four.
                    if (object.has("image_list")) {
                        JSONObject mJSONObject = object.getJSONObject("image_list");
                        if (mJSONObject.has("image_url")) {
                            mLocalTrainImageEntity.setImage_url(mJSONObject.getString("image_url"));
                        }
                        if (mJSONObject.has("thumbnail_url")) {
                            mLocalTrainImageEntity.setThumbnail_url(mJSONObject.getString("thumbnail_url"));
                        }
                        mILocalTrainData.add(mLocalTrainImageEntity);
                    }
                    // The alert is stored on the factory itself, not in the data list. An "alert"
                    // object without "is_alert" sets the factory's alert explicitly to null.
                    if (object.has("alert")) {
                        JSONObject mJSONObject = object.getJSONObject("alert");
                        AlertTypeEntity mAlertTypeEntity = null;
                        if (mJSONObject.has("is_alert")) {
                            AlertTypeEntity alertEnity = new AlertTypeEntity();
                            // getBoolean accepts a JSON boolean or the strings "true" and "false";
                            // any other value throws JSONException and aborts the parse.
                            alertEnity.setAlert(mJSONObject.getBoolean("is_alert"));
                            if (mJSONObject.has("alert_name"))
                                alertEnity.setType_name(mJSONObject.getString("alert_name"));
                            if (mJSONObject.has("type"))
                                alertEnity.setAlert_type(mJSONObject.getInt("type"));
                            if (mJSONObject.has("alert_message"))
                                alertEnity.setMessage(mJSONObject.getString("alert_message"));
                            if (mJSONObject.has("valid_to"))
                                alertEnity.setValid_to(mJSONObject.getString("valid_to"));

                            mAlertTypeEntity = alertEnity;
                        }
                        mLocalTrainFactory.setAlertTypeEntity(mAlertTypeEntity);
                    }
                    // The data list is attached only on success, right before the factory is
                    // published as the result.
                    mLocalTrainFactory.setILocalTrainData(mILocalTrainData);

                    localTrainFactory = mLocalTrainFactory;
                }
            } else {
                // Reached when "success" is missing; the factory returned here has neither data
                // list nor alert set.
                localTrainFactory = mLocalTrainFactory;
            }
        }

        return localTrainFactory;

    }

    /**
     * Returns a LocalTrainCity_Station_List that is never null. Null or empty input, or a missing
     * or false "success", leaves both its lists unset. Malformed text throws JSONException to the
     * caller.
     */
    public LocalTrainCity_Station_List parseCityList(String cityJSON) throws JSONException {

        LocalTrainCity_Station_List localTrainCity_station_list = new LocalTrainCity_Station_List();
        List<String> mCityList = new ArrayList<String>();
        if (cityJSON != null && !cityJSON.equals("")) {
            JSONObject object = new JSONObject(cityJSON);
            if (object.has("success")) {
                if (object.getBoolean("success")) {

                    // City names come from the "city" key of each "local_train" element; elements
                    // without that key are skipped, so the city list can be shorter than the
                    // array.
                    if (object.has("local_train")) {
                        JSONArray mCityJsonArray = object.getJSONArray("local_train");
                        for (int i = 0; i < mCityJsonArray.length(); i++) {
                            JSONObject jsonObject = mCityJsonArray.getJSONObject(i);
                            if (jsonObject.has("city"))
                                mCityList.add(jsonObject.getString("city"));
                        }

                        // The city list is attached only when "local_train" exists; otherwise the
                        // entity's city list is left at its default.
                        localTrainCity_station_list.setCityList(mCityList);
                    }

                    if (object.has("station_list")) {
                        List<Station> mStationList = new ArrayList<Station>();
                        JSONArray mStatioArray = object.getJSONArray("station_list");
                        for (int i = 0; i < mStatioArray.length(); i++) {
                            JSONObject object2 = mStatioArray.getJSONObject(i);
                            // Unlike the city loop, name and code are both required here; a
                            // station element missing either throws JSONException and the caller
                            // receives no result at all. Station's constructor takes name first
                            // and code second.
                            Station mStation = new Station(object2.getString("name"), object2.getString("code"));
                            mStationList.add(mStation);
                        }
                        localTrainCity_station_list.setStations(mStationList);
                    }

                }
            }
        }
        return localTrainCity_station_list;

    }

    /**
     * Expects a top-level JSON array of station objects rather than an object with a "success"
     * flag. Each element becomes one display string, and an empty array gives an empty list. A
     * missing "name" or "code" throws JSONException.
     */
    public List<String> parseLocalStations(String stationJson) throws JSONException {

        List<String> listStations = new ArrayList<String>();

        JSONArray jsonArray = new JSONArray(stationJson);

        if (jsonArray.length() > 0) {
            for (int i = 0; i <= jsonArray.length() - 1; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String code = jsonObject.getString("code");
                // Builds the display form "name [code]", e.g. {"name":"Dadar","code":"DR"} becomes
                // "Dadar [DR]".
                String temp = jsonObject.getString("name") + " [" + code + "]";
                listStations.add(temp);
                // Each station name is logged under a tag made from its index, e.g. "Item 0".
                DeBug.showLog("Item " + String.valueOf(i), jsonObject.getString("name"));
            }

        }

        return listStations;

    }

    /**
     * The result is true whenever the text parses as an object whose "success" value can be read
     * as a boolean, whatever that value is. Null input, unparseable text, or a missing or
     * non-boolean flag gives false. No exception escapes.
     */
    public Boolean DeleteAllLocalRoutesFromServer(String localResult) {
        Boolean isSuccess = true;
        if (localResult != null) {
            try {
                // only checks that the response is parseable and carries a "success" flag
                new JSONObject(localResult).getBoolean("success");
            } catch (JSONException e) {
                e.printStackTrace();
                isSuccess = false;
            }

        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Follows the same rule as DeleteAllLocalRoutesFromServer: true for any parseable object with
     * a boolean "success", false for null input or any parse or flag failure.
     */
    public Boolean DeleteAllMetroRoutesFromServer(String localResult) {
        Boolean isSuccess = true;
        if (localResult != null) {
            try {
                // only checks that the response is parseable and carries a "success" flag
                new JSONObject(localResult).getBoolean("success");
            } catch (JSONException e) {
                e.printStackTrace();
                isSuccess = false;
            }

        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Returns null for null input or a missing or false "success". Empty or malformed text throws
     * JSONException from the JSONObject constructor, since only null is guarded here.
     */
    public MissedCallNumberEntity parseDataForMissedCallNumber(String response_string) throws JSONException {
        MissedCallNumberEntity missedCallNumberEntity = null;

        if (response_string != null) {
            // The raw response is logged before parsing, so even text that makes the constructor
            // throw still shows up in the debug log.
            DeBug.showLog("OTP", "---->" + response_string + "----------------------->>>>>>");

            JSONObject mJsonObject = new JSONObject(response_string);
            DeBug.showLog("result", response_string);
            if (mJsonObject.has("success")) {
                if (mJsonObject.getBoolean("success")) {
                    missedCallNumberEntity = new MissedCallNumberEntity();
                    if (mJsonObject.has("verification_status")) {
                        // already_verified is set only when "verification_status" is exactly the
                        // string VERIFIED, compared case-sensitively; any other status leaves the
                        // entity's default.
                        if (mJsonObject.getString("verification_status").equals("VERIFIED")) {
                            missedCallNumberEntity.setAlready_verified(true);
                        }
                    }

                    if (mJsonObject.has("mobile_number"))
                        missedCallNumberEntity.setPhone_number(mJsonObject.getString("mobile_number"));

                    if (mJsonObject.has("session_id"))
                        missedCallNumberEntity.setSession_id(mJsonObject.getString("session_id"));

                    if (mJsonObject.has("verification_node"))
                        missedCallNumberEntity.setVerification_node(mJsonObject.getString("verification_node"));
                }
            }

        }
        return missedCallNumberEntity;
    }

    /**
     * Returns true only when "success" is present and true. Null input or a missing or false flag
     * gives false, while empty or malformed text throws JSONException.
     */
    public Boolean verificationResponse(String responseString) throws JSONException {
        Boolean isVerified = false;
        if (responseString != null) {
            JSONObject jsonObject = new JSONObject(responseString);
            if (jsonObject.has("success")) {
                if (jsonObject.getBoolean("success")) {
                    isVerified = true;
                }
            }

        }

        return isVerified;
    }

    /**
     * Returns null unless the text parses and "success" is true. Each of the three sections (city,
     * local_station_list, metro_station_list) is filled only when its key exists, so a response
     * carrying only cities leaves both station lists unset.
     */
    public CommonEntity getCityList(String responseString) throws JSONException {
        CommonEntity commonEntity = null;
        if (responseString != null && !responseString.equals("")) {
            JSONObject jsonObject = new JSONObject(responseString);
            if (jsonObject.has("success")) {
                if (jsonObject.getBoolean("success")) {
                    commonEntity = new CommonEntity();

                    if (jsonObject.has("city")) {

                        List<City> mCity = new ArrayList<City>();
                        JSONArray jsonArray = jsonObject.getJSONArray("city");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            City city = new City();
                            JSONObject object = jsonArray.getJSONObject(i);

                            // Missing keys leave the City defaults in place, so a city without
                            // "has_metro" reports whatever the City class starts with.
                            if (object.has("city_name")) {
                                city.setName(object.getString("city_name"));
                            }

                            if (object.has("has_locals")) {
                                city.setLocal(object.getBoolean("has_locals"));
                            }

                            if (object.has("has_metro")) {
                                city.setMetro(object.getBoolean("has_metro"));
                            }

                            mCity.add(city);


                        }

                        commonEntity.setCityList(mCity);

                    }

                    if (jsonObject.has("local_station_list")) {
                        List<Station> mLocalStation = new ArrayList<Station>();

                        JSONArray jsonArray = jsonObject.getJSONArray("local_station_list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Name and code are required on every local station; a missing one
                            // throws JSONException and the whole CommonEntity is lost, including
                            // any city list already parsed.
                            Station station = new Station(jsonObject1.getString("name"), jsonObject1.getString("code"));
                            mLocalStation.add(station);
                        }

                        commonEntity.setLocalStationsList(mLocalStation);

                    }

                    // Metro stations follow the same rule as local stations, with name and code
                    // both required on each element.
                    if(jsonObject.has("metro_station_list")){
                        List<Station> mMetroStation = new ArrayList<Station>();

                        JSONArray jsonArray = jsonObject.getJSONArray("metro_station_list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Station station = new Station(jsonObject1.getString("name"), jsonObject1.getString("code"));
                            mMetroStation.add(station);
                        }

                        commonEntity.setMetroStationList(mMetroStation);
                    }


                }
            }

        }

        return commonEntity;
    }

    /**
     * Metro counterpart of parseLocalTrainsJSON with the same null and empty handling, the same
     * return rules for a missing or false "success", and the same list order of trains, two event
     * holders, then image. Trains come from "metro_train" and carry source, destination, city,
     * station codes and names, timings and duration.
     */
    public MetroTrainFactory parseMetroTrainsJSON(String result, Context context) throws JSONException {

        MetroTrainFactory metroTrainFactory = null;
        MetroTrainFactory mMetroTrainFactory = new MetroTrainFactory();

        if (result == null || result.equals("")) {
            result = "{}";
        }
        // As in the local parser, null or empty input was replaced by the interned literal, so
        // this reference test skips parsing for it and null is returned.
        if (result != "{}") {
            JSONObject object = new JSONObject(result);
            if (object.has("success")) {
                if (object.getBoolean("success")) {

                    MetroTrains mMetroTrains = new MetroTrains();
                    List<SingleMetroTrain> trains = new ArrayList<SingleMetroTrain>();
                    MetroTrainImageEntity mMetroTrainImageEntity = new MetroTrainImageEntity();
                    MetroTrainTaxiEntity mMetroTrainTaxiEntity = new MetroTrainTaxiEntity();
                    List<IMetroTrainData> mIMetroTrainData = new ArrayList<IMetroTrainData>();

                    if (object.has("msg")) {
                        mMetroTrains.setResponseMsg(object.getString("msg"));
                    }
                    // Each element becomes one SingleMetroTrain with only its present keys set; an
                    // absent array leaves the MetroTrains entry without a train list.
                    if (object.has("metro_train")) {
                        JSONArray jsonArray = object.getJSONArray("metro_train");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SingleMetroTrain singleTrain = new SingleMetroTrain();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject.has("train_number")) {
                                singleTrain.setTrain_number(jsonObject.getString("train_number"));
                            }

                            if (jsonObject.has("train_name")) {
                                singleTrain.setTrain_name(jsonObject.getString("train_name"));
                            }
                            if (jsonObject.has("train_src")) {
                                singleTrain.setTrain_src(jsonObject.getString("train_src"));
                            }
                            if (jsonObject.has("train_dstn")) {
                                singleTrain.setTrain_dst(jsonObject.getString("train_dstn"));
                            }
                            if (jsonObject.has("metro_train_city")) {
                                singleTrain.setTrain_city(jsonObject.getString("metro_train_city"));
                            }
                            if (jsonObject.has("from_station_code")) {
                                singleTrain.setFrom_station_code(jsonObject.getString("from_station_code"));
                            }
                            if (jsonObject.has("from_station_name")) {
                                singleTrain.setFrom_station_name(jsonObject.getString("from_station_name"));
                            }
                            if (jsonObject.has("to_station_code")) {
                                singleTrain.setTo_station_code(jsonObject.getString("to_station_code"));
                            }
                            if (jsonObject.has("to_station_name")) {
                                singleTrain.setTo_station_name(jsonObject.getString("to_station_name"));
                            }
                            // Departure and arrival times (from_std, from_sta, to_sta, to_std) and
                            // duration are stored as text, exactly as the server sends them.
                            if (jsonObject.has("from_std")) {
                                singleTrain.setFrom_std(jsonObject.getString("from_std"));
                            }
                            if (jsonObject.has("from_sta")) {
                                singleTrain.setFrom_sta(jsonObject.getString("from_sta"));
                            }
                            if (jsonObject.has("to_sta")) {
                                singleTrain.setTo_sta(jsonObject.getString("to_sta"));
                            }
                            if (jsonObject.has("to_std")) {
                                singleTrain.setTo_std(jsonObject.getString("to_std"));
                            }
                            if (jsonObject.has("duration")) {
                                singleTrain.setDuration(jsonObject.getString("duration"));
                            }
                            if (jsonObject.has("rem_min")) {
                                singleTrain.setDelay(jsonObject.getString("rem_min"));
                            }
                            trains.add(singleTrain);

                        }

                        mMetroTrains.setSingleMetroTrains(trains);

                    }
                    // Added before any event or image entry, so index 0 of the data list is always
                    // the MetroTrains object on success.
                    mIMetroTrainData.add(mMetroTrains);


                    if (object.has("events")) {
                        MetroTrainEventsEntity mMetroTrainEventsEntity = new MetroTrainEventsEntity();
                        MetroTrainSecondEventsEntity mMetroTrainSecondEventsEntity = new MetroTrainSecondEventsEntity();

                        // Events are read only when at least one metro train was parsed; otherwise
                        // both event holders are still appended but stay blank.
                        if (mMetroTrains != null && mMetroTrains.getSingleMetroTrains() != null && mMetroTrains.getSingleMetroTrains().size() > 0) {
                            JSONObject event_object = object.getJSONObject("events");
                            if (event_object.has("is_event") && event_object.getBoolean("is_event") && event_object.has("event_data")) {
                                JSONArray data_obj = event_object.getJSONArray("event_data");

                                for (int i = 0; i < data_obj.length(); i++) {
                                    JSONObject obj = data_obj.getJSONObject(i);
                                    // As in the local parser, one event fills the first holder,
                                    // two events fill both, and three or more leave both blank.
                                    if (data_obj.length() > 0 && data_obj.length() == 1) {
                                        if (obj.has("event_name"))
                                            mMetroTrainEventsEntity.setEventName(obj.getString("event_name"));
                                        if (obj.has("event_title"))
                                            mMetroTrainEventsEntity.setEventTitle(obj.getString("event_title"));
                                        if (obj.has("event_image_url"))
                                            mMetroTrainEventsEntity.setEventImageUrl(obj.getString("event_image_url"));
                                        if (obj.has("event_id"))
                                            mMetroTrainEventsEntity.setEventId(obj.getInt("event_id"));
                                    } else if (data_obj.length() > 0 && data_obj.length() == 2) {
                                        if (i == 0) {
                                            if (obj.has("event_name"))
                                                mMetroTrainEventsEntity.setEventName(obj.getString("event_name"));
                                            if (obj.has("event_title"))
                                                mMetroTrainEventsEntity.setEventTitle(obj.getString("event_title"));
                                            if (obj.has("event_image_url"))
                                                mMetroTrainEventsEntity.setEventImageUrl(obj.getString("event_image_url"));
                                            if (obj.has("event_id"))
                                                mMetroTrainEventsEntity.setEventId(obj.getInt("event_id"));
                                        } else {
                                            if (obj.has("event_name"))
                                                mMetroTrainSecondEventsEntity.setEventName(obj.getString("event_name"));
                                            if (obj.has("event_title"))
                                                mMetroTrainSecondEventsEntity.setEventTitle(obj.getString("event_title"));
                                            if (obj.has("event_image_url"))
                                                mMetroTrainSecondEventsEntity.setEventImageUrl(obj.getString("event_image_url"));
                                            if (obj.has("event_id"))
                                                mMetroTrainSecondEventsEntity.setEventId(obj.getInt("event_id"));
                                        }
                                    }

                                }
                            }
                        }
                        mIMetroTrainData.add(mMetroTrainEventsEntity);
                        mIMetroTrainData.add(mMetroTrainSecondEventsEntity);
                    }

                    if (object.has("image_list")) {
                        JSONObject mJSONObject = object.getJSONObject("image_list");
                        if (mJSONObject.has("image_url")) {
                            mMetroTrainImageEntity.setImage_url(mJSONObject.getString("image_url"));
                        }
                        if (mJSONObject.has("thumbnail_url")) {
                            mMetroTrainImageEntity.setThumbnail_url(mJSONObject.getString("thumbnail_url"));
                        }
                        mIMetroTrainData.add(mMetroTrainImageEntity);
                    }
                    // The alert entity is created and filled in place; an "alert" object without
                    // "is_alert" leaves it null, and that null is then stored on the factory.
                    if (object.has("alert")) {
                        JSONObject mJSONObject = object.getJSONObject("alert");
                        AlertTypeEntity mAlertTypeEntity = null;
                        if (mJSONObject.has("is_alert")) {
                            mAlertTypeEntity = new AlertTypeEntity();
                            mAlertTypeEntity.setAlert(mJSONObject.getBoolean("is_alert"));
                            if (mJSONObject.has("alert_name"))
                                mAlertTypeEntity.setType_name(mJSONObject.getString("alert_name"));
                            if (mJSONObject.has("type"))
                                mAlertTypeEntity.setAlert_type(mJSONObject.getInt("type"));
                            if (mJSONObject.has("alert_message"))
                                mAlertTypeEntity.setMessage(mJSONObject.getString("alert_message"));
                            if (mJSONObject.has("valid_to"))
                                mAlertTypeEntity.setValid_to(mJSONObject.getString("valid_to"));
                        }

                        // Stored on the factory outside the data list, so consumers of the list
                        // never see the alert.
                        mMetroTrainFactory.setAlertTypeEntity(mAlertTypeEntity);

                    }
                    mMetroTrainFactory.setIMetroTrainData(mIMetroTrainData);

                    metroTrainFactory = mMetroTrainFactory;
                }
            } else {
                metroTrainFactory = mMetroTrainFactory;
            }
        }

        return metroTrainFactory;

    }

    /**
     * Returns null for null, empty or "[]" input, a missing or false "success", or no "time_table"
     * object. Otherwise the entity carries the train header fields and, if "metro_route" exists,
     * one MetroRoute per stop in server order.
     */
    public MetroTimeTableEntity getMetroTimeTable(String timeTableJSON) throws JSONException {
        MetroTimeTableEntity metroTimeTableEntity = null;
        // The "[]" test catches an empty-array reply, which the JSONObject constructor would
        // otherwise reject with JSONException.
        if (timeTableJSON != null && !timeTableJSON.equals("") && !timeTableJSON.equals("[]")) {
            JSONObject jsonObject = new JSONObject(timeTableJSON);
            // The entity is created only inside the "time_table" branch, so a successful response
            // without a time table still returns null.
            if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                if (jsonObject.has("time_table")) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("time_table");
                    metroTimeTableEntity = new MetroTimeTableEntity();
                    if (jsonObject1.has("train_name"))
                        metroTimeTableEntity.setTrainName(jsonObject1.getString("train_name"));
                    if (jsonObject1.has("run_days"))
                        metroTimeTableEntity.setRunDay(jsonObject1.getString("run_days"));
                    if (jsonObject1.has("train_src"))
                        metroTimeTableEntity.setSrc_name(jsonObject1.getString("train_src"));
                    if (jsonObject1.has("train_dstn"))
                        metroTimeTableEntity.setDst_name(jsonObject1.getString("train_dstn"));

                    if (jsonObject1.has("train_src_code"))
                        metroTimeTableEntity.setSrc_code(jsonObject1.getString("train_src_code"));
                    if (jsonObject1.has("train_dstn_code"))
                        metroTimeTableEntity.setDst_code(jsonObject1.getString("train_dstn_code"));

                    // Stops are added in array order; callers rely on that order for the route
                    // sequence since no index or sequence number is read.
                    if (jsonObject1.has("metro_route")) {
                        List<MetroRoute> metroRoutes = new ArrayList<MetroRoute>();
                        JSONArray mRoute = jsonObject1.getJSONArray("metro_route");
                        for (int i = 0; i < mRoute.length(); i++) {
                            JSONObject jsonObject2 = mRoute.getJSONObject(i);
                            MetroRoute route = new MetroRoute();
                            if (jsonObject2.has("station_code"))
                                route.setStationCode(jsonObject2.getString("station_code"));
                            if (jsonObject2.has("elevation"))
                                route.setElevation(jsonObject2.getString("elevation"));
                            if (jsonObject2.has("route_type"))
                                route.setRouteType(jsonObject2.getString("route_type"));

                            if (jsonObject2.has("station_name"))
                                route.setStationname(jsonObject2.getString("station_name"));

                            if (jsonObject2.has("sta"))
                                route.setSta(jsonObject2.getString("sta"));

                            if (jsonObject2.has("std"))
                                route.setStd(jsonObject2.getString("std"));
                            // Coordinates are read with getDouble, which also converts numeric
                            // strings such as "19.07"; non-numeric text throws JSONException and
                            // the whole time table is lost.
                            if (jsonObject2.has("lat"))
                                route.setLat(jsonObject2.getDouble("lat"));
                            if (jsonObject2.has("lng"))
                                route.setLng(jsonObject2.getDouble("lng"));


                            metroRoutes.add(route);

                        }

                        metroTimeTableEntity.setMetroRouteList(metroRoutes);

                    }


                }
            }
        }

        return metroTimeTableEntity;
    }


    /**
     * Returns the metro trains between two stations as a MetroTrains, or null for null or empty
     * input or a missing or false "success". No factory, events, image or alert are built here,
     * unlike parseMetroTrainsJSON. Malformed text throws JSONException.
     */
    public MetroTrains getMetroTrainBetweenStation(String resString, Context mContext) throws JSONException {

        MetroTrains metroTrains = null;

        if (resString != null && !resString.equals("")) {
            JSONObject jsonObject = new JSONObject(resString);
            if (jsonObject.has("success") && jsonObject.getBoolean("success")) {

                metroTrains = new MetroTrains();
                List<SingleMetroTrain> trains = new ArrayList<SingleMetroTrain>();

                // Without "metro_train" the MetroTrains is still returned, with no train list but
                // possibly a message.
                if (jsonObject.has("metro_train")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("metro_train");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SingleMetroTrain singleTrain = new SingleMetroTrain();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        if (jsonObject1.has("train_number")) {
                            singleTrain.setTrain_number(jsonObject1.getString("train_number"));
                        }

                        if (jsonObject1.has("train_name")) {
                            singleTrain.setTrain_name(jsonObject1.getString("train_name"));
                        }
                        if (jsonObject1.has("train_src")) {
                            singleTrain.setTrain_src(jsonObject1.getString("train_src"));
                        }
                        if (jsonObject1.has("train_dstn")) {
                            singleTrain.setTrain_dst(jsonObject1.getString("train_dstn"));
                        }
                        if (jsonObject1.has("metro_train_city")) {
                            singleTrain.setTrain_city(jsonObject1.getString("metro_train_city"));
                        }
                        if (jsonObject1.has("from_station_code")) {
                            singleTrain.setFrom_station_code(jsonObject1.getString("from_station_code"));
                        }
                        if (jsonObject1.has("from_station_name")) {
                            singleTrain.setFrom_station_name(jsonObject1.getString("from_station_name"));
                        }
                        if (jsonObject1.has("to_station_code")) {
                            singleTrain.setTo_station_code(jsonObject1.getString("to_station_code"));
                        }
                        if (jsonObject1.has("to_station_name")) {
                            singleTrain.setTo_station_name(jsonObject1.getString("to_station_name"));
                        }
                        if (jsonObject1.has("from_std")) {
                            singleTrain.setFrom_std(jsonObject1.getString("from_std"));
                        }
                        if (jsonObject1.has("from_sta")) {
                            singleTrain.setFrom_sta(jsonObject1.getString("from_sta"));
                        }
                        if (jsonObject1.has("to_sta")) {
                            singleTrain.setTo_sta(jsonObject1.getString("to_sta"));
                        }
                        if (jsonObject1.has("to_std")) {
                            singleTrain.setTo_std(jsonObject1.getString("to_std"));
                        }
                        if (jsonObject1.has("duration")) {
                            singleTrain.setDuration(jsonObject1.getString("duration"));
                        }
                        if (jsonObject1.has("rem_min")) {
                            singleTrain.setDelay(jsonObject1.getString("rem_min"));
                        }
                        trains.add(singleTrain);

                    }

                    metroTrains.setSingleMetroTrains(trains);

                }
                // The message is read after the trains, so a response can carry both a train list
                // and a message.
                if(jsonObject.has("msg"))
                    metroTrains.setResponseMsg(jsonObject.getString("msg"));

            }
        }
        return metroTrains;
    }

    /**
     * Returns null for null input or a missing or false "success"; empty or malformed text throws
     * JSONException. Otherwise copies is_campaign, valid_token and message when present.
     */
    public RedeemEntity codeVerificationResponse(String string) throws JSONException {
        RedeemEntity redeemEntity = null;
        if (string != null) {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                redeemEntity = new RedeemEntity();
                if (jsonObject.has("is_campaign"))
                    redeemEntity.setCampaign(jsonObject.getBoolean("is_campaign"));

                // "valid_token" is a boolean stored through setCode.
                if (jsonObject.has("valid_token"))
                    redeemEntity.setCode(jsonObject.getBoolean("valid_token"));

                if (jsonObject.has("message"))
                    redeemEntity.setMessage(jsonObject.getString("message"));
            }

        }
        return redeemEntity;
    }

    /**
     * Reads a top-level JSON array of news items. Null or empty input returns null, and "[]"
     * returns an empty list. Keys read with get are required: a missing id, title, short_text,
     * has_image, has_external_link, has_deep_link or timestamp throws JSONException and no list is
     * returned, not even the items already parsed.
     */
    public ArrayList<News> getNewsFeed(String string) throws JSONException {
        ArrayList<News> newsList = null;
        if (string != null && !string.equals("")) {
            JSONArray array = new JSONArray(string);
            newsList = new ArrayList<News>();
            for (int i = 0; i < array.length(); i++) {
                News news = new News();
                news.id = array.getJSONObject(i).getInt("id");
                news.title = array.getJSONObject(i).getString("title");
                // The item's "short_text" becomes its description.
                news.description = array.getJSONObject(i).getString("short_text");
                news.hasImage = array.getJSONObject(i).getBoolean("has_image");
                // "image_url" is read only when has_image is true, and then it must be present.
                if (news.hasImage) {
                    news.imageUrl = array.getJSONObject(i).getString("image_url");
                }
                news.hasExternalLink = array.getJSONObject(i).getBoolean("has_external_link");
                // The external link URL and its text are both required once has_external_link is
                // true.
                if (news.hasExternalLink) {
                    news.externalLinkUrl = array.getJSONObject(i).getString("external_link");
                    news.externalLinkText = array.getJSONObject(i).getString("external_link_text");
                }
                news.hasDeepLink = array.getJSONObject(i).getBoolean("has_deep_link");
                // The deep link URL and its text are both required once has_deep_link is true.
                if (news.hasDeepLink) {
                    news.deepLinkingUrl = array.getJSONObject(i).getString("deep_linking_url");
                    news.deepLinkText = array.getJSONObject(i).getString("deep_linking_text");
                }
                news.timestamp = array.getJSONObject(i).getString("timestamp");

                // "is_html" is read only when present, so older items without it keep the News
                // default.
                if (array.getJSONObject(i).has("is_html")) {
                    news.isHtml = array.getJSONObject(i).getBoolean("is_html");
                }

                newsList.add(news);
            }
        }
        return newsList;
    }

    public Boolean sendLocationToServer(String result) {
        return true;
    }

    /**
     * Returns null when "success" is missing or false. There is no null or empty guard, so empty
     * text throws JSONException from the JSONObject constructor.
     */
    public PaytmWalletBalance paytmWalletBalance(String balanceJSON) throws JSONException {

        PaytmWalletBalance paytmWalletBalance = null;

        // Parsed directly from the argument with no preliminary checks; any failure surfaces to
        // the caller as JSONException.
        JSONObject jsonObject = new JSONObject(balanceJSON);
        if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
            paytmWalletBalance = new PaytmWalletBalance();

            if (jsonObject.has("total_amount")) {
                // total_amount is read with getInt, which truncates a fractional value, e.g. 12.75
                // becomes 12.
                paytmWalletBalance.setPaytmWallet(jsonObject.getInt("total_amount"));
            }

            // Each referral contributes its wallet amount (as int) and email when present; a
            // referral with neither key is still added as a blank entry, so the list length
            // matches the array length.
            if (jsonObject.has("referred_list")) {

                List<SuccessReferral> successReferrals = new ArrayList<SuccessReferral>();

                JSONArray array = jsonObject.getJSONArray("referred_list");
                for (int i = 0; i < array.length(); i++) {
                    SuccessReferral successReferral = new SuccessReferral();
                    JSONObject jsonObject1 = array.getJSONObject(i);
                    if (jsonObject1.has("paytm_wallet")) {
                        successReferral.setPayWallet(jsonObject1.getInt("paytm_wallet"));
                    }

                    if (jsonObject1.has("email")) {
                        successReferral.setEmailAddress(jsonObject1.getString("email"));
                    }
                    successReferrals.add(successReferral);
                }

                paytmWalletBalance.setListOfSuccessReferral(successReferrals);

            }

        }

        return paytmWalletBalance;
    }

    /**
     * Returns null only for null or empty input. Any parseable object yields an entity, even when
     * "success" is false or missing, so callers must check the stored success value. Malformed
     * text throws JSONException.
     */
    public CampaignStatusEntity getCampainStatus(String campaignStatusJSON) throws JSONException {

        CampaignStatusEntity campaignStatusEntity = null;

        if (campaignStatusJSON != null && !campaignStatusJSON.equals("")) {
            campaignStatusEntity = new CampaignStatusEntity();

            JSONObject jsonObject = new JSONObject(campaignStatusJSON);
            // The flag is recorded rather than used as a gate, so the campaign fields below are
            // copied whatever its value.
            if (jsonObject.has("success")) {
                campaignStatusEntity.setSuccess(jsonObject.getBoolean("success"));
            }
            if (jsonObject.has("is_campaign")) {
                campaignStatusEntity.setCampaign(jsonObject.getBoolean("is_campaign"));
            }

            // "can_refer" is stored through setIs_campaign, while "is_campaign" above goes through
            // setCampaign; the two setters carry different keys.
            if (jsonObject.has("can_refer")) {
                campaignStatusEntity.setIs_campaign(jsonObject.getBoolean("can_refer"));
            }

            if (jsonObject.has("code")) {
                campaignStatusEntity.setOwnReferCode(jsonObject.getString("code"));
            }
        }

        return campaignStatusEntity;
    }

    /**
     * Returns null only for null or empty input; any parseable object yields an entity. "success"
     * is recorded, not used as a gate, so the alert list is filled whenever "alert" exists,
     * regardless of the flag's value.
     */
    public AllAlertsEntity getAllAlerts(String allAlertsJSON) throws JSONException {

        AllAlertsEntity allAlertsEntity = null;

        if (allAlertsJSON != null && !allAlertsJSON.equals("")) {
            allAlertsEntity = new AllAlertsEntity();
            JSONObject jsonObject = new JSONObject(allAlertsJSON);

            if (jsonObject.has("success")) {
                allAlertsEntity.setSuccess(jsonObject.getBoolean("success"));
            }

            // "alert" must be an array here; an object under that key throws JSONException and no
            // entity is returned.
            if (jsonObject.has("alert")) {

                JSONArray jsonArray = jsonObject.getJSONArray("alert");
                List<AlertEntity> alertEntityList = new ArrayList<AlertEntity>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    AlertEntity alertEntity = new AlertEntity();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    if (jsonObject1.has("alert_type")) {
                        alertEntity.setAlert_type(jsonObject1.getString("alert_type"));
                    }
                    if (jsonObject1.has("from_st_code")) {
                        alertEntity.setFrom_st_code(jsonObject1.getString("from_st_code"));
                    }
                    if (jsonObject1.has("from_st_name")) {
                        alertEntity.setFrom_st_name(jsonObject1.getString("from_st_name"));
                    }
                    if (jsonObject1.has("to_st_code")) {
                        alertEntity.setTo_st_code(jsonObject1.getString("to_st_code"));
                    }
                    if (jsonObject1.has("to_st_name")) {
                        alertEntity.setTo_st_name(jsonObject1.getString("to_st_name"));
                    }
                    if (jsonObject1.has("valid_to")) {
                        alertEntity.setValid_to(jsonObject1.getString("valid_to"));
                    }
                    if (jsonObject1.has("valid_from")) {
                        alertEntity.setValid_from(jsonObject1.getString("valid_from"));
                    }
                    if (jsonObject1.has("message")) {
                        alertEntity.setMessage(jsonObject1.getString("message"));
                    }
                    if (jsonObject1.has("user_type")) {
                        // user_type is read as an int while the other alert fields are strings, so
                        // a non-numeric user_type throws JSONException and the whole result is
                        // lost.
                        alertEntity.setUser_type(jsonObject1.getInt("user_type"));
                    }
                    if (jsonObject1.has("train_type")) {
                        alertEntity.setTrain_type(jsonObject1.getString("train_type"));
                    }
                    alertEntityList.add(alertEntity);
                }

                allAlertsEntity.setListAlerts(alertEntityList);

            }
        }

        return allAlertsEntity;
    }

    /**
     * Returns null for null or empty input. When "success" is present it is recorded, and the
     * nested "alert" object is read only when it is true. A response without "success" yields an
     * entity with neither success nor message set.
     */
    public CreateAlertResponseEntity parseCreateAlert(String alertJSON) throws JSONException {

        CreateAlertResponseEntity createAlertResponseEntity = null;

        if (alertJSON != null && !alertJSON.equals("")) {
            createAlertResponseEntity = new CreateAlertResponseEntity();
            JSONObject jsonObject = new JSONObject(alertJSON);
            if (jsonObject.has("success")) {
                createAlertResponseEntity.setSuccess(jsonObject.getBoolean("success"));
                // A false flag leaves the broadcast flag and message at their defaults.
                if (jsonObject.getBoolean("success")) {
                    if (jsonObject.has("alert")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("alert");
                        if (jsonObject1.has("add_alert")) {
                            // "add_alert" is stored through setBroadcast_alert.
                            createAlertResponseEntity.setBroadcast_alert(jsonObject1.getBoolean("add_alert"));
                        }
                        if (jsonObject1.has("msg")) {
                            createAlertResponseEntity.setMessage(jsonObject1.getString("msg"));
                        }

                    }
                }
            }
        }

        return createAlertResponseEntity;

    }

    /**
     * Checks time-table text by structure: returns it unchanged when it is a non-empty JSON array
     * whose first element has a "route" array, null when the array is empty, and throws
     * JSONException when the text is not an array or the first element lacks "route". Elements
     * after the first are not checked.
     */
    public String veryfyTimeTableData(String timeTableJson) throws JSONException {
        JSONArray jsonArray = new JSONArray(timeTableJson);
        if (jsonArray != null && jsonArray.length() > 0) {
            // Only index 0 is inspected, e.g. an array whose first entry has "route" passes even
            // if the second entry lacks it.
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            // throws if the first entry has no route array
            JSONArray array2 = jsonObject.getJSONArray("route");

        } else {
            timeTableJson = null;
        }

        return timeTableJson;
    }

    /**
     * Returns null for null or empty input or a missing or false "success". Otherwise the result
     * holds one EventEntity per "station_events" element, in server order. Malformed text throws
     * JSONException.
     */
    public LocalTrainEvents parseGetEvents(String eventJson) throws JSONException {

        LocalTrainEvents localTrainEvents = null;

        if (eventJson != null && !eventJson.equals("")) {
            JSONObject jsonObject = new JSONObject(eventJson);
            if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                localTrainEvents = new LocalTrainEvents();
                List<EventEntity> eventEntities = new ArrayList<EventEntity>();
                localTrainEvents.setSuccess(jsonObject.getBoolean("success"));

                if (jsonObject.has("station_events")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("station_events");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        EventEntity eventEntity = new EventEntity();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        if (jsonObject1.has("station_code")) {
                            eventEntity.setStationCode(jsonObject1.getString("station_code"));
                        }

                        if (jsonObject1.has("station_name")) {
                            eventEntity.setStationName(jsonObject1.getString("station_name"));
                        }
                        // city_events_id is kept as a string here, whereas parsePandals reads the
                        // same key as an int.
                        if (jsonObject1.has("city_events_id")) {
                            eventEntity.setEventId(jsonObject1.getString("city_events_id"));
                        }
                        if (jsonObject1.has("total_location")) {
                            eventEntity.setEventLocation(jsonObject1.getInt("total_location"));
                        }

                        eventEntities.add(eventEntity);
                    }
                }
                // The event list is attached even when "station_events" is missing, so on success
                // callers get an empty list rather than null.
                localTrainEvents.setEventEntities(eventEntities);

            }
        }

        return localTrainEvents;

    }

    /**
     * Returns null for null or empty input or a missing or false "success". The special image URL
     * and the pandal list are both read only inside the "station_events_deails" branch, so that
     * key must match this spelling exactly. A successful response without it yields an entity with
     * neither set.
     */
    public LocalTrainPandals parsePandals(String pandalsJson) throws JSONException {

        LocalTrainPandals localTrainPandals = null;

        if (pandalsJson != null && !pandalsJson.equals("")) {
            JSONObject jsonObject = new JSONObject(pandalsJson);
            if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                localTrainPandals = new LocalTrainPandals();
                // "special_img" is ignored unless the pandal list key is also present.
                if (jsonObject.has("station_events_deails")) {

                    if (jsonObject.has("special_img")) {
                        localTrainPandals.setSpcial_img_url(jsonObject.getString("special_img"));
                    }

                    List<Pandals> pandalsList = new ArrayList<Pandals>();

                    JSONArray jsonArray = jsonObject.getJSONArray("station_events_deails");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Pandals p = new Pandals();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        if (jsonObject1.has("events_place_name")) {
                            p.setEventPlaceName(jsonObject1.getString("events_place_name"));
                        }
                        if (jsonObject1.has("events_place_address")) {
                            p.setEventPlaceAddress(jsonObject1.getString("events_place_address"));
                        }
                        if (jsonObject1.has("events_place_details")) {
                            p.setEventPlaceDetail(jsonObject1.getString("events_place_details"));
                        }
                        if (jsonObject1.has("is_special")) {
                            // "is_special" is read as an int flag, not a boolean, so a JSON true
                            // here throws JSONException.
                            p.setSpecial(jsonObject1.getInt("is_special"));

                        }
                        if (jsonObject1.has("city_events_id")) {
                            p.setCityEventId(jsonObject1.getInt("city_events_id"));
                        }
                        if (jsonObject1.has("station_code")) {
                            p.setStationCode(jsonObject1.getString("station_code"));
                        }
                        // lat and lng are read as doubles, while distance stays text as sent.
                        if (jsonObject1.has("lat")) {

                            p.setLat(jsonObject1.getDouble("lat"));
                        }
                        if (jsonObject1.has("lng")) {
                            p.setLng(jsonObject1.getDouble("lng"));
                        }
                        if (jsonObject1.has("distance")) {
                            p.setDistance(jsonObject1.getString("distance"));
                        }

                        pandalsList.add(p);

                    }

                    localTrainPandals.setPandalList(pandalsList);

                }


            }

        }

        return localTrainPandals;

    }


    /**
     * Copies the payment gateway fields as strings whenever present, with no "success" check. Any
     * non-empty parseable input yields a TransactionEntity, possibly empty, and null or empty
     * input returns null. parseSignatureJson, by contrast, gates on "success" and requires every
     * field.
     */
    public TransactionEntity parseReceivedTransactionSignature(String string) throws JSONException {
        TransactionEntity transactionEntity = null;
        if (string != null && !string.equals("")) {
            transactionEntity = new TransactionEntity();

            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.has("secret_key")) {
                transactionEntity.setSecret_key(jsonObject.getString("secret_key"));
            }
            if (jsonObject.has("return_url")) {
                transactionEntity.setReturn_url(jsonObject.getString("return_url"));
            }
            if (jsonObject.has("vanityUrl")) {
                transactionEntity.setVanityUrl(jsonObject.getString("vanityUrl"));
            }
            if (jsonObject.has("notify_url")) {
                transactionEntity.setNotify_url(jsonObject.getString("notify_url"));
            }
            if (jsonObject.has("txn_id")) {
                transactionEntity.setTxn_id(jsonObject.getString("txn_id"));
            }
            // orderAmount is read with getString, which also accepts a JSON number and turns it
            // into text, so the entity holds a string either way.
            if (jsonObject.has("orderAmount")) {
                transactionEntity.setOrderAmount(jsonObject.getString("orderAmount"));
            }
            if (jsonObject.has("currency")) {
                transactionEntity.setCurrency(jsonObject.getString("currency"));
            }
            if (jsonObject.has("securitySignature")) {
                transactionEntity.setSecuritySignature(jsonObject.getString("securitySignature"));
            }
            if (jsonObject.has("post_sandbox_url")) {
                transactionEntity.setPost_sandbox_url(jsonObject.getString("post_sandbox_url"));
            }
            if(jsonObject.has("post_url")){
                transactionEntity.setPost_url(jsonObject.getString("post_url"));
            }
        }

        return transactionEntity;
    }

    /**
     * Returns the "success" value when present. Null, empty or malformed text, or a missing flag,
     * all give false, and no JSONException escapes.
     */
    public Boolean getSocialLoginResponse(String s) {

        if (s != null && !s.equals("")) {

            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.has("success")) {
                    return jsonObject.getBoolean("success");
                }
            } catch (JSONException e) {
                return false;
            }

        }

        return false;
    }

    /**
     * Builds the food menu for a trip. Null or empty input returns null, and a response without
     * "success" returns an empty entity. With "success" present the raw text is kept and the
     * day-by-day menu is parsed only when both success and ecomm_enabled are true. When success is
     * true but ecommerce is off, the server's "message" becomes the error text. Malformed
     * top-level text throws JSONException.
     */
    public static FoodFacilityEntity parseFoodMenuList(String result) throws JSONException {
        FoodFacilityEntity foodFacilityEntity;
        if (result != null && !result.equals("")) {

            foodFacilityEntity = new FoodFacilityEntity();

            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.has("success")) {

                foodFacilityEntity.setWholeJson(result);
                foodFacilityEntity.setSuccess(jsonObject.getBoolean("success"));

                if (jsonObject.has("ecomm_enabled"))
                    foodFacilityEntity.setEcommEnabled(jsonObject.getBoolean("ecomm_enabled"));

                // journey_id is read as a string and converted with Long.valueOf, so "12345"
                // works, but non-numeric text throws NumberFormatException, which is not a
                // JSONException and reaches the caller unchanged.
                if (jsonObject.has("journey_id"))
                    foodFacilityEntity.setJourneyId(Long.valueOf(jsonObject.getString("journey_id")));

                // optBoolean returns false for a non-boolean value instead of throwing, unlike the
                // getBoolean calls above.
                if (jsonObject.has("show_all_options"))
                    foodFacilityEntity.setShowAllOptions(jsonObject.optBoolean("show_all_options"));

                // Support contacts, the day count, run days and daily menus are read only in this
                // branch, so a response with ecommerce off carries just the success flag,
                // ecommerce flag, journey id, show-all flag and possibly the error message.
                if (foodFacilityEntity.isSuccess() && foodFacilityEntity.isEcommEnabled()) {

                    if (jsonObject.has("support_phone_number"))
                        foodFacilityEntity.setSupportPhoneNum(jsonObject.optString("support_phone_number"));

                    if (jsonObject.has("support_email"))
                        foodFacilityEntity.setSupportEmail(jsonObject.optString("support_email"));

                    if (jsonObject.has("show_chat"))
                        foodFacilityEntity.setShowChat(jsonObject.optBoolean("show_chat"));

                    if (jsonObject.has("num_of_days"))
                        foodFacilityEntity.setNumberOfDays(jsonObject.getInt("num_of_days"));

                    if (jsonObject.has("run_days")) {
                        // run_days is one comma-separated string split without trimming, e.g.
                        // "Mon,Tue, Wed" becomes "Mon", "Tue" and " Wed".
                        String[] runDaysArr = jsonObject.getString("run_days").split(",");
                        List<String> runDays = new ArrayList<>();
                        for (int i = 0; i < runDaysArr.length; i++) {
                            runDays.add(runDaysArr[i]);
                        }
                        foodFacilityEntity.setRunDays(runDays);
                    }

                    // The first-available-meal day and station-display day are read only when the
                    // journey object exists; optInt gives 0 for a non-numeric value.
                    if (jsonObject.has("food_availability_in_journey")) {

                        if (jsonObject.has("first_day_of_available_meal"))
                            foodFacilityEntity.setFirstAvailableMealDay(jsonObject.optInt("first_day_of_available_meal"));

                        if (jsonObject.has("show_at_station_day"))
                            foodFacilityEntity.setShowStationFromDay(jsonObject.optInt("show_at_station_day"));

                        // All five day blocks share one try, so a JSONException in any block skips
                        // the remaining blocks while keeping days already stored on the entity.
                        try {
                            JSONObject journeyObject = jsonObject.getJSONObject("food_availability_in_journey");

                            if (journeyObject.has("day1")) {

                                JSONObject dayObject = journeyObject.getJSONObject("day1");

                                JSONArray foodArray = null;
                                // food_array is fetched only when food_on_this_day is true; if the
                                // flag is true but the array is missing, getJSONArray throws and
                                // the catch below runs.
                                if (dayObject.optBoolean("food_on_this_day", false))
                                    foodArray = dayObject.getJSONArray("food_array");
                                JourneyDay day;
                                // A day with food gets its station list from parseDayData and its
                                // day number; an empty or absent array instead produces a blank
                                // JourneyDay carrying the server message.
                                if (foodArray != null && foodArray.length() > 0) {
                                    day = parseDayData(foodArray);
                                    day.setDay(1);
                                } else {
                                    // The blank day gets no day number, so its number stays at the
                                    // JourneyDay default, and optString gives an empty message
                                    // when "message" is missing.
                                    day = new JourneyDay();
                                    day.setErrorMessage(dayObject.optString("message"));
                                }

                                // The day object's own date and day_info are applied after
                                // parseDayData, so they replace any date copied from the stations.
                                if (dayObject.has("date"))
                                    day.setDate(dayObject.optString("date"));

                                if (dayObject.has("day_info"))
                                    day.setDayInfoText(dayObject.optString("day_info"));

                                foodFacilityEntity.setFirstDay(day);
                            }
                            // day2 repeats the day1 steps, setting day number 2 and storing the
                            // result through setSecondDay.
                            if (journeyObject.has("day2")) {
                                JSONObject dayObject = journeyObject.getJSONObject("day2");

                                JSONArray foodArray = null;
                                if (dayObject.optBoolean("food_on_this_day", false))
                                    foodArray = dayObject.getJSONArray("food_array");

                                JourneyDay day;
                                if (foodArray != null && foodArray.length() > 0) {
                                    day = parseDayData(foodArray);
                                    day.setDay(2);
                                } else {
                                    day = new JourneyDay();
                                    day.setErrorMessage(dayObject.optString("message"));
                                }

                                if (dayObject.has("date"))
                                    day.setDate(dayObject.optString("date"));

                                if (dayObject.has("day_info"))
                                    day.setDayInfoText(dayObject.optString("day_info"));
                                foodFacilityEntity.setSecondDay(day);
                            }

                            // day3 follows the same steps with day number 3 and setThirdDay.
                            if (journeyObject.has("day3")) {
                                JSONObject dayObject = journeyObject.getJSONObject("day3");

                                JSONArray foodArray = null;
                                if (dayObject.optBoolean("food_on_this_day", false))
                                    foodArray = dayObject.getJSONArray("food_array");

                                JourneyDay day;
                                if (foodArray != null && foodArray.length() > 0) {
                                    day = parseDayData(foodArray);
                                    day.setDay(3);
                                } else {
                                    day = new JourneyDay();
                                    day.setErrorMessage(dayObject.optString("message"));
                                }

                                if (dayObject.has("date"))
                                    day.setDate(dayObject.optString("date"));

                                if (dayObject.has("day_info"))
                                    day.setDayInfoText(dayObject.optString("day_info"));
                                foodFacilityEntity.setThirdDay(day);
                            }

                            // day4 follows the same steps with day number 4 and setForthDay.
                            if (journeyObject.has("day4")) {
                                JSONObject dayObject = journeyObject.getJSONObject("day4");

                                JSONArray foodArray = null;
                                if (dayObject.optBoolean("food_on_this_day", false))
                                    foodArray = dayObject.getJSONArray("food_array");

                                JourneyDay day;
                                if (foodArray != null && foodArray.length() > 0) {
                                    day = parseDayData(foodArray);
                                    day.setDay(4);
                                } else {
                                    day = new JourneyDay();
                                    day.setErrorMessage(dayObject.optString("message"));
                                }

                                if (dayObject.has("date"))
                                    day.setDate(dayObject.optString("date"));

                                if (dayObject.has("day_info"))
                                    day.setDayInfoText(dayObject.optString("day_info"));
                                foodFacilityEntity.setForthDay(day);

                            }

                            // day5 is the last block read; keys such as day6 are not looked at.
                            if (journeyObject.has("day5")) {
                                JSONObject dayObject = journeyObject.getJSONObject("day5");

                                JSONArray foodArray = null;
                                if (dayObject.optBoolean("food_on_this_day", false))
                                    foodArray = dayObject.getJSONArray("food_array");

                                JourneyDay day;
                                if (foodArray != null && foodArray.length() > 0) {
                                    day = parseDayData(foodArray);
                                    day.setDay(5);
                                } else {
                                    day = new JourneyDay();
                                    day.setErrorMessage(dayObject.optString("message"));
                                }

                                if (dayObject.has("date"))
                                    day.setDate(dayObject.optString("date"));

                                if (dayObject.has("day_info"))
                                    day.setDayInfoText(dayObject.optString("day_info"));
                                foodFacilityEntity.setFifthDay(day);
                            }

                        } catch (JSONException je) {
                            je.printStackTrace();
                            // This flag is set only on this exception path; a trip whose days all
                            // lack food but parse cleanly leaves it unset and instead holds blank
                            // days with messages.
                            foodFacilityEntity.setNoFoodForEntireTrip(true);
                        }
                    }

                } else if (foodFacilityEntity.isSuccess() && !foodFacilityEntity.isEcommEnabled() && jsonObject.has("message")) {
                    // With ecommerce off, the server message becomes the error text; a false
                    // success flag sets nothing beyond the flags themselves.
                    foodFacilityEntity.setErrorMsg(jsonObject.getString("message"));
                }
            }
        } else {
            foodFacilityEntity = null;
        }

        return foodFacilityEntity;
    }

    /**
     * Turns one day's food_array into a JourneyDay with one StationWiseFoodEntity per element, in
     * array order. Keys read with opt tolerate wrong types, while keys read with get (message,
     * station_code, station_name, vendor_logo, vendor_id, sta_time, hour, food_available, and the
     * item fields) throw JSONException on a wrong type. In parseFoodMenuList that exception is
     * caught and the trip is marked as having no food.
     */
    public static JourneyDay parseDayData(JSONArray food_array) throws JSONException {
        JourneyDay day = new JourneyDay();
        List<StationWiseFoodEntity> stationList = new ArrayList<>();

        for (int i = 0; i < food_array.length(); i++) {
            JSONObject dayJSONObject = food_array.getJSONObject(i);
            StationWiseFoodEntity food = new StationWiseFoodEntity();

            if (dayJSONObject.has("free_delivery"))
                food.setFreeDeliveryCondition(dayJSONObject.optString("free_delivery"));

            if (dayJSONObject.has("is_addon"))
                food.setAddOn(dayJSONObject.optBoolean("is_addon"));

            if (dayJSONObject.has("day_info"))
                food.setDayInfoText(dayJSONObject.optString("day_info"));

            if (dayJSONObject.has("delivery_amount_message"))
                food.setDeliveryAmtMessage(dayJSONObject.optString("delivery_amount_message"));

            // optDouble returns NaN for a present but non-numeric value, so an amount sent as text
            // like "abc" becomes NaN rather than an error.
            if (dayJSONObject.has("min_order_amount"))
                food.setMinOrderAmount(dayJSONObject.optDouble("min_order_amount"));

            if (dayJSONObject.has("delivery_amount"))
                food.setDeliveryAmt(dayJSONObject.optDouble("delivery_amount"));

            // optInt gives 0 for a non-numeric bulk minimum instead of throwing.
            if (dayJSONObject.has("bulk_order_min_value"))
                food.setBulkOrderMinValue(dayJSONObject.optInt("bulk_order_min_value"));

            if (dayJSONObject.has("about_restaurant"))
                food.setShowAboutRestaurant(dayJSONObject.optBoolean("about_restaurant", false));

            if (dayJSONObject.has("user_review"))
                food.setShowUserReview(dayJSONObject.optBoolean("user_review", false));

            if (dayJSONObject.has("date"))
                food.setDate(dayJSONObject.optString("date"));

            // The station message is read with getString, so unlike the opt reads above a JSON
            // null or object here still yields text, and only a missing key would skip it.
            if (dayJSONObject.has("message"))
                food.setMessage(dayJSONObject.getString("message"));

            if (dayJSONObject.has("station_code"))
                food.setStationCode(dayJSONObject.getString("station_code"));

            if (dayJSONObject.has("station_name"))
                food.setStationName(dayJSONObject.getString("station_name"));

            if (dayJSONObject.has("vendor_logo"))
                food.setVendorLogo(dayJSONObject.getString("vendor_logo"));

            // vendor_id is read as an int and stored as the restaurant id; a non-numeric value
            // throws.
            if (dayJSONObject.has("vendor_id"))
                food.setRestaurantId(dayJSONObject.getInt("vendor_id"));

            if (dayJSONObject.has("addon_title"))
                food.setAddOnTitle(dayJSONObject.optString("addon_title"));

            if (dayJSONObject.has("addon_description"))
                food.setAddOnDescription(dayJSONObject.optString("addon_description"));

            if (dayJSONObject.has("addon_cta"))
                food.setAddOnCatchyLine(dayJSONObject.optString("addon_cta"));

            if (dayJSONObject.has("addon_quote"))
                food.setAddOnQuote(dayJSONObject.optString("addon_quote"));

            if (dayJSONObject.has("vendor_name"))
                food.setVendorName(dayJSONObject.optString("vendor_name"));

            if (dayJSONObject.has("sta_time"))
                food.setStaTime(dayJSONObject.getString("sta_time"));

            if (dayJSONObject.has("hour"))
                food.setHour(dayJSONObject.getInt("hour"));

            if (dayJSONObject.has("food_available"))
                food.setFoodAvailable(dayJSONObject.getBoolean("food_available"));

            // Each item keeps only its present keys, and the items list is attached to the station
            // only when "items" exists.
            if (dayJSONObject.has("items")) {
                List<FoodItem> foodItems = new ArrayList<>();
                JSONArray jsonArray = dayJSONObject.getJSONArray("items");
                for (int j = 0; j < jsonArray.length(); j++) {
                    FoodItem foodItem = new FoodItem();
                    JSONObject itemJSONObject = jsonArray.getJSONObject(j);

                    // The station's date is copied onto the day once per item, so the day ends up
                    // with the date of the last station that has both a date and at least one
                    // item, until the caller overrides it with the day object's own date.
                    if (dayJSONObject.has("date")) {
                        day.setDate(dayJSONObject.getString("date"));
                    }

                    if (itemJSONObject.has("is_addon"))
                        foodItem.setAddOn(itemJSONObject.optBoolean("is_addon"));

                    if (itemJSONObject.has("id"))
                        foodItem.setMenuId(itemJSONObject.getInt("id"));

                    if (itemJSONObject.has("name"))
                        foodItem.setItemName(itemJSONObject.getString("name"));

                    if (itemJSONObject.has("description"))
                        foodItem.setItemDescription(itemJSONObject.getString("description"));

                    if (itemJSONObject.has("type"))
                        switch (itemJSONObject.getInt("type")) {
                            case 0:
                                foodItem.setItemType(CommonKeyUtility.FOOD_TYPE.NON_VEG);
                                break;
                            case 1:
                                foodItem.setItemType(CommonKeyUtility.FOOD_TYPE.VEG);
                                break;
                            case 2:
                                foodItem.setItemType(CommonKeyUtility.FOOD_TYPE.ADD_ON_NON_VEG);
                                break;
                            case 3:
                                foodItem.setItemType(CommonKeyUtility.FOOD_TYPE.ADD_ON_VEG);
                                break;
                        }
                    // price_cart is read with getInt, which truncates a fractional price, e.g.
                    // 49.5 becomes 49.
                    if (itemJSONObject.has("price_cart"))
                        foodItem.setPrice_cart(itemJSONObject.getInt("price_cart"));

                    if (itemJSONObject.has("item_image_url"))
                        foodItem.setItemImageUrl(itemJSONObject.getString("item_image_url"));

                    if (itemJSONObject.has("image_name"))
                        foodItem.setItemImageName(itemJSONObject.getString("image_name"));

                    foodItems.add(foodItem);
                }
                food.setFoodItem(foodItems);
            }

            stationList.add(food);
        }
        day.setStationWiseFoodEntity(stationList);
        return day;
    }

    /**
     * Returns the coupons in server order, or null when "success" is missing or false or when any
     * JSONException occurs, so one bad coupon discards the whole list. coupon_code, description,
     * offer_rate and reduction_type are required on every coupon.
     */
    public ArrayList<CouponEntity> getCouponListing(String result) {
        ArrayList<CouponEntity> couponList = new ArrayList<CouponEntity>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                // "coupon_detail" is required once success is true; without it the JSONException
                // makes the result null.
                JSONArray jsonArray = jsonObject.getJSONArray("coupon_detail");
                for (int i = 0; i < jsonArray.length(); i++) {
                    CouponEntity couponEntity = new CouponEntity();
                    couponEntity.setCode(jsonArray.getJSONObject(i).getString("coupon_code"));
                    couponEntity.setDescription(jsonArray.getJSONObject(i).getString("description"));
                    couponEntity.setOfferRate(jsonArray.getJSONObject(i).getInt("offer_rate"));
                    // reduction_type is used as an index into REDUCTION_TYPE.values(), so 0
                    // selects the first constant; a value outside the enum's range throws
                    // ArrayIndexOutOfBoundsException, which the JSONException catch does not
                    // handle.
                    couponEntity.setReductionType(CommonKeyUtility.REDUCTION_TYPE.values()[jsonArray.getJSONObject(i).getInt("reduction_type")]);


                    if(jsonArray.getJSONObject(i).has("coupon_type")){
                        // coupon_type is optional but, when present, indexes COUPON_TYPE.values()
                        // by ordinal with the same range rule as reduction_type.
                        couponEntity.setCouponType(CommonKeyUtility.COUPON_TYPE.values()[jsonArray.getJSONObject(i).getInt("coupon_type")]);
                    }

                    couponList.add(couponEntity);
                }
            } else {
                // A false or missing flag replaces the empty list with null, so callers can tell a
                // refusal from a successful response with no coupons.
                couponList = null;
            }
        } catch (JSONException e) {
            couponList = null;
        }
        return couponList;
    }

    /**
     * Returns null when "success" is missing or false or the text cannot be parsed. Otherwise a
     * CouponEntity marked valid or invalid by "is_valid". A JSONException after the entity exists,
     * such as a missing "is_valid" or detail field, is swallowed and the partly filled entity is
     * returned.
     */
    public CouponEntity applyCoupon(String result) {
        CouponEntity couponEntity = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                couponEntity = new CouponEntity();
                // "is_valid" is required; when it is missing the entity stays unfilled but is
                // still returned because the exception is swallowed.
                if (jsonObject.getBoolean("is_valid")) {
                    JSONObject discountJSONObject = jsonObject.getJSONObject("discount_coupon_details");
                    couponEntity.setValid(true);
                    // The three totals are copied from discount_coupon_details, not recomputed,
                    // e.g. 250.0 before discount, 50.0 discount and 200.0 after it.
                    couponEntity.setCartTotal(discountJSONObject.getDouble("amount_before_discount"));
                    couponEntity.setDiscountTotal(discountJSONObject.getDouble("total_discount"));
                    couponEntity.setAfterDiscountTotal(discountJSONObject.getDouble("total_amount"));
                    couponEntity.setCode(discountJSONObject.getString("coupon_code"));
                    couponEntity.setMessage(jsonObject.getString("msg"));
                    // rounded_amount is optional: any failure reading it, a missing key included,
                    // sets the adjustment to 0.0 rather than aborting the coupon.
                    try {
                        couponEntity.setAdjustmentAmount(discountJSONObject.getDouble("rounded_amount"));
                    } catch (Exception e) {
                        couponEntity.setAdjustmentAmount(0.0);
                    }
                    // payment_type indexes PAYMENT_OPTIONS.values() by ordinal, while
                    // parsePlacingOrderData maps 0, 1 and 2 explicitly; an out-of-range value
                    // throws an exception the JSONException catch does not cover.
                    couponEntity.setPaymentOptions(CommonKeyUtility.PAYMENT_OPTIONS.values()[discountJSONObject.getInt("payment_type")]);
                } else {
                    couponEntity.setValid(false);
                    couponEntity.setMessage(jsonObject.getString("msg"));
                }

            } else {
                couponEntity = null;
            }
        } catch (JSONException e) {
        }
        return couponEntity;
    }

    /**
     * Returns one OrderEntity per "order_list" element, or null for a missing or false flag. A
     * JSONException is swallowed: before the list exists it yields null, after that it yields the
     * orders parsed before the failing one.
     */
    public ArrayList<OrderEntity> parseOrderHistory(String result) {
        ArrayList<OrderEntity> orderList = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                orderList = new ArrayList<OrderEntity>();

                // "order_list" is required; without it the swallowed exception leaves an empty
                // list as the result.
                JSONArray jsonArray = jsonObject.getJSONArray("order_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    OrderEntity orders = new OrderEntity();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    orders.setOrderId(jsonObject1.getInt("order_id"));
                    // invoice_id is read as an int and stored as its decimal text, e.g. 4521
                    // becomes "4521".
                    orders.setInvoiceID(String.valueOf(jsonObject1.getInt("invoice_id")));
                    // Both the date and the time shown come from order_date, parsed with the
                    // pattern yyyy-MM-dd'T'HH:mm:ssZ; this call formats it as MMM dd, yyyy and the
                    // next as hh:mm a.
                    orders.setDeliveryDate(CommonUtility.getFormattedDate(jsonObject1.getString("order_date"), "yyyy-MM-dd'T'HH:mm:ssZ", "MMM dd, yyyy"));
                    orders.setExpectedDeliveryTime(CommonUtility.getFormattedDate(jsonObject1.getString("order_date"), "yyyy-MM-dd'T'HH:mm:ssZ", "hh:mm a"));
                    orders.setOrderTotal(jsonObject1.getDouble("present_total"));
                    // meal_type and food_type index their enums by ordinal; an out-of-range value
                    // throws ArrayIndexOutOfBoundsException, which escapes the JSONException
                    // catch.
                    orders.setMealType(CommonKeyUtility.MEAL_TYPE.values()[jsonObject1.getInt("meal_type")]);
                    orders.setFoodType(CommonKeyUtility.FOOD_TYPE.values()[jsonObject1.getInt("food_type")]);
                    // order_status is one-based: the server value 1 selects the first ORDER_STATUS
                    // constant, so 0 or a value beyond the enum size throws
                    // ArrayIndexOutOfBoundsException.
                    orders.setOrderStatus(CommonKeyUtility.ORDER_STATUS.values()[jsonObject1.getInt("order_status") - 1]);
                    orders.setTotalItemsCount(jsonObject1.getInt("item_count"));
                    orders.setDeliveryStationName(jsonObject1.getString("station_name"));

                    // Each order must carry an "items" array, and each item needs item_name,
                    // item_quantity and item_price.
                    JSONArray orderedItems = jsonObject1.getJSONArray("items");
                    ArrayList<FoodCartEntity> orderedItemsList = new ArrayList<FoodCartEntity>();
                    for (int j = 0; j < orderedItems.length(); j++) {
                        JSONObject jsonObject2 = orderedItems.getJSONObject(j);
                        FoodCartEntity foodCartEntity_obj = new FoodCartEntity();
                        foodCartEntity_obj.setItemName(jsonObject2.getString("item_name"));
                        foodCartEntity_obj.setItemCount(jsonObject2.getInt("item_quantity"));
                        foodCartEntity_obj.setItemPrice(jsonObject2.getDouble("item_price"));
                        orderedItemsList.add(foodCartEntity_obj);
                    }

                    orders.setItemsList(orderedItemsList);

                    orderList.add(orders);
                }

            } else {
                orderList = null;
            }
        } catch (JSONException e) {
        }
        return orderList;
    }

    /**
     * Parses one order object with no success wrapper. The entity is created right after the text
     * parses, so a missing required key later returns a partly filled order rather than null;
     * unparseable text returns null.
     */
    public FoodOrderHistory parseFoodOrderHistory(String orderDetailJsonString) {
        FoodOrderHistory orders = null;
        try {
            JSONObject jsonObject1 = new JSONObject(orderDetailJsonString);
            // Created before any field is read, which is why later failures still return a
            // non-null order.
            orders = new FoodOrderHistory();
            if (jsonObject1.has("order_id")) {
                orders.setOrderId(jsonObject1.getInt("order_id"));
            }

            if (jsonObject1.has("invoice_id")) {
                orders.setInvoiceId(jsonObject1.getInt("invoice_id"));
            }

            // order_date is required and feeds three setters: a dd MMM date, an hh:mm a time, and
            // the raw string further down.
            orders.setDeliveryDate(CommonUtility.getFormattedDate(jsonObject1.getString("order_date"), "yyyy-MM-dd'T'HH:mm:ssZ", "dd MMM"));
            orders.setExpectedDeliveryTime(CommonUtility.getFormattedDate(jsonObject1.getString("order_date"), "yyyy-MM-dd'T'HH:mm:ssZ", "hh:mm a"));
            if (jsonObject1.has("present_total")) {
                orders.setPresentTotal(jsonObject1.getDouble("present_total"));
            }
            if (jsonObject1.has("meal_type")) {
                orders.setMealType(CommonKeyUtility.MEAL_TYPE.values()[jsonObject1.getInt("meal_type")]);
            }
            if (jsonObject1.has("food_type")) {
                orders.setFoodType(CommonKeyUtility.FOOD_TYPE.values()[jsonObject1.getInt("food_type")]);
            }
            if (jsonObject1.has("ecomm_type")) {
                orders.setEcomType(jsonObject1.getInt("ecomm_type"));
            }
            if (jsonObject1.has("created_at")) {
                orders.setCreatedDate(jsonObject1.getString("created_at"));
            }
            // The raw order_date is stored as sent, alongside the two formatted forms.
            orders.setOrderDate(jsonObject1.getString("order_date"));
            if (jsonObject1.has("train_no")) {
                orders.setTrainNo(jsonObject1.getInt("train_no"));
            }
            if (jsonObject1.has("train_name")) {
                orders.setTrainName(jsonObject1.getString("train_name"));
            }
            if (jsonObject1.has("vendorName")) {
                orders.setVendorName(jsonObject1.getString("vendorName"));
            }
            if (jsonObject1.has("userReviewExist")) {
                orders.setFeedbackGiven(jsonObject1.getBoolean("userReviewExist"));
            }
            // Uses the same one-based status mapping as parseOrderHistory, so a status of 0 throws
            // ArrayIndexOutOfBoundsException past the JSONException catch.
            orders.setOrderStatus(CommonKeyUtility.ORDER_STATUS.values()[jsonObject1.getInt("order_status") - 1]);
            orders.setItemCount(jsonObject1.getInt("item_count"));
            orders.setStationName(jsonObject1.getString("station_name"));
            // Each item needs item_id, item_name, item_quantity and item_price; a missing one
            // stops the loop, and since the list is attached only after the loop, the order then
            // has no items set.
            JSONArray jsonArray = jsonObject1.getJSONArray("items");
            ArrayList<Item> list = new ArrayList<Item>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobject = jsonArray.getJSONObject(i);
                Item item = new Item();
                item.setItemName(jsonobject.getString("item_id"));
                item.setItemName(jsonobject.getString("item_name"));
                item.setItemQuantity(jsonobject.getInt("item_quantity"));
                item.setItemPrice(jsonobject.getDouble("item_price"));
                list.add(item);
            }
            orders.setItems(list);

        } catch (JSONException e) {
        }
        return orders;
    }

    /**
     * Returns null for a missing or false flag or unparseable text. With success true,
     * is_cancellable and message are required; if either is missing the swallowed exception leaves
     * a partly filled entity that is still returned.
     */
    public OrderCancellationEntity parseOrderCancellation(String queryString) {
        OrderCancellationEntity orderCancellationEntity = null;
        try {

            JSONObject jsonObject = new JSONObject(queryString);
            if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                orderCancellationEntity = new OrderCancellationEntity();
                // is_cancellable is set first, so a response with it but no message returns an
                // entity with the flag set and no message.
                orderCancellationEntity.setCancellable(jsonObject.getBoolean("is_cancellable"));
                orderCancellationEntity.setMessage(jsonObject.getString("message"));
            } else {
                orderCancellationEntity = null;
            }
        } catch (JSONException e) {
        }
        return orderCancellationEntity;
    }

    /**
     * Returns null for null or empty input or no "success" key. Otherwise the entity records the
     * flag, true or false, plus whichever order fields are present. Malformed text throws
     * JSONException.
     */
    public CreateOrderEntity parsePlacingOrderData(String resultJSONString) throws JSONException {
        CreateOrderEntity createOrderEntity = null;
        if (resultJSONString != null && !resultJSONString.equals("")) {
            JSONObject jsonObject = new JSONObject(resultJSONString);
            if (jsonObject.has("success")) {
                createOrderEntity = new CreateOrderEntity();
                createOrderEntity.setApiSuccess(jsonObject.getBoolean("success"));

                if (jsonObject.has("invoice_id"))
                    createOrderEntity.setInvoiceID(jsonObject.getLong("invoice_id"));

                if (jsonObject.has("msg"))
                    createOrderEntity.setMessage(jsonObject.getString("msg"));

                // payment_type maps explicitly: 0 to COD, 1 to ONLINE, 2 to ONLINE_COD; any other
                // number leaves the payment option unset. The value is re-read for each
                // comparison.
                if (jsonObject.has("payment_type")) {
                    if (jsonObject.getInt("payment_type") == 0)
                        createOrderEntity.setPaymentOptions(CommonKeyUtility.PAYMENT_OPTIONS.COD);

                    if (jsonObject.getInt("payment_type") == 1)
                        createOrderEntity.setPaymentOptions(CommonKeyUtility.PAYMENT_OPTIONS.ONLINE);

                    if (jsonObject.getInt("payment_type") == 2)
                        createOrderEntity.setPaymentOptions(CommonKeyUtility.PAYMENT_OPTIONS.ONLINE_COD);
                }

                if (jsonObject.has("payment_options")) {

                    JSONObject paymentOptionsObj = jsonObject.getJSONObject("payment_options");
                    // The nested payment_options object is turned back into text and bound to
                    // PaymentAndOffersEntity with Gson, so its mapping follows that class's field
                    // names or annotations rather than this parser.
                    createOrderEntity.setRyPaymentOptions(new Gson().fromJson(paymentOptionsObj.toString(), PaymentAndOffersEntity.class));
                }

                // Amounts are kept as strings; getString also turns a JSON number into text.
                if (jsonObject.has("total_amt"))
                    createOrderEntity.setTotalAmount(jsonObject.getString("total_amt"));

                if (jsonObject.has("adjusted_amount"))
                    createOrderEntity.setAdjustmentAmount(jsonObject.getString("adjusted_amount"));

                if (jsonObject.has("delivery_charge"))
                    createOrderEntity.setDeliveryCharges(jsonObject.getString("delivery_charge"));

                DeBug.showLog("json", "success");
            }
        }
        return createOrderEntity;
    }

    /**
     * Returns null for null, empty or unparseable input or a missing flag. With success true every
     * gateway field from secret_key through email is required; a missing one stops the copying,
     * and the partly filled entity is returned with canProceed still true.
     */
    public TransactionEntity parseSignatureJson(String result) {
        TransactionEntity transactionEntity = null;
        try {
            if (result != null && !result.equals("")) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("success")) {
                    transactionEntity = new TransactionEntity();
                    // canProceed mirrors "success" and is set before any field is copied.
                    transactionEntity.setCanProceed(jsonObject.getBoolean("success"));
                    if (transactionEntity.getCanProceed()) {
                        // The fields are copied in a fixed sequence, so a failure leaves
                        // everything before the missing key set and everything after it empty.
                        transactionEntity.setSecret_key(jsonObject.getString("secret_key"));
                        transactionEntity.setReturn_url(jsonObject.getString("return_url"));
                        transactionEntity.setVanityUrl(jsonObject.getString("vanityUrl"));
                        transactionEntity.setNotify_url(jsonObject.getString("notify_url"));
                        transactionEntity.setTxn_id(jsonObject.getString("txn_id"));
                        transactionEntity.setOrderAmount(jsonObject.getString("orderAmount"));
                        transactionEntity.setCurrency(jsonObject.getString("currency"));
                        transactionEntity.setSecuritySignature(jsonObject.getString("securitySignature"));
                        transactionEntity.setPost_sandbox_url(jsonObject.getString("post_sandbox_url"));
                        transactionEntity.setPost_url(jsonObject.getString("post_url"));
                        transactionEntity.setUserEmail(jsonObject.getString("email"));
                    } else {
                        // A refusal keeps the server's "msg" as the failure text; without it the
                        // entity carries only canProceed false.
                        if (jsonObject.has("msg"))
                            transactionEntity.setFailureMessage(jsonObject.getString("msg"));
                    }
                } else {
                    transactionEntity = null;
                }
            }
        } catch (JSONException e) {

        }
        return transactionEntity;
    }

    /**
     * Returns null for null, empty or unparseable input or a missing flag. isOrderConfirmed
     * mirrors "success".
     */
    public OrderConfirmationEntity parseOrderConfirmation(String response) {
        OrderConfirmationEntity orderConfirmationEntity = null;
        try {
            if (response != null && !response.equals("")) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("success")) {
                    orderConfirmationEntity = new OrderConfirmationEntity();
                    orderConfirmationEntity.setIsOrderConfirmed(jsonObject.getBoolean("success"));
                    // "msg" is stored as the failure message whenever present, even when success
                    // is true.
                    if (jsonObject.has("msg"))
                        orderConfirmationEntity.setFailureMessage(jsonObject.getString("msg"));
                } else {
                    orderConfirmationEntity = null;
                }
            }
        } catch (JSONException e) {

        }
        return orderConfirmationEntity;
    }

    /**
     * Builds the list of trains from "train_list". Every train needs number, name and
     * change_number. Any exception, including a missing key or bad input, returns null instead of
     * a partial list, and a false or missing flag also returns null.
     */
    public static List<SingleTrain> parseAllTrainsDataAndSave(Context context, String string) {
        List<SingleTrain> trainsList = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                trainsList = new ArrayList<>();
                JSONArray trainsArray = jsonObject.getJSONArray("train_list");
                for (int i = 0; i < trainsArray.length(); i++) {
                    String number = trainsArray.getJSONObject(i).getString("number");
                    String name = trainsArray.getJSONObject(i).getString("name");
                    // change_number is read as text and stored alongside number and name on each
                    // SingleTrain.
                    String changeNumber = trainsArray.getJSONObject(i).getString("change_number");
                    SingleTrain train = new SingleTrain();
                    train.setTrainNumber(number);
                    train.setTrainName(name);
                    train.setTrainChangeNumber(changeNumber);
                    trainsList.add(train);
                }
            }
        } catch (Exception e) {
            trainsList = null;
        }
        return trainsList;
    }

    /**
     * Builds Station objects from "station_list", each needing code and name. A false or missing
     * flag, or any exception, returns null rather than a partial list.
     */
    public static List<Station> parseAllStationsDataAndSave(Context context, String string) {
        List<Station> stationList = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                stationList = new ArrayList<>();
                JSONArray stationArray = jsonObject.getJSONArray("station_list");
                for (int i = 0; i < stationArray.length(); i++) {
                    String code = stationArray.getJSONObject(i).getString("code");
                    String name = stationArray.getJSONObject(i).getString("name");
                    // Station's constructor takes the name first and the code second.
                    Station station = new Station(name, code);
                    stationList.add(station);
                }
            }
        } catch (Exception e) {
            stationList = null;
        }
        return stationList;
    }

    /**
     * Starts from a fresh entity and returns it unless a non-JSON exception occurs, in which case
     * null. A JSONException is printed and swallowed, leaving the entity as filled up to that
     * point.
     */
    public static MedicalEmergencyForTrainEntity parseMedicalEmergencyForTrain(String string) {
        MedicalEmergencyForTrainEntity medicalEmergencyForTrainEntity = new MedicalEmergencyForTrainEntity();

        try {
            JSONObject jsonObject = new JSONObject(string);

            if (jsonObject.has("success")) {
                medicalEmergencyForTrainEntity.setSuccess(jsonObject.getBoolean("success"));
                if (jsonObject.getBoolean("success")) {
                    // The raw text is kept only when success is true.
                    medicalEmergencyForTrainEntity.setWholeJson(string);

                    if (jsonObject.has("train_number")) {
                        medicalEmergencyForTrainEntity.setTrainNumber(jsonObject.getString("train_number"));
                    }
                    if (jsonObject.has("train_name")) {
                        medicalEmergencyForTrainEntity.setTrainName(jsonObject.getString("train_name"));
                    }
                    if (jsonObject.has("train_src")) {
                        medicalEmergencyForTrainEntity.setTrain_From_Station_Code(jsonObject.getString("train_src"));
                    }
                    if (jsonObject.has("train_dstn")) {
                        medicalEmergencyForTrainEntity.setTrain_To_Station_Code(jsonObject.getString("train_dstn"));
                    }
                    if (jsonObject.has("crossed_station")) {
                        medicalEmergencyForTrainEntity.setCrossedStationCode(jsonObject.getString("crossed_station"));
                    }
                    if (jsonObject.has("nearest_station")) {
                        medicalEmergencyForTrainEntity.setNearestStationCode(jsonObject.getString("nearest_station"));
                    }
                    if (jsonObject.has("show_all_station")) {
                        medicalEmergencyForTrainEntity.setShow_all_station(jsonObject.getBoolean("show_all_station"));
                    }

                    // Each "hospital_list" element describes one station and a single hospital
                    // together: station and hospital fields come from the same object, so each
                    // station entry gets a one-element hospital list.
                    if (jsonObject.has("hospital_list")) {

                        JSONArray hospitalVeryArray = jsonObject.getJSONArray("hospital_list");

                        List<MedicalEmergencyForStationEntity> medicalEmergencyForStationEntityList = new ArrayList<>();

                        for (int i = 0; i < hospitalVeryArray.length(); i++) {

                            MedicalEmergencyForStationEntity medicalEmergencyForStationEntity = new MedicalEmergencyForStationEntity();
                            JSONObject hospitalLaryObj = hospitalVeryArray.getJSONObject(i);

                            if (hospitalLaryObj.has("station_code"))
                                medicalEmergencyForStationEntity.setStationCode(hospitalLaryObj.getString("station_code"));

                            if (hospitalLaryObj.has("station_name"))
                                medicalEmergencyForStationEntity.setStationName(hospitalLaryObj.getString("station_name"));

                            if (hospitalLaryObj.has("is_data"))
                                medicalEmergencyForStationEntity.setDataAvailable(hospitalLaryObj.getBoolean("is_data"));

                            if (hospitalLaryObj.has("is_crossed"))
                                medicalEmergencyForStationEntity.setCrossed(hospitalLaryObj.getBoolean("is_crossed"));

                            // A new one-element list is built per station, so station entries
                            // never share a hospital list.
                            List<MedicalEmergencyHospitalEntity> hospitalEntityList = new ArrayList<>();

                            MedicalEmergencyHospitalEntity medicalEmergencyHospitalEntity = new MedicalEmergencyHospitalEntity();

                            if (hospitalLaryObj.has("hospital_id"))
                                medicalEmergencyHospitalEntity.setHospitalId(hospitalLaryObj.getString("hospital_id"));

                            if (hospitalLaryObj.has("no_of_beds"))
                                medicalEmergencyHospitalEntity.setNo_of_beds(hospitalLaryObj.optInt("no_of_beds"));

                            if (hospitalLaryObj.has("hospital_name"))
                                medicalEmergencyHospitalEntity.setHospitalName(hospitalLaryObj.getString("hospital_name"));

                            if (hospitalLaryObj.has("distance_from_stn"))
                                medicalEmergencyHospitalEntity.setDistance(hospitalLaryObj.getString("distance_from_stn"));

                            if (hospitalLaryObj.has("sta"))
                                medicalEmergencyHospitalEntity.setSta(hospitalLaryObj.getString("sta"));

                            if (hospitalLaryObj.has("phone_number"))
                                medicalEmergencyHospitalEntity.setContactNumber(hospitalLaryObj.getString("phone_number"));

                            if (hospitalLaryObj.has("alternate_number"))
                                medicalEmergencyHospitalEntity.setAlternateNumber(hospitalLaryObj.optString("alternate_number"));

                            hospitalEntityList.add(medicalEmergencyHospitalEntity);
                            medicalEmergencyForStationEntity.setEmergencyHospitalEntityList(hospitalEntityList);

                            medicalEmergencyForStationEntityList.add(medicalEmergencyForStationEntity);
                        }
                        medicalEmergencyForTrainEntity.setMedicalEmergencyForStationList(medicalEmergencyForStationEntityList);
                    }

                } else {
                    // On a false flag only the server message is kept; train and hospital fields
                    // stay unset.
                    if (jsonObject.has("msg"))
                        medicalEmergencyForTrainEntity.setMessage(jsonObject.getString("msg"));
                }
            }
        } catch (JSONException e) {
            // The JSONException is printed and swallowed, so the caller receives the partly filled
            // entity rather than null.
            e.printStackTrace();
        } catch (Exception e) {
            // Any other exception type discards the entity and returns null.
            medicalEmergencyForTrainEntity = null;
        }

        return medicalEmergencyForTrainEntity;
    }

    /**
     * Returns null when "success" is missing or on a non-JSON exception. Otherwise the entity's
     * hospital list, when "hospital_list" exists, holds one entry per hospital at this station. A
     * JSONException is printed and swallowed, returning what was filled so far.
     */
    public static MedicalEmergencyForStationEntity parseMedicalEmergencyForStation(String string) {

        MedicalEmergencyForStationEntity medicalEmergencyForStationEntity = null;

        try {
            JSONObject mJsonObject = new JSONObject(string);

            if (mJsonObject.has("success")) {

                medicalEmergencyForStationEntity = new MedicalEmergencyForStationEntity();
                // Success is recorded before the gate, so a refusal still returns an entity with
                // success false and possibly a message.
                medicalEmergencyForStationEntity.setSuccess(mJsonObject.getBoolean("success"));

                if (mJsonObject.getBoolean("success")) {

                    medicalEmergencyForStationEntity.setWholeJson(string);

                    if (mJsonObject.has("station_code"))
                        medicalEmergencyForStationEntity.setStationCode(mJsonObject.getString("station_code"));

                    if (mJsonObject.has("station_name"))
                        medicalEmergencyForStationEntity.setStationName(mJsonObject.getString("station_name"));

                    // Station and hospital coordinates are stored as text through getString, which
                    // also accepts JSON numbers.
                    if (mJsonObject.has("stn_lat"))
                        medicalEmergencyForStationEntity.setStationLat(mJsonObject.getString("stn_lat"));

                    if (mJsonObject.has("stn_lng"))
                        medicalEmergencyForStationEntity.setStationLng(mJsonObject.getString("stn_lng"));

                    if (mJsonObject.has("is_ambulance"))
                        medicalEmergencyForStationEntity.setAmbulanceAvailable(mJsonObject.getBoolean("is_ambulance"));

                    if (mJsonObject.has("hospital_list")) {

                        JSONArray hospitalVeryArray = mJsonObject.getJSONArray("hospital_list");
                        List<MedicalEmergencyHospitalEntity> medicalEmergencyHospitalEntityList = new ArrayList<>();

                        // dataAvailable follows the array size: true with at least one hospital,
                        // false for an empty array; without "hospital_list" it stays at the
                        // default.
                        if (hospitalVeryArray.length() > 0) {
                            medicalEmergencyForStationEntity.setDataAvailable(true);
                            for (int j = 0; j < hospitalVeryArray.length(); j++) {

                                MedicalEmergencyHospitalEntity medicalEmergencyHospitalEntity = new MedicalEmergencyHospitalEntity();
                                JSONObject hospitalLaryObj = hospitalVeryArray.getJSONObject(j);

                                if (hospitalLaryObj.has("hospital_id"))
                                    medicalEmergencyHospitalEntity.setHospitalId(hospitalLaryObj.getString("hospital_id"));

                                if (hospitalLaryObj.has("hospital_name"))
                                    medicalEmergencyHospitalEntity.setHospitalName(hospitalLaryObj.getString("hospital_name"));

                                if (hospitalLaryObj.has("distance_from_stn"))
                                    medicalEmergencyHospitalEntity.setDistance(hospitalLaryObj.getString("distance_from_stn"));

                                if (hospitalLaryObj.has("sta"))
                                    medicalEmergencyHospitalEntity.setSta(hospitalLaryObj.getString("sta"));

                                if (hospitalLaryObj.has("phone_number"))
                                    medicalEmergencyHospitalEntity.setContactNumber(hospitalLaryObj.getString("phone_number"));

                                if (hospitalLaryObj.has("ambulance"))
                                    medicalEmergencyHospitalEntity.setAmbulanceAvailable(hospitalLaryObj.getBoolean("ambulance"));

                                if (hospitalLaryObj.has("xray"))
                                    medicalEmergencyHospitalEntity.setXrayAvailable(hospitalLaryObj.getBoolean("xray"));

                                // Beds are marked available and counted only for a positive
                                // no_of_beds; 0 or a negative count leaves both at their defaults,
                                // e.g. 0 beds leaves the hospital without a bed count.
                                if (hospitalLaryObj.has("no_of_beds") && hospitalLaryObj.getInt("no_of_beds") > 0) {
                                    medicalEmergencyHospitalEntity.setBedsAvailable(true);
                                    medicalEmergencyHospitalEntity.setNo_of_beds(hospitalLaryObj.getInt("no_of_beds"));
                                }

                                if (hospitalLaryObj.has("alternate_number"))
                                    medicalEmergencyHospitalEntity.setAlternateNumber(hospitalLaryObj.getString("alternate_number"));

                                if (hospitalLaryObj.has("hos_lat"))
                                    medicalEmergencyHospitalEntity.setHospitalLat(hospitalLaryObj.getString("hos_lat"));

                                if (hospitalLaryObj.has("hos_lng"))
                                    medicalEmergencyHospitalEntity.setHospitalLng(hospitalLaryObj.getString("hos_lng"));

                                medicalEmergencyHospitalEntityList.add(medicalEmergencyHospitalEntity);
                            }
                        } else {
                            medicalEmergencyForStationEntity.setDataAvailable(false);
                        }

                        medicalEmergencyForStationEntity.setEmergencyHospitalEntityList(medicalEmergencyHospitalEntityList);
                    }
                } else {
                    if (mJsonObject.has("msg"))
                        medicalEmergencyForStationEntity.setMessage(mJsonObject.getString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            medicalEmergencyForStationEntity = null;
        }

        return medicalEmergencyForStationEntity;
    }

    /**
     * Returns null without "success" or on a non-JSON exception. A JSONException is printed and
     * swallowed, returning what was filled. On success the ambulance list is attached, empty when
     * "city_ambulance_list" is absent; on failure only the message is kept.
     */
    public CityAmbulanceEntity parseStationCityAmbulance(String string) {
        CityAmbulanceEntity cityAmbulanceEntity = null;
        try {
            JSONObject mJsonObject = new JSONObject(string);
            if (mJsonObject.has("success")) {
                cityAmbulanceEntity = new CityAmbulanceEntity();
                cityAmbulanceEntity.setSuccess(mJsonObject.getBoolean("success"));
                if (mJsonObject.getBoolean("success")) {

                    // The list is created before the key check, which is why success without the
                    // key still yields an empty list rather than none.
                    List<StationCityAmbulanceEntity> stationCityAmbulanceList = new ArrayList<>();

                    if (mJsonObject.has("city_ambulance_list")) {

                        JSONArray cityAmbulanceListArray = mJsonObject.getJSONArray("city_ambulance_list");

                        for (int s = 0; s < cityAmbulanceListArray.length(); s++) {
                            StationCityAmbulanceEntity stationCityAmbulanceEntity = new StationCityAmbulanceEntity();
                            JSONObject ambulanceJsonObject = cityAmbulanceListArray.getJSONObject(s);

                            if (ambulanceJsonObject.has("ambulance_name"))
                                stationCityAmbulanceEntity.setAmbulanceServiceName(ambulanceJsonObject.getString("ambulance_name"));

                            if (ambulanceJsonObject.has("phone_number_one"))
                                stationCityAmbulanceEntity.setContactNumberOne(ambulanceJsonObject.getString("phone_number_one"));

                            if (ambulanceJsonObject.has("phone_number_two"))
                                stationCityAmbulanceEntity.setContactNumberTwo(ambulanceJsonObject.getString("phone_number_two"));

                            stationCityAmbulanceList.add(stationCityAmbulanceEntity);

                        }

                    }

                    cityAmbulanceEntity.setStationCityAmbulanceList(stationCityAmbulanceList);

                } else {
                    // optString gives an empty string when "msg" is not text-convertible rather
                    // than throwing.
                    if (mJsonObject.has("msg"))
                        cityAmbulanceEntity.setMessage(mJsonObject.optString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            cityAmbulanceEntity = null;
        }

        return cityAmbulanceEntity;
    }

    /**
     * Starts from a fresh entity and returns it even for a response without "success"; a non-JSON
     * exception returns null. The entity holds a single station's fields.
     */
    public NearestStationEntity parseNearestStation(String string) {
        NearestStationEntity nearestStationEntity = new NearestStationEntity();
        try {
            JSONObject mJsonObject = new JSONObject(string);
            if (mJsonObject.has("success")) {
                nearestStationEntity.setSuccess(mJsonObject.getBoolean("success"));
                // is_station is read whatever the success value, so a refusal can still report it.
                if (mJsonObject.has("is_station"))
                    nearestStationEntity.setIs_station(mJsonObject.getBoolean("is_station"));

                if (mJsonObject.getBoolean("success") && mJsonObject.has("nearest_station")) {
                    JSONArray nearestArray = mJsonObject.getJSONArray("nearest_station");

                    // Each element writes the same fields, so the entity ends with the last
                    // element's values, e.g. two stations leave the second one's code, name,
                    // distance and coordinates.
                    for (int x = 0; x < nearestArray.length(); x++) {
                        JSONObject jsonObject = nearestArray.getJSONObject(x);

                        if (jsonObject.has("distance"))
                            nearestStationEntity.setDistance(jsonObject.getDouble("distance"));

                        if (jsonObject.has("code"))
                            nearestStationEntity.setStation_code(jsonObject.getString("code"));

                        if (jsonObject.has("name"))
                            nearestStationEntity.setStation_name(jsonObject.getString("name"));

                        if (jsonObject.has("lat"))
                            nearestStationEntity.setStationLat(jsonObject.getDouble("lat"));

                        if (jsonObject.has("lng"))
                            nearestStationEntity.setStationLong(jsonObject.getDouble("lng"));

                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            nearestStationEntity = null;
        }
        return nearestStationEntity;
    }

    /**
     * Returns null for a null array, otherwise one TrainBetweenStation per element in array order.
     * A JSONException from any element propagates to the caller.
     */
    public List<TrainBetweenStation> processTrainListData(JSONArray jsonArray) throws JSONException {
        List<TrainBetweenStation> trainList = null;
        if (jsonArray != null) {
            trainList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                TrainBetweenStation trainBetweenStation = new TrainBetweenStation();
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // train_number, train_name, extended_train_name, from_sta, from_std, to_sta,
                // from_day, to_day, from and to are required; is_local and run_days are optional.
                trainBetweenStation.setTrainNumber(jsonObject.getString("train_number"));
                trainBetweenStation.setTrainName(jsonObject.getString("train_name"));
                trainBetweenStation.setExtendedTrainName(jsonObject.getString("extended_train_name"));
                trainBetweenStation.setFromSta(jsonObject.getString("from_sta"));
                trainBetweenStation.setFromStd(jsonObject.getString("from_std"));
                trainBetweenStation.setToSta(jsonObject.getString("to_sta"));

                // from_day and to_day are read as ints, so a non-numeric value throws
                // JSONException.
                trainBetweenStation.setFromDay(jsonObject.getInt("from_day"));
                trainBetweenStation.setToDay(jsonObject.getInt("to_day"));

                trainBetweenStation.setFrom(jsonObject.getString("from"));
                trainBetweenStation.setTo(jsonObject.getString("to"));

                if (jsonObject.has("is_local"))
                    trainBetweenStation.setIsLocal(jsonObject.getBoolean("is_local"));

                if (jsonObject.has("run_days")) {
                    // run_days is read as text and re-parsed as a JSON array; getString on a real
                    // array returns its JSON text, so both a nested array and a string like
                    // "[\"MON\",\"TUE\"]" give MON and TUE.
                    JSONArray cJsonArray = new JSONArray(jsonObject.getString("run_days"));
                    List<String> runDaysList = new ArrayList<>();
                    for (int j = 0; j < cJsonArray.length(); j++) {
                        String day = cJsonArray.getString(j);
                        runDaysList.add(day);
                    }
                    trainBetweenStation.setRunDays(runDaysList);
                }
                trainList.add(trainBetweenStation);

            }
        }
        return trainList;
    }


    /**
     * Returns null for null or empty input or any exception, including one from
     * processTrainListData; otherwise the entity holds the flag and the train list as present.
     */
    public TrainBetweenStationEntity processTrainBetweenData(String response) {
        TrainBetweenStationEntity trainBetweenStationEntity = null;
        try {
            if (response != null && !response.equals("")) {
                // Created before parsing, but the catch replaces it with null, so malformed text
                // never yields a half-built entity here.
                trainBetweenStationEntity = new TrainBetweenStationEntity();
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("success"))
                    trainBetweenStationEntity.setSuccess(jsonObject.getBoolean("success"));

                if (jsonObject.has("train_between_stations")) {
                    JSONArray jsonDataArray = jsonObject.getJSONArray("train_between_stations");
                    if (jsonDataArray != null) {
                        trainBetweenStationEntity.setTrainBetweenStationList(processTrainListData(jsonDataArray));
                    }
                }
            }
        } catch (Exception e) {
            trainBetweenStationEntity = null;
        }
        return trainBetweenStationEntity;
    }

    /**
     * Null or empty input returns null. Any other input yields an entity, even unparseable text,
     * because the entity is created before parsing and the JSONException is swallowed.
     */
    public EmailInvoiceInfoEntity parseInvoiceEmailedInfo(String resString) {
        EmailInvoiceInfoEntity emailInvoiceInfoEntity = null;
        try {
            if (resString != null && !resString.equals("")) {
                // Created first, which is why malformed text still returns an empty entity.
                emailInvoiceInfoEntity = new EmailInvoiceInfoEntity();
                JSONObject jsonObject = new JSONObject(resString);
                if (jsonObject.has("success")) {
                    emailInvoiceInfoEntity.setSuccess(jsonObject.getBoolean("success"));
                    if (jsonObject.has("msg"))
                        emailInvoiceInfoEntity.setMessageFromServer(jsonObject.getString("msg"));
                }
            }

        } catch (JSONException e) {
        }
        return emailInvoiceInfoEntity;

    }

    /**
     * Null or empty input returns null. The entity is created before parsing, so malformed text
     * returns an empty one. With success true, amount, totalPoints and can_redeem are copied when
     * present; otherwise "msg" is kept.
     */
    public RYWalletEntity parseMyWalletData(String result) {
        RYWalletEntity ryWalletEntity = null;
        try {
            if (result != null && !result.equals("")) {
                // Any exception, not only JSONException, is swallowed, so a wrong-typed amount
                // leaves the entity with the fields set before it.
                ryWalletEntity = new RYWalletEntity();
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("success")) {
                    ryWalletEntity.setSuccess(jsonObject.getBoolean("success"));
                }
                // isSuccess reads the value just stored, or the entity's default when "success" is
                // absent, which sends a response without the flag to the message branch if that
                // default is false.
                if (ryWalletEntity.isSuccess()) {
                    if (jsonObject.has("amount"))
                        ryWalletEntity.setAmount(jsonObject.getDouble("amount"));
                    if (jsonObject.has("totalPoints"))
                        ryWalletEntity.setTotalPoints(jsonObject.getInt("totalPoints"));
                    if (jsonObject.has("can_redeem")) {
                        ryWalletEntity.setCan_redeem(jsonObject.getBoolean("can_redeem"));
                    }
                } else if (jsonObject.has("msg")) {
                    ryWalletEntity.setMsg(jsonObject.getString("msg"));
                }
            }

        } catch (Exception e) {
        }
        return ryWalletEntity;
    }

    /**
     * Never returns null; a JSONException is printed and leaves whatever had been set. With
     * success true the flags come from the "hospital_contact" array, otherwise only the message is
     * kept.
     */
    public AddUpdateMedicalEmergencyContactNumberEntity parseaddOrUpdateContactNumber(String resString) {
        AddUpdateMedicalEmergencyContactNumberEntity addUpdateMedicalEmergencyContactNumberEntity = new AddUpdateMedicalEmergencyContactNumberEntity();
        try {
            JSONObject jsonObject = new JSONObject(resString);
            if (jsonObject.has("success")) {
                addUpdateMedicalEmergencyContactNumberEntity.setSuccess(jsonObject.getBoolean("success"));
                // The success value is stored before this gate, so a refusal still carries success
                // false.
                if (jsonObject.getBoolean("success")) {
                    if (jsonObject.has("hospital_contact")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("hospital_contact");
                        // Every element writes the same three flags, so with several elements each
                        // flag ends with the last element that carries it.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            if (jsonObject2.has("inaccuracy"))
                                addUpdateMedicalEmergencyContactNumberEntity.setInaccuracy(jsonObject2.getBoolean("inaccuracy"));

                            if (jsonObject2.has("is_hospital"))
                                addUpdateMedicalEmergencyContactNumberEntity.setIs_hospital(jsonObject2.getBoolean("is_hospital"));

                            if (jsonObject2.has("is_contact_create"))
                                addUpdateMedicalEmergencyContactNumberEntity.setIs_contact_create(jsonObject2.getBoolean("is_contact_create"));
                        }
                    }
                } else {
                    if (jsonObject.has("msg"))
                        addUpdateMedicalEmergencyContactNumberEntity.setMessage(jsonObject.optString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addUpdateMedicalEmergencyContactNumberEntity;
    }

    /**
     * Null or empty input returns null. The entity is created before parsing and any exception is
     * swallowed, so malformed text returns an empty entity.
     */
    public RyPaymentFromWalletEntities parsePaymentStatusDoneFromWallet(String result) {

        RyPaymentFromWalletEntities ryPaymentFromWalletEntities = null;

        try {
            if (result != null && !result.equals("")) {
                ryPaymentFromWalletEntities = new RyPaymentFromWalletEntities();
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("success"))
                    ryPaymentFromWalletEntities.setSuccess(jsonObject.getBoolean("success"));

                // On success only "amount" is copied; otherwise "msg" is kept, which also covers a
                // missing flag when the entity's default is false.
                if (ryPaymentFromWalletEntities.isSuccess()) {
                    if (jsonObject.has("amount"))
                        ryPaymentFromWalletEntities.setAmount(jsonObject.getDouble("amount"));
                } else {
                    if (jsonObject.has("msg"))
                        ryPaymentFromWalletEntities.setMsg(jsonObject.getString("msg"));
                }
            }
        } catch (Exception e) {
        }
        return ryPaymentFromWalletEntities;
    }

    /**
     * Same steps as parseFoodMenuList, plus caching: with success and ecommerce enabled it writes
     * the raw response through MyFileWriter under FoodMenu_ plus the journey id, and its day
     * parser saves item images under the journey id. This variant reads the day count from
     * "number_of_days", where parseFoodMenuList reads "num_of_days", and it does not read
     * "run_days".
     */
    public static FoodFacilityEntity parseFoodMenuListForCaching(String result) throws JSONException {
        FoodFacilityEntity foodFacilityEntity;
        if (result != null && !result.equals("")) {

            foodFacilityEntity = new FoodFacilityEntity();

            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.has("success")) {

                foodFacilityEntity.setWholeJson(result);
                foodFacilityEntity.setSuccess(jsonObject.getBoolean("success"));

                if (jsonObject.has("ecomm_enabled"))
                    foodFacilityEntity.setEcommEnabled(jsonObject.getBoolean("ecomm_enabled"));

                if (jsonObject.has("journey_id"))
                    foodFacilityEntity.setJourneyId(Long.valueOf(jsonObject.getString("journey_id")));

                if (jsonObject.has("show_all_options"))
                    foodFacilityEntity.setShowAllOptions(jsonObject.optBoolean("show_all_options"));

                // The file key is built before the success check from whatever journey id was set,
                // e.g. a journey id of 98765 gives FoodMenu_98765.
                String key = "FoodMenu_" + foodFacilityEntity.getJourneyId();

                if (foodFacilityEntity.isSuccess() && foodFacilityEntity.isEcommEnabled()) {

                    // The raw response is written before any day is parsed, so the cached text
                    // exists even when day parsing below fails and sets the no-food flag.
                    MyFileWriter.writeFoodMenuForTrip(key, result);

                    if (jsonObject.has("support_phone_number"))
                        foodFacilityEntity.setSupportPhoneNum(jsonObject.optString("support_phone_number"));

                    if (jsonObject.has("show_chat"))
                        foodFacilityEntity.setShowChat(jsonObject.optBoolean("show_chat"));

                    if (jsonObject.has("support_email"))
                        foodFacilityEntity.setSupportEmail(jsonObject.optString("support_email"));

                    // "number_of_days" is read with getInt, so a non-numeric value throws
                    // JSONException out of the method after the file has already been written.
                    if (jsonObject.has(("number_of_days")))
                        foodFacilityEntity.setNumberOfDays(jsonObject.getInt("number_of_days"));

                    if (jsonObject.has("food_availability_in_journey")) {

                        if (jsonObject.has("first_day_of_available_meal"))
                            foodFacilityEntity.setFirstAvailableMealDay(jsonObject.optInt("first_day_of_available_meal"));

                        if (jsonObject.has("show_at_station_day"))
                            foodFacilityEntity.setShowStationFromDay(jsonObject.optInt("show_at_station_day"));

                        try {
                            JSONObject journeyObject = jsonObject.getJSONObject("food_availability_in_journey");

                            if (journeyObject.has("day1")) {

                                JSONObject dayObject = journeyObject.getJSONObject("day1");

                                JSONArray foodArray = null;
                                if (dayObject.optBoolean("food_on_this_day", false))
                                    foodArray = dayObject.getJSONArray("food_array");
                                JourneyDay day;
                                if (foodArray != null && foodArray.length() > 0) {
                                    // The bare journey id, not the FoodMenu_ key, is passed as the
                                    // image folder key.
                                    day = parseDayDataForCaching(foodArray, "" + foodFacilityEntity.getJourneyId());
                                    day.setDay(1);
                                } else {
                                    day = new JourneyDay();
                                    day.setErrorMessage(dayObject.optString("message"));
                                }

                                if (dayObject.has("date"))
                                    day.setDate(dayObject.optString("date"));

                                if (dayObject.has("day_info"))
                                    day.setDayInfoText(dayObject.optString("day_info"));

                                foodFacilityEntity.setFirstDay(day);

                            }
                            if (journeyObject.has("day2")) {
                                JSONObject dayObject = journeyObject.getJSONObject("day2");

                                JSONArray foodArray = null;
                                if (dayObject.optBoolean("food_on_this_day", false))
                                    foodArray = dayObject.getJSONArray("food_array");

                                JourneyDay day;
                                if (foodArray != null && foodArray.length() > 0) {
                                    day = parseDayDataForCaching(foodArray, "" + foodFacilityEntity.getJourneyId());
                                    day.setDay(2);
                                } else {
                                    day = new JourneyDay();
                                    day.setErrorMessage(dayObject.optString("message"));
                                }

                                if (dayObject.has("date"))
                                    day.setDate(dayObject.optString("date"));

                                if (dayObject.has("day_info"))
                                    day.setDayInfoText(dayObject.optString("day_info"));

                                foodFacilityEntity.setSecondDay(day);

                            }

                            if (journeyObject.has("day3")) {
                                JSONObject dayObject = journeyObject.getJSONObject("day3");

                                JSONArray foodArray = null;
                                if (dayObject.optBoolean("food_on_this_day", false))
                                    foodArray = dayObject.getJSONArray("food_array");

                                JourneyDay day;
                                if (foodArray != null && foodArray.length() > 0) {
                                    day = parseDayDataForCaching(foodArray, "" + foodFacilityEntity.getJourneyId());
                                    day.setDay(3);
                                } else {
                                    day = new JourneyDay();
                                    day.setErrorMessage(dayObject.optString("message"));
                                }

                                if (dayObject.has("date"))
                                    day.setDate(dayObject.optString("date"));

                                if (dayObject.has("day_info"))
                                    day.setDayInfoText(dayObject.optString("day_info"));

                                foodFacilityEntity.setThirdDay(day);

                            }

                            if (journeyObject.has("day4")) {
                                JSONObject dayObject = journeyObject.getJSONObject("day4");

                                JSONArray foodArray = null;
                                if (dayObject.optBoolean("food_on_this_day", false))
                                    foodArray = dayObject.getJSONArray("food_array");

                                JourneyDay day;
                                if (foodArray != null && foodArray.length() > 0) {
                                    day = parseDayDataForCaching(foodArray, "" + foodFacilityEntity.getJourneyId());
                                    day.setDay(4);
                                } else {
                                    day = new JourneyDay();
                                    day.setErrorMessage(dayObject.optString("message"));
                                }

                                if (dayObject.has("date"))
                                    day.setDate(dayObject.optString("date"));

                                if (dayObject.has("day_info"))
                                    day.setDayInfoText(dayObject.optString("day_info"));

                                foodFacilityEntity.setForthDay(day);

                            }

                            if (journeyObject.has("day5")) {
                                JSONObject dayObject = journeyObject.getJSONObject("day5");

                                JSONArray foodArray = null;
                                if (dayObject.optBoolean("food_on_this_day", false))
                                    foodArray = dayObject.getJSONArray("food_array");

                                JourneyDay day;
                                if (foodArray != null && foodArray.length() > 0) {
                                    day = parseDayDataForCaching(foodArray, "" + foodFacilityEntity.getJourneyId());
                                    day.setDay(5);
                                } else {
                                    day = new JourneyDay();
                                    day.setErrorMessage(dayObject.optString("message"));
                                }

                                if (dayObject.has("date"))
                                    day.setDate(dayObject.optString("date"));

                                if (dayObject.has("day_info"))
                                    day.setDayInfoText(dayObject.optString("day_info"));

                                foodFacilityEntity.setFifthDay(day);

                            }
                        } catch (JSONException je) {
                            // As in parseFoodMenuList, a failure in any day marks the whole trip
                            // as having no food while keeping days already stored and the file
                            // already written.
                            je.printStackTrace();
                            foodFacilityEntity.setNoFoodForEntireTrip(true);
                        }
                    }

                } else if (foodFacilityEntity.isSuccess() && !foodFacilityEntity.isEcommEnabled() && jsonObject.has("message")) {
                    foodFacilityEntity.setErrorMsg(jsonObject.getString("message"));
                }



            }
        } else {
            foodFacilityEntity = null;
        }

        return foodFacilityEntity;
    }

    /**
     * Same station and item mapping as parseDayData except that food_available is not read and,
     * for each item with an image URL, CommonUtility.saveImageToFolder is called with that URL and
     * the key. A menu with 20 pictured items therefore triggers 20 saves during parsing.
     */
    public static JourneyDay parseDayDataForCaching(JSONArray food_array, String key) throws JSONException {
        JourneyDay day = new JourneyDay();
        List<StationWiseFoodEntity> stationList = new ArrayList<>();

        for (int i = 0; i < food_array.length(); i++) {
            JSONObject dayJSONObject = food_array.getJSONObject(i);
            StationWiseFoodEntity food = new StationWiseFoodEntity();

            if (dayJSONObject.has("free_delivery"))
                food.setFreeDeliveryCondition(dayJSONObject.optString("free_delivery"));

            if (dayJSONObject.has("is_addon"))
                food.setAddOn(dayJSONObject.optBoolean("is_addon"));

            if (dayJSONObject.has("day_info"))
                food.setDayInfoText(dayJSONObject.optString("day_info"));

            if (dayJSONObject.has("delivery_amount_message"))
                food.setDeliveryAmtMessage(dayJSONObject.optString("delivery_amount_message"));

            if (dayJSONObject.has("min_order_amount"))
                food.setMinOrderAmount(dayJSONObject.optDouble("min_order_amount"));

            if (dayJSONObject.has("delivery_amount"))
                food.setDeliveryAmt(dayJSONObject.optDouble("delivery_amount"));

            if (dayJSONObject.has("bulk_order_min_value"))
                food.setBulkOrderMinValue(dayJSONObject.optInt("bulk_order_min_value"));

            if (dayJSONObject.has("about_restaurant"))
                food.setShowAboutRestaurant(dayJSONObject.optBoolean("about_restaurant", false));

            if (dayJSONObject.has("user_review"))
                food.setShowUserReview(dayJSONObject.optBoolean("user_review", false));

            if (dayJSONObject.has("date"))
                food.setDate(dayJSONObject.optString("date"));

            if (dayJSONObject.has("message"))
                food.setMessage(dayJSONObject.getString("message"));

            if (dayJSONObject.has("station_code"))
                food.setStationCode(dayJSONObject.getString("station_code"));

            if (dayJSONObject.has("station_name"))
                food.setStationName(dayJSONObject.getString("station_name"));

            if (dayJSONObject.has("vendor_logo")) {
                food.setVendorLogo(dayJSONObject.getString("vendor_logo"));
            }

            if (dayJSONObject.has("vendor_id"))
                food.setRestaurantId(dayJSONObject.getInt("vendor_id"));

            if (dayJSONObject.has("addon_title"))
                food.setAddOnTitle(dayJSONObject.optString("addon_title"));

            if (dayJSONObject.has("addon_description"))
                food.setAddOnDescription(dayJSONObject.optString("addon_description"));

            if (dayJSONObject.has("addon_cta"))
                food.setAddOnCatchyLine(dayJSONObject.optString("addon_cta"));

            if (dayJSONObject.has("addon_quote"))
                food.setAddOnQuote(dayJSONObject.optString("addon_quote"));

            if (dayJSONObject.has("vendor_name"))
                food.setVendorName(dayJSONObject.optString("vendor_name"));

            if (dayJSONObject.has("sta_time"))
                food.setStaTime(dayJSONObject.getString("sta_time"));

            if (dayJSONObject.has("hour"))
                food.setHour(dayJSONObject.getInt("hour"));

            if (dayJSONObject.has("items")) {
                List<FoodItem> foodItems = new ArrayList<>();
                JSONArray jsonArray = dayJSONObject.getJSONArray("items");
                for (int j = 0; j < jsonArray.length(); j++) {
                    FoodItem foodItem = new FoodItem();
                    JSONObject itemJSONObject = jsonArray.getJSONObject(j);

                    if (dayJSONObject.has("date"))
                        day.setDate(dayJSONObject.getString("date"));

                    if (itemJSONObject.has("id"))
                        foodItem.setMenuId(itemJSONObject.getInt("id"));

                    if (itemJSONObject.has("is_addon"))
                        foodItem.setAddOn(itemJSONObject.optBoolean("is_addon"));

                    if (itemJSONObject.has("name"))
                        foodItem.setItemName(itemJSONObject.getString("name"));

                    if (itemJSONObject.has("description"))
                        foodItem.setItemDescription(itemJSONObject.getString("description"));

                    if (itemJSONObject.has("type"))
                        switch (itemJSONObject.getInt("type")) {
                            case 0:
                                foodItem.setItemType(CommonKeyUtility.FOOD_TYPE.NON_VEG);
                                break;
                            case 1:
                                foodItem.setItemType(CommonKeyUtility.FOOD_TYPE.VEG);
                                break;
                            case 2:
                                foodItem.setItemType(CommonKeyUtility.FOOD_TYPE.ADD_ON_NON_VEG);
                                break;
                            case 3:
                                foodItem.setItemType(CommonKeyUtility.FOOD_TYPE.ADD_ON_VEG);
                                break;
                        }
                    if (itemJSONObject.has("price_cart"))
                        foodItem.setPrice_cart(itemJSONObject.getInt("price_cart"));

                    // The save runs inside the parse loop, so its cost is paid while parsing and
                    // before the day is returned.
                    if (itemJSONObject.has("item_image_url")) {
                        foodItem.setItemImageUrl(itemJSONObject.getString("item_image_url"));
                        CommonUtility.saveImageToFolder(itemJSONObject.getString("item_image_url"), key);
                    }

                    if (itemJSONObject.has("image_name"))
                        foodItem.setItemImageName(itemJSONObject.getString("image_name"));

                    foodItems.add(foodItem);
                }
                food.setFoodItem(foodItems);
            }

            stationList.add(food);
        }
        day.setStationWiseFoodEntity(stationList);
        return day;
    }

    /**
     * Builds search entries from "city_station_list"; type and city_id are required on every
     * entry. Type 1 is a city: name goes to the city name, code to the station code, and the
     * station name is blank. Type 2 is a station: name goes to the station name, the city name is
     * blank, and geofence data is read when is_geo_enabled is true. Other types keep only type and
     * city id. Any exception returns null.
     */
    public static List<SearchStationEntity> parseAllCityDataAndSave(Context context, String string) {
        List<SearchStationEntity> searchStationEntityList = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                searchStationEntityList = new ArrayList<>();
                JSONArray stationArray = jsonObject.getJSONArray("city_station_list");

                for (int i = 0; i < stationArray.length(); i++) {

                    SearchStationEntity searchStationEntity = new SearchStationEntity();
                    // type is read again for each branch test below rather than kept in a local.
                    searchStationEntity.setType(stationArray.getJSONObject(i).getInt("type"));
                    searchStationEntity.setCityId(stationArray.getJSONObject(i).getInt("city_id"));

                    // Type 1 entries must carry both name and code; a missing one throws and the
                    // whole list becomes null.
                    if (stationArray.getJSONObject(i).getInt("type") == 1) {
                        searchStationEntity.setCityName(stationArray.getJSONObject(i).getString("name"));
                        searchStationEntity.setStationCode(stationArray.getJSONObject(i).getString("code"));
                        searchStationEntity.setStationName("");
                    } else if (stationArray.getJSONObject(i).getInt("type") == 2) {
                        searchStationEntity.setStationName(stationArray.getJSONObject(i).getString("name"));
                        searchStationEntity.setCityName("");

                        // A blank code leaves the station code unset instead of storing an empty
                        // string.
                        if (stationArray.getJSONObject(i).getString("code") != null && !stationArray.getJSONObject(i).getString("code").equals(""))
                            searchStationEntity.setStationCode(stationArray.getJSONObject(i).getString("code"));

                        // is_geo_enabled is required for type 2 entries; a missing one throws and
                        // the whole list becomes null.
                        if (stationArray.getJSONObject(i).getBoolean("is_geo_enabled")) {

                            searchStationEntity.setGeofence(true);

                            // lat and lng are read as ints and converted by
                            // CommonUtility.unpackDouble with the arguments 32 and 8; the text
                            // check before each skips only empty strings.
                            if (stationArray.getJSONObject(i).getString("lat") != null && !stationArray.getJSONObject(i).getString("lat").equals(""))
                                searchStationEntity.setLat(CommonUtility.unpackDouble(stationArray.getJSONObject(i).getInt("lat"), 32, 8));

                            if (stationArray.getJSONObject(i).getString("lng") != null && !stationArray.getJSONObject(i).getString("lng").equals(""))
                                searchStationEntity.setLng(CommonUtility.unpackDouble(stationArray.getJSONObject(i).getInt("lng"), 32, 8));

                            // radius is read as an int; an empty string skips it, but non-numeric
                            // text throws and the whole list becomes null.
                            if (stationArray.getJSONObject(i).getString("radius") != null && !stationArray.getJSONObject(i).getString("radius").equals(""))
                                searchStationEntity.setRadius(stationArray.getJSONObject(i).getInt("radius"));
                        }
                    }
                    searchStationEntityList.add(searchStationEntity);
                }
            }
        }
        catch (Exception e) {
            searchStationEntityList = null;
        }
        return searchStationEntityList;
    }

    /**
     * Follows the same rule as the route deletion checks: true for any parseable object whose
     * "success" reads as a boolean, whatever its value, and false for null input or any parse or
     * flag failure.
     */
    public Boolean parseGeofenceEventStatus(String response) {
        Boolean isSuccess = true;
        if(response != null) {
            try {
                // only checks that the response is parseable and carries a "success" flag
                new JSONObject(response).getBoolean("success");
            } catch (JSONException e) {
                e.printStackTrace();
                isSuccess = false;
            }
        } else {
            isSuccess = false;
        }
        return  isSuccess;
    }

    /**
     * Parses a single station menu object using the same keys as one element of a day's food_array
     * in parseDayData. Null or empty input returns a blank entity, never null. Malformed text or a
     * wrong-typed key read with get throws JSONException to the caller.
     */
    public StationWiseFoodEntity getStationFoodMenuList(String result) throws JSONException {
        StationWiseFoodEntity stationWiseFoodEntity = new StationWiseFoodEntity();

        // The blank entity created above is what callers receive for null or empty input.
        if (result != null && !result.equals("")) {
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.has("free_delivery"))
                stationWiseFoodEntity.setFreeDeliveryCondition(jsonObject.optString("free_delivery"));

            if (jsonObject.has("is_addon"))
                stationWiseFoodEntity.setAddOn(jsonObject.optBoolean("is_addon"));

            if (jsonObject.has("day_info"))
                stationWiseFoodEntity.setDayInfoText(jsonObject.optString("day_info"));

            if (jsonObject.has("delivery_amount_message"))
                stationWiseFoodEntity.setDeliveryAmtMessage(jsonObject.optString("delivery_amount_message"));

            if (jsonObject.has("min_order_amount"))
                stationWiseFoodEntity.setMinOrderAmount(jsonObject.optDouble("min_order_amount"));

            if (jsonObject.has("delivery_amount"))
                stationWiseFoodEntity.setDeliveryAmt(jsonObject.optDouble("delivery_amount"));

            if (jsonObject.has("bulk_order_min_value"))
                stationWiseFoodEntity.setBulkOrderMinValue(jsonObject.optInt("bulk_order_min_value"));

            if (jsonObject.has("about_restaurant"))
                stationWiseFoodEntity.setShowAboutRestaurant(jsonObject.optBoolean("about_restaurant", false));

            if (jsonObject.has("user_review"))
                stationWiseFoodEntity.setShowUserReview(jsonObject.optBoolean("user_review", false));

            if (jsonObject.has("date"))
                stationWiseFoodEntity.setDate(jsonObject.optString("date"));

            if (jsonObject.has("message"))
                stationWiseFoodEntity.setMessage(jsonObject.getString("message"));

            if (jsonObject.has("station_code"))
                stationWiseFoodEntity.setStationCode(jsonObject.getString("station_code"));

            if (jsonObject.has("station_name"))
                stationWiseFoodEntity.setStationName(jsonObject.getString("station_name"));

            if (jsonObject.has("vendor_logo"))
                stationWiseFoodEntity.setVendorLogo(jsonObject.getString("vendor_logo"));

            if (jsonObject.has("vendor_id"))
                stationWiseFoodEntity.setRestaurantId(jsonObject.getInt("vendor_id"));

            if (jsonObject.has("addon_title"))
                stationWiseFoodEntity.setAddOnTitle(jsonObject.optString("addon_title"));

            if (jsonObject.has("addon_description"))
                stationWiseFoodEntity.setAddOnDescription(jsonObject.optString("addon_description"));

            if (jsonObject.has("addon_cta"))
                stationWiseFoodEntity.setAddOnCatchyLine(jsonObject.optString("addon_cta"));

            if (jsonObject.has("addon_quote"))
                stationWiseFoodEntity.setAddOnQuote(jsonObject.optString("addon_quote"));

            if (jsonObject.has("vendor_name"))
                stationWiseFoodEntity.setVendorName(jsonObject.optString("vendor_name"));

            if (jsonObject.has("sta_time"))
                stationWiseFoodEntity.setStaTime(jsonObject.getString("sta_time"));

            if (jsonObject.has("hour"))
                stationWiseFoodEntity.setHour(jsonObject.getInt("hour"));

            // food_available is read here as in parseDayData, with getBoolean, so a non-boolean
            // value throws.
            if (jsonObject.has("food_available"))
                stationWiseFoodEntity.setFoodAvailable(jsonObject.getBoolean("food_available"));

            // Items use the same type mapping as parseDayData (0 non-veg, 1 veg, 2 add-on non-veg,
            // 3 add-on veg), but no date is copied anywhere since there is no JourneyDay here.
            if (jsonObject.has("items")) {
                List<FoodItem> foodItems = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("items");
                for (int j = 0; j < jsonArray.length(); j++) {
                    FoodItem foodItem = new FoodItem();
                    JSONObject itemJSONObject = jsonArray.getJSONObject(j);

                    if (jsonObject.has("date")) {
                    }

                    if (itemJSONObject.has("is_addon"))
                        foodItem.setAddOn(itemJSONObject.optBoolean("is_addon"));

                    if (itemJSONObject.has("id"))
                        foodItem.setMenuId(itemJSONObject.getInt("id"));

                    if (itemJSONObject.has("name"))
                        foodItem.setItemName(itemJSONObject.getString("name"));

                    if (itemJSONObject.has("description"))
                        foodItem.setItemDescription(itemJSONObject.getString("description"));

                    if (itemJSONObject.has("type"))
                        switch (itemJSONObject.getInt("type")) {
                            case 0:
                                foodItem.setItemType(CommonKeyUtility.FOOD_TYPE.NON_VEG);
                                break;
                            case 1:
                                foodItem.setItemType(CommonKeyUtility.FOOD_TYPE.VEG);
                                break;
                            case 2:
                                foodItem.setItemType(CommonKeyUtility.FOOD_TYPE.ADD_ON_NON_VEG);
                                break;
                            case 3:
                                foodItem.setItemType(CommonKeyUtility.FOOD_TYPE.ADD_ON_VEG);
                                break;
                        }
                    if (itemJSONObject.has("price_cart"))
                        foodItem.setPrice_cart(itemJSONObject.getInt("price_cart"));

                    if (itemJSONObject.has("item_image_url"))
                        foodItem.setItemImageUrl(itemJSONObject.getString("item_image_url"));

                    if (itemJSONObject.has("image_name"))
                        foodItem.setItemImageName(itemJSONObject.getString("image_name"));

                    foodItems.add(foodItem);
                }
                stationWiseFoodEntity.setFoodItem(foodItems);
            }

        }
        return stationWiseFoodEntity;
    }
}
