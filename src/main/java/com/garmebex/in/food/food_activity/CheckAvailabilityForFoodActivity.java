/*
 * Lets the user pick a train and a delivery date, checks with the server that food can be
 * delivered for the station passed in, and returns the validated route to the caller.
 * CommonTrainSearchBox reports train picks through onTrainSearchComplete. CalendarView reports
 * dates through OnClick, which accepts a date only when validateDate approves it. The Check
 * button, handled in onClick, requires both before splitting the train text and sending a GET
 * through validateTrain. onRetrofitTaskComplete then finishes with a result intent, offers a
 * station-selection flow, or puts the loader into its error state; a local broadcast named
 * foodFlowStnCompleteReciever closes this screen, and the screen also sends that broadcast itself.
 */
package com.garmebex.in.food.food_activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garmebex.in.common.CalendarClickListener;
import com.garmebex.in.common.CalendarView;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonTrainSearchBox;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.common.SearchTrainListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.TrainSearchResponse;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.entity.TrainRoutValidation;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.foodfacility.FoodItem;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.playservices.PlayServicesHelper;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.services.IncompleteCartInformingService;
import com.squareup.okhttp.ResponseBody;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit.Response;

public class CheckAvailabilityForFoodActivity extends BaseActivity implements View.OnClickListener, CalendarClickListener, SearchTrainListener<Object>, RetrofitTaskListener {

	InputMethodManager inputMethodManager;
	String validUntilDate;
	String todayDate;
	TrainRoutValidation validation;
	FoodItem foodItem;
	com.google.android.gms.common.api.GoogleApiClient apiClient;
	private Context context;
	private ProgressBar serviceProgress;
	private ProgressBar mealNavProgress;
	private DBAdapter historyDb;
	private LinearLayout calendarLayout;
	private RelativeLayout disableLayout;
	private TextView dateText;
	private CalendarView calendarView;


	private TextView checkButton;
	/**
	 * Set as a side effect of validateDate and read immediately afterwards by OnClick.
	 */
	private boolean dateValid;
	private AutoCompleteTextView trainNumberInput;
	private ImageView trainSearchIcon;
	private String stationCode;
	/**
	 * True only after the search box reports a tap on a list entry; the Check button requires it.
	 */
	private boolean hasTrainSelected = false;
	private boolean searchEnabled = false;
	private Toolbar toolbar;
	/**
	 * Train text split by CommonUtility. Index 0 is used as the train number and index 1 as the
	 * train name.
	 */
	private List<String> trainInfo;
	/**
	 * Created on first use by showLoader and reused after that.
	 */
	private CustomDialogForLoader loaderDialog;

