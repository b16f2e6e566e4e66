package com.garmebex.in.common;

/**
 * Endpoint URL templates of the newer screens (packages, books, goodies, short stays, cab, live
 * status card, ...). Like ServerConfig's, they are built on every call from the base addresses
 * that ServerConfig resolves at run time (MainApplication's ServerUrls when set), and their %s and
 * %d slots are filled by String.format in the order they appear. Where ServerConfig already names
 * an endpoint, its template is used.
 */
public class ApiUrls {

    /* Live train status */

    /** Slots: train number, start date, show_socket_exception. */
    public static String getLiveStatusUrl() {
        return ServerConfig.URL_OnTheGo() + "?show_socket_exception=%s";
    }

    /** Slots: train number, start date, show_socket_exception. */
    public static String getOnTheGoUrl() {
        return getLiveStatusUrl();
    }

    /** Slots: gps_enabled, train_no, start_date, current_station, eta, user_id, status. */
    public static String getReportInaccuracyUrl() {
        return ServerConfig.WEBVIEW_URL_FOR_LIVE_STATUS_REPORT_INACCURACY();
    }

    /** Slots: train number, date, source station, destination station, request type. */
    public static String getRushAlertUrlFormat() {
        return ServerConfig.URL_GET_RUSH_ALERTS_FOR_PNR();
    }

    /** Slots: two path values and the station codes. */
    public static String getWisdomUrlFormat() {
        return ServerConfig.URL_STN_RELATED_WISDOMS1();
    }

    /** Slot: user id. */
    public static String getUserStationListUrl() {
        return ServerConfig.get_Production_URL() + "api/user-station-list.json?user_id=%s";
    }

    public static String getDfpCarouselUrl() {
        return ServerConfig.get_Production_URL() + "api/dfp-carousel-ad-units.json";
    }

    public static String URL_FOR_INSTALL_REFERRER() {
        return ServerConfig.get_Production_URL() + "api/install-referrer.json";
    }

    /** The stories, of one tag when one is given. */
    public static String getStoriesUrl() {
        return ServerConfig.get_Production_URL() + "api/ry-stories.json?tag=%s";
    }

    /** The user's details of one kind (the granted permissions), posted as a JSON object. */
    public static String getMiscellaneousPayloadUrl() {
        return ServerConfig.get_Production_URL() + "api/user-miscellaneous-payload.json";
    }

    public static String getFoodSliderUrl() {
        return ServerConfig.get_Production_URL() + "ecomm/food-slider.json";
    }

    /* Wallet and coupons */

    /** Slot: ecomm type. */
    public static String getWalletBalanceUrl() {
        return ServerConfig.URL_TO_GET_WALLET_AMOUNT_FOR_RETROFIT();
    }

    /** Slots: invoice id, coupon code, amount, ecomm type, payment provider. */
    public static String getWalletPaymentUrl() {
        return ServerConfig.URL_TO_MAKE_PAYMENT_THROUGH_WALLET_FOR_RETROFIT();
    }

    /** Slots: ecomm type, payment type. */
    public static String getCouponListingUrl() {
        return ServerConfig.URL_TO_GET_COUPON_LISTING_FOR_PAYMENT() + "&payment_type=%d";
    }

    /** Slot: ecomm type. */
    /* Outstation cabs */
    public static String getCabConfigUrl() {
        return ServerConfig.get_Production_URL() + "api/cab/config.json?cab_type=%s";
    }

    public static String getCabFaresUrl() {
        return ServerConfig.get_Production_URL() + "api/cab/fares.json?from_city=%s&to_city=%s&pickup_date=%s&pickup_time=%s&round_trip=%s&no_of_days=%s";
    }

    public static String getCabBookingUrl() {
        return ServerConfig.get_Production_URL() + "api/cab/book.json";
    }

    public static String getGuestReviewsUrl() {
        return ServerConfig.get_Production_URL() + "api/guest-reviews.json?ecomm_type=%d";
    }

