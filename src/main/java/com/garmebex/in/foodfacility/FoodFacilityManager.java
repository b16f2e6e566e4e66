package com.garmebex.in.foodfacility;

/**
 * The state of the food order under way, shared by the screens of the meal flow. The screen or
 * card that starts the flow sets where it comes from (the flow: "trip_card", "pnr",
 * "live_status", "previous_search", "landing_screen", "Station_decouple", ...) and what it knows
 * of the trip (boarding date, station, delay); the station picker, the menu and the cart read it,
 * and the cart sends the flow with the order.
 */
public class FoodFacilityManager {

    private static FoodFacilityManager instance;

    private String flowType = "";
    private String sourceScreen;
    private String entryPoint;
    private String menuSource;
    private boolean virtualJourney;
    private boolean pnrFlow;
    private boolean bookingFlag;
    private boolean fromIncompleteCard;
    private boolean enabled = true;
    private boolean validationFailed;
    private String boardingDate;
    private String travelDate;
    private String deliveryDate;
    private String stationCode;
    private String firstStationCode;
    private String liveStatusDate;
    private int delayMinutes;
    private String arrivalTime;
    private String deepLink;
    private String packageDetailData;

    public static synchronized FoodFacilityManager getInstance() {
        if (instance == null) {
            instance = new FoodFacilityManager();
        }
        return instance;
    }

    /** The flow the order is tracked under from now on. */
    public void trackEvent(String flow) {
        setFlowType(flow);
    }

    public void setSource(String source) {
        setFlowType(source);
    }

    public void setFlow(String flow) {
        setFlowType(flow);
    }

    public String getFlow() {
        return getFlowType();
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType == null ? "" : flowType;
    }

    /** Never null: "" before any flow is set. */
    public String getFlowType() {
        return flowType;
    }

    public void setSourceScreen(String sourceScreen) {
        this.sourceScreen = sourceScreen;
    }


    public void setEntryPoint(String entryPoint) {
        this.entryPoint = entryPoint;
    }


    public void setMenuSource(String menuSource) {
        this.menuSource = menuSource;
    }


    public void setVirtualJourney(boolean virtualJourney) {
        this.virtualJourney = virtualJourney;
    }


    public void setPnrFlow(boolean pnrFlow) {
        this.pnrFlow = pnrFlow;
    }

    public void setBookingFlag(boolean bookingFlag) {
        this.bookingFlag = bookingFlag;
    }

    public void setFromIncompleteCard(boolean fromIncompleteCard) {
        this.fromIncompleteCard = fromIncompleteCard;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setValidationFailed(boolean validationFailed) {
        this.validationFailed = validationFailed;
    }

    /** dd-MM-yyyy */
    public void setBoardingDate(String boardingDate) {
        this.boardingDate = boardingDate;
    }


    /** dd-MM-yyyy */
    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }


    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }


    /** The station the food is wanted at (live status: the upcoming stop tapped). */
    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getStationCode() {
        return stationCode;
    }

    /** Live status: the train's next stop, where the listing of stations starts. */
    public void setFirstStationCode(String firstStationCode) {
        this.firstStationCode = firstStationCode;
    }

    public String getFirstStationCode() {
        return firstStationCode;
    }

    /** Live status: the start date of the running train. */
    public void setLiveStatusDate(String liveStatusDate) {
        this.liveStatusDate = liveStatusDate;
    }

    public String getLiveStatusDate() {
        return liveStatusDate;
    }

    public void setDelay(int delayMinutes) {
        this.delayMinutes = delayMinutes;
    }

    public void setDelayMinutes(int delayMinutes) {
        this.delayMinutes = delayMinutes;
    }

    public int getDelayMinutes() {
        return delayMinutes;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setPackageDetailData(String packageDetailData) {
        this.packageDetailData = packageDetailData;
    }
}
