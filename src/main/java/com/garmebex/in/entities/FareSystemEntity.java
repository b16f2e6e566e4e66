/*
 * Gathers one train's fare data: route, coach and base charge matrices, catering, additional and
 * discount charge lists, the service tax percentage and the selected class and concession
 * positions. Each list is stored by reference as given and returned as is, except the discount
 * list, which its getter swaps for an empty list when null. The success flag defaults to false.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FareSystemEntity implements Serializable {

	/**
	 * Every list apart from discountChargesList is returned as stored, so a list that was never
	 * set comes back null and callers iterating it must check for null first.
	 */
	private List<AdditionalCharges> additionalCharges;
	private List<BaseChargesMatrix> baseChargesMatrixList;
	private List<CateringCharges> cateringChargesList;
	/**
	 * class_position and selected_position are plain ints that default to 0; nothing here checks
	 * them against the size of any list.
	 */
	private int class_position;
	private List<CoachMatrix> coachMatrixList;
	private int concession_type;
	private List<DiscountCharges> discountChargesList;
	/**
	 * extraDinnerCharge has a setter but no getter in this class.
	 */
	private int extraDinnerCharge;
	private int selected_position;
	private double serviceTaxPercentage;
	private boolean success;
	private List<TrainRoute> trainRouteList;

	public void setAdditionalCharges(List<AdditionalCharges> additionalCharges) {
		this.additionalCharges = additionalCharges;
	}

	public void setBaseChargesMatrixList(List<BaseChargesMatrix> baseChargesMatrixList) {
		this.baseChargesMatrixList = baseChargesMatrixList;
	}

	public void setCateringChargesList(List<CateringCharges> cateringChargesList) {
		this.cateringChargesList = cateringChargesList;
	}

	public int getClass_position() {
		return class_position;
	}

	public void setCoachMatrixList(List<CoachMatrix> coachMatrixList) {
		this.coachMatrixList = coachMatrixList;
	}

	public int getConcession_type() {
		return concession_type;
	}

	public void setDiscountChargesList(List<DiscountCharges> discountChargesList) {
		this.discountChargesList = discountChargesList;
	}

	public void setExtraDinnerCharge(int extraDinnerCharge) {
		this.extraDinnerCharge = extraDinnerCharge;
	}

	public int getSelected_position() {
		return selected_position;
	}

	public void setServiceTaxPercentage(double serviceTaxPercentage) {
		this.serviceTaxPercentage = serviceTaxPercentage;
	}

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public List<TrainRoute> getTrainRouteList() {
		return trainRouteList;
	}

	public void setTrainRouteList(List<TrainRoute> trainRouteList) {
		this.trainRouteList = trainRouteList;
	}

	public List<AdditionalCharges> getAdditionalCharges() {
		return additionalCharges;
	}

	public List<BaseChargesMatrix> getBaseChargesMatrixList() {
		return baseChargesMatrixList;
	}

	public List<CateringCharges> getCateringChargesList() {
		return cateringChargesList;
	}

	public List<CoachMatrix> getCoachMatrixList() {
		return coachMatrixList;
	}

	/** A train without concessions gives an empty list. */
	public List<DiscountCharges> getDiscountChargesList() {
		// A new empty ArrayList is built on every call while the field is null, and it is not
		// stored. Items added to that returned list are therefore lost, and two calls give two
		// different list objects. Once a list is set, the same stored list is returned each time.
		return discountChargesList != null ? discountChargesList : new ArrayList<DiscountCharges>();
	}

	public double getServiceTaxPercentage() {
		return serviceTaxPercentage;
	}

	public void setClass_position(int class_position) {
		this.class_position = class_position;
	}

	public void setConcession_type(int concession_type) {
		this.concession_type = concession_type;
	}

	public void setSelected_position(int selected_position) {
		this.selected_position = selected_position;
	}
}
