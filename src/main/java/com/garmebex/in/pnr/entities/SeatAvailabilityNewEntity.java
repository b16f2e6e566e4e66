/*
 * Gathers one seat-availability result into a single mutable object: the query's train, stations,
 * boarding date and quota, a list of per-class availability entries, and status and error details.
 * It also carries fare bounds and attached offer, price-comparison, cross-promotion, urgency and
 * bus data. Every setter stores its argument as given and every getter returns the stored
 * reference. No accessor reads or changes any field but its own.
 */
package com.garmebex.in.pnr.entities;

import com.garmebex.in.retrofitentities.d.BusData;
import com.garmebex.in.seatavailability.entities.Offers;
import com.garmebex.in.seatavailability.entities.PriceComparisonEntity;
import com.garmebex.in.seatavailability.entities.SACrossPromotionEntity;
import com.garmebex.in.seatavailability.entities.SAUrgencyEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so serializing an instance throws
 * NotSerializableException if any object set here is of a type that is not Serializable. That
 * includes busData, offers, and any element of seatAvailability.
 */
public class SeatAvailabilityNewEntity implements Serializable {

    private boolean ticketServiceOn;
    private String serviceTimeMsg;
    private boolean toMakeBusCall;
    /**
     * Starts true, unlike every other boolean here, so a result counts as a primary match until
     * setPrimary_match(false) is called.
     */
    private boolean primary_match = true;
    /**
     * Its accessors are isCache and setCache, the bean names for a boolean field, while cp_api
     * below keeps its underscore in isCp_api and setCp_api.
     */
    private boolean isCache;
    private boolean cp_api;
    private BusData busData;
    private String primary_class, secondary_class;
    private SeatConfProbNewEntity seatConfProbNewEntity;
    /**
     * Kept by reference: setSeatAvailability stores the caller's list without copying it. Later
     * changes to that list, or to the one getSeatAvailability returns, show up in this object. It
     * stays null until set.
     */
    private List<SeatAvailabilityNew> seatAvailability;
    /**
     * These strings all start as null, so code that builds display text from them must expect null
     * for any value the producer never filled.
     */
    private String train_Name, fromStationCode, toStationCode, boardingDate, quota, trainNum, ticketingToken;
    private String pri_msg, error, lastUpdatedAtText;
    private int errorCode;
    private boolean success;
    /**
     * The fare bounds start at 0, so a 0 read back can mean either an unset bound or a real zero.
     */
    private int SLMin = 0, SLMax = 0, ACMin = 0, ACMax = 0;
    private boolean isCrossPromotionCallCompleted;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getPrimary_class() {
        return primary_class;
    }

    public void setPrimary_class(String primary_class) {
        this.primary_class = primary_class;
    }

    public String getSecondary_class() {
        return secondary_class;
    }

    public void setSecondary_class(String secondary_class) {
        this.secondary_class = secondary_class;
    }

    public SeatConfProbNewEntity getSeatConfProbNewEntity() {
        return seatConfProbNewEntity;
    }

    public void setSeatConfProbNewEntity(SeatConfProbNewEntity seatConfProbNewEntity) {
        this.seatConfProbNewEntity = seatConfProbNewEntity;
    }

    public List<SeatAvailabilityNew> getSeatAvailability() {
        return seatAvailability;
    }

    public void setSeatAvailability(List<SeatAvailabilityNew> seatAvailability) {
        this.seatAvailability = seatAvailability;
    }

    public BusData getBusData() {
        return busData;
    }

    public void setBusData(BusData busData) {
        this.busData = busData;
    }

    public boolean isToMakeBusCall() {
        return toMakeBusCall;
    }

    public void setToMakeBusCall(boolean toMakeBusCall) {
        this.toMakeBusCall = toMakeBusCall;
    }

    public int getSLMax() {
        return SLMax;
    }

    public void setSLMax(int SLMax) {
        this.SLMax = SLMax;
    }

    public int getSLMin() {
        return SLMin;
    }

    public void setSLMin(int SLMin) {
        this.SLMin = SLMin;
    }

    public int getACMax() {
        return ACMax;
    }

    public void setACMax(int ACMax) {
        this.ACMax = ACMax;
    }

