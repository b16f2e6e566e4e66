/*
 * Shows the trains that bindData hands over as a list that can be sorted with the radio tabs and
 * filtered through TrainBetweenStationsFilterActivity. A tap on a train opens the seat
 * availability tile for it. bindData may run before or after the view exists, so showTrains runs
 * from both onCreateView and bindData. It rebuilds the adapter from the bound stations, the
 * checked tab and the kept filterJson. The adapter field is the state the tab listener and
 * onActivityResult share, and both do nothing while it is null.
 */
package com.garmebex.in.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garmebex.in.activities.HomePageContainerActivity;
import com.garmebex.in.activities.TrainBetweenStationsFilterActivity;
import com.garmebex.in.adapters.AdapterTrainsBetweenStationsRecyclerView;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.d.TrainBetweenStation;
import com.garmebex.in.retrofitentities.d.TrainBetweenStations;

/**
 * The trains page of TrainBetweenStationsActivityNew: the trains that the activity hands over
 * (bindData), sorted by departure, arrival, duration or punctuality, filtered by run day and train
 * type (TrainBetweenStationsFilterActivity). A train opens the seat availability tile filled in
 * with it.
 */
public class TrainListFragment extends Fragment implements AdapterTrainsBetweenStationsRecyclerView.OnItemClickListener {

    /**
     * The default filter: all seven days and an empty type list. It is used at start and whenever
     * the filter screen comes back without an OK result.
     */
    static final String ALL_DAYS = "{\"days\":[\"Mon\",\"Tue\",\"Wed\",\"Thu\",\"Fri\",\"Sat\",\"Sun\"],\"type\":[]}";
    /**
     * Request code that marks the filter screen's result in onActivityResult.
     */
    private static final int FILTER = 1;

    private RecyclerView trainList;
    private TextView messageView;
    /**
     * Null until bindData runs, which showTrains reads as "no data yet".
     */
    private TrainBetweenStations stations;
    private String travelDate;
    /**
     * Replaced on every showTrains call that has trains, and set to null when there are none.
     */
    private AdapterTrainsBetweenStationsRecyclerView adapter;
    /**
     * The last filter chosen, kept here so that an adapter rebuilt by a later bindData gets the
     * same filter.
     */
    private String filterJson = ALL_DAYS;
    private RadioGroup tabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_train_list, container, false);
        trainList = (RecyclerView) view.findViewById(R.id.rvTrains);
        trainList.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageView = (TextView) view.findViewById(R.id.tvNoTrains);
        tabs = (RadioGroup) view.findViewById(R.id.radioTabs);
        // The checked button's id is passed to the adapter as the sort key. If no data has arrived
        // yet, the choice only stays in the group until showTrains reads it.
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (adapter != null) {
                    adapter.sort(checkedId);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        view.findViewById(R.id.btnFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current filter so the filter screen opens with it; the choice returns
                // under FILTER.
                startActivityForResult(new Intent(getActivity(), TrainBetweenStationsFilterActivity.class)
                        .putExtra("filterJsonString", filterJson), FILTER);
            }
        });
        // Draws data that was bound before the view existed, because bindData skipped showTrains
        // then.
        showTrains();
        return view;
    }

    /** The trains to show and the day they are looked at for. */
    public void bindData(TrainBetweenStations stations, String travelDate) {
        this.stations = stations;
        this.travelDate = travelDate;
        // Before onCreateView the views are null, so drawing waits until onCreateView runs.
        if (getView() != null) {
            showTrains();
        }
    }

    private void showTrains() {
        // With no data yet the message stays hidden, but with data whose train list is null or
        // empty it shows "no trains". The adapter is cleared in both cases so old rows don't
        // linger.
        if (stations == null || stations.getTrainBetweenStations() == null || stations.getTrainBetweenStations().isEmpty()) {
            messageView.setVisibility(stations == null ? View.GONE : View.VISIBLE);
            adapter = null;
            trainList.setAdapter(null);
            return;
        }
        messageView.setVisibility(View.GONE);
        adapter = new AdapterTrainsBetweenStationsRecyclerView(getActivity(), stations.getTrainBetweenStations(), this, travelDate);
        // -1 means no tab is checked, and then the list keeps the adapter's own order.
        if (tabs.getCheckedRadioButtonId() != -1) {
            adapter.sort(tabs.getCheckedRadioButtonId());
        }
        // Reapplies the kept filter to the new adapter before it is attached.
        adapter.getFilter().filter(filterJson);
        trainList.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests are ignored, and so are results that arrive with no adapter;
        // filterJson keeps its old value then.
        if (requestCode != FILTER || adapter == null) {
            return;
        }
        // An OK result with data takes its "result" string. A cancel resets to ALL_DAYS, so
        // backing out of the filter screen shows every train again.
        filterJson = resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra("result") : ALL_DAYS;
        adapter.getFilter().filter(filterJson);
    }

    @Override
    public void onItemClick(TrainBetweenStation train) {
        // HomePageContainerActivity picks the tile by the layout id in CONTAINER_ID, and the
        // extras below fill the tile in. For example, "trainNumberWithName" joins the number and
        // the name with " - ".
        Intent seatAvailability = new Intent(getActivity(), HomePageContainerActivity.class);
        seatAvailability.putExtra(HomePageContainerActivity.CONTAINER_ID, R.layout.fragment_card_seat_availability);
        seatAvailability.putExtra("list_item_clicked", true);
        seatAvailability.putExtra("trainNumberWithName", train.getTrainNumber() + " - " + train.getTrainName());
        seatAvailability.putExtra("trainNo", train.getTrainNumber());
        seatAvailability.putExtra("from", train.getFrom());
        seatAvailability.putExtra("from_name", train.getFromStationName());
        seatAvailability.putExtra("to", train.getTo());
        seatAvailability.putExtra("to_name", train.getToStationName());
        // Uses the train's own travel date, not the travelDate bound to this fragment.
        seatAvailability.putExtra("travelDate", train.getTravelDate());
        startActivity(seatAvailability);
    }
}
