/*
 * Builds the address strings for every server endpoint the app calls. Each builder joins a base
 * address to a path, and most paths carry String.format placeholders that callers fill in. The
 * base addresses come from resolvers that run again on every call. Each one prefers the value from
 * MainApplication.getServerUrls() and otherwise uses a static field declared at the top, so the
 * host can change at runtime without touching any builder. Most builders use the main API base.
 * Others use the search, PNR, seat-availability, payments, live-status, merchandise, ticketing or
 * fixed webview bases, and a few return bare relative paths or fixed external addresses that no
 * resolver affects.
 */
package com.garmebex.in.common;

import com.garmebex.in.mobile.MainApplication;

/**
 * Every member is static and nothing is kept per instance, so callers use the class directly and
 * never need an object. The only shared state is the static fields, which any code can read and,
 * for the non-final ones, overwrite.
 */
public class ServerConfig {

    /**
     * Each of these string keys has the same value as its constant's name. Code that matches on
     * the literal text and code that matches on the constant therefore agree, and renaming a
     * constant without changing its value keeps both sides matching.
     */
    public static final String ACTION_PUSH_RECEIVED = "ACTION_PUSH_RECEIVED";
    public static final String ACTION_GCM_DELETED_MESSAGES = "ACTION_GCM_DELETED_MESSAGES";
    public static final String ACTION_NOTIFICATION_OPENED = "ACTION_NOTIFICATION_OPENED";
    public static final String ACTION_REGISTRATION_FINISHED = "ACTION_REGISTRATION_FINISHED";
    /**
     * These four bases are private and final, so only the resolvers below can expose them. They
     * are used only when MainApplication.getServerUrls() returns null.
     */
    private static final String LIVE_STATUS_PRODUCTION_URL = "https://livestatus.trainapp.example/";
    private static final String PAYMENTS_PRODUCTION_URL = "https://payment.trainapp.example/";
    private static final String LIVE_STATUS_TEST_URL = "http://livestatus-stage.trainapp.example/";
    private static final String PAYMENTS_TEST_URL = "http://payment-test.trainapp.example/";
    /**
     * Public and not final, so any code can assign a new value. The resolvers read the field at
     * call time, so a new value applies to every later builder call, but only while
     * getServerUrls() returns null. Once that call returns an object, its getter wins and the
     * field is ignored.
     */
    public static String PRODUCTION_URL = "https://api.trainapp.example/";
    public static String TEST_URL = "http://test.trainapp.example/";
    /**
     * Read only by get_Search_URL() as its fallback, so reassigning it redirects the four search
     * builders when no server URL object is available.
     */
    public static String Search_URL = "http://search.trainapp.example/";
    public static String Seat_Availability_URL = "http://sa.trainapp.example/";
    public static String Seat_Availability_Html_URL = "http://sahtml.trainapp.example/";
    public static String SEAT_AVAILABILITY_STAGE_URL = "http://pnrstage.trainapp.example/";
    public static String Pnr_URL = "https://pnr.trainapp.example/";
    public static String Pnr_Html_URL = "http://pnrhtml.trainapp.example/";
    public static String PNR_STAGE_URL = "http://pnrstage.trainapp.example/";
    /**
     * Every webview builder reads this field when called. A new value therefore affects strings
     * built afterwards, while strings already built and stored keep the old host.
     */
    public static String WEBVIEW_MAIN_URL = "https://www.trainapp.example/";
    public static String WEBVIEW_STAGE_URL = "http://new.trainapp.example/";
    public static String TRAIN_TICKETING_WEBVIEW_STAGE_URL = "http://agents-stage.trainapp.example/";
    public static String TRAIN_TICKETING_WEBVIEW_PRODUCTION_URL = "https://agents.trainapp.example/";
    public static String TRAIN_TICKETING_API_STAGE_URL = "http://trainticketapi-stage.trainapp.example/";
    public static String TRAIN_TICKETING_API_PRODUCTION_URL = "https://trainticketapi.trainapp.example/";
    public static String MERCHANDISE_PRODUCTION_URL = "http://merchandise.trainapp.example/";
    public static String MERCHANDISE_TEST_URL="http://merchandisestage.trainapp.example/";

    /**
     * Has no placeholders, so the returned string is already a complete address and needs no
     * formatting before use.
     */
    public static String POST_USER_INFO() {
        return get_Production_URL() + "api/profile_info.json";
    }

    public static String GET_USER_INFO() {
        // Has one %s, for the app id. Example: with getServerUrls() returning null and an app id
        // of abc, String.format gives the fallback API base followed by
        // api/get_profile_info.json?app_id=abc.
        return get_Production_URL() + "api/get_profile_info.json?app_id=%s";
    }

    public static String URL_THREE_LOCAL_TRAINS() {
        // Has four %s, which String.format fills positionally in the order from, to, city,
        // local_train_list. Arguments passed in a different order land in the wrong query keys
        // without any error.
        return get_Production_URL() + "api/trains-between-station.json?" +
                "from=%s&to=%s&city=%s&local_train_list=%s";
    }

    public static String URL_GET_LOCAL_STATIONS() {
        return get_Production_URL() + "api/local-train/station-list.json" +
                "?city=%s&input=%s";
    }

    public static String URL_LOCAL_TRAIN_FACTORY() {
        return get_Production_URL() + "api/local_train.json" +
                "?from=%s&to=%s&city=%s&local_train_list=%s";
    }

    public static String URL_METRO_TRAIN_FACTORY() {
        // Takes the same four query parameters as the list builder below but uses a different
        // path. That list builder adds a fifth placeholder for day, so the two templates cannot
        // share an argument list.
        return get_Production_URL() + "api/metro_trains.json" +
                "?from_st_code=%s&to_st_code=%s&city=%s&count=%s";
    }

    public static String URL_METRO_TRAINS_LIST() {
        return get_Production_URL() + "metro/trains_btw_sta.json" +
                "?from_st_code=%s&to_st_code=%s&city=%s&count=%s&day=%s";
    }

    public static String URL_GET_CITY_LIST() {
        // Has one %s, for version_code. The homepage variant further down hits the same path with
        // no query string at all.
        return get_Production_URL() + "api/local_train_city.json?version_code=%s";
    }

    public static String URL_SAVE_USERS_LOCAL_TRAINROUTE() {
        // Has eleven %s, filled in this order: app_id, from_station_code, to_station_code,
        // is_delete, is_local, tag, override_route, override_tag, city, delete_all, is_metro. The
        // override_tag key is split across two literals, but the concatenation joins it back into
        // override_tag=%s.
        return get_Production_URL() + "api/m/fav_routes.json?app_id=%s&from_station_code=%s" +
                "&to_station_code=%s&is_delete=%s&is_local=%s&tag=%s&override_route=%s&override_tag" +
                "=%s&city=%s&delete_all=%s&is_metro=%s";
    }

    public static String getAlerts_URL() {
        // Has three %s as path segments, and .json is appended after the last one. Example:
        // arguments a, b and c give api/fav_and_tags_of_user/a/b/c.json on the API base.
        return get_Production_URL() + "api/fav_and_tags_of_user/%s/%s/%s" + ".json";
    }

    /**
     * Each get_ resolver returns the address supplied by MainApplication.getServerUrls() when that call
     * returns non-null. Otherwise it returns the compiled-in constant. getServerUrls() is evaluated twice per
     * call, once for the check and once for the value.
     */
    public static String get_Pnr_URL() {
        // Example: with getServerUrls() returning null this yields Pnr_URL, so the PNR-based
        // builders such as route data and cancellation fare start with that field's value. With a
        // non-null object, getPnr() supplies the host instead.
        return (MainApplication.getServerUrls() != null) ? MainApplication.getServerUrls().getPnr() : Pnr_URL;
    }

