/*
 * Shows, for one train and station pair, the seat status in the next class for up to six dates,
 * each with a confirmation-probability badge, plus an optional bus-booking popup. onCreate reads a
 * SeatAvailabilityEntity from the intent extras, binds the views, renders once through
 * populateSeatAvailability, and only then registers with EventBus. A refresh event re-renders the
 * screen on the main thread. A cached event unregisters first and then re-renders, so no later
 * event is received. Tapping a badge goes through onClick, which maps the view's tag back to a
 * seat and opens a detail dialog. The bus popup leads to bookBusTicket, which stores a trip in the
 * shared BusTripManager and starts BusSelectionActivity.
 */
package com.garmebex.in.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;
import com.garmebex.in.bus.bus_activity.BusSelectionActivity;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.bus.bus_entity.CityList;
import com.garmebex.in.bus.bus_entity.BusAnalyticsTracker;
import com.garmebex.in.bus.manager.BusTripManager;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.common.TransparentPanel;
import com.garmebex.in.dotprogressbar.DotProgressBar;
import com.garmebex.in.entities.SeatAvailability;
import com.garmebex.in.entities.SeatAvailabilityEntity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.pnr.entities.JourneyDatum;
import com.garmebex.in.pnr.entities.Seat;
import com.garmebex.in.seatavailability.events.SeatAvailabilityCachedEvent;
import com.garmebex.in.seatavailability.events.SeatAvailabilityRefreshEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the six probability badges, which register it themselves. It
 * also implements the tooltip click callback, so a dismissed tooltip clears the stored reference.
 */
public class SeatAvailabilityForNextClassActivity extends AppCompatActivity implements OnClickListener, ToolTipView.OnToolTipViewClickedListener {
    /**
     * Route values copied from the launching intent's extras in onCreate. They stay null when the
     * intent carries no extras.
     */
    String trainNumber;
    String trainName;
    String stationFrom;
    String stationTo;
    String secondaryClass;
    String journeyDate;
    String quota;

    /**
     * The views come in six fixed slots per kind. Entry i of seatAvailabilities is drawn into the
     * slot numbered i+1, so entries past the sixth are never shown.
     */
    TextView date1, date2, date3, date4, date5, date6;

    TextView bookingStatus1, bookingStatus2, bookingStatus3, bookingStatus4, bookingStatus5, bookingStatus6;

    TextView probability1, probability2, probability3;

    TextView probability4, probability5, probability6;

    TableLayout firstRow, secondRow, thirdRow, fourthRow, fifthRow, sixthRow;

    /**
     * Source of everything rendered here, assigned only in onCreate. When it is null,
     * populateSeatAvailability takes the error path instead of rendering.
     */
    SeatAvailabilityEntity availabilityEntity;

    /**
     * The tooltip currently on screen, or null. The probLayout click handler and
     * populateSeatAvailability use this field to decide whether to show a tooltip or remove the
     * current one.
     */
    private ToolTipView toolTip;

    /**
     * Working copy of the entity's availability list. It is cleared and refilled on every render,
     * and bookBusTicket and onClick index into it by slot position.
     */
    List<SeatAvailability> seatAvailabilities;

    LinearLayout probLayout;

    RelativeLayout othersDetailLayout;
    ToolTipRelativeLayout toolTipLayout;

    /**
     * String resource id of the probability label for the badge tapped last. It is passed straight
     * into the detail dialog.
     */
    int selectedProbability;

    /**
     * One progress indicator per slot. It is visible while the entity has no probability data yet,
     * and it is swapped for the badge once data arrives.
     */
    DotProgressBar progressBar1, progressBar2, progressBar3, progressBar4, progressBar5, progressBar6;

    /**
     * Loaded in showBusPopup and shared by the hide and reopen handlers of the bus popup.
     */
    private Animation showAnimation,hideAnimation;
    private TextView probabilityTextView;

    View popupHeaderView;

    ImageView seatAvailabilityImage;

    /**
     * Shared singleton through which the chosen bus trip is handed to BusSelectionActivity.
     */
    BusTripManager busTripManager;

    /**
     * Empty trip installed into the manager at creation. bookBusTicket later replaces it with a
     * filled one.
     */
    BusTripDetailedEntity busTripEntity;

    TextView trainNoView, trainNameView, stationFromView, stationToView, trainTimeDistanceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before bindViews, because findViewById only searches the layout set here.
        setContentView(R.layout.seat_availability_for_next_class);

        // Created before the first render, because populateSeatAvailability clears and refills
        // this list.
        seatAvailabilities = new ArrayList<>();

        // Each creation of this screen resets the manager's trip to a new empty entity, so no trip
        // left from an earlier booking flow is carried over.
        busTripManager = BusTripManager.getInstance();
        busTripEntity = new BusTripDetailedEntity();
        busTripManager.setBusTripDetailedEntity(busTripEntity);

