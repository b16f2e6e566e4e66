package com.garmebex.in.bus.bus_entity;

import java.io.Serializable;
import java.util.List;

public class BusPassengerDetailsEntity implements Serializable {

	private long busTripId;
	private String pnr;
	private String ticketId;
	private String availableTripId;
	private String destinationCityId;
	private String destinationCity;
	private String sourceCityId;
	private String sourceCity;
	private String pickupTime;
	private String arrivalTime;
	private String primeDepartureTime;
	private String busType;
	private double totalFare;
	private String travels;
	private String dateOfIssue;
	private String doj;
	private String inventoryId;
	private String partialCancellationAllowed;
	private String pickUpContactNo;
	private String pickUpLocationAddress;
	private String pickupLocation;
	private String pickupLocationId;
	private String pickupLocationLandmark;
	private String serviceCharge;
	private String trainPnr;
	private String tin;
	private int status;
	private String tripCreatedTime;
	private long returnBusTripId;
	private boolean mTicketEnabled;
	private String arrivalDate;
	private double pickupLocationLat;
	private double pickupLocationLng;
	private List<InventoryItem> inventoryItems;

	public long getBusTripId() {
		return busTripId;
	}

	public void setBusTripId(long busTripId) {
		this.busTripId = busTripId;
	}

	public String getPnr() {
		return pnr;
	}

	public void setPnr(String pnr) {
		this.pnr = pnr;
	}

	public String getTicketId() {
		return ticketId;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getAvailableTripId() {
		return availableTripId;
	}

	public void setAvailableTripId(String availableTripId) {
		this.availableTripId = availableTripId;
	}

	public String getDestinationCityId() {
		return destinationCityId;
	}

	public void setDestinationCityId(String destinationCityId) {
		this.destinationCityId = destinationCityId;
	}

	public String getDestinationCity() {
		return destinationCity;
	}

	public void setDestinationCity(String destinationCity) {
		this.destinationCity = destinationCity;
	}

	public String getSourceCityId() {
		return sourceCityId;
	}

	public void setSourceCityId(String sourceCityId) {
		this.sourceCityId = sourceCityId;
	}

	public String getSourceCity() {
		return sourceCity;
	}

	public void setSourceCity(String sourceCity) {
		this.sourceCity = sourceCity;
	}

	public String getPickupTime() {
		return pickupTime;
	}

	public void setPickupTime(String pickupTime) {
		this.pickupTime = pickupTime;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public String getPrimeDepartureTime() {
		return primeDepartureTime;
	}

	public void setPrimeDepartureTime(String primeDepartureTime) {
		this.primeDepartureTime = primeDepartureTime;
	}

	public String getBusType() {
		return busType;
	}

	public void setBusType(String busType) {
		this.busType = busType;
	}

	public double getTotalFare() {
		return totalFare;
	}

	public void setTotalFare(double totalFare) {
		this.totalFare = totalFare;
	}

	public String getTravels() {
		return travels;
	}

	public void setTravels(String travels) {
		this.travels = travels;
	}

	public String getDateOfIssue() {
		return dateOfIssue;
	}

	public void setDateOfIssue(String dateOfIssue) {
		this.dateOfIssue = dateOfIssue;
	}

	public String getDoj() {
		return doj;
	}

	public void setDoj(String doj) {
		this.doj = doj;
	}

	public String getInventoryId() {
		return inventoryId;
	}

	public void setInventoryId(String inventoryId) {
		this.inventoryId = inventoryId;
	}

	public String getPartialCancellationAllowed() {
		return partialCancellationAllowed;
	}

	public void setPartialCancellationAllowed(String partialCancellationAllowed) {
		this.partialCancellationAllowed = partialCancellationAllowed;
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

	public String getServiceCharge() {
		return serviceCharge;
	}

	public void setServiceCharge(String serviceCharge) {
		this.serviceCharge = serviceCharge;
	}

	public String getTrainPnr() {
		return trainPnr;
	}

	public void setTrainPnr(String trainPnr) {
		this.trainPnr = trainPnr;
	}

	public String getTin() {
		return tin;
	}

	public void setTin(String tin) {
		this.tin = tin;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTripCreatedTime() {
		return tripCreatedTime;
	}

	public void setTripCreatedTime(String tripCreatedTime) {
		this.tripCreatedTime = tripCreatedTime;
	}

	public long getReturnBusTripId() {
		return returnBusTripId;
	}

	public void setReturnBusTripId(long returnBusTripId) {
		this.returnBusTripId = returnBusTripId;
	}

	public boolean getMTicketEnabled() {
		return mTicketEnabled;
	}

	public void setMTicketEnabled(boolean mTicketEnabled) {
		this.mTicketEnabled = mTicketEnabled;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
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

	public List<InventoryItem> getInventoryItems() {
		return inventoryItems;
	}

	public void setInventoryItems(List<InventoryItem> inventoryItems) {
		this.inventoryItems = inventoryItems;
	}
}