	/**
	 * Any local broadcast on foodFlowStnCompleteReciever closes this screen. The receiver is
	 * registered in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver finishReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = CheckAvailabilityForFoodActivity.this;
		apiClient= PlayServicesHelper.buildApiClient(context);
		setUpViews();
		LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("foodFlowStnCompleteReciever"));
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		readIntentExtras();
		// Puts the shared FoodFacilityManager into the Station_decouple flow. The Go dialog in
		// onRetrofitTaskComplete later switches it to landing_screen.
		if (!"Station_decouple".equalsIgnoreCase(FoodFacilityManager.getInstance().getFlow())) {
			FoodFacilityManager.getInstance().setFlow("Station_decouple");
		}

		historyDb = new DBAdapter(context);
		// When train history exists, the search icon becomes the history icon and is tagged
		// "show_history".
		if (historyDb.getCount() != 0) {
			trainSearchIcon.setVisibility(View.VISIBLE);
			trainSearchIcon.setImageResource(R.drawable.show_his);
			trainSearchIcon.setTag("show_history");
			hasTrainSelected = false;
		}
		QGraphConfig.createEventOnQGraph(getApplicationContext(), "Check_availability_3_0_6_stn_decouple", new JSONObject());
		// Tells the incomplete-cart service which step of the food flow the user has reached.
		Intent i = new Intent(context.getApplicationContext(), IncompleteCartInformingService.class);
		i.putExtra("step", "check_availability_stn_decouple");
		i.putExtra("ecomm_type", "food");
		context.startService(i);

		// The instance is not stored. This activity is passed as its SearchTrainListener, so picks
		// arrive in onTrainSearchComplete.
		new CommonTrainSearchBox<>(context, trainNumberInput, trainSearchIcon, null, null, CheckAvailabilityForFoodActivity.this, mealNavProgress, searchEnabled, null, null, null, null, null, null) ;
	}

	private void readIntentExtras() {
		Intent i = getIntent();
		if (i.hasExtra("stnCode")) {
			stationCode = i.getStringExtra("stnCode");
		}
		// foodItem is null when the extra is absent. It is only handed back in the result intent.
		foodItem = (FoodItem) i.getSerializableExtra("foodItem");
	}

	private void setUpViews() {
		setContentView(R.layout.activity_show_train_list_for_food);
		setupToolbar();
		bindViews();
		setClickListeners();
	}

	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar1);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setTitle(context.getResources().getString(R.string.str_check_availability));
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	private void bindViews() {
		serviceProgress = (ProgressBar) findViewById(R.id.progressbar_serv_call);
		trainNumberInput = (AutoCompleteTextView) findViewById(R.id.et_TrainNo);
		trainSearchIcon = (ImageView) findViewById(R.id.imageView_train_no);
		mealNavProgress = (ProgressBar) findViewById(R.id.progress_bar_meal_navigation);
		mealNavProgress.setVisibility(View.INVISIBLE);
		dateText = (TextView) findViewById(R.id.date_Txt_view);
		calendarLayout = (LinearLayout) findViewById(R.id.llCalendar);
		disableLayout = (RelativeLayout) findViewById(R.id.rlDisableViews);
		checkButton = (TextView) findViewById(R.id.tvCheck);
	}

	private void setClickListeners() {
		calendarLayout.setOnClickListener(this);
		checkButton.setOnClickListener(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
	}

	@Override
	protected void onDestroy()
	{
		LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		GoogleAnalyticsConfig.googleAnalyticsOnStart(this, this);
		QGraphConfig.createEventOnQGraph(getApplicationContext(), "food_select_train_3_0_6_station_decouple", new JSONObject());
	}

	/**
	 * All three strings are parsed with the same dd-MM-yyyy pattern, so the comparison works at
	 * day level. A date before today is rejected, today up to but not including max_Date is
	 * accepted, and max_Date or later is rejected; with max_Date 122 days ahead, a date 121 days
	 * ahead passes and one 122 days ahead fails. Returns the message of the branch that fired.
	 */
	String validateDate(String selected, String today, String max_Date) {
		String msg = null;

		SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");

		Date max_Date_ = null;
		Date today_ = null;
		Date selected_ = null;
		try {
			today_ = myFormat.parse(today);
			max_Date_ = myFormat.parse(max_Date);

			selected_ = myFormat.parse(selected);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar max_Date_C = Calendar.getInstance();
		Calendar today_C = Calendar.getInstance();
		Calendar selected_C = Calendar.getInstance();

		today_C.setTime(today_);
		max_Date_C.setTime(max_Date_);
		selected_C.setTime(selected_);
		if (selected_C.before(today_C)) {
			msg = "You have chosen today's or past date";
			dateValid = false;

		}

		if (selected_C.equals(today_C) || selected_C.after(today_C)) {
			if (selected_C.before(max_Date_C)) {
				msg = "You Have chosen correct date";
				dateValid = true;
			}
		}

		if (selected_C.equals(max_Date_C) || selected_C.after(max_Date_C)) {
			msg = "Your chosen date is more than 120 days in future";
			dateValid = false;
		}
		return msg;

	}

	private void validateTrain() {
		if (CommonUtility.isNetworkAvailable(context)) {
				showLoader();
			// Train number, the displayed delivery date and the station code are passed to the URL
			// template in that order.
			String url = String.format(ServerConfig.URL_TO_VALIDATE_TRAIN(), trainInfo.get(0), dateText.getText().toString(), stationCode);
			new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
					CommonKeyUtility.CallerFunction.GET_VALID_TRAIN_ROUT, url, this).sendRequest();
		} else {
			CommonUtility.alertDialogShow(this, getResources().getString(R.string.Str_noNetwork_msg));
		}
	}

	private void showLoader() {
		// The dialog is built once and shown again on later checks.
		if (loaderDialog == null) {
			loaderDialog = new CustomDialogForLoader(context);
			loaderDialog.show();
		} else {
			loaderDialog.show();
		}
	}

	private void showLoaderError() {
		// Only a loader that is currently showing switches to its error state; otherwise nothing
		// is shown.
		if (loaderDialog != null && loaderDialog.isShowing()) {
			loaderDialog.showError();
		}
	}

	private void hideLoader() {
		if (loaderDialog != null && loaderDialog.isShowing()) {
			loaderDialog.dismiss();
		}
	}

