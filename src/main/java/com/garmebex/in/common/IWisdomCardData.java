package com.garmebex.in.common;

public interface IWisdomCardData {
	/**
	 * this function returns the Type of the wisdom card data
	 * 
	 * @return WisdomCardType
	 */
	public CommonKeyUtility.WisdomCardType getWisdomCardType();
}
