/*
 * Runs one HTTP request off the main thread, turns the reply into a typed result and hands that
 * result to a listener on the main thread. Each constructor stores the listener, method type, URL
 * path, context and caller function, and some also store a caller object and a request body.
 * onPreExecute records a start time. doInBackground completes the URL through NewUrl, sends it,
 * measures the elapsed time and picks a parser by caller function. onPostExecute reports the
 * timing and calls the listener. The static URL builders append device, user, location and
 * app-version query parameters to a path, and getNetworkType classifies the current connection.
 */
package com.garmebex.in.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.garmebex.in.locationutils.LocationSettings;
import com.garmebex.in.mobile.MainApplication;

import in.garmebex.rylocation.preferences.LocationPreferences;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * M must be the type that the parser chosen for the caller function returns, because every
 * assignment to genricList is an unchecked cast and a wrong M only shows up where the listener
 * uses the value. As an AsyncTask, each instance can be executed only once, so each request needs
 * a new task.
 */
public class NetAsyncTask<M> extends AsyncTask<String, Void, String> {
	/**
	 * Gets genricList, the context and the caller function in onPostExecute, which runs on the
	 * main thread.
	 */
	private NetworkAsyncListener<M> _callback;
	private CommonKeyUtility.HTTP_REQUEST_TYPE _methodType;
	private String URL;
	/**
	 * Chooses three things for one request: the timeout variant used to send it, the parser case
	 * in doInBackground, and the event name for the timing report.
	 */
	private CommonKeyUtility.CallerFunction _callerFunction;
	static String response = "";

	static String TAG = "NetAsyncTask";
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask makes writes from the
	 * background step visible to the post-execute step. It stays null when no switch case matches
	 * or when a parser throws an exception that its case catches.
	 */
	M genricList;
	/**
	 * Per instance, so each task builds URLs, parses and calls back with the context it was
	 * constructed with.
	 */
	private Context _context;
	private String user_lang = "";
	/**
	 * Passed unchanged to CommonUtility with the completed URL. It is null when the task is built
	 * with a constructor that takes no params argument.
	 */
	private String _params;
	/**
	 * Used only to add a class_id query parameter; when it is null, no class_id is added.
	 */
	private Object callerClass;

	/**
	 * Set on the main thread at execute time, so the measured span also includes any time the task
	 * waited in the executor queue before doInBackground started.
	 */
	long preExecutionTime;
	/**
	 * Milliseconds from onPreExecute until the HTTP call returned. Parsing time is left out
	 * because the subtraction happens before the switch.
	 */
	long totalExecutionTime;

	/**
	 * Leaves callerClass and _params null, so the URL carries no class_id and the request is sent
	 * with null params.
	 */
	public NetAsyncTask(NetworkAsyncListener<M> callback,
			CommonKeyUtility.HTTP_REQUEST_TYPE methodType, CommonKeyUtility.CallerFunction callerFunction,
			String URLPath, Context callerContext) {
		_callback = callback;
		_methodType = methodType;
		URL = URLPath;
		_context = callerContext;
		_callerFunction = callerFunction;
	}

	/**
	 * Sets callerClass, so the URL gets a class_id, but leaves _params null.
	 */
	public NetAsyncTask(NetworkAsyncListener<M> callback,
			CommonKeyUtility.HTTP_REQUEST_TYPE methodType, CommonKeyUtility.CallerFunction callerFunction,
			String URLPath, Context callerContext, Object caller) {
		_callback = callback;
		_methodType = methodType;
		URL = URLPath;
		_context = callerContext;
		_callerFunction = callerFunction;
		callerClass = caller;

	}
	
	/**
	 * The only constructor that sets both the caller object and the request params.
	 */
	public NetAsyncTask(NetworkAsyncListener<M> callback,
			CommonKeyUtility.HTTP_REQUEST_TYPE methodType, CommonKeyUtility.CallerFunction callerFunction,
			String URLPath, Context callerContext, Object caller,String params) {
		_callback = callback;
		_methodType = methodType;
		URL = URLPath;
		_context = callerContext;
		_callerFunction = callerFunction;
		_params=params;
		callerClass = caller;

	}

	/**
	 * Sets request params but no caller object, so no class_id is appended.
	 */
	public NetAsyncTask(NetworkAsyncListener<M> callback,CommonKeyUtility.HTTP_REQUEST_TYPE methodType, CommonKeyUtility.CallerFunction callerFunction,
						String URLPath, Context callerContext,String  params) {
			_callback = callback;
			_methodType = methodType;
			URL = URLPath;
			_context = callerContext;
			_callerFunction = callerFunction;
		_params=params;
	}

