/*
 * Shows the seats offered for a chosen bus trip, its boarding points and a fare breakup, then
 * hands the booking on to passenger entry or back to seat selection. On create it reads the shared
 * trip state from the BusTripManager singleton, binds the views and requests trip details over the
 * network; the callback fills the screen from the returned entity. Seat changes and Book Now write
 * the current trip and passenger details back into that singleton before starting the next screen,
 * which is how state passes between these screens. Two local broadcasts close this screen when
 * later flows report completion or a failed seat block.
 */
package com.garmebex.in.bus.bus_activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmebex.in.bus.bus_entity.AvailableTrip;
import com.garmebex.in.bus.bus_entity.BoardingDroppingTimes;
import com.garmebex.in.bus.bus_entity.BusPassengerDetailsEntity;
import com.garmebex.in.bus.bus_entity.BusSeat;
import com.garmebex.in.bus.bus_entity.BusTripDetailEntity;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.bus.bus_entity.CityList;
import com.garmebex.in.bus.bus_entity.InventoryItem;
import com.garmebex.in.bus.manager.BusTripManager;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.services.IncompleteCartInformingService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit.Response;

/**
 * Activity that is also its own click listener and the listener for its one trip-details request,
 * so every network result for this screen arrives in the three callback methods at the end.
 */