    public static String get_Live_Status_URL() {
        // Has no public fallback field, so with no server URL object the live-status host is fixed
        // at compile time. Only URL_OnTheGo builds on this resolver.
        return (MainApplication.getServerUrls() != null) ? MainApplication.getServerUrls().getLiveTrainStatus() : LIVE_STATUS_PRODUCTION_URL;
    }

    public static String get_Payments_URL() {
        // Six builders build on this resolver: bill generation, invoice mail, load money, wallet
        // payment with a provider, the later COD confirmation and the return-url callback. Other
        // payment-named builders use the main API base instead.
        return (MainApplication.getServerUrls() != null) ? MainApplication.getServerUrls().getPayments() : PAYMENTS_PRODUCTION_URL;
    }

    public static String get_Pnr_Html_URL() {
        // Used only through the isHtml switch in the two PNR journey builders, where true selects
        // this base and false selects get_Pnr_URL().
        return (MainApplication.getServerUrls() != null) ? MainApplication.getServerUrls().getPnrHtml() : Pnr_Html_URL;
    }

    /**
     * This is the base for the large majority of builders. Changing its fallback or the value from
     * getServerUrls() moves all of those endpoints together.
     */
    public static String get_Production_URL() {
        // The check and the value each call getServerUrls() again. A builder called after that
        // object becomes available switches host, while strings built earlier keep the fallback
        // host. If getApi() returned null, Java string concatenation in the builders would start
        // the address with the text null.
        return (MainApplication.getServerUrls() != null) ? MainApplication.getServerUrls().getApi() : PRODUCTION_URL;
    }


    public static String get_Merchandise_URL(){
        // Only the merchandise slider builder uses this base.
        return (MainApplication.getServerUrls() != null)?MainApplication.getServerUrls().getMerchandise() : MERCHANDISE_PRODUCTION_URL;
    }

    public static String get_Search_URL() {
        // Exactly four builders use this base: slip trains, trains, stations and city. The
        // getSearch() value replaces Search_URL for all four at once.
        return (MainApplication.getServerUrls() != null) ? MainApplication.getServerUrls().getSearch() : Search_URL;
    }

    public static String getSeat_Availability_URL() {
        // This is the non-HTML base for the seat builders. The current-availability builder always
        // uses it, while the two isHtml builders use it only when isHtml is false.
        return (MainApplication.getServerUrls() != null) ? MainApplication.getServerUrls().getSeatAvailibility() : Seat_Availability_URL;
    }

    public static String getSeat_Availability_Html_URL() {
        // Selected only when isHtml is true in the two seat-availability builders that take a
        // boolean.
        return (MainApplication.getServerUrls() != null) ? MainApplication.getServerUrls().getSeatAvailibilityHtml() : Seat_Availability_Html_URL;
    }

    /**
     * Unlike the other resolvers, this never consults MainApplication.getServerUrls(). All webview pages built
     * from it always use WEBVIEW_MAIN_URL, which can only change through that public field.
     */
    public static String getWebviewURL() {
        return WEBVIEW_MAIN_URL;
    }

    public static String getTrainTicketingWebviewUrl() {
        // Only the train-ticket success webview builder uses this base. It is separate from
        // getWebviewURL(), so getServerUrls() can redirect it.
        return (MainApplication.getServerUrls() != null) ? MainApplication.getServerUrls().getTrainTicketWeb() : TRAIN_TICKETING_WEBVIEW_PRODUCTION_URL;
    }

    public static String getTrainTicketingApiUrl() {
        // The agents-listing and due-amount builders use this base. The ticketing order-history
        // builder uses the main API base instead.
        return (MainApplication.getServerUrls() != null) ? MainApplication.getServerUrls().getTrainTicketApi() : TRAIN_TICKETING_API_PRODUCTION_URL;
    }

    public static String URL_WISDOMBY_ALERT_ID() {
        // Has one %s, for the alert id, placed as a path segment before .json.
        return get_Production_URL() + "api/m/get_alert_by_id/%s.json";
    }

    public static String URL_FOOD_CALLBACK() {
        return get_Production_URL() + "api/trip_ad_callback.json";
    }

    public static String URL_TEXI_CALLBACK() {
        return get_Production_URL() + "api/trip_ad_callback_for_travel.json";
    }

    public static String URL_TEXI_FOR_CITY() {
        return get_Production_URL() + "api/advertisement/city.json";
    }

    public static String URL_REQUEST_TEXI_FOR_CITY() {
        return get_Production_URL() + "api/quick-book-callback-for-taxi.json";
    }

    public static String URL_TRAIN_STATIONS() {
        // Has one %s as a path segment. The timetable builder further down uses a similar schedule
        // path under m/ and adds a stops parameter.
        return get_Production_URL() + "schedule/%s.json";
    }

    public static String URL_ADD_NEW_WISDOM() {

        return get_Production_URL() + "v1/wisdom/save";
    }

    public static String URL_GET_SLIP_TRAINS() {
        // Uses the same path as URL_GET_TRAINS but adds the fixed pair slip_type=1. Both take a
        // single %s for the search text.
        return get_Search_URL() + "mobile/trainsearch.json?q=%s&slip_type=1";
    }

    public static String URL_GET_TRAINS() {
        return get_Search_URL() + "mobile/trainsearch.json?q=%s";
    }

    public static String URL_GET_STATIONS() {
        // Has one %s for the search text. String.format does no URL encoding, so text containing
        // spaces or ampersands must be encoded by the caller before it is passed in.
        return get_Search_URL() + "station/search?q=%s";
    }

    public static String URL_GET_CITY() {
        return get_Search_URL() + "api/lat_lng_city_list.json?input=%s";
    }

    public static String URL_USER_RELATED_WISDOMS() {
        return get_Production_URL() + "m/station-updates/%s.json";
    }

    public static String URL_SAVE_USER_DETAILS() {
        return get_Production_URL() + "api/m/insertUser.json";
    }

    public static String URL_SAVE_FAV_STN() {
        // Has four %s, filled in this order: appId, insert_param, delete_flag, is_station.
        return get_Production_URL() + "api/m/insertfavorites.json?appId=%s" +
                "&insert_param=%s&delete_flag=%s&is_station=%s";
    }

    public static String URL_GET_NEARBY_STNS() {
        return get_Production_URL() + "api/fav-stations.json";
    }

    public static String URL_GET_CURRENT_TRAIN_STATUS() {
        return get_Production_URL() + "api/train-status/%s.json";
    }

    public static String URL_REPORT() {
        // Has five %s, and incident_text comes second. The text is inserted exactly as given, so
        // the caller must encode any characters that are reserved in a query string.
        return get_Production_URL() + "garmebex/report/incident?incident_type_id=%s&incident_text=%s&user_lat=%s&user_lng=%s&appid=%s";
    }

    public static String URL_Num_Of_AlertforOnthego() {
        // Has seven %s: three path segments, then the codes, p, d, lat and lng values. The lng key
        // is split across two literals but joins back to lng=%s.
        return get_Production_URL() + "api/m/alerts/%s/%s.json?codes=%s&p=%s&d=%s&lat=%s&lng" +
                "=%s";
    }

    public static String URL_TRIP_COACH_DETAIL() {
        return get_Production_URL() + "api/coach/position/%s.json";
    }

    public static String URL_TRAIN_TRAFIC_DETAIL() {
        return get_Production_URL() + "api/train/traffic/detail/%s/%s.json";
    }

    public static String URL_DELAYED_TRAINS_LIST() {
        return get_Production_URL() + "running_status_report.json?from_result_time=%s";
    }

    public static String URL_SEARCH_FAV_STN() {
        // Shares its path with URL_STN_RELATED_WISDOMS but differs in the query. This one sends
        // codes, lat and lng, while the other sends userid, lat, lng and fid, so the argument
        // lists are not interchangeable.
        return get_Production_URL() + "api/m/recent-updates/%s/%s.json?codes=%s&lat=%s&lng=%s";
    }