    public int getACMin() {
        return ACMin;
    }

    public void setACMin(int ACMin) {
        this.ACMin = ACMin;
    }

    public String getTrainNum() {
        return trainNum;
    }

    public void setTrainNum(String trainNum) {
        this.trainNum = trainNum;
    }

    public String getFromStationCode() {
        return fromStationCode;
    }

    public void setFromStationCode(String fromStationCode) {
        this.fromStationCode = fromStationCode;
    }

    public String getToStationCode() {
        return toStationCode;
    }

    public void setToStationCode(String toStationCode) {
        this.toStationCode = toStationCode;
    }

    public String getBoardingDate() {
        return boardingDate;
    }

    public void setBoardingDate(String boardingDate) {
        this.boardingDate = boardingDate;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getTrain_Name() {
        return train_Name;
    }

    public void setTrain_Name(String train_Name) {
        this.train_Name = train_Name;
    }

    public boolean isPrimary_match() {
        return primary_match;
    }

    public void setPrimary_match(boolean primary_match) {
        this.primary_match = primary_match;
    }

    public String getPri_msg() {
        return pri_msg;
    }

    public void setPri_msg(String pri_msg) {
        this.pri_msg = pri_msg;
    }

    /**
     * Separate from success and error: setting one leaves the others as they were, so a 0 here
     * says nothing about whether the result succeeded.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isTicketServiceOn() {
        return ticketServiceOn;
    }

    public void setTicketServiceOn(boolean ticketServiceOn) {
        this.ticketServiceOn = ticketServiceOn;
    }

    public String getServiceTimeMsg() {
        return serviceTimeMsg;
    }

    public void setServiceTimeMsg(String serviceTimeMsg) {
        this.serviceTimeMsg = serviceTimeMsg;
    }

    /**
     * Declared partway down the class, like the fields after it. Each starts as null or false
     * until its setter is called.
     */
    private Offers offers;
    private boolean showTatkalBtn;

    private PriceComparisonEntity priceComparisonEntity;

    public PriceComparisonEntity getPriceComparisonEntity() {
        return priceComparisonEntity;
    }

    public void setPriceComparisonEntity(PriceComparisonEntity priceComparisonEntity) {
        this.priceComparisonEntity = priceComparisonEntity;
    }


    public String getTicketingToken() {
        return ticketingToken;
    }

    public void setTicketingToken(String ticketingToken) {
        this.ticketingToken = ticketingToken;
    }

    public Offers getOffers() {
        return offers;
    }

    public void setOffers(Offers offers) {
        this.offers = offers;
    }

    public boolean isShowTatkalBtn() {
        return showTatkalBtn;
    }

    public void setShowTatkalBtn(boolean showTatkalBtn) {
        this.showTatkalBtn = showTatkalBtn;
    }

    private SACrossPromotionEntity saCrossPromotionEntity;

    public SACrossPromotionEntity getSaCrossPromotionEntity() {
        return saCrossPromotionEntity;
    }

    public void setSaCrossPromotionEntity(SACrossPromotionEntity saCrossPromotionEntity) {
        this.saCrossPromotionEntity = saCrossPromotionEntity;
    }

    private SAUrgencyEntity saUrgencyEntity;

    public SAUrgencyEntity getSaUrgencyEntity() {
        return saUrgencyEntity;
    }

    public void setSaUrgencyEntity(SAUrgencyEntity saUrgencyEntity) {
        this.saUrgencyEntity = saUrgencyEntity;
    }

    /**
     * Starts false, and nothing in this class changes it except setCrossPromotionCallCompleted.
     */
    public boolean isCrossPromotionCallCompleted() {
        return isCrossPromotionCallCompleted;
    }

    public void setCrossPromotionCallCompleted(boolean crossPromotionCallCompleted) {
        isCrossPromotionCallCompleted = crossPromotionCallCompleted;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    public String getLastUpdatedAtText() {
        return lastUpdatedAtText;
    }

    public void setLastUpdatedAtText(String lastUpdatedAtText) {
        this.lastUpdatedAtText = lastUpdatedAtText;
    }

    public boolean isCp_api() {
        return cp_api;
    }

    public void setCp_api(boolean cp_api) {
        this.cp_api = cp_api;
    }
}
