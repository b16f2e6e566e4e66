/*
 * Runs one local database operation off the UI thread and hands its result to a listener. The
 * caller picks an operation with a DB_QUERY_TYPE and passes either a query string or an entity
 * object through one of the constructors, then executes the task. doInBackground creates a
 * DBAdapter, or a DBUserGroup for member operations, dispatches on the type and stores what comes
 * back in genricList. onPostExecute then passes that value, the context and the type to the
 * listener on the UI thread.
 */
package com.garmebex.in.common;

import android.content.Context;
import android.os.AsyncTask;

import com.garmebex.in.entities.FoodCartEntity;
import com.garmebex.in.entities.Group;
import com.garmebex.in.entities.GroupMember;
import com.garmebex.in.entities.LocalRouteData;
import com.garmebex.in.entities.LocalTrainList;
import com.garmebex.in.entities.MetroRouteData;
import com.garmebex.in.entities.Shared_Journey_detail;
import com.garmebex.in.entities.TripEntity;

import java.util.List;

/**
 * M is the type the listener expects. It is never checked against what each adapter call returns,
 * so the caller must choose an M that matches the chosen query type.
 */
public class DBAsyncTask<M> extends AsyncTask<String, Void, String> {

	private DBAsyncTaskCompleteListner<M> _callback;
	private Context _context;
	private CommonKeyUtility.DB_QUERY_TYPE DBQuery_type;
	/**
	 * Entity argument for the insert and update cases. Each case casts it to the one type it
	 * needs, such as TripEntity, Group, a List of GroupMember or LocalTrainList, so it must match
	 * the query type.
	 */
	private Object group;
	/**
	 * These filter flags are read only by SEARCH_STATIONS_FROM_LOCAL_WITH_CITY. The two shorter
	 * constructors leave both false.
	 */
	private boolean onlyStation = false;
	private boolean onlyCities = false;
	/**
	 * Written in doInBackground and read in onPostExecute, and AsyncTask makes the background
	 * write visible on the UI thread. It stays null for the insert cases that discard the
	 * adapter's return value.
	 */
	M genricList;
	/**
	 * Text argument for the string-driven cases; it is null when the entity constructor is used.
	 */
	private String DBQuery;

	/**
	 * Constructor for operations that take an entity. DBQuery stays null, so it suits only the
	 * cases that read group.
	 */
	public DBAsyncTask(DBAsyncTaskCompleteListner<M> _callback, CommonKeyUtility.DB_QUERY_TYPE DBQuery_type, Object group, Context context) {
		this._callback = _callback;
		this.DBQuery_type = DBQuery_type;
		this.group = group;
		this._context = context;
	}

	/**
	 * Constructor for operations driven by a string argument. group stays null here, so it does
	 * not suit the cases that cast group.
	 */
	public DBAsyncTask(DBAsyncTaskCompleteListner<M> _callback, CommonKeyUtility.DB_QUERY_TYPE DBQuery_type, String DBQuery, Context _context) {

		this._callback = _callback;
		this.DBQuery_type = DBQuery_type;
		this.DBQuery = DBQuery;
		this._context = _context;

	}

