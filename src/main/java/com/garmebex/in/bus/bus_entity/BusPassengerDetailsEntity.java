/*
 * Holds the details of one bus booking: the trip and bus, the route cities, the boarding, dropping
 * and pickup points, the fare and payment, and the ticket identifiers. Unlike the Gson-mapped
 * classes beside it, it has no @SerializedName keys, so the field names themselves form its
 * serialized shape, and renaming a field changes that shape. Most fields come as getter and setter
 * pairs. createDate, msg, paymentType, ryPaymentOptions and success have getters only, so they
 * keep their defaults unless filled by deserialization. couponId has a setter but no getter.
 */
package com.garmebex.in.bus.bus_entity;

import java.io.Serializable;
import java.util.List;

public class BusPassengerDetailsEntity implements Serializable {

	private String arrivalDate;
	private String arrivalTime;
	private String availableTripId;
	private String boardingPointId;
	private String boardingPointName;
	/**
	 * Holds a whole BoardingDroppingTimes alongside the separate boarding id, name and time
	 * strings. No setter copies one into the other, so the object and the strings can disagree if
	 * only one side is set.
	 */
	private BoardingDroppingTimes boardingPoints;
	private String boardingTime;
	/**
	 * A primitive long that reads 0 when unset, as does returnBusTripId. Zero and a real id of 0
	 * cannot be told apart.
	 */
	private long busTripId;
	private String busType;
	/**
	 * Boxed Integer, so null means no coupon was set, unlike the int fields that default to 0. It
	 * can be written through setCouponId, but this class offers no getter for it.
	 */
	private Integer couponId;
	/**
	 * Read-only here: there is no setter, so it stays null unless filled when the object is
	 * deserialized.
	 */
	private String createDate;
	private String dateOfIssue;
	private String destinationCity;
	private String destinationCityId;
	private String doj;
	private String droppingPointId;
	private String droppingPointName;
	/**
	 * Like boardingPoints, this is not kept in step with droppingPointId, droppingPointName or
	 * droppingTime.
	 */
	private BoardingDroppingTimes droppingPoints;
	private String droppingTime;
	private String inventoryId;
	/**
	 * The setter stores the caller's list itself, and the getter returns that same list. Later
	 * changes to it through either reference show up here.
	 */
	private List<InventoryItem> inventoryItems;
	/**
	 * Named with a capital M, unlike the other fields. The accessors getMTicketEnabled and
	 * setMTicketEnabled use the same getter name as AvailableTrip.
	 */
	private boolean MTicketEnabled;
	private String msg;
	private String operatorId;
	/**
	 * Held as text, not a boolean. This class does no parsing of it.
	 */
	private String partialCancellationAllowed;
	/**
	 * Has no setter, so it stays 0 unless filled by deserialization. What each number means is not
	 * defined in this class.
	 */
	private int paymentType;
	private String pickUpContactNo;
	private String pickUpLocationAddress;
	private String pickupLocation;
	private String pickupLocationId;
	private String pickupLocationLandmark;
	/**
	 * Latitude and longitude default to 0.0, so an unset pickup location reads as coordinates 0,0
	 * and cannot be told apart from a real point there.
	 */
	private double pickupLocationLat;
	private double pickupLocationLng;
	private String pickupTime;
	private String pnr;
	private String primeDepartureTime;
	private long returnBusTripId;
	/**
	 * Typed only as Serializable and read-only here. Callers must cast it to the concrete type
	 * they expect.
	 */
	private Serializable ryPaymentOptions;
	private String serviceCharge;
	private String sourceCity;
	private String sourceCityId;
	/**
	 * An int with a setter. Its values are not defined in this class.
	 */
	private int status;
	/**
	 * Has no setter, so it is false unless filled by deserialization.
	 */
	private boolean success;
	private String ticketId;
	private String tin;
	/**
	 * Held as a double, whereas serviceCharge is kept as text.
	 */
	private double totalFare;
	private String trainPnr;
	private String travels;
	private String tripCreatedTime;

	public String getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public String getAvailableTripId() {
		return availableTripId;
	}

	public void setAvailableTripId(String availableTripId) {
		this.availableTripId = availableTripId;
	}

	public String getBoardingPointId() {
		return boardingPointId;
	}

	public void setBoardingPointId(String boardingPointId) {
		this.boardingPointId = boardingPointId;
	}

	public String getBoardingPointName() {
		return boardingPointName;
	}

	public void setBoardingPointName(String boardingPointName) {
		this.boardingPointName = boardingPointName;
	}

	public BoardingDroppingTimes getBoardingPoints() {
		return boardingPoints;
	}

	public void setBoardingPoints(BoardingDroppingTimes boardingPoints) {
		this.boardingPoints = boardingPoints;
	}

	public void setBoardingTime(String boardingTime) {
		this.boardingTime = boardingTime;
	}

	public String getBoardingTime() {
		return boardingTime;
	}

	public long getBusTripId() {
		return busTripId;
	}

	public void setBusTripId(long busTripId) {
		this.busTripId = busTripId;
	}

	public String getBusType() {
		return busType;
	}

	public void setBusType(String busType) {
		this.busType = busType;
	}

