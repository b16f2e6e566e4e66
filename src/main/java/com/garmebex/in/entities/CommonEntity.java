/*
 * Serializable response holder. Gson maps the keys success, city, local_station_list and
 * metro_station_list onto a success flag and lists of City and Station. cityName and city_pos
 * carry no annotations and are reached through setCity/getCity and the city_pos accessors.
 */
package com.garmebex.in.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommonEntity implements Serializable {

	/**
	 * Boxed Boolean, so it stays null when the key is absent from the parsed JSON.
	 */
	@Expose
	@SerializedName("success")
	private Boolean success;

	@Expose
	@SerializedName("city")
	private List<City> cityList;

	@Expose
	@SerializedName("local_station_list")
	private List<Station> localStationsList;

	@Expose
	@SerializedName("metro_station_list")
	private List<Station> metroStationList;

	private String cityName;

	private int city_pos;

	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	public List<City> getCityList() {
		return cityList;
	}

	public void setCityList(List<City> cityList) {
		this.cityList = cityList;
	}

	public List<Station> getLocalStationsList() {
		return localStationsList;
	}

	public void setLocalStationsList(List<Station> localStationsList) {
		this.localStationsList = localStationsList;
	}

	public List<Station> getMetroStationList() {
		return metroStationList;
	}

	public void setMetroStationList(List<Station> metroStationList) {
		this.metroStationList = metroStationList;
	}

	/**
	 * Returns the cityName string, not the city list; getCityList returns the list.
	 */
	public String getCity() {
		return cityName;
	}

	public void setCity(String city) {
		this.cityName = city;
	}

	public int getCity_pos() {
		return city_pos;
	}

	public void setCity_pos(int city_pos) {
		this.city_pos = city_pos;
	}

	


}