        Bundle extras = getIntent().getExtras();
        // Without extras every route field stays null and availabilityEntity stays null, which
        // leads populateSeatAvailability to show the error dialog.
        if (extras != null) {
             // The key names must match the ones used by the activity that starts this screen; a
             // missing key simply yields null.
             availabilityEntity = (SeatAvailabilityEntity) extras.getSerializable("seatAvailabilityObject");
            trainNumber = extras.getString("trainNo");
            trainName = extras.getString("trainName");
            stationFrom = extras.getString("stnCode");
            stationTo = extras.getString("tostnCode");
            journeyDate = extras.getString("date");
            secondaryClass = extras.getString("secondaryClass");
            quota = extras.getString("quota");
        }
        // Views are bound before rendering because populateSeatAvailability dereferences the view
        // fields directly.
        bindViews();
        setupToolbar();

        populateSeatAvailability();
        // Registered only after the first render. Later refresh or cached events re-run
        // populateSeatAvailability against the same entity field.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // The cached-event handler may already have unregistered this activity, so the check
        // avoids a second unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the call in onStop, so analytics covers each period in which this screen is
        // visible.
        GoogleAnalyticsConfig.googleAnalyticsOnStart(SeatAvailabilityForNextClassActivity.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(SeatAvailabilityForNextClassActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's home arrow, backs out of the screen. No item is
        // handled separately.
        onBackPressed();
        return true;
    }

    /**
     * Text of the most recent tooltip, rebuilt on every call to showToolTip.
     */
    String toolTipText;

    private void showToolTip() {
        // When the secondary class matches, only the tap prompt is shown. Otherwise the entity's
        // secondary message comes first, joined to the prompt with a "." (message M gives "M."
        // followed by the prompt).
        if (availabilityEntity.isSecondary_match())
            toolTipText = getResources().getString(R.string.tap_for);
        else
            toolTipText = availabilityEntity.getSec_msg() + "." + getResources().getString(R.string.tap_for);

        ToolTip toolTip = new ToolTip()
                .withText(toolTipText)
                .withColor(getResources().getColor(R.color.partial_transparent))
                .withAnimationType(ToolTip.AnimationType.FROM_TOP);
        // The tooltip is anchored to probLayout inside toolTipLayout. The returned view is kept so
        // a later tap can remove it.
        this.toolTip = toolTipLayout.showToolTipForView(toolTip, probLayout);
        // Lets a tap on the tooltip itself clear the stored reference through
        // onToolTipViewClicked.
        this.toolTip.setOnToolTipViewClickedListener(SeatAvailabilityForNextClassActivity.this);
    }

    @Override
    public void onToolTipViewClicked(ToolTipView toolTipView) {
        // Compares by identity, so only a tap on the tooltip currently stored clears the field,
        // and a stale view cannot wipe a newer one.
        if (toolTip == toolTipView) {
            toolTip = null;
        }
    }

    public void populateSeatAvailability() {
        if (availabilityEntity != null) {
            // The list is cleared before addAll, so repeated renders from EventBus events do not
            // append duplicate dates.
            seatAvailabilities.clear();
            seatAvailabilities.addAll(availabilityEntity.getSeatAvailability());

            trainNoView.setText(trainNumber);
            // A tooltip is only shown when none is on screen, so refreshes do not stack a new
            // tooltip over an old one.
            if (toolTip == null)
                showToolTip();
            // Tapping the probability header toggles the tooltip: it shows one when none is
            // stored, and otherwise removes the current one and clears the field.
            probLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toolTip == null) {
                        showToolTip();
                    } else {
                        toolTip.remove();
                        toolTip = null;
                    }
                }
            });
            this.trainNameView.setText(trainName);
            this.stationFromView.setText(stationFrom);
            this.stationToView.setText(stationTo);
            // This view displays the entity's secondary class rather than anything computed from
            // the train.
            this.trainTimeDistanceView.setText(availabilityEntity.getSecondary_class());
            this.othersDetailLayout.setVisibility(View.GONE);
            if (seatAvailabilities != null && seatAvailabilities.size() > 0) {
                // Dates arrive as day-month-year with numeric months and are redrawn as day plus
                // short month name in the default locale. For example, 07-03-yyyy becomes 07-Mar
                // under an English locale.
                SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                // Holds one parsed date per slot; a slot whose parse failed stays null.
                Date date[] = {null, null, null, null, null, null};
                SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd-MMM");
                // The switch picks the slot by list position, so each case writes only to its own
                // row, date, status, badge and progress views.
                for (int i = 0; i < seatAvailabilities.size(); i++) {
                    switch (i) {
                        case 0:
                            // Rows are only ever made visible here. A row shown by an earlier
                            // render stays visible even if a later list is shorter.
                            this.firstRow.setVisibility(View.VISIBLE);

                            try {
                                // On a parse failure the stack trace is printed and date[0] stays
                                // null.
                                date[0] = inputDateFormat.parse(seatAvailabilities.get(0).getDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            String getDate = outputDateFormat.format(date[0]);
                            this.date1.setText(getDate);
                            // The status column shows each entry's next-class status string as
                            // delivered.
                            bookingStatus1.setText(seatAvailabilities.get(0).getStatus_for_next_class());


                            // There are three badge states. With no probability entity the
                            // progress bar shows and waits for a refresh. With a successful result
                            // the coloured label shows. With an unsuccessful result a plain dash
                            // label shows.
                            if (availabilityEntity.getSeatConfProbabilityEntity() != null) {
                                if (availabilityEntity.getSeatConfProbabilityEntity().getSuccess()) {
                                    // Seats are read from journey entry 1 at the same position i
                                    // as the date. This requires at least two journey entries and
                                    // a seat list aligned with seatAvailabilities.
                                    Seat seat = availabilityEntity.getSeatConfProbabilityEntity().getJourneyData().get(1).getSeats().get(i);

                                    progressBar1.setVisibility(View.GONE);
                                    probability1.setVisibility(View.VISIBLE);

                                    probability1.setText(getProbabilityStringRes(seat));
                                    probability1.setTextColor(getProbabilityTextColor(seat));
                                    // The background resource must be set before its drawable is
                                    // fetched. The cast assumes the drawable's current state is a
                                    // GradientDrawable, whose fill is then tinted per probability.
                                    probability1.setBackgroundResource(R.drawable.btn_background);
                                    // The slot position is stored as the tag so onClick can find
                                    // the matching seat and availability entry.
                                    probability1.setTag(i);

                                    GradientDrawable bgShapeProb = (GradientDrawable) probability1.getBackground().getCurrent();
                                    bgShapeProb.setColor(getProbabilityBackgroundColor(seat));

                                    // Only badges with a MED, LOW or HIGH label become clickable.
                                    // A dash badge has no detail to open.
                                    if (getProbabilityStringRes(seat) != R.string.str_desh)
                                        probability1.setOnClickListener(this);

                                } else {
                                    // On an unsuccessful result the badge shows the dash label
                                    // with no background. getProbabilityTextColor(null) returns
                                    // black, so the text stays readable on the default backdrop.
                                    progressBar1.setVisibility(View.GONE);
                                    probability1.setVisibility(View.VISIBLE);
                                    probability1.setText(getProbabilityStringRes(null));
                                    probability1.setBackgroundDrawable(null);
                                    probability1.setTextColor(getProbabilityTextColor(null));
                                }
                            } else {
                                // With no probability data yet, the loading dots stay up. A later
                                // refresh event re-renders this slot once the entity holds the
                                // data.
                                progressBar1.setVisibility(View.VISIBLE);
                                probability1.setVisibility(View.GONE);

                            }
                            // The bus popup is only considered while handling the first slot, so
                            // it is shown at most once per render and always with the first date's
                            // formatted text. It needs the bus service preference on and busData
                            // reporting isBus 1 or 2.
                            if (SharedPreferenceManager.getBusService(this) && availabilityEntity.getBusData() != null && availabilityEntity.getBusData().getIsBus() != null) {
                                if (availabilityEntity.getBusData().getIsBus() == 1 || availabilityEntity.getBusData().getIsBus() == 2) {
                                    showBusPopup(getDate);
                                }
                            }

                            break;
                        case 1:
                            // Slot 2 repeats the first slot's date, status and badge handling for
                            // entry 1, without the bus check.
                            this.secondRow.setVisibility(View.VISIBLE);


                            try {
                                date[1] = inputDateFormat.parse(seatAvailabilities.get(1).getDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String getDate2 = outputDateFormat
                                    .format(date[1]);
                            this.date2.setText(getDate2);
                            bookingStatus2.setText(seatAvailabilities.get(1).getStatus_for_next_class());

                            if (availabilityEntity.getSeatConfProbabilityEntity() != null) {
                                if (availabilityEntity.getSeatConfProbabilityEntity().getSuccess()) {
                                    Seat seat = availabilityEntity.getSeatConfProbabilityEntity().getJourneyData().get(1).getSeats().get(i);

                                    progressBar2.setVisibility(View.GONE);
                                    probability2.setVisibility(View.VISIBLE);
                                    probability2.setText(getProbabilityStringRes(seat));
                                    probability2.setTextColor(getProbabilityTextColor(seat));
                                    probability2.setBackgroundResource(R.drawable.btn_background);
                                    probability2.setTag(i);

                                    GradientDrawable bgShapeProb = (GradientDrawable) probability2.getBackground().getCurrent();
                                    bgShapeProb.setColor(getProbabilityBackgroundColor(seat));

                                    if (getProbabilityStringRes(seat) != R.string.str_desh)
                                        probability2.setOnClickListener(this);

                                } else {
                                    progressBar2.setVisibility(View.GONE);
                                    probability2.setVisibility(View.VISIBLE);
                                    probability2.setText(getProbabilityStringRes(null));
                                    probability2.setBackgroundDrawable(null);
                                    probability2.setTextColor(getProbabilityTextColor(null));
                                }
                            } else {
                                progressBar2.setVisibility(View.VISIBLE);
                                probability2.setVisibility(View.GONE);
                            }
                            break;

                        case 2:
                            this.thirdRow.setVisibility(View.VISIBLE);


                            try {
                                date[2] = inputDateFormat.parse(seatAvailabilities.get(2).getDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String getDate3 = outputDateFormat
                                    .format(date[2]);
                            this.date3.setText(getDate3);
                            bookingStatus3.setText(seatAvailabilities.get(2).getStatus_for_next_class());

                            if (availabilityEntity.getSeatConfProbabilityEntity() != null) {
                                if (availabilityEntity.getSeatConfProbabilityEntity().getSuccess()) {
                                    Seat seat = availabilityEntity.getSeatConfProbabilityEntity().getJourneyData().get(1).getSeats().get(i);

                                    progressBar3.setVisibility(View.GONE);
                                    probability3.setVisibility(View.VISIBLE);
                                    probability3.setText(getProbabilityStringRes(seat));
                                    probability3.setTextColor(getProbabilityTextColor(seat));
                                    probability3.setBackgroundResource(R.drawable.btn_background);
                                    probability3.setTag(i);

                                    GradientDrawable bgShapeProb = (GradientDrawable) probability3.getBackground().getCurrent();
                                    bgShapeProb.setColor(getProbabilityBackgroundColor(seat));

                                    if (getProbabilityStringRes(seat) != R.string.str_desh)
                                        probability3.setOnClickListener(this);

                                } else {
                                    progressBar3.setVisibility(View.GONE);
                                    probability3.setVisibility(View.VISIBLE);
                                    probability3.setText(getProbabilityStringRes(null));
                                    probability3.setBackgroundDrawable(null);
                                    probability3.setTextColor(getProbabilityTextColor(null));
                                }
                            } else {
                                progressBar3.setVisibility(View.VISIBLE);
                                probability3.setVisibility(View.GONE);
                            }
                            break;
                        case 3:
                            this.fourthRow.setVisibility(View.VISIBLE);


                            try {
                                date[3] = inputDateFormat.parse(seatAvailabilities.get(3).getDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String getDate4 = outputDateFormat
                                    .format(date[3]);
                            this.date4.setText(getDate4);
                            bookingStatus4.setText(seatAvailabilities.get(3).getStatus_for_next_class());

                            if (availabilityEntity.getSeatConfProbabilityEntity() != null) {
                                if (availabilityEntity.getSeatConfProbabilityEntity().getSuccess()) {
                                    Seat seat = availabilityEntity.getSeatConfProbabilityEntity().getJourneyData().get(1).getSeats().get(i);

                                    progressBar4.setVisibility(View.GONE);
                                    probability4.setVisibility(View.VISIBLE);
                                    probability4.setText(getProbabilityStringRes(seat));
                                    probability4.setTextColor(getProbabilityTextColor(seat));
                                    probability4.setTag(i);
                                    probability4.setBackgroundResource(R.drawable.btn_background);

                                    GradientDrawable bgShapeProb = (GradientDrawable) probability4.getBackground().getCurrent();
                                    bgShapeProb.setColor(getProbabilityBackgroundColor(seat));

                                    if (getProbabilityStringRes(seat) != R.string.str_desh)
                                        probability4.setOnClickListener(this);

                                } else {
                                    progressBar4.setVisibility(View.GONE);
                                    probability4.setVisibility(View.VISIBLE);
                                    probability4.setText(getProbabilityStringRes(null));
                                    probability4.setBackgroundDrawable(null);
                                    probability4.setTextColor(getProbabilityTextColor(null));
                                }
                            } else {
                                progressBar4.setVisibility(View.VISIBLE);
                                probability4.setVisibility(View.GONE);
                            }
                            break;
                        case 4:
                            this.fifthRow.setVisibility(View.VISIBLE);


                            try {
                                date[4] = inputDateFormat.parse(seatAvailabilities.get(4).getDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String getDate5 = outputDateFormat
                                    .format(date[4]);
                            this.date5.setText(getDate5);
                            bookingStatus5.setText(seatAvailabilities.get(4).getStatus_for_next_class());

                            if (availabilityEntity.getSeatConfProbabilityEntity() != null) {
                                if (availabilityEntity.getSeatConfProbabilityEntity().getSuccess()) {
                                    Seat seat = availabilityEntity.getSeatConfProbabilityEntity().getJourneyData().get(1).getSeats().get(i);

                                    progressBar5.setVisibility(View.GONE);
                                    probability5.setVisibility(View.VISIBLE);

                                    probability5.setText(getProbabilityStringRes(seat));
                                    probability5.setTextColor(getProbabilityTextColor(seat));
                                    probability5.setBackgroundResource(R.drawable.btn_background);
                                    probability5.setTag(i);

                                    GradientDrawable bgShapeProb = (GradientDrawable) probability5.getBackground().getCurrent();
                                    bgShapeProb.setColor(getProbabilityBackgroundColor(seat));

                                    if (getProbabilityStringRes(seat) != R.string.str_desh)
                                        probability5.setOnClickListener(this);

                                } else {
                                    progressBar5.setVisibility(View.GONE);
                                    probability5.setVisibility(View.VISIBLE);
                                    probability5.setText(getProbabilityStringRes(null));
                                    probability5.setBackgroundDrawable(null);
                                    probability5.setTextColor(getProbabilityTextColor(null));
                                }
                            } else {
                                progressBar5.setVisibility(View.VISIBLE);
                                probability5.setVisibility(View.GONE);
                            }

                            break;
                        case 5:
                            this.sixthRow.setVisibility(View.VISIBLE);


                            try {
                                date[5] = inputDateFormat.parse(seatAvailabilities.get(5).getDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String getDate6 = outputDateFormat
                                    .format(date[5]);
                            this.date6.setText(getDate6);
                            bookingStatus6.setText(seatAvailabilities.get(5).getStatus_for_next_class());

                            if (availabilityEntity.getSeatConfProbabilityEntity() != null) {
                                if (availabilityEntity.getSeatConfProbabilityEntity().getSuccess()) {
                                    Seat seat = availabilityEntity.getSeatConfProbabilityEntity().getJourneyData().get(1).getSeats().get(i);

                                    progressBar6.setVisibility(View.GONE);
                                    probability6.setVisibility(View.VISIBLE);

                                    probability6.setText(getProbabilityStringRes(seat));
                                    probability6.setTextColor(getProbabilityTextColor(seat));
                                    probability6.setBackgroundResource(R.drawable.btn_background);
                                    probability6.setTag(i);

                                    GradientDrawable bgShapeProb = (GradientDrawable) probability6.getBackground().getCurrent();
                                    bgShapeProb.setColor(getProbabilityBackgroundColor(seat));

                                    if (getProbabilityStringRes(seat) != R.string.str_desh)
                                        probability6.setOnClickListener(this);

                                } else {
                                    progressBar6.setVisibility(View.GONE);
                                    probability6.setVisibility(View.VISIBLE);
                                    probability6.setText(getProbabilityStringRes(null));
                                    probability6.setBackgroundDrawable(null);
                                    probability6.setTextColor(getProbabilityTextColor(null));
                                }
                            } else {
                                progressBar6.setVisibility(View.VISIBLE);
                                probability6.setVisibility(View.GONE);
                            }

                            break;
                        // Positions six and beyond have no views and are skipped.
                        default:
                            break;
                    }

                }
            }


        } else {
            // Swaps in a different layout, so the views bound in bindViews are no longer on
            // screen. The dialog then lets the user leave.
            setContentView(R.layout.row_on_the_go);
            showErrorDialog();
        }
    }

    /**
     * Must run after setContentView. Any id missing from the layout leaves its field null, and the
     * first render would then fail on it.
     */
    public void bindViews() {

        trainNoView = (TextView) findViewById(R.id.trainNo);
        trainNameView = (TextView) findViewById(R.id.trainName);
        stationFromView = (TextView) findViewById(R.id.btn_station_from);
        stationToView = (TextView) findViewById(R.id.btn_to_station);
        trainTimeDistanceView = (TextView) findViewById(R.id.trainTime_distance);
        othersDetailLayout = (RelativeLayout) findViewById(R.id.get_others_detail);


        date1 = (TextView) findViewById(R.id.date1);
        date2 = (TextView) findViewById(R.id.date2);
        date3 = (TextView) findViewById(R.id.date3);
        date4 = (TextView) findViewById(R.id.date4);
        date5 = (TextView) findViewById(R.id.date5);
        date6 = (TextView) findViewById(R.id.date6);


        bookingStatus1 = (TextView) findViewById(R.id.booking_status1);
        bookingStatus2 = (TextView) findViewById(R.id.booking_status2);
        bookingStatus3 = (TextView) findViewById(R.id.booking_status3);
        bookingStatus4 = (TextView) findViewById(R.id.booking_status4);
        bookingStatus5 = (TextView) findViewById(R.id.booking_status5);
        bookingStatus6 = (TextView) findViewById(R.id.booking_status6);


        probability1 = (TextView) findViewById(R.id.probability1);
        probability2 = (TextView) findViewById(R.id.probability2);
        probability3 = (TextView) findViewById(R.id.probability3);
        probability4 = (TextView) findViewById(R.id.probability4);
        probability5 = (TextView) findViewById(R.id.probability5);
        probability6 = (TextView) findViewById(R.id.probability6);


        firstRow = (TableLayout) findViewById(R.id.first_row);
        secondRow = (TableLayout) findViewById(R.id.second_row);
        thirdRow = (TableLayout) findViewById(R.id.third_row);
        fourthRow = (TableLayout) findViewById(R.id.forth_row);
        fifthRow = (TableLayout) findViewById(R.id.fifth_row);
        sixthRow = (TableLayout) findViewById(R.id.sixth_row);

        probLayout = (LinearLayout) findViewById(R.id.con_prob);
        toolTipLayout = (ToolTipRelativeLayout) findViewById(R.id.activity_main_tooltipframelayout);

        seatAvailabilityImage = (ImageView) findViewById(R.id.ivSeatAvailability);
        // Multiplying by black darkens the icon to a single dark tone. The same tint is applied to
        // the popup icons in showBusPopup.
        seatAvailabilityImage.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

        progressBar1 = (DotProgressBar) findViewById(R.id.pb1);
        progressBar2 = (DotProgressBar) findViewById(R.id.pb2);
        progressBar3 = (DotProgressBar) findViewById(R.id.pb3);
        progressBar4 = (DotProgressBar) findViewById(R.id.pb4);
        progressBar5 = (DotProgressBar) findViewById(R.id.pb5);
        progressBar6 = (DotProgressBar) findViewById(R.id.pb6);
    }

    /**
     * The navigation click and onOptionsItemSelected both lead to onBackPressed, so the arrow
     * works through either path.
     */
    private void setupToolbar() {
        Toolbar shareToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(shareToolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_seatAvailbility));
        shareToolBar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SeatAvailabilityForNextClassActivity.this.onBackPressed();
            }
        });

    }

    /**
     * The dialog cannot be cancelled, so the Ok button, which finishes the activity, is the only
     * way out of the error state.
     */
    public void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SeatAvailabilityForNextClassActivity.this);
        builder.setTitle("Seat Availability");
        builder.setTitle("Seat Availability")
                .setMessage(getResources().getString(R.string.Str_err_msg))
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int id) {

                        finish();


                    }
                });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * The checks run in order MED, LOW, HIGH, and each later match overrides the earlier ones.
     * "HIGH" yields str_high, "MEDIUM" yields str_med, and a null seat or a value with none of the
     * three yields str_desh.
     */
    public int getProbabilityStringRes(Seat seat) {
        int status = (seat != null && seat.getConfProbability().toUpperCase().contains("MED")) ? R.string.str_med : R.string.str_desh;
        status = (seat != null && seat.getConfProbability().toUpperCase().contains("LOW")) ? R.string.str_low : status;
        return (seat != null && seat.getConfProbability().toUpperCase().contains("HIGH")) ? R.string.str_high : status;
    }

    /**
     * The text is white for any of the three known levels so it reads on the coloured fill. A null
     * seat or an unknown level gives black.
     */
    public int getProbabilityTextColor(Seat seat) {
        int status = getResources().getColor(R.color.black);
        return (seat != null && (seat.getConfProbability().toUpperCase().contains("MED")
                || seat.getConfProbability().toUpperCase().contains("LOW")
                || seat.getConfProbability().toUpperCase().contains("HIGH"))) ? getResources().getColor(R.color.white) : status;
    }

    /**
     * Gives the same mapping and precedence as getProbabilityStringRes. onClick uses it to pick
     * the label passed to the detail dialog.
     */
    public int getProbabilityLabelRes(Seat seat) {
        int status = (seat != null && seat.getConfProbability().toUpperCase().contains("MED")) ? R.string.str_med : R.string.str_desh;
        status = (seat != null && seat.getConfProbability().toUpperCase().contains("LOW")) ? R.string.str_low : status;
        return (seat != null && seat.getConfProbability().toUpperCase().contains("HIGH")) ? R.string.str_high : status;
    }

    /**
     * This method has no null guard and is only reached from the success branches, where seat is
     * already set. The later checks override the earlier ones, so a value containing "HIGH" always
     * gets green, "LOW" red, "MED" yellow, and anything else white.
     */
    public int getProbabilityBackgroundColor(Seat seat) {
        int status = getResources().getColor(R.color.white);
        status = (seat.getConfProbability().toUpperCase().contains("MED")) ? getResources().getColor(R.color.med_yellow) : status;
        status = (seat.getConfProbability().toUpperCase().contains("LOW")) ? getResources().getColor(R.color.low_red) : status;
        status = (seat.getConfProbability().toUpperCase().contains("HIGH")) ? getResources().getColor(R.color.high_green) : status;
        return status;
    }

    @Override
    public void onClick(View v) {
        // The tag is the slot position stored by populateSeatAvailability, so it parses back to an
        // int from 0 to 5.
        int index = Integer.parseInt(v.getTag().toString());
        Seat seat;
        // The same position indexes both the seat list here and the availability list passed to
        // the dialog below, so both lists must line up.
        seat = availabilityEntity.getSeatConfProbabilityEntity().getJourneyData().get(1).getSeats().get(index);

        // All six badge cases record an analytics event and the label the same way. Any other view
        // id leaves selectedProbability unchanged from the previous tap.
        switch (v.getId()) {
            case R.id.probability1:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Seat Availability", "clicked", "probablity confirm");
                selectedProbability = getProbabilityLabelRes(seat);
                break;
            case R.id.probability2:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Seat Availability", "clicked", "probablity confirm");
                selectedProbability = getProbabilityLabelRes(seat);

                break;
            case R.id.probability3:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Seat Availability", "clicked", "probablity confirm");
                selectedProbability = getProbabilityLabelRes(seat);
                break;
            case R.id.probability4:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Seat Availability", "clicked", "probablity confirm");
                selectedProbability = getProbabilityLabelRes(seat);
                break;
            case R.id.probability5:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Seat Availability", "clicked", "probablity confirm");
                selectedProbability = getProbabilityLabelRes(seat);
                break;
            case R.id.probability6:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Seat Availability", "clicked", "probablity confirm");
                selectedProbability = getProbabilityLabelRes(seat);
                break;
            default:
                break;
        }
        // Opens the shared dialog with the label, the seat's max and min values, and the
        // availability entry for the tapped date.
        CommonUtility.customAlertDialog(SeatAvailabilityForNextClassActivity.this, R.layout.custom_alert_dialog_box, selectedProbability, seat.getSmax(), seat.getSmin(), availabilityEntity.getSeatAvailability().get(index), "", true);
    }

    /**
     * May run again on each render that reaches the first slot. Each run rebinds the texts and
     * listeners and replays the show animation.
     */
    private void showBusPopup(final String date) {
        popupHeaderView = findViewById(R.id.main_header_for_animated_popup);
        final TransparentPanel popupWindowl = (TransparentPanel) popupHeaderView.findViewById(R.id.popup_window);
        popupHeaderView.setVisibility(View.VISIBLE);
        // The panel starts hidden and is made visible with the show animation only after its
        // contents are filled in.
        popupWindowl.setVisibility(View.GONE);

        // The empty listener makes the panel clickable, so taps on it are consumed and do not fall
        // through to the views beneath.
        popupWindowl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //animations for popup
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_show);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_hide);

        final LinearLayout filterButton = (LinearLayout) popupHeaderView.findViewById(R.id.filter_btn);
        LinearLayout bookBus = (LinearLayout) popupHeaderView.findViewById(R.id.llBookBus);
        Button bookBusTicket = (Button) popupHeaderView.findViewById(R.id.btn_bookBusTicket);
        ImageView ivBusTitle = (ImageView) popupHeaderView.findViewById(R.id.ivBusTitleHide);
        ImageView filter = (ImageView) popupHeaderView.findViewById(R.id.filter);
        ImageView ivBusTitleImage = (ImageView) popupHeaderView.findViewById(R.id.ivBusTitle);
        final RelativeLayout hidePopupButton = (RelativeLayout) popupHeaderView.findViewById(R.id.hide_popup_button);
        final ImageView hidePopupButton1 = (ImageView) popupHeaderView.findViewById(R.id.hide_popup_button1);
        final ImageView ivBus = (ImageView) popupHeaderView.findViewById(R.id.ivBus);


        TextView tvBusBookingFromCity = (TextView) popupHeaderView.findViewById(R.id.tvBusBookingFromCity);
        TextView tvBusBookingToCity = (TextView) popupHeaderView.findViewById(R.id.tvBusBookingToCity);
        TextView tvBusBookingDate = (TextView) popupHeaderView.findViewById(R.id.tvBusBookingDate);

        // City names fall back to an empty string when bus data or the name is missing, so no
        // stale text from an earlier render remains.
        if (availabilityEntity.getBusData() != null && availabilityEntity.getBusData().getBusFromCity() != null) {
            tvBusBookingFromCity.setText(availabilityEntity.getBusData().getBusFromCity());
        } else {
            tvBusBookingFromCity.setText("");
        }

        if (availabilityEntity.getBusData() != null && availabilityEntity.getBusData().getBusToCity() != null) {
            tvBusBookingToCity.setText(availabilityEntity.getBusData().getBusToCity());
        } else {
            tvBusBookingToCity.setText("");
        }


        // The date shown is the display form passed in by populateSeatAvailability, not the raw
        // date string.
        tvBusBookingDate.setText(date);

        ivBusTitle.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        filter.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        hidePopupButton1.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        ivBusTitleImage.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        probabilityTextView = (TextView) popupHeaderView.findViewById(R.id.probability_textView);

        // The popup opens immediately. The filter button is hidden while the popup is open and
        // acts as the control that reopens it.
        popupWindowl.setVisibility(View.VISIBLE);
        popupWindowl.startAnimation(showAnimation);
        filterButton.setVisibility(View.GONE);
        filterButton.setEnabled(false);
        hidePopupButton.setEnabled(true);


        // The whole booking row and its button both lead to bookBusTicket.
        bookBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookBusTicket();
            }
        });

        bookBusTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookBusTicket();
            }
        });


        // Reopening mirrors the initial open: panel shown with animation, filter button hidden and
        // disabled, hide control enabled.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowl.setVisibility(View.VISIBLE);
                popupWindowl.startAnimation(showAnimation);
                filterButton.setVisibility(View.GONE);
                filterButton.setEnabled(false);
                hidePopupButton.setEnabled(true);

            }
        });

        hidePopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hide animation starts and the panel is then set to GONE in the same call.
                // The hide control is disabled so it cannot fire again until the popup is
                // reopened.
                popupWindowl.startAnimation(hideAnimation);
                filterButton.setEnabled(true);
                filterButton.setVisibility(View.VISIBLE);
                hidePopupButton.setEnabled(false);
                popupWindowl.setVisibility(View.GONE);
            }
        });
    }

    public void bookBusTicket() {
        // Guards the first-entry read below; with an empty list nothing is recorded and no screen
        // is opened.
        if (seatAvailabilities.size() > 0) {
            GoogleAnalyticsConfig.createGoogleAnalyticEvent(this, "Book Bus Ticket", "clicked", "Bus Booing From Seat Availability");
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            // Re-encodes the first entry's date with a zero time of day. For example, 07-03-yyyy
            // becomes yyyy-03-07T00:00:00. If parsing fails, the date stays null.
            SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String date = null;
            try {
                date = serverDateFormat.format(inputDateFormat
                        .parse(seatAvailabilities.get(0).getDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // These JSON keys form the event payload sent to QGraph together with the travel
                // date.
                jsonObject.put("red_bus_from_city", availabilityEntity.getBusData().getBusFromCity());
                jsonObject.put("red_bus_to_city", availabilityEntity.getBusData().getBusToCity());
                jsonObject.put("date_of_journey", date);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            QGraphConfig.createEventOnQGraph(getApplicationContext(), "Book_Bus_Ticket_Clicked_From_Seat_Availability", jsonObject);

            // Each city is built from the id and name the entity's bus data supplies. The id and
            // the name are both carried into the trip.
            CityList fromCity = new CityList();
            fromCity.setCityId(availabilityEntity.getBusData().getBusFromCityId());
            fromCity.setCityName(availabilityEntity.getBusData().getBusFromCity());

            CityList toCity = new CityList();
            toCity.setCityId(availabilityEntity.getBusData().getBusToCityId());
            toCity.setCityName(availabilityEntity.getBusData().getBusToCity());

            // A new trip replaces the empty one installed in onCreate. It is fixed at one
            // passenger with a return trip id of 0.
            BusTripDetailedEntity tripEntity = new BusTripDetailedEntity();
            tripEntity.setFromCity(fromCity);
            tripEntity.setToCity(toCity);
            tripEntity.setDoj(date);
            tripEntity.setNoOfPassengers("1");
            tripEntity.setReturnBusTripId(0L);
            // The trip reaches BusSelectionActivity only through the shared manager, because the
            // intent below carries no extras.
            busTripManager.setBusTripDetailedEntity(tripEntity);
            // Marks this screen as the source of the bus flow for the bus analytics tracker.
            BusAnalyticsTracker.getInstance().setSource("seat_availability");
            Intent intent = new Intent(this, BusSelectionActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Delivered on the main thread, which the view updates inside populateSeatAvailability
     * require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SeatAvailabilityRefreshEvent seatConf) {
        populateSeatAvailability();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SeatAvailabilityCachedEvent seatConf) {
        // Unregistering before rendering means no further refresh or cached events reach this
        // activity. onDestroy's registration check then skips its own unregister.
        EventBus.getDefault().unregister(this);
        populateSeatAvailability();
    }
}