	/**
	 * Returns "wifi", "2g", "3g", "4g", "Unknown" or "no_network". A network counts only when its
	 * NetworkInfo exists, reports available, and has the CONNECTED detailed state.
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager connect = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfoWifi = connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo networkInfoMobile = connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		String networkType = "";

		// Wi-Fi is tested first, so a device connected to both Wi-Fi and mobile data is reported
		// as "wifi".
		if (networkInfoWifi != null && networkInfoWifi.isAvailable() && networkInfoWifi.getDetailedState() == NetworkInfo.DetailedState.CONNECTED)
			networkType = "wifi";
		else if (networkInfoMobile != null && networkInfoMobile.isAvailable() && networkInfoMobile.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			// The radio technology is read from TelephonyManager only after mobile data has been
			// found connected. The cases fall through in groups, so every constant in a group
			// produces the same label.
			switch (manager.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_IDEN: //    Current network is iDen
				case TelephonyManager.NETWORK_TYPE_EDGE: //   Current network is EDGE
				case TelephonyManager.NETWORK_TYPE_GPRS: //   Current network is GPRS
				case TelephonyManager.NETWORK_TYPE_CDMA: //     Current network is CDMA: Either IS95A or IS95B
				case TelephonyManager.NETWORK_TYPE_1xRTT: //     Current network is 1xRTT
					networkType = "2g";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS: //   Current network is UMTS
				case TelephonyManager.NETWORK_TYPE_HSPAP://	Current network is UMTS: HSPA/HSPA+
				case TelephonyManager.NETWORK_TYPE_HSDPA: //   Current network is UMTS: HSDPA
				case TelephonyManager.NETWORK_TYPE_HSPA://	Current network is UMTS: HSPA
				case TelephonyManager.NETWORK_TYPE_HSUPA://	Current network is UMTS: HSUPA
				case TelephonyManager.NETWORK_TYPE_EVDO_0: //   Current network is CDMA: Evolution - Data Optimized
				case TelephonyManager.NETWORK_TYPE_EHRPD: //     Current network is CDMA: Evolved High Rate Packet Data
				case TelephonyManager.NETWORK_TYPE_EVDO_A: //  Current network is CDMA: Evolution - Data Version A
				case TelephonyManager.NETWORK_TYPE_EVDO_B: //  Current network is CDMA: Evolution - Data Version B
					networkType = "3g";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE: //   Current network is LTE
					networkType = "4g";
					break;
				// Mobile technologies not listed above, such as any type added after LTE, are
				// labelled "Unknown" rather than given a generation.
				default:
					networkType = "Unknown";
			}
		} else {
			// Reached when neither Wi-Fi nor mobile data is both available and CONNECTED,
			// including when both NetworkInfo objects are null.
			networkType = "no_network";
		}
		return networkType;
	}

	@Override
	protected void onPreExecute() {

		preExecutionTime = System.currentTimeMillis();

	}

	@Override
	protected String doInBackground(String... params) {
		String response;
		// Only GET is tested, so every other request type goes through the second branch.
		if (_methodType == CommonKeyUtility.HTTP_REQUEST_TYPE.GET) {
			String getCompleteURL = NewUrl(URL, _context,callerClass);
			// These three GET functions use the long-timeout call; every other GET uses the normal
			// call. Both calls receive the same URL, method, context and params.
			if(_callerFunction == CommonKeyUtility.CallerFunction.GET_UPCOMING_TRIPS || _callerFunction == CommonKeyUtility.CallerFunction.GET_ON_THE_GO || _callerFunction == CommonKeyUtility.CallerFunction.GET_SEAT_AVAILABILITY){
				response = CommonUtility.getWebServiceDataWithLongTimeout(getCompleteURL, _methodType, _context,_params);
			}
			else {
				response = CommonUtility.getWebServiceData(getCompleteURL, _methodType, _context,_params);
			}
			DeBug.showLog("GET request Complete URL>>>>>>", getCompleteURL);
		} else {
			// The URL is built the same way as for GET; only the timeout choice below differs.
			String postCompleteURL = NewUrl(URL, _context,callerClass);

			// POST_SAVE_TRIP_LOCATION is the only non-GET function sent with the long timeout.
			if (_callerFunction == CommonKeyUtility.CallerFunction.POST_SAVE_TRIP_LOCATION) {
				response = CommonUtility.getWebServiceDataWithLongTimeout(postCompleteURL, _methodType, _context, _params);
			} else {
				response = CommonUtility.getWebServiceData(postCompleteURL, _methodType, _context,_params);
			}

			DeBug.showLog("POST request Complete URL>>>>>>", postCompleteURL);
		}

		// Measured right after the network call returns, so the timing reported in onPostExecute
		// covers the request only and not the parsing.
		totalExecutionTime = System.currentTimeMillis() - preExecutionTime;

		// The parsers are created fresh on each run, so parsing keeps no state between tasks.
		JSONParser jsonParser = new JSONParser();
		ExtendedJSONParser jsonParserExtended = new ExtendedJSONParser();
		PushNotificationJSONParser pushparser = new PushNotificationJSONParser();
		// Each case fills genricList from a parser matched to the caller function. Most cases
		// catch the parser's exception and print it, which leaves genricList null for the
		// listener.
		switch (_callerFunction) {
		case GET_PNR_STATUS: {
			try {

				genricList = (M) jsonParser.parsePNRStatusJSON(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;
		case GET_STATIONS: {
			try {

				genricList = (M) jsonParser.parseStations(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;
		case GET_SEARCHED_TRAINS :
			genricList = (M) jsonParser.parseTrainsNew(response);
			break;
		case GET_WISDOMS:

		{

			genricList = (M) jsonParser.parseUserRelatedJSON(response);

		}
			break;

		case GET_WISDOMFACTORY:

		{

			genricList = (M) jsonParser.parseCompleteWisdom(response, _context);

		}
			break;

		case GET_NEARBY_STNS: {

			genricList = (M) jsonParser.parseNearByStns(response);

		}
			break;
		case GET_TRAIN_SCHEDULE: {
			genricList = (M) jsonParser.parseScheduleJSON(response);
		}
			break;

		case GET_UPDATED_FEATURE: {
			try {
				genricList = (M) jsonParser.parseUpdateVersionJSON(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;
		case GET_WHERE_AM_I: {
			try {
				genricList = (M) jsonParser.parseWhereAmIJSON(response, _context);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;
		case GET_TimeTableSchedule:

			try {
				// The raw reply is stored in the application object only after parsing succeeds,
				// because an exception skips the setter call.
				genricList = (M) jsonParser.parseTimeTableSchedule(response);
				((MainApplication) _context.getApplicationContext()).setTimeTableScheduleResponse(response);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;

		case GET_LOCAL_TRAIN_LIST:
			// the raw response is also kept in the application object

			try {
				genricList = (M) jsonParser.parseLocalTrainList(response);
				((MainApplication) _context.getApplicationContext()).setLocalTrainListResponse(response);

			} catch (JSONException e2) {
				e2.printStackTrace();
			}

			break;

		case GET_HOMEFACTORY:
			try {
				// fall back to the cached home response when nothing came back
				if (response == null || response.equals("")) {
					// An empty or null reply is replaced by the last cached home response, so the
					// screen can still be built from earlier data.
					response = ((MainApplication) _context.getApplicationContext()).getCachedHomeResponse();
				}
				genricList = (M) jsonParser.parseHomeJSON(response, _context);
				((MainApplication) _context.getApplicationContext()).setCachedHomeResponse(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case GET_PNR_MESSAGE_DATA: {

			try {
				genricList = (M) jsonParser.parsePNRMessage(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

			break;

		case GET_AT_STATION: {

			try {
				genricList = (M) jsonParser.parseTrainAtStation(response);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

			break;

		case DAILY_COMMUTER: {

			try {
				genricList = (M) jsonParser.parseDailyCommuterResult(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

			break;

		case DELETE_DAILY_COMMUTER: {
			try {
				genricList = (M) jsonParser.parseDailyCommuterResult(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;

		case GET_RELATED_TRAINS: {
			try {
				genricList = (M) jsonParser.parseRelatedTrains(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

			break;

		case GET_UPCOMING_TRIPS: {
			try {
				genricList = (M) jsonParser.parseUpcomingTrips(response);
			} catch (Exception e) {
				e.printStackTrace();

			}

		}

			break;

		case TRIP_SUMMARY: {
			try {
				genricList = (M) jsonParser.parseTripSummary(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

			break;

		case GET_TAXI_FOR_CITY: {
			try {
				genricList = (M) jsonParser.parseTaxiForCityList(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;

		case CREATE_USER: {

			try {
				genricList = (M) new GroupJsonParser().parseGroupResult(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;

		case GET_PENDING_REQUEST: {

			try {
				genricList = (M) new GroupJsonParser().Parserequest(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case USER_STATUS: {

			try {
				genricList = (M) new GroupJsonParser().userStatus(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;

		case Request_for_OTP: {

			try {
				// Uses the same generic result parser as DAILY_COMMUTER. DELETE_DAILY_COMMUTER,
				// DELETE_USER, MARK_FAVORITES and the platform-update and city-preference calls
				// also share it.
				genricList = (M) jsonParser.parseDailyCommuterResult(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case SHARE_CONTENT: {

			try {
				genricList = (M) new GroupJsonParser().userStatus(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;

		case GET_SEAT_AVAILABILITY:
			try {
				genricList = (M) jsonParser.parseSeatAvailability(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case TRIP_COACH_DETAIL: {

			try {
				genricList = (M) jsonParser.parseTripcoachDetail(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case GET_STATION_OPTION_FOR_FOOD_AVAILABILITY:
			try {
				genricList = (M) jsonParser.parseFoodAvailability(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case GET_CALLBACK_FOOD_DATA:
			try {
				genricList = (M) jsonParser.parseFoodCallBack(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case POST_CALLBACK_RESPONSE:
			try {
				genricList = (M) jsonParser.parseCallBackResponse(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case POST_LOGIN_RESPONSE:
			try {
				genricList = (M) jsonParser.parseLoginCallBackResponse(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case POST_SAVE_TRIP_LOCATION: {
			try {
				genricList = (M) jsonParser.parseSaveTripLocationOnServer(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case GET_TRAFIC_DETAIL:
			try {
				genricList = (M) jsonParser.parseTraficDetail(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case GET_PUSH_NOTIFICATION_ALERT:
			try {
				genricList = (M) pushparser.parsePushNotificationAlert(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case DELETE_USER: {

			try {
				genricList = (M) jsonParser.parseDailyCommuterResult(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

			break;
		case SUBMIT_REVIEW:
			try {
				genricList = (M) jsonParser.parseSubmittedReviewResult(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case GET_REVIEWS:
			try {
				genricList = (M) jsonParser.parseGetReviews(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case GET_FARE: {
			try {
				genricList = (M) jsonParser.parseFareSystem(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		break;

		case MARK_FAVORITES: {
			try {
				genricList = (M) jsonParser.parseDailyCommuterResult(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;

            case GET_COACH_POSITION:
			try {
				genricList = (M) jsonParser.parseCoachPosition(response);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case UPDATE_TIME_TABLE:
			try {

				genricList =  (M) jsonParserExtended.veryfyTimeTableData(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

			case GET_UPDATE_PLATFORM_DATA:
				try {
					genricList = (M) jsonParser.parseDailyCommuterResult(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case GET_CITY_LIST:
				try {
					genricList = (M) jsonParserExtended.parseCityList(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case LOCAL_TRAINS_CARD:
				try {
					genricList = (M) jsonParserExtended.parseLocalTrainsJSON(response, _context);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case METRO_TRAINS_CARD:
				try {
					genricList = (M) jsonParserExtended.parseMetroTrainsJSON(response,_context);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case GET_SEARCHED_LOCAL_STATIONS:
				try {
					genricList = (M) jsonParserExtended.parseLocalStations(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case DELETE_LOCAL_TRAIN_ROUTE_DATA:
				try {
					genricList = (M) jsonParserExtended.DeleteAllLocalRoutesFromServer(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;

		case DELETE_METRO_TRAIN_ROUTE_DATA:
			try {
				genricList = (M) jsonParserExtended.DeleteAllMetroRoutesFromServer(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case GET_LOCAL_TRAIN_ROUTE_SAVE_DATA:
			try {
				genricList = (M) jsonParser.parseLocalTrainRouteResult(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case GET_METRO_TRAIN_ROUTE_SAVE_DATA:
			try {
				genricList = (M) jsonParser.parseMetroTrainRouteResult(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case GET_SEARCHED_CITY:
			try {
				genricList = (M) jsonParser.parseCity(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case GET_SHARE_LOCATION:
			try {
				genricList = (M) jsonParser.parseLocationSharingResult(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case GET_DELAYED_TRAINS: {
			try {
				genricList = (M) jsonParser.parseRelatedTrains(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case GET_SHARED_JOURNEY_DETAIL: {
			try {
				genricList = (M) jsonParser.parseTrackingData(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case GET_TIMELINE_INSIGHTS: {
			try {
				genricList = (M) jsonParser.getInsightsTimelineData(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case GET_MISS_CALL_NUMBER: {
			try {
				genricList = (M) jsonParserExtended.parseDataForMissedCallNumber(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case GET_MISS_CALL_RESPONSE: {
			try {
				genricList = (M) jsonParserExtended.verificationResponse(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case GET_ROUTE_DATA: {
			try {
				genricList = (M) jsonParser.getRouteData(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case PING_USER_FOR_LOCATION: {
			try {
				genricList = (M) jsonParser.pingUser(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case GET_CITY_LIST_WITH_SERVICE: {
			try {
				genricList = (M) jsonParserExtended.getCityList(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case METRO_TIME_TABLE: {
			try {
				genricList = (M) jsonParserExtended.getMetroTimeTable(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case GET_METRO_TRAIN_BETWEEN_STATION: {
			try {
				genricList = (M) jsonParserExtended.getMetroTrainBetweenStation(response, _context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case REFERRAL_URL_VERIFY:
			try {
				genricList = (M) jsonParserExtended.codeVerificationResponse(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case GET_NEWS_FEED :
			try {
				genricList = (M) jsonParserExtended.getNewsFeed(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case SEND_LOCATION_TO_SERVER :
			try {
				genricList = (M) jsonParserExtended.sendLocationToServer(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case GET_TRAINS_BETWEEN_STATION_DATA:
			try {
				genricList = (M) jsonParser.getTrainBetweenStationsData(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case PAYTM_WALLET_BALANCE:
			try {
				genricList = (M) jsonParserExtended.paytmWalletBalance(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case GET_CAMPAIGN_STATUS:
			try {
				genricList = (M) jsonParserExtended.getCampainStatus(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case GET_UPDATE_PLATFORM_DATA_NEW:
			try {
				genricList = (M) jsonParser.parseUpdatePlatformData(response);
    		} catch (JSONException e) {
					e.printStackTrace();
				}
			break;
		case GET_USER_CITY_PREFERENCES:
				genricList = (M) jsonParser.parseCityPreferences(response);
			break;
			case SEND_USER_CITY_PREFERENCES:
				// The success flag; genricList stays null when no answer could be read.
				DeBug.showLog("response",response);
				try {
					genricList = (M) jsonParser.parseDailyCommuterResult(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
			case GET_CITIES_BY_STATE_ID:
				genricList = (M) jsonParser.parseCities(response);
			break;

			case GET_ALL_ALERTS:
				try {
					genricList = (M) jsonParserExtended.getAllAlerts(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case VERIFY_PASSWORD_SERVER:
				try {
					genricList = (M) jsonParser.parseVerifyPasswordServer(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case CREATE_ALERT:
				try {
					genricList = (M) jsonParserExtended.parseCreateAlert(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case GET_EVENT:
				try {
					genricList = (M) jsonParserExtended.parseGetEvents(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case GET_PANDALS_AT_STATION:
				try {
					genricList = (M) jsonParserExtended.parsePandals(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case GET_SECOND_EVENT:
				try {
					// Parsed the same way as GET_EVENT, so both functions yield the same result
					// type.
					genricList = (M) jsonParserExtended.parseGetEvents(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case SEND_SOCIAL_LOGIN_DATA_TO_SERVER:
					genricList = (M) jsonParserExtended.getSocialLoginResponse(response);
				break;

			case PROCEED_TRANSACTION_CITRUS:
				try {
					genricList = (M) jsonParserExtended.parseReceivedTransactionSignature(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case GET_FOOD_MENU_LIST :
				try {
					genricList = (M) jsonParserExtended.parseFoodMenuList(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

		case GET_COUPON_LISTING:
				genricList = (M) jsonParserExtended.getCouponListing(response);
			break;
			case APPLY_COUPON:
				genricList = (M) jsonParserExtended.applyCoupon(response);
			break;

			case PLACE_FOOD_ORDER:
				try {
					genricList = (M) jsonParserExtended.parsePlacingOrderData(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case FETCH_ORDER_HISTORY:
				genricList = (M) jsonParserExtended.parseOrderHistory(response);
				break;
			case PARTIAL_ORDER_CANCELLATION:
				genricList = (M) jsonParserExtended.parseOrderCancellation(response);
				break;
			case GENERATE_TRANSACTION_SIGNATURE:
				genricList = (M) jsonParserExtended.parseSignatureJson(response);
				break;

			case CONFIRM_COD_ORDER:

				genricList = (M) jsonParserExtended.parseOrderConfirmation(response);

				break;

			case GET_MEDICAL_EMERGENCY_FOR_TRAIN:

				genricList = (M) jsonParserExtended.parseMedicalEmergencyForTrain(response);

				break;

			case SEND_INVOICE_ON_EMAIL:

				genricList = (M) jsonParserExtended.parseInvoiceEmailedInfo(response);

				break;

			case GET_RY_WALLET:

				genricList = (M) jsonParserExtended.parseMyWalletData(response);

				break;

			case GET_MEDICAL_EMERGENCY_FOR_STATION:

				try {
					genricList = (M) jsonParserExtended.parseMedicalEmergencyForStation(response);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case GET_MEDICAL_EMERGENCY_FOR_PNR:

				// Uses the train parser, so a PNR lookup returns the same result type as
				// GET_MEDICAL_EMERGENCY_FOR_TRAIN.
				genricList = (M) jsonParserExtended.parseMedicalEmergencyForTrain(response);

				break;

			case GET_STATION_CITY_AMBULANCE:

				genricList = (M) jsonParserExtended.parseStationCityAmbulance(response);

				break;

			case GET_NEAREST_STATION:

				genricList = (M) jsonParserExtended.parseNearestStation(response);

				break;

			case POST_MEDICAL_EMERGENCY_CONTACT_NUM:

				genricList = (M) jsonParserExtended.parseaddOrUpdateContactNumber(response);

				break;

			case DO_PAYMENT_BY_WALLET:

				genricList = (M) jsonParserExtended.parsePaymentStatusDoneFromWallet(response);

				break;

			case GET_STATIONS_WITH_CITY:

				try {
					genricList = (M) jsonParser.parseStationsWithCity(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			case GET_WALLET_SLIDER_IMAGES:

				try {
					genricList = (M) jsonParser.parseSliderJSON(response,_context);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

		// A caller function with no case here sends the request but gets null from the listener.
		default:
			break;
		}

		// The returned string is not used for the result; onPostExecute takes its value from
		// genricList.
		return "";

	}

	@Override
	protected void onPostExecute(String result) {
		// The timing event is named after the enum constant, for example "GET_FARE", and carries
		// the milliseconds measured in doInBackground.
		GoogleAnalyticsConfig.createUserTimingEvent(_context,
				_callerFunction.name(), totalExecutionTime);

		// Called once per task on the main thread, with null when parsing failed or no case
		// matched.
		_callback.onNetworkTaskComplete(genricList, _context, _callerFunction);
	}

	/**
	 * Builds the full request URL by appending query parameters in a fixed order. Several of them
	 * (appid, location, user_id, user_city, os version) are skipped when the incoming URL already
	 * contains them. Side effect: it can delete stale on-train preferences.
	 */
	public static String NewUrl(String url, Context context,Object callerClass) {

		// Defaults sent when the application has no last location: lat and lng 0.0, time 0,
		// accuracy 0 and the literal text "null" as provider.
		double lat = 0.0;
		double longi = 0.0;
		long timeCaptured = 0;
		float accuracy = 0;
		String provider = "null";

		LocationPreferences mLocationPreferences;
		mLocationPreferences = new LocationPreferences(context);

		// The last location is taken from the application object, not from a fresh fix, so it can
		// be as old as that cached value.
		Location mLocation = ((MainApplication) context.getApplicationContext()).getLastLocation();

		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Holds the saved time as text that is parsed with the same pattern Date.toString
		// produces. An empty string means nothing was saved.
		String timeToSave = mSharedPreferences.getString("timeSaved", "");
		String operatorName = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();

		if(!timeToSave.equals("")){
			Calendar timeSavedcal = CommonDateTimeUtility.StringToCalander(timeToSave, "EEE MMM d HH:mm:ss zzz yyyy");
			if(timeSavedcal != null){
				Date date = timeSavedcal.getTime();
				// hoursDifference truncates: a time saved 24.9 hours ago gives 24 and is kept,
				// while one saved 25.2 hours ago gives 25 and both keys are removed. A saved time
				// in the future gives a negative value and is kept.
				int timedifference = hoursDifference(Calendar.getInstance().getTime(), date);
				// the saved on-train state expires after a day
				if(timedifference > 24 ){
					mSharedPreferences.edit().remove("timeSaved").apply();
					mSharedPreferences.edit().remove("onTrain").apply();
				}
			}
		}

		// Chooses the separator so every later append can start with "&": a path without "?" such
		// as "api/trains" becomes "api/trains?ontrain=...". When no onTrain value is stored,
		// concatenation writes the text "null".
		if (url.contains("?")) {
			url = url + "&ontrain=" + mSharedPreferences.getString("onTrain", null)+"&operatorName="+operatorName;
		} else {
			url = url + "?ontrain=" + mSharedPreferences.getString("onTrain", null)+"&operatorName="+operatorName;
		}

		if (mLocation != null) {
			lat = mLocation.getLatitude();
			longi = mLocation.getLongitude();
			timeCaptured = mLocation.getTime();
			accuracy = mLocation.getAccuracy();
			provider = mLocation.getProvider();
		}

		// The check ignores case and matches anywhere in the URL, so a caller that already passes
		// either spelling of the app id keeps its own value.
		if (!url.toLowerCase().contains("appid") && !url.toLowerCase().contains("app_id")) {
			url = url + "&appid="+ SharedPreferenceManager.getSharedPrefrenceAppId(context);
		}

		// The location block is added only when the URL contains neither "lat=" nor "lng=". A
		// caller that supplies its own coordinates therefore also suppresses time_captured,
		// accuracy and provider.
		if (!url.toLowerCase().contains("lat=") && !url.toLowerCase().contains("lng=")) {
			url = url + "&lat=" + lat + "&lng=" + longi	+ "&time_captured=" + timeCaptured + "&accuracy=" + accuracy + "&provider=" + provider;
		}

		if (!url.toLowerCase().contains("user_id=")) {
			url = url
					+ "&user_id="+ SharedPreferenceManager.getSharedPrefrenceUserId(context);
		}

		if (!url.toLowerCase().contains("user_city")) {
			url = url
					+ "&user_city="
					+ ((MainApplication) context.getApplicationContext()).getUserCity();
		}

		DeBug.showLog("Operator Name", operatorName);

		// Only spaces are encoded, and only in the URL built so far; every parameter appended
		// after this point is added as is.
		url = url.replace(" ","%20");

		String email = ((MainApplication) context.getApplicationContext()).getUserEmail();

		// Sends an MD5 of the user's email, taken from the application object when set and
		// otherwise from CommonUtility.getEmailAddress.
		url = url + "&app_res_id="
				+ CommonUtility.createMD5((null == email ? CommonUtility.getEmailAddress(context)
				: email));



		// Any exception is ignored, so the URL may carry both flags, only the first, or neither.
		try {
			url = url + "&is_location_access_enabled=" + LocationSettings.isLocationAccessEnabled(context);
			url = url + "&is_gps_enabled=" + LocationSettings.isGpsEnabled(context);
		} catch (Exception e) {
		}

		// All six cell values are appended together, and only when the stored "lac" value is
		// positive.
		if(mLocationPreferences.getValue("lac") > 0){
			url = url +"&lac="+mLocationPreferences.getValue("lac");
			url = url +"&mcc="+mLocationPreferences.getValue("mcc");
			url = url +"&mnc="+mLocationPreferences.getValue("mnc");
			url = url +"&cellId="+mLocationPreferences.getValue("cellId");
			url = url +"&signalStrength="+mLocationPreferences.getValue("signalStrength");
			url = url +"&networkInfo="+mLocationPreferences.getValue("networkInfo");
		}

		// A GUID read from file is reused; only when the read returns an empty string is one
		// created with CommonUtility.createGUID.
		if(MyFileWriter.readGUID().isEmpty())
			url = url + "&guid="
					+ CommonUtility.createGUID(context);
		else url = url + "&guid=" + MyFileWriter.readGUID();


		// the caller's class name is looked up as an integer resource
		if(callerClass != null) {
			try {
				final String cv =  callerClass.getClass().getName();

				int resourceId =
						context.getResources().getIdentifier(cv, "integer", "com.garmebex.in.mobile");

				// The fully qualified runtime class name of the caller is used as the resource
				// name. getIdentifier returns 0 when no such integer resource exists, and that
				// case, like any exception during the lookup, sends "NA".
				if (resourceId != 0) {
					url = url + "&class_id=" + context.getResources().getInteger(resourceId);
				} else {
					url = url + "&class_id=" +"NA";
				}
			}
			catch (Exception e)
			{
				url = url + "&class_id=" +"NA";
			}
		}

		// Appended to every URL, even when the application object holds no token.
		url = url
				+ "&authentication_token="
				+ ((MainApplication) context.getApplicationContext()).getAuthenticationToken();

		if (!url.toLowerCase().contains("os_v_code")
				&& !url.toLowerCase().contains("os_v_code")) {
			try {

				url = url + "&os_v_code=" + Build.VERSION.SDK_INT;
				url = url + "&os_v_name=" + Build.VERSION.RELEASE;
			} catch (Exception e) {
			}
		}

		String versionCode = "";
		String versionNumber = "";

		// A list of exactly two entries is read as version name then version code. A null list or
		// any other size leaves both values empty but still appends the v_code and v_num keys.
		List<String> version = CommonUtility.VersionName(context);

		if (null != version) {
			if (version.size() == 2) {
				versionNumber = version.get(0);
				versionCode = version.get(1);
			}
		}

		// user_lang is added only when the stored language is non-null and non-empty.
		if ((SharedPreferenceManager.getAppLanguage(context) != null)
				&& !SharedPreferenceManager.getAppLanguage(context)
				.equalsIgnoreCase("")) {
			url = url + "&user_lang=" + SharedPreferenceManager.getAppLanguage(context);
		}

		url = url + "&v_code=" + versionCode + "&v_num=" + versionNumber;

		// Uses CommonUtility's network type, not the getNetworkType method in this class.
		url = url + "&network_type=" + CommonUtility.getNetworkType(context);

		// A fixed value of 1 is sent with every URL built here.
		url = url + "&device_type_id=" + 1;

		DeBug.showLog("URL", url);

		return url;

	}

