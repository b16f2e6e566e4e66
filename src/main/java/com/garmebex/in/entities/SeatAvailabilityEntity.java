/*
 * Aggregates one seat-availability result: from and to station codes, train number and name,
 * boarding date, quota, primary and secondary class names with match flags and messages, per-date
 * SeatAvailability rows, an optional confirmation-probability object and bus data. success, error
 * and errorCode sit beside that data, and nothing here ties them together, so setting success to
 * false does not clear the rows. All state lives in plain mutable fields; nothing is derived or
 * validated.
 */
package com.garmebex.in.entities;

import com.garmebex.in.pnr.entities.SeatConfProbabilityEntity;
import com.garmebex.in.retrofitentities.d.BusData;
import java.io.Serializable;
import java.util.List;

public class SeatAvailabilityEntity implements Serializable {

	/**
	 * The AC and SL min/max values are ints that default to 0, and nothing here enforces min ≤
	 * max.
	 */
	private int ACMax;
	private int ACMin;
	private String boardingDate;
	/**
	 * busData has a getter but no setter, so it is null on a new instance and only deserialization
	 * or reflection fills it.
	 */
	private BusData busData;
	/**
	 * error is null until set, and errorCode is a separate int that defaults to 0, so a zero code
	 * alone does not show that the result succeeded.
	 */
	private String error;
	private int errorCode;
	private String fromStationCode;
	private String pri_msg;
	private String primary_class;
	/**
	 * primary_match and secondary_match default to false and pair with primary_class/pri_msg and
	 * secondary_class/sec_msg respectively.
	 */
	private boolean primary_match;
	private String quota;
	private int SLMax;
	private int SLMin;
	/**
	 * The setter keeps the caller's list reference without copying and the getter hands out that
	 * same list, so an edit on either side shows up in this entity; the list is null until set.
	 */
	private List<SeatAvailability> seatAvailability;
	/**
	 * Null until setSeatConfProbabilityEntity is called; the getter never creates one.
	 */
	private SeatConfProbabilityEntity seatConfProbabilityEntity;
	private String sec_msg;
	private String secondary_class;
	private boolean secondary_match;
	private boolean success;
	private boolean toMakeBusCall;
	private String toStationCode;
	private String trainNum;
	private String train_Name;

	public void setACMax(int ACMax) {
		this.ACMax = ACMax;
	}

	public void setACMin(int ACMin) {
		this.ACMin = ACMin;
	}

	public String getBoardingDate() {
		return boardingDate;
	}

	public void setBoardingDate(String boardingDate) {
		this.boardingDate = boardingDate;
	}

	public BusData getBusData() {
		return busData;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getFromStationCode() {
		return fromStationCode;
	}

	public void setFromStationCode(String fromStationCode) {
		this.fromStationCode = fromStationCode;
	}

	public void setPri_msg(String pri_msg) {
		this.pri_msg = pri_msg;
	}

	public String getPrimary_class() {
		return primary_class;
	}

	public void setPrimary_class(String primary_class) {
		this.primary_class = primary_class;
	}

	public boolean isPrimary_match() {
		return primary_match;
	}

	public void setPrimary_match(boolean primary_match) {
		this.primary_match = primary_match;
	}

	public String getQuota() {
		return quota;
	}

	public void setQuota(String quota) {
		this.quota = quota;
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

	public List<SeatAvailability> getSeatAvailability() {
		return seatAvailability;
	}

	public void setSeatAvailability(List<SeatAvailability> seatAvailability) {
		this.seatAvailability = seatAvailability;
	}

	public SeatConfProbabilityEntity getSeatConfProbabilityEntity() {
		return seatConfProbabilityEntity;
	}

	public String getSec_msg() {
		return sec_msg;
	}

	public void setSec_msg(String sec_msg) {
		this.sec_msg = sec_msg;
	}

	public String getSecondary_class() {
		return secondary_class;
	}

	public void setSecondary_class(String secondary_class) {
		this.secondary_class = secondary_class;
	}

	public boolean isSecondary_match() {
		return secondary_match;
	}

	public void setSecondary_match(boolean secondary_match) {
		this.secondary_match = secondary_match;
	}

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setToMakeBusCall(boolean toMakeBusCall) {
		this.toMakeBusCall = toMakeBusCall;
	}

	public String getToStationCode() {
		return toStationCode;
	}

	public void setToStationCode(String toStationCode) {
		this.toStationCode = toStationCode;
	}

	public String getTrainNum() {
		return trainNum;
	}

	public void setTrainNum(String trainNum) {
		this.trainNum = trainNum;
	}

	public String getTrain_Name() {
		return train_Name;
	}

	public void setTrain_Name(String train_Name) {
		this.train_Name = train_Name;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setSeatConfProbabilityEntity(SeatConfProbabilityEntity seatConfProbabilityEntity) {
		this.seatConfProbabilityEntity = seatConfProbabilityEntity;
	}
}