    public static String URL_STN_RELATED_WISDOMS() {
        return get_Production_URL() + "api/m/recent-updates/%s/%s.json?userid=%s&lat=%s&lng=%s&fid=%s";
    }

    public static String URL_STN_RELATED_WISDOMS1() {
        return get_Production_URL() + "api/m/wisdoms_with_nearest_stations/%s/%s.json?codes=%s";
    }

    public static String URL_STN_CATEGORY_WISDOMS() {
        // Extends URL_STN_RELATED_WISDOMS1 with a fourth placeholder for categories and keeps the
        // same path and first three arguments.
        return get_Production_URL()
                + "api/m/wisdoms_with_nearest_stations/%s/%s.json?codes=%s&categories=%s";
    }

    public static String URL_GET_FARE() {
        return get_Production_URL() + "api/matrix_for_fare_system.json?train_number=%s";
    }

    public static String URL_SUBMIT_REVIEW() {
        // Has six %s, ending with user_name and comment. Both are free text, and String.format
        // inserts them unencoded, so the caller must encode them.
        return get_Production_URL()
                + "api/rating/create.json?rating_type=%s&rating_type_id=%s&rating=%s&appid=%s&user_name=%s&comment=%s";
    }

    public static String URL_GET_REVIEWS() {
        return get_Production_URL() + "api/rating/show.json?rating_type=%s&rating_type_id=%s&appid=%s";
    }

    public static String URL_FOR_CREATE_USER() {
        return get_Production_URL() + "user-group/create";
    }

    public static String URL_FOR_DELETE_USER() {
        // Has two %s path segments and no .json suffix.
        return get_Production_URL() + "/api/group/remove_member/%s/%s";
    }

    public static String URL_FOR_SHARE_CONTENT() {
        return get_Production_URL() + "group-share/create";
    }

    public static String URL_FOR_USER_PENDING_REQUEST() {
        return get_Production_URL() + "api/group/user_group_data/%s/%s.json";
    }

    public static String URL_FOR_APPROVE_USER() {
        // Has four %s: three path segments, then appid in the query.
        return get_Production_URL() + "api/group/approve_member/%s/%s/%s.json?appid=%s";
    }

    public static String URL_FOR_SEND_SMS() {
        // Has three %s. The message is placed in the query as given, so any encoding must happen
        // before formatting.
        return get_Production_URL() + "/api/send_sms.json?mobile_number=%s&message=%s&appid=%s";
    }

    public static String URL_GET_() {
        // Returns the same template as URL_GET_TRIP_SUMMARY, with one %s for the trip id on the
        // API base.
        return get_Production_URL() + "api/trip_alert_platform/%s.json";
    }

    public static String URL_GET_PNR_STATUS() {
        return get_Production_URL() + "api/pnr-status/%s.json";
    }

    public static String URL_UPCOMING_TRIPS() {
        // Delegates with false, so this form always builds on get_Pnr_URL() and never on the HTML
        // base.
        return URL_UPCOMING_TRIPS(false);
    }

    public static String URL_UPCOMING_TRIPS(boolean isHtml) {

        // The parentheses around the conditional matter. Without them, + binds tighter than ?:, so
        // the path would be appended only to the false branch. Example: isHtml true with no server
        // URL object gives Pnr_Html_URL plus api/pnr/journey, six segments and user_id, which is
        // seven %s in all.
        return ((isHtml) ? get_Pnr_Html_URL() : get_Pnr_URL())
                + "api/pnr/journey/%s/%s/%s/%s/%s/%s.json?user_id=%s";
    }

    public static String URL_SAVE_FAV_STN1() {
        // Hits the same fav_routes path as URL_SAVE_USERS_LOCAL_TRAINROUTE but takes only four %s:
        // appid, from_station_code, to_station_code and is_delete.
        return get_Production_URL() + "api/m/fav_routes.json?appid=%s" +
                "&from_station_code=%s&to_station_code=%s&is_delete=%s";
    }

    // url and methos for where am i api
    public static String URL_WHERE_AM_I() {
        // Has seven %s: one path segment, then lat, lng, accuracy, appid, loc_src and t.
        return get_Production_URL() + "api/status/%s.json?lat=%s&lng=%s&accuracy=%s&appid=%s&loc_src=%s&t=%s";

    }

    public static String URL_REPORT_FOG() {
        // Has six %s, with appid first. This order differs from URL_REPORT, which starts with
        // incident_type_id, so argument lists written for one do not fit the other.
        return get_Production_URL() + "garmebex/report/incident.json?appid=%s&" +
                "incident_type_id=%s&incident_text=%s&user_lat=%s&user_lng=%s&train_number=%s";

    }

    public static String URL_OnTheGo() {
        // This is built on the live-status base, not the main API base. It follows
        // MainApplication.getServerUrls().getLiveTrainStatus() when available.
        return get_Live_Status_URL() + "api/train_eta_data/%s/%s.json";
    }

    public static String Url_NETWORK_MAPPING() {
        // Has one %s, for the train number. The path sits directly under the API base, not under
        // api/.
        return get_Production_URL() + "train-network-information.json?train_number=%s";

    }

    public static String TRAIN_AT_STATION() {
        // Has three %s path segments.
        return get_Production_URL() + "api/train_at_station/%s/%s/%s.json";
    }

    public static String Url_TimeTable_Schedule() {
        return get_Production_URL() + "m/schedule/%s.json?stops=%s";
    }

    public static String Url_UpdatePlatform() {
        // Has three %s: train_number, station_code, platform_number. The newer builder below adds
        // lat, lng and app_id, for six in all.
        return get_Production_URL() + "api/add-platform.json?train_number=%s&station_code=%s&platform_number=%s";
    }

    public static String Url_UpdatePlatform_New() {
        return get_Production_URL() + "instant_platform_update.json?train_number=%s&station_code=%s&platform_number=%s&lat=%s&lng=%s&app_id=%s";
    }

    public static String getCoachPosition() {
        return get_Production_URL() + "api/coach_position/%s.json";
    }

    public static String URL_ALERTS_BY_NOTIFICATION() {
        // Has three %s path segments and no .json suffix.
        return get_Production_URL() + "api/send_notification/%s/%s/%s";
    }

    public static String URL_Image_Card() {
        return get_Production_URL() + "api/m/wisdoms/%s/%s.json?codes=%s";
    }

    public static String URL_HOME_FACTORY() {
        return get_Production_URL() + "api/home.json";
    }

    public static String URL_TRAIN_BETWEEN_STATION() {
        // Has three %s: from, to, version_code. The local-train variant near the top uses the same
        // path with city and list keys instead of version_code.
        return get_Production_URL() + "api/trains-between-station.json?from=%s&to=%s&version_code=%s";
    }

    public static String URL_SHARE_LOCATION() {
        return get_Production_URL() + "api/trip_share_url/%s.json";
    }

    public static String URL_RELATED_TRAINS() {
        return get_Production_URL() + "api/trains-at-upcoming-stations.json?from=%s&to=%s&train_number=%s";
    }

    public static String URL_DAILY_COMMUTER() {
        return get_Production_URL() + "api/register/commuter/%s/%s/%s/%s.json";
    }

    public static String URL_DELETE_DAILY_COMMUTER() {
        return get_Production_URL() + "api/delete/commuter/%s/%s/%s/%s.json";
    }

    public static String Url_delete_journey() {
        // Has one %s, for journey_id.
        return get_Production_URL() + "api/garmebex/delete/journey.json?journey_id=%s";
    }

    public static String URL_GET_TRIP_SUMMARY() {
        return get_Production_URL() + "api/trip_alert_platform/%s.json";
    }

    public static String URL_GET_SEAT_AVAILABILITY(boolean isHtml) {
        // Grouped the same way as the PNR journey builder, so the path follows whichever base
        // isHtml selects. Example: isHtml false with no server URL object gives
        // Seat_Availability_URL plus six %s segments.
        return ((isHtml) ? getSeat_Availability_Html_URL() :
                getSeat_Availability_URL()) + "api/seat/availibility/%s/%s/%s/%s/%s/%s.json";
    }

