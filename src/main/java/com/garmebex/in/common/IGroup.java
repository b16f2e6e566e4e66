package com.garmebex.in.common;

/**
 * This Interface is used as a wrapper class for the Several types of group
 * 
 * 
 */
public interface IGroup {

	public String getGroupName();

	/**
	 * The setters let a parser fill in the id and name after construction.
	 */
	public int getGroupId();

	public void setGroupId(int id);

	public void setGroupName(String name);

	/**
	 * this function return the group type
	 * 
	 * @See CommonKeyUtility.GroupType enum
	 */
	public CommonKeyUtility.GroupType getGroupType();

}
