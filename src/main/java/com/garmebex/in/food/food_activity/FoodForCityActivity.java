/*
 * Runs a screen where a user picks a train and a boarding date and asks the server for a
 * food-delivery callback. Typing three characters in the train box starts a local database search
 * through DBAsyncTask; if that finds nothing, or nothing loaded matches the text, a NetAsyncTask
 * asks the server, and both tasks report back to onDBTaskComplete or onNetworkTaskComplete, which
 * fill the shared trains list and show the dropdown. A train picked from the dropdown is saved
 * locally if new, and picks set trainSelected and suggestionChosen, which the callback button
 * checks before a dialog for an alternate number builds the JSON that submitCallbackRequest posts.
 * A successful reply is stored as a food request in the local database. With no saved phone number
 * the screen first starts a verification activity and closes if that fails.
 */
package com.garmebex.in.food.food_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garmebex.in.activities.MissCallVerifyActivity;
import com.garmebex.in.adapters.AdapterOnTheGo_datbase_spinner;
import com.garmebex.in.adapters.AdapterTrainSearch;
import com.garmebex.in.adapters.ImageAdapter;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.ServerCallBackEntity;
import com.garmebex.in.entities.SingleTrain;
import com.garmebex.in.locationutils.LocationSettings;
import com.garmebex.in.mobile.R;
import com.garmebex.in.mobile.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own TextWatcher for the train box, click listener for the date and callback views,
 * and listener for every database and network task it starts, so each async reply arrives at
 * onDBTaskComplete or onNetworkTaskComplete and is told apart by query type or by the class of the
 * first element.
 */