    public static String URL_CURRENT_SEAT_AVAILABILITY() {
        // Always uses the non-HTML seat base and takes two %s, from and to. The literal is split
        // after the word hour but joins back into one path.
        return getSeat_Availability_URL() + "api/current_seat_availability_in_next_four_hour" +
                ".json?from=%s&to=%s";
    }


    public static String URL_GET_CALLBACK_FOOD_AVAILABILITY() {
        return get_Production_URL() + "api/station_ad_list.json?station=%s&id=%s";
    }

    public static String URL_GET_STATION_OPTION_FOR_FOOD_AVAILABILITY() {
        // Has five %s: train_number, from, to, id, trip.
        return get_Production_URL() + "api/stations-between-advertisement.json?train_number=%s&" +
                "from=%s&to=%s&id=%s&trip=%s";
    }

    public static String URL_POST_CALLBACK_RESPONSE() {
        return get_Production_URL() + "api/station_ad_callback.json";
    }

    public static String URL_POST_CAPTCHA_VERIFICATION() {
        return get_Production_URL() + "api/validate/captcha";
    }

    public static String URL_TRIP_LOCATION_SAVE_ON_SERVER() {
        return get_Production_URL() + "api/add_trip_location.json";
    }

    public static String URL_GEOFENCE_EVENT_SAVE_ON_SERVER() {
        return get_Production_URL() + "api/geofence-event.json";
    }

    public static String URL_ADD_PHONE_NO_FOR_PNR_UPDATE() {
        // Builds on the PNR base, not the API base, and has no placeholders.
        return get_Pnr_URL() + "pnr_trip_share.json";
    }

    public static String URL_FOR_SHARED_JOURNEY_DETAIL() {
        return get_Production_URL() + "api/track_user.json?token=%s";
    }

    public static String URL_FOR_TIMELINE_INSIGHTS() {
        return get_Production_URL() + "api/timeline.json";
    }

    public static String URL_TO_GET_MISS_CALL_NUMBER() {
        return get_Production_URL() + "mobile_number_verification?mobile_number=%s&app_id=%s&username=%s";
    }

    public static String URL_TO_GET_MISS_CALL_RESPONSE() {
        // The second verification step takes session_id first, followed by the same mobile_number,
        // app_id and username as the first step. The two templates therefore need different
        // argument lists.
        return get_Production_URL() + "mobile_number_verification_step_two?session_id=%s&mobile_number=%s&app_id=%s&username=%s";
    }

    public static String URL_TO_GET_ROUTE_DATA() {
        // Uses the PNR base and takes one %s, for the train number.
        return get_Pnr_URL() + "api/get_train_route/%s.json";
    }

    public static String URL_TO_PING_USER() {
        return get_Production_URL() + "api/ping_user.json?token=%s&name=%s";
    }

    public static String URL_TO_GET_CITY_WITH_HAS_SERVICES() {
        return get_Production_URL() + "metro/city_and_journey.json?selected_city=%s";
    }

    public static String URL_TO_METRO_TIME_TABLE() {
        return get_Production_URL() + "metro/schedule/%s.json";
    }

    public static String URL_TO_REFERRAL_URL_VERIFY() {
        return get_Production_URL() + "verify-using_referrer-code?code=%s&campaign_id=%s&app_id=%s";
    }

    public static String URL_TO_PAYTM_WALLET_BALANCE() {
        return get_Production_URL() + "paytm-wallet?app_id=%s";
    }

    public static String URL_FOR_SENDING_LOCATION_TO_SERVER() {
        return get_Production_URL() + "/api/google_api_location.json?appid=%s&lat=%s&lng=%s";
    }

    public static String URL_TO_GET_NEWS_FEED() {
        return get_Production_URL() + "/api/news-feed.json?lang=%s";
    }

    public static String URL_TO_GET_TERM_AND_CONDITION() {
        // Has no placeholders. The campaign segment is part of the fixed path, so any other
        // campaign needs a different template.
        return get_Production_URL() + "/campaigns/1/terms-and-conditions";
    }

    public static String URL_TO_CHECK_CAMPAIN() {
        return get_Production_URL() + "/user-campaign-validity?app_id=%s";
    }

    public static String URL_TO_SEND_SOMETHING_WENT_WRONG_ERROR() {
        return get_Production_URL() + "/api/save-client-log.json?appid=%s&activity=%s";
    }

    public static String URL_TO_CREATE_ALERT() {
        return get_Production_URL() + "/create_alert.json";
    }

    public static String URL_TO_SEND_ERROR_TO_SERVER() {
        return get_Production_URL() + "/api/insert-error-log.json";
    }

    public static String URL_TO_GET_USER_CITY_PREFERENCES() {
        return get_Production_URL() + "/api/user_location_search.json?user_id=%s";
    }

    public static String URL_TO_FETCH_CITIES_FROM_STATEID() {
        return get_Production_URL() + "/api/city_search_from_state_id.json?state_code=%s";
    }

    public static String URL_TO_GET_ALL_ALERTS() {
        return get_Production_URL() + "alert-local-metro.json?train_type=%s&city=%s";
    }

    public static String URL_TO_ADD_UPDATE_CITY_PREFERENCES() {
        return get_Production_URL() + "/api/add_update_user_cities.json?user_id=%s&appid=%s";
    }

    public static String URL_TO_GET_EVENTS() {
        // Has five %s: train_type, train_no, station_from, station_to, city_events_id.
        return get_Production_URL() + "/api/station_events_count.json?train_type=%s&train_no=%s&station_from=%s&station_to=%s&city_events_id=%s";
    }

    public static String URL_TO_GET_PANDALS() {
        return get_Production_URL() + "/api/station_events_details.json?train_type=%s&station_code=%s&city_events_id=%s";
    }

    public static String URL_TO_FETCH_TRAIN_DATA_FOR_LOCAL_STORAGE() {
        return get_Production_URL() + "/api/train_number_and_name.json";
    }

    public static String URL_TO_FETCH_STATION_DATA_FOR_LOCAL_STORAGE() {
        return get_Production_URL() + "/api/station_code_and_name.json";
    }

    public static String URL_VERIFY_PASSWORD_SERVER() {
        return get_Production_URL() + "/api/update-verified-mobile-number?user_id=%s&mobile_number=%s";
    }

    public static String URL_TO_SEND_SILENT_LOCATION() {
        return get_Production_URL() + "/api/get_silent_location.json";
    }

    // payments
    public static String URL_FOR_TRANSACTION_WITH_CITRUS() {
        // Ends at amount= with no placeholder. The amount must be appended by concatenation, and
        // passing this string through String.format adds nothing.
        return get_Production_URL() + "/citrushcheckout/citrus_signature?amount=";
    }

    public static String URL_TO_BOOK_A_MEAL() {
        // Has two %s, journey_id and virtual_journey. URL_TO_GET_ALL_STATION_FOR_FOOD_HAS_JOURNEY
        // hits the same path with virtual_journey fixed at 0.
        return get_Production_URL() + "/ecomm/food-options-for-all-stoppages-with-all-stations.json?journey_id=%s&virtual_journey=%s";
    }

    public static String URL_TO_CONFIRM_COD_ORDER() {
        // Has three %s on the API base. URL_TO_CONFIRM_COD_ORDER_FOR_RETROFIT uses the same path
        // on the payments base and adds ecomm_type and online_to_cod.
        return get_Production_URL() + "citrushcheckout/cod?amount=%s&cust_id=%s&c_code=%s";
    }

    public static String URL_TO_APPLY_COUPON() {
        return get_Production_URL() + "ecomm/coupon-discount-info.json?invoice_id=%s&coupon_code=%s";
    }

