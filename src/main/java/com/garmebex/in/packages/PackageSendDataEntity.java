package com.garmebex.in.packages;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A package booking as the package's web page hands it to the app (GarmeBex.sendDataToServer):
 * the package, the traveller's contact, the start date and the travellers.
 */
public class PackageSendDataEntity implements Serializable {
    @SerializedName("package_id")
    private Integer packageId;
    @SerializedName("name")
    private String name;
    @SerializedName("mobile_number")
    private String mobileNumber;
    @SerializedName("email")
    private String email;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("male")
    private int male;
    @SerializedName("female")
    private int female;
    @SerializedName("children")
    private int children;
}
