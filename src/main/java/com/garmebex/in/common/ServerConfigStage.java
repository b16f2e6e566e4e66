/*
 * Builds request addresses for several backend services. A few public, non-final static base
 * strings hold the host roots. Each static method returns one base, read through its getter at
 * call time, joined with a fixed path. Most results are templates with %s placeholders (one uses
 * %d) that callers fill with String.format, path segments first and then query values left to
 * right. Assigning a new base changes every address built afterwards, because nothing is cached,
 * while three methods return absolute addresses that ignore the bases.
 */
package com.garmebex.in.common;

/**
 * Every member is static, so nothing needs an instance; the field initialisers run before the
 * first getter call reads a base.
 */
public class ServerConfigStage {

    /**
     * Each action constant's value equals its own name, so comparing against the constant or the
     * literal gives the same result; unlike the address bases these are final.
     */
    public static final String ACTION_NOTIFICATION_OPENED = "ACTION_NOTIFICATION_OPENED";
    public static final String ACTION_REGISTRATION_FINISHED = "ACTION_REGISTRATION_FINISHED";
    public static final String ACTION_PUSH_RECEIVED = "ACTION_PUSH_RECEIVED";
    public static final String ACTION_GCM_DELETED_MESSAGES =  "ACTION_GCM_DELETED_MESSAGES" ;

    // stage server
    public static String Test_URL = "http://test.app-backend.example/";
    /**
     * These bases and the test base above are non-final, and every method reads them afresh, so
     * reassigning one at runtime redirects all addresses built from it. The PNR and
     * seat-availability bases start with the same value but are separate fields, so changing one
     * leaves the other untouched.
     */
    public static String Search_URL = "http://search.app-backend.example/";
    public static String Seat_Availability_URL = "http://203.0.113.10/";
    public static String Pnr_URL = "http://203.0.113.10/";

    /**
     * Read only through getEventsURL, by the web-page, wallet-balance and load-money addresses
     * near the end of the class.
     */
    public static String Events_URL =  "http://events.app-backend.example/";

    /**
     * Same path as URL_TO_POST_SOCIAL_LOGIN_DATA, which adds user_id and appid placeholders; this
     * one has none and can be used without formatting.
     */
    public static String POST_USER_INFO(){
        return get_Test_URL()+ "api/profile_info.json";
    }

    public static String GET_USER_INFO(){
        return get_Test_URL()+"api/get_profile_info.json?app_id=%s";
    }

    /**
     * Shares its endpoint with URL_TRAIN_BETWEEN_STATION, which fills only from and to; this
     * template needs four values in order: from, to, city, local_train_list.
     */
    public static String URL_THREE_LOCAL_TRAINS(){
        return get_Test_URL()+"api/trains-between-station.json?from=%s&to=%s&city=%s&local_train_list=%s";
    }

    public static String URL_GET_LOCAL_STATIONS(){
        return get_Test_URL()+"api/local-train/station-list.json?city=%s&input=%s";
    }

     public static String URL_LOCAL_TRAIN_FACTORY(){
            return get_Test_URL()+"api/local_train.json?from=%s&to=%s&city=%s&local_train_list=%s";
        }

    public static String URL_METRO_TRAIN_FACTORY(){
        return get_Test_URL()+"api/metro_trains.json?from_st_code=%s&to_st_code=%s&city=%s&count=%s";
    }

    /**
     * Takes the four parameters of URL_METRO_TRAIN_FACTORY plus a fifth, day, on a different path.
     */
    public static String URL_METRO_TRAINS_LIST(){
        return get_Test_URL()+"metro/trains_btw_sta.json?from_st_code=%s&to_st_code=%s&city=%s&count=%s&day=%s";
    }

    public static String URL_GET_CITY_LIST(){
        return get_Test_URL()+"api/local_train_city.json?version_code=%s";
    }

