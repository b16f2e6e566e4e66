package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The fares of one class from a boarding station: each list holds, at a station's place in the
 * route, the part of the fare to that station (0 where no fare applies).
 */
public class FareEntity implements Serializable {

	private List<Double> fare = new ArrayList<Double>();
	private List<Double> base_fare = new ArrayList<Double>();
	private List<Integer> service_tax = new ArrayList<Integer>();
	private List<Double> discount_list = new ArrayList<Double>();
	private List<AdditionalChargesEntity> additionalChargesEntityList = new ArrayList<AdditionalChargesEntity>();
	private List<CateringChargeEntity> cateringChargeEntityList = new ArrayList<CateringChargeEntity>();

	public List<Double> getFare() {
		return fare;
	}

	public List<Double> getBase_fare() {
		return base_fare;
	}

	public List<Integer> getService_tax() {
		return service_tax;
	}

	public List<Double> getDiscount_list() {
		return discount_list;
	}

	public List<AdditionalChargesEntity> getAdditionalChargesEntityList() {
		return additionalChargesEntityList;
	}

	public List<CateringChargeEntity> getCateringChargeEntityList() {
		return cateringChargeEntityList;
	}

	/** The reservation and superfast charges to one station. */
	public static class AdditionalChargesEntity implements Serializable {

		private int reservation_charge;
		private int superfast_charge;

		public AdditionalChargesEntity(int reservation_charge, int superfast_charge) {
			this.reservation_charge = reservation_charge;
			this.superfast_charge = superfast_charge;
		}

		public int getReservation_charge() {
			return reservation_charge;
		}

		public int getSuperfast_charge() {
			return superfast_charge;
		}
	}

	/** The meals served on the way to one station, by meal, and their total. */
	public static class CateringChargeEntity implements Serializable {

		private int total_m_tea_charge;
		private int total_breakfast_charge;
		private int total_lunch_charge;
		private int total_e_tea_charge;
		private int total_dinner_charge;

		/** Adds a meal's charge under its meal type (MORNING_TEA, BREAKFAST, LUNCH, EVENING_TEA, DINNER). */
		public void add(String mealType, int charge) {
			if ("MORNING_TEA".equals(mealType)) {
				total_m_tea_charge += charge;
			} else if ("BREAKFAST".equals(mealType)) {
				total_breakfast_charge += charge;
			} else if ("LUNCH".equals(mealType)) {
				total_lunch_charge += charge;
			} else if ("EVENING_TEA".equals(mealType)) {
				total_e_tea_charge += charge;
			} else if ("DINNER".equals(mealType)) {
				total_dinner_charge += charge;
			}
		}

		public int getTotal_catering_charge() {
			return total_m_tea_charge + total_breakfast_charge + total_lunch_charge + total_e_tea_charge + total_dinner_charge;
		}

		public int getTotal_m_tea_charge() {
			return total_m_tea_charge;
		}

		public int getTotal_breakfast_charge() {
			return total_breakfast_charge;
		}

		public int getTotal_lunch_charge() {
			return total_lunch_charge;
		}

		public int getTotal_e_tea_charge() {
			return total_e_tea_charge;
		}

		public int getTotal_dinner_charge() {
			return total_dinner_charge;
		}
	}
}
