/*
 * Lets the user pick a train, downloads that train's fare tables, and turns them into a
 * boarding-station spinner plus single-choice class and concession lists. Pressing show writes the
 * picks into the fetched FareSystemEntity and opens FareAtStationListActivity. A fetch starts from
 * the get-fare button or when the train search box reports a finished search. The fetched entity
 * in fareSystem is the state shared by the network callback and showFares, so showing fares does
 * nothing until one fetch has succeeded.
 */
package com.garmebex.in.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.garmebex.in.activities.FareAtStationListActivity;
import com.garmebex.in.adapters.AdapterClassList;
import com.garmebex.in.adapters.AdapterTatkalConcessionsList;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonTrainSearchBox;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.SearchTrainListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.CoachMatrix;
import com.garmebex.in.entities.DiscountCharges;
import com.garmebex.in.entities.FareSystemEntity;
import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fare calculator tile (HomePageContainerActivity with fragment_card_fare_calculator): pick a
 * train, get its fare tables, choose the boarding station, class and concession, and see the fares
 * to the later stations (FareAtStationListActivity).
 */
public class FareCalculatorFragment extends Fragment implements SearchTrainListener<Object>, NetworkAsyncListener<FareSystemEntity> {

    /**
     * The train text box is driven by CommonTrainSearchBox; each fetch parses its text again.
     */
    private AutoCompleteTextView trainField;
    /**
     * Holds the boarding, class and concession controls. It is shown only after a usable fare
     * response and hidden again when a response lacks routes or classes.
     */
    private LinearLayout fareOptions;
    private Spinner boardingSpinner;
    private ListView classList, concessionList;
    /**
     * Last successful fare response, null until then. Its lists back the spinner and both list
     * views, and showFares writes the user's choices into it.
     */
    private FareSystemEntity fareSystem;
    /**
     * Title sent with the fares screen, built in fetchFareTables from the parsed train parts.
     */
    private String trainName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_fare_calculator, container, false);
        trainField = (AutoCompleteTextView) view.findViewById(R.id.edtTxt_train);
        // Registers this fragment as the box's SearchTrainListener, so a completed search calls
        // onTrainSearchComplete and fetches fares at once.
        new CommonTrainSearchBox<Object>(getActivity(), trainField, (ImageView) view.findViewById(R.id.ivTrainClear), this,
                (ProgressBar) view.findViewById(R.id.progressBarTrain), true);
        fareOptions = (LinearLayout) view.findViewById(R.id.llFareOptions);
        boardingSpinner = (Spinner) view.findViewById(R.id.spBoardingStation);
        classList = (ListView) view.findViewById(R.id.lvClasses);
        concessionList = (ListView) view.findViewById(R.id.lvConcessions);
        view.findViewById(R.id.btnGetFare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchFareTables();
            }
        });
        view.findViewById(R.id.btnShowFare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFares();
            }
        });
        return view;
    }

    @Override
    public void onTrainSearchComplete(Object result, Context context) {
        // The search result itself is not used; the fetch re-reads the train from the text field.
        fetchFareTables();
    }

    private void fetchFareTables() {
        List<String> train = CommonUtility.getTrain_station_subString_Slip(trainField.getText().toString());
        // A null result means the text could not be split into train parts, so the user is asked
        // to pick from the list and nothing is requested.
        if (train == null) {
            CustomCrouton.make(getActivity(), getString(R.string.select_train_from_list), R.color.angry_red);
            return;
        }
        if (!CommonUtility.isNetworkAvailable(getActivity())) {
            CustomCrouton.make(getActivity(), getString(R.string.Str_noNetwork_msg), R.color.angry_red);
            return;
        }
        // For parts "12345" and "Some Express" the title is "12345 - Some Express"; an empty
        // second part leaves just "12345". Only the first part fills the URL's format slot.
        trainName = train.get(0) + (train.get(1).isEmpty() ? "" : " - " + train.get(1));
        String url = String.format(ServerConfig.URL_GET_FARE(), train.get(0));
        // The request runs asynchronously and reports back through onNetworkTaskComplete with the
        // GET_FARE caller tag.
        new NetAsyncTask<FareSystemEntity>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_FARE,
                url, getActivity()).execute("");
    }

    @Override
    public void onNetworkTaskComplete(FareSystemEntity result, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // The response can arrive after the fragment has left its activity, when getActivity and
        // getString would fail, so the result is dropped.
        if (!isAdded()) {
            return;
        }
        // Both routes and classes are needed to build the controls. Without either, the options
        // are hidden and an alert is shown, and fareSystem keeps its earlier value.
        if (result == null || result.getTrainRouteList() == null || result.getCoachMatrixList() == null) {
            fareOptions.setVisibility(View.GONE);
            CommonUtility.alertDialogShow(getActivity(), getString(R.string.no_fare_found));
            return;
        }
        fareSystem = result;
        List<String> stations = new ArrayList<String>();
        // Spinner positions match route list indices one to one, which showFares relies on when it
        // stores the selected position.
        for (TrainRoute station : fareSystem.getTrainRouteList()) {
            stations.add(station.getStation_name() + " [" + station.getStation_code() + "]");
        }
        ArrayAdapter<String> stationAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, stations);
        stationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        boardingSpinner.setAdapter(stationAdapter);

        final List<CoachMatrix> classes = fareSystem.getCoachMatrixList();
        // The first class starts checked, so a class is selected even if the user never taps the
        // list.
        classes.get(0).setChecked(true);
        final AdapterClassList classAdapter = new AdapterClassList(getActivity(), R.layout.class_list_item, classes, fareSystem);
        classList.setAdapter(classAdapter);
        classList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: the tapped row becomes the only checked class, and the adapter
                // redraws to show the new marks.
                for (int i = 0; i < classes.size(); i++) {
                    classes.get(i).setChecked(i == position);
                }
                classAdapter.notifyDataSetChanged();
            }
        });

        final List<DiscountCharges> concessions = fareSystem.getDiscountChargesList();
        for (DiscountCharges concession : concessions) {
            // Only concessions whose discount type is 3 start checked; all others start unchecked.
            concession.setChecked(concession.getDiscountType() == 3);
        }
        final AdapterTatkalConcessionsList concessionAdapter = new AdapterTatkalConcessionsList(getActivity(), R.layout.class_list_item, concessions, fareSystem);
        concessionList.setAdapter(concessionAdapter);
        concessionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-choice rule as the class list.
                for (int i = 0; i < concessions.size(); i++) {
                    concessions.get(i).setChecked(i == position);
                }
                concessionAdapter.notifyDataSetChanged();
            }
        });
        fareOptions.setVisibility(View.VISIBLE);
    }

    private void showFares() {
        // Nothing to show until a fetch has succeeded.
        if (fareSystem == null) {
            return;
        }
        int boarding = boardingSpinner.getSelectedItemPosition();
        // The last route station has no later stations to price. With 10 stations, picking index 9
        // shows a message instead.
        if (boarding == fareSystem.getTrainRouteList().size() - 1) {
            CustomCrouton.make(getActivity(), getString(R.string.last_station_no_fare), R.color.angry_red);
            return;
        }
        fareSystem.setSelected_position(boarding);
        // Stores the index of the checked class; if several were checked, the last one wins.
        for (int i = 0; i < fareSystem.getCoachMatrixList().size(); i++) {
            if (fareSystem.getCoachMatrixList().get(i).getChecked()) {
                fareSystem.setClass_position(i);
            }
        }
        // Starts at 0, so with no concession checked the type sent is 0. Otherwise it becomes the
        // discount type of the last checked concession.
        fareSystem.setConcession_type(0);
        for (DiscountCharges concession : fareSystem.getDiscountChargesList()) {
            if (concession.getChecked()) {
                fareSystem.setConcession_type(concession.getDiscountType());
            }
        }
        Intent fares = new Intent(getActivity(), FareAtStationListActivity.class);
        // The three stored choices travel inside the entity itself, not as separate extras.
        fares.putExtra("fareSystemEntity", fareSystem);
        fares.putExtra("trainName", trainName);
        startActivity(fares);
    }
}