    public static String URL_SAVE_USERS_LOCAL_TRAINROUTE(){
        // Eleven values in the listed order, app_id through is_metro. String.format throws
        // MissingFormatArgumentException when too few are passed but silently ignores extras, so a
        // skipped flag shifts every later value into the wrong key rather than failing.
        return get_Test_URL()+"api/m/fav_routes.json?app_id=%s&from_station_code=%s&to_station_code=%s&is_delete=%s&is_local=%s&tag=%s&override_route=%s&override_tag=%s&city=%s&delete_all=%s&is_metro=%s";
    }

    public static String getAlerts_URL() {
        // Three path segments filled in order; values a, b and c give the test base followed by
        // api/fav_and_tags_of_user/a/b/c.json.
        return get_Test_URL()+"api/fav_and_tags_of_user/%s/%s/%s.json";
    }

    public static String get_Pnr_URL() {
        // Getters read the field on every call, so a reassigned base takes effect for the next
        // address built.
        return Pnr_URL;
    }

    public static String get_Test_URL() {
        return Test_URL;
    }

    public static String get_Search_URL() {
        return Search_URL;
    }

    public static String getSeat_Availability_URL() {
        return Seat_Availability_URL;
    }

    public static String getEventsURL(){return Events_URL;}

    public static String URL_WISDOMBY_ALERT_ID()
    {
        return get_Test_URL()+"api/m/get_alert_by_id/%s.json";
    }

    public static String URL_FOOD_CALLBACK() {
        return get_Test_URL() + "api/trip_ad_callback.json";
    }

    public static String URL_TEXI_CALLBACK() {
        return get_Test_URL() + "api/trip_ad_callback_for_travel.json";
    }

    public static String URL_TEXI_FOR_CITY() {
        return get_Test_URL() + "api/advertisement/city.json";
    }

    public static String URL_REQUEST_TEXI_FOR_CITY() {
        return get_Test_URL() + "api/quick-book-callback-for-taxi.json";
    }

    public static String URL_TRAIN_STATIONS() {
        // The single value becomes the file name; 12345 yields the test base plus
        // schedule/12345.json.
        return get_Test_URL() + "schedule/%s.json";
    }

    public static String URL_ADD_NEW_WISDOM() {
        return get_Test_URL() + "v1/wisdom/save";
    }

    /* For Search APIs */
    public static String URL_GET_SLIP_TRAINS() {
        // Same query as URL_GET_TRAINS with a fixed slip_type parameter after the search text.
        return get_Search_URL() + "mobile/trainsearch.json?q=%s&slip_type=1";
    }

    public static String URL_GET_TRAINS() {
        // Four search methods use the search base instead of the test base, so reassigning
        // Search_URL moves only them.
        return get_Search_URL() + "mobile/trainsearch.json?q=%s";
    }

    public static String URL_GET_STATIONS() {
        return get_Search_URL() + "station/search?q=%s";
    }

    public static String URL_GET_CITY() {
        return get_Search_URL() + "api/lat_lng_city_list.json?input=%s";
    }
    /* End for Search APIs */


    public static String URL_USER_RELATED_WISDOMS() {
        return get_Test_URL() + "m/station-updates/%s.json";
    }

    public static String URL_SAVE_USER_DETAILS() {
        // Ten values in order appId through user_id. Coordinates pass through %s, so a Double
        // prints in its toString form: 19.07 stays 19.07, but 0.0001 becomes 1.0E-4.
        return get_Test_URL()+ "api/m/insertUser.json?appId=%s&email_address=%s&verified_number=%s&store_type=%s&v_code=%s&v_num=%s&insert=%s&lat=%s&lng=%s&user_id=%s";
    }

    public static String URL_SAVE_FAV_STN() {
        // Flags are formatted as given, so a Boolean argument appears as true or false in the
        // query.
        return get_Test_URL() + "api/m/insertfavorites.json?appId=%s&insert_param=%s&delete_flag=%s&is_station=%s";
    }

    public static String URL_GET_NEARBY_STNS() {
        return get_Test_URL() + "api/fav-stations.json";
    }

    public static String URL_GET_CURRENT_TRAIN_STATUS() {
        return get_Test_URL() + "api/train-status/%s.json";
    }

