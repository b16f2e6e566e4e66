/*
 * Holds the table and column name constants for the app's local SQLite schema, so SQL built
 * elsewhere shares one spelling of each name. The class is final and holds only static String
 * fields.
 */
package com.garmebex.in.common;

public final class DatabaseKeyUtil {


	public static final String TABLE_HOME_PAGESLIDER = "Home_PageSlider_Image";

	/**
	 * The COLUMN_JOURNEY_STATIONS_ names that follow are columns of this table.
	 */
	public static final String TABLE_JOURNEY_STATIONS = "JourneyStations";
	public static final String COLUMN_JOURNEY_STATIONS_SERIAL = "serial_num";
	public static final String COLUMN_JOURNEY_STATIONS_PNR = "PNR";
	public static final String COLUMN_JOURNEY_STATIONS_STATION_CODE = "station_code";
	public static final String COLUMN_JOURNEY_STATIONS_STATION_NAME = "station_name";
	public static final String COLUMN_JOURNEY_STATIONS_STOP = "stoppage";
	public static final String COLUMN_JOURNEY_STATIONS_LAT = "lat";
	public static final String COLUMN_JOURNEY_STATIONS_LNG = "lng";
	public static final String COLUMN_JOURNEY_STATIONS_GEOFENCE_ENTERED = "geofence_entered";
	public static final String COLUMN_JOURNEY_STATIONS_GEOFENCE_EXITED = "geofence_exited";


	public static final String TABLE_BOOKING_ORDER = "Booking_Order";

	public static final String TABLE_BOOKING_ORDER_DETAIL = "Order_Details";

	/* PNR STATUS */
	public static final String TABLE_PNR_STATUS = "PNRDetails";

	/*Bus Tables*/
	public static final String TABLE_BUS_TRIP = "Bus_Trip";
	public static final String TABLE_BUS_TRIP_PASSENGER = "Bus_Trip_Passenger";



}