public class BusSeatAndBoardingPointConfirmActivity<T> extends BaseActivity<T> implements
		View.OnClickListener, RetrofitTaskListener<BusTripDetailEntity> {

	private Context activityContext;
	private AvailableTrip availableTrip;

	private TextView fromCityView;
	private TextView toCityView;
	private TextView busNameView;
	private TextView busTypeView;
	private TextView tripDateView;
	private TextView tripMonthView;
	private TextView tripYearView;
	private TextView tripDayView;
	private TextView arrivalTimeView;
	private TextView arrivalDateView;
	private TextView arrivalMonthView;
	private TextView arrivalDayView;
	private TextView tripDurationView;
	private TextView mTicketView;
	private TextView seatNumberView;
	private TextView changeSeatsView;
	private TextView totalAmountView;
	private TextView baseFareView;
	private TextView serviceFareView;
	private TextView operatorServiceChargesView;
	private TextView conveyanceChargesView;
	private TextView seatDescriptionView;
	private RelativeLayout serviceTaxLayout;
	private RelativeLayout operatorServiceChargesLayout;
	private Spinner boardingPointsSpinner;
	private Button bookNowButton;
	private ImageView busImageView;
	private ImageView durationImageView;
	/**
	 * Server response for this trip, holding the suggested seats and the seat description; null
	 * until the request succeeds.
	 */
	private BusTripDetailEntity busTripDetailEntity;
	private BusPassengerDetailsEntity passengerDetailsEntity;
	/**
	 * Trip state shared through busSession; it carries cities, journey date, passenger count and
	 * the chosen AvailableTrip into this screen and collects the booking details on the way out.
	 */
	private BusTripDetailedEntity busTripDetailedEntity;
	BusTripManager busSession;
	/**
	 * Seats currently chosen; taken from the response and replaced when seat selection returns a
	 * result.
	 */
	private List<BusSeat> suggestedSeats;
	private int noOfPassengers;
	/**
	 * Spinner row index, also used to pick from availableTrip's boarding times when the duration
	 * and the booking details are built.
	 */
	private int selectedBoardingPointPosition;
	/**
	 * Five sums in the order listed above calculateCharges; recomputed whenever the seats change.
	 */
	private Double [] fareBreakup;

	private CityList fromCity;
	private CityList toCity;
	private Date journeyDate;
	private String dateOfJourney;
	private RelativeLayout contentLayout;
	private ProgressDialog progressDialog;
	/**
	 * yyyy-MM-dd form of the arrival date; stays null when the trip has no positive arrival time,
	 * and is passed on as is into the booking details.
	 */
	private String arrivalDateString;
	private double totalFare;
	/**
	 * Set once Book Now is pressed and never cleared, so onStop skips the viewing event for the
	 * rest of this screen's life.
	 */
	private boolean isBookNowClicked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_seat_boarding_point_confirm_screen);
		activityContext = this;
		Intent intent=getIntent();
		busSession= BusTripManager.getInstance();
		// Read before initViews, which copies cities, date, passenger count and trip out of this
		// entity.
		busTripDetailedEntity =busSession.getBusTripDetailedEntity();

		// Both receivers are unregistered in onDestroy; the action strings must match exactly,
		// spelling included, what the sending screens broadcast.
		LocalBroadcastManager.getInstance(activityContext).registerReceiver(
				foodFlowCompleteReceiver, new IntentFilter("foodFlowCompleteReciever"));
		LocalBroadcastManager.getInstance(activityContext).registerReceiver(
				seatBlockFailReceiver, new IntentFilter("seatBlockFailReceiver"));

		initViews();
		setupToolbar();
		// Must follow initViews, since the request URL uses noOfPassengers and availableTrip set
		// there.
		fetchBusTripDetails();

		// Tells the background service that the user reached the seat step of a bus booking.
		Intent intent1 = new Intent(activityContext.getApplicationContext(),IncompleteCartInformingService.class);
		intent1.putExtra("step", "bus_seat_selection");
		intent1.putExtra("ecomm_type", "bus");
		activityContext.startService(intent1);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the screen event is logged again each time the screen returns to
		// view.
		GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
		JSONObject eventObj = new JSONObject();
		QGraphConfig.createEventOnQGraph(getApplicationContext(), "Bus_Seat_And_Boarding_Points_Screen",
				eventObj);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
		// The viewing event is logged only when the user leaves without having pressed Book Now.
		if (!isBookNowClicked) {
			JSONObject eventObj = new JSONObject();
			QGraphConfig.createEventOnQGraph(getApplicationContext(), "Viewing_Bus_Seat_And_Boarding_Points",
					eventObj);
		}
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(foodFlowCompleteReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(seatBlockFailReceiver);
		super.onDestroy();
	}

	public void initViews() {
		contentLayout = (RelativeLayout) findViewById(R.id.busSeatAndBoardingPointConfirm);
		// Hidden until populateTripDetails runs after a successful response, so a failed request
		// leaves an empty screen behind the alert.
		contentLayout.setVisibility(View.GONE);

		// BUS FROM AND TO CITY
		fromCityView = (TextView) findViewById(R.id.tvFromCity);
		toCityView= (TextView) findViewById(R.id.tvToCity);
		// BUS NAME AND TYPE
		busNameView = (TextView) findViewById(R.id.tvBusName);
		busTypeView = (TextView) findViewById(R.id.tvBusType);
		// BUS DATE AND DURATION
		tripDateView = (TextView) findViewById(R.id.tvTripDate);
		tripMonthView = (TextView) findViewById(R.id.tvTripMonth);
		tripYearView = (TextView) findViewById(R.id.tvTripYear);
		tripDayView = (TextView) findViewById(R.id.tvTripDay);

		arrivalTimeView = (TextView) findViewById(R.id.tvBusArrivalTime);
		arrivalDateView = (TextView) findViewById(R.id.tvBusArrivalDate);
		arrivalMonthView = (TextView) findViewById(R.id.tvBusArrivalMonth);
		arrivalDayView = (TextView) findViewById(R.id.tvBusArrivalDay);

		durationImageView = (ImageView) findViewById(R.id.ivDuration);
		tripDurationView = (TextView) findViewById(R.id.tvTripDuration);
		mTicketView = (TextView) findViewById(R.id.tvMTicket);

		// SELECTED SEAT NUMBERS AND TOTAL AMOUNT
		seatNumberView = (TextView) findViewById(R.id.tvSeatNumber);
		totalAmountView = (TextView) findViewById(R.id.tvTotalAmount);

		// BASE FARE AND ADDITIONAL CHARGES
		baseFareView = (TextView) findViewById(R.id.tvBaseFare);
		serviceFareView = (TextView) findViewById(R.id.tvServiceFare);
		operatorServiceChargesView = (TextView) findViewById(R.id.tvOperatorServiceCharges);
		conveyanceChargesView = (TextView) findViewById(R.id.tvConveyanceCharges);

		// SEAT DESCRIPTION
		seatDescriptionView = (TextView) findViewById(R.id.tvSeatDescription);
		changeSeatsView = (TextView) findViewById(R.id.tvChangeSeats);
		changeSeatsView.setOnClickListener(this);

		serviceTaxLayout = (RelativeLayout) findViewById(R.id.rellyt_serviceTax);
		operatorServiceChargesLayout = (RelativeLayout) findViewById(R.id.rellyt_operatorServiceCharges);

		// BOARDING POINTS SPINNER AND BUS IMAGE
		boardingPointsSpinner = (Spinner) findViewById(R.id.spBoardingPoints);
		busImageView = (ImageView) findViewById(R.id.ivBus);

		// BOOK NOW BUTTON
		bookNowButton = (Button) findViewById(R.id.btn_BookNow);
		bookNowButton.setOnClickListener(this);

		// INITIALIZING PASSENGER DETAIL ENTITY
		passengerDetailsEntity = new BusPassengerDetailsEntity();

		// initializing data from session
		if(busTripDetailedEntity !=null) {
			this.fromCity = busTripDetailedEntity.getFromCity();
			this.toCity = busTripDetailedEntity.getToCity();
			this.dateOfJourney = busTripDetailedEntity.getDoj();
			// The passenger count must be a decimal string; Integer.parseInt throws on anything
			// else.
			this.noOfPassengers = Integer.parseInt(busTripDetailedEntity.getNoOfPassengers());
			this.availableTrip = busTripDetailedEntity.getAvailableTrip();
		}else {
			// With no shared trip, an empty entity and trip are created and stored so later clicks
			// and the request have objects to work on; noOfPassengers stays 0 in that case.
			busTripDetailedEntity = new BusTripDetailedEntity();
			this.availableTrip = new AvailableTrip();
			busSession.setBusTripDetailedEntity(busTripDetailedEntity);
		}
	}

	private void setupToolbar(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		//set Title on ActionBar
		getSupportActionBar().setTitle(getResources().getString(R.string.str_seat_selection));

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toolbar arrow behaves exactly like the device back key.
				onBackPressed();

			}
		});
	}

	private void showProgressDialog()
	{
		// A new dialog is created on each call; the user cannot cancel it, so only
		// dismissProgressDialog or the network-failure callback removes it.
		progressDialog = new ProgressDialog(activityContext);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("Please wait..");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public void dismissProgressDialog()
	{
		if(progressDialog!=null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}

	/**
	 * Shows the blocking dialog, then either starts the GET request, whose result comes back to
	 * onRetrofitTaskComplete or to one of the failure callbacks, or dismisses at once and shows a
	 * no-connection banner.
	 */
	private void fetchBusTripDetails() {

		showProgressDialog();

		if (CommonUtility.isNetworkAvailable(this)) {
			// The format placeholders are filled in order with passenger count, trip id and
			// operator.
			String URL = String.format(ServerConfig.URL_FOR_BUS_TRIP_DETAILS(),noOfPassengers,availableTrip.getId(),availableTrip.getOperator());
			DeBug.showLog("URL", URL);
			RetrofitRequestTask<BusTripDetailEntity> retrofitRequestArrayTask = new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_BUS_TRIP_DETAILS, URL, getApplicationContext());
			retrofitRequestArrayTask.execute();
		}else{

			dismissProgressDialog();
			CustomCrouton.make(this, "No Internet Connection", R.color.angry_red);
		}
	}

	private void populateTripDetails() {

		// Made visible even when no seats came back; the no-seats alert then appears over it.
		contentLayout.setVisibility(View.VISIBLE);
		if(busTripDetailEntity!=null){
			suggestedSeats = busTripDetailEntity.getSuggestedSeats();
		}
		String seatNames = getSeatNames();

		// Everything below runs only when at least one non-null seat was suggested.
		if (seatNames != null && !seatNames.isEmpty()) {
			busImageView.setImageResource(R.drawable.ic_bus);
			busImageView.setColorFilter(activityContext
							.getResources().getColor(R.color.light_grey_for_sub_text),
					PorterDuff.Mode.MULTIPLY);

			// SET BUS CITIES AND ITS RELATED INFORMATIONS
			fromCityView.setText(fromCity.getCityName());
			toCityView.setText(toCity.getCityName());
			busNameView.setText(availableTrip.getTravels());
			busTypeView.setText(availableTrip.getBusType());

			// journeyDate is parsed with this pattern; a string in another form leaves journeyDate
			// null and the date views unset.
			String currentFormat = "yyyy-MM-dd'T'HH:mm:ss";

			if (dateOfJourney != null) {
				journeyDate = CommonDateTimeUtility.parseDate(currentFormat, dateOfJourney);
				if (journeyDate != null) {

					String bus_date = CommonDateTimeUtility.getFormatDate("dd",journeyDate);
					String bus_month = CommonDateTimeUtility.getFormatDate("MMMM",journeyDate);
					String bus_day = CommonDateTimeUtility.getFormatDate("EEE",journeyDate);
					String bus_year = CommonDateTimeUtility.getFormatDate("yy",journeyDate);

					tripDateView.setText(bus_date);
					tripMonthView.setText(bus_month);
					// Two-digit year behind an apostrophe, e.g. 2024 shows as '24.
					tripYearView.setText("'"+bus_year);
					tripDayView.setText("(" + bus_day + ")");
				}
			} else {
				tripDateView.setText("NA");
			}

			setupBoardingPoints();

			// Arrival time is read as a count of minutes and whole days are found by integer
			// division, e.g. 1500 gives 1500/60 = 25 and 25/24 = 1, so the arrival date is one day
			// after journeyDate; any value under 1440 keeps the same date.
			if (availableTrip.getArrival_Time() != null &&
					Integer.parseInt(availableTrip.getArrival_Time()) > 0) {

				int daysToIncrement = Integer.parseInt(availableTrip.getArrival_Time()) /
						60 / 24;
				Date arrivalDate = CommonDateTimeUtility.getIncrementedDate(journeyDate, daysToIncrement);
				String bus_arrivalDate = CommonDateTimeUtility.getFormatDate("dd", arrivalDate);
				String bus_arrivalMonth = CommonDateTimeUtility.getFormatDate("MMMM", arrivalDate);
				String bus_arrivalDay = CommonDateTimeUtility.getFormatDate("EEE", arrivalDate);

				// The shown time comes from getArrivalTime, a different getter from the minute
				// count used above.
				this.arrivalTimeView.setText(availableTrip.getArrivalTime() + ", ");
				this.arrivalDateView.setText(bus_arrivalDate);
				this.arrivalMonthView.setText(bus_arrivalMonth);
				this.arrivalDayView.setText("(" + bus_arrivalDay + ")");
				this.arrivalDateString = CommonDateTimeUtility.getFormatDate("yyyy-MM-dd",arrivalDate);
			} else {
				arrivalTimeView.setText("NA");
			}

			String duration = "NA";
			// "NA" marks a missing duration; any other value must parse as whole minutes.
			if(!availableTrip.getDurationTime().equals("NA")){
				duration = CommonDateTimeUtility.
						getTimeFromMinutes(Integer.parseInt(availableTrip.getDurationTime()));
			}
			tripDurationView.setText(duration);
			durationImageView.setImageResource(R.drawable.ic_timer);
			durationImageView.setColorFilter(activityContext
							.getResources().getColor(R.color.light_grey_for_sub_heading),
					PorterDuff.Mode.MULTIPLY);

			String mTicketType = availableTrip.getMTicketEnabled() ? activityContext
					.getResources().getString(R.string.str_mticket_enabled) :
					activityContext.getResources().getString(R.string.str_mticket_disabled);

			mTicketView.setText(mTicketType);
			seatNumberView.setText(seatNames);
			seatDescriptionView.setText(busTripDetailEntity.getSeatDescription());

			fareBreakup = calculateCharges();
			// The total adds only the seat fares and the whole-rupee convenience charges; base
			// fare, tax and operator charge are shown as parts and not added again. E.g. two seats
			// at fare 500.0 with convenience 12.75 each give 1000.0 + 24 = 1024.00.
			totalFare = fareBreakup[0] + fareBreakup[4];
			totalAmountView.setText(getResources().getString(R.string.rupee_sign)+" "+String.format("%.2f", totalFare));
			baseFareView.setText(getResources().getString(R.string.rupee_sign)+" "+String.format("%.2f",fareBreakup[1]));

			// Tax and operator rows are hidden when their sums are zero, while the convenience row
			// is always shown.
			if (fareBreakup[2] > 0.0){
				serviceTaxLayout.setVisibility(View.VISIBLE);
				serviceFareView.setText(getResources().getString(R.string.rupee_sign) + String.format("%.2f",fareBreakup[2]));
			}else {
				serviceTaxLayout.setVisibility(View.GONE);
			}
			if (fareBreakup[3] > 0.0) {
				operatorServiceChargesLayout.setVisibility(View.VISIBLE);
				operatorServiceChargesView.setText(getResources().getString(R.string.rupee_sign)+String.format("%.2f", fareBreakup[3]));
			}else {
				operatorServiceChargesLayout.setVisibility(View.GONE);
			}
			conveyanceChargesView.setText(getResources().getString(R.string.rupee_sign)+String.format("%.2f", fareBreakup[4]));
		} else {
			// Reached when getSeatNames returns an empty string, i.e. the response had no non-null
			// seats; no other view is filled.
			CommonUtility.alertDialogShow(this, activityContext.getResources().
					getString(R.string.str_no_seats_available));
		}
	}

	// Sums over the suggested seats: fare, base fare, service tax,
	// operator service charge and convenience charge (whole rupees)
	private Double [] calculateCharges() {

		// Starts at zero so a null or empty seat list returns five zeros rather than null entries.
		Double[] charges = {0.0, 0.0, 0.0, 0.0,0.0};

		if(suggestedSeats != null && suggestedSeats.size()>0){


			for(BusSeat busSeat : suggestedSeats) {

				// Null seats are skipped and add nothing to any sum.
				if (busSeat != null) {

					charges[0] += busSeat.getFare();
					charges[1] += busSeat.getBaseFare() ;
					charges[2] += busSeat.getServiceTaxAbsolute();
					charges[3] += busSeat.getOperatorServiceChargeAbsolute();
					// intValue drops each seat's fraction before adding, so 12.75 counts as 12.
					charges[4] += busSeat.getConvenienceCharge().intValue() ;
				}
			}

		}
		return charges;
	}

	/**
	 * Fills the spinner with one row per boarding point in the order CommonUtility sorts them,
	 * each row showing the location and a departure time in h:mm form, and tracks which row the
	 * user picks.
	 */
	private void setupBoardingPoints() {

		List<Map<String, String>> boardingPointsList = new ArrayList();
		List<BoardingDroppingTimes> sortedBoardingTimeList = CommonUtility.
				sortBoardingDroppingTimes(availableTrip.getBoardingTimes());

		// A null sorted list leaves the spinner with an empty adapter.
		if(sortedBoardingTimeList != null) {

			for (int i = 0; i < sortedBoardingTimeList.size(); i++) {

				String boardingTime = formatMinutesToTime(sortedBoardingTimeList.get(i).getTime());

				// Keys must match the from-array given to SimpleAdapter, which maps text to text1
				// and subText to text2.
				Map<String, String> map = new HashMap<String, String>();
				map.put("text", sortedBoardingTimeList.get(i).getLocation());
				map.put("subText", activityContext.getResources().
						getString(R.string.str_departure_time)+" "+boardingTime);

				boardingPointsList.add(map);
			}
		}

		SimpleAdapter boardingAdapter = new SimpleAdapter(activityContext,
				boardingPointsList, android.R.layout.simple_list_item_2,
				new String[] { "text", "subText" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		boardingAdapter.setDropDownViewResource(android.R.layout.simple_list_item_2);
		boardingPointsSpinner.setAdapter(boardingAdapter);

		// Default Boarding Time On First Position
		selectedBoardingPointPosition = boardingPointsSpinner.getSelectedItemPosition();

		// ON ITEM SELECTED
		boardingPointsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parentView,
									   View selectedItemView, int selectedPosition, long id) {

				// Each selection updates the index later used by prepareBookingDetails and
				// recomputes the duration.
				selectedBoardingPointPosition = selectedPosition;
				updateTripDuration();
			}

			public void onNothingSelected(AdapterView<?> parentView) {

			}
		});
	}

	// TRIP DURATION ACCORDING TO SELECTED BOARDING POINT
	private void updateTripDuration() {

		String duration = "NA";
		// Runs only with a trip, a duration other than "NA" and an arrival time present; otherwise
		// the view shows NA.
		if (availableTrip != null && availableTrip.getDurationTime() != null &&
				!availableTrip.getDurationTime().equals("NA")
				&& availableTrip.getArrival_Time() != null) {

			// The boarding time at the selected index of the trip's boarding times is taken in
			// minutes; arrival minus boarding gives the duration, e.g. arrival 1500 and boarding
			// 1260 give 240.
			int startTime = Integer.parseInt
					(availableTrip.getBoardingTimes().get(selectedBoardingPointPosition).getTime());

			int durationTime = Integer.parseInt
					(availableTrip.getArrival_Time()) - startTime;

			duration = CommonDateTimeUtility.getTimeFromMinutes(durationTime);
			// Written back onto the shared trip, so the stored duration afterwards reflects the
			// chosen boarding point.
			availableTrip.setDurationTime(String.valueOf(durationTime));
		}
		tripDurationView.setText(duration);
	}

	/**
	 * Joins the names of non-null seats with ", ", e.g. seats 4, null, 5 give "4, 5"; returns an
	 * empty string when there are none.
	 */
	private String getSeatNames() {
		String seatsListString = "";
		int i = 0;
		if(suggestedSeats != null && suggestedSeats.size()>0){
			for(BusSeat busSeat : suggestedSeats){
				if(busSeat != null) {
					// i counts only seats already added, so a leading null seat does not produce a
					// leading comma.
					if (i != 0) {
						seatsListString += ", ";
					}
					seatsListString += busSeat.getName();
					i++;
				}
			}
		}
		return seatsListString;
	}

	/**
	 * Turns a minute-count string into h:mm with minutes below 10 zero-padded, e.g. "545" gives
	 * 9:05 and "1260" gives 21:00; hours are not wrapped, so "1500" gives 25:00.
	 */
	private String formatMinutesToTime(String time) {

		// hr and min are calculated according to selected Time
		int hr = Integer.parseInt(time) / 60;
		int min = Integer.parseInt(time) % 60;
		String allTime;
		if (min < 10) {
			allTime = hr + ":" + '0' + min;
		} else {
			allTime = hr + ":" + min;
		}
		return allTime;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_BookNow:
				GoogleAnalyticsConfig.createGoogleAnalyticEvent(activityContext,
						"Book Bus Ticket", "clicked", "Continue booking button Clicked from Bus Seat and Boarding Point Selection Screen");
				isBookNowClicked = true;
				// Booking details go into the session before the passenger screen starts, since
				// that screen is launched with no extras.
				prepareBookingDetails();
				Intent addPassengerIntent = new Intent(activityContext,AddBusPassengerActivity.class);
				// Request code 469; the result comes back to onActivityResult.
				startActivityForResult(addPassengerIntent, 469);
				break;
			case R.id.tvChangeSeats:
				GoogleAnalyticsConfig.createGoogleAnalyticEvent(activityContext,
						"Book Bus Ticket", "clicked", "Change seat Clicked from Bus Seat and Boarding Point Selection Screen");
				// Saves the current seats into the session so seat selection starts from them; its
				// result returns under request code 1002.
				busTripDetailedEntity.setBusTripDetailEntity(busTripDetailEntity);
				busSession.setBusTripDetailedEntity(busTripDetailedEntity);
				Intent changeSeat = new Intent(this,
						BusSeatSelectionActivity.class);
				startActivityForResult(changeSeat, 1002);
				break;
			default:
				break;
		}

	}

	/**
	 * Copies the trip, the selected boarding point and each non-null seat into
	 * passengerDetailsEntity, then stores it with the trip detail entity in the shared session
	 * entity. The trip's boarding-times list must hold an entry at selectedBoardingPointPosition.
	 */
	private void prepareBookingDetails() {

		passengerDetailsEntity.setDoj(dateOfJourney);
		passengerDetailsEntity.setOperatorId(availableTrip.getOperator());
		passengerDetailsEntity.setAvailableTripId(availableTrip.getId());
		passengerDetailsEntity.setBoardingPointId(availableTrip.getBoardingTimes().get(selectedBoardingPointPosition).getBpId());
		passengerDetailsEntity.setBoardingPointName(availableTrip.getBoardingTimes().get(selectedBoardingPointPosition).getLocation());
		// Both city ids must be non-null, as toString is called on them.
		passengerDetailsEntity.setDestinationCityId(toCity.getCityId().toString());
		passengerDetailsEntity.setSourceCityId(fromCity.getCityId().toString());
		passengerDetailsEntity.setArrivalTime(availableTrip.getArrivalTime());
		passengerDetailsEntity.setArrivalDate(arrivalDateString);
		passengerDetailsEntity.setPrimeDepartureTime(availableTrip.getDepartureTime());
		// Boarding time is stored in the same h:mm form the spinner shows.
		passengerDetailsEntity.setBoardingTime(formatMinutesToTime(availableTrip.getBoardingTimes().get(selectedBoardingPointPosition).getTime()));
		passengerDetailsEntity.setMTicketEnabled(availableTrip.getMTicketEnabled());
		passengerDetailsEntity.setReturnBusTripId(busTripDetailedEntity.getReturnBusTripId());

		List<InventoryItem> listItems = new ArrayList<>();
		if(suggestedSeats != null && suggestedSeats.size()>0) {
			for(int i = 0; i < suggestedSeats.size(); i++){
				BusSeat busSeat = suggestedSeats.get(i);
				if(busSeat != null){
					// One inventory item per non-null seat, in seat-list order.
					InventoryItem inventoryItem = new InventoryItem();
					// Each inventory item gets its own seat's fare.
					inventoryItem.setFare(busSeat.getFare());
					inventoryItem.setLadiesSeat(busSeat.getLadiesSeat());
					inventoryItem.setSeatName(busSeat.getName());
					listItems.add(inventoryItem);
				}

			}
		}
		passengerDetailsEntity.setInventoryItems(listItems);
		busTripDetailedEntity.setBusPassengerDetailsEntity(passengerDetailsEntity);
		busTripDetailedEntity.setBusTripDetailEntity(busTripDetailEntity);

		busSession.setBusTripDetailedEntity(busTripDetailedEntity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A 1002 result with RESULT_OK and a "changedBusTripDetail" entity replaces the seats and
		// recomputes the fare views; if any piece is missing the screen stays unchanged.
		if (requestCode == 1002) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					BusTripDetailEntity updatedTripDetailEntity =
							(BusTripDetailEntity)bundle.getSerializable("changedBusTripDetail");
					if (updatedTripDetailEntity != null) {
						suggestedSeats = updatedTripDetailEntity.getSuggestedSeats();
						if (suggestedSeats != null) {
							// Copied into busTripDetailEntity so a later Book Now or change-seats
							// click sends the new seats.
							busTripDetailEntity.setSuggestedSeats(suggestedSeats);
							seatNumberView.setText(getSeatNames());
							fareBreakup = calculateCharges();
							totalFare = fareBreakup[0] + fareBreakup[4];
							// Here total and base fare are joined as plain doubles, e.g. 1024.0,
							// while the other rows keep two decimals via %.2f.
							totalAmountView.setText(getResources()
									.getString(R.string.rupee_sign) + " " + totalFare);
							baseFareView.setText(getResources().getString(R.string.rupee_sign) + " " + fareBreakup[1]);
							if (fareBreakup[2] > 0.0) {
								serviceTaxLayout.setVisibility(RelativeLayout.VISIBLE);
								serviceFareView.setText(getResources().getString(R.string.rupee_sign) + String
										.format("%.2f", fareBreakup[2]));
							} else {
								serviceTaxLayout.setVisibility(RelativeLayout.GONE);
							}

							if (fareBreakup[3] > 0.0) {
								operatorServiceChargesLayout.setVisibility(RelativeLayout.VISIBLE);
								operatorServiceChargesView.setText(getResources().getString(R.string.rupee_sign) + String
										.format("%.2f", fareBreakup[3]));
							} else {
								operatorServiceChargesLayout.setVisibility(RelativeLayout.GONE);
							}
							conveyanceChargesView.setText(getResources().getString(R.string.rupee_sign) + String
									.format("%.2f", fareBreakup[4]));
						}
					}
				}
			}
		} else if (resultCode == 469) {
			// Reached for any request other than 1002 whose result code is 469; the current trip
			// is saved and seat selection is opened again under request code 1002.
			busTripDetailedEntity.setBusTripDetailEntity(busTripDetailEntity);
			Intent i = new Intent(this, BusSeatSelectionActivity.class);
			busSession.setBusTripDetailedEntity(busTripDetailedEntity);
			startActivityForResult(i, 1002);
		}
	}

	/**
	 * Runs after the trip-details request: dismisses the dialog, fills the screen when the body
	 * reports success, and otherwise shows the server message or a generic error.
	 */
	@Override
	public void onRetrofitTaskComplete(Response<BusTripDetailEntity> response, Context context, CommonKeyUtility.CallerFunction callerFunction)
	{
		dismissProgressDialog();

		if(response!=null && response.isSuccess())
		{
			busTripDetailEntity = response.body();
			if(busTripDetailEntity!=null)
			{
				if(busTripDetailEntity.getSuccess())
				{
					populateTripDetails();

				}else
				{
					// A message equal to the text "null", in any letter case, is treated as
					// missing.
					if(busTripDetailEntity.getMessage()!=null && !busTripDetailEntity.getMessage().equalsIgnoreCase("null")) {
						CommonUtility.alertDialogShow(this, busTripDetailEntity.getMessage());
					}else {
						CommonUtility.alertDialogShow(this, getResources().
								getString(R.string.str_retrofit_error));
					}
				}
			}else
			{
				CommonUtility.alertDialogShow(this, getResources().
						getString(R.string.str_retrofit_error));
			}
		}else {

			CommonUtility.alertDialogShow(this, activityContext.getResources().
					getString(R.string.str_retrofit_error));
		}
	}

	@Override
	public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
		// Failures that are not network failures end in the same generic error alert.
		dismissProgressDialog();

		CommonUtility.alertDialogShow(this, activityContext.getResources().
				getString(R.string.str_retrofit_error));
	}

	@Override
	public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
		// The dialog is closed the same way as in dismissProgressDialog, and the no-network notice
		// is shown instead of an alert.
		if(progressDialog!=null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		new NoNetworkErrorMessages(activityContext).show();
	}

	/**
	 * Finishes this screen when the later flow broadcasts completion, so going back does not land
	 * here.
	 */
	BroadcastReceiver foodFlowCompleteReceiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent)
		{
			finish();
		}
	};

	/**
	 * Finishes this screen when a seat block failure is broadcast.
	 */
	BroadcastReceiver seatBlockFailReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			finish();
		}
	};
}