    public static String URL_REPORT() {
        // Values go into the query unencoded; incident text containing spaces, & or # breaks or
        // splits the query unless it is encoded before formatting.
        return get_Test_URL() + "garmebex/report/incident?incident_type_id=%s&incident_text=%s&user_lat=%s&user_lng=%s&appid=%s";
    }

    public static String URL_Num_Of_AlertforOnthego() {
        // Two path segments, then codes, p, d, lat and lng: seven arguments in total.
        return get_Test_URL() + "api/m/alerts/%s/%s.json?codes=%s&p=%s&d=%s&lat=%s&lng=%s";
    }

    public static String URL_TRIP_COACH_DETAIL() {
        return get_Test_URL() + "api/coach/position/%s.json";
    }
    public static String URL_TRAIN_TRAFIC_DETAIL() {
        return get_Test_URL() + "api/train/traffic/detail/%s/%s.json";
    }

    public static String URL_DELAYED_TRAINS_LIST() {
        return get_Test_URL() + "running_status_report.json?from_result_time=%s";
    }

    public static String URL_SEARCH_FAV_STN() {
        return get_Test_URL() + "api/m/recent-updates/%s/%s.json?codes=%s&lat=%s&lng=%s";
    }

    public static String URL_STN_RELATED_WISDOMS() {
        // Shares the recent-updates path with URL_SEARCH_FAV_STN but takes userid and fid instead
        // of codes, six values in all.
        return get_Test_URL() + "api/m/recent-updates/%s/%s.json?userid=%s&lat=%s&lng=%s&fid=%s";
    }

    public static String URL_STN_RELATED_WISDOMS1() {
        return get_Test_URL() + "api/m/wisdoms_with_nearest_stations/%s/%s.json?codes=%s";
    }

    public static String URL_STN_CATEGORY_WISDOMS() {
        // Adds categories as a fourth value to the path and query of URL_STN_RELATED_WISDOMS1.
        return get_Test_URL() + "api/m/wisdoms_with_nearest_stations/%s/%s.json?codes=%s&categories=%s";
    }

    public static String URL_GET_FARE() {
        return get_Test_URL() + "api/matrix_for_fare_system.json?train_number=%s";
    }

    public static String URL_SUBMIT_REVIEW() {
        // Six values; user_name and comment are free text inserted unencoded, so characters such
        // as & or spaces must be encoded first.
        return get_Test_URL() + "api/rating/create.json?rating_type=%s&rating_type_id=%s&rating=%s&appid=%s&user_name=%s&comment=%s";
    }

    public static String URL_GET_REVIEWS() {
        return get_Test_URL() + "api/rating/show.json?rating_type=%s&rating_type_id=%s&appid=%s";
    }

    public static String URL_FOR_CREATE_USER() {
        return get_Test_URL() + "user-group/create";
    }

    public static String URL_FOR_DELETE_USER() {
        return get_Test_URL() + "/api/group/remove_member/%s/%s";
    }

    public static String URL_FOR_SHARE_CONTENT() {
        return get_Test_URL() + "group-share/create";
    }

    public static String URL_FOR_USER_PENDING_REQUEST() {
        return get_Test_URL() + "api/group/user_group_data/%s/%s.json";
    }

    public static String URL_FOR_APPROVE_USER() {
        return get_Test_URL() + "api/group/approve_member/%s/%s/%s.json?appid=%s";
    }

    public static String URL_FOR_SEND_SMS() {
        // The message is inserted as given, so text containing & or = splits into extra parameters
        // unless encoded before formatting.
        return get_Test_URL() + "/api/send_sms.json?mobile_number=%s&message=%s&appid=%s";
    }

    public static String URL_GET_() {
        // Returns exactly the same address as URL_GET_TRIP_SUMMARY.
        return get_Test_URL() + "/api/trip_alert_platform/%s.json";
    }

    public static String URL_GET_PNR_STATUS() {
        return get_Test_URL() + "api/pnr-status/%s.json";
    }

