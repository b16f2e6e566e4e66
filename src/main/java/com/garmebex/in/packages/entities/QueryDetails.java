/*
 * Collects a package query that the app fills through setters and Gson writes to JSON; only src
 * and form can be read back. Form 1 carries the contact fields, and form 2 reuses the query id
 * given for form 1 together with the questionnaire's answers.
 */
package com.garmebex.in.packages.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A query about a package, sent in two forms: form 1 with the contact details (it gets the query
 * its id), form 2 with the questionnaire's answers for that query.
 */
public class QueryDetails implements Serializable {
    @SerializedName("src")
    private String src;
    @SerializedName("form")
    private int form;
    /**
     * Stays 0 until set, so a form 2 query needs the id returned for its form 1 query.
     */
    @SerializedName("query_id")
    private int queryId;
    /**
     * The boxed Integer and Boolean fields stay null until set, and Gson by default leaves null
     * fields out of the JSON, so an unset package, event or yes/no answer isn't sent at all; the
     * int and boolean fields are always sent, as 0 or false when unset.
     */
    @SerializedName("package_id")
    private Integer packageId;
    @SerializedName("event_id")
    private Integer eventId;
    @SerializedName("is_default_package")
    private boolean defaultPackage;
    @SerializedName("name")
    private String name;
    @SerializedName("mobile_number")
    private String mobileNumber;
    @SerializedName("email")
    private String email;
    @SerializedName("starting_place")
    private String startingPlace;
    @SerializedName("comments")
    private String comments;
    @SerializedName("will_book")
    private String willBook;
    /**
     * Kept as the string given; its format isn't checked here.
     */
    @SerializedName("departure_date")
    private String departureDate;
    @SerializedName("male")
    private int male;
    @SerializedName("female")
    private int female;
    @SerializedName("children")
    private int children;
    @SerializedName("cab_for_local_sightseeing")
    private Boolean cabForLocalSightseeing;
    @SerializedName("exploring_destination")
    private Boolean exploringDestination;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public int getForm() {
        return form;
    }

    public void setForm(int form) {
        this.form = form;
    }

    public void setQueryId(int queryId) {
        this.queryId = queryId;
    }

    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public void setDefaultPackage(boolean defaultPackage) {
        this.defaultPackage = defaultPackage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setStartingPlace(String startingPlace) {
        this.startingPlace = startingPlace;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setWillBook(String willBook) {
        this.willBook = willBook;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setMale(int male) {
        this.male = male;
    }

    public void setFemale(int female) {
        this.female = female;
    }

    public void setChildren(int children) {
        this.children = children;
    }

    /**
     * Takes a primitive boolean and boxes it, so once set the field can't be null again and is
     * always sent.
     */
    public void setCabForLocalSightseeing(boolean cabForLocalSightseeing) {
        this.cabForLocalSightseeing = cabForLocalSightseeing;
    }

    public void setExploringDestination(boolean exploringDestination) {
        this.exploringDestination = exploringDestination;
    }
}
