package com.garmebex.in.common;

public interface IShareContent {

	/**
	 * this function is used to enlist the sharing content of each type
	 * 
	 * @return ShareType
	 */
	public CommonKeyUtility.ShareType getShareType();

}
