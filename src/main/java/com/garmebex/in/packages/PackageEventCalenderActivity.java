/*
 * Shows a package's events as a twelve-month paged calendar with a sliding details panel. onCreate
 * reads the package from the intent, binds the views and toolbar, logs analytics, then requests
 * the calendar over the network. onResponse hands a successful body to parseCalendarResponse,
 * which starts CalendarMonthLoader. The loader fills eventsByDayMap, eventsByMonth and
 * calendarDays off the main thread, and the pager adapter is built from them only in
 * onPostExecute, after all twelve pages exist. Page changes and event picks then go through
 * showDayEvent and bindEventDetails, which fill the shared detail views and keep the selected
 * event for the query screen.
 */
package com.garmebex.in.packages;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garmebex.in.bus.common.FlowLayout;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.WrapContentHeightViewPager;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.common.EventTracker;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.DateUtils;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.mobile.R;
import com.garmebex.in.packages.entities.EventDetailEntity;
import com.garmebex.in.packages.entities.EventInfo;
import com.garmebex.in.packages.entities.HighlightsTag;
import com.garmebex.in.packages.entities.PackagesList;
import com.garmebex.in.services.IncompleteCartInformingService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import in.garmebex.rylocation.Persistent.TinyDB;

import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.packages.adapter.EventImageAdapter;
import com.garmebex.in.packages.calendar.PackageCalendarAdapter;

