package com.garmebex.in.common;

/**
 * This Interface is used as a wrapper class for the Several types of home card
 * data
 * 
 * 
 */
public interface IHomeCardData {
	/**
	 * this function return the HomecardType
	 * 
	 * @See HomeCardType enum
	 */
	public CommonKeyUtility.HomeCardType getHomeCardType();
}
