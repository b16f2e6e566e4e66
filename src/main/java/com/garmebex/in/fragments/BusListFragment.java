/*
 * Runs two requests in a chain. fetchTrains asks for the trains between the two station codes and
 * hands the answer to the hosting TrainBetweenStationsActivityNew (its data and result count).
 * When that answer's BusData has isBus equal to 1, fetchBuses asks for the buses between the named
 * cities on the journey day and fills the list through BusTripAdapter. Every other outcome ends in
 * a message in tvNoBuses. The host must be a TrainBetweenStationsActivityNew that also implements
 * BusTripAdapter.BusTripCallback, since both casts rely on it.
 */
package com.garmebex.in.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.activities.TrainBetweenStationsActivityNew;
import com.garmebex.in.bus.adapter.BusTripAdapter;
import com.garmebex.in.bus.bus_entity.AvailableTripsEntity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.retrofitentities.d.BusData;
import com.garmebex.in.retrofitentities.d.TrainBetweenStations;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit.Response;

/**
 * The buses page of TrainBetweenStationsActivityNew. It fetches the trains between the two
 * stations (arguments FromstnCode, TostnCode, travelDate as dd-MM-yyyy) for the activity's trains
 * page, and, where the answer names bus cities for the route, the buses between them on the day.
 */
public class BusListFragment extends Fragment {

    private RecyclerView busList;
    private TextView messageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_list, container, false);
        busList = (RecyclerView) view.findViewById(R.id.rvBuses);
        busList.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageView = (TextView) view.findViewById(R.id.tvNoBuses);
        // Runs on each view creation, so coming back to the page after its view was destroyed
        // repeats both requests.
        fetchTrains();
        return view;
    }

    private void fetchTrains() {
        Bundle args = getArguments();
        // travelDate is not part of the trains request; only the bus request uses it.
        String url = String.format(ServerConfig.URL_TRAIN_BETWEEN_STATION(), args.getString("FromstnCode"), args.getString("TostnCode"),
                versionCode());
        // The listener is an anonymous inner class, so it holds on to the fragment until the
        // request ends.
        new RetrofitRequestTask<TrainBetweenStations>(new RetrofitTaskListener<TrainBetweenStations>() {
            @Override
            public void onRetrofitTaskComplete(Response<TrainBetweenStations> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
                // A failed HTTP status is handled like an empty answer, not as a task failure.
                TrainBetweenStations result = response != null && response.isSuccess() ? response.body() : null;
                // Checked before any view or getString use: the answer may arrive after the
                // fragment has been removed.
                if (!isAdded()) {
                    return;
                }
                // Only a null train list counts as none; an empty list still reaches the activity,
                // with a count of 0.
                if (result == null || result.getTrainBetweenStations() == null) {
                    showMessage(getString(R.string.Str_no_trains_found_btw_stations));
                    return;
                }
                TrainBetweenStationsActivityNew screen = (TrainBetweenStationsActivityNew) getActivity();
                screen.setStationsData(result);
                screen.updateResultCount(result.getTrainBetweenStations().size());
                BusData buses = result.getBusData();
                // getIsBus is boxed; the null check comes first so the comparison never unboxes
                // null.
                if (buses != null && buses.getIsBus() != null && buses.getIsBus() == 1) {
                    fetchBuses(buses);
                } else {
                    showMessage(getString(R.string.no_bus_on_route));
                }
            }

            @Override
            public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
                if (!isAdded()) {
                    return;
                }
                showMessage(getString(R.string.error_message));
            }

            @Override
            public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
                if (!isAdded()) {
                    return;
                }
                showMessage(getString(R.string.Str_noNetwork_msg));
            }
        }, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.TRAIN_BETWEEN_STATIONS, url,
                getActivity().getApplicationContext()).sendRequest();
    }

    private void fetchBuses(BusData buses) {
        // Carries the city ids, the day as yyyy-MM-dd, a fixed 1, and the Uri-encoded city names,
        // in the order the pattern expects.
        String url = String.format(ServerConfig.URL_FOR_BUS_AVAILABLE_TRIPS(), buses.getBusFromCityId(), buses.getBusToCityId(),
                journeyDay(), 1, Uri.encode(buses.getBusFromCity()), Uri.encode(buses.getBusToCity()));
        new RetrofitRequestTask<AvailableTripsEntity>(new RetrofitTaskListener<AvailableTripsEntity>() {
            @Override
            public void onRetrofitTaskComplete(Response<AvailableTripsEntity> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
                AvailableTripsEntity trips = response != null && response.isSuccess() ? response.body() : null;
                if (!isAdded()) {
                    return;
                }
                // No body, a false success flag, no list or an empty list all give the no-bus
                // message.
                if (trips == null || !trips.getSuccess() || trips.getAvailableTrips() == null || trips.getAvailableTrips().isEmpty()) {
                    showMessage(getString(R.string.no_bus_on_route));
                    return;
                }
                // Clears any message so that only the list shows.
                messageView.setVisibility(View.GONE);
                busList.setAdapter(new BusTripAdapter(getActivity(), trips.getAvailableTrips(),
                        (BusTripAdapter.BusTripCallback) getActivity()));
            }

            @Override
            public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
                if (!isAdded()) {
                    return;
                }
                // A failed bus request reads as no buses, while a failed trains request shows the
                // general error.
                showMessage(getString(R.string.no_bus_on_route));
            }

            @Override
            public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
                if (!isAdded()) {
                    return;
                }
                showMessage(getString(R.string.Str_noNetwork_msg));
            }
        }, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_BUS_AVAILABLE_TRIPS, url,
                getActivity().getApplicationContext()).sendRequest();
    }

    /** The app's version code, which the between-stations request carries. */
    private int versionCode() {
        try {
            return getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is sent when the package lookup fails.
            return 0;
        }
    }

    /** The journey day as the bus search takes it (yyyy-MM-dd): the travel date given, else tomorrow. */
    private String journeyDay() {
        String travelDate = getArguments().getString("travelDate");
        if (travelDate != null) {
            // Turns day-month-year with dashes into year-month-day order; what a date in another
            // form yields depends on CommonUtility.
            return CommonUtility.getFormattedDate(travelDate, "dd-MM-yyyy", "yyyy-MM-dd");
        }
        Calendar tomorrow = Calendar.getInstance();
        // add carries over month and year ends, so the last day of a month gives the first of the
        // next.
        tomorrow.add(Calendar.DATE, 1);
        // Locale.US keeps Western digits whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime());
    }

    private void showMessage(String message) {
        // Guards the view writes when the fragment is not attached.
        if (isAdded()) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
    }
}
