/*
 * Serializable user group implementing IGroup. It holds a name, a numeric id, a description, a
 * creation date, an app id, a phone number, a name, and two GroupMember lists for current and
 * pending members. getGroupType always reports USER_GROUP.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IGroup;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Group implements IGroup, Serializable
{

	private String groupName;

    /**
     * Set and read through setPhoneNumber and getPhoneNumber rather than accessors named after the
     * field.
     */
    private String myPhoneNumber;

    private String name;

	private int groupId;

	private String groupDesc;

	private Date date;

	private String appId;

	/**
	 * The list setters store the given reference as is, so later changes to the caller's list show
	 * up here.
	 */
	private List<GroupMember> memberList;

	private List<GroupMember> pendinglist;

	@Override
	public void setGroupName(String value)
	{
		this.groupName = value;
	}

	@Override
	public String getGroupName()
	{

		return groupName;
	}

	public void setPhoneNumber(String value)
	{
        this.myPhoneNumber = value;
    }

    public void setName(String value)
    {
        this.name = value;
    }
    public String getPhoneNumber()
    {
        return myPhoneNumber;
    }

	@Override
	public void setGroupId(int value)
	{
		this.groupId = value;
	}

	@Override
	public int getGroupId()
	{

		return groupId;
	}

	public void setGroupDesc(String value)
	{
		groupDesc = value;
	}

	public String getGroupDesc()
	{
		return groupDesc;
	}

	/**
	 * Stores the Date object itself, so changing it elsewhere changes the group's date.
	 */
	public void setGroupDate(Date gDate)
	{
		date = gDate;
	}

	public Date getGroupDate()
	{
		return date;
	}

	public void setMemberList(List<GroupMember> memList)
	{
		memberList = memList;
	}

	public List<GroupMember> getMemberList()
	{
		return memberList;
	}

	public void setPendinglist(List<GroupMember> memList)
	{
		pendinglist = memList;
	}

	public List<GroupMember> getPendinglist()
	{
		return pendinglist;
	}

	@Override
	public CommonKeyUtility.GroupType getGroupType()
	{
		return CommonKeyUtility.GroupType.USER_GROUP;
	}

	public String getAppId()
	{
		return appId;
	}

	public void setAppId(String appId)
	{
		this.appId = appId;
	}
}