    //payments
    public static String URL_TO_GET_SIGNATURE_FOR_PAYMENT() {
        // Has two %s, amount and cust_id. The amount-only variant above this leaves the amount to
        // concatenation instead.
        return get_Production_URL() + "citrushcheckout/citrus_signature?amount=%s&cust_id=%s";
    }

    public static String URL_FOR_BILL_GENERATION_FOR_CITRUS() {
        // Mixes %d and %s. cust_id, ecomm_type, points_discount_amount, points and
        // payment_provider are %d, so each needs an integral value such as Integer or Long. A
        // String or Double there makes String.format throw IllegalFormatConversionException. There
        // are seven placeholders in total.
        return get_Payments_URL() + "citrus/generate_bill?cust_id=%d&c_code=%s&wallet_debit=%s&ecomm_type=%d&points_discount_amount=%d&points=%d&payment_provider=%d";
    }

    public static String URL_TO_FETCH_ORDER_HISTORY() {
        return get_Production_URL() + "ecomm/user-food-orders?login_type=%s";
    }

    public static String URL_TO_GET_COUPON_LISTING() {
        return get_Production_URL() + "ecomm/get-coupon.json";
    }

    public static String URL_TO_PLACE_AN_ORDER() {
        return get_Production_URL() + "ecomm/save_order.json";
    }

    public static String URL_FOR_PARTIAL_ORDER_CANCELLATION() {
        return get_Production_URL() + "ecomm/partial-order-cancellation?order_id=%s&login_type=%s";
    }

    public static String URL_TO_SEND_INVOICE_ON_EMAIL() {
        // Builds on the payments base and takes two %s, invoice_id then order_id.
        return get_Payments_URL() + "citrushcheckout/send-invoice-mail?invoice_id=%s&order_id=%s";
    }

    public static String URL_TO_VIEW_INVOICE_IN_WEBVIEW() {
        // This is a webview page on the fixed webview base. It is unaffected by
        // MainApplication.getServerUrls().
        return getWebviewURL() + "ecomm/invoice-order?cust_id=%s";
    }

    public static String URL_TO_POST_SOCIAL_LOGIN_DATA() {
        return get_Production_URL() + "/api/profile_info.json?user_id=%s&appid=%s";
    }

    public static String WEBVIEW_URL_FOR_COUPONS_T_N_C() {
        // Each webview builder from here on uses getWebviewURL(), so getServerUrls() never changes
        // its host. Only WEBVIEW_MAIN_URL does.
        return getWebviewURL() + "app/meal-coupons/terms-and-conditions";
    }

    public static String WEBVIEW_URL_FOR_FOOD_T_N_C() {
        return getWebviewURL() + "app/meal-checkout/terms-and-conditions";
    }

    public static String WEBVIEW_URL_FOR_BULK_ORDER_INSTRUCTIONS() {
        return getWebviewURL() + "app/meal-bulk-orders/instructions";
    }

    public static String WEBVIEW_URL_APP_T_N_C() {
        return getWebviewURL() + "app/general/terms-and-conditions";
    }

    public static String WEBVIEW_URL_FOR_LIVE_STATUS_REPORT_INACCURACY() {
        // Has seven %s. The string is split after current_station=%s&, and the join keeps that
        // ampersand before eta.
        return getWebviewURL() + "live-train-status-user-feedback?gps_enabled=%s&train_no=%s&start_date=%s&current_station=%s&" +
                "eta=%s&user_id=%s&status=%s";
    }

    public static String WEBVIEW_URL_FOR_FOOD_FAQ() {
        return getWebviewURL() + "app/meal-faqs";
    }

    public static String WEBVIEW_URL_FOR_YATRACHEF() {
        // An absolute external address that ignores every resolver and base field. It takes
        // thirteen %s in this order: train_no, boardng_stn, destination_stn, doj, pnr, cgi, uid,
        // fname, lname, email, ph1, ph2, order_type.
        return "http://m.yatrachef.com/index.php/site/Stations?train_no=%s&boardng_stn=%s&destination_stn=%s" +
                "&doj=%s&pnr=%s&cgi=%s&uid=%s&fname=%s&lname=%s&email=%s&ph1=%s&ph2=%s&order_type=%s";
    }

    ///*************************************Payments**********************************************/

    public static String URL_TO_GET_WALLET_AMOUNT() {
        return get_Production_URL() + "user_wallets/get_wallet_balance.json";
    }

    public static String URL_FOR_CITRUS_LOAD_MONEY() {
        // Builds on the payments base and has no placeholders.
        return get_Payments_URL() + "citrushcheckout/load-cash";
    }

    public static String URL_FOR_MEDICAL_EMERGENCY_FOR_TRAIN() {
        return get_Production_URL() + "hospital/time-table/list.json?train_number=%s&station_code=%s";
    }

    public static String URL_FOR_MEDICAL_EMERGENCY_FOR_STATION() {
        return get_Production_URL() + "hospital/station/list.json?station_code=%s";
    }

    public static String URL_FOR_MEDICAL_EMERGENCY_FOR_PNR() {
        // Builds on the PNR base, not the API base like the train and station medical builders,
        // and takes pnr and user_id.
        return get_Pnr_URL() + "hospital/pnr/list.json?pnr=%s&user_id=%s";
    }

    public static String URL_FOR_STATION_CITY_AMBULANCE() {
        return get_Production_URL() + "hospital/city/list.json?station_code=%s";
    }

    public static String URL_FOR_NEAREST_STATION() {
        return get_Production_URL() + "nearest/station.json?lat=%s&lng=%s";
    }

    public static String URL_FOR_ADDING_OR_UPDATING_NUMBER() {
        // Has three %s: hospital_id, phone_number, status.
        return get_Production_URL() + "hosptal/create/contact.json?hospital_id=%s&phone_number=%s&status=%s";
    }

    public static String WEBVIEW_URL_FOR_CITRUS_T_N_C() {
        // A fixed external page. No field or resolver affects it.
        return "http://www.citruspay.com/citrusbanktnc-lite.html";
    }

    public static String URL_FOR_MAKE_PAYMENT_THROUGH_WALLET() {
        // Has three %s on the API base. URL_TO_MAKE_PAYMENT_THROUGH_WALLET_FOR_RETROFIT uses the
        // same path on the payments base and adds two %d values.
        return get_Production_URL() + "citrushcheckout/pay_by_wallet?cust_id=%s&c_code=%s&wallet_debit=%s";
    }

    public static String WEBVIEW_URL_FOR_WALLET_T_N_C() {
        return getWebviewURL() + "wallet-TnC";
    }

    public static String Send_Language_Intimation_Toserver() {
        return get_Production_URL() + "api/save-user-lang-preference?user_id=%s&lang=%s";
    }

    public static String getHolyPlacesListing() {
        return get_Production_URL() + "sanctum/station/list.json?stn_code=%s";
    }

    public static String getHolyPlaceListDetail() {
        // Returns a path relative to no base, so this does not go through any resolver. Whatever
        // uses it must supply the host itself.
        return "sanctum/detail.json?id=%s";
    }

    public static String URL_TO_APPLY_COUPON_FOR_RETROFIT() {
        // Relative like the one above, with no base prepended. Its third placeholder is %d, so
        // ecomm_type must be an integral value or String.format throws.
        return "ecomm/coupon-discount-info.json?invoice_id=%s&coupon_code=%s&ecomm_type=%d";
    }

    ///************************RETROFIT URLs************************///
    public static String URL_TO_GET_WALLET_AMOUNT_FOR_RETROFIT() {
        // Relative path with a single %d for ecomm_type. URL_TO_GET_WALLET_AMOUNT is the absolute
        // form of the same path without the query.
        return "user_wallets/get_wallet_balance.json?ecomm_type=%d";
    }

