/*
 * Lists the holy sites for a station and leads to hotel search. onCreate reads the station code,
 * name, count and city from the extras and wires the nearby-hotels card. If a network is
 * available, it shows a progress dialog and requests the sanctum list for the station code; if
 * not, it shows the no-network message. The success callback stores sanctumCount, builds the
 * toolbar title from it and fills the RecyclerView with a SanctumListAdapter, whose clicks come
 * back to onSanctumClicked and open TempleDetails. The hotels card reads the first stored trip
 * with trip_type 0 from the local database and turns it into a one-night, one-adult hotel search,
 * or opens the plain booking screen when no such trip exists.
 */
package com.garmebex.in.temple;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.hotel.hotel_activity.BookHotelActivity;
import com.garmebex.in.hotel.hotel_activity.HotelListActivity;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.RoomsOcpu;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.Sanctum;
import com.garmebex.in.retrofitentities.SanctumsList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Response;

public class TempleList extends BaseActivity implements RetrofitTaskListener<SanctumsList>, SanctumListAdapter.SanctumClickListener {

    Context context;
    CardView nearbyHotelsCard;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private SanctumListAdapter adapter;
    private DBAdapter dbAdapter;
    /**
     * Set by buildCheckInDetails to the first matching trip, with its passengers attached when it
     * has a PNR.
     */
    private TripEntity tripEntity;
    String stationCode;
    String stationName, cityName;
    int placesCount;
    /**
     * Comes from the list response and appears in the toolbar title; it stays 0 until the success
     * callback runs.
     */
    int sanctumCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temple_list);
        context = this;
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            stationCode = bundle.getString("stationCode");
            stationName = bundle.getString("stationName");
            placesCount = bundle.getInt("placesCount");
            cityName = bundle.getString("sanctum_city_name");
        }

        // Only bound here. setupToolbar runs after the list arrives, because its title needs
        // sanctumCount.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupNearbyHotels();
        DeBug.showLog("URL", "initToolbar");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DeBug.showLog("URL", "rv");

        // When offline, no request is sent, so the list stays empty and the toolbar keeps no
        // custom title.
        if (CommonUtility.isNetworkAvailable(this)) {

            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            fetchSanctumList();
        } else {
            new NoNetworkErrorMessages(this).show();
        }
    }

    public void setupNearbyHotels() {

        nearbyHotelsCard = (CardView) findViewById(R.id.cvNearbyHotels);
        nearbyHotelsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each call queries the database again and builds a new entity; null means no
                // stored trip with trip_type 0.
                buildCheckInDetails();

                if (buildCheckInDetails() != null) {
                    Intent intent = new Intent(TempleList.this, HotelListActivity.class);
                    intent.putExtra("checkInOutEntity", buildCheckInDetails());
                    startActivity(intent);
                } else {
                    // start activity for book hotel

                    Intent intent = new Intent(TempleList.this, BookHotelActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns null when the query finds no trip. Otherwise it builds a search for cityName:
     * check-in on the trip's destination-reached date, check-out one day later, start page "1",
     * end page "10", and one room with one adult and no children.
     */
    private CheckInOutDetailsEntity buildCheckInDetails() {

        CheckInOutDetailsEntity entity = null;

        dbAdapter = new DBAdapter(context);

        // The %s receives the int 0, giving trip_type=0 in the query.
        String futuresqlQuery = String.format("select * from User_Configured_Journey where trip_type=%s ", 0);

        List<TripEntity> journeyList = new ArrayList<>();
        journeyList = dbAdapter.getFutureTrips(futuresqlQuery);

        // Only the first row is used; any further trips are ignored.
        if (journeyList.size() != 0) {
            this.tripEntity = journeyList.get(0);
            // Passengers are loaded only for a non-null, non-empty PNR, and loadPassengers can
            // still return null.
            if ((this.tripEntity.getPnrNo() != null) && !this.tripEntity.getPnrNo().equals("")) {
                this.tripEntity.setPassenger(loadPassengers(this.tripEntity.getPnrNo(), this.context));
            }

            entity = new CheckInOutDetailsEntity();
            entity.setCity(this.cityName);

            // Reduces the full timestamp pattern to a date-only yyyy-MM-dd string, which is parsed
            // back below so that a day can be added.
            String startDate = CommonUtility.getFormattedDate(this.tripEntity.getDestination_reached_time(), "yyyy-MM-dd'T'HH:mm:ssZ",
                    "yyyy-MM-dd");

            entity.setStartDate(startDate);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();

            // If parsing fails, the stack trace is printed and the calendar keeps the current
            // time. Check-out then becomes the day after today, while check-in keeps the start
            // string.
            try {
                calendar.setTime(format.parse(startDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Adding a day rolls over month and year ends, so day 31 of a 31-day month becomes day
            // 1 of the next month.
            calendar.add(Calendar.DAY_OF_MONTH, 1);

            String nextDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());

            entity.setEndDate(nextDate);
            entity.setStartPage("1");
            entity.setEndPage("10");

            ArrayList<RoomsOcpu> roomsOcpuArrayList = new ArrayList<>();
            RoomsOcpu ocpu = new RoomsOcpu();
            // Occupancy is set twice: as the string "1" for adults and as int counts of 1 adult
            // and 0 children.
            ocpu.setAdults("1");
            ocpu.setAdult_Count(1);
            ocpu.setChild_count(0);

            roomsOcpuArrayList.add(ocpu);
            entity.setRoomsOcpu(roomsOcpuArrayList);
        }

        return entity;
    }

    /**
     * Returns null when checkPNRForJourney reports no journey for the PNR; otherwise returns what
     * GetPnrPassengersList gives for that PNR's passenger rows.
     */
    private List<Passenger> loadPassengers(String pnr, Context context) {
        boolean pnrExists;
        DBAdapter dbAdapter = new DBAdapter(context);
        List<Passenger> arrayList = null;
        pnrExists = dbAdapter.checkPNRForJourney(pnr);
        if (pnrExists) {
            String sqlQuery1 = String.format("select * from PNR_Passanger_Details where PNRNo =" + pnr);
            arrayList = dbAdapter.GetPnrPassengersList(sqlQuery1);
        }
        return arrayList;
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    public void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            // Combines city and count; for example, city Varanasi with 12 sites gives "Varanasi -
            // Holy Sites (12)".
            getSupportActionBar().setTitle(cityName + " - Holy Sites (" + sanctumCount + ")");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public void fetchSanctumList() {
        // Fills the listing URL template from ServerConfig with stationCode.
        String live_status_url = String.format(ServerConfig.getHolyPlacesListing(), stationCode);
        DeBug.showLog("URL", live_status_url + "stationCode " + stationCode);
        new RetrofitRequestTask<SanctumsList>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.SANCTUM_LIST_DATA, live_status_url, getApplicationContext()).execute();
        DeBug.showLog("URL", "task");
    }

    /**
     * An item without an id shows an error toast instead of opening details. The extras keys
     * written here, sanctumItemId, sanctumItemName and tab, are the ones TempleDetails reads.
     */
    @Override
    public void onSanctumClicked(Sanctum sanctum) {

        if (sanctum.getId() != null) {
            // getId() is unboxed to int only after the null check above.
            int sanctumItemId = sanctum.getId();
            String sanctumItemName = sanctum.getName();
            GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "Religious Places List", "clicked",
                    sanctumItemName + "  Item Clicked");
            DeBug.showLog("id name", sanctumItemId + " " + sanctumItemName);
            Bundle bundle = new Bundle();
            bundle.putInt("sanctumItemId", sanctumItemId);
            bundle.putString("sanctumItemName", sanctumItemName);
            bundle.putInt("tab", sanctum.getTab());
            Intent intent = new Intent(this, TempleDetails.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Toast.makeText(context, R.string.Str_err_msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRetrofitTaskComplete(Response<SanctumsList> result, Context c, CommonKeyUtility.CallerFunction callerFunction) {
        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
        if (result.isSuccess()) {
            if (result.body() != null && result.body().getSuccess()) {
                sanctumCount = result.body().getSanctumCount();
                setupToolbar();
                adapter = new SanctumListAdapter(TempleList.this, result.body().getSanctums(), this);
                recyclerView.setAdapter(adapter);
            } else if (result.body() != null) {
                CommonUtility.alertDialogShow(this, result.body().getMessage());
            }
        }
    }

    /**
     * Plain failures show the generic error alert, while network failures below only close the
     * dialog.
     */
    @Override
    public void onRetrofitTaskFailure(Throwable e, CommonKeyUtility.CallerFunction callerFunction) {
        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
        DeBug.showLog("response", "error");
        CommonUtility.alertDialogShow(this, getResources().getString(R.string.error_message));

    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable e, CommonKeyUtility.CallerFunction callerFunction) {
        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
    }
}