	public void setCouponId(Integer couponId) {
		this.couponId = couponId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getDateOfIssue() {
		return dateOfIssue;
	}

	public void setDateOfIssue(String dateOfIssue) {
		this.dateOfIssue = dateOfIssue;
	}

	public String getDestinationCity() {
		return destinationCity;
	}

	public void setDestinationCity(String destinationCity) {
		this.destinationCity = destinationCity;
	}

	public String getDestinationCityId() {
		return destinationCityId;
	}

	public void setDestinationCityId(String destinationCityId) {
		this.destinationCityId = destinationCityId;
	}

	public String getDoj() {
		return doj;
	}

	public void setDoj(String doj) {
		this.doj = doj;
	}

	public String getDroppingPointId() {
		return droppingPointId;
	}

	public void setDroppingPointId(String droppingPointId) {
		this.droppingPointId = droppingPointId;
	}

	public String getDroppingPointName() {
		return droppingPointName;
	}

	public void setDroppingPointName(String droppingPointName) {
		this.droppingPointName = droppingPointName;
	}

	public BoardingDroppingTimes getDroppingPoints() {
		return droppingPoints;
	}

	public void setDroppingPoints(BoardingDroppingTimes droppingPoints) {
		this.droppingPoints = droppingPoints;
	}

	public String getDroppingTime() {
		return droppingTime;
	}

	public void setDroppingTime(String droppingTime) {
		this.droppingTime = droppingTime;
	}

	public String getInventoryId() {
		return inventoryId;
	}

	public void setInventoryId(String inventoryId) {
		this.inventoryId = inventoryId;
	}

	public List<InventoryItem> getInventoryItems() {
		return inventoryItems;
	}

	public void setInventoryItems(List<InventoryItem> inventoryItems) {
		this.inventoryItems = inventoryItems;
	}

	public boolean getMTicketEnabled() {
		return MTicketEnabled;
	}

	public void setMTicketEnabled(boolean MTicketEnabled) {
		this.MTicketEnabled = MTicketEnabled;
	}

	public String getMsg() {
		return msg;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getPartialCancellationAllowed() {
		return partialCancellationAllowed;
	}

	public void setPartialCancellationAllowed(String partialCancellationAllowed) {
		this.partialCancellationAllowed = partialCancellationAllowed;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public String getPickUpContactNo() {
		return pickUpContactNo;
	}

	public void setPickUpContactNo(String pickUpContactNo) {
		this.pickUpContactNo = pickUpContactNo;
	}

	public String getPickUpLocationAddress() {
		return pickUpLocationAddress;
	}

	public void setPickUpLocationAddress(String pickUpLocationAddress) {
		this.pickUpLocationAddress = pickUpLocationAddress;
	}

	public String getPickupLocation() {
		return pickupLocation;
	}

	public void setPickupLocation(String pickupLocation) {
		this.pickupLocation = pickupLocation;
	}

	public String getPickupLocationId() {
		return pickupLocationId;
	}

	public void setPickupLocationId(String pickupLocationId) {
		this.pickupLocationId = pickupLocationId;
	}

	public String getPickupLocationLandmark() {
		return pickupLocationLandmark;
	}

	public void setPickupLocationLandmark(String pickupLocationLandmark) {
		this.pickupLocationLandmark = pickupLocationLandmark;
	}

	public double getPickupLocationLat() {
		return pickupLocationLat;
	}

	public void setPickupLocationLat(double pickupLocationLat) {
		this.pickupLocationLat = pickupLocationLat;
	}

	public double getPickupLocationLng() {
		return pickupLocationLng;
	}

	public void setPickupLocationLng(double pickupLocationLng) {
		this.pickupLocationLng = pickupLocationLng;
	}

	public String getPickupTime() {
		return pickupTime;
	}

	public void setPickupTime(String pickupTime) {
		this.pickupTime = pickupTime;
	}

	public String getPnr() {
		return pnr;
	}

	public void setPnr(String pnr) {
		this.pnr = pnr;
	}

	public String getPrimeDepartureTime() {
		return primeDepartureTime;
	}

	public void setPrimeDepartureTime(String primeDepartureTime) {
		this.primeDepartureTime = primeDepartureTime;
	}

	public long getReturnBusTripId() {
		return returnBusTripId;
	}

	public void setReturnBusTripId(long returnBusTripId) {
		this.returnBusTripId = returnBusTripId;
	}

	/**
	 * Returns the stored object itself, with no copy or cast.
	 */
	public Serializable getRyPaymentOptions() {
		return ryPaymentOptions;
	}

	public String getServiceCharge() {
		return serviceCharge;
	}

	public void setServiceCharge(String serviceCharge) {
		this.serviceCharge = serviceCharge;
	}

	public String getSourceCity() {
		return sourceCity;
	}

	public void setSourceCity(String sourceCity) {
		this.sourceCity = sourceCity;
	}

	public String getSourceCityId() {
		return sourceCityId;
	}

	public void setSourceCityId(String sourceCityId) {
		this.sourceCityId = sourceCityId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean getSuccess() {
		return success;
	}

	public String getTicketId() {
		return ticketId;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getTin() {
		return tin;
	}

	public void setTin(String tin) {
		this.tin = tin;
	}

	public double getTotalFare() {
		return totalFare;
	}

	public void setTotalFare(double totalFare) {
		this.totalFare = totalFare;
	}

	public String getTrainPnr() {
		return trainPnr;
	}

	public void setTrainPnr(String trainPnr) {
		this.trainPnr = trainPnr;
	}

	public String getTravels() {
		return travels;
	}

	public void setTravels(String travels) {
		this.travels = travels;
	}

	public String getTripCreatedTime() {
		return tripCreatedTime;
	}

	public void setTripCreatedTime(String tripCreatedTime) {
		this.tripCreatedTime = tripCreatedTime;
	}
}