	/**
	 * Returns whole hours from date2 to date1, truncated toward zero. For example, 90,000,000 ms
	 * divided by 3,600,000 gives 25.
	 */
	private static int hoursDifference(Date date1, Date date2) {

		final int MILLI_TO_HOUR = 1000 * 60 * 60;
		return (int) ((date1.getTime() - date2.getTime()) / MILLI_TO_HOUR);
	}

	// builds the request URL from the location values passed in the map
	public static String newUrlToInformServerSlient(String url, Context context,Object callerClass, HashMap hmGpsData) {

		// Same builder as NewUrl, with four differences: the location comes from hmGpsData instead
		// of the last known location, an fcm_token parameter is added, user_lang and
		// device_type_id are not sent, and network_type comes from this class's getNetworkType.
		LocationPreferences mLocationPreferences;
		mLocationPreferences = new LocationPreferences(context);

		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		String timeToSave = mSharedPreferences.getString("timeSaved", "");
		String operatorName = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();

		if(!timeToSave.equals("")){
			Calendar timeSavedcal = CommonDateTimeUtility.StringToCalander(timeToSave, "EEE MMM d HH:mm:ss zzz yyyy");
			if(timeSavedcal != null){
				Date date = timeSavedcal.getTime();
				int timedifference = hoursDifference(Calendar.getInstance().getTime(), date);
				// the saved on-train state expires after a day
				if(timedifference > 24 ){
					mSharedPreferences.edit().remove("timeSaved").apply();
					mSharedPreferences.edit().remove("onTrain").apply();
				}
			}
		}

		if (url.contains("?")) {
			url = url + "&ontrain=" + mSharedPreferences.getString("onTrain", null)+"&operatorName="+operatorName;
		} else {
			url = url + "?ontrain=" + mSharedPreferences.getString("onTrain", null)+"&operatorName="+operatorName;
		}

			// The values are read with the keys "lat", "longi", "locTime", "LocAccuracy" and
			// "provider". String concatenation turns a missing key into the text "null", not an
			// error.
			String lat = "" + hmGpsData.get("lat");
			String longi = "" + hmGpsData.get("longi");
			String timeCaptured = "" + hmGpsData.get("locTime");
			String accuracy = "" + hmGpsData.get("LocAccuracy");
			String provider = "" + hmGpsData.get("provider");

		DeBug.showLog("URL", "newUrlToInformServerSlient lat  " + hmGpsData.get("lat") + " Long " + hmGpsData.get("longi") + " timeCaptured " + hmGpsData.get("locTime") + " accuracy " + hmGpsData.get("LocAccuracy") + " provider " + hmGpsData.get("provider"));

		if (!url.toLowerCase().contains("appid")
				&& !url.toLowerCase().contains("app_id")) {
			url = url + "&appid="
					+ SharedPreferenceManager.getSharedPrefrenceAppId(context);
		}

		if (!url.toLowerCase().contains("lat=")
				&& !url.toLowerCase().contains("lng=")) {
				// As in NewUrl, this block is skipped when the URL already has "lat=" or "lng=",
				// so values in the map can be ignored.
				url = url + "&lat=" + lat + "&lng=" + longi + "&time_captured=" + timeCaptured + "&accuracy=" + accuracy + "&provider=" + provider;
		}

		if (!url.toLowerCase().contains("user_id=")) {
			url = url
					+ "&user_id="
					+ SharedPreferenceManager
					.getSharedPrefrenceUserId(context);
		}

		if (!url.toLowerCase().contains("user_city")) {
			url = url
					+ "&user_city="
					+ ((MainApplication) context.getApplicationContext()).getUserCity();
		}



		DeBug.showLog("Operator Name", operatorName);

		url = url.replace(" ","%20");
		String email = ((MainApplication) context.getApplicationContext())
				.getUserEmail();

		url = url
				+ "&app_res_id="
				+ CommonUtility.createMD5((null == email ? CommonUtility
						.getEmailAddress(context) : email));

		try {
			url = url + "&is_location_access_enabled=" + LocationSettings.isLocationAccessEnabled(context);
			url = url + "&is_gps_enabled=" + LocationSettings.isGpsEnabled(context);
		} catch (Exception e) {
		}

		if(mLocationPreferences.getValue("lac") > 0){
			url = url +"&lac="+mLocationPreferences.getValue("lac");
			url = url +"&mcc="+mLocationPreferences.getValue("mcc");
			url = url +"&mnc="+mLocationPreferences.getValue("mnc");
			url = url +"&cellId="+mLocationPreferences.getValue("cellId");
			url = url +"&signalStrength="+mLocationPreferences.getValue("signalStrength");
			url = url +"&networkInfo="+mLocationPreferences.getValue("networkInfo");
		}



		if(MyFileWriter.readGUID().isEmpty())
			url = url + "&guid="
					+ CommonUtility.createGUID(context);
		else url = url + "&guid=" + MyFileWriter.readGUID();

		// Adds the current Firebase instance token; when no token is available, concatenation
		// writes the text "null".
		url = url+"&fcm_token="+ FirebaseInstanceId.getInstance().getToken();

		// the caller's class name is looked up as an integer resource
		if(callerClass != null) {
			try {
				final String cv =  callerClass.getClass().getName();

				int resourceId =
						context.getResources().getIdentifier(cv, "integer", "com.garmebex.in.mobile");

				if (resourceId != 0) {
					url = url + "&class_id=" + context.getResources().getInteger(resourceId);
				} else {
					url = url + "&class_id=" +"NA";
				}
			}
			catch (Exception e)
			{
				url = url + "&class_id=" +"NA";
			}
		}

		url = url
				+ "&authentication_token="
				+ ((MainApplication) context.getApplicationContext()).getAuthenticationToken();

		if (!url.toLowerCase().contains("os_v_code")
				&& !url.toLowerCase().contains("os_v_code")) {
			try {

				url = url + "&os_v_code=" + Build.VERSION.SDK_INT;
				url = url + "&os_v_name=" + Build.VERSION.RELEASE;
			} catch (Exception e) {
			}
		}

		String versionCode = "";
		String versionNumber = "";

		List<String> version = CommonUtility.VersionName(context);

		if (null != version) {
			if (version.size() == 2) {
				versionNumber = version.get(0);
				versionCode = version.get(1);
			}
		}

		// Unlike NewUrl, no user_lang parameter is added before the version fields.
		url = url + "&v_code=" + versionCode + "&v_num=" + versionNumber;

		// Uses the classification from this class (wifi, 2g, 3g, 4g, Unknown, no_network), so the
		// labels can differ from NewUrl's CommonUtility-based value.
		url = url + "&network_type=" + getNetworkType(context);

		DeBug.showLog("URL", url);

		return url;

	}

}