    public static String URL_TO_MAKE_PAYMENT_THROUGH_WALLET_FOR_RETROFIT() {
        // Has five placeholders. cust_id, c_code and wallet_debit are %s, while ecomm_type and
        // payment_provider are %d and need integral arguments.
        return get_Payments_URL() + "citrushcheckout/pay_by_wallet?cust_id=%s&c_code=%s&wallet_debit=%s&ecomm_type=%d&payment_provider=%d";
    }

    public static String URL_TO_GET_ALL_COUPON_LISTING_FOR_RETROFIT() {
        // Relative path with no placeholders. URL_TO_GET_COUPON_LISTING_FOR_PAYMENT adds an
        // ecomm_type %d to the same path, and URL_TO_GET_COUPON_LISTING is the absolute form.
        return "ecomm/get-coupon.json";
    }

    public static String URL_TO_GET_COUPON_LISTING_FOR_PAYMENT() {
        return "ecomm/get-coupon.json?ecomm_type=%d";
    }

    ///********************************BUS START****************************************///

    public static String URL_FOR_BUS_SOURCE_CITIES() {
        return get_Production_URL() + "redbus/source-city-list.json";
    }

    public static String URL_FOR_BUS_DESTINATION_CITIES() {
        return get_Production_URL() + "redbus/bus-destination-city.json?source_city_id=%s";
    }

    public static String URL_FOR_BUS_AVAILABLE_TRIPS() {
        // Has six %s: source, destination, doj, no_of_passengers, source_name, destination_name.
        return get_Production_URL() + "redbus/get-available-trips.json?source=%s&destination=%s&doj=%s&no_of_passengers=%s&source_name=%s&destination_name=%s";
    }

    public static String URL_FOR_BUS_TRIP_DETAILS() {
        // Has three %s: no_of_passengers, trip_id, operator_id.
        return get_Production_URL() + "redbus/get-trip-details?no_of_passengers=%s&trip_id=%s&operator_id=%s";
    }

    public static String URL_FOR_BLOCK_PASSENGER_DETAIL() {
        return get_Production_URL() + "redbus/block-passenger-ticket.json";
    }

    public static String URL_FOR_BUS_CONFIRM_TICKET() {
        return get_Production_URL() + "redbus/bus-trip-detail.json?bus_trip_id=%s";
    }

    public static String WEBVIEW_URL_BUS_SEAT_LAYOUT() {
        // A webview page on the fixed webview base. It takes three %s, and selected_seats goes in
        // unencoded.
        return getWebviewURL() + "bus-seat-layout?no_of_passengers=%s&trip_id=%s&selected_seats=%s";
    }

    public static String URL_FOR_TICKET_HISTORY() {
        return get_Production_URL() + "redbus/bus-ticket-history.json?user_id=%s";
    }

    public static String URL_TO_CONFIRM_COD_ORDER_FOR_RETROFIT() {
        // Builds on the payments base with five placeholders: amount, cust_id and c_code as %s,
        // ecomm_type as %d, and online_to_cod as %s.
        return get_Payments_URL() + "citrushcheckout/cod?amount=%s&cust_id=%s&c_code=%s&ecomm_type=%d&online_to_cod=%s";
    }

    public static String URL_FOR_BUS_CANCEL_TICKET() {
        return get_Production_URL() + "redbus/bus/ticket/cancel.json?trip_id=%s";
    }

    public static String URL_FOR_BUS_CANCEL_TICKET_DETAIL() {
        return get_Production_URL() + "redbus/bus-cancellation-details.json?bus_trip_id=%s";
    }

    //////*************************FOOD****************************/////////

    public static String getFoodReviewList() {
        // Has two %s, station_code then vendor_id.
        return get_Production_URL() + "/ecomm/station/food/feedbacks.json?station_code=%s&vendor_id=%s";
    }

    public static String getRestaurantProfile() {
        return get_Production_URL() + "ecomm/restaurant-profile.json?rest_id=%s";
    }

    public static String URL_GENERIC_USER_REVIEWS() {
        return get_Production_URL() + "ecomm/user-food-reviews-generic.json";
    }

    public static String URL_TO_SEND_GPS_DATA() {
        // Has eleven %s, filled in this order: lat, lng, user_id, accuracy, provider, time,
        // location_access_enabled, gps_enabled, time_taken, network_speed, from. Each literal
        // except the last ends with &, so the pieces join into one query string.
        return get_Production_URL() + "track_gps_location.json?" +
                "lat=%s&" +
                "lng=%s&" +
                "user_id=%s&" +
                "accuracy=%s&" +
                "provider=%s&" +
                "time=%s&" +
                "location_access_enabled=%s&" +
                "gps_enabled=%s&" +
                "time_taken=%s&" +
                "network_speed=%s&" +
                "from=%s";
    }

    public static String URL_NETWORK_SPEED_TEST() {
        // A fixed file path with no placeholders, usable without formatting.
        return get_Production_URL() + "food_user_reviews.csv";
    }


    public static String URL_DELETE_PNR_PHONE_NUMBER() {
        // Builds on the PNR base and takes trip_id and phone.
        return get_Pnr_URL() + "delete-phone-number?trip_id=%s&phone=%s";
    }

    public static String URL_FOR_BUS_TICKET_CANCEL_POLICY() {
        return get_Production_URL() + "redbus/bus-cancellation-policy.json?bus_trip_id=%s";
    }

    public static String URL_GET_RUSH_ALERTS_FOR_PNR() {
        // Has five %s: train_number, date, source_station, destination_station, request_type.
        return get_Production_URL() + "get-rush-alerts.json?train_number=%s&date=%s&source_station=%s" +
                "&destination_station=%s&request_type=%s";
    }

    public static String URL_FOR_FETCHING_LOADER_CONTENT() {
        return get_Production_URL() + "api/get_loader_content.json";
    }

    public static String URL_TO_GET_UTILITY_DATA() {
        return get_Production_URL() + "api/get_utils.json";
    }

    public static String URL_TOP_FIVE_DESTINATION() {
        return get_Production_URL() + "wisdoms-api/top-five-route-from-a-station?train_number=%s&station_code=%s";
    }

    public static String URL_TO_GET_SPECIAL_TRAINS() {
        return get_Production_URL() + "api/m/special-trains-recent-updates.json?from=%s&to=%s";
    }

    public static String URL_TO_INFORM_INCOMPLETE_CART() {
        // Has six %s: journey_id, step, ecomm_type, payment_type, cust_id, src. Here ecomm_type is
        // %s, so any value type formats without error, unlike the %d templates.
        return get_Production_URL() + "ecomm/about-incomplete-order.json?journey_id=%s&step=%s&ecomm_type=%s&payment_type=%s&cust_id=%s&src=%s";
    }

    public static String URL_TO_GENRATE_CHECKSUM() {
        // Has a single %d, so payment_provider must be an integral value.
        return get_Production_URL() + "generate-checksum?payment_provider=%d";
    }

    //To verify checksum of generated order
    public static String URL_TO_VERIFY_CHECKSUM() {
        return get_Production_URL() + "verify-checksum";
    }

    public static String URL_PAYTM_CALL_BACK_URL() {
        // Builds on the payments base and has no placeholders.
        return get_Payments_URL() + "return-url";
    }


    public static String URL_FOR_FETCHING_CART_DATA() {
        return get_Production_URL() + "ecomm/menu-details-based-on-journey.json";
    }

    public static String URL_FOR_BUS_RECOMMENDED_ROUTES() {
        return get_Production_URL() + "redbus/recommended_bus_routes.json?current_location=%s";
    }

    public static String WEBVIEW_URL_Plate_Form() {
        return getWebviewURL() + "platform_info_faq";
    }

    public static String URL_FOR_FETCHING_SHOWCASE_MENU_CART_DATA() {
        return get_Production_URL() + "/ecomm/showcase-menu.json";
    }

    public static String URL_TO_FETCH_TRIPS_FROM_SERVER() {
        // Builds on the PNR base and has no placeholders.
        return get_Pnr_URL() + "user-trips.json";
    }

