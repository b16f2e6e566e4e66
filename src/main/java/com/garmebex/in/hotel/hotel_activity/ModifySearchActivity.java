/*
 * Lets the user edit an existing hotel search (city, check-in and check-out dates, and adults,
 * children and child ages per room) and then relaunches the hotel list with the edited criteria.
 * onCreate reads a CheckInOutDetailsEntity from the launching intent, draws its dates and rooms,
 * and loads a cached city list that is handed to the city search screen. The rooms list is the
 * shared model for the room rows: every control in a row is tagged with its 1-based room number,
 * and each counter, age picker and remove handler reads rooms at tag minus one, so the order of
 * rows in roomContainer must match the order of rooms. Dates come back through the
 * CalendarClickListener callback and the city through onActivityResult with request code 100. The
 * search click writes the chosen dates into the entity, starts HotelListActivity and finishes this
 * screen.
 */
package com.garmebex.in.hotel.hotel_activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garmebex.in.common.CalendarClickListener;
import com.garmebex.in.common.CalendarView;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.MyFileWriter;
import com.garmebex.in.customviews.HorizontalPicker;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.RoomsOcpu;
import com.garmebex.in.hotel.hotel_entity.hotel_city_list.City;
import com.garmebex.in.hotel.hotel_entity.hotel_city_list.HotelCityListEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own click listener for the date, search, add-room and city views, and as the
 * calendar's date callback.
 */