    /* Goodies */

    /** Carries a query string, so that callers can add parameters with "&". */
    public static String getGoodiesUrl() {
        return ServerConfig.get_Production_URL() + "api/goodies.json?list=all";
    }

    /* Holiday packages */

    public static String getPackagesListingUrl() {
        return ServerConfig.get_Production_URL() + "api/packages/listing.json";
    }

    public static String URL_FOR_POPULAR_PACKAGES() {
        return ServerConfig.get_Production_URL() + "api/packages/popular.json";
    }

    /** Slot: text searched for. */
    public static String getSearchPackagesUrl() {
        return ServerConfig.get_Production_URL() + "api/packages/search.json?query=%s";
    }

    /** Slot: package id. */
    public static String secondaryPackagesUrl() {
        return ServerConfig.get_Production_URL() + "api/packages/secondary.json?package_id=%s";
    }

    /** Slot: package id. */
    public static String getPackageEventCalendarUrl() {
        return ServerConfig.get_Production_URL() + "api/packages/event-calendar.json?package_id=%s";
    }

    /** Slot: invoice id. */
    public static String getPackageDetailsUrl() {
        return ServerConfig.get_Production_URL() + "api/packages/booking-details.json?invoice_id=%s";
    }

    public static String getPackageSubmitQueryUrl() {
        return ServerConfig.get_Production_URL() + "api/packages/submit-query.json";
    }

    public static String getPackageMsgBoardUrl() {
        return ServerConfig.get_Production_URL() + "api/packages/message-board.json";
    }

    public static String getPackageMsgBoardStatusUrl() {
        return ServerConfig.get_Production_URL() + "api/packages/message-board-status.json";
    }

    public static String getRequestCallBackUrl() {
        return ServerConfig.get_Production_URL() + "api/packages/request-call-back.json";
    }

    public static String getFavPackagesUrl() {
        return ServerConfig.get_Production_URL() + "api/packages/favorites.json";
    }

    /** Slots: package id, action ("check", "save" or "remove"). */
    public static String getPackageFavouriteUrl() {
        return ServerConfig.get_Production_URL() + "api/packages/favorite.json?package_id=%s&action=%s";
    }

    /* Books */

    public static String getBookListUrl() {
        return ServerConfig.get_Production_URL() + "api/books/list.json";
    }

    /** Slot: category id. */
    public static String getBooksByCategoryUrl() {
        return ServerConfig.get_Production_URL() + "api/books/by-category.json?category_id=%s";
    }

    public static String getSavedBooksUrl() {
        return ServerConfig.get_Production_URL() + "api/books/saved.json";
    }

    public static String getCreateBookOrderUrl() {
        return ServerConfig.get_Production_URL() + "api/books/create-order.json";
    }

    /* Travel horoscope */

    public static String getAstroOrderUrl() {
        return ServerConfig.get_Production_URL() + "api/astro/order.json";
    }

    public static String getAstroUrl() {
        return ServerConfig.get_Production_URL() + "api/astro/horoscope.json";
    }

    /* Short stays */

    public static String getShortStayPopularCitiesUrl() {
        return ServerConfig.get_Production_URL() + "api/hotel/short-stay/popular-cities.json";
    }

    public static String getShortStayCitiesUrl() {
        return ServerConfig.get_Production_URL() + "api/hotel/short-stay/cities.json";
    }

    public static String getShortStayListUrl() {
        return ServerConfig.get_Production_URL() + "api/hotel/short-stay/list.json";
    }

    public static String getShortStayDetailsUrl() {
        return ServerConfig.get_Production_URL() + "api/hotel/short-stay/details.json";
    }

    /* Train tickets */

    public static String getTrainTicketFeedbackUrl() {
        return ServerConfig.getTrainTicketingApiUrl() + "api/train-ticket/feedback";
    }
}