    public static String URL_UPCOMING_TRIPS() {
        // Uses the PNR base and takes seven values: six path segments followed by user_id.
        return get_Pnr_URL() + "api/pnr/journey/%s/%s/%s/%s/%s/%s.json?user_id=%s";
    }

    public static String URL_SAVE_FAV_STN1() {
        // Same path as URL_SAVE_USERS_LOCAL_TRAINROUTE, but the first key is spelled appid and
        // only four values are taken.
        return get_Test_URL() + "api/m/fav_routes.json?appid=%s&from_station_code=%s&to_station_code=%s&is_delete=%s";
    }

    public static String URL_WHERE_AM_I() {

        // Seven values: the path segment, then lat, lng, accuracy, appid, loc_src and t.
        return get_Test_URL() + "api/status/%s.json?lat=%s&lng=%s&accuracy=%s&appid=%s&loc_src=%s&t=%s";

    }

    public static String URL_REPORT_FOG() {
        // Six values with appid first, whereas URL_REPORT puts appid last; reusing the other
        // method's argument order would put values under the wrong keys.
        return get_Test_URL() + "garmebex/report/incident.json?appid=%s&incident_type_id=%s&incident_text=%s&user_lat=%s&user_lng=%s&train_number=%s";
    }
    public static String URL_OnTheGo() {
        return get_Test_URL() + "api/train_eta_data/%s/%s.json";
    }

    public static String TRAIN_AT_STATION(){
        return get_Test_URL() + "api/train_at_station/%s/%s/%s.json";
    }

    public static String Url_TimeTable_Schedule()
    {
        return get_Test_URL()+"m/schedule/%s.json?stops=%s";
    }

    public static String Url_UpdatePlatform(){
        return get_Test_URL()+"api/add-platform.json?train_number=%s&station_code=%s&platform_number=%s";
    }

    public static String Url_UpdatePlatform_New(){
        // Appends lat, lng and app_id to the three parameters of Url_UpdatePlatform, six values in
        // all, on a different path.
        return get_Test_URL()+"instant_platform_update.json?train_number=%s&station_code=%s&platform_number=%s&lat=%s&lng=%s&app_id=%s";
    }


    public static String getCoachPosition(){
        // Differs from URL_TRIP_COACH_DETAIL only in its path, coach_position rather than
        // coach/position; each takes one value.
        return get_Test_URL()+"api/coach_position/%s.json";
    }

    public static String URL_ALERTS_BY_NOTIFICATION(){
        return get_Test_URL()+"api/send_notification/%s/%s/%s";
    }

    public static String URL_Image_Card(){
        return get_Test_URL()+"api/m/wisdoms/%s/%s.json?codes=%s";
    }

    public static String URL_HOME_FACTORY(){
        return get_Test_URL()+"api/home.json?appid=%s&lat=%s&lng=%s";
    }

    public static String URL_TRAIN_BETWEEN_STATION() {
        return get_Test_URL()+"api/trains-between-station.json?from=%s&to=%s";
    }

    public static String URL_SHARE_LOCATION() {
        return get_Test_URL()+"api/trip_share_url/%s.json";
    }

    public static String URL_RELATED_TRAINS() {
        return get_Test_URL()+"api/trains-at-upcoming-stations.json?from=%s&to=%s&train_number=%s";
    }

    public static String URL_DAILY_COMMUTER() {
        return get_Test_URL()+"/api/register/commuter/%s/%s/%s/%s.json";
    }

    public static String URL_DELETE_DAILY_COMMUTER() {
        return get_Test_URL()+"/api/delete/commuter/%s/%s/%s/%s.json";
    }

    public static String Url_delete_journey() {
        return get_Test_URL()+"/api/garmebex/delete/journey.json?journey_id=%s";
    }

    public static String URL_GET_TRIP_SUMMARY() {
        return get_Test_URL()+"/api/trip_alert_platform/%s.json";
    }

