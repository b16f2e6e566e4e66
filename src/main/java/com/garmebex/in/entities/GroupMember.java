/*
 * Plain serializable holder for one group member: name, email, phone, user and group ids, an
 * integer status, creation and modification dates, and a selection flag. Each value is read and
 * written through its own getter and setter, with no checks or derived values.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.Date;

/**
 * Entity class for members in the group
 */
public class GroupMember implements Serializable {
    /**
     * The name and email fields start as empty strings, so their getters return "" rather than
     * null unless a setter is given null. The phone number and both dates start null, and the ints
     * start at 0.
     */
    private String firstName = "";
    private  String LastName = "";
    private String emailId = "";
    private String phone_number;
    private int user_id;
    private int groupId;
    private int status;
    private Date createdate;
    private Date modifiedDate;
    private boolean selected=false;

    public void setUserId(int user_id) {
        this.user_id = user_id;
    }

    public int getUserId() {
        return user_id;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setMemberPhoneNo(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getMemberPhoneNo() {
        return phone_number;
    }

    public void setMemberEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getMemberEmailId() {
        return emailId;
    }

    /**
     * Keeps the caller's Date object itself, so later changes to that object show through getDate.
     * The same holds for setModifiedDate.
     */
    public void setDate(Date createdate) {
        this.createdate = createdate;
    }

    public Date getDate() {
        return createdate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setMemberStatus(int status) {
        this.status = status;
    }

    public int getMemberStatus() {
        return status;
    }
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