	@Override
	public void onRetrofitTaskComplete(Response response, Context context, CommonKeyUtility.CallerFunction callerFunction) {

		// A null or non-success response leaves the loader up in its error state instead of
		// dismissing it.
		if (response != null && response.isSuccess()) {
			if (callerFunction == CommonKeyUtility.CallerFunction.GET_VALID_TRAIN_ROUT) {
				try {
					// The body arrives as a raw ResponseBody and is mapped here with Gson;
					// string() consumes the body, so it is read only once.
					ResponseBody responseBodyObject = (ResponseBody) response.body();
					String jsonString = responseBodyObject.string();
					validation = new TrainRoutValidation();
					validation = new Gson().fromJson(jsonString, TrainRoutValidation.class);

					// On success the validation gets the train and date the user chose and is
					// returned to the caller with result code 0. The delivery date is also stored
					// in the shared manager, and the screen then finishes.
					if (validation != null && validation.isSuccess()) {
						Intent checkAvlIntent = new Intent();
						FoodFacilityManager.getInstance().setDeliveryDate(dateText.getText().toString());
						validation.setTrainName(trainInfo.get(1));
						validation.setTrainNumber(trainInfo.get(0));
						validation.setDelivery_date(dateText.getText().toString() + "");
						checkAvlIntent.putExtra("trainRoutValidation", validation);
						checkAvlIntent.putExtra("foodItem", foodItem);
						setResult(0, checkAvlIntent);
						hideLoader();
						finish();
					} else if (validation != null && validation.getMsg() != null) {
							hideLoader();
							final AlertDialog alertDialog = new AlertDialog.Builder(CheckAvailabilityForFoodActivity.this).create();
							alertDialog.setTitle(context.getResources().getString(R.string.str_explore_other_option));
							alertDialog.setMessage(validation.getMsg());

							alertDialog.setButton(context.getResources().getString(R.string.go), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Go starts StationForFoodSelectionActivity for the same train
									// with virtual_journey 1 and switches the flow to
									// landing_screen. It then broadcasts
									// foodFlowStnCompleteReciever, which closes this screen
									// through finishReceiver.
									Bundle b = new Bundle();
									TripEntity tripEntity = new TripEntity();
									tripEntity.setTrainNo(trainInfo.get(0));
									tripEntity.setTrainName(trainInfo.get(1));
									Intent intent = new Intent(context, StationForFoodSelectionActivity.class);
									b.putSerializable("tripEntity", tripEntity);
									b.putInt("virtual_journey", 1);
									FoodFacilityManager.getInstance().setFlow("landing_screen");
									startActivity(intent.putExtras(b));
									LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("foodFlowStnCompleteReciever"));
									alertDialog.dismiss();
								}
							});
							alertDialog.show();

					} else {
						showLoaderError();
					}

				} catch (Exception e) {
					e.printStackTrace();
					showLoaderError();
				}

			}

		} else {
			showLoaderError();
		}
	}

	@Override
	public void onRetrofitTaskFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
		// A request failure keeps the loader up in its error state. A network failure instead
		// dismisses it and shows the no-network dialog.
		showLoaderError();
	}

	@Override
	public void onRetrofitTaskNetworkFailure(Throwable error, CommonKeyUtility.CallerFunction callerFunction) {
		hideLoader();
		new NoNetworkErrorMessages(context).show();
	}

	@Override
	public void onTrainSearchComplete(Object entity, Context context) {
		// A non-null result counts as a selection only if it came from a tap on the list, and the
		// keyboard is closed. A null result clears the selection.
		if (entity != null) {
			hasTrainSelected = ((TrainSearchResponse) entity).isListTapped();
			inputMethodManager.hideSoftInputFromWindow(trainNumberInput.getWindowToken(), 0);
		} else {
			hasTrainSelected = false;
		}
	}

	@Override
	public void OnClick(String selected, String dateLabel) {
		SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");

		Calendar maxDate = Calendar.getInstance();
		// The upper bound is 122 days from now, formatted the same way as the calendar's
		// selection.
		maxDate.add(Calendar.DATE, 122);
		validUntilDate = myFormat.format(maxDate.getTime());
		todayDate = myFormat.format(new Date());

		String result = validateDate(selected, todayDate, validUntilDate);
		// dateValid was just set by validateDate. A valid date closes the calendar and replaces
		// the placeholder text; an invalid one shows the returned message.
		if (dateValid) {
			calendarView.dismiss();
			dateText.setText(selected);
			dateText.setTextColor(getResources().getColor(R.color.black));
		} else {
			Toast.makeText(context, "" + result, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.llCalendar:
				// A new calendar is built on each tap, and the field keeps it so OnClick can
				// dismiss it.
				calendarView = new CalendarView(CheckAvailabilityForFoodActivity.this, CommonUtility.SavenDaysList(), context);
				calendarView.show();
				break;

			case R.id.tvCheck:

				// Requires a train tapped from the list, a chosen date (the text is no longer the
				// placeholder) and at least five characters of train input.
				if (!hasTrainSelected || dateText.getText().toString().equalsIgnoreCase("Select delivery date")
						|| trainNumberInput.getText().toString().length() < 5) {
					Toast.makeText(context, "Please select delivery date and train ", Toast.LENGTH_SHORT).show();
				}
				else
				{
					try
					{
						// Splits the input into train number and name. An exception or a null
						// result both stop here with the same toast.
						trainInfo = CommonUtility.getTrain_station_subString(trainNumberInput.getText().toString());
					}
					catch (Exception e)
					{
						e.printStackTrace();
						Toast.makeText(context, "Please select delivery date and train ", Toast.LENGTH_SHORT).show();
						return;
					}
					if (trainInfo == null)
					{
						Toast.makeText(context, "Please select delivery date and train ", Toast.LENGTH_SHORT).show();
						return;
					}
					validateTrain();

				}

				break;
			default:
				break;
		}

	}
}
