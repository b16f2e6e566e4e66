/*
 * Category record: public int id, minimum order and minimum order time, plus price and city kept
 * as private strings with accessors.
 */
package com.garmebex.in.entities;

public class CatagoryData 
{

	public int CatId;
      /**
       * Price is a string, so any arithmetic on it needs parsing by the caller.
       */
      private String Price;
     private String City;
	public int MinOrder;
	public int MinOrderTime;
	
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public int getCatId() {
		return CatId;
	}
	public void setCatId(int catId) {
		CatId = catId;
	}
	
	public int getMinOrder() {
		return MinOrder;
	}
	public void setMinOrder(int minOrder) {
		MinOrder = minOrder;
	}
	public int getMinOrderTime() {
		return MinOrderTime;
	}
	public void setMinOrderTime(int minOrderTime) {
		MinOrderTime = minOrderTime;
	}

	
}
