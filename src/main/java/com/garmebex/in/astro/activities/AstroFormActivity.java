/*
 * Collects a traveller's date of birth and name with a journey's stations and travel date, sends
 * them as an astro request, and opens a payment screen when a successful payment event arrives. It
 * runs in two modes chosen from the launching intent: trip mode takes stations, trip, passenger
 * list and date list from extras, while deeplink mode hides those panels and shows free-entry
 * station and date fields fed by the link and a station search screen. Server outcomes reach the
 * activity only as EventBus events, and it is registered for them only between onResume and
 * onPause. A local broadcast finishes the form once payment completes.
 */
package com.garmebex.in.astro.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.pg.PaymentActivityNew;
import com.garmebex.in.astro.Entities.AstroConfiguration;
import com.garmebex.in.astro.Entities.AstroRequest;
import com.garmebex.in.astro.Entities.Datum;
import com.garmebex.in.astro.Entities.JourneyAstro;
import com.garmebex.in.astro.AstroNetworkEvent;
import com.garmebex.in.astro.AstroPaymentEvent;
import com.garmebex.in.astro.AstroErrorEvent;
import com.garmebex.in.astro.callback.AstroResponseCallback;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.DateUtils;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.entities.CustomerDetails;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.entities.SearchStationEntity;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.merchandise.APILayer.ApiCaller;
import com.garmebex.in.mobile.R;
import com.garmebex.in.pg.ProceedToPayEntity;
import com.garmebex.in.train_ticketing.activities.SearchStationsActivity;

import in.garmebex.rylocation.Persistent.TinyDB;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Listens for clicks on the deeplink station fields, the travel-date field and the swap control,
 * and for selections on the passenger and date spinners; both listener roles share the journey and
 * passenger fields below.
 */