    public static String URL_FOR_SURVEY_SURVEY_DATA() {
        // Ends with ? and has no placeholders, so any query parameters are appended by the caller.
        return get_Production_URL() + "/survey.json?";
    }

    public static String URL_TO_GET_BUS_EVENT_DETAILS() {
        return get_Production_URL() + "redbus/list-religious-events.json?bus_event_id=%s";
    }

    public static String URL_TO_GET_BUS_EVENT_DESTINATION_CITIES() {
        return get_Production_URL() + "redbus/bus-source-city.json?destination_city_id=%s";
    }

    public static String URL_FOR_LAUNCHER_TERMS_N_CONDITIONS() {
        return getWebviewURL() + "terms_conditions";
    }

    public static String URL_TO_FETCH_CITY_STATION_DATA_FOR_LOCAL_STORAGE() {
        return get_Production_URL() + "/api/city-station-list.json";
    }

    /*****************************hotels start******************************************************/

    public static String URL_FOR_FETCHING_HOTEL_LIST() {
        // This and the next two hotel builders end with ? and have no placeholders. The caller
        // appends the whole query string.
        return get_Production_URL() + "/api/hotel/search-by-city?";
    }

    public static String URL_FOR_FETCHING_HOTEL_ITEM_DETAILS() {
        return get_Production_URL() + "/api/hotel/hotel-search-details?";
    }

    public static String URL_FOR_SENDIND_HOTEL_BOOKING_DETAIL() {
        return get_Production_URL() + "/api/hotel/hotel-booking?";
    }

    public static String URL_FOR_HOTEL_REVIEW() {
        // Has two %s, page then hotel_code.
        return get_Production_URL() + "/api/hotel/hotel-reviews?page=%s&hotel_code=%s";
    }

    public static String URL_FOR_HOTEL_CITIES() {
        return get_Production_URL() + "/api/hotel/hotel-city-search?city=true";
    }

    public static String URL_FOR_HOTEL_EVENT_CALENDAR() {
        return get_Production_URL() + "/api/hotel/get-events-calender.json";
    }

    public static String URL_FOR_HOTEL_CONFIRMATION() {
        return get_Production_URL() + "/api/hotel/confirm-booking?invoice_id=%s";
    }

    public static String URL_FOR_CANCELLATION_FARE_DETAILS() {
        // Builds on the PNR base and takes one %s, for pnr.
        return get_Pnr_URL() + "cancellation-calculator.json?pnr=%s";
    }

    public static String URL_FOR_HOTEL_BOOKING_HISTORY() {
        return get_Production_URL() + "api/hotel/booking-history?user_id=%s";
    }

    public static String URL_FOR_HOTEL_CANCELLATION_INITIATE() {
        // Returns the same template as URL_FOR_HOTEL_FINAL_CANCELLATION. Which step runs depends
        // only on the can_bkg value the caller formats in.
        return get_Production_URL() + "/api/hotel/cancel-booking?can_bkg=%s&invoice_id=%s";
    }

    public static String URL_FOR_HOTEL_FINAL_CANCELLATION() {
        return get_Production_URL() + "/api/hotel/cancel-booking?can_bkg=%s&invoice_id=%s";
    }

    /*****************************hotels end******************************************************/

    public static String URL_FOR_SETTING_CANCELLATION_FARE_ALARM() {
        // Builds on the PNR base and takes three %s: pnr, boarding_date, flag.
        return get_Pnr_URL() + "set-cancellation-alert?pnr=%s&boarding_date=%s&flag=%s";
    }

    public static String WEBVIEW_URL_FOR_TICKET_CANCELLATION_RULES() {
        return getWebviewURL() + "ticket_cancellation_rules";
    }

    public static String URL_TO_GET_RECOMMENDED_BUS_ROUTES_AGAINST_JOURNEY() {
        return get_Production_URL() + "redbus/get_alternate_bus_routes.json?journey_id=%s";
    }

    public static String URL_TO_GET_REWARD_POINTS() {
        return get_Production_URL() + "get_user_point_details.json?user_id=%s";
    }

    public static String URL_TO_GET_WALLET_SLIDER_IMAGE() {
        return get_Production_URL() + "user-wallet-slider.json";
    }

    public static String URL_TO_GET_PROFILE_SETTING() {
        return get_Production_URL() + "api/get_user_profile.json?user_id=%s";
    }

    public static String URL_TO_SEND_PAYMENT_ERRORS() {
        return get_Production_URL() + "citrushcheckout/payment_errors.json";
    }

    public static String URL_TO_GET_BUS_CITIES_PREFERENCES() {
        return get_Production_URL() + "redbus/get_user_bus_cities.json";
    }

    public static String URL_TO_GET_NEAREST_BUS_CITY() {
        return get_Production_URL() + "redbus/get_nearest_bus_city_from_current_location.json";
    }

    public static String URL_TO_GET_OFFLINE_BUS_ROUTES() {
        return get_Production_URL() + "redbus/get_offline_bus_routes.json";
    }

    public static String URL_TO_GET_LATEST_HOTEL_PRICE() {
        return get_Production_URL() + "api/hotel/multi-hotel-search-details";
    }

    public static String URL_TO_FETCH_LOCAL_METRO_CITIES_FOR_HOMEPAGE() {
        return get_Production_URL() + "api/local_train_city.json";
    }

    /************************ food decouple flow*********************************/
    public static final String URL_FOR_DECOUPLE_FOOD_FLOW() {
        // The final modifier on a static method only stops a subclass from declaring a static
        // method with the same signature. It does not change the string that is returned.
        return get_Production_URL() + "/ecomm/display-all-stations-for-food.json?train_number=%s";
    }

    /************************ food virtual flow*********************************/
    public static final String URL_FOR_VIRTUAL_JOURNEY_FOR_FOOD() {
        // Has four %s: train_number, boarding_from, boarding_to, boarding_date. The pnr_number key
        // is sent without a placeholder.
        return get_Production_URL() + "/ecomm/create-journey-for-food.json?pnr_number=&train_number=%s&" +
                "boarding_from=%s&boarding_to=%s&boarding_date=%s";
    }

    /************************ food decouple flow tiemtable*********************************/
    public static final String URL_FOR_DECOUPLE_TIMETABLE_FOOD_FLOW() {
        // Shares its path with the two neighbouring display-all-stations builders. Only the query
        // changes, from train_number alone, to train_number and at, to those two plus delay_min,
        // from and train_start_date.
        return get_Production_URL() + "/ecomm/display-all-stations-for-food.json?train_number=%s&at=%s";
    }

    /************************ food decouple flow livestatus*********************************/
    public static final String URL_FOR_DECOUPLE_LIVE_STATUS() {
        // Has five %s. The first two match the timetable variant above, so that variant's first
        // two arguments can be reused here.
        return get_Production_URL() + "/ecomm/display-all-stations-for-food.json?train_number=%s&at=%s" +
                "&delay_min=%s&from=%s&train_start_date=%s";
    }


    public static String URL_TO_SAVE_PROFILE_SETTING() {
        return get_Production_URL() + "api/set_user_profile.json";
    }

    public static String URL_TO_GET_OFFERS() {
        return get_Production_URL() + "get-offers";
    }

    public static String WEBVIEW_URL_FOR_MERCHANDISING_POLICY() {
        return getWebviewURL() + "app/merchandise/policy";
    }


    public static String URL_TO_FETCH_TICKETING_AGENTS_LISTING() {
        // This is built on the ticketing API base. It follows getTrainTicketWeb/getTrainTicketApi
        // from MainApplication.getServerUrls() rather than the main API base.
        return getTrainTicketingApiUrl() + "api/train-ticket/list-agents?user_token_only=%s";
    }


    public static String WEBVIEW_URL_FOR_TRAIN_TICKET_SUCCESS() {
        // Builds on the ticketing webview base and takes two %s path segments.
        return getTrainTicketingWebviewUrl() + "/api/train-ticket/after-verfication/%s/%s";
    }