	/**
	 * Same as the string constructor, but it also sets the station and city flags.
	 */
	public DBAsyncTask(DBAsyncTaskCompleteListner<M> _callback, CommonKeyUtility.DB_QUERY_TYPE DBQuery_type, String DBQuery, Context _context, boolean onlyStation, boolean onlyCities) {
		this._callback = _callback;
		this.DBQuery_type = DBQuery_type;
		this.DBQuery = DBQuery;
		this._context = _context;
		this.onlyStation = onlyStation;
		this.onlyCities = onlyCities;

	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(String... arg0) {

		String DB_result = "";
		DBAdapter mDbHelper = new DBAdapter(_context);
		// Each case calls one DBAdapter or DBUserGroup method. Cases that only insert leave
		// genricList at null, so their listener receives null.
		switch (DBQuery_type) {

			case GET_ALL_TICKETS:
				// The tickets are sorted by CommonUtility.sortTickets before delivery, not inside
				// the adapter.
				genricList = (M) CommonUtility.sortTickets(mDbHelper.getJnyTickets());
				break;

			case GET_FAVORITES:
				genricList = (M) mDbHelper.getFavorites(DBQuery);
				break;

			case INSERT_FAV:
				genricList = (M) mDbHelper.insertFavorite(DBQuery);
				break;

			case DELETE_FAV:
				genricList = (M) mDbHelper.deleteFavorite(DBQuery);
				break;

			case GET_TRAINS:
				genricList = (M) mDbHelper.getTrains(DBQuery);
				break;

			case INSERT_TRAIN:
				mDbHelper.insertTrain(DBQuery);
				break;

			case DELETE_TRAIN:
				genricList = (M) mDbHelper.deleteTrain(DBQuery);
				break;

			case GET_STATION:
				genricList = (M) mDbHelper.getStations(DBQuery);
				break;

			case GET_STATION_SAVED_FOR_LOCAL_ROUTE_CITY:
				genricList = (M) mDbHelper.getStations_For_Local_Route_City(DBQuery);
				break;

			case INSERT_STATION:
				mDbHelper.insertStation(DBQuery);
				break;

			case INSERT_LOCAL_ROUTE_STATION:
				mDbHelper.insertLocalRouteStation(DBQuery);
				break;

			case DELETE_STATION:
				genricList = (M) mDbHelper.deleteStation(DBQuery);
				break;

			case GET_PNRS:
				genricList = (M) mDbHelper.getPNRs(DBQuery);
				break;

			case INSERT_PNRS:
				mDbHelper.insertPNRs(DBQuery);
				break;

			case INSERT_PASSENGER_DETAIL:
				mDbHelper.insertRecentSearch(DBQuery);
				break;

			case DELETE_PNRS:
				genricList = (M) mDbHelper.deletePNRs(DBQuery);
				break;

			case INSERT_HOMEFACTORY:
				genricList = (M) mDbHelper.insertHomeFactory(DBQuery);
				break;

			case INSERT_RECENT_SEARCH:
				genricList = (M) mDbHelper.insertRecentSearch(DBQuery);
				break;

			case GET_RECENT_SEARCH:
				genricList = (M) mDbHelper.getRecentSearch(DBQuery);
				break;

			case INSERT_UPCOMING_JOARNEY:
				genricList = (M) mDbHelper.insertUpcomimgTrips((TripEntity) group);
				break;

			case INSERT_USERS_LOCAL_ROUTE_DATA:
				genricList = (M) mDbHelper.insertUsersLocalRouteData((LocalRouteData) group);
				break;

			case INSERT_USERS_METRO_ROUTE_DATA:
				genricList = (M) mDbHelper.insertUsersMetroRouteData((MetroRouteData) group);
				break;

			case GET_PAST_TRIPS:
				genricList = (M) mDbHelper.getPastTrips(DBQuery);
				break;

			case GET_FUTURE_TRIPS:
				genricList = (M) mDbHelper.getFutureTrips(DBQuery);
				break;

			case INSERT_REGULAR_ROUTE:

				genricList = (M) mDbHelper.insertRecentSearch(DBQuery);
				break;

			case DELETE_DAILY_COMMUTER:
				genricList = (M) mDbHelper.deleteTrain(DBQuery);
				break;

			case CREATE_GROUP:
				genricList = (M) mDbHelper.createGroup((Group) group);
				break;

			case UPDATESTATUS:
				// The group-member cases use DBUserGroup, which opens and closes its own database
				// connection instead of using mDbHelper.
				genricList = (M) new DBUserGroup(_context).updateMemberList((List<GroupMember>) group);
				break;

			case CREATE_USER:
				genricList = (M) new DBUserGroup(_context).createUser((GroupMember) group);
				break;

			case APPROVE_MEMBERLIST:
				genricList = (M) new DBUserGroup(_context).returnMemberList(DBQuery);
				break;

			case INSERT_MESSAGE_PNR:
				mDbHelper.insertRecentSearch(DBQuery);
				break;

			case INSERT_FACILITY_TYPE:
				mDbHelper.insertRecentSearch(DBQuery);
				break;

			case GET_TRIP:
				genricList = (M) mDbHelper.getTrip(DBQuery);
				break;

			case CHECK_PNR_STATUS:
				genricList = (M) mDbHelper.GetPnrPassengersList(DBQuery);
				break;

			case UPDATE_UPCOMING_JOARNEY_DATA:
				genricList = (M) mDbHelper.UpdateUpcomimgTripsData((TripEntity) group);
				break;

			case RETREIVE_PNR_TRIP_DATA:
				genricList = (M) mDbHelper.getPnrTripData(DBQuery);
				break;

			case INSERT_LOCATION_SHARE:
				genricList = (M) mDbHelper.insertLocationShare((Shared_Journey_detail) group);
				break;

			case UPDATE_USER_CONFIGURED_JOURNEY_ADD_TINY_URL:
				genricList = (M) mDbHelper.insertTinyUrl((TripEntity) group);
				break;

			case CHECK_TINY_URL_IN_USER_CONFIGURED_JOURNEY:
				genricList = (M) mDbHelper.checkTinyUrl(DBQuery);
				break;

			case UPDATE_USER_CONFIGURED_JOURNEY_ADD_TRIP_COMPLETED:
				genricList = (M) mDbHelper.insertTripCompleted((TripEntity) group);
				break;

			case INSERT_METRO_ROUTE_STATION:
				mDbHelper.insertMertoRouteStation(DBQuery);
				break;

			case GET_STATION_SAVED_FOR_METRO_ROUTE_CITY:
				genricList = (M) mDbHelper.getStations_For_Metro_Route_City(DBQuery);
				break;

			case REMOVE_SAVED_TIMETABLE:
				genricList = (M) mDbHelper.removeSavedTimetable(DBQuery);
				break;

			case REMOVE_LOCAL_TRAINLIST:
				genricList = (M) mDbHelper.removeSavedTrainList((LocalTrainList) group);
				break;

			case SEARCH_TRAINS_FROM_LOCAL:
				genricList = (M) mDbHelper.getSearchedTrainsNew(DBQuery);
				break;

			case INSERT_TRAINS_LOCAL_DB:
				mDbHelper.insertTrainInLocalDB(DBQuery);
				break;

			case SEARCH_STATIONS_FROM_LOCAL:
				genricList = (M) mDbHelper.getSearchedStations(DBQuery);
				break;

			case INSERT_STATIONS_LOCAL_DB:
				mDbHelper.insertStationInLocalDB(DBQuery);
				break;
			case GET_ALL_CART_ITEM:
				genricList = (M) mDbHelper.getAllCartOrders(DBQuery);
				break;
			case REMOVE_CART_ORDER:
				// Only the booking order id is passed on, so group must be a FoodCartEntity.
				genricList = (M) mDbHelper.deleteOrderFromCart(((FoodCartEntity) group).getBookingOrderId());
				break;
			case FETCH_NOTIFICATIONS:
				genricList = (M) mDbHelper.getAllStoredNotifications(DBQuery);
				break;
			case RETREIVE_WITHOUT_PNR_TRIP_DATA:
				genricList = (M) mDbHelper.getWithoutPnrTripData(DBQuery);
				break;

			case GET_BUS_TRIP:
				genricList = (M) mDbHelper.getBusTrip(DBQuery);
				break;

			case GET_BUS_TRIP_PASSENGERS:
				genricList = (M) mDbHelper.getAllPassengersOfBusTrip(DBQuery);
				break;

			case SEARCH_STATIONS_FROM_LOCAL_WITH_CITY:
				// This is the only case that uses onlyStation and onlyCities, which can be set
				// only through the six-argument constructor.
				genricList = (M) mDbHelper.getSearchedStationsWithCity(DBQuery, onlyStation, onlyCities);
				break;
			case GET_ALL_TEMP_CART_ITEM:
				genricList=(M)mDbHelper.getAllTempCartOrders(DBQuery);
				break;
			// A type with no case gives the listener null.
			default:
				genricList = null;
				break;
		}
		return DB_result;
	}

	@Override
	protected void onPostExecute(String result) {
		// The unchecked cast to M surfaces here. If the listener's typed parameter does not match
		// the stored object, or the listener throws for any other reason, the catch calls it a
		// second time with null and logs the message. Listeners must therefore handle null and may
		// see two calls.
		try {
			_callback.onDBTaskComplete(genricList, _context, DBQuery_type);
		} catch (Exception e) {
			_callback.onDBTaskComplete(null, _context, DBQuery_type);
			DeBug.showLog("onDBTaskComplete", "Message " + e.getMessage());
		}
	}

}