    public static String URL_GET_SEAT_AVAILABILITY() {
        // Reads the seat-availability base, not the PNR base, though both start equal; six path
        // values.
        return getSeat_Availability_URL() + "api/seat/availibility/%s/%s/%s/%s/%s/%s.json";
    }

    public static String URL_GET_CALLBACK_FOOD_AVAILABILITY() {
        return get_Test_URL() + "api/station_ad_list.json?station=%s&id=%s";
    }

    public static String URL_GET_STATION_OPTION_FOR_FOOD_AVAILABILITY() {
        return get_Test_URL() + "api/stations-between-advertisement.json?train_number=%s&from=%s&to=%s&id=%s&trip=%s";
    }

    public static String URL_POST_CALLBACK_RESPONSE() {
        return get_Test_URL() + "api/station_ad_callback.json";
    }

    public static String URL_POST_CAPTCHA_VERIFICATION() {
        return get_Test_URL() + "api/validate/captcha";
    }

    public static String URL_TRIP_LOCATION_SAVE_ON_SERVER(){
        return get_Test_URL()+"api/add_trip_location.json";
    }

    public static String URL_ADD_PHONE_NO_FOR_PNR_UPDATE(){
        return get_Pnr_URL()+"pnr_trip_share.json";
    }

    public static String URL_FOR_SHARED_JOURNEY_DETAIL(){
        return get_Test_URL()+"api/track_user.json?token=%s";
    }

    public static String URL_FOR_TIMELINE_INSIGHTS(){
        return get_Test_URL()+"api/timeline.json";
    }

    public static String URL_TO_GET_MISS_CALL_NUMBER(){
        return get_Test_URL()+"mobile_number_verification?mobile_number=%s&app_id=%s&username=%s";
    }

    public static String URL_TO_GET_MISS_CALL_RESPONSE(){
        // The second verification step takes session_id and then repeats mobile_number, app_id and
        // username from the first step: four values.
        return get_Test_URL()+"mobile_number_verification_step_two?session_id=%s&mobile_number=%s&app_id=%s&username=%s";
    }

    public static String URL_TO_GET_ROUTE_DATA(){
        // One of four methods on the PNR base; reassigning Pnr_URL moves it along with upcoming
        // trips, the phone number for PNR updates and the PNR hospital list.
        return get_Pnr_URL()+"api/get_train_route/%s.json";
    }

    public static String URL_TO_PING_USER(){
        return get_Test_URL()+"api/ping_user.json?token=%s&name=%s";
    }

    public static String URL_TO_GET_CITY_WITH_HAS_SERVICES(){
        return get_Test_URL()+"metro/city_and_journey.json?selected_city=%s";
    }

    public static String URL_TO_METRO_TIME_TABLE(){
        return get_Test_URL()+"metro/schedule/%s.json";
    }

    public static String URL_TO_REFERRAL_URL_VERIFY(){
        return get_Test_URL()+"verify-using_referrer-code?code=%s&campaign_id=%s&app_id=%s";
    }

    public static String URL_TO_PAYTM_WALLET_BALANCE(){
        return  get_Test_URL() + "paytm-wallet?app_id=%s";
    }

    public static String  URL_FOR_SENDING_LOCATION_TO_SERVER(){
        return get_Test_URL() +"/api/google_api_location.json?appid=%s&lat=%s&lng=%s";
    }

    public static String  URL_TO_GET_NEWS_FEED(){
        return get_Test_URL() + "/api/news-feed.json?lang=%s";
    }

    public static String  URL_TO_GET_TERM_AND_CONDITION(){
        // The path is fixed and has no placeholders, so the result is usable as returned.
        return get_Test_URL() + "/campaigns/1/terms-and-conditions";
    }

    public static String  URL_TO_CHECK_CAMPAIN(){return get_Test_URL() +"/user-campaign-validity?app_id=%s";}

    public static String  URL_TO_SEND_SOMETHING_WENT_WRONG_ERROR(){return get_Test_URL()+"/api/save-client-log.json?appid=%s&activity=%s";}

    public static String  URL_TO_CREATE_ALERT(){return get_Test_URL()+"/create_alert.json";}

