/*
 * Holds a message board reply: a success flag, a message count, the manager's name and ids, the
 * user name, callback and display texts, and the list of MessageBoard entries under the message
 * key. Gson fills each field from its @SerializedName key, and the class does no work beyond
 * getters and setters. Any link between fields is whatever the JSON sent.
 */
package com.garmebex.in.packages.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PackageMsgBoardEntity implements Serializable {
    @SerializedName("success")
    @Expose
    private boolean success;
    /**
     * messageCount is kept apart from the message list and is not derived from it; a reply with
     * message_count 3 and two list entries gives 3 here and 2 from getMessage().size().
     */
    @SerializedName("message_count")
    @Expose
    private int messageCount;
    @SerializedName("manager_name")
    @Expose
    private String managerName;
    @SerializedName("manager_id")
    @Expose
    private int managerId;
    @SerializedName("user_manager_id")
    @Expose
    private int userManagerId;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("request_callback_text")
    @Expose
    private String requestCallbackText;
    /**
     * When manager_assigned is absent it reads as false, and managerId and userManagerId read as
     * 0, the values Java gives to unset primitives.
     */
    @SerializedName("manager_assigned")
    @Expose
    private boolean managerAssigned;
    @SerializedName("text")
    @Expose
    private String text;
    /**
     * Because this is declared as ArrayList rather than List, Gson builds an ArrayList directly.
     * It stays null until it is set or a message key is present.
     */
    @SerializedName("message")
    @Expose
    private ArrayList<MessageBoard> message = null;

    public String getRequestCallbackText() {
        return requestCallbackText;
    }

    public void setRequestCallbackText(String requestCallbackText) {
        this.requestCallbackText = requestCallbackText;
    }

    public int getUserManagerId() {
        return userManagerId;
    }

    public void setUserManagerId(int userManagerId) {
        this.userManagerId = userManagerId;
    }

    public boolean isManagerAssigned() {
        return managerAssigned;
    }

    public void setManagerAssigned(boolean managerAssigned) {
        this.managerAssigned = managerAssigned;
    }

    public int getManagerId() {
        return managerId;
    }

    public void setManagerId(int managerId) {
        this.managerId = managerId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public ArrayList<MessageBoard> getMessage() {
        return message;
    }

    public void setMessage(ArrayList<MessageBoard> message) {
        this.message = message;
    }

}
