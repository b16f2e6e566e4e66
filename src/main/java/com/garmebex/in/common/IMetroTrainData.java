package com.garmebex.in.common;

public interface IMetroTrainData {
	/**
	 * this function returns the Type of the metro train data
	 */
	public CommonKeyUtility.MetroTrainType getMetroTrainType();
}