    public static String  URL_TO_SEND_ERROR_TO_SERVER(){return get_Test_URL()+"/api/insert-error-log.json";}

    public static String  URL_TO_GET_USER_CITY_PREFERENCES(){return get_Test_URL()+"/api/user_location_search.json?user_id=%s";}

    public static String  URL_TO_FETCH_CITIES_FROM_STATEID(){return get_Test_URL()+"/api/city_search_from_state_id.json?state_code=%s";}

    public static String  URL_TO_GET_ALL_ALERTS(){return get_Test_URL()+"alert-local-metro.json?train_type=%s&city=%s";}

    public static String  URL_TO_ADD_UPDATE_CITY_PREFERENCES(){return get_Test_URL()+"/api/add_update_user_cities.json?user_id=%s&appid=%s";}

    /**
     * Five values in order: train_type, train_no, station_from, station_to, city_events_id.
     * URL_TO_GET_PANDALS reuses train_type and city_events_id but puts station_code between them.
     */
    public static String  URL_TO_GET_EVENTS(){return get_Test_URL()+"/api/station_events_count.json?train_type=%s&train_no=%s&station_from=%s&station_to=%s&city_events_id=%s";}

    public static String  URL_TO_GET_PANDALS(){return get_Test_URL()+"/api/station_events_details.json?train_type=%s&station_code=%s&city_events_id=%s";}

    public static String  URL_TO_FETCH_TRAIN_DATA_FOR_LOCAL_STORAGE(){return get_Test_URL()+"/api/train_number_and_name.json";}

    public static String  URL_TO_FETCH_STATION_DATA_FOR_LOCAL_STORAGE(){return get_Test_URL()+"/api/station_code_and_name.json";}

    public static String  URL_VERIFY_PASSWORD_SERVER(){return get_Test_URL()+"/api/update-verified-mobile-number?user_id=%s&mobile_number=%s";}

    public static String  URL_TO_SEND_SILENT_LOCATION(){return  get_Test_URL()+"/api/get_silent_location.json";}

    /**
     * Ends in an empty amount parameter with no placeholder, so String.format leaves it empty and
     * the amount has to be appended to the returned text. URL_TO_GET_SIGNATURE_FOR_PAYMENT reaches
     * the same path with amount and cust_id placeholders.
     */
    public static String  URL_FOR_TRANSACTION_WITH_CITRUS(){return  get_Test_URL()+"/citrushcheckout/citrus_signature?amount=";}

    public static String  URL_TO_POST_SOCIAL_LOGIN_DATA(){return  get_Test_URL()+"/api/profile_info.json?user_id=%s&appid=%s";}

    public static String  URL_TO_BOOK_A_MEAL(){return  get_Test_URL()+"ecomm/find-suitable-food-options?journey_id=%s";}

    public static String  URL_TO_GET_COUPON_LISTING(){return  get_Test_URL()+"ecomm/get-coupon.json";}

    public static String  URL_TO_APPLY_COUPON(){return  get_Test_URL()+"ecomm/coupon-discount-info.json?invoice_id=%s&coupon_code=%s";}

    public static String  URL_TO_FETCH_ORDER_HISTORY(){return  get_Test_URL()+"ecomm/user-food-orders?login_type=%s";}

    public static String  URL_FOR_PARTIAL_ORDER_CANCELLATION(){return  get_Test_URL()+"ecomm/partial-order-cancellation?order_id=%s&login_type=%s";}

    public static String  URL_TO_PLACE_AN_ORDER(){return  get_Test_URL()+"ecomm/save_order.json";}

    public static String  URL_TO_GET_SIGNATURE_FOR_PAYMENT(){return  get_Test_URL()+"citrushcheckout/citrus_signature?amount=%s&cust_id=%s";}

    /**
     * Takes the same amount and cust_id pair as the signature address, on the cod path.
     */
    public static String  URL_TO_CONFIRM_COD_ORDER(){return  get_Test_URL()+"citrushcheckout/cod?amount=%s&cust_id=%s";}

