package com.garmebex.in.common;

public interface IPushAlerData {
	/**
	 * this function returns the Type of the Push alart data
	 */
	public CommonKeyUtility.PUSH_TYPE getPushType();
}
