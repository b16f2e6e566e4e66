/*
 * Packages shared content with an app id, recipient members and a group id; type is derived from
 * the content, not set directly.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.IShareContent;

import java.io.Serializable;
import java.util.List;

public class ShareModel implements Serializable {

    private String appId;
    private IShareContent data;
    private List<GroupMember> end_user;
    private int type;
    private int groupId;


    public void setgroupId(int groupId){
        this.groupId = groupId;
    }

    public int getgroupId(){
        return this.groupId;
    }

    public int getType(){
        return this.type;
    }

    public void setEnduser(List<GroupMember> endUser){
        this.end_user = endUser;
    }

    public List<GroupMember> getEnduser(){
        return this.end_user;
    }

    /**
     * Also sets type to the ordinal of the content's share type, so the enum's third constant
     * gives 2; a null argument throws NullPointerException, and getType returns 0 until this runs.
     */
    public void setShareData(IShareContent data){
        this.data = data;
        type = data.getShareType().ordinal();
    }

    public IShareContent getShareData(){
        return this.data;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
