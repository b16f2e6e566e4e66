/*
 * Pairs a sub-category id with its name; AddStationList holds one, and both fields are public
 * besides their accessors.
 */
package com.garmebex.in.entities;

public class AddSubCatagories 
{
	public int SubCatId;
	public String AddSubCatName;
	
	public int getSubCatId() {
		return SubCatId;
	}
	public void setSubCatId(int subCatId) {
		SubCatId = subCatId;
	}
	public String getAddSubCatName() {
		return AddSubCatName;
	}
	public void setAddSubCatName(String addSubCatName) {
		AddSubCatName = addSubCatName;
	}
}