public class FoodForCityActivity<T> extends BaseActivity<T> implements TextWatcher, View.OnClickListener,
        DBAsyncTaskCompleteListner<Object>, NetworkAsyncListener {
    EditText phoneInput, alternatePhoneInput;
    AutoCompleteTextView trainNameInput;
    TextView submitButton, dateText, skipButton;
    GridView vendorGrid;
    LinearLayout callbackLayout, dateFieldLayout;
    /**
     * True once the train box holds a train from the intent, a dropdown pick or the history
     * dialog; edits made outside a completion reset it in afterTextChanged.
     */
    Boolean trainSelected = false;
    /**
     * Set only when the text came from a dropdown or history pick; the callback button needs it
     * along with trainSelected, so typed text alone is never accepted.
     */
    Boolean suggestionChosen = false;
    ProgressBar progressBar;
    /**
     * Trains currently offered as suggestions: replaced by a local search result, appended to by
     * server results, then filtered against the box text.
     */
    List<SingleTrain> trains;
    List<String> trainSubStrings;
    ArrayAdapter<String> trainAdapter;
    InputMethodManager inputMethodManager;
    /**
     * Holds a split date: year, month, day from currentDate in initViews, then day, month, year
     * from the date field once the alternate number dialog opens.
     */
    String[] dateParts;
    String registeredPhone, alternatePhone, foodRequestJson, currentDate;
    ImageView clearButton, dateImage;
    ServerCallBackEntity callbackEntity;
    /**
     * Text of the last three-character search; repeating the same text reuses trains instead of
     * querying again.
     */
    String lastSearchText;
    /**
     * Local train search, cancelled when a new three-character search starts.
     */
    DBAsyncTask<Object> dbTask;
    DBAdapter dbAdapter;
    List<String> historyItems;
    /**
     * Server train search, kept so a newer search, a dropdown pick or clearing the box can cancel
     * it while it runs.
     */
    NetAsyncTask<List<Object>> searchTask = null;
    List<String> trainStationParts;
    Date boardingDate;

    /**
     * Drawables shown in the vendor grid through ImageAdapter.
     */
    public Integer[] vendorImages = {R.drawable.yatra_chef};

    /**
     * Train text passed in the intent under trainNameAndNumber; stays empty when none is given.
     */
    String pendingTrainQuery = "";

    @Override
    public void onNetworkTaskComplete(Object result, Context context, CommonKeyUtility.CallerFunction caller) {
        // Every network task here expects a list, so the reply is cast and passed to
        // handleNetworkResult, which tells a train search from a callback reply by the type of the
        // first element.
        handleNetworkResult((List<Object>) result, context, caller);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_for_city);
        setupToolbar();
        // currentDate must be set before initViews, which splits it to fill the date field.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        currentDate = df.format(cal.getTime());

        initViews();

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("trainNameAndNumber")) {
            pendingTrainQuery = getIntent().getExtras().getString("trainNameAndNumber");
        }

        if (!pendingTrainQuery.trim().isEmpty()) {
            // setText runs afterTextChanged, which clears trainSelected, so the flag is set after
            // it; suggestionChosen stays false, so the callback still needs a pick from a list.
            trainNameInput.setText(pendingTrainQuery);
            trainSelected = true;
        }

        // Clicks on these views go to onClick, which tells them apart by id.
        callbackLayout.setOnClickListener(this);
        dateFieldLayout.setOnClickListener(this);
        dateImage.setOnClickListener(this);

    }

    /**
     * Shows the up arrow in the toolbar and treats a tap on it as a back press.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set again on every resume.
        getSupportActionBar().setTitle(getResources().getString(R.string.food_availability));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the stop call in onStop so analytics sees the screen's visible span.
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the home item included, is handled as a back press.
        onBackPressed();
        return true;
    }

    // Init Views
    public void initViews() {

        // Splits the yyyy-MM-dd currentDate; a value written year-07-04 gives parts year, 07, 04
        // and is shown below as 04-07-year.
        dateParts = currentDate.split("\\-");

        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);
        trains = new ArrayList<SingleTrain>();


        // Saved phone number, or null when the user has not verified; null leads to the
        // verification screen at the end of this method.
        registeredPhone = PreferenceManager.getDefaultSharedPreferences(this).getString("PhoneNumber", null);
        dbAdapter = new DBAdapter(this);

        clearButton = (ImageView) findViewById(R.id.imageView);
        dateFieldLayout = (LinearLayout) findViewById(R.id.linLytDateField);
        vendorGrid = (GridView) findViewById(R.id.gridView_vendors);
        vendorGrid.setAdapter(new ImageAdapter(FoodForCityActivity.this, vendorImages));
        phoneInput = (EditText) findViewById(R.id.editText_phone_number);
        trainNameInput = (AutoCompleteTextView) findViewById(R.id.autoComplete_Train_name);
        // Every edit of the train box now reaches afterTextChanged.
        trainNameInput.addTextChangedListener(this);
        dateText = (TextView) findViewById(R.id.editText_Date);

        dateText.setText(dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0]);
        callbackLayout = (LinearLayout) findViewById(R.id.LinLyt_Request_callback);
        dateImage = (ImageView) findViewById(R.id.imageView_date);


        // Sets an underline for the vendor text
        SpannableString content = new SpannableString(getString(R.string.str_foodVenders));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

        progressDialog = new ProgressDialog(this);


        // The clear button doubles as a history button, so it starts visible whenever any trains
        // or favourites are stored.
        if (dbAdapter.getCount() != 0 || dbAdapter.getCountFavorites(2) != 0)
            clearButton.setVisibility(View.VISIBLE);


        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag, set in afterTextChanged, picks the action: with the clear icon the box
                // is emptied and a running server search stopped; with the history icon the saved
                // trains are loaded into a picker.
                if (clearButton.getTag().toString().equalsIgnoreCase("text_field_clear_btn")) {
                    progressBar.setVisibility(View.INVISIBLE);
                    // Emptying the box runs afterTextChanged, which swaps in the history icon or
                    // hides the button when nothing is stored; the check below shows it again when
                    // something is stored.
                    trainNameInput.setText("");
                    if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
                        searchTask.cancel(true);
                    }
                    if (dbAdapter.getCount() != 0 || dbAdapter.getCountFavorites(2) != 0)
                        clearButton.setVisibility(View.VISIBLE);

                } else
                    loadTrainsFromDb();

            }
        });

        trainNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> list, View view, int position, long id) {
                // Setting the text runs afterTextChanged outside a completion, which clears both
                // flags, so they are set again after this line.
                trainNameInput.setText(list.getAdapter().getItem(position).toString());
                trainNameInput.setSelection(trainNameInput.getText().length());
                trainSelected = true;
                suggestionChosen = true;

                // The keyboard is hidden once a train is chosen.
                inputMethodManager.hideSoftInputFromWindow(trainNameInput.getWindowToken(),
                        InputMethodManager.RESULT_UNCHANGED_SHOWN);
                if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
                    searchTask.cancel(true);
                }
                //--------send train name and number to local database------
                trainSubStrings = CommonUtility.getTrain_station_subString_Slip(trainNameInput.getText().toString());

                if (trainSubStrings != null && trainSubStrings.size() > 0) {
                    // Store the train locally if it is not saved yet
                    if (!dbAdapter.checkTrainsInLocal(trainSubStrings.get(0).toString())) {
                        saveTrainToLocalDb(trainSubStrings.get(0).toString(), trainSubStrings.get(1).toString());
                    }
                }

            }
        });

        // Use the registered phone number, or start phone verification if there is none
        if (registeredPhone != null) {
            phoneInput.setText(registeredPhone);
        } else {
            startPhoneVerification();
        }


    }


    /**
     * Builds an INSERT for SearchedTrainsData and runs it on a DBAsyncTask. Each value is wrapped
     * in double quotes and its single quotes are doubled, so a name a'b goes into the literal as
     * "a''b", quotes included. The reply reaches onDBTaskComplete as INSERT_TRAINS_LOCAL_DB, where
     * only the progress dialog is dismissed if showing.
     */
    public void saveTrainToLocalDb(String trainNo, String trainName) {

        DBAdapter localDatabase = new DBAdapter(FoodForCityActivity.this);
        // Single quotes are doubled so the values stay inside their SQL literals
        String insertQuery = String.format("INSERT INTO SearchedTrainsData(trainNumber,trainName)" + " VALUES ('%s','%s')",
                ("\"" + trainNo + "\"").replace("'", "''"), ("\"" + trainName + "\"").replace("'", "''"));
        DeBug.showLog("insert Query Trains------------------>", insertQuery);
        // Begin Async Task to insert the train
        DBAsyncTask<Object> insertTask = new DBAsyncTask<Object>(FoodForCityActivity.this,
                CommonKeyUtility.DB_QUERY_TYPE.INSERT_TRAINS_LOCAL_DB, insertQuery, FoodForCityActivity.this);
        insertTask.execute("");
    }

    /**
     * Shows a progress dialog and reads every row of Trains, highest uid first; the rows reach
     * onDBTaskComplete as GET_TRAINS, which closes the dialog and opens the picker if any rows
     * came back.
     */
    public void loadTrainsFromDb() {
        System.out.println("working Start...................");
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        String query = String.format("SELECT TrainNo,TrainName  from Trains ORDER BY uid DESC");
        // Begin Async Task to load saved trains
        DBAsyncTask<Object> historyTask = new DBAsyncTask<Object>(FoodForCityActivity.this,
                CommonKeyUtility.DB_QUERY_TYPE.GET_TRAINS, query, FoodForCityActivity.this);
        historyTask.execute("");
        finishActivity(FoodForCityActivity.this, progressDialog, null, historyTask, null);

        DeBug.showLog("Select Query Trains------------------>", "" + query);
        System.out.println("working fine...........");

    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {

            // The date row and the calendar icon both open the same picker.
            case R.id.linLytDateField: {
                showDatePicker();
                break;
            }


            case R.id.imageView_date: {
                showDatePicker();
                break;
            }

            // A callback needs a train picked from a list, train text that splits into parts, and
            // a boarding date not before today; each failed check shows a red message, except an
            // empty split, which shows nothing.
            case R.id.LinLyt_Request_callback:

                if (trainSelected == true) {

                    trainStationParts = CommonUtility.getTrain_station_subString(trainNameInput.getText().toString());

                    if (trainStationParts != null && trainStationParts.size() > 0) {

                        if (suggestionChosen == true) {

                            callbackEntity = new ServerCallBackEntity();
                            // The lead type is sent as the ordinal of FOOD.
                            callbackEntity.setType_Id(CommonKeyUtility.LeadType.FOOD.ordinal());
                            callbackEntity.setEscalation(false);
                            callbackEntity.setApp_id(SharedPreferenceManager.getSharedPrefrenceAppId(FoodForCityActivity.this));
                            callbackEntity.setPhone_Number(PreferenceManager.getDefaultSharedPreferences(this).getString(
                                    "PhoneNumber", null));
                            callbackEntity.setTrain_Number(trainStationParts.get(0));
                            callbackEntity.setUser_id(SharedPreferenceManager.getSharedPrefrenceUserId(FoodForCityActivity.this));
                            // Boarding date must be later than this time yesterday
                            boardingDate = CommonDateTimeUtility.parseDate("dd-MM-yyyy", dateText.getText().toString());
                            // parseDate gives the start of the boarding day. Running at 10:00, the
                            // limit is 10:00 one day back: today's midnight is after it and
                            // passes, yesterday's midnight is before it and is rejected.
                            Calendar cal = Calendar.getInstance();
                            cal.add(Calendar.DATE, -1);
                            Date yesterday = cal.getTime();

                            if (boardingDate.after(yesterday)) {
                                showAlternateNumberDialog(this);
                            } else
                                CustomCrouton.make(FoodForCityActivity.this, getResources().getString(R.string.Str_past_Date), R.color.angry_red);


                        } else
                            CustomCrouton.make(FoodForCityActivity.this, getResources().getString(R.string.suggest_trainselect), R.color.angry_red);

                    }

                } else
                    CustomCrouton.make(FoodForCityActivity.this, getResources().getString(R.string.suggest_trainselect), R.color.angry_red);

                break;
            default:
                break;
        }
    }

    /**
     * Request code 2 is the one onActivityResult checks for.
     */
    public void startPhoneVerification() {

        Intent intnt = new Intent(FoodForCityActivity.this, MissCallVerifyActivity.class);
        startActivityForResult(intnt, 2);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, a missing result or an unverified reply closes the screen.
        if (requestCode == 2) {

            if (data != null) {
                // The verifying screen reports success as the MESSAGE boolean; the number itself
                // is read again from preferences.
                Boolean verified = data.getExtras().getBoolean("MESSAGE", false);
                if (verified) {
                    phoneInput.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("PhoneNumber",
                            null));
                    Toast.makeText(FoodForCityActivity.this, getResources().getString(R.string.success_verfy),
                            Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }


            } else {
                finish();
            }
        } else {
            finish();
        }

    }

    /**
     * Shows a dialog offering a second contact number: Skip sends the request with only the
     * registered number and Submit adds a validated alternate one. Both finish filling
     * callbackEntity, serialize it with Gson into foodRequestJson and call submitCallbackRequest,
     * so onClick must have built callbackEntity and trainStationParts first.
     */
    public void showAlternateNumberDialog(Activity activity) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alternate_number_card);
        submitButton = (TextView) dialog.findViewById(R.id.btn_submit);
        alternatePhoneInput = (EditText) dialog.findViewById(R.id.editxt_alt_ph_number);
        skipButton = (TextView) dialog.findViewById(R.id.btn_skip);

        // The field holds day-month-year, so these parts are reversed below into year-month-day:
        // 05-07-year becomes year-07-05, and a picker value such as 5-7-year becomes year-7-5
        // without padding.
        dateParts = dateText.getText().toString().split("\\-");

        //-----------Action To skip -------------------
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View skip) {

                // With no network nothing is sent and the dialog stays open.
                if (CommonUtility.isNetworkAvailable(FoodForCityActivity.this)) {

                    callbackEntity.setBoarding_Date(dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0]);
                    // Index 1 of the split train text is sent as the name; index 0 was set as the
                    // number in onClick.
                    callbackEntity.setTrain_name(trainStationParts.get(1));
                    callbackEntity.setDate_time(CommonDateTimeUtility.getDateTime());

                    Gson jsonObject = new Gson();
                    foodRequestJson = jsonObject.toJson(callbackEntity);
                    DeBug.showLog("my JSON is", foodRequestJson);
                    foodRequestJson.toString();
                    submitCallbackRequest();
                    dialog.dismiss();

                } else {
                    CustomCrouton.make(FoodForCityActivity.this, getResources().getString(R.string.Str_noNetwork_msg),
                            R.color.angry_red);
                }
            }
        });

        //-----------Action To Submit alternate phone number -------------------
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Check data Connectivity
                if (CommonUtility.isNetworkAvailable(FoodForCityActivity.this)) {

                    // Trimmed first so surrounding spaces do not fail the ten-digit check.
                    alternatePhone = alternatePhoneInput.getText().toString().trim();


                    // Check alternate phone number is valid
                    if ((alternatePhone.length() == 10) && alternatePhone.matches("[0-9]+")) {

                        // Registered phone number to compare against
                        registeredPhone = PreferenceManager.getDefaultSharedPreferences(FoodForCityActivity.this)
                                .getString("PhoneNumber", null);

                        // The digits must also parse above 1000000000, so a leading zero fails:
                        // 0987654321 parses to 987654321 and is rejected, as is 1000000000 itself.
                        if ((Long.parseLong(alternatePhone) > 1000000000L)
                                && Long.parseLong(alternatePhone) <= 9999999999L) {

                            // A repeat of the registered number clears the field and asks for a
                            // different one.
                            if (!alternatePhone.equals(registeredPhone)) {

                                callbackEntity.setBoarding_Date(dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0]);
                                callbackEntity.setAlternate_phone(alternatePhone);
                                callbackEntity.setTrain_name(trainStationParts.get(1));
                                // The registered number is read again from preferences so the
                                // request carries its current value.
                                callbackEntity.setPhone_Number(registeredPhone);
                                callbackEntity.setDate_time(CommonDateTimeUtility.getDateTime());

                                Gson jsonObject = new Gson();
                                foodRequestJson = jsonObject.toJson(callbackEntity);

                                DeBug.showLog("my JSON is", foodRequestJson);
                                submitCallbackRequest();
                                dialog.dismiss();
                            } else {
                                alternatePhoneInput.setText("");
                                CustomCrouton.make(FoodForCityActivity.this, getResources()
                                        .getString(R.string.different_numer), R.color.angry_red);
                            }

                        } else {

                            alternatePhoneInput.setText("");
                            CustomCrouton.make(FoodForCityActivity.this, getResources().getString(R.string.valid_number),
                                    R.color.angry_red);
                        }
                    } else {
                        alternatePhoneInput.setText("");
                        CustomCrouton.make(FoodForCityActivity.this, getResources().getString(R.string.valid_number),
                                R.color.angry_red);
                    }
                } else {
                    CustomCrouton.make(FoodForCityActivity.this, getResources().getString(R.string.Str_noNetwork_msg),
                            R.color.angry_red);
                }

            }
        });
        dialog.show();
    }

    /**
     * Posts foodRequestJson to the food callback URL on a NetAsyncTask, whose reply comes back
     * through onNetworkTaskComplete into the Boolean branch of handleNetworkResult. The URL first
     * gets location and GPS flags, then the order window from canOrderFoodAtThisTime is checked; a
     * different time zone or a closed window closes the progress dialog and shows an alert instead
     * of posting.
     */
    public void submitCallbackRequest() {

        if (CommonUtility.isNetworkAvailable(this)) {
            // A fresh dialog replaces the one from initViews; handleNetworkResult dismisses it
            // when the reply arrives.
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            String urlStr = ServerConfig.URL_FOOD_CALLBACK();
            // Spaces are stripped before the query string is appended.
            urlStr = urlStr.replace(" ", "");
            // check gps and location access
            try {
                // If either check throws, the exception is ignored and the URL goes out with
                // whatever flags were added before it, possibly none.
                urlStr = urlStr + "?is_location_access_enabled=" + LocationSettings.isLocationAccessEnabled(this);
                urlStr = urlStr + "&is_gps_enabled=" + LocationSettings.isGpsEnabled(this);
            } catch (Exception e) {

            }

            // The time zone check comes first, so a different time zone shows its own message even
            // when ordering would be closed anyway.
            if (!CommonUtility.canOrderFoodAtThisTime().isTimezoneDifferent()) {
                if (CommonUtility.canOrderFoodAtThisTime().isCanOrder()) {
                    // Asyntask to post call back request
                    NetAsyncTask<T> objSendCallBackRequestAsyncTask = new NetAsyncTask<T>(this,
                            CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.POST_CALLBACK_RESPONSE,
                            urlStr, FoodForCityActivity.this, foodRequestJson);
                    objSendCallBackRequestAsyncTask.execute();
                    finishActivity(this, progressDialog, objSendCallBackRequestAsyncTask, null, null);
                } else {

                    progressDialog.dismiss();

                    CommonUtility.simpleAlertDialog(
                            FoodForCityActivity.this,
                            "",
                            getResources().getString(R.string.food_order_time_invalid_msg), "Ok");
                }
            } else {

                progressDialog.dismiss();

                CommonUtility.simpleAlertDialog(
                        FoodForCityActivity.this,
                        "",
                        getResources().getString(R.string.different_timezone), "Ok");
            }
        } else {
            CustomCrouton.make(this, "No Internet Connection", R.color.angry_red);
        }


    }

    /**
     * Opens a date picker at today's date, not at the value already in the field, and writes the
     * choice as day-month-year.
     */
    public void showDatePicker() {

        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Picker months start at zero, so one is added; values are not padded, so day 5 of
                // month index 6 shows as 5-7 followed by the year.
                dateText.setText((dayOfMonth + "-" + (monthOfYear + 1) + "-" + year));
            }
        }, mYear, mMonth, mDay);
        datePicker.show();
    }

    /**
     * Handles both kinds of network reply after dismissing any progress dialog. A list of
     * SingleTrain is appended to trains, and the dropdown is shown only when something matches the
     * box text, because showTrainSuggestions starts another server search when nothing matches. A
     * list led by Boolean is the callback reply: first flag false is an error, second flag false
     * means no meal is available, both true shows success and stores callbackEntity locally. Null
     * or empty lists only hide the progress bar.
     */
    public void handleNetworkResult(List<Object> resultObject, Context context,
                                    CommonKeyUtility.CallerFunction requestCaller) {

        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

        if (resultObject != null && resultObject.size() > 0) {

            if (resultObject.get(0) instanceof SingleTrain) {
                // Appended rather than replaced, so trains from earlier server searches on this
                // screen stay and may repeat.
                for (Object obj : resultObject) {

                    trains.add((SingleTrain) obj);
                }


                // Any exception while filtering or showing is ignored and the progress bar keeps
                // its state.
                try {
                    DeBug.showLog("task    ", "complete");
                    if (trains != null && trains.size() > 0) {
                        if (filterTrainSuggestions(trains).size() > 0) {
                            showTrainSuggestions(trains);
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {

                }


            }

            // Handle callback request response from server

            else if (resultObject.get(0) instanceof Boolean) {
                if ((Boolean) resultObject.get(0)) {
                    // The reply must hold two entries; index 1 is read only when index 0 is true.
                    if ((Boolean) resultObject.get(1)) {
                        foodRequestJson.toString();
                        callbackEntity.getBoarding_Date();
                        // Show notification when request is complete
                        CommonUtility.alertDialogShow(FoodForCityActivity.this,
                                getResources().getString(R.string.request_submitted), getResources()
                                        .getString(R.string.expect_call_back), "Done");
                        DBAdapter database = new DBAdapter(FoodForCityActivity.this);
                        // The request is stored locally only after the server accepts it.
                        database.insertFoodRequest(callbackEntity);
                    } else {
                        CommonUtility.simpleAlertDialog(
                                FoodForCityActivity.this,
                                "",
                                context.getResources().getString(R.string.str_meal_not_available), "Ok");
                    }
                } else {
                    CommonUtility.simpleAlertDialog(FoodForCityActivity.this, "",
                            context.getResources().getString(R.string.Str_err_msg), "Ok");
                }

            }
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Text set while the dropdown completes is skipped here; the item listener sets the flags
        // for that case.
        if (!trainNameInput.isPerformingCompletion()) {
            // Show or Hide Clear Button
            // Show History Button
            if (trainNameInput.getText().length() == 0) {
                // With an empty box the button becomes a history button, or is hidden when nothing
                // is stored.
                if (dbAdapter.getCount() == 0 && dbAdapter.getCountFavorites(2) == 0)
                    clearButton.setVisibility(View.INVISIBLE);

                else {
                    clearButton.setImageResource(R.drawable.show_his);
                    clearButton.setTag("show_history");
                }
                // Stop Progress
                progressBar.setVisibility(View.INVISIBLE);
            }
            // Show Clear Button
            else {
                // Any text turns it into a clear button, tagged so its click listener empties the
                // box.
                clearButton.setImageResource(R.drawable.text_field_clear_btn);
                clearButton.setVisibility(View.VISIBLE);
                clearButton.setTag("text_field_clear_btn");

            }

            // Search once 3 characters are entered
            if (editable != null && editable.length() == 3) {
                // Only an edit that leaves exactly 3 characters searches; longer text filters the
                // trains already loaded, and deleting back to 3 searches or reuses again.
                String searchText = trainNameInput.getText().toString();

                // Same query as the last search: reuse the loaded trains
                if (lastSearchText != null && (lastSearchText == null || lastSearchText.equals(searchText))) {

                    // lastSearchText starts null, so the first three-character text always
                    // searches; typing abc, deleting to ab and typing c again reuses the loaded
                    // trains.
                    showTrainSuggestions(trains);
                } else {
                    // Older searches are cancelled so their late results do not mix with this one.
                    if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
                        searchTask.cancel(true);
                    }

                    lastSearchText = searchText;

                    if (dbTask != null && dbTask.getStatus() == AsyncTask.Status.RUNNING) {
                        dbTask.cancel(true);
                    }

                    progressBar.setVisibility(View.VISIBLE);

                    // Begin Async Task to search trains in the local database
                    dbTask = new DBAsyncTask<Object>(FoodForCityActivity.this,
                            CommonKeyUtility.DB_QUERY_TYPE.SEARCH_TRAINS_FROM_LOCAL, searchText, FoodForCityActivity.this);
                    // The result returns to onDBTaskComplete as SEARCH_TRAINS_FROM_LOCAL.
                    dbTask.execute("");

                    DeBug.showLog("After_textchange", editable.toString());
                    System.out.println("after Text Change");


                }
            }
            // Show Train Suggestion
            if (editable != null && editable.length() > 3 && trains.size() > 0) {
                // If nothing in trains matches the longer text, showTrainSuggestions sends a
                // server search for the whole box text.
                showTrainSuggestions(trains);
            }

            // Any edit may leave text that is no longer a picked train, so both flags reset and
            // the callback waits for a new pick.
            trainSelected = false;
            suggestionChosen = false;
        }
    }

    /**
     * Shows the matches as a dropdown that opens from one character; with no matches it cancels
     * any running server search and starts a new one for the whole box text, whose result comes
     * back through handleNetworkResult.
     */
    public void showTrainSuggestions(List<SingleTrain> searchedStations) {


        List<String> items = filterTrainSuggestions(searchedStations);

        if (items.size() > 0) {
            trainAdapter = new AdapterTrainSearch(this, R.layout.row_search_train_station_list, items);
            trainNameInput.setAdapter(trainAdapter);

            trainNameInput.setThreshold(1);
            trainAdapter.notifyDataSetChanged();
            trainNameInput.showDropDown();
        } else if (items.size() == 0) {
            String searchText = trainNameInput.getText().toString();

            if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
                searchTask.cancel(true);
            }

            // The search text is percent-encoded into the URL template, so spaces become %20.
            String url = String.format(ServerConfig.URL_GET_TRAINS(), Uri.encode(searchText)).replace(" ", "%20");
            progressBar.setVisibility(View.VISIBLE);
            DeBug.showLog("URL is ------- ", "" + url);
            searchTask = new NetAsyncTask<List<Object>>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                    CommonKeyUtility.CallerFunction.GET_SEARCHED_TRAINS, url, this);
            searchTask.execute("");
        }
    }

    /**
     * Keeps trains whose number, change number (when not null) or name contains the box text,
     * ignoring case, and formats each as number - name. Typing exp keeps a train named City
     * Express and lists it as its number followed by - City Express; an empty result means nothing
     * matched.
     */
    private List<String> filterTrainSuggestions(List<SingleTrain> searchedStations) {
        List<String> filteredTrains = new ArrayList<String>();

        for (int i = 0; i < (searchedStations.size()); i++) {
            if (searchedStations.get(i).getTrainNumber().toLowerCase()
                    .contains(trainNameInput.getText().toString().toLowerCase())
                    || (searchedStations.get(i).getTrainChangeNumber() != null && searchedStations.get(i)
                    .getTrainChangeNumber().toLowerCase()
                    .contains(trainNameInput.getText().toString().toLowerCase()))
                    || searchedStations.get(i).getTrainName().toLowerCase()
                    .contains(trainNameInput.getText().toString().toLowerCase())) {
                DeBug.showLog("ADD", searchedStations.get(i).toString());
                filteredTrains.add(searchedStations.get(i).getTrainNumber().toString() + " - "
                        + searchedStations.get(i).getTrainName().toString());
            }
        }


        return filteredTrains;
    }

    /**
     * Receives local database results. GET_TRAINS with rows opens the history picker;
     * SEARCH_TRAINS_FROM_LOCAL with rows replaces trains and shows them, and with no rows falls
     * back to a server search for the box text. Other query types and non-list results only close
     * the progress dialog.
     */
    @Override
    public void onDBTaskComplete(Object resultObject, Context context, CommonKeyUtility.DB_QUERY_TYPE queryType) {


        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
        }

        if (resultObject != null && resultObject instanceof List<?>) {
            if (queryType == CommonKeyUtility.DB_QUERY_TYPE.GET_TRAINS && ((List<?>) resultObject).size() > 0) {
                historyItems = new ArrayList<String>();
                // History rows come back as display strings, copied into a new list for the picker
                // adapter.
                historyItems.addAll((List<String>) resultObject);
                showTrainPickerDialog(new AdapterOnTheGo_datbase_spinner(context, R.layout.row_on_the_go_dialog,
                        historyItems));

            }
            // Show Train Suggestions
            else if (queryType == CommonKeyUtility.DB_QUERY_TYPE.SEARCH_TRAINS_FROM_LOCAL) {

                // Condition for Existing Train Name or Empty
                if (((List<?>) resultObject).size() > 0) {
                    // The local result replaces trains, dropping trains added by earlier server
                    // searches.
                    trains = (List<SingleTrain>) resultObject;
                    showTrainSuggestions(trains);
                    progressBar.setVisibility(View.INVISIBLE);
                }
                // Now Search From Server After Check Database Empty
                else {
                    String url = String.format(ServerConfig.URL_GET_TRAINS(),
                            Uri.encode(trainNameInput.getText().toString())).replace(" ", "%20");

                    if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
                        searchTask.cancel(true);
                    }

                    progressBar.setVisibility(View.VISIBLE);
                    DeBug.showLog("URL is ------- ", "" + url);
                    searchTask = new NetAsyncTask<List<Object>>(FoodForCityActivity.this,
                            CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_SEARCHED_TRAINS,
                            url, FoodForCityActivity.this);
                    searchTask.execute("");
                }

            }
        }
    }

    /**
     * Lists saved trains in a dialog; a pick fills the box and then sets both flags, because
     * setText runs afterTextChanged, which clears them. Picks made here are not saved to
     * SearchedTrainsData.
     */
    public void showTrainPickerDialog(final ArrayAdapter<String> adapter) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.Str_DialogTitle));
        // Set the adapter
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int position) {

                trainNameInput.setText(adapter.getItem(position));
                trainNameInput.setSelection(trainNameInput.getText().length());
                trainSelected = true;
                suggestionChosen = true;
            }
        });
        builder.show();

    }

}