    public static String URL_TO_FETCH_TRAIN_TICKETING_ORDER_HISTORY() {
        return get_Production_URL() + "/api/train-ticket/booking/history";
    }

    public static String URL_TO_GET_CASH_DETAIL() {
        return get_Production_URL() + "user_wallets/get_user_wallet_details?user_id=%s";
    }

    public static String URL_TO_SEND_PACKAGE_DATA_TO_SERVER() {
        return get_Production_URL() + "save-package-order.json";
    }

    public static String URL_TO_REMOVE_TIMETABLE_FROM_LOCAL() {
        return get_Production_URL() + "delete-favorite-timetable.json?train_number=%s";
    }

    public static String WEBVIEW_URL_FOR_RETIRING_ROOMS_SUCCESS() {
        // Builds on the fixed webview base and takes two %s path segments.
        return getWebviewURL() + "/api/retiring-room/booking/payment/%s/%s";
    }

    public static String URL_TO_GET_TIME_TABLE_ALERT() {
        return get_Production_URL() + "/recent-train-alert.json?train_number=%s";
    }

    public static String URL_FOR_All_ORDER_HISTORY() {
        return get_Production_URL() + "user-order-history.json";
    }

    public static String URL_TO_FETCH_TICKETING_DUE_AMOUNT() {
        // Builds on the ticketing API base and takes one %s path segment.
        return getTrainTicketingApiUrl() + "api/train-ticket/booking/%s";
    }

    public static final String URL_TO_GET_ALL_STATION_FOR_FOOD_HAS_JOURNEY() {
        // Has one %s, for journey_id. virtual_journey is fixed at 0, while URL_TO_BOOK_A_MEAL lets
        // the caller choose it.
        return get_Production_URL() + "/ecomm/food-options-for-all-stoppages-with-all-stations.json?journey_id=%s&virtual_journey=0";
    }

    public static String URL_TO_SEND_FOOD_FEEDBACK() {
        return get_Production_URL() + "/ecomm/food-survey-submit.json";
    }

    public static String URL_TO_GET_FOOD_CONFIRMATION_DATA() {
        // Has two %s, invoice_id then order_id.
        return get_Production_URL() + "/ecomm/user-food-order-info.json?invoice_id=%s&order_id=%s";
    }

    ///////* Merchandise      */////

    public static String URL_TO_GET_MERCHANDISE_SLIDER_IMAGE(){
        // Builds on the merchandise base, has no placeholders and ends with a slash.
        return get_Merchandise_URL() + "data/merchandise/slider/";
    }

    public static String URL_SEND_DETAILS_TO_PNR(){
        // Builds on the PNR base and has no placeholders.
        return get_Pnr_URL() + "update-pnr-passenger-details";
    }

    public static final String URL_FOR_DECOUPLE_STN_FOOD_FLOW_STN_LIST() {
        return get_Production_URL() + "/ecomm/food-active-stations.json";
    }

    public static final String URL_FOR_FOOD_MENU_LIST_AT_STN() {
        return get_Production_URL() + "/ecomm/all-menu-in-a-station.json?station_code=%s";
    }

    /////////**************** Train Network       ****************/////////
    public static final String URL_TO_GET_TRAIN_LIST() {
            return get_Production_URL() + "ecomm/list-of-trains-based-on-station?station_code=%s";
    }

   public static final String URL_TO_VALIDATE_TRAIN() {
        // Has three %s: train_number, delivery_date, at_station.
        return get_Production_URL() + "ecomm/station-validation-and-create-journey.json?train_number=%s" +
                "&delivery_date=%s&at_station=%s";
    }

    public static String URL_TO_MARK_USER_ACTIVE()
    {
        return get_Production_URL() + "/api/m/i_am_active" ;
    }

    public static String URL_TO_UPDATE_FCM_TOKEN()
    {
        // Has one %s, for the token value.
        return get_Production_URL() + "/api/m/updateUser?fcm_token=%s";
    }

    public static String URL_TO_GET_FOOD_HOME()
    {
        return get_Production_URL() + "/ecomm/get-food-home-page";
    }

    ////*******************Pnr         *********************////
    public static String URL_TO_GET_PNR_STATUS(boolean isHtml) {
        // Chooses the base the same way as URL_UPCOMING_TRIPS(boolean) and takes the same seven
        // placeholders, but the path sits under api/v2.
        return ((isHtml) ? get_Pnr_Html_URL() : get_Pnr_URL())
                + "api/v2/pnr/journey/%s/%s/%s/%s/%s/%s.json?user_id=%s";
    }

    public static String URL_TO_PNR_CONFIRMATION_PROBABILITY() {
        // Builds on the PNR base and has no placeholders.
        return get_Pnr_URL()+ "/api/v2/confirmation-probability.json";
    }

    public static String URL_TO_FETCH_ON_TIME_INDEX() {
        // Builds on the PNR base and takes two %s path segments.
        return get_Pnr_URL() + "api/on_time_performance/%s/%s.json";
    }

    public static String URL_TO_FETCH_SEAT_AVAILABILITY_STATUS( boolean isHtml) {
        // The api/v2 counterpart of URL_GET_SEAT_AVAILABILITY. It uses the same isHtml base choice
        // and six %s segments.
        return ((isHtml) ? getSeat_Availability_Html_URL() :
                getSeat_Availability_URL()) + "api/v2/seat/availability/%s/%s/%s/%s/%s/%s.json";
    }

    public static String URL_TO_FETCH_TRAIN_ROUTES(){
        // Builds on the PNR base and takes four %s: the train number segment, then date,
        // boarding_point and destination_point.
        return get_Pnr_URL()+  "api/train_number/%s/route_points.json?date=%s&boarding_point=%s&destination_point=%s";
    }

    public static String URL_TO_GET_CITY_MAP_DETAIL() {
        return get_Pnr_URL() + "api/station_map.json?boarding_from=%s&boarding_to=%s";
    }

    public static String URL_TO_GET_DYNAMIC_CARDS() {
        // Builds on the PNR base and takes four %s: the train number segment, then boarding_from,
        // boarding_to and boarding_date.
        return get_Pnr_URL() + "api/dynamic_cards/train_number/%s.json?boarding_from=%s&boarding_to=%s&boarding_date=%s";
    }

    public static String URL_TO_FETCH_BUS_ROUTES(){
        // Uses the main API base, unlike the PNR-based route and card builders around it. It takes
        // two %s.
        return  get_Production_URL() + "/redbus/bus_city_data.json?boarding_from=%s&boarding_to=%s";
    }

    public static String URL_TO_FETCH_SANCTUM() {
        return get_Pnr_URL() + "api/sanctum_data/station/%s.json";
    }

    public static String URL_TO_GET_PNR_ALERT_DATA(){
        // Builds on the PNR base and takes four %s: the train number segment, then boarding_from,
        // boarding_to and travel_date.
        return get_Pnr_URL()+ "api/train_alerts/train_number/%s.json?boarding_from=%s&boarding_to=%s&travel_date=%s";
    }

    public static String URL_TO_TRACK_AD_ANALYTICS(){
        // Has four %s: user_id, ad_unit_id, is_click, is_impression.
        return get_Production_URL() + "/api/user-ad-trackings.json?user_id=%s&ad_unit_id=%s&is_click=%s&is_impression=%s";
    }

    public static String URL_TO_GET_FOOD_REVIEWS() {
        return get_Production_URL() + "/ecomm/get-food-home-user-review";
    }

    public static String URL_TO_GET_BUS_CASHBACK_CALCULATION() {
        // Has one %s, for user_id.
        return get_Production_URL() + "get-cashback-calculation-for_bus.json?user_id=%s";
    }

    public static String URL_TO_GET_FOOD_SUBHEADER_ORDERS(){
        return get_Production_URL() + "/ecomm/get-food-home-total-orders";
    }


}
