/*
 * Lets the user edit a short-stay hotel search (city, check-in date, check-in hour, stay length in
 * hours and room guests) and then relaunches the listing screen. The search arrives as a
 * CheckInOutDetailsEntity in the intent and is kept in checkInOutDetails, which each picker
 * callback edits in place. The city and guest screens return through onActivityResult, the
 * calendar through onResult and the time dialog through onTimeSet. Check-out time is never picked
 * directly: it is the check-in hour plus the seek bar's duration, wrapped once past midnight.
 * Pressing search sends the edited entity on and closes this screen.
 */
package com.garmebex.in.hotel.hotel_activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garmebex.in.common.ApiResponseListener;
import com.garmebex.in.common.DateUtils;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.calendar.CalendarPicker;
import com.garmebex.in.hotel.dialog.TimePickerDialog;
import com.garmebex.in.hotel.dialog.TimeSelectionListener;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.RoomsOcpu;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.services.IncompleteCartInformingService;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own click listener, calendar result listener and time dialog listener, so all three
 * callbacks read and write the same fields below.
 */
public class ModifyShortStaySearchActivity extends BaseActivity implements View.OnClickListener, ApiResponseListener, TimeSelectionListener {

    private Date checkInDate, checkOutDate;
    private TextView adultText;
    private TextView childText;
    private TextView roomText;
    private TextView nightCountText;
    private TextView nightsText;
    private int roomCount;
    private TextView checkOutTimeText;
    private TextView checkInDateText;
    private TextView checkInTimeText;
    private TextView searchButton;
    LayoutInflater layoutInflater;
    Context context;
    private String cityListKey;
    /**
     * Set by the clicked view before a picker opens; onResult reads it to decide whether the
     * picked date is the check-in or the check-out.
     */
    private boolean pickingCheckOut = false;

    private int adultCountValue = 0;
    private IndicatorSeekBar durationSeekBar;
    private int roomCountValue = 1;



    private String selectedCity;
    ImageView currentLocIcon;
    EditText cityEdit;
    String logTag = "ModifySearchActivity";

    private LinearLayout roomDetailsLayout;


    RoomsOcpu roomsOcpu;
    /**
     * The search being edited. It is loaded from the intent extra and replaced wholesale when the
     * guest screen returns.
     */
    CheckInOutDetailsEntity checkInOutDetails;
    /**
     * Strings in yyyy-MM-dd form that track the current stay dates; onResult parses endDate, so it
     * must hold a valid date whenever a check-in date is picked.
     */
    String startDate, endDate;

    String formattedStartDate;


    /**
     * The dates as they arrived in the intent, used only to fill the views the first time.
     */
    private String originalStart = "";
    private String originalEnd = "";

    private String cityNameValue = "";

