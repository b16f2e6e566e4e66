/*
 * Stores one recent search as home card data that is also Serializable: a search type code, a
 * train number and name, a start day, origin and destination codes and names, a date-time string,
 * a class and a quota.
 */
package com.garmebex.in.entities;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.IHomeCardData;

import java.io.Serializable;

public class RecentSearchCard implements IHomeCardData, Serializable {

    /**
     * Primitive int, so a card whose search type was never set reports 0.
     */
    private int Search_Type;

    private String Number;

    /**
     * Also a primitive int defaulting to 0, unlike the String fields, which stay null until set.
     */
    private int Start_Day;

    private String Train_Name;

    private String From_Station_Code;

    private String From_Station_Name;

    private String To_Station_Code;

    private String To_Station_Name;

    /**
     * Date and time are kept together as one unparsed string.
     */
    private String Date_Time;

    /**
     * Class and quota use lowerCamel names while the other fields use Capitalized_Underscore
     * names; all have plain accessors.
     */
    private String primaryClass;

    private String quota;

    public int getSearch_Type() {
        return Search_Type;
    }

    public void setSearch_Type(int search_Type) {
        Search_Type = search_Type;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public int getStart_Day() {
        return Start_Day;
    }

    public void setStart_Day(int start_Day) {
        Start_Day = start_Day;
    }

    public String getTrain_Name() {
        return Train_Name;
    }

    public void setTrain_Name(String train_Name) {
        Train_Name = train_Name;
    }

    public String getFrom_Station_Code() {
        return From_Station_Code;
    }

    public void setFrom_Station_Code(String from_Station_Code) {
        From_Station_Code = from_Station_Code;
    }

    public String getFrom_Station_Name() {
        return From_Station_Name;
    }

    public void setFrom_Station_Name(String from_Station_Name) {
        From_Station_Name = from_Station_Name;
    }

    public String getTo_Station_Code() {
        return To_Station_Code;
    }

    public void setTo_Station_Code(String to_Station_Code) {
        To_Station_Code = to_Station_Code;
    }

    public String getTo_Station_Name() {
        return To_Station_Name;
    }

    public void setTo_Station_Name(String to_Station_Name) {
        To_Station_Name = to_Station_Name;
    }

    public String getDate_Time() {
        return Date_Time;
    }

    public void setDate_Time(String date_Time) {
        Date_Time = date_Time;
    }

    /**
     * The type is constant regardless of field values, so every instance is reported as a recent
     * search card.
     */
    @Override
    public CommonKeyUtility.HomeCardType getHomeCardType() {
        return CommonKeyUtility.HomeCardType.RECENT_SEARCH_CARD;
    }

    public String getPrimaryClass() {
        return primaryClass;
    }

    public void setPrimaryClass(String primaryClass) {
        this.primaryClass = primaryClass;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }
}
