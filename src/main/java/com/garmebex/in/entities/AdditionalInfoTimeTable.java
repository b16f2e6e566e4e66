/*
 * Holds four yes/no facility flags for a timetable entry; only foodAvailable has a getter, while
 * the hospital, hotel and sanctum flags can be set but not read through this class.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class AdditionalInfoTimeTable implements Serializable {

	private boolean foodAvailable;
	private boolean hospital;
	private boolean hotelAvailable;
	private boolean sanctum;

	public boolean isFoodAvailable() {
		return foodAvailable;
	}

	public void setFoodAvailable(boolean foodAvailable) {
		this.foodAvailable = foodAvailable;
	}

	public void setHospital(boolean hospital) {
		this.hospital = hospital;
	}

	public void setHotelAvailable(boolean hotelAvailable) {
		this.hotelAvailable = hotelAvailable;
	}

	public void setSanctum(boolean sanctum) {
		this.sanctum = sanctum;
	}
}