public class AstroFormActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private Context mContext;
    private LinearLayout mLlCheck;
    private LinearLayout mLlForm;
    private LinearLayout mPassengerLayout;
    private LinearLayout mDateLayout;
    private ArrayList<String> mDateList;
    private TripEntity mTripEntity;
    private JourneyAstro mJourneyAstro;
    private String mFromStationCode;
    private String mToStationCode;
    private String mFromCityId;
    private String mToCityId;
    private String mTravelDate;
    private String mTrainName;
    private String mTrainNumber;
    private FontTextView mDateTextView;
    private TextView mDateOfBirthTextView;
    private EditText mPassengerNameEditText;
    private ProgressDialog mProgress;
    /**
     * Seat numbers of pending passengers, built in the same order as mPendingPassengers so a
     * spinner position indexes both lists alike.
     */
    private ArrayList<String> mSeatNumbers;
    /**
     * Passengers that already have a transaction id or were viewed; each gets a row with its own
     * check button instead of a spinner entry.
     */
    private ArrayList<Datum> mCheckedDatums;
    /**
     * Passengers with no transaction id that were not yet viewed; their seat numbers fill the
     * passenger spinner.
     */
    private ArrayList<Datum> mPendingPassengers;
    /**
     * Starts empty so the length check on the check button fails until a name is read from the
     * text box.
     */
    private String mPassengerName = "";
    /**
     * Passenger id sent with the request, as text; stays empty when no pending passenger exists.
     */
    private String mSelectedPassengerId = "";
    private Spinner mPassengerSpinner;
    private String mTransactionId;
    private String mPhoneNumber = "";
    private String mSource;
    private boolean isResumed = false;

    /**
     * Empty until a birth date is picked, and the check button will not submit while it is empty.
     * Picked dates are stored year first with a one-based month and no zero padding, so month
     * index 0 is written as 1.
     */
    private String mDateOfBirth = "";
    /**
     * Language code sent with every request; nothing in this class changes it.
     */
    private String mLanguage = "en";
    private FontTextView mFfromToFontTextView;
    private FontTextView mTravelDateFontTextView, mAstroTitleFontTextView, mTrainNameFontTextView, mAstroDescriptionFontTextView;
    private AstroConfiguration mAstroConfiguration;
    private LinearLayout linlyt_independentDeeplink, linlyt_astro;
    private ScrollView scroll_Spinner;
    private EditText et_fromCity, et_toCity, date_of_travel;
    /**
     * Raw from, to and date values taken from the deeplink or the intent extras, copied into the
     * free-entry fields by populateViews when non-empty.
     */
    private String deeplinkFrom, deeplinkTo, deeplinkDoj;
    /**
     * Station entities returned by the station search screen; swapStations exchanges them, using
     * tempStn as scratch space.
     */
    private SearchStationEntity fromStation;
    private SearchStationEntity toStation;
    private SearchStationEntity tempStn;
    private ImageView ivSwapCity;
    private LinearLayout linlyt_swapCity;
    /**
     * Closes this form when the payment flow sends its completion broadcast; registered in
     * openPayment and unregistered in onDestroy.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

            mDateOfBirth = year + "-" + (month) + "-" + dayOfMonth;
            mDateOfBirthTextView.setText(mDateOfBirth);

        }
    };

    /**
     * Steps run in a fixed order: views must be bound before readIntentExtras changes their
     * visibility, and populateViews relies on the fields that readIntentExtras and setListeners
     * have set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_astro_form);
        mContext = this;
        // Logs an analytics event each time the form is created, recreation included.
        AnalyticsTracker.trackEvent(mContext, "AstroFormActivity", "Viewed", "User Entered Astro Flow");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The toolbar's navigation button finishes this activity instead of navigating up to a
        // parent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        bindViews();
        readIntentExtras();
        setListeners();
        populateViews();
    }

    /**
     * Looks up every view the form uses and creates the progress dialog that showProgress and the
     * event handlers share. The three deeplink fields and the swap control send their clicks to
     * this activity's onClick.
     */
    private void bindViews() {
        mLlCheck = (LinearLayout) findViewById(R.id.llCheck);
        mLlForm = (LinearLayout) findViewById(R.id.form);
        mDateTextView = (FontTextView) findViewById(R.id.date);
        // The single progress dialog instance; it is shown on submit and dismissed by whichever
        // result event arrives first.
        mProgress = new ProgressDialog(mContext);
        mFfromToFontTextView = (FontTextView) findViewById(R.id.from_to);
        mDateOfBirthTextView = (TextView) findViewById(R.id.date_of_birth);
        mPassengerNameEditText = (EditText) findViewById(R.id.passengerName);
        mPassengerNameEditText.clearFocus();
        mPassengerSpinner = (Spinner) findViewById(R.id.passenger_spinner);
        mAstroTitleFontTextView = (FontTextView) findViewById(R.id.form_header);
        mAstroDescriptionFontTextView = (FontTextView) findViewById(R.id.form_description);
        mTrainNameFontTextView = (FontTextView) findViewById(R.id.tvTrainName);

        mPassengerLayout = (LinearLayout) findViewById(R.id.llSelectPassenger);
        mDateLayout = (LinearLayout) findViewById(R.id.llSelectDate);

        linlyt_astro = (LinearLayout) findViewById(R.id.llAstroTravelDetails);
        linlyt_independentDeeplink = (LinearLayout) findViewById(R.id.llAstroIndependent);
        scroll_Spinner = (ScrollView) findViewById(R.id.svAstroSpinners);
        et_fromCity = (EditText) findViewById(R.id.et_fromCity);
        et_fromCity.setOnClickListener(this);
        et_toCity = (EditText) findViewById(R.id.et_toCity);
        et_toCity.setOnClickListener(this);
        date_of_travel = (EditText) findViewById(R.id.date_of_travel);
        date_of_travel.setOnClickListener(this);
        linlyt_swapCity = (LinearLayout) findViewById(R.id.linlyt_swapCity);
        linlyt_swapCity.setOnClickListener(this);
        ivSwapCity = (ImageView) findViewById(R.id.ivSwapCity);

    }

    /**
     * Decides the mode and loads the journey data. In trip mode mTravelDate can be set three
     * times, each overriding the last: the travelDate extra, then the first date-list entry
     * converted to dd-MM-yyyy, then the trip entity's boarding date. The final value is converted
     * to yyyy-MM-dd, the form kept internally.
     */
    private void readIntentExtras() {
        TinyDB tinyDB = new TinyDB(mContext);
        // The cached configuration may be absent; populateViews checks for null before reading
        // header or description.
        mAstroConfiguration = (AstroConfiguration) tinyDB.getObject("astro_configuration", AstroConfiguration.class);
        // Opened by a deep link (DeepLinkingHandler hands on the link as data), the source is
        // "deeplink" and the link's from, to and doj fill the free-entry fields.
        Uri link = getIntent().getData();
        // Without link data the "src" extra decides the mode, so an intent whose src is "deeplink"
        // also takes the deeplink branch, with from, to and doj read from extras instead of query
        // parameters.
        mSource = link != null ? "deeplink" : getIntent().getStringExtra("src");
        if (!"deeplink".equals(mSource)) {
            mTripEntity = (TripEntity) getIntent().getSerializableExtra("tripEntity");
            mJourneyAstro = (JourneyAstro) getIntent().getSerializableExtra("astroEntity");
            mFromStationCode = getIntent().getStringExtra("fromStationCode");
            mToStationCode = getIntent().getStringExtra("toStationCode");
            mFromCityId = getIntent().getStringExtra("fromCityId");
            mToCityId = getIntent().getStringExtra("toCityId");
            mTravelDate = getIntent().getStringExtra("travelDate");
            mTrainName = getIntent().getStringExtra("trainName");
            mTrainNumber = getIntent().getStringExtra("trainNumber");
            mDateList = getIntent().getStringArrayListExtra("dateList");
            // The date list arrives as yyyy-MM-dd and its first entry is turned into dd-MM-yyyy so
            // it matches the travelDate extra's format before the shared conversion below.
            if (mDateList != null && mDateList.size() > 0) {
                mTravelDate = DateUtils.convertDateFormat(mDateList.get(0), "yyyy-MM-dd",
                        "dd-MM-yyyy");
            }
            // A trip entity takes priority over the separate station and date extras.
            if (mTripEntity != null) {
                mFromStationCode = mTripEntity.getStnCode();
                mToStationCode = mTripEntity.getToSTNCode();
                mTravelDate = mTripEntity.getBoardingDate();
            }
            // Converts dd-MM-yyyy to yyyy-MM-dd; submitForm converts back to dd-MM-yyyy before
            // sending.
            if (mTravelDate != null && !mTravelDate.equals("")) {
                mTravelDate = DateUtils.convertDateFormat(mTravelDate, "dd-MM-yyyy",
                        "yyyy-MM-dd");
            }
        } else {
            // Deeplink mode hides the trip details and the spinners and shows the free-entry
            // station and date fields in their place.
            linlyt_astro.setVisibility(View.GONE);
            scroll_Spinner.setVisibility(View.GONE);
            linlyt_independentDeeplink.setVisibility(View.VISIBLE);
            // Each value comes from the link's query string when link data exists; otherwise from
            // the extra of the same name.
            deeplinkFrom = link != null ? link.getQueryParameter("from") : getIntent().getStringExtra("from");
            deeplinkTo = link != null ? link.getQueryParameter("to") : getIntent().getStringExtra("to");
            deeplinkDoj = link != null ? link.getQueryParameter("doj") : getIntent().getStringExtra("doj");

        }
    }


    /**
     * Wires the check button, the birth-date field and the passenger spinner; the date spinner
     * gets its listener in populateViews, since it exists only when a date list is present.
     */
    private void setListeners() {

        mLlCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In deeplink mode, the codes and date come from the text boxes at submit time; the
                // displayed day-month-year text is read back into the stored year-first form.
                if ("deeplink".equals(mSource)) {
                    // These fields hold whatever setFromStationText, setToStationText or
                    // populateViews put there: a station code, a formatted city name, or the raw
                    // deeplink value.
                    mFromStationCode = et_fromCity.getText().toString();
                    mToStationCode = et_toCity.getText().toString();
                    mTravelDate = DateUtils.convertDateFormat(date_of_travel.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd");
                }
                // Deeplink checks run in this order, and the first failure shows a message and
                // stops: destination empty, origin empty, date empty, then origin equal to
                // destination ignoring case.
                if ("deeplink".equalsIgnoreCase(mSource)) {
                    if (et_toCity.getText().length() < 1) {
                        Toast.makeText(AstroFormActivity.this, "Please select station", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (et_fromCity.getText().length() < 1) {
                        Toast.makeText(AstroFormActivity.this, "Please select station", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (date_of_travel.getText().length() < 1) {
                        Toast.makeText(AstroFormActivity.this, "Please select travel date", Toast.LENGTH_SHORT).show();
                        return;
                    } else if ((et_toCity.getText().toString()).equalsIgnoreCase(et_fromCity.getText().toString())) {
                        Toast.makeText(AstroFormActivity.this, "Please select different stations", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                AnalyticsTracker.trackEvent(mContext, "AstroFormActivity", "Clicked", "Clicked Check Astro");
                // Read at click time, so edits made after an earlier submit are picked up.
                mPassengerName = mPassengerNameEditText.getText().toString() ;

                // The birth date is checked before the name, and both checks apply in every mode.
                if (mDateOfBirth.length() < 1) {
                    Toast.makeText(mContext, "Please fill DOB", Toast.LENGTH_SHORT).show();
                } else if (mPassengerName.length() < 1) {
                    Toast.makeText(mContext, "Please fill name", Toast.LENGTH_SHORT).show();
                } else {
                    submitForm();
                }
            }
        });

        // Opens a birth-date picker that starts at the fixed day built in minCal rather than
        // today; no minimum or maximum date is set on it.
        mDateOfBirthTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final DatePickerDialog mDatePickerDialog;
                // Below API level 24 (N) a Holo-themed DatePickerDialog is used; from N onward the
                // spinner-style subclass below is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Calendar minCal = Calendar.getInstance();
                    minCal.set(Calendar.MONTH, Calendar.JANUARY);
                    minCal.set(Calendar.DATE, 1);
                    minCal.set(Calendar.YEAR, 1990);

                    int year = minCal.get(Calendar.YEAR);
                    int month = minCal.get(Calendar.MONTH);
                    int day = minCal.get(Calendar.DAY_OF_MONTH);
                    mDatePickerDialog = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog_MinWidth, new DatePickerDialog.OnDateSetListener()
                    {
                        public void onDateSet(DatePicker view, int year, int month, int day) {

                            // The picker's month is zero-based, so one is added. The value is
                            // stored year first and shown day first; only the stored form goes
                            // into the request.
                            int mnth = month + 1;
                            mDateOfBirth = year + "-" + mnth + "-" + day;
                            mDateOfBirthTextView.setText(day + "-" + mnth + "-" + year);

                        }
                    }, year, month, day);

                    // Clears the dialog window's background so only the Holo dialog content is
                    // drawn.
                    mDatePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mDatePickerDialog.show();

                } else {
                    Calendar minCal = Calendar.getInstance();
                    minCal.set(Calendar.MONTH, Calendar.JANUARY);
                    minCal.set(Calendar.DATE, 1);
                    minCal.set(Calendar.YEAR, 1990);
                    int year = minCal.get(Calendar.YEAR);
                    int month = minCal.get(Calendar.MONTH);
                    int day = minCal.get(Calendar.DAY_OF_MONTH);
                    SpinnerDatePickerDialog mDatePickerDialog1 = new SpinnerDatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            int mnth = month + 1;
                            mDateOfBirth = year + "-" + mnth + "-" + day;
                            mDateOfBirthTextView.setText(day + "-" + mnth + "-" + year);
                        }
                    }, year, month, day);
                    // The dialog is its own positive-button listener; DatePickerDialog's click
                    // handling then passes the chosen date to the OnDateSetListener. The negative
                    // button has no listener and only dismisses.
                    mDatePickerDialog1.setButton(DialogInterface.BUTTON_POSITIVE, "OK", mDatePickerDialog1);
                    mDatePickerDialog1.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", (DialogInterface.OnClickListener) null);
                    mDatePickerDialog1.show();
                }

            }
        });

        // Selections from this spinner reach onItemSelected, which tells the spinners apart by
        // view id.
        mPassengerSpinner.setOnItemSelectedListener(this);

    }

    /**
     * Fills the form from the mode and the loaded data: deeplink fields, configured texts,
     * passenger and date spinners, the route header, and the date and train lines.
     */
    private void populateViews() {
        // Deeplink values are copied as given, with no format check; empty or missing values leave
        // the fields blank.
        if("deeplink".equalsIgnoreCase(mSource)){
        if (deeplinkFrom!= null && !deeplinkFrom.equalsIgnoreCase("")) {
            et_fromCity.setText(deeplinkFrom);
        }

        if (deeplinkTo!= null && !deeplinkTo.equalsIgnoreCase("")) {
            et_toCity.setText(deeplinkTo);
        }

        if (deeplinkDoj!= null && !deeplinkDoj.equalsIgnoreCase("")) {
            date_of_travel.setText(deeplinkDoj);
        }
            }
        // The configured header and description replace the layout text only when the
        // configuration holds non-empty strings.
        if (mAstroConfiguration != null && mAstroConfiguration.getFormHeader() != null &&
                !mAstroConfiguration.getFormHeader().equals(""))

        {
            mAstroTitleFontTextView.setText(mAstroConfiguration.getFormHeader());
        }

        if (mAstroConfiguration != null && mAstroConfiguration.getFormDescription() != null &&
                !mAstroConfiguration.getFormDescription().equals(""))

        {
            mAstroDescriptionFontTextView.setText(mAstroConfiguration.getFormDescription());
        }

            // Splits the journey's passengers: those with no transaction id that were not yet
            // viewed become spinner entries, and all others become checked rows.
            if (mJourneyAstro != null && mJourneyAstro.getData() != null && mJourneyAstro.getData().size() >

            0){
            mPassengerLayout.setVisibility(View.VISIBLE);
            mCheckedDatums = new ArrayList<>();
            mPendingPassengers = new ArrayList<>();
            mSeatNumbers = new ArrayList<>();
            ArrayList<Datum> opPaymentDatums = mJourneyAstro.getData();
            for (int i = 0; i < opPaymentDatums.size(); i++) {
                if (opPaymentDatums.get(i).getTransactionId() == null &&
                        !opPaymentDatums.get(i).isViewed())
                {
                    mPendingPassengers.add(opPaymentDatums.get(i));
                    mSeatNumbers.add(opPaymentDatums.get(i).getSeatNumber());
                } else {
                    mCheckedDatums.add(opPaymentDatums.get(i));
                }
            }
            // Preselects the first pending passenger so the request carries an id even if no
            // selection callback runs.
            if (mPendingPassengers.size() > 0)
                mSelectedPassengerId = mPendingPassengers.get(0).getId() + "";
            // The spinner shows seat numbers, and its positions line up with mPendingPassengers
            // for onItemSelected.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.astro_spinner_item, mSeatNumbers);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mPassengerSpinner.setAdapter(adapter);
            addCheckedPassengers(mCheckedDatums);
            // With no pending passengers there is nothing to check, so the spinner, the form and
            // the check button are hidden and only the checked rows remain.
            if (mSeatNumbers.size() < 1) {
                mPassengerSpinner.setVisibility(View.GONE);
                mLlForm.setVisibility(View.GONE);
                mLlCheck.setVisibility(View.GONE);

            }

        } else {
            // Without journey data mPendingPassengers and mSeatNumbers stay null and the passenger
            // section is hidden.
            mPassengerLayout.setVisibility(View.GONE);
        }
        // The date spinner appears only for a non-empty date list; picking an entry replaces
        // mTravelDate.
        if (mDateList != null && mDateList.size() > 0) {
            mDateLayout.setVisibility(View.VISIBLE);
            Spinner dateSpinner = (Spinner) findViewById(R.id.date_spinner);
            dateSpinner.setOnItemSelectedListener(this);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.astro_spinner_item, mDateList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            dateSpinner.setAdapter(adapter);
        } else {
            mDateLayout.setVisibility(View.GONE);
        }

        // The route line reads the station codes as they stand now; in deeplink mode these are
        // filled only when the check button is pressed.
        mFfromToFontTextView.setText(mFromStationCode + "   " +
                getResources().getString(R.string.str_right_arrow) +
                "  " + mToStationCode);
        // The date line is shown only for the "pnr" source; any other non-null source hides it,
        // and a null source leaves it as laid out.
        if (mSource != null) {
            if (!mSource.equals("pnr")) {
                mDateTextView.setVisibility(View.GONE);
            } else {
                mDateTextView.setText(mTravelDate);
            }
        }

        // The train line needs both a number and a name; otherwise it is hidden.
        if (!TextUtils.isEmpty(mTrainName) && !TextUtils.isEmpty(mTrainNumber))
            mTrainNameFontTextView.setText(mTrainNumber  +" - " + mTrainName);
        else
        {
            mTrainNameFontTextView.setVisibility(View.GONE);
            // When both the train and date lines are hidden, the route line gets a top margin and
            // a briefcase icon on its left.
            if(mDateTextView.getVisibility() == View.GONE) {

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins and setCompoundDrawablePadding take raw pixel values here, not
                // density-independent units.
                layoutParams.setMargins(0, 8, 0, 0);
                mFfromToFontTextView.setLayoutParams(layoutParams);
                Drawable leftImage = mContext.getResources().getDrawable(R.drawable.astro_brief_case);
                mFfromToFontTextView.setCompoundDrawablesWithIntrinsicBounds(leftImage, null, null, null);
                mFfromToFontTextView.setCompoundDrawablePadding(10);
            }
        }
    }

    /**
     * Shows a blocking progress dialog, builds the request and sends it. Optional station, city
     * and date fields are set only when non-empty. The outcome is handled only through this
     * class's EventBus subscribers.
     */
    private void submitForm() {
        showProgress("Please wait....");

        AstroRequest astroRequest = new AstroRequest();
        astroRequest.setDateOfBirth(mDateOfBirth);
        astroRequest.setLanguage(mLanguage);
        astroRequest.setPassengerName(mPassengerName);
        astroRequest.setPassengerId(mSelectedPassengerId);
        astroRequest.setPhoneNumber(mPhoneNumber);
        if (mFromStationCode != null && !mFromStationCode.equals("")) {
            astroRequest.setFromStationCode(mFromStationCode);
        }
        if (mToStationCode != null && !mToStationCode.equals("")) {
            astroRequest.setToStationCode(mToStationCode);
        }
        if (mFromCityId != null && !mFromCityId.equals("")) {
            astroRequest.setFromCityId(mFromCityId);
        }
        if (mToCityId != null && !mToCityId.equals("")) {
            astroRequest.setToCityId(mToCityId);
        }

        // mTravelDate is held as yyyy-MM-dd and is sent as dd-MM-yyyy.
        if (mTravelDate != null && !mTravelDate.equals("")) {
            astroRequest.setTravelDate(DateUtils.convertDateFormat(mTravelDate, "yyyy-MM-dd",
                    "dd-MM-yyyy"));
        }
        new ApiCaller().sendRequest(mContext, astroRequest, new AstroResponseCallback());

    }

    /**
     * Starts the payment screen with the payment entity's options, invoice id, type, total and
     * wallet flag, plus the stored phone number. The invoice id must be numeric text, or
     * Long.parseLong throws NumberFormatException.
     */
    private void openPayment(ProceedToPayEntity entity) {

        Intent intent = new Intent(mContext, PaymentActivityNew.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("payment_options", entity.getPaymentOptions());
        bundle.putLong("invoice_id", Long.parseLong(entity.getInvoiceId()));
        bundle.putInt("payment_options_ordinal", entity.getPaymentType());
        bundle.putString("total_amt", entity.getTotalAmount());
        // The adjusted amount is always passed as "0.0".
        bundle.putString("adjusted_amount", "0.0");
        bundle.putBoolean("walletAllowed", entity.isWalletAllowed());
        CustomerDetails customerDetails = new CustomerDetails();
        // The phone number comes from default shared preferences under "PhoneNumber" and is null
        // when that key is missing; the same value goes into both the customer details and
        // "phone_no".
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        String phoneNumber = prefs.getString("PhoneNumber", null);
        customerDetails.setPassengerPhNum(phoneNumber);
        bundle.putSerializable("customerDetails", customerDetails);
        bundle.putInt("ecommType", entity.getEcommType());
        bundle.putString("phone_no", phoneNumber);
        intent.putExtras(bundle);

        // The receiver is registered before the payment screen starts, so a
        // "PaymentCompleteReceiver" local broadcast closes this form. Any earlier registration is
        // replaced on each call.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(finishReceiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(finishReceiver, new IntentFilter("PaymentCompleteReceiver"));
        startActivity(intent);
    }


    /**
     * The dialog cannot be cancelled by the user, so it stays up until a result event handler
     * dismisses it.
     */
    private void showProgress(String message) {
        mProgress.setCancelable(false);
        mProgress.setMessage(message);
        mProgress.show();
    }

    /**
     * Ignores calls with a null view, then routes by spinner id. The passenger spinner sets the
     * selected id from the matching pending passenger; the date spinner replaces the travel date.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (view != null) {
            int id = adapterView.getId();
            switch (id) {
                case R.id.passenger_spinner:
                    // Position i is valid for mPendingPassengers because the spinner's adapter is
                    // backed by mSeatNumbers, which was filled in step with that list.
                    mSelectedPassengerId = mPendingPassengers.get(i).getId() + "";
                    break;
                case R.id.date_spinner:
                    if (mDateList != null && mDateList.size() > 0) {
                        // Date-list entries are stored here as yyyy-MM-dd.
                        mTravelDate = mDateList.get(i);
                    }
                    break;
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Opens the detail screen for an already checked passenger, passing its customer id as a long
     * "cust_id" extra.
     */
    void openAstroDetail(long id) {
        Intent openapp = new Intent(mContext, AstroDetailActivity.class);
        openapp.putExtra("cust_id", id);
        mContext.startActivity(openapp);

    }

    /**
     * Called for a payment result while the activity is resumed. It dismisses the progress dialog,
     * then either opens payment or asks the user to retry.
     */
    @Subscribe
    public void onEvent(AstroPaymentEvent response) {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        ProceedToPayEntity proceedToPayEntity = response.getProceedToPayEntity();


        if (proceedToPayEntity.isSuccess()) {
            openPayment(proceedToPayEntity);
        } else {
            Toast.makeText(mContext, "Please try again", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Inflates one row for each given passenger showing name and seat. Each row's check button
     * opens the detail screen for that passenger.
     */
    void addCheckedPassengers(ArrayList<Datum> datums) {

        for (int i = 0; i < datums.size(); i++) {
            LinearLayout thisFormLayout = (LinearLayout) findViewById(R.id.checkedPassengers);
            LayoutInflater inflater = (LayoutInflater) this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View addView = inflater.inflate(R.layout.astro_checked_passengers, null);
            FontTextView name = (FontTextView) addView.findViewById(R.id.name);
            FontTextView seat = (FontTextView) addView.findViewById(R.id.seat);
            name.setText(datums.get(i).getPassengerName() + "");
            seat.setText(datums.get(i).getSeatNumber());
            // Copies the loop index into a final local so each button's listener keeps its own
            // position.
            final int pos = i;

            Button mCheck = (Button) addView.findViewById(R.id.checkButton);
            mCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Records the passenger's transaction id and name and clears the stored birth
                    // date, so a later submit from this form requires a new date to be picked.
                    mTransactionId = datums.get(pos).getTransactionId();
                    mPassengerName = datums.get(pos).getPassengerName() + "";
                    mDateOfBirth = "";
                    openAstroDetail(datums.get(pos).getCustId());
                }
            });

            // Each row is inserted at index 0, so rows appear in reverse order of the list.
            thisFormLayout.addView(addView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

    }

    /**
     * Registers for result events only while in the foreground; events posted while paused do not
     * reach this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // LocalBroadcastManager ignores unregistering a receiver that was never registered, so
        // this call is harmless when payment was never opened.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }


    /**
     * Dismisses the progress dialog. A message containing "internet" (case-sensitive match) shows
     * the shared no-internet error; any other message is shown as a long toast.
     */
    @Subscribe
    public void onEvent(AstroNetworkEvent response) {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        if (response.getMessage().contains("internet")) {
            CommonUtils.showNoInternetError((Activity) mContext);
        } else {
            Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handled the same way as the network event: the progress dialog is dismissed, then either the
     * no-internet error or a long toast is shown.
     */
    @Subscribe
    public void onEvent(AstroErrorEvent response) {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        if (response.getMessage().contains("internet")) {
            CommonUtils.showNoInternetError((Activity) mContext);
        } else {
            Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the deeplink-mode controls: the travel-date field opens a date picker, the two
     * station fields open the station search, and the swap control exchanges the chosen stations
     * with an animation.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.date_of_travel:
                // The travel-date picker starts at today and sets today as its minimum, so past
                // days cannot be chosen.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog datePickerDialogOld = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog_MinWidth, new DatePickerDialog.OnDateSetListener()
                    {
                        public void onDateSet(DatePicker view, int year, int month, int day) {

                            int mnth = month + 1;
                            // Stored year first and shown day first; at submit the shown text is
                            // read back and converted, so the displayed value is what gets sent.
                            mTravelDate = year + "-" + mnth + "-" + day;
                            date_of_travel.setText(day + "-" + mnth + "-" + year);

                        }
                    }, year, month, day);


                    datePickerDialogOld.getDatePicker().setMinDate(c.getTimeInMillis());
                    datePickerDialogOld.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    datePickerDialogOld.show();
                } else {
                    Calendar c1 = Calendar.getInstance();
                    int year1 = c1.get(Calendar.YEAR);
                    int month1 = c1.get(Calendar.MONTH);
                    int day1 = c1.get(Calendar.DAY_OF_MONTH);

                    SpinnerDatePickerDialog datePickerDialog = new SpinnerDatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            int mnth = month + 1;
                            mTravelDate = year + "-" + mnth + "-" + day;
                            date_of_travel.setText(day + "-" + mnth + "-" + year);
                        }
                    }, year1, month1, day1);
                    datePickerDialog.getDatePicker().setMinDate(c1.getTimeInMillis());
                    datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", datePickerDialog);
                    datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", (DialogInterface.OnClickListener) null);
                    datePickerDialog.show();
                }
                break;
            case R.id.et_fromCity:
                // Sets the "is_Astro_city" flag in TinyDB before opening station search. Request
                // codes 1 (origin) and 2 (destination) tell the results apart in onActivityResult.
                Intent searchActivityFrom = new Intent(mContext, SearchStationsActivity.class);
                TinyDB tinyDB = new TinyDB(mContext);
                tinyDB.setFlag("is_Astro_city");
                searchActivityFrom.putExtra("hideCitiesOption", false);
                startActivityForResult(searchActivityFrom, 1);
                break;
            case R.id.et_toCity:
                Intent searchActivityTo = new Intent(mContext, SearchStationsActivity.class);
                TinyDB tinyDB0 = new TinyDB(mContext);
                tinyDB0.setFlag("is_Astro_city");
                searchActivityTo.putExtra("hideCitiesOption", false);
                startActivityForResult(searchActivityTo, 2);
                break;
            case R.id.linlyt_swapCity:
                // Swapping needs text in both station fields; otherwise a message is shown and
                // nothing changes.
                if (et_fromCity.getText().toString().isEmpty() || et_toCity.getText().toString().isEmpty()) {
                    Toast.makeText(mContext, "Please select both stations", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the station entities are swapped here; each field's text is rewritten
                    // from its entity when its slide-out animation ends, then slid back in.
                    swapStations();
                    if (!et_fromCity.getText().toString().isEmpty() && !et_toCity.getText().toString().isEmpty()) {
                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_around_center_point);
                        linlyt_swapCity.startAnimation(animation);
                        Animation slide_down = AnimationUtils.loadAnimation(mContext, R.anim.slide_down_with_fade_out);
                        et_fromCity.startAnimation(slide_down);
                        Animation slide_up = AnimationUtils.loadAnimation(mContext, R.anim.slide_up_with_fade_out);
                        et_toCity.startAnimation(slide_up);

                        slide_down.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                setFromStationText();
                                Animation slide_down = AnimationUtils.loadAnimation(mContext, R.anim.slide_up_with_fade_in);
                                et_fromCity.startAnimation(slide_down);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        slide_up.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                setToStationText();
                                Animation slide_down = AnimationUtils.loadAnimation(mContext, R.anim.slide_down_with_fade_in);
                                et_toCity.startAnimation(slide_down);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Writes the origin entity into its field, preferring the station code and falling back to the
     * city name rendered through Html.fromHtml. A null entity leaves the field's text unchanged.
     */
    private void setFromStationText() {

        if (fromStation != null) {
            if (fromStation.getStationCode() != null && !fromStation.getStationCode().isEmpty()) {
                et_fromCity.setText(fromStation.getStationCode());
            } else {
                et_fromCity.setText(Html.fromHtml(CommonUtils.formatCityName(fromStation.getCityName())));
            }
        }

    }

    /**
     * The destination counterpart of setFromStationText, using the same code-first rule.
     */
    private void setToStationText() {
        if (toStation != null) {
            if (toStation.getStationCode() != null && !toStation.getStationCode().isEmpty()) {
                et_toCity.setText(toStation.getStationCode());
            } else {
                et_toCity.setText(Html.fromHtml(CommonUtils.formatCityName(toStation.getCityName())));
            }
        }

    }

    /**
     * Exchanges the origin and destination entities through tempStn; the text fields are not
     * touched here.
     */
    private void swapStations() {
        tempStn = fromStation;
        fromStation = toStation;
        toStation = tempStn;
    }

    /**
     * The result code is not checked; a returned intent carrying "selected_station" is enough to
     * replace the matching station and refresh its field.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if (intent != null && intent.hasExtra("selected_station")) {
                Bundle result = intent.getExtras();
                fromStation = (SearchStationEntity) result.getSerializable("selected_station");
                setFromStationText();
            }
        } else if (requestCode == 2) {
            if (intent != null && intent.hasExtra("selected_station")) {
                Bundle result = intent.getExtras();
                toStation = (SearchStationEntity) result.getSerializable("selected_station");
                setToStationText();
            }
        }
    }

    /**
     * A DatePickerDialog that, when its picker is not already using the spinner delegate, replaces
     * that delegate by reflection on framework internals so days are chosen with spinners instead
     * of a calendar.
     */
    private static final class SpinnerDatePickerDialog extends DatePickerDialog {
        private SpinnerDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            try {
                // Takes the dialog's own DatePicker instance through its private field, then finds
                // the picker's delegate field by its internal type.
                DatePicker mContextDatePicker = (DatePicker) findField(DatePickerDialog.class, DatePicker.class, "mDatePicker").get(this);
                Field mDelegateField = findField(DatePicker.class, Class.forName("android.widget.DatePicker$DatePickerDelegate"), "mDelegate");
                Object delegate = mDelegateField.get(mContextDatePicker);
                Class<?> spinnerDelegateClass = Class.forName("android.widget.DatePickerSpinnerDelegate");
                // Swaps only when the current delegate is not already the spinner type; otherwise
                // the dialog is left as built.
                if (delegate.getClass() != spinnerDelegateClass) {
                    // The old delegate is detached and its views removed first, because the new
                    // delegate builds its own views inside the same picker.
                    mDelegateField.set(mContextDatePicker, null);

                    mContextDatePicker.removeAllViews();


                    Constructor spinnerDelegateConstructor = spinnerDelegateClass.getDeclaredConstructor(DatePicker.class, Context.class, AttributeSet.class, int.class, int.class);
                    spinnerDelegateConstructor.setAccessible(true);

                    // Instantiate a DatePickerSpinnerDelegate
                    Object spinnerDelegate = spinnerDelegateConstructor.newInstance(mContextDatePicker, context, null, android.R.attr.datePickerStyle, 0);

                    // Set the DatePicker's delegate to the DatePickerSpinnerDelegate
                    mDelegateField.set(mContextDatePicker, spinnerDelegate);

                    // Reinitialize the DatePicker with the new delegate
                    mContextDatePicker.init(year, monthOfYear, dayOfMonth, this);
                    // Hides the calendar and shows the spinners on the newly installed delegate.
                    mContextDatePicker.setCalendarViewShown(false);
                    mContextDatePicker.setSpinnersShown(true);
                }
            } catch (Exception e) {
                // keep the default picker if the spinner delegate cannot be installed
            }
        }

        /**
         * Find {@link Field} with the given name and type.
         * If such field is not found in the given {@link Class}, method will iterate over declared fields
         * and try to find another field with the same type.
         */
        private Field findField(Class objectClass, Class fieldType, String expectedName) {
            // Tries the exact field name first and makes the field accessible. Failing that, it
            // returns the first declared field whose type equals fieldType exactly, or null. Only
            // the class's own declared fields are searched, not inherited ones; a null result
            // makes the constructor's reflection throw and fall back to the default picker.
            try {
                Field field = objectClass.getDeclaredField(expectedName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // ignore
            }

            // search for it if it wasn't found under the expected ivar name
            for (Field searchField : objectClass.getDeclaredFields()) {
                if (searchField.getType() == fieldType) {
                    searchField.setAccessible(true);
                    return searchField;
                }
            }
            return null;
        }

    }

}
