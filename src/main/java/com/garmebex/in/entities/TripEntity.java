/*
 * Carries the full state of one tracked journey: PNR and train identifiers, boarding and
 * destination stations with their delays and statuses, passengers and their contact maps, dynamic,
 * bottom and food cards, cancellation and reschedule counts, cached and offline markers, and
 * assorted display text. Each field is a private value with plain accessors, and none is derived
 * from another, so keeping related fields consistent rests with whoever fills the object. It also
 * implements IPushAlerData, and getPushType reports one fixed type whatever the fields hold.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IPushAlerData;
import com.garmebex.in.homecards.BottomDynamicCard;
import com.garmebex.in.homecards.DynamicCard;
import com.garmebex.in.pnr.entities.FoodCard;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TripEntity implements Serializable, IPushAlerData {

	private String alertMsg;
	private String arrivalTime;
	/**
	 * board_from_lat and board_from_lng are primitive doubles that default to 0.0, so an unset
	 * boarding position cannot be told apart from a real point at 0,0.
	 */
	private double board_from_lat;
	private double board_from_lng;
	/**
	 * Dates and times in this class (boardingDate, endDate, trainStartDate, arrivalTime,
	 * currentTime, next_wake_time and the like) are raw strings; nothing here parses, compares or
	 * checks their format.
	 */
	private String boardingDate;
	/**
	 * bottomDynamicCard and dynamicCard are two independent card lists, each stored and returned
	 * by reference without copying, and each null until set.
	 */
	private List<BottomDynamicCard> bottomDynamicCard;
	/**
	 * cachedData and partial_data both default to false, and neither setter touches any other
	 * field, so marking data cached does not set pnrCacheMessage or lastPnrUpdated.
	 */
	private boolean cachedData;
	/**
	 * cancel_cnt and reschedule_cnt are ints that default to 0, each paired with a text field
	 * (cancel_txt, reschedule_txt) that stays null until set; nothing keeps a count and its text
	 * in step.
	 */
	private int cancel_cnt;
	private String cancel_txt;
	/**
	 * chartStatus, status, from_status and to_status are separate strings; none is derived from
	 * another or checked against a fixed set of values.
	 */
	private String chartStatus;
	/**
	 * Null until setCitymapdetail is called; no default object is created.
	 */
	private CityMapDetail citymapdetail;
	private String currentTime;
	private String destination_reached_time;
	private String detail_class;
	private List<DynamicCard> dynamicCard;
	private String endDate;
	/**
	 * errorCode defaults to 0 and success defaults to false, so a fresh instance reports failure
	 * with code 0.
	 */
	private int errorCode;
	/**
	 * foodCard has a getter but no setter, so it is null on a new instance and only
	 * deserialization or reflection fills it.
	 */
	private FoodCard foodCard;
	/**
	 * An int that reads 0 when unset, so code that checks for a chosen item cannot tell unset from
	 * an item id of 0.
	 */
	private int foodItemId;
	/**
	 * A string set on its own; nothing here compares it with currentTime.
	 */
	private String foodMenuForTripCachingTime;
	/**
	 * from_station_delay and to_station_delay are strings, each with a separate _text companion;
	 * no numeric delay is computed here.
	 */
	private String from_station_delay;
	private String from_station_delay_text;
	private String from_status;
	private String imageUrl;
	private int instanceAlert;
	/**
	 * journeyId and pnrNo are independent strings, and releasedPNR is a third separate value;
	 * setting one never changes the others.
	 */
	private String journeyId;
	private String journey_time;
	private String lastPnrUpdated;
	private int locationUpdateMins;
	/**
	 * min_cnf and max_cnf are independent ints that default to 0; nothing enforces min_cnf ≤
	 * max_cnf.
	 */
	private int max_cnf;
	/**
	 * message, offlineMessage and pnrCacheMessage are separate texts, and none overrides another
	 * here.
	 */
	private String message;
	private int min_cnf;
	private String next_wake_time;
	private String offlineMessage;
	private boolean partial_data;
	/**
	 * passenger is kept by reference, and passengersContactInfo is a separate ArrayList of string
	 * maps that is also stored as given; nothing links positions in one list to positions in the
	 * other.
	 */
	private List<Passenger> passenger;
	private ArrayList<HashMap<String, String>> passengersContactInfo;
	private String pnrCacheMessage;
	private String pnrNo;
	/**
	 * An enum reference that is null until setPnrSrc is called, so a switch on it without a null
	 * check throws NullPointerException.
	 */
	private CommonKeyUtility.PNR_SRC pnrSrc;
	/**
	 * pnr_service_status, primaryAlert, instanceAlert, remaining_subscribers, total_run and
	 * triptype are plain ints with no range checks; each reads 0 until set.
	 */
	private int pnr_service_status;
	private int primaryAlert;
	private String reachedTime;
	private boolean red_bus_status;
	private String releasedPNR;
	private int remaining_subscribers;
	private int reschedule_cnt;
	private String reschedule_txt;
	/**
	 * sanctum_Count, sanctum_Image_Url and sanctum_Name are set independently, so a count above 0
	 * does not guarantee that the name or image URL is non-null.
	 */
	private int sanctum_Count;
	private String sanctum_Image_Url;
	private String sanctum_Name;
	/**
	 * Its own flag, not derived from cancel_cnt; a count above 0 leaves it false unless it is set.
	 */
	private boolean showCancellationCard;
	private String srcPlatform;
	private String status;
	/**
	 * The boarding station (stnCode, stnName) and the destination (toSTNCode, toSTNName) are each
	 * a code and name pair; nothing checks that a code matches its name.
	 */
	private String stnCode;
	private String stnName;
	private boolean success;
	private String supportEmail;
	private String supportPhoneNum;
	private String toSTNCode;
	private String toSTNName;
	private String to_station_delay;
	private String to_station_delay_text;
	private String to_status;
	private int total_run;
	/**
	 * trainNo is a String here but an int in TimeTableSchedule and TimeTableEntity, so matching
	 * them needs an explicit conversion.
	 */
	private String trainName;
	private String trainNo;
	private String trainStartDate;
	private String train_type;
	private TravelOptionEntity travelOptionEntity;
	/**
	 * Defaults to false; setting it does not change reachedTime or destination_reached_time, which
	 * keep whatever values were set.
	 */
	private boolean tripCompleted;
	/**
	 * Holds CommonKeyUtility.TripFacility values by reference; it is null until set, and
	 * duplicates are not filtered.
	 */
	private List<CommonKeyUtility.TripFacility> tripFacilities;
	private String tripTinyUrl;
	private int triptype;
	/**
	 * wisdomLoaded and wisdomTxt are independent, so the flag being true does not ensure the text
	 * is non-null.
	 */
	private boolean wisdomLoaded;
	private String wisdomTxt;

	public String getAlertMsg() {
		return alertMsg;
	}

	public void setAlertMsg(String alertMsg) {
		this.alertMsg = alertMsg;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public double getBoard_from_lat() {
		return board_from_lat;
	}

	public void setBoard_from_lat(double board_from_lat) {
		this.board_from_lat = board_from_lat;
	}

	public double getBoard_from_lng() {
		return board_from_lng;
	}

	public void setBoard_from_lng(double board_from_lng) {
		this.board_from_lng = board_from_lng;
	}

	public String getBoardingDate() {
		return boardingDate;
	}

	public void setBoardingDate(String boardingDate) {
		this.boardingDate = boardingDate;
	}

	public List<BottomDynamicCard> getBottomDynamicCard() {
		return bottomDynamicCard;
	}

	public void setBottomDynamicCard(List<BottomDynamicCard> bottomDynamicCard) {
		this.bottomDynamicCard = bottomDynamicCard;
	}

	public boolean isCachedData() {
		return cachedData;
	}

	public void setCachedData(boolean cachedData) {
		this.cachedData = cachedData;
	}

	public int getCancel_cnt() {
		return cancel_cnt;
	}

	public void setCancel_cnt(int cancel_cnt) {
		this.cancel_cnt = cancel_cnt;
	}

	public String getCancel_txt() {
		return cancel_txt;
	}

	public void setCancel_txt(String cancel_txt) {
		this.cancel_txt = cancel_txt;
	}

	public String getChartStatus() {
		return chartStatus;
	}

	public void setChartStatus(String chartStatus) {
		this.chartStatus = chartStatus;
	}

	public CityMapDetail getCitymapdetail() {
		return citymapdetail;
	}

	public void setCitymapdetail(CityMapDetail citymapdetail) {
		this.citymapdetail = citymapdetail;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public String getDestination_reached_time() {
		return destination_reached_time;
	}

	public void setDestination_reached_time(String destination_reached_time) {
		this.destination_reached_time = destination_reached_time;
	}

	public String getDetail_class() {
		return detail_class;
	}

	public void setDetail_class(String detail_class) {
		this.detail_class = detail_class;
	}

	public List<DynamicCard> getDynamicCard() {
		return dynamicCard;
	}

	public void setDynamicCard(List<DynamicCard> dynamicCard) {
		this.dynamicCard = dynamicCard;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public FoodCard getFoodCard() {
		return foodCard;
	}

	public void setFoodItemId(int foodItemId) {
		this.foodItemId = foodItemId;
	}

	public String getFoodMenuForTripCachingTime() {
		return foodMenuForTripCachingTime;
	}

	public void setFoodMenuForTripCachingTime(String foodMenuForTripCachingTime) {
		this.foodMenuForTripCachingTime = foodMenuForTripCachingTime;
	}

	public String getFrom_station_delay() {
		return from_station_delay;
	}

	public void setFrom_station_delay(String from_station_delay) {
		this.from_station_delay = from_station_delay;
	}

	public String getFrom_station_delay_text() {
		return from_station_delay_text;
	}

	public void setFrom_station_delay_text(String from_station_delay_text) {
		this.from_station_delay_text = from_station_delay_text;
	}

	public String getFrom_status() {
		return from_status;
	}

	public void setFrom_status(String from_status) {
		this.from_status = from_status;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getInstanceAlert() {
		return instanceAlert;
	}

	public void setInstanceAlert(int instanceAlert) {
		this.instanceAlert = instanceAlert;
	}

	public String getJourneyId() {
		return journeyId;
	}

	public void setJourneyId(String journeyId) {
		this.journeyId = journeyId;
	}

	public String getJourney_time() {
		return journey_time;
	}

	public void setJourney_time(String journey_time) {
		this.journey_time = journey_time;
	}

	public String getLastPnrUpdated() {
		return lastPnrUpdated;
	}

	public void setLastPnrUpdated(String lastPnrUpdated) {
		this.lastPnrUpdated = lastPnrUpdated;
	}

	public void setLocationUpdateMins(int locationUpdateMins) {
		this.locationUpdateMins = locationUpdateMins;
	}

	public int getMax_cnf() {
		return max_cnf;
	}

	public void setMax_cnf(int max_cnf) {
		this.max_cnf = max_cnf;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getMin_cnf() {
		return min_cnf;
	}

	public void setMin_cnf(int min_cnf) {
		this.min_cnf = min_cnf;
	}

	public String getNext_wake_time() {
		return next_wake_time;
	}

	public void setNext_wake_time(String next_wake_time) {
		this.next_wake_time = next_wake_time;
	}

	public String getOfflineMessage() {
		return offlineMessage;
	}

	public void setOfflineMessage(String offlineMessage) {
		this.offlineMessage = offlineMessage;
	}

	public boolean isPartial_data() {
		return partial_data;
	}

	public void setPartial_data(boolean partial_data) {
		this.partial_data = partial_data;
	}

	/**
	 * Returns the stored list itself, or null if it was never set, so callers that iterate it must
	 * guard against null.
	 */
	public List<Passenger> getPassenger() {
		return passenger;
	}

	public void setPassenger(List<Passenger> passenger) {
		this.passenger = passenger;
	}

	/**
	 * Stores the caller's ArrayList itself, so later changes to that list or to its maps show
	 * through this entity.
	 */
	public void setPassengersContactInfo(ArrayList<HashMap<String, String>> passengersContactInfo) {
		this.passengersContactInfo = passengersContactInfo;
	}

	public String getPnrCacheMessage() {
		return pnrCacheMessage;
	}

	public void setPnrCacheMessage(String pnrCacheMessage) {
		this.pnrCacheMessage = pnrCacheMessage;
	}

	public String getPnrNo() {
		return pnrNo;
	}

	public void setPnrNo(String pnrNo) {
		this.pnrNo = pnrNo;
	}

	public CommonKeyUtility.PNR_SRC getPnrSrc() {
		return pnrSrc;
	}

	public void setPnrSrc(CommonKeyUtility.PNR_SRC pnrSrc) {
		this.pnrSrc = pnrSrc;
	}

	public int getPnr_service_status() {
		return pnr_service_status;
	}

	public void setPnr_service_status(int pnr_service_status) {
		this.pnr_service_status = pnr_service_status;
	}

	public int getPrimaryAlert() {
		return primaryAlert;
	}

	public void setPrimaryAlert(int primaryAlert) {
		this.primaryAlert = primaryAlert;
	}

	public String getReachedTime() {
		return reachedTime;
	}

	public void setReachedTime(String reachedTime) {
		this.reachedTime = reachedTime;
	}

	public boolean isRed_bus_status() {
		return red_bus_status;
	}

	public void setRed_bus_status(boolean red_bus_status) {
		this.red_bus_status = red_bus_status;
	}

	public String getReleasedPNR() {
		return releasedPNR;
	}

	public void setReleasedPNR(String releasedPNR) {
		this.releasedPNR = releasedPNR;
	}

	public int getRemaining_subscribers() {
		return remaining_subscribers;
	}

	public void setRemaining_subscribers(int remaining_subscribers) {
		this.remaining_subscribers = remaining_subscribers;
	}

	public int getReschedule_cnt() {
		return reschedule_cnt;
	}

	public void setReschedule_cnt(int reschedule_cnt) {
		this.reschedule_cnt = reschedule_cnt;
	}

	public String getReschedule_txt() {
		return reschedule_txt;
	}

	public void setReschedule_txt(String reschedule_txt) {
		this.reschedule_txt = reschedule_txt;
	}

	public int getSanctum_Count() {
		return sanctum_Count;
	}

	public void setSanctum_Count(int sanctum_Count) {
		this.sanctum_Count = sanctum_Count;
	}

	public String getSanctum_Image_Url() {
		return sanctum_Image_Url;
	}

	public void setSanctum_Image_Url(String sanctum_Image_Url) {
		this.sanctum_Image_Url = sanctum_Image_Url;
	}

	public String getSanctum_Name() {
		return sanctum_Name;
	}

	public void setSanctum_Name(String sanctum_Name) {
		this.sanctum_Name = sanctum_Name;
	}

	public boolean isShowCancellationCard() {
		return showCancellationCard;
	}

	public void setShowCancellationCard(boolean showCancellationCard) {
		this.showCancellationCard = showCancellationCard;
	}

	public String getSrcPlatform() {
		return srcPlatform;
	}

	public void setSrcPlatform(String srcPlatform) {
		this.srcPlatform = srcPlatform;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStnCode() {
		return stnCode;
	}

	public void setStnCode(String stnCode) {
		this.stnCode = stnCode;
	}

	public String getStnName() {
		return stnName;
	}

	public void setStnName(String stnName) {
		this.stnName = stnName;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setSupportEmail(String supportEmail) {
		this.supportEmail = supportEmail;
	}

	public String getSupportPhoneNum() {
		return supportPhoneNum;
	}

	public void setSupportPhoneNum(String supportPhoneNum) {
		this.supportPhoneNum = supportPhoneNum;
	}

	public String getToSTNCode() {
		return toSTNCode;
	}

	public void setToSTNCode(String toSTNCode) {
		this.toSTNCode = toSTNCode;
	}

	public String getToSTNName() {
		return toSTNName;
	}

	public void setToSTNName(String toSTNName) {
		this.toSTNName = toSTNName;
	}

	public String getTo_station_delay() {
		return to_station_delay;
	}

	public void setTo_station_delay(String to_station_delay) {
		this.to_station_delay = to_station_delay;
	}

	public String getTo_station_delay_text() {
		return to_station_delay_text;
	}

	public void setTo_station_delay_text(String to_station_delay_text) {
		this.to_station_delay_text = to_station_delay_text;
	}

	public String getTo_status() {
		return to_status;
	}

	public void setTo_status(String to_status) {
		this.to_status = to_status;
	}

	public int getTotal_run() {
		return total_run;
	}

	public void setTotal_run(int total_run) {
		this.total_run = total_run;
	}

	public String getTrainName() {
		return trainName;
	}

	public void setTrainName(String trainName) {
		this.trainName = trainName;
	}

	public String getTrainNo() {
		return trainNo;
	}

	public void setTrainNo(String trainNo) {
		this.trainNo = trainNo;
	}

	public String getTrainStartDate() {
		return trainStartDate;
	}

	public void setTrainStartDate(String trainStartDate) {
		this.trainStartDate = trainStartDate;
	}

	public String getTrain_type() {
		return train_type;
	}

	public void setTrain_type(String train_type) {
		this.train_type = train_type;
	}

	public void setTravelOptionEntity(TravelOptionEntity travelOptionEntity) {
		this.travelOptionEntity = travelOptionEntity;
	}

	public boolean isTripCompleted() {
		return tripCompleted;
	}

	public void setTripCompleted(boolean tripCompleted) {
		this.tripCompleted = tripCompleted;
	}

	public List<CommonKeyUtility.TripFacility> getTripFacilities() {
		return tripFacilities;
	}

	public void setTripFacilities(List<CommonKeyUtility.TripFacility> tripFacilities) {
		this.tripFacilities = tripFacilities;
	}

	public String getTripTinyUrl() {
		return tripTinyUrl;
	}

	public void setTripTinyUrl(String tripTinyUrl) {
		this.tripTinyUrl = tripTinyUrl;
	}

	public int getTriptype() {
		return triptype;
	}

	public void setTriptype(int triptype) {
		this.triptype = triptype;
	}

	public boolean isWisdomLoaded() {
		return wisdomLoaded;
	}

	public void setWisdomLoaded(boolean wisdomLoaded) {
		this.wisdomLoaded = wisdomLoaded;
	}

	public String getWisdomTxt() {
		return wisdomTxt;
	}

	public void setWisdomTxt(String wisdomTxt) {
		this.wisdomTxt = wisdomTxt;
	}

	/**
	 * Returns the TRIP_SHARE constant for every instance, so each TripEntity reports that push
	 * type whatever its fields hold.
	 */
	@Override
	public CommonKeyUtility.PUSH_TYPE getPushType() {
		return CommonKeyUtility.PUSH_TYPE.TRIP_SHARE;
	}

	public int getFoodItemId() {
		return foodItemId;
	}
}
