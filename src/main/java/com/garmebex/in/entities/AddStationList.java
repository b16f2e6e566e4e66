/*
 * Data holder for one listing entry. It nests a delivery service, a sub-category, a category
 * record and an AddSpeciality object beside its title, text, image URL, type string and rating.
 * The fields are public yet also wrapped in getters and setters, so callers may reach them either
 * way.
 */
package com.garmebex.in.entities;

public class AddStationList
{
	/**
	 * Boxed Boolean starting true, so a new entry counts as selected until setSelected is called;
	 * setSelected(null) makes getSelected return null.
	 */
	private Boolean selected = true;
	public int vendorId;
	/**
	 * The nested objects start null and nothing here creates them, so callers must set them before
	 * reading their fields.
	 */
	public AddDeliveryServices addDeliveryServices;
	public AddSubCatagories addSubCatagories;
	public AddSpeciality addSpeciality;
	public CatagoryData catagoryData;
	public String AddTitle;
	public String ImageURL;
	public String Type;
	public String AddText;
	/**
	 * Defaults to 0.0 when never set.
	 */
	public double rating;
	
	public double getRating() {
		return rating;
	}
	public void setRating(double rating) {
		this.rating = rating;
	}
	public Boolean getSelected() {
		return selected;
	}
	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
	public int getVendorId() {
		return vendorId;
	}
	public void setVendorId(int vendorId) {
		this.vendorId = vendorId;
	}
	public AddDeliveryServices getAddDeliveryServices() {
		return addDeliveryServices;
	}
	public void setAddDeliveryServices(AddDeliveryServices addDeliveryServices) {
		this.addDeliveryServices = addDeliveryServices;
	}
	public AddSubCatagories getAddSubCatagories() {
		return addSubCatagories;
	}
	public void setAddSubCatagories(AddSubCatagories addSubCatagories) {
		this.addSubCatagories = addSubCatagories;
	}
	public AddSpeciality getAddSpeciality() {
		return addSpeciality;
	}
	public void setAddSpeciality(AddSpeciality addSpeciality) {
		this.addSpeciality = addSpeciality;
	}
	public CatagoryData getCatagoryData() {
		return catagoryData;
	}
	public void setCatagoryData(CatagoryData catagoryData) {
		this.catagoryData = catagoryData;
	}
	public String getImageURL() {
		return ImageURL;
	}
	public void setImageURL(String imageURL) {
		ImageURL = imageURL;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getAddTitle() {
		return AddTitle;
	}
	public void setAddTitle(String addTitle) {
		AddTitle = addTitle;
	}
	public String getAddText() {
		return AddText;
	}
	public void setAddText(String addText) {
		AddText = addText;
	}
	
}
