/*
 * Describes a sanctum by its image URL, name, count, station code, station name and city name,
 * with a getter and setter for each field; no method derives or checks a value.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class TempleEntity implements Serializable {
    public String getSanctum_Image_Url() {
        return Sanctum_Image_Url;
    }

    /**
     * The setters assign without this because each parameter name differs from its field only in
     * case, which is enough to avoid shadowing.
     */
    public void setSanctum_Image_Url(String sanctum_Image_Url) {
        Sanctum_Image_Url = sanctum_Image_Url;
    }

    private String Sanctum_Image_Url;

    public String getSanctum_Name() {
        return Sanctum_Name;
    }

    public void setSanctum_Name(String sanctum_Name) {
        Sanctum_Name = sanctum_Name;
    }

    private String Sanctum_Name;

    public int getSanctum_Count() {
        return Sanctum_Count;
    }

    public void setSanctum_Count(int sanctum_Count) {
        this.Sanctum_Count = sanctum_Count;
    }

    /**
     * Sanctum_Count has package access, unlike the private fields, so classes in
     * com.garmebex.in.entities can set it without the setter; as an int it reads 0 when unset.
     */
    int Sanctum_Count;

    public String getSanctum_Station_Code() {
        return Sanctum_Station_Code;
    }

    public void setSanctum_Station_Code(String sanctum_Station_Code) {
        Sanctum_Station_Code = sanctum_Station_Code;
    }

    private String Sanctum_Station_Code;

    public String getSanctum_Station_Name() {
        return Sanctum_Station_Name;
    }

    public void setSanctum_Station_Name(String sanctum_Station_Name) {
        Sanctum_Station_Name = sanctum_Station_Name;
    }

    private String Sanctum_Station_Name;

    public String getSanctum_City_Name() {
        return Sanctum_City_Name;
    }

    public void setSanctum_City_Name(String sanctum_City_Name) {
        Sanctum_City_Name = sanctum_City_Name;
    }

    private String Sanctum_City_Name;
}