    public static String  URL_TO_SEND_INVOICE_ON_EMAIL(){return  get_Test_URL()+"citrushcheckout/send-invoice-mail?invoice_id=%s";}

    public static String  URL_TO_VIEW_INVOICE_IN_WEBVIEW(){return  get_Test_URL()+"ecomm/invoice-order?cust_id=%s";}

    /**
     * %d accepts only integral arguments; passing a String such as "42" throws
     * IllegalFormatConversionException, so the customer id must be an Integer or Long here, unlike
     * the %s templates.
     */
    public static  String  URL_FOR_BILL_GENERATION_FOR_CITRUS(){return  get_Test_URL()+"citrus/generate_bill?cust_id=%d";}

    /**
     * The web-page addresses use the events base and carry no placeholders, so they can be loaded
     * as returned.
     */
    public static String WEBVIEW_URL_FOR_COUPONS_T_N_C(){return getEventsURL()+"app/meal-coupons/terms-and-conditions";}

    public static String WEBVIEW_URL_FOR_FOOD_T_N_C(){return getEventsURL()+"app/meal-checkout/terms-and-conditions";}

    public static String WEBVIEW_URL_FOR_BULK_ORDER_INSTRUCTIONS(){return getEventsURL()+"app/meal-bulk-orders/instructions";}

    public static String WEBVIEW_URL_APP_T_N_C() {return getEventsURL()+"app/general/terms-and-conditions"; }

    public static String WEBVIEW_URL_FOR_FOOD_FAQ(){return getEventsURL()+"app/meal-faq";}

    /**
     * The train list takes train_number then station_code; the station, PNR and city lists take
     * one or two values each.
     */
    public static String  URL_FOR_MEDICAL_EMERGENCY_FOR_TRAIN(){return get_Test_URL()+"hospital/time-table/list.json?train_number=%s&station_code=%s";}

    public static String  URL_FOR_MEDICAL_EMERGENCY_FOR_STATION(){return get_Test_URL()+"hospital/station/list.json?station_code=%s";}

    public static String  URL_FOR_MEDICAL_EMERGENCY_FOR_PNR(){return get_Pnr_URL()+"hospital/pnr/list.json?pnr=%s&user_id=%s";}

    public static String  URL_FOR_STATION_CITY_AMBULANCE(){return get_Test_URL()+"hospital/city/list.json?station_code=%s";}

    public static String URL_FOR_NEAREST_STATION(){return get_Test_URL()+ "nearest/station.json?lat=%s&lng=%s";}


    public static String WEBVIEW_URL_FOR_YATRACHEF() {
        // Absolute address independent of every base field; seven values in order: pnr, cgi, uid,
        // fname, lname, email, ph1.
        return "https://www.yatrachef.com/m/index.php/site/Stations?pnr=%s&cgi=%s&uid=%s&fname=%s&lname=%s&email=%s&ph1=%s";

    }

    public static String URL_FOR_ADDING_OR_UPDATING_NUMBER(){return get_Test_URL()+"hosptal/create/contact.json?hospital_id=%s&phone_number=%s&status=%s";}

    public static String URL_TO_GET_WALLET_AMOUNT() {
        // Uses the events base, like the load-money address below, so both move with Events_URL
        // rather than Test_URL.
        return getEventsURL() +"user_wallets/get_wallet_balance.json";}

    public static  String URL_FOR_CITRUS_LOAD_MONEY(){return getEventsURL()+"citrushcheckout/load-cash";}

    /**
     * Fixed absolute address that no base field affects.
     */
    public static  String WEBVIEW_URL_FOR_CITRUS_T_N_C(){return "http://www.citruspay.com/citrusbanktnc-lite.html";}

    public static String Send_Language_Intimation_Toserver(){
        // Carries its own host and never calls get_Test_URL, so reassigning Test_URL leaves this
        // address unchanged; two values, user_id then lang.
        return "http://test.app-backend.example/api/save-user-lang-preference?user_id=%s&lang=%s";
    }

}
