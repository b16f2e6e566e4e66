/*
 * Models one package as it appears in the listing and favourite replies and in nested secondary
 * results. It combines traveller counts, prices, text, image URLs, tag lists and event and
 * bulletin flags, all bound by Gson from the keys in @SerializedName. Fields are declared in two
 * groups with some accessors between them, but Gson and Java serialization go by fields, so their
 * order in the file has no effect. A package may hold further PackagesList objects in
 * seconderyPackages, so a parsed instance can be a tree, and serializing it writes the nested
 * packages too.
 */
package com.garmebex.in.packages.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PackagesList implements Serializable
{

    /**
     * children, female and male are primitive ints that stay 0 when absent. travelers is a
     * separate field and is not computed from them, so 1 male, 1 female and 2 children do not set
     * travelers to 4.
     */
    @SerializedName("children")
    @Expose
    private int children;
    /**
     * created_at, dateStart and dateEnd are raw strings. The last two use camelCase JSON keys
     * while most keys here are snake_case, so renaming those keys to match would stop Gson from
     * reading the values.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("dateEnd")
    @Expose
    private String dateEnd;
    @SerializedName("dateStart")
    @Expose
    private String dateStart;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * estimatedCost, startingPrice and packageSaving are boxed Integers, so each stays null when
     * its key is missing or null.
     */
    @SerializedName("estimatedCost")
    @Expose
    private Integer estimatedCost;
    @SerializedName("female")
    @Expose
    private int female;
    @SerializedName("help_text")
    @Expose
    private String helpText;
    @SerializedName("sub_help_text")
    @Expose
    private String subHelpText;
    /**
     * This is a boxed Integer, so getId can return null for an entry without an id. Comparing two
     * ids with == compares references, so use equals once values fall outside the small cached
     * Integer range.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("male")
    @Expose
    private int male;
    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("package_duration")
    @Expose
    private String packageDuration;
    @SerializedName("starting_place")
    @Expose
    private String startingPlace;
    @SerializedName("starting_price")
    @Expose
    private Integer startingPrice;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("travelers")
    @Expose
    private int travelers;
    @SerializedName("user_name")
    @Expose
    private String userName;

    @SerializedName("package_saving")
    @Expose
    private Integer packageSaving;

    public Integer getPackageSaving() {
        return packageSaving;
    }

    public void setPackageSaving(Integer packageSaving) {
        this.packageSaving = packageSaving;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public int getChildren() {
        return children;
    }

    public void setChildren(int children) {
        this.children = children;
    }

    public int getFemale() {
        return female;
    }

    public void setFemale(int female) {
        this.female = female;
    }

    public int getMale() {
        return male;
    }

    public void setMale(int male) {
        this.male = male;
    }

    /**
     * This overload of setStartingPrice takes an Integer. A call with an int argument picks the
     * int version further down, and a call with an Integer picks this one; both store into the
     * same field.
     */
    public void setStartingPrice(Integer startingPrice) {
        this.startingPrice = startingPrice;
    }

    /**
     * The userId accessors sit above the field's declaration. Java lets methods use a field
     * declared later in the class, so this behaves as if the field were declared first.
     */
    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("travefy_id")
    @Expose
    private Integer travefyId;

    @SerializedName("details_url")
    @Expose
    private String detailsUrl;

    /**
     * Holds nested PackagesList objects of the same type, so Gson recurses into each entry. The
     * list is null, not empty, when the key is missing or null.
     */
    @SerializedName("secondery_packages")
    @Expose
    private List<PackagesList> seconderyPackages = null;

    @SerializedName("inclusions")
    @Expose
    private List<Inclusion> inclusions = null;

    /**
     * highlights, source_station, destination_station, train, type and city all deserialize as
     * lists of HighlightsTag, and each is null when its key is missing.
     */
    @SerializedName("highlights")
    @Expose
    private List<HighlightsTag> highlightsTag;

    /**
     * message_board is a single string here, unlike PackageMsgBoardEntity, which binds its message
     * key to a list. The field keeps the JSON spelling, and its accessors are getMessage_board and
     * setMessage_board.
     */
    @SerializedName("message_board")
    @Expose
    private String message_board;

    /**
     * This is bound to the city_name key although the field is named stationCodesList. The JSON
     * value must be an array of strings; a single string there makes Gson throw
     * JsonSyntaxException.
     */
    @SerializedName("city_name")
    @Expose
    private List<String> stationCodesList;

    /**
     * ry_bulletin is a primitive boolean that reads false when absent. ryBulletinTitle is held
     * separately and is not cleared or checked against it.
     */
    @SerializedName("ry_bulletin")
    @Expose
    private boolean ryBulletin;

    @SerializedName("user_origin")
    @Expose
    private String userOrigin;

    @SerializedName("source_station")
    @Expose
    private List<HighlightsTag> sourceStation;

    @SerializedName("destination_station")
    @Expose
    private List<HighlightsTag> destinationStation;

    @SerializedName("train")
    @Expose
    private List<HighlightsTag> train;

    @SerializedName("type")
    @Expose
    private List<HighlightsTag> type;

    @SerializedName("city")
    @Expose
    private List<HighlightsTag> city;

    @SerializedName("ry_bulletin_title")
    @Expose
    private String ryBulletinTitle;

    @SerializedName("others_booked_subtitle")
    @Expose
    private String othersBookedSubtitle;
    @SerializedName("others_booked_title")
    @Expose
    private String othersBookedTitle;

    /**
     * Gson binds is_event_available to this field directly, and isEventAvailable and
     * setEventAvailable are its accessors. The field reads false when the key is absent, while
     * eventTitle and eventDescription are read independently of it.
     */
    @SerializedName("is_event_available")
    @Expose
    private boolean isEventAvailable;

    @SerializedName("event_title")
    @Expose
    private String eventTitle;

    @SerializedName("event_description")
    @Expose
    private String eventDescription;

    /**
     * The initializer runs because Gson calls the class's no-argument constructor, so a missing
     * special_package key leaves false. That value matches the boolean default anyway.
     */
    @SerializedName("special_package")
    @Expose
    private boolean specialPackage = false;

    @SerializedName("special_detail_url")
    @Expose
    private String specialDetailUrl;

    /**
     * Image URLs for hdpi, xhdpi and xxhdpi screens
     */
    @SerializedName("image_url_hdpi")
    @Expose
    private String imageUrlHdpi;

    /**
     * Each density has its own field and key, and nothing here falls back to image_url or another
     * density. A missing image_url_xhdpi gives null from getImageUrlxHdpi even when the other
     * densities are set.
     */
    @SerializedName("image_url_xhdpi")
    @Expose
    private String imageUrlxHdpi;

    @SerializedName("image_url_xxhdpi")
    @Expose
    private String imageUrlxxHdpi;

    public String getImageUrlHdpi() {
        return imageUrlHdpi;
    }

    public void setImageUrlHdpi(String imageUrlHdpi) {
        this.imageUrlHdpi = imageUrlHdpi;
    }

    public String getImageUrlxHdpi() {
        return imageUrlxHdpi;
    }

    public void setImageUrlxHdpi(String imageUrlxHdpi) {
        this.imageUrlxHdpi = imageUrlxHdpi;
    }

    public String getImageUrlxxHdpi() {
        return imageUrlxxHdpi;
    }

    public void setImageUrlxxHdpi(String imageUrlxxHdpi) {
        this.imageUrlxxHdpi = imageUrlxxHdpi;
    }

    public String getSpecialDetailUrl() {
        return specialDetailUrl;
    }

    public void setSpecialDetailUrl(String specialDetailUrl) {
        this.specialDetailUrl = specialDetailUrl;
    }

    public boolean isSpecialPackage() {
        return specialPackage;
    }

    public void setSpecialPackage(boolean specialPackage) {
        this.specialPackage = specialPackage;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public boolean isEventAvailable() {
        return isEventAvailable;
    }

    public void setEventAvailable(boolean eventAvailable) {
        isEventAvailable = eventAvailable;
    }

    public String getRyBulletinTitle() {
        return ryBulletinTitle;
    }

    public void setRyBulletinTitle(String ryBulletinTitle) {
        this.ryBulletinTitle = ryBulletinTitle;
    }

    public String getOthersBookedTitle() {
        return othersBookedTitle;
    }

    public void setOthersBookedTitle(String othersBookedTitle) {
        this.othersBookedTitle = othersBookedTitle;
    }

    public String getOthersBookedSubtitle() {
        return othersBookedSubtitle;
    }

    public void setOthersBookedSubtitle(String othersBookedSubtitle) {
        this.othersBookedSubtitle = othersBookedSubtitle;
    }

    public List<HighlightsTag> getSourceStation() {
        return sourceStation;
    }

    public void setSourceStation(List<HighlightsTag> sourceStation) {
        this.sourceStation = sourceStation;
    }

    public List<HighlightsTag> getDestinationStation() {
        return destinationStation;
    }

    public void setDestinationStation(List<HighlightsTag> destinationStation) {
        this.destinationStation = destinationStation;
    }

    public List<HighlightsTag> getTrain() {
        return train;
    }

    public void setTrain(List<HighlightsTag> train) {
        this.train = train;
    }

    public List<HighlightsTag> getType() {
        return type;
    }

    public void setType(List<HighlightsTag> type) {
        this.type = type;
    }

    public List<HighlightsTag> getCity() {
        return city;
    }

    public void setCity(List<HighlightsTag> city) {
        this.city = city;
    }

    public String getUserOrigin() {
        return userOrigin;
    }

    public void setUserOrigin(String userOrigin) {
        this.userOrigin = userOrigin;
    }

    public List<String> getStationCodesList() {
        return stationCodesList;
    }

    public void setStationCodesList(List<String> stationCodesList) {
        this.stationCodesList = stationCodesList;
    }

    public boolean isRyBulletin() {
        return ryBulletin;
    }

    public void setRyBulletin(boolean ryBulletin) {
        this.ryBulletin = ryBulletin;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getMessage_board() {
        return message_board;
    }

    public void setMessage_board(String message_board) {
        this.message_board = message_board;
    }

    public List<HighlightsTag> getHighlightsTag() {
        return highlightsTag;
    }

    public void setHighlightsTag(List<HighlightsTag> highlightsTag) {
        this.highlightsTag = highlightsTag;
    }

    public List<PackagesList> getSeconderyPackages() {
        return seconderyPackages;
    }

    public void setSeconderyPackages(List<PackagesList> seconderyPackages) {
        this.seconderyPackages = seconderyPackages;
    }

    public String getSubHelpText() {
        return subHelpText;
    }

    public void setSubHelpText(String subHelpText) {
        this.subHelpText = subHelpText;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public int getTravelers() {
        return travelers;
    }

    public void setTravelers(int travelers) {
        this.travelers = travelers;
    }

    public Integer getEstimatedCost() {
        return estimatedCost;
    }

    public void setEstimatedCost(Integer estimatedCost) {
        this.estimatedCost = estimatedCost;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageDuration() {
        return packageDuration;
    }

    public void setPackageDuration(String packageDuration) {
        this.packageDuration = packageDuration;
    }

    public String getStartingPlace() {
        return startingPlace;
    }

    public void setStartingPlace(String startingPlace) {
        this.startingPlace = startingPlace;
    }

    /**
     * This unboxes the Integer field, so it throws NullPointerException when starting_price was
     * missing or null; make sure a value was parsed or set before calling it.
     */
    public int getStartingPrice() {
        return startingPrice;
    }

    /**
     * This int overload of the setter autoboxes the value into the same Integer field that the
     * Integer overload writes.
     */
    public void setStartingPrice(int startingPrice) {
        this.startingPrice = startingPrice;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Integer getTravefyId() {
        return travefyId;
    }

    public void setTravefyId(Integer travefyId) {
        this.travefyId = travefyId;
    }

    /**
     * Returns the list instance held by the field, so changes the caller makes to it are seen by
     * this object.
     */
    public List<Inclusion> getInclusions() {
        return inclusions;
    }

    public void setInclusions(List<Inclusion> inclusions) {
        this.inclusions = inclusions;
    }

}
