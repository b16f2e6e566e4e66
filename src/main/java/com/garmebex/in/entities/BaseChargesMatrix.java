/*
 * Holds one distance band of base fares: the class fares that apply between fromKm and toKm for a
 * train type. The bounds and fare list can be read back; the train type has only a setter.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class BaseChargesMatrix implements Serializable {

	private List<ClassFare> classFareList;
	private double fromKm;
	private double toKm;
	private String trainType;

	public void setClassFareList(List<ClassFare> classFareList) {
		this.classFareList = classFareList;
	}

	public void setFromKm(double fromKm) {
		this.fromKm = fromKm;
	}

	public void setToKm(double toKm) {
		this.toKm = toKm;
	}

	public void setTrainType(String trainType) {
		this.trainType = trainType;
	}

	public List<ClassFare> getClassFareList() {
		return classFareList;
	}

	public double getFromKm() {
		return fromKm;
	}

	public double getToKm() {
		return toKm;
	}
}