    ArrayList<RoomsOcpu> roomsOcpuList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_modify_short_stay_search);
        setupToolbar();
        roomsOcpuList = new ArrayList<RoomsOcpu>();
        roomsOcpu = new RoomsOcpu();
        // Views must be bound before populateViews writes to them, and populateViews needs the
        // entity that readIntentData loads.
        bindViews();
        readIntentData();
        populateViews();
        setListeners();

        // Tells the incomplete-cart service which step the user reached; the two extras name this
        // screen and the product type.
        Intent incompleteCartIntent = new Intent(getApplicationContext(), IncompleteCartInformingService.class);
        incompleteCartIntent.putExtra("step", "hotel modify search screen");
        incompleteCartIntent.putExtra("ecomm_type", "hotel");
        startService(incompleteCartIntent);
    }

    private void setupToolbar() {
        // Initializing Toolbar and setting it as the actionbar
        Toolbar toolbar = (Toolbar) findViewById(io.branch.referral.R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        getSupportActionBar().setTitle(getResources().getString(R.string.str_modify_search_hotel));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
        }
    });
    }

    private void bindViews() {
        cityListKey = "HOTEL_CITIES";
        currentLocIcon = (ImageView) findViewById(R.id.imageViewCurrentLoc);
        // MULTIPLY with black turns every non-transparent pixel of the location icon black.
        currentLocIcon.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

        cityEdit = (EditText) findViewById(R.id.edtTxt_city_name);
        checkInDateText = (TextView) findViewById(R.id.tvCheckInDate);
        // The view with id tvCheckOutDate holds the check-in time, and clicking it opens the time
        // dialog.
        checkInTimeText = (TextView) findViewById(R.id.tvCheckOutDate);
        searchButton = (TextView) findViewById(R.id.tvSearch);

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        roomDetailsLayout = (LinearLayout) findViewById(R.id.llRoomdetails);

        roomText = (TextView) findViewById(R.id.tvRoom);
        adultText = (TextView) findViewById(R.id.tvAdult);
        childText = (TextView) findViewById(R.id.tvChild);
        nightCountText = (TextView) findViewById(R.id.tvNumNight);
        nightsText = (TextView) findViewById(R.id.tvNights);
        checkOutTimeText = (TextView) findViewById(R.id.tv_checkout_time);

        durationSeekBar = (IndicatorSeekBar) findViewById(R.id.seekBar_duration);
    }

    private void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {

           // The screen must be launched with a "checkInOutEntity" extra, because populateViews
           // and the later handlers use the entity directly.
           checkInOutDetails = (CheckInOutDetailsEntity) intent.getSerializableExtra("checkInOutEntity");
            if(checkInOutDetails!=null){
                originalStart = checkInOutDetails.getStartDate();
                startDate = checkInOutDetails.getStartDate();
                originalEnd = checkInOutDetails.getEndDate();
                endDate = checkInOutDetails.getEndDate();
                roomsOcpuList = (ArrayList<RoomsOcpu>) checkInOutDetails.getRoomsOcpu();
                cityNameValue = checkInOutDetails.getCity();
                roomCount = roomsOcpuList.size();
            }
        }
    }

    private void populateViews() {

        // The stay length is measured later from the millisecond gap between these two parsed
        // dates.
        checkInDate = DateUtils.parseDate("yyyy-MM-dd", originalStart);
        checkOutDate = DateUtils.parseDate("yyyy-MM-dd", originalEnd);

        cityEdit.setText("" + cityNameValue);
        // The label is day, a space, short month name, a comma, then the two-digit year.
        checkInDateText.setText(DateUtils.formatDate("dd", checkInDate) + " " + DateUtils.formatDate("MMM", checkInDate) + "," + DateUtils.formatDate("yy", checkInDate));

        checkInTimeText.setText("" + DateUtils.formatTime(checkInOutDetails.getCheckInTime()));

        if (checkInOutDetails.getCheckInTime() != null && checkInOutDetails.getDuration() != null) {
            // Check-in hour plus duration, wrapped once: check-in "22:30" with duration "4" gives
            // 26, then 2, so "2:30" is formatted; the minutes always come from the check-in time.
            int hours = Integer.parseInt(checkInOutDetails.getCheckInTime().split(":")[0]) + Integer.parseInt(checkInOutDetails.getDuration());
            if (hours > 23) {
                hours = hours - 24;
            }
            checkOutTimeText.setText("" + DateUtils.formatTime(hours + ":" + checkInOutDetails.getCheckInTime().split(":")[1]));
        }


        // The whole-millisecond gap is divided by 86400000, so two dates three days apart give
        // 259200000 / 86400000 = 3 nights. A long divided by an int already truncates before
        // Math.floor is applied.
        long diffDay = (long) Math.floor((checkOutDate.getTime() - checkInDate.getTime()) / (1000 * 60 * 60 * 24));


        nightCountText.setText("" + diffDay);
        // Only counts above one get the plural, so 0 and 1 both read "Night".
        nightsText.setText("" + (diffDay > 1 ? "Nights" : "Night"));

        CommonUtils.applyTextColor(context, nightCountText, R.color.color_black_60, false, 0);

        showRoomSummary(checkInOutDetails);


    }


    private void setListeners() {
        checkInDateText.setOnClickListener(this);
        checkInTimeText.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cityEdit.setOnClickListener(this);
        roomDetailsLayout.setOnClickListener(this);

        // Dragging stores the progress as the duration string and recomputes the check-out time
        // with the same wrap rule as populateViews; the dates and the night count stay as they
        // are.
        durationSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // The seek bar substitutes the current value for ${PROGRESS}, so the bubble reads
                // e.g. "6 Hrs".
                durationSeekBar.setIndicatorTextFormat("${PROGRESS} Hrs");
                checkInOutDetails.setDuration(seekParams.progress + "");
                if (checkInOutDetails.getCheckInTime() != null && checkInOutDetails.getDuration() != null) {
                    int hours = Integer.parseInt(checkInOutDetails.getCheckInTime().split(":")[0]) + Integer.parseInt(checkInOutDetails.getDuration());
                    if (hours > 23) {
                        hours = hours - 24;
                    }
                    checkOutTimeText.setText("" + DateUtils.formatTime(hours + ":" + checkInOutDetails.getCheckInTime().split(":")[1]));
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

    }


    /**
     * Receives the date chosen in CalendarPicker as a dd-MM-yyyy string in s; type is not read.
     */
    @Override
    public void onResult(String s, String type) {

        try {
            CalendarPicker.dismiss();
            // This local startDate shadows the field and is used only for the check-in label.
            Date startDate = DateUtils.parseDate("yyyy-MM-dd", CommonUtils.convertDateFormat(s, "dd-MM-yyyy", "yyyy-MM-dd'T'HH:mm:ss"));
            if (pickingCheckOut == false) {
                this.startDate = CommonUtils.convertDateFormat(s, "dd-MM-yyyy", "yyyy-MM-dd");
                checkInOutDetails.setStartDate(this.startDate);
                checkInDate = DateUtils.parseDate("yyyy-MM-dd", CommonUtils.convertDateFormat(s, "dd-MM-yyyy", "yyyy-MM-dd"));
                checkInDateText.setText(com.garmebex.in.common.DateUtils.formatDate("dd", startDate) + " " + DateUtils.formatDate("MMM", startDate) + "," + DateUtils.formatDate("yy", startDate));

                SimpleDateFormat times = new SimpleDateFormat("yyyy-MM-dd");
                Date endDate = times.parse(this.endDate);
                // An end date on or before the new check-in is moved to the check-in plus one day,
                // so the stay keeps at least one night. For example, moving check-in onto the old
                // check-out day sets check-out to the day after.
                if (!endDate.after(checkInDate)) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(checkInDate);
                    cal.add(Calendar.DAY_OF_YEAR, 1);
                    String newEndDateStr = times.format(cal.getTime());
                    this.endDate = newEndDateStr;
                    checkInOutDetails.setEndDate(newEndDateStr);
                    checkOutDate = cal.getTime();
                }

                long diffDay = (long) Math.floor((checkOutDate.getTime() - checkInDate.getTime()) / (1000 * 60 * 60 * 24));// convert milliseconds to days

                nightCountText.setText("" + diffDay);
                nightsText.setText("" + (diffDay > 1 ? "Nights" : "Night"));

                CommonUtils.applyTextColor(context, nightCountText, R.color.color_black_60, false, 0);
            } else {
                // In this branch only endDate, checkOutDate and the night labels change.
                String endDateNew = CommonUtils.convertDateFormat(s, "dd-MM-yyyy", "yyyy-MM-dd");
                this.endDate = endDateNew;
                checkOutDate = DateUtils.parseDate("yyyy-MM-dd", CommonUtils.convertDateFormat(s, "dd-MM-yyyy", "yyyy-MM-dd"));
                long diffDay = (long) Math.floor((checkOutDate.getTime() - checkInDate.getTime()) / (1000 * 60 * 60 * 24));// convert milliseconds to days

                nightCountText.setText("" + diffDay);
                nightsText.setText("" + (diffDay > 1 ? "Nights" : "Night"));

                CommonUtils.applyTextColor(context, nightCountText, R.color.color_black_60, false, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        Calendar current = Calendar.getInstance();

        switch (v.getId()) {
            case R.id.edtTxt_city_name:
                // Request code 100 marks the city picker, whose answer is handled in
                // onActivityResult.
                startActivityForResult(new Intent(this, ActivitySearchShortCity.class), 100);
                break;
            case R.id.tvCheckInDate:
                pickingCheckOut = false;

                // Passes the current check-in and check-out dates; the pick comes back through
                // onResult with pickingCheckOut false.
                CalendarPicker.show(this,
                        context,
                        checkInDate,
                        checkOutDate,
                        "HOTEL_CHECKIN",
                        checkInDate,
                        "HOTEL_CHECKIN");
                break;

            case R.id.tvCheckOutDate:
                // The time dialog answers through onTimeSet, not onResult.
                pickingCheckOut = true;

                showTimePicker();

                break;

            case R.id.tvSearch:

                // Paging restarts at the first 50 results for the edited search. CLEAR_TOP clears
                // any screens above an existing listing screen in the task, and finish removes
                // this screen.
                checkInOutDetails.setStartDate(startDate + "");
                checkInOutDetails.setStartPage("1");
                checkInOutDetails.setEndPage("50");
                Intent intent = new Intent(this, ActivityShortStayListing.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("checkInOutEntity", checkInOutDetails);
                startActivity(intent);
                finish();

                break;
            case R.id.llRoomdetails:

                Intent intent1 = new Intent(context, HotelAddGuestActivity.class);
                intent1.putExtra("checkInOutDetailsEntity", checkInOutDetails);
                // Request code 200 marks the guest screen, which returns a whole edited entity.
                startActivityForResult(intent1, 200);
                break;
        }
    }

    /**
     * Totals rooms, adults and children across the entity's room list; adults come as a numeric
     * string per room and children as a list whose size is the count. Rooms with "2" adults plus
     * one child and with "1" adult give 2 Rooms, 3 Adult, 1 Child. An empty list leaves the adult
     * and child labels unchanged.
     */
    private void showRoomSummary(CheckInOutDetailsEntity checkInOutDetailsEntity) {

        checkInOutDetails = checkInOutDetailsEntity;
        roomText.setText(checkInOutDetails.getRoomsOcpu().size() + " Rooms");

        if (checkInOutDetails.getRoomsOcpu().size() > 0) {
            int adultCount = 0;
            int childCount = 0;

            for (int i = 0; i < checkInOutDetails.getRoomsOcpu().size(); i++) {
                new RoomsOcpu();
                RoomsOcpu roomOcpu = checkInOutDetails.getRoomsOcpu().get(i);

                // A room whose children list is null adds its adults only.
                if (roomOcpu.getChildren() != null) {
                    adultCount += Integer.parseInt(roomOcpu.getAdults());
                    childCount += roomOcpu.getChildren().size();
                } else {
                    adultCount += Integer.parseInt(roomOcpu.getAdults());
                }
            }
            adultText.setText(adultCount + " Adult");
            childText.setText(childCount + " Child");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {

            if (resultCode == RESULT_OK && data != null) {
                Bundle extras = data.getExtras();
                // Only a non-null CITY result changes anything, and the city id is set to null so
                // that the name is the only city value left in the entity.
                if (extras.containsKey("CITY") && extras.getString("CITY") != null) {
                    selectedCity = extras.getString("CITY");
                    checkInOutDetails.setCity(selectedCity);
                    checkInOutDetails.setCity_id(null);
                    cityEdit.setText(CommonUtils.formatCityName(selectedCity));
                }

            }
        } else if (requestCode == 200) {
            if (resultCode == RESULT_OK) {

                // The returned entity replaces checkInOutDetails entirely, including its dates,
                // times and city, and the totals are then recounted as in showRoomSummary.
                checkInOutDetails = (CheckInOutDetailsEntity) data.getExtras().getSerializable("checkInOutDetailsEntity");
                roomText.setText(checkInOutDetails.getRoomsOcpu().size() + " Rooms");

                if (checkInOutDetails.getRoomsOcpu().size() > 0) {
                    int adultCount = 0;
                    int childCount = 0;

                    for (int i = 0; i < checkInOutDetails.getRoomsOcpu().size(); i++) {
                        new RoomsOcpu();
                        RoomsOcpu roomOcpu = checkInOutDetails.getRoomsOcpu().get(i);

                        if (roomOcpu.getChildren() != null) {
                            adultCount += Integer.parseInt(roomOcpu.getAdults());
                            childCount += roomOcpu.getChildren().size();
                        } else {
                            adultCount += Integer.parseInt(roomOcpu.getAdults());
                        }
                    }
                    adultText.setText(adultCount + " Adult");
                    childText.setText(childCount + " Child");
                }
            }
        }
    }


    /**
     * Opens the dialog at the saved check-in time, split on ":" as hour and minute. If there is
     * none, or it fails to parse, the dialog starts at the next hour from now with minutes 0: at
     * 14:40 it opens at 15, and at 23:10 it opens at 0.
     */
    private void showTimePicker() {
        Calendar  cal = Calendar.getInstance();
        int hour = 0, min = 0;

        if (checkInOutDetails.getCheckInTime() != null) {
        try {
            hour = Integer.parseInt(checkInOutDetails.getCheckInTime().split(":")[0].trim());
            min = Integer.parseInt(checkInOutDetails.getCheckInTime().split(":")[1].trim());
        } catch (Exception e) {
            cal.setTime(new Date(System.currentTimeMillis()));
            cal.add(Calendar.HOUR_OF_DAY, 1);
            hour = cal.get(Calendar.HOUR_OF_DAY);
            e.printStackTrace();
        }
        }else{
            cal.setTime(new Date(System.currentTimeMillis()));
            cal.add(Calendar.HOUR_OF_DAY, 1);
            hour = cal.get(Calendar.HOUR_OF_DAY);
        }

        TimePickerDialog timePicker = new TimePickerDialog(this, this, hour, min);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(timePicker.getWindow().getAttributes());
        // The dialog is 87% of the screen width, and its height wraps its content.
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.87);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        timePicker.getWindow().setFormat(R.color.translucent);
        timePicker.getWindow().setAttributes(lp);
        timePicker.show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Converts to 12-hour form: 0 becomes 12 AM, 12 stays 12 PM, and 15 becomes 3 PM.
        boolean isPm = hourOfDay >= 12;
        int h = (hourOfDay == 12 || hourOfDay == 0) ? 12 : hourOfDay % 12;
        try {
            Date checkInTime = new SimpleDateFormat("yyyy-MM-dd").parse(checkInOutDetails.getStartDate());
            // The chosen hour is placed on the stored start date with minutes forced to 0, so the
            // dialog's minute is ignored below.
            checkInTime.setHours(hourOfDay);
            checkInTime.setMinutes(0);

            // When that moment is later than now, only the time is saved, stored as "hour:0"; for
            // example, 15 gives "15:0" and the label 03:00 PM.
            if (checkInTime.compareTo(new Date(System.currentTimeMillis())) > 0) {
                checkInTimeText.setText(String.format("%02d:%02d %s", h, 0, isPm ? "PM" : "AM"));
                checkInOutDetails.setCheckInTime(hourOfDay + ":" + 0);

            } else {
                checkInTimeText.setText(String.format("%02d:%02d %s", h, 0, isPm ? "PM" : "AM"));
                checkInOutDetails.setCheckInTime(hourOfDay + ":" + 0);

                // Chosen time has already passed today, so move the stay to the next day
                Calendar c = Calendar.getInstance();
                Date date = c.getTime();
                // The start becomes tomorrow, counted from today rather than from the old start
                // date, and the end becomes the day after that.
                c.add(Calendar.DAY_OF_YEAR, 1);
                date = c.getTime();
                checkInDateText.setText(DateUtils.formatDate("dd", date) + " " + DateUtils.formatDate("MMM", date) + "," + DateUtils.formatDate("yy", date));
                checkInOutDetails.setStartDate(DateUtils.formatDate("yyyy-MM-dd", date));
                formattedStartDate = checkInOutDetails.getStartDate();
                startDate = formattedStartDate;
                c.add(Calendar.DAY_OF_YEAR, 1);
                date = c.getTime();
                checkInOutDetails.setEndDate(DateUtils.formatDate("yyyy-MM-dd", date));
                Animation bounce = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.bounce);
                checkInDateText.startAnimation(bounce);
            }

            // The check-out time follows the new check-in hour, using the same single wrap as
            // populateViews.
            if (checkInOutDetails.getCheckInTime() != null && checkInOutDetails.getDuration() != null) {
                int hours = Integer.parseInt(checkInOutDetails.getCheckInTime().split(":")[0]) + Integer.parseInt(checkInOutDetails.getDuration());
                if (hours > 23) {
                    hours = hours - 24;
                }
                checkOutTimeText.setText("" + DateUtils.formatTime(hours + ":" + checkInOutDetails.getCheckInTime().split(":")[1]));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDismissed() {

    }
}
