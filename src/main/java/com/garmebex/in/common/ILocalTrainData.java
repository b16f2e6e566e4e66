package com.garmebex.in.common;

public interface ILocalTrainData {
	/**
	 * this function returns the Type of the local train data
	 */
	public CommonKeyUtility.LocalTrainType getLocalTrainType();
}