public class ModifySearchActivity<T> extends BaseActivity<T> implements View.OnClickListener, CalendarClickListener {
    EditText cityNameEdit;
    TextView checkInDateText, checkOutDateText, searchText, addRoomText;
    LinearLayout roomContainer;
    private Context context;
    ImageView currentLocIcon;
    private int defaultChildCount = 0, defaultAdultCount = 1;
    /**
     * Number of rooms currently shown. It starts at rooms.size() from the intent, goes up in the
     * add-room click and down in each remove handler, and the add-room click caps it at 4.
     */
    private int roomCount;
    /**
     * Parsed forms of the current dates, passed to CalendarView as the selected range. The
     * yyyy-MM-dd strings checkInDate and checkOutDate hold the same dates and are what the search
     * click writes into the entity.
     */
    private Date checkInDateValue, checkOutDateValue;
    private CalendarView calendarView;
    /**
     * Set by onClick just before the calendar opens, so the shared OnClick callback knows whether
     * the picked date is the check-in or the check-out.
     */
    private boolean isCheckOutSelected = false;
    private ArrayList<City> cities;
    LayoutInflater inflater;
    ArrayList<RoomsOcpu> rooms;
    RoomsOcpu room;
    CheckInOutDetailsEntity checkInOutDetails;
    /**
     * checkInDate and checkOutDate are yyyy-MM-dd strings. cityListKey names the cached city list
     * file that loadCities reads.
     */
    String checkInDate, checkOutDate, cityListKey;
    String logTag = "ModifySearchActivity";
    private City selectedCity;
    private HotelCityListEntity hotelCityList;
    /**
     * The date strings start empty and are filled by readIntentExtras only when the intent carries
     * an entity.
     */
    private String startDateStr = "", endDateStr = "", cityName, initialCity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls below run in this order because of dependencies: rooms must exist before
        // readIntentExtras may replace it, views must be bound before setDateTexts fills them, and
        // listeners are attached once the views and data are ready.
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_modify_search);
        initToolbar();
        // With no entity in the intent this empty list stays in place, so refreshRooms draws no
        // rows and roomCount stays 0.
        rooms = new ArrayList<>();
        room = new RoomsOcpu();
        initViews();
        readIntentExtras();
        setDateTexts();
        setClickListeners();
        // The progress dialog is shown right before loadCities, which reads the cache in the same
        // call and hides the dialog again on both of its branches.
        showProgress();
        loadCities();
    }

    /**
     * Sets up the toolbar with an up arrow and the modify-search title. The arrow runs the normal
     * back behaviour.
     */
    private void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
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
    private void initViews(){
        cityListKey = "HOTEL_CITIES";
        currentLocIcon = (ImageView) findViewById(R.id.imageViewCurrentLoc);
        // MULTIPLY tints the current-location icon with the black colour resource.
        currentLocIcon.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        cityNameEdit = (EditText) findViewById(R.id.edtTxt_city_name);
        roomContainer = (LinearLayout) findViewById(R.id.llInsertRoom);
        checkInDateText = (TextView) findViewById(R.id.tvCheckInDate);
        checkOutDateText = (TextView) findViewById(R.id.tvCheckOutDate);
        searchText = (TextView) findViewById(R.id.tvSearch);
        addRoomText = (TextView) findViewById(R.id.tvAddRoom);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies the start and end dates into both the display strings and the search strings, then
     * takes the room list and city from the entity. If the intent or the extra is missing, every
     * field keeps its default.
     */
    private void readIntentExtras(){
        Intent intent = getIntent();
        if (intent != null) {
            checkInOutDetails = (CheckInOutDetailsEntity)
                    intent.getSerializableExtra("checkInOutEntity");
            if(checkInOutDetails != null){
                startDateStr = checkInOutDetails.getStartDate();
                checkInDate = checkInOutDetails.getStartDate();
                endDateStr = checkInOutDetails.getEndDate();
                checkOutDate = checkInOutDetails.getEndDate();
                rooms = (ArrayList<RoomsOcpu>) checkInOutDetails.getRoomsOcpu();
                initialCity = checkInOutDetails.getCity();
                // roomCount has to equal rooms.size() so that the next added room is numbered one
                // past the last row. For example, with 2 rooms the next room is number 3, and its
                // handlers read rooms at index 2.
                roomCount = rooms.size();
            }
        }
    }

    /**
     * Parses the yyyy-MM-dd strings and shows each date as two-digit day, short month name, a
     * comma and two-digit year. It then redraws the room rows from rooms.
     */
    private void setDateTexts(){
        checkInDateValue = CommonDateTimeUtility.parseDate("yyyy-MM-dd", startDateStr);
        checkOutDateValue = CommonDateTimeUtility.parseDate("yyyy-MM-dd", endDateStr);
        cityNameEdit.setText(initialCity+"");
        checkInDateText.setText(CommonDateTimeUtility.getFormatDate("dd", checkInDateValue) + " " + CommonDateTimeUtility.getFormatDate("MMM", checkInDateValue) + "," + CommonDateTimeUtility.getFormatDate("yy", checkInDateValue));
        checkOutDateText.setText(CommonDateTimeUtility.getFormatDate("dd", checkOutDateValue) + " " + CommonDateTimeUtility.getFormatDate("MMM", checkOutDateValue) + "," + CommonDateTimeUtility.getFormatDate("yy", checkOutDateValue));
        // Builds one row per room, with its adult count, child age pickers and counter states
        // restored.
        refreshRooms(rooms);
    }

    private void setClickListeners(){
        checkInDateText.setOnClickListener(this);
        checkOutDateText.setOnClickListener(this);
        searchText.setOnClickListener(this);
        addRoomText.setOnClickListener(this);
        // The city field acts as a button that opens the city search screen. It is not meant for
        // typing.
        cityNameEdit.setOnClickListener(this);
    }

    /**
     * Reads the city list JSON cached under HOTEL_CITIES and turns it into a HotelCityListEntity
     * with Gson. With no cache, hotelCityList stays null, and the city click passes it on as the
     * extra in that form.
     */
    private void loadCities(){
        if (MyFileWriter.isHotelCityListExist(cityListKey)) {
            String cityJson = MyFileWriter.readHotelCityList(cityListKey);
            hotelCityList = new Gson().fromJson(cityJson, HotelCityListEntity.class);
            hideProgress();
            if (hotelCityList != null) {
                cities = (ArrayList<City>) hotelCityList.getCities();
            }
        } else{
            hideProgress();
        }
    }

    /**
     * progressDialog is inherited from BaseActivity. The dialog is indeterminate and cannot be
     * cancelled or dismissed by touching outside it, so the user waits until hideProgress runs.
     */
    private void showProgress(){
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * The guard allows this to be called when the dialog was never created or is already closed.
     */
    private void hideProgress(){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sets the starting look of a new room's counters, which begins with 1 adult and 0 children.
     * Both increase buttons are active, and both decrease buttons are grey and disabled, matching
     * the minimums the click handlers enforce (at least one adult, no fewer than zero children).
     */
    private void styleCounterButtons(ImageView incAdult, ImageView decAdult, ImageView incChild,
                                     ImageView decChild) {
        incAdult.setColorFilter(context.getResources().getColor(R.color.color_black_60), PorterDuff.Mode.MULTIPLY);
        decAdult.setColorFilter(context.getResources().getColor(R.color.hint), PorterDuff.Mode.MULTIPLY);
        decAdult.setEnabled(false);
        decAdult.setClickable(false);
        incChild.setColorFilter(context.getResources().getColor(R.color.color_black_60), PorterDuff.Mode.MULTIPLY);
        decChild.setColorFilter(context.getResources().getColor(R.color.hint), PorterDuff.Mode.MULTIPLY);
        decChild.setEnabled(false);
        decChild.setClickable(false);
    }

    /**
     * Sets counter states from a room's saved counts. Decrease-adult is enabled only above 1
     * adult, and decrease-child only above 0 children. The increase buttons are enabled in every
     * case here, and their click handlers apply the caps when pressed.
     */
    private void styleRoomCounters(ImageView incAdult, ImageView decAdult, ImageView incChild,
                                   ImageView decChild, RoomsOcpu roomsOcpu) {
        if (roomsOcpu.getAdult_Count() > 1) {
            enableButton(incAdult);
            enableButton(decAdult);
        } else {
            enableButton(incAdult);
            disableButton(decAdult);
        }
        if (roomsOcpu.getChild_count() > 0) {
            enableButton(incChild);
            enableButton(decChild);
        } else {
            enableButton(incChild);
            disableButton(decChild);
        }
    }

    /**
     * Enabling and disabling always change the tint, the enabled state and the clickable state
     * together, so a grey button is also one that ignores taps.
     */
    private void enableButton(ImageView button) {
        button.setColorFilter(context.getResources().getColor(R.color.color_black_60), PorterDuff.Mode.MULTIPLY);
        button.setEnabled(true);
        button.setClickable(true);
    }
    private void disableButton(ImageView button) {
        button.setColorFilter(context.getResources().getColor(R.color.hint), PorterDuff.Mode.MULTIPLY);
        button.setEnabled(false);
        button.setClickable(false);
    }


    /**
     * Receives the date picked in CalendarView as a dd-MM-yyyy string. It dismisses the calendar
     * and then updates the check-in or the check-out, depending on isCheckOutSelected.
     */
    @Override
    public void OnClick(String date, String event) {
        try {
            calendarView.dismiss();
            // mDate is used only to build the display text. The stored values come from the
            // yyyy-MM-dd conversion in each branch.
            Date mDate = CommonDateTimeUtility.parseDate("yyyy-MM-dd", CommonUtility.getFormattedDate(date, "dd-MM-yyyy", "yyyy-MM-dd'T'HH:mm:ss"));
            if (!(isCheckOutSelected)) {
                checkInDate = CommonUtility.getFormattedDate(date, "dd-MM-yyyy", "yyyy-MM-dd");
                checkInDateValue = CommonDateTimeUtility.parseDate("yyyy-MM-dd",CommonUtility.getFormattedDate(date, "dd-MM-yyyy", "yyyy-MM-dd"));
                checkInDateText.setText(CommonDateTimeUtility.getFormatDate("dd", mDate) + " " + CommonDateTimeUtility.getFormatDate("MMM", mDate) + "," + CommonDateTimeUtility.getFormatDate("yy", mDate));
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // checkOutDate is the current check-out in yyyy-MM-dd form, compared against the
                // newly picked check-in.
                Date checkOut = format.parse(checkOutDate);
                // Keep check-out at least one day after check-in
                if (!(checkOut.after(checkInDateValue))) {
                    // Moves check-out to the day after check-in. For example, if check-in is
                    // picked on the 10th and check-out is also the 10th, check-out becomes the
                    // 11th. Calendar.add also rolls over the month and year, so the last day of a
                    // month moves to the first of the next.
                    Calendar c = Calendar.getInstance();
                    c.setTime(checkInDateValue);
                    c.add(Calendar.DAY_OF_YEAR, 1);
                    checkOutDate = format.format(c.getTime());
                    checkOutDateValue = c.getTime();
                    checkOutDateText.setText(CommonDateTimeUtility.getFormatDate("dd", c.getTime()) + " " + CommonDateTimeUtility.getFormatDate("MMM", c.getTime()) + "," + CommonDateTimeUtility.getFormatDate("yy", c.getTime()));
                }
            } else {
                // A picked check-out is stored as chosen. This branch does not compare it with
                // check-in.
                checkOutDate = CommonUtility.getFormattedDate(date, "dd-MM-yyyy", "yyyy-MM-dd");
                checkOutDateValue = CommonDateTimeUtility.parseDate("yyyy-MM-dd",CommonUtility.getFormattedDate(date, "dd-MM-yyyy", "yyyy-MM-dd"));
                checkOutDateText.setText(CommonDateTimeUtility.getFormatDate("dd", mDate) + " " + CommonDateTimeUtility.getFormatDate("MMM", mDate) + "," + CommonDateTimeUtility.getFormatDate("yy", mDate));
            }
        } catch (Exception ex) {
            // If parsing fails, the stack trace is printed and the callback stops. Fields already
            // assigned before the failure keep their new values.
            ex.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // c gives the current time, which is passed to CalendarView with each calendar mode.
        Calendar c = Calendar.getInstance();
        switch (v.getId()) {
            case R.id.edtTxt_city_name:
                Intent intentCity = new Intent(context, SearchHotelCityActivity.class);
                intentCity.putExtra("CITY_ENTITY", hotelCityList);
                // Request code 100 is the one onActivityResult checks to read back the selected
                // city.
                startActivityForResult(intentCity, 100);
                break;
            case R.id.tvCheckInDate: {
                isCheckOutSelected = false;
                ArrayList<String> weekDays = CommonUtility.convertStringToList("MON,TUE,WED,THU,FRI,SAT,SUN", ",");
                // The calendar gets the week-day labels, the current check-in and check-out range,
                // a mode string, and today.
                calendarView = new CalendarView(this, weekDays, context, checkInDateValue, checkOutDateValue, "HOTEL_CHECKIN", c.getTime());
                calendarView.show();
                break;
            }
            case R.id.tvCheckOutDate: {
                isCheckOutSelected = true;
                ArrayList<String> weekDays = CommonUtility.convertStringToList("MON,TUE,WED,THU,FRI,SAT,SUN", ",");
                calendarView = new CalendarView(this, weekDays, context, checkInDateValue, checkOutDateValue, "HOTEL_CHECKOUT", c.getTime());
                calendarView.show();
                break;
            }
            case R.id.tvSearch:
                Gson gson = new Gson();
                // The rooms JSON is built only for the debug log.
                String json = gson.toJson(rooms);
                DeBug.showLog(logTag, "jsonArray " + json);
                // Without an entity from the intent there is nothing to search with, so the click
                // does nothing.
                if (checkInOutDetails == null) {
                    break;
                }
                // Appending "" turns the date strings into the values stored on the entity. The
                // city was already written in onActivityResult.
                checkInOutDetails.setEndDate(checkOutDate + "");
                checkInOutDetails.setStartDate(checkInDate + "");
                // Resets paging to items 1 to 50 so the relaunched list starts from its first
                // page.
                checkInOutDetails.setStartPage("1");
                checkInOutDetails.setEndPage("50");
                Intent searchIntent = new Intent(this, HotelListActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                // HotelListActivity in the task, and finish removes this screen as well.
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                searchIntent.putExtra("checkInOutEntity", checkInOutDetails);
                startActivity(searchIntent);
                finish();
                break;
            case R.id.tvAddRoom:
                // Allows at most 4 rooms. For example, with 3 rooms roomCount becomes 4 and
                // addRoom(4) adds a row tagged 4. With 4 rooms, the toast reads "Maximum 4 room
                // can be selected."
                if (roomCount < 4) {
                    roomCount++;
                    addRoom(roomCount);
                } else {
                    Toast.makeText(context, "Maximum " + roomCount + " room can be selected.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the city search request is handled. The chosen City
        // arrives as the serializable extra "CITY".
        if ((requestCode == 100) && (resultCode == RESULT_OK)) {
            if (data != null) {
                Bundle extras = data.getExtras();
                selectedCity = (City) extras.getSerializable("CITY");
                if (selectedCity != null) {
                    cityName = selectedCity.getName();
                    if (checkInOutDetails != null) {
                        checkInOutDetails.setCity(cityName);
                        // The city id is cleared along with the name change, so the entity does
                        // not keep an id that belongs to the previously selected city.
                        checkInOutDetails.setCity_id(null);
                    }
                }
                // Shows the city name in camel case in the city field.
                cityNameEdit.setText(CommonUtility.toCamelCase(cityName));
            }
        }
    }

    /**
     * Appends a room with 1 adult and 0 children to rooms, then inflates and wires its row.
     * numRoom must equal rooms.size() after the add, so that each handler's tag minus one points
     * at this new room.
     */
    private void addRoom(int numRoom) {
        room = new RoomsOcpu();
        room.setAdult_Count(1);
        room.setAdults("1");
        room.setChild_count(0);
        room.setRoomNumber(numRoom);
        room.setTotalCount(1);
        rooms.add(room);
        final LayoutInflater layoutInflater = getLayoutInflater();
        // The row is inflated without attaching it and then added with addView, which gives it the
        // container's layout params.
        final View rowView = layoutInflater.inflate(R.layout.hotel_room_select, roomContainer, false);
        DeBug.showLog(logTag, "numRoom" + numRoom);
        rowView.setTag(numRoom);
        roomContainer.addView(rowView);
        final TextView romoveBtn = (TextView) rowView.findViewById(R.id.tvRomoveHotel);
        final TextView romoveNo = (TextView) rowView.findViewById(R.id.tvRomoveNumber);
        final ImageView incAdult = (ImageView) rowView.findViewById(R.id.ivIncreaseAdult);
        final ImageView decAdult = (ImageView) rowView.findViewById(R.id.ivDecreaseAdult);
        final ImageView incChild = (ImageView) rowView.findViewById(R.id.ivIncreaseChild);
        final ImageView decChild = (ImageView) rowView.findViewById(R.id.ivDecreaseChild);
        final TextView tvAdultCount = (TextView) rowView.findViewById(R.id.tvAdultSelected);
        final TextView tvChildCount = (TextView) rowView.findViewById(R.id.tvChildSelected);
        LinearLayout llSetChildCount = (LinearLayout) rowView.findViewById(R.id.llSetChildPicket);
        romoveNo.setText("ROOM - " + numRoom);
        // Every control carries the room number. Handlers read the tag when clicked rather than
        // capturing numRoom, so the lookup always goes through the tag.
        romoveBtn.setTag(numRoom);
        incAdult.setTag(numRoom);
        decAdult.setTag(numRoom);
        incChild.setTag(numRoom);
        decChild.setTag(numRoom);
        tvAdultCount.setTag(numRoom);
        tvChildCount.setTag(numRoom);
        llSetChildCount.setTag(numRoom);
        // Starting button states match the defaults just set on the room: 1 adult and 0 children.
        styleCounterButtons(incAdult, decAdult, incChild, decChild);

        incAdult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeBug.showLog(logTag, " d count " + rooms.get((int) incAdult.getTag() - 1).getAdult_Count());
                // Adults are capped at 4, and adults plus children must be below 6 before adding.
                // For example, 3 adults and 2 children gives 5, which is allowed, so adults go to
                // 4 and increase-adult is then disabled. With 3 adults and 3 children the total is
                // already 6, so only the toast is shown.
                if (rooms.get((int) incAdult.getTag() - 1).getAdult_Count() < 4) {
                    if ((rooms.get((int) incAdult.getTag() - 1).getAdult_Count() + rooms.get((int) incAdult.getTag() - 1).getChild_count()) < 6) {
                        enableButton(decAdult);
                        int currCount = rooms.get((int) incAdult.getTag() - 1).getAdult_Count() + 1;
                        // The string adults and the numeric adult count are kept equal on every
                        // change.
                        rooms.get((int) decAdult.getTag() - 1).setAdults("" + currCount);
                        rooms.get((int) incAdult.getTag() - 1).setAdult_Count(currCount);
                        tvAdultCount.setText(String.valueOf(currCount + ""));
                        if (currCount == 4) {
                            disableButton(incAdult);
                            enableButton(decAdult);
                        }
                    } else {
                        disableButton(incAdult);
                        enableButton(decAdult);
                        Toast.makeText(context, " You can not add more guest.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    disableButton(incAdult);
                    enableButton(decAdult);
                    Toast.makeText(context, " You can not add more guest.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        decAdult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One adult is the floor. Going down frees room under the total cap of 6, so both
                // increase buttons are enabled again.
                if (rooms.get((int) decAdult.getTag() - 1).getAdult_Count() > 1) {
                    enableButton(incAdult);
                    enableButton(incChild);
                    int currCount = rooms.get((int) decAdult.getTag() - 1).getAdult_Count() - 1;
                    rooms.get((int) decAdult.getTag() - 1).setAdult_Count(currCount);
                    rooms.get((int) decAdult.getTag() - 1).setAdults("" + currCount);
                    tvAdultCount.setText(String.valueOf(currCount + ""));
                    if (currCount == 1) {
                        disableButton(decAdult);
                        enableButton(incAdult);
                    }
                } else {
                    disableButton(decAdult);
                    enableButton(incAdult);
                }
            }
        });

        incChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Children are capped at 3, with the same adults-plus-children limit of 6 checked
                // before adding.
                if (rooms.get((int) incChild.getTag() - 1).getChild_count() < 3) {
                    if ((rooms.get((int) incChild.getTag() - 1).getAdult_Count() + rooms.get((int) incChild.getTag() - 1).getChild_count()) < 6) {
                        DeBug.showLog(logTag, "imgIncChild click " + rooms.get(numRoom - 1).getChild_count());
                        enableButton(decChild);
                        llSetChildCount.setVisibility(View.VISIBLE);
                        int currCount = rooms.get((int) incChild.getTag() - 1).getChild_count() + 1;
                        rooms.get((int) incChild.getTag() - 1).setChild_count(currCount);
                        if (rooms.get((int) incChild.getTag() - 1).getChildren() != null) {
                            // Builds a new list from the current ages plus a default age of "1",
                            // matching the item that addChildAgePicker preselects.
                            ArrayList<String> arrAge = new ArrayList<>(rooms.get((int) incChild.getTag() - 1).getChildren());
                            DeBug.showLog(logTag, "arrAge sre inc " + arrAge.size());
                            arrAge.add("1");
                            rooms.get((int) incChild.getTag() - 1).setChildren(arrAge);
                            DeBug.showLog(logTag, "size ch age " + rooms.get((int) incChild.getTag() - 1).getChildren().size());
                        } else {
                            ArrayList<String> arrAge = new ArrayList<>();
                            arrAge.add("1");
                            rooms.get((int) incChild.getTag() - 1).setChildren(arrAge);
                            DeBug.showLog(logTag, "size ch age else " + rooms.get((int) incChild.getTag() - 1).getChildren().size());
                        }
                        tvChildCount.setText(String.valueOf(currCount + ""));
                        // The new picker is labelled with the new child count (1-based), which
                        // addChildAgePicker also uses to find the age slot.
                        addChildAgePicker(currCount, llSetChildCount, (int) incChild.getTag());
                        if (currCount == 3) {
                            disableButton(incChild);
                            enableButton(decChild);
                        } else if ((rooms.get((int) incChild.getTag() - 1).getAdult_Count() + rooms.get((int) incChild.getTag() - 1).getChild_count()) == 6) {
                            disableButton(incChild);
                            enableButton(decChild);
                        }
                    } else {
                        disableButton(incChild);
                        enableButton(decChild);
                        Toast.makeText(context, " You can not add more guest.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    disableButton(incChild);
                    enableButton(decChild);
                    Toast.makeText(context, " You can not add more guest.", Toast.LENGTH_SHORT).show();
                }

            }
        });


        decChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last child is removed. currCount is the new count and also the index of the
                // last age and the last picker. For example, going from 2 children to 1 removes
                // children[1] and the picker at position 1.
                if (rooms.get((int) decChild.getTag() - 1).getChild_count() > 0) {
                    enableButton(incChild);
                    enableButton(incAdult);
                    int currCount = rooms.get((int) decChild.getTag() - 1).getChild_count() - 1;
                    rooms.get((int) decChild.getTag() - 1).setChild_count(currCount);
                    tvChildCount.setText(String.valueOf(currCount + ""));
                    rooms.get((int) decChild.getTag() - 1).getChildren().remove(currCount);
                    removeChildPicker(currCount, llSetChildCount);
                    if (currCount == 0) {
                        disableButton(decChild);
                        enableButton(incChild);
                    }
                } else {
                    disableButton(decChild);
                    enableButton(incChild);
                }
            }
        });

        romoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row and its room at tag minus one, then rebuilds every row. This
                // renumbers the remaining rooms 1..n so the tags match list positions again. For
                // example, removing room 2 of 3 makes the old room 3 become room 2.
                roomCount--;
                DeBug.showLog(logTag, "tag inner " + (int) romoveBtn.getTag());
                roomContainer.removeViewAt((int) romoveBtn.getTag() - 1);
                DeBug.showLog(logTag, " locremove tag rem " + (((int) romoveBtn.getTag()) - 1));
                rooms.remove(((int) romoveBtn.getTag()) - 1);
                refreshRooms(rooms);
            }
        });
        // Only rooms after the first show a remove button, so at least one room always stays on
        // screen.
        if (numRoom > 1) {
            romoveBtn.setVisibility(View.VISIBLE);
        } else {
            romoveBtn.setVisibility(View.GONE);
        }

    }

    /**
     * The age parameter is used as a child position in the picker container, not as an age value.
     */
    private void removeChildPicker(int age, LinearLayout linearLayout) {
        linearLayout.removeViewAt(age);
    }

    private void refreshRooms(ArrayList<RoomsOcpu> roomList) {
        rebuildRoomViews(roomList);
    }

    /**
     * Clears the container and recreates one row per room, restoring counts, age pickers and
     * button states. Row contents are read from the rooms field, and every caller passes rooms
     * itself, so both give the same list.
     */
    private void rebuildRoomViews(final ArrayList<RoomsOcpu> roomList) {
        roomContainer.removeAllViews();
        for (int i = 0; i < roomList.size(); i++) {
            final LayoutInflater layoutInflater = getLayoutInflater();
            final View rowView = layoutInflater.inflate(R.layout.hotel_room_select, roomContainer, false);
            DeBug.showLog(logTag, "numRoom sre " + (i + 1));
            rowView.setTag(i+1);
            final TextView romoveBtn = (TextView) rowView.findViewById(R.id.tvRomoveHotel);
            roomContainer.addView(rowView);
            final TextView romoveNo = (TextView) rowView.findViewById(R.id.tvRomoveNumber);
            final ImageView incAdult = (ImageView) rowView.findViewById(R.id.ivIncreaseAdult);
            final ImageView decAdult = (ImageView) rowView.findViewById(R.id.ivDecreaseAdult);
            final ImageView incChild = (ImageView) rowView.findViewById(R.id.ivIncreaseChild);
            final ImageView decChild = (ImageView) rowView.findViewById(R.id.ivDecreaseChild);
            final TextView tvAdultCount = (TextView) rowView.findViewById(R.id.tvAdultSelected);
            final TextView tvChildCount = (TextView) rowView.findViewById(R.id.tvChildSelected);
            LinearLayout llSetChildCount = (LinearLayout) rowView.findViewById(R.id.llSetChildPicket);
            romoveNo.setText("ROOM - " + (i + 1));
            romoveBtn.setTag((i + 1));
            incAdult.setTag((i + 1));
            decAdult.setTag((i + 1));
            incChild.setTag((i + 1));
            decChild.setTag((i + 1));
            tvAdultCount.setTag((i + 1));
            tvChildCount.setTag((i + 1));

            // Shows the adult count from the room model. The child count shown below comes from
            // the size of the children age list.
            tvAdultCount.setText("" + rooms.get(i).getAdult_Count());
            DeBug.showLog(logTag, "size sre " + rooms.get(i));
            if (rooms.get(i).getChildren() != null && rooms.get(i).getChildren().size() > 0) {
                llSetChildCount.setVisibility(View.VISIBLE);
                tvChildCount.setText("" + rooms.get(i).getChildren().size());
                DeBug.showLog(logTag, "size sre " + rooms.get(i) + " age size " + rooms.get(i).getChildren().size());
                // Re-creates one age picker per stored age, preselected to that age.
                addChildAgePickers((ArrayList<String>) (rooms.get(i).getChildren()), llSetChildCount, i + 1);
            } else {
                llSetChildCount.setVisibility(View.GONE);
            }

            // Button states come from the saved counts, not the new-room defaults used by addRoom.
            styleRoomCounters(incAdult, decAdult, incChild, decChild, rooms.get(i));

            incAdult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same caps as in addRoom: at most 4 adults, and adults plus children below 6
                    // before adding.
                    if (rooms.get((int) incAdult.getTag() - 1).getAdult_Count() < 4) {
                        if ((rooms.get((int) incAdult.getTag() - 1).getAdult_Count() + rooms.get((int) incAdult.getTag() - 1).getChild_count()) < 6) {
                            enableButton(decAdult);
                            int currCount = rooms.get((int) incAdult.getTag() - 1).getAdult_Count() + 1;
                            rooms.get((int) incAdult.getTag() - 1).setAdult_Count(currCount);
                            rooms.get((int) decAdult.getTag() - 1).setAdults("" + currCount);
                            tvAdultCount.setText(String.valueOf(currCount + ""));
                            if (currCount == 4) {
                                disableButton(incAdult);
                                enableButton(decAdult);
                            }
                        } else {
                            disableButton(incAdult);
                            enableButton(decAdult);
                            Toast.makeText(context, " You can not add more guest.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        disableButton(incAdult);
                        enableButton(decAdult);
                        Toast.makeText(context, " You can not add more guest.", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            decAdult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One adult is the floor. Going down frees room under the total, so both
                    // increase buttons are enabled again.
                    if (rooms.get((int) decAdult.getTag() - 1).getAdult_Count() > 1) {
                        enableButton(incAdult);
                        enableButton(incChild);
                        int currCount = rooms.get((int) decAdult.getTag() - 1).getAdult_Count() - 1;
                        rooms.get((int) decAdult.getTag() - 1).setAdult_Count(currCount);
                        rooms.get((int) decAdult.getTag() - 1).setAdults("" + currCount);
                        tvAdultCount.setText(String.valueOf(currCount + ""));
                        if (currCount == 1) {
                            disableButton(decAdult);
                            enableButton(incAdult);
                        }
                    } else {
                        disableButton(decAdult);
                        enableButton(incAdult);
                    }
                }
            });

            incChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Children are capped at 3, and the adults-plus-children total must be below 6
                    // before adding.
                    if (rooms.get((int) incChild.getTag() - 1).getChild_count() < 3) {
                        if ((rooms.get((int) incChild.getTag() - 1).getAdult_Count() + rooms.get((int) incChild.getTag() - 1).getChild_count()) < 6) {
                            DeBug.showLog(logTag, "imgIncChild click " + rooms.get((int) incChild.getTag() - 1).getChild_count());
                            enableButton(decChild);
                            llSetChildCount.setVisibility(View.VISIBLE);
                            int currCount = rooms.get((int) incChild.getTag() - 1).getChild_count() + 1;
                            rooms.get((int) incChild.getTag() - 1).setChild_count(currCount);
                            if (rooms.get((int) incChild.getTag() - 1).getChildren() != null) {
                                // This path appends the default age "1" to the room's existing age
                                // list in place and sets it back, whereas the addRoom path copies
                                // the list first.
                                ArrayList<String> arrAge = (ArrayList) (rooms.get((int) incChild.getTag() - 1).getChildren());
                                DeBug.showLog(logTag, "arrAge sre inc " + arrAge.size());
                                arrAge.add("1");
                                rooms.get((int) incChild.getTag() - 1).setChildren(arrAge);
                                DeBug.showLog(logTag, "re size ch age " + rooms.get((int) incChild.getTag() - 1).getChildren().size());
                            } else {
                                ArrayList<String> arrAge = new ArrayList<>();
                                arrAge.add("1");
                                rooms.get((int) incChild.getTag() - 1).setChildren(arrAge);
                                DeBug.showLog(logTag, "re size ch age else " + rooms.get((int) incChild.getTag() - 1).getChildren().size());
                            }
                            tvChildCount.setText(String.valueOf(currCount + ""));
                            // Adds a picker for the new child, labelled with the 1-based count.
                            addChildAgePicker(currCount, llSetChildCount, (int) incChild.getTag());
                            if (currCount == 3) {
                                disableButton(incChild);
                                enableButton(decChild);
                            }
                        } else {
                            disableButton(incChild);
                            enableButton(decChild);
                            Toast.makeText(context, " You can not add more guest.", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        disableButton(incChild);
                        enableButton(decChild);
                        Toast.makeText(context, " You can not add more guest.", Toast.LENGTH_SHORT).show();
                    }

                }
            });


            decChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rooms.get((int) decChild.getTag() - 1).getChild_count() > 0) {
                        enableButton(incChild);
                        enableButton(incAdult);
                        int currCount = rooms.get((int) decChild.getTag() - 1).getChild_count() - 1;
                        rooms.get((int) decChild.getTag() - 1).setChild_count(currCount);
                        // Removes the last age (index currCount after the decrement) before
                        // removing the matching last picker view.
                        rooms.get((int) decChild.getTag() - 1).getChildren().remove(currCount);
                        tvChildCount.setText(String.valueOf(currCount + ""));
                        removeChildPicker(currCount, llSetChildCount);
                        if (currCount == 0) {
                            disableButton(decChild);
                            enableButton(incChild);
                        }
                    } else {
                        disableButton(decChild);
                        enableButton(incChild);
                    }
                }
            });

            // Removing shifts later rooms down by one, so all rows are rebuilt to renumber them
            // and reset their tags to the new positions.
            romoveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    roomCount--;
                    DeBug.showLog(logTag, "tag inner " + (int) romoveBtn.getTag());
                    DeBug.showLog(logTag, "re locremove  tag rem " + (int) romoveBtn.getTag());
                    roomContainer.removeViewAt((int) romoveBtn.getTag() - 1);
                    rooms.remove(((int) romoveBtn.getTag()) - 1);
                    refreshRooms(rooms);
                }
            });
            if ((i + 1) > 1) {
                romoveBtn.setVisibility(View.VISIBLE);
            } else {
                romoveBtn.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Adds the picker for a newly added child. tag is the room number and numOfChild is the
     * 1-based child number. When the user picks a value, the listener splits the picker's tag and
     * writes the selected item, as a string, into that room's age list at child minus one. For
     * example, tag "2 3" writes rooms[1].children[2].
     */
    private void addChildAgePicker(int numOfChild, LinearLayout linearLayout, final int tag) {
        final LayoutInflater layoutInflater = getLayoutInflater();
        final View rowView = layoutInflater.inflate(R.layout.hotel_child_age_hpicker, linearLayout, false);
        rowView.setTag(tag);
        linearLayout.addView(rowView);
        final TextView chCount = (TextView) rowView.findViewById(R.id.tvChildCount);
        final HorizontalPicker hPicker = (HorizontalPicker) rowView.findViewById(R.id.hpChildAge);
        // Tag holds "<room number> <child number>"
        chCount.setTag(tag + " " + numOfChild);
        hPicker.setTag(tag + " " + numOfChild);
        chCount.setText("Age of child " + numOfChild);
        // Preselects item 1 so the picker matches the "1" that the increase-child handlers append
        // as the default age.
        hPicker.setSelectedItem(1);
        hPicker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                try {
                    DeBug.showLog(logTag, "getSelectedItem " + hPicker.getSelectedItem() + " index " + index + "  hPicker.getTag() " + hPicker.getTag());
                    String tagch = ((String) hPicker.getTag()).split(" ")[1];
                    DeBug.showLog(logTag, "hpicker tag sh " + tagch);
                    int tagCh = Integer.parseInt(tagch);
                    String tagR = ((String) hPicker.getTag()).split(" ")[0];
                    DeBug.showLog(logTag, "hpicker tag " + tagR);
                    int rom = Integer.parseInt(tagR);
                    ArrayList<String> arrChAge = new ArrayList<>();
                    arrChAge = (ArrayList<String>) (rooms.get(rom - 1).getChildren());
                    DeBug.showLog(logTag, "arrChAge size " + arrChAge.size());
                    arrChAge.set(tagCh - 1, hPicker.getSelectedItem() + "");
                    DeBug.showLog(logTag, "hpicker arrChAge size sh " + arrChAge.size());
                    rooms.get(rom - 1).setChildren(arrChAge);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Re-creates pickers for saved ages when rows are rebuilt. Each is tagged with the room and a
     * zero-based index, so its listener writes children[i] directly. For example, tag "1 0" writes
     * rooms[0].children[0]. An empty age list adds nothing.
     */
    private void addChildAgePickers(ArrayList<String> age, LinearLayout linearLayout, final int tag) {
        if (age.size() > 0) {
            DeBug.showLog(logTag, "ch size re " + age.size());
            for (int i = 0; i < age.size(); i++) {
                final LayoutInflater layoutInflater = getLayoutInflater();
                final View rowView = layoutInflater.inflate(R.layout.hotel_child_age_hpicker, linearLayout, false);
                DeBug.showLog(logTag, "numRoom rech " + tag);
                rowView.setTag(tag);
                linearLayout.addView(rowView);
                final TextView chCount = (TextView) rowView.findViewById(R.id.tvChildCount);
                final HorizontalPicker hPicker = (HorizontalPicker) rowView.findViewById(R.id.hpChildAge);
                // Tag holds "<room number> <zero-based child index>"
                chCount.setTag(tag + " " + i);
                hPicker.setTag(tag + " " + i);
                // The label is 1-based even though the tag holds the zero-based index.
                chCount.setText("Age of child " + (i + 1));
                DeBug.showLog(logTag, "age ch re " + age.get(i));
                // Stored ages are strings, so each is parsed to preselect the picker item that
                // matches the saved age.
                hPicker.setSelectedItem(Integer.parseInt(age.get(i)));
                hPicker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        try {
                            String tagch = ((String) hPicker.getTag()).split(" ")[1];
                            String tagR = ((String) hPicker.getTag()).split(" ")[0];
                            DeBug.showLog(logTag, "hpicker tag " + tagch);
                            int tagCh = Integer.parseInt(tagch);
                            int rom = Integer.parseInt(tagR);
                            ArrayList<String> arrChAge = new ArrayList<>();
                            arrChAge = (ArrayList<String>) (rooms.get(rom - 1).getChildren());
                            // The index from the tag is used without subtracting one, because
                            // these tags are zero-based, unlike those from addChildAgePicker.
                            arrChAge.set(tagCh, hPicker.getSelectedItem() + "");
                            rooms.get(rom - 1).setChildren(arrChAge);
                        } catch (Exception e) {
                            // On failure the error message is logged and the stack trace printed,
                            // and the age list is left as it was.
                            DeBug.showLog(logTag, "hpicker tag " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

}