public class PackageEventCalenderActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ApiCallback {
    private Context context;
    private JSONObject calendarResponse;
    SimpleDateFormat monthFormat;
    private WrapContentHeightViewPager calendarPager;
    private Date selectedDate;
    private PackageCalendarAdapter pagerAdapter;
    private TextView monthTitleView;
    private String firstMonth;
    private FlowLayout tagsLayout;
    /**
     * Maps a month key in yyyy-MM form to a map from day of month to the event shown on that day.
     * The loader creates the twelve month entries and indexEventsByDay fills them.
     */
    private HashMap<String, HashMap<Integer, EventDetailEntity>> eventsByDayMap;
    private RecyclerView galleryView;
    private LinearLayout tipsContainer;
    private TextView queryButton;
    private ImageView previousDayButton;
    private ImageView nextDayButton;
    private TextView tipsView;
    private SlidingUpPanelLayout slidingPanel;
    private NestedScrollView scrollView;
    private LinearLayout panelContainer;
    private ImageView closeIcon;
    private TextView titleView;
    private TextView descriptionView;
    private TextView dateView;
    private TextView colorView;
    private FrameLayout calendarFrame;
    private RelativeLayout detailsLayout;
    private JSONObject packageEventsJson;
    /**
     * Raw event arrays from pkg_events, keyed by yyyy-MM. It holds only months that have an entry
     * in the response, and showDayEvent reads it to pick the month's event.
     */
    private HashMap<String, JSONArray> eventsByMonth;
    private LinearLayout galleryContainer;
    /**
     * Maps a month key to the start date of the event last opened through showEventDetails, so
     * that paging back to that month shows the same event again.
     */
    private HashMap<String, String> selectedStartDates;
    /**
     * Event most recently bound to the detail views. It is passed to the query screen and stays
     * null until an event is bound.
     */
    private EventDetailEntity selectedEvent;
    /**
     * Holds one calendar per pager page, in page order. After the first page, addMonthPage builds
     * each entry from the previous one.
     */
    private List<GregorianCalendar> calendarDays=new ArrayList<>();
    private PackagesList packageData;
    private int eventId = 0;
    /**
     * Scratch calendars that addMonthPage uses while it works out the month of the next page.
     */
    private GregorianCalendar startMonth;
    private GregorianCalendar endMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_event_calender);
        // readPackageFromIntent must run first because setupToolbar and loadCalendarData read
        // packageData. bindViews sets the context field that loadCalendarData and
        // sendCartInfoService use, so it must run before both of them.
        readPackageFromIntent();
        bindViews();
        setupToolbar();
        trackPageView();
        loadCalendarData();
        sendCartInfoService();
    }

    /**
     * Starts the incomplete-cart service with the event calendar step and the packages commerce
     * type. It relies on the context field that bindViews has already set.
     */
    public void sendCartInfoService(){
        Intent sendCart = new Intent(context, IncompleteCartInformingService.class);
        sendCart.putExtra("step", "event_calendar");
        sendCart.putExtra("ecomm_type", "packages");
        startService(sendCart);
    }

    private void trackPageView() {
        JSONObject mp = new JSONObject();
        try {
            // A failure while reading the referrer or building the properties is only printed. The
            // event is still sent with whatever properties were put before the failure.
            String utm_referrer_val = new TinyDB(this).getString("utm_referrer");
            mp.put("utm_referrer",utm_referrer_val);
            mp.put("SOURCE",DeviceInfo.getSource(this));
        }catch(Exception e){
            e.printStackTrace();
        }
        EventTracker.trackEvent(this,"Package Event Calendar",mp,true,true);
    }

    private void setupToolbar() {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        TextView head = (TextView) findViewById(R.id.head);
        TextView userDetail = (TextView) findViewById(R.id.userDetail);
        head.setText(getResources().getString(R.string.event));
        // Throws if the intent carried no packageList extra, because packageData then stays null.
        userDetail.setText(packageData.getName());
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void loadCalendarData() {
        // Without a network the request is skipped and an error dialog is shown. With a network,
        // the result arrives later through onResponse, onFailure or onError, tagged
        // PACKAGE_EVENT_CALENDER_DATA.
        if (CommonUtils.isNetworkAvailable(context)) {
            showProgressDialog(context);
            // The calendar URL template takes the package id as its only format argument.
            String requestUrl = String.format(ApiUrls.getPackageEventCalendarUrl(), packageData.getId());
            new ApiRequest<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.PACKAGE_EVENT_CALENDER_DATA, requestUrl, getApplicationContext()).execute();
        } else {
            dismissProgressDialog();
            new ErrorDialog(context, true).show();
        }
    }

    public void readPackageFromIntent() {
        Intent intent = getIntent();
        // When the extra is missing, packageData keeps its null value.
        if (intent.hasExtra("packageList")) {
            packageData = (PackagesList) intent.getSerializableExtra("packageList");
        }
    }

    public void bindViews() {
        // The context field is set here, before any other method uses it. Every view lookup below
        // reads from the layout set in onCreate.
        context = this;
        closeIcon = (ImageView) findViewById(R.id.ivClose);
        closeIcon.setColorFilter(context.getResources().getColor(R.color.color_black_54));
        closeIcon.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvEventTitle);
        descriptionView = (TextView) findViewById(R.id.tvEventDesc);
        tagsLayout = (FlowLayout) findViewById(R.id.flowLayout);
        dateView = (TextView) findViewById(R.id.tvDate);
        calendarPager = (WrapContentHeightViewPager) findViewById(R.id.calViewpager);
        calendarPager.setOnPageChangeListener(this);
        monthTitleView = (TextView) findViewById(R.id.tvTitle);
        colorView = (TextView) findViewById(R.id.tvEventColor);
        colorView = (TextView) findViewById(R.id.tvEventColor);
        galleryView = (RecyclerView) findViewById(R.id.rvPhotoGallery);
        galleryView.setLayoutManager(new GridLayoutManager(context, 2));
        galleryContainer = (LinearLayout) findViewById(R.id.llyGallery);
        detailsLayout = (RelativeLayout) findViewById(R.id.rlytDetails);
        tipsContainer = (LinearLayout) findViewById(R.id.llytTips);
        queryButton = (TextView) findViewById(R.id.tvSendQuery);
        queryButton.setOnClickListener(this);
        previousDayButton = (ImageView) findViewById(R.id.ivPreviousDay);
        previousDayButton.setColorFilter(getResources().getColor(R.color.white));
        previousDayButton.setOnClickListener(this);
        nextDayButton = (ImageView) findViewById(R.id.ivNextDay);
        nextDayButton.setColorFilter(getResources().getColor(R.color.white));
        nextDayButton.setOnClickListener(this);
        tipsView = (TextView) findViewById(R.id.tvTips);
        calendarFrame = (FrameLayout) findViewById(R.id.flytCalendar);
        // The calendar starts out visible and the details block hidden, until showDayEvent finds
        // an event for the current month.
        calendarFrame.setVisibility(View.VISIBLE);
        detailsLayout.setVisibility(View.GONE);
        detailsLayout.setOnClickListener(this);
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.slidingLayout);
        scrollView = (NestedScrollView) findViewById(R.id.nsv);
        // Lets the sliding panel tell scrolling of its nested content apart from dragging the
        // panel itself.
        slidingPanel.setScrollableView(scrollView);
        panelContainer = (LinearLayout) findViewById(R.id.llytPanel);
        panelContainer.setOnClickListener(this);
    }

    private void parseCalendarResponse(JSONObject response) {
        // first_month is read as yyyy-MM. It seeds both the loader's month keys and the date of
        // the first page.
        firstMonth = response.optString("first_month");
        try {
            selectedDate = DateUtils.parseDate("yyyy-MM", firstMonth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // New maps are made on each successful response, which drops the event state of any
        // earlier response.
        eventsByMonth = new HashMap<>();
        eventsByDayMap = new HashMap<>();
        selectedStartDates = new HashMap<>();
        packageEventsJson = response.optJSONObject("pkg_events");
        // The month pages are built on a background thread, and the pager is set up only after
        // that work finishes.
        new CalendarMonthLoader().execute(new JSONObject[]{packageEventsJson});
    }


    public void setupCalendarPager() {
        // Hides the progress dialog 2000 ms after this call rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        }, 2000);
        pagerAdapter = new PackageCalendarAdapter(context,calendarResponse, calendarDays, eventsByMonth, eventsByDayMap);
        calendarPager.setAdapter(pagerAdapter);
        // Setting the offscreen limit to the page count keeps all month pages built, so paging
        // never recreates one.
        calendarPager.setOffscreenPageLimit(pagerAdapter.getCount());
        monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.US);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Turns the first page into a plain Date by formatting it as yyyy-MM-dd text and parsing
        // it back. This needs the loader to have added at least one page. The title is the short
        // month name followed by the four-digit year.
        Date initDate = DateUtils.parseDate("yyyy-MM-dd", format.format(calendarDays.get(0).getTime()));
        monthTitleView.setText(DateUtils.formatDate("MMM", initDate) + " " + DateUtils.formatDate("yyyy", initDate));
        showDayEvent(initDate);
        // The same listener was already registered in bindViews, so this sets the same instance
        // again.
        calendarPager.setOnPageChangeListener(this);
    }

    /**
     * Appends one month page and indexes that month's events. The loader calls it twelve times on
     * its background thread. The first call uses the passed date as the page. Each later call
     * takes the previous page, moves it to day 1 and steps to the next month.
     */
    public void addMonthPage(Date date, JSONObject calendarObject) {
        if (calendarDays != null && calendarDays.size() > 0) {
            startMonth = (GregorianCalendar) calendarDays.get(calendarDays.size() - 1).clone();
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            DebugLog.log("URL_cal_3", "month "+sdf.format(startMonth.getTime()));
            startMonth.set(Calendar.DATE, 1);
            // December is the maximum month, so the page after a December page rolls over to day 1
            // of January, with the year increased by one.
            if (startMonth.get(Calendar.MONTH) == startMonth.getActualMaximum(Calendar.MONTH)) {
                startMonth.set((startMonth.get(Calendar.YEAR) + 1), startMonth.getActualMinimum(Calendar.MONTH), 1);
            } else {
                startMonth.set(Calendar.MONTH, startMonth.get(Calendar.MONTH) + 1);
            }
            endMonth = (GregorianCalendar) startMonth.clone();
            sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            DebugLog.log("URL_cal_4", "month "+sdf.format(endMonth.getTime()));
            calendarDays.add(endMonth);
        } else {

            // On the first call the page is the passed date itself. startMonth here only feeds the
            // log line.
            startMonth = (GregorianCalendar) GregorianCalendar.getInstance().clone();
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            DebugLog.log("URL_cal_3", "month "+sdf.format(startMonth.getTime()));
            startMonth.set(Calendar.DATE, 1);
            endMonth = (GregorianCalendar) startMonth.clone();
            endMonth.setTime(date);
            endMonth = (GregorianCalendar) endMonth.clone();
            sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            DebugLog.log("URL_cal_4", "month "+sdf.format(endMonth.getTime()));
            calendarDays.add(endMonth);
        }
        // Reduces the new page to its yyyy-MM key, which is the form pkg_events uses to name its
        // month arrays.
        Date selectedDate = DateUtils.parseDate("yyyy-MM-dd", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(endMonth.getTime()));
        // A month with no array in the response gets no eventsByMonth entry, so showDayEvent
        // changes nothing for it. Its day map from the loader stays empty unless a neighbouring
        // month's events spill into it.
        if (calendarObject.has(DateUtils.formatDate("yyyy-MM", selectedDate))) {
            eventsByMonth.put(DateUtils.formatDate("yyyy-MM", selectedDate), calendarObject.optJSONArray(DateUtils.formatDate("yyyy-MM", selectedDate)));
            indexEventsByDay(calendarObject.optJSONArray(DateUtils.formatDate("yyyy-MM", selectedDate)), DateUtils.formatDate("yyyy-MM", selectedDate));
        } else {
            indexEventsByDay(null, DateUtils.formatDate("yyyy-MM", selectedDate));
        }
    }

    /**
     * Copies each event in a month's array onto every day it spans. Each day is keyed by its day
     * of month inside the map of the month that day falls in, and a null array indexes nothing.
     * Example: in a 31-day month, an event from the 30th to the 2nd lands on days 30 and 31 of its
     * own month's map and on days 1 and 2 of the next month's map, although pkg_events lists it
     * under only one month.
     */
    public void indexEventsByDay(JSONArray monthEventsArray, String currentKey) {
        Date startDate;
        HashMap<Integer, EventDetailEntity> dayEventMap;
        dayEventMap = new HashMap<>();
        if (monthEventsArray != null) {
            for (int i = 0; i < monthEventsArray.length(); i++) {
                try {
                    // Both dates are read as yyyy-MM-dd. A JSON lookup failure skips only this
                    // event, and the loop moves on to the next one.
                    Date endDate = DateUtils.parseDate("yyyy-MM-dd", monthEventsArray.getJSONObject(i).optString("end_date"));
                    startDate = DateUtils.parseDate("yyyy-MM-dd", monthEventsArray.getJSONObject(i).optString("start_date"));
                    // Registers the event for every day from its start date through its end date
                    do {
                        // The key is only the day number, so a later event on the same day
                        // replaces an earlier one.
                        dayEventMap.put(startDate.getDate(), new Gson().fromJson(monthEventsArray.getJSONObject(i).toString(), EventDetailEntity.class));
                        // CalendarMonthLoader creates maps for twelve months before any page is
                        // added. Days in months without a map in eventsByDayMap are skipped.
                        HashMap<Integer, EventDetailEntity> monthDayMap = eventsByDayMap.get(DateUtils.formatDate("yyyy-MM", startDate));
                        if (monthDayMap != null) {
                            monthDayMap.put(startDate.getDate(), new Gson().fromJson(monthEventsArray.getJSONObject(i).toString(), EventDetailEntity.class));
                        }
                        // Advances one calendar day, and Calendar carries the date across month
                        // and year ends. Because the body runs before the test, the start day is
                        // registered even when end_date is before start_date.
                        Calendar c = Calendar.getInstance();
                        c.setTime(startDate);
                        c.add(Calendar.DATE, 1);
                        startDate = c.getTime();
                    } while (!startDate.after(endDate));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResponse(Response response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // A response that arrives after the activity has begun finishing is not parsed. The dialog
        // is dismissed and the error toast is shown.
        if (!isFinishing()) {
            if (response.isSuccessful()) {
                if (callerFunction == CommonKeyUtility.CallerFunction.PACKAGE_EVENT_CALENDER_DATA) {
                    try {
                        // Reads the body stream once here. Any read or parse failure falls into
                        // the catch below.
                        calendarResponse = new JSONObject(((ResponseBody) response.body()).string());
                        // A false or missing success flag means no calendar is built, and the user
                        // is told that the package has no events.
                        if (calendarResponse.optBoolean("success")) {
                            parseCalendarResponse(calendarResponse);
                        } else {
                            dismissProgressDialog();
                            CommonUtils.showToast(this, "No events for this package");
                        }
                    } catch (Exception e) {
                        dismissProgressDialog();
                        e.printStackTrace();
                        CommonUtils.showToast(this, context.getResources().getString(R.string.str_retrofit_error));
                    }
                } else {
                    dismissProgressDialog();
                    CommonUtils.showToast(this, context.getResources().getString(R.string.str_retrofit_error));
                }
            } else {
                dismissProgressDialog();
                CommonUtils.showToast(this, context.getResources().getString(R.string.str_retrofit_error));
            }
        } else {
            dismissProgressDialog();
            CommonUtils.showToast(this, context.getResources().getString(R.string.str_retrofit_error));
        }
    }

    @Override
    public void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        // A transport failure shows a toast, while onError below shows the error dialog instead.
        dismissProgressDialog();
        CommonUtils.showToast(this, context.getResources().getString(R.string.str_retrofit_error));
    }

    @Override
    public void onError(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        new ErrorDialog(context).show();
    }

    /**
     * Binds the chosen event and opens the panel fully. It also stores the event's start date
     * under its month key, so showDayEvent picks this event rather than the month's first when the
     * user pages back.
     */
    public void showEventDetails(EventDetailEntity event) {
        AnalyticsTracker.sendEvent(this, "PackagesCalendar", "clicked", "EventDate");
        bindEventDetails(event);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        Date used = DateUtils.parseDate("yyyy-MM-dd", event.getStartDate());
        selectedStartDates.put(DateUtils.formatDate("yyyy-MM", used), event.getStartDate());
    }

    public void bindEventDetails(EventDetailEntity event) {
        // The photo grid is shown only when the event has at least one image.
        if (event.getImage() != null && event.getImage().size() > 0) {
            EventImageAdapter adapter = new EventImageAdapter(context, event.getImage());
            galleryView.setAdapter(adapter);
            galleryContainer.setVisibility(View.VISIBLE);
        } else {
            galleryContainer.setVisibility(View.GONE);
        }
        titleView.setText(event.getName());
        descriptionView.setText(event.getDescription());
        tipsView.setText(event.getEventTitle());
        // A multi-day event shows its start as day and short month, then a dash, then its end with
        // the year. A single-day event shows one dd-MMM-yyyy date.
        if (!event.getEndDate().equals(event.getStartDate())) {
            Date formattedStart=DateUtils.parseDate("yyyy-MM-dd",event.getStartDate());
            Date formattedEnd=DateUtils.parseDate("yyyy-MM-dd",event.getEndDate());
            dateView.setText(DateUtils.formatDate("dd MMM",formattedStart)+" "+"-"+" "+DateUtils.formatDate("dd MMM yyyy",formattedEnd));
        } else {
            Date formattedStart=DateUtils.parseDate("yyyy-MM-dd",event.getStartDate());
            dateView.setText(DateUtils.formatDate("dd-MMM-yyyy",formattedStart));
        }
        // Color.parseColor throws IllegalArgumentException when the colour string is not in a form
        // it accepts.
        colorView.setBackgroundColor(Color.parseColor(event.getColor()));
        new ArrayList<>();
        List<HighlightsTag> tagsList = event.getHighlightsTag();
        // Old tags are removed first, so rebinding never stacks the tags of a previous event.
        tagsLayout.removeAllViews();
        if (tagsList != null && tagsList.size() > 0) {
            for (int i = 0; i < tagsList.size(); i++) {
                TextView temp = createTagView(tagsList.get(i));
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each chip gets left and bottom margins of 4 dp, converted to pixels and
                // truncated to an int.
                layoutParams.leftMargin = (int) dpToPx(4);
                layoutParams.bottomMargin = (int) dpToPx(4);
                tagsLayout.addView(temp, layoutParams);
            }
            tagsLayout.setVisibility(View.VISIBLE);
        } else {
            tagsLayout.setVisibility(View.GONE);
        }
        if (event.getEventInfo() != null && event.getEventInfo().size() > 0) {
            tipsContainer.setVisibility(View.VISIBLE);
            // Tip rows are cleared and inflated again on each bind. Each row shows only its text,
            // with the image hidden and the arrow tinted.
            tipsContainer.removeAllViews();
            for (int index = 0; index < event.getEventInfo().size(); ++index) {
                View tipView = LayoutInflater.from(context).inflate(R.layout.row_event_images, tipsContainer, false);
                tipsContainer.addView(tipView);
                EventInfo tipDetail = event.getEventInfo().get(index);
                ((LinearLayout) tipView.findViewById(R.id.llytText)).setVisibility(View.VISIBLE);
                ((ImageView) tipView.findViewById(R.id.ivEventImage)).setVisibility(View.GONE);
                ((ImageView) tipView.findViewById(R.id.ivArrow)).setColorFilter(context.getResources().getColor(R.color.color_black_75));
                ((TextView) tipView.findViewById(R.id.tvTips)).setText(tipDetail.getItem().trim());
            }
        } else {
            tipsContainer.setVisibility(View.GONE);
        }

        // The stored id and event are what the query button sends on to the next screen.
        eventId = event.getEventId();
        selectedEvent = event;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public void onClick(View view) {
        // The arrows move the pager by one month page. ViewPager clamps an index beyond either
        // end, so pressing at the first or last page leaves the pager where it is.
        switch (view.getId()) {
            case R.id.ivNextDay:
                AnalyticsTracker.sendEvent(this, "PackagesCalendar", "clicked", "NextDay");
                DebugLog.log("url_curent_item", calendarPager.getCurrentItem() + "");
                calendarPager.setCurrentItem(calendarPager.getCurrentItem() + 1, true);
                break;
            case R.id.ivPreviousDay:
                AnalyticsTracker.sendEvent(this, "PackagesCalendar", "clicked", "PreviousDay");
                calendarPager.setCurrentItem(calendarPager.getCurrentItem() - 1, true);
                break;
            case R.id.ivClose:
                AnalyticsTracker.sendEvent(this, "PackagesCalendar", "clicked", "CloseIcon");
                // Close only collapses the panel when it is fully expanded.
                if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                break;
            case R.id.llytPanel:
                // Tapping the panel expands it only when it is collapsed.
                if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
                break;
            case R.id.tvSendQuery:
                AnalyticsTracker.sendEvent(this, "PackagesCalendar", "clicked", "SendQuery");
                // selectedEvent is sent as null if no event has been bound yet.
                Intent in = new Intent(context, PackageQueryActivity.class);
                in.putExtra("package_detail", packageData);
                in.putExtra("isDefaultPackage", false);
                in.putExtra("selectedEvent", selectedEvent);
                startActivity(in);
                break;
        }
    }

    /**
     * Converts density-independent pixels using the display density. For example, 4 dp at density
     * 2.0 gives 8.0, which callers truncate to an int.
     */
    private float dpToPx(float dpValue) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, r.getDisplayMetrics());
    }

    /**
     * Builds a 12 sp, single-line chip that ends in an ellipsis when too long. It uses label_bg as
     * the background and then tints it.
     */
    private TextView createTagView(HighlightsTag tag) {
        TextView textView = new TextView(context);
        textView.setText(CommonUtils.formatLabel(tag.getName()));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setPadding((int) dpToPx(8), (int) dpToPx(3), (int) dpToPx(8), (int) dpToPx(3));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackgroundResource(R.drawable.label_bg);
        // A non-empty tag colour sets that background, plus the tag's text colour or the black_87
        // resource when that is empty. Without a tag colour the chip is green with white text.
        if (tag.getTagColour() != null && !tag.getTagColour().equalsIgnoreCase("")) {
            setTagBackgroundColor(textView, tag.getTagColour());
            if (tag.getTextColor() != null && !tag.getTextColor().equalsIgnoreCase("")) {
                textView.setTextColor(Color.parseColor(tag.getTextColor()));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.color_black_87));
            }
        } else {
            setTagBackgroundColor(textView, "#6AB153");
            textView.setTextColor(context.getResources().getColor(R.color.white));
        }

        return textView;
    }

    /**
     * Tints the view's current background in place, according to its drawable type. A background
     * of any other type is left unchanged.
     */
    public void setTagBackgroundColor(TextView textView, String color) {
        Drawable background = textView.getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(Color.parseColor(color));
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(Color.parseColor(color));
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(Color.parseColor(color));
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Turns the page's calendar into a Date through yyyy-MM-dd text, updates the month title,
        // then shows that month's event.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date current = DateUtils.parseDate("yyyy-MM-dd", sdf.format(calendarDays.get(position).getTime()));
        monthTitleView.setText(DateUtils.formatDate("MMM", current) + " " + DateUtils.formatDate("yyyy", current));
        showDayEvent(current);
    }

    /**
     * Shows an event for the month that contains the given date. A month without events leaves the
     * detail views and their visibility as they were.
     */
    public void showDayEvent(Date date) {
        JSONArray currentMonthEvents = eventsByMonth.get(DateUtils.formatDate("yyyy-MM", date));
        if (currentMonthEvents != null && currentMonthEvents.length() > 0) {
            try {
                String startDate = selectedStartDates.get(DateUtils.formatDate("yyyy-MM", date));
                EventDetailEntity event = new EventDetailEntity();
                if (startDate != null && !startDate.equals("")) {
                    // Shows the event last picked in this month, else the month's first event
                    for (int i = 0; i < currentMonthEvents.length(); i++) {
                        // Each pass without a match resets the choice to event 0, so the loop ends
                        // holding either the matching event or the first event.
                        event = new Gson().fromJson(currentMonthEvents.getJSONObject(i).toString(), EventDetailEntity.class);
                        if (!event.getStartDate().equals(startDate)) {
                            event = new Gson().fromJson(currentMonthEvents.getJSONObject(0).toString(), EventDetailEntity.class);
                        } else {
                            break;
                        }
                    }
                } else {
                    event = new Gson().fromJson(currentMonthEvents.getJSONObject(0).toString(), EventDetailEntity.class);
                }
                bindEventDetails(event);
                // The details block, hidden in bindViews, becomes visible on the first month that
                // has events.
                detailsLayout.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the month setup off the main thread and builds the pager on the main thread when it is
     * done. doInBackground always returns null.
     */
    private class CalendarMonthLoader extends AsyncTask<JSONObject, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread only after doInBackground has added all twelve pages, so the
            // adapter is built from complete maps.
            setupCalendarPager();
        }

        // Creates empty day maps for twelve months from the first month, then adds a pager page per month
        @Override
        protected String doInBackground(JSONObject... jsons) {
            String monthItem = firstMonth;
            for (int count = 0; count < 12; count++) {
                HashMap<Integer, EventDetailEntity> monthEvents = new HashMap<>();
                Date currentDate = DateUtils.parseDate("yyyy-MM", monthItem);
                // Day maps for twelve consecutive month keys exist before any page is added. This
                // lets indexEventsByDay place days that spill into later months.
                eventsByDayMap.put(monthItem, monthEvents);
                Calendar c = Calendar.getInstance();
                c.setTime(currentDate);
                c.add(Calendar.MONTH, 1);
                // Adding a month carries over year ends. For example, a December key becomes a
                // January key for the following year.
                monthItem = DateUtils.formatDate("yyyy-MM", DateUtils.parseDate("yyyy-MM-dd", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime())));
            }
            for (int index = 0; index < 12; index++) {
                // Each call appends the next month to calendarDays. selectedDate is used only for
                // the first page.
                addMonthPage(selectedDate, jsons[0]);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
