/*
 * Shows a card with up to three upcoming metro trains for one saved route, a refresh icon and a
 * link to the full train list. init must run first: it binds the views and keeps the route, and
 * setData then reads both. setData fills the header and picks a layout from the train count. It
 * also wires the refresh icon, which fetches and parses a new list on a worker thread. The load
 * methods post every view change to the UI thread through the Activity held in _context, and the
 * click handlers read the shared route, context and first train number.
 */
package com.garmebex.in.localtrains;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.activities.MetroTimeTableActivity;
import com.garmebex.in.activities.MetroTrainBetweenStationActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.ExtendedJSONParser;
import com.garmebex.in.common.MetroTrainRouteSavePopupClass;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.MetroRouteData;
import com.garmebex.in.mobile.R;

import java.util.List;

public class ThreeMetroTrainCard {

    /**
     * Title views of the three rows, which take each train's name; the arrival_for_* views take
     * each train's getFrom_sta value.
     */
    TextView train_name_first, train_name_second, train_name_third;
    LinearLayout linLyt_train_first, linLyt_train_second, linLyt_train_third, no_train_lyt;
    TextView local_train_from_to, all_train, arrival_for_first_train, arrival_for_second_train, arrival_for_third_train, noTrainFound;
    ImageView refresh_local_tain;
    /**
     * Stored by setData and cast to Activity by the load methods, the error croutons and the click
     * handlers, so it must be an Activity. A plain Context throws ClassCastException.
     */
    Context _context;
    /**
     * A new animation is built on each refresh tap and spins until a load method or the error path
     * calls setAnimation(null).
     */
    RotateAnimation rotate = null;
    MetroRouteData metroRouteData;
    /**
     * Written by the refresh worker thread with the latest parsed response, then handed to the
     * load methods.
     */
    MetroTrains metroTrains_for_refresh = null;
    List<SingleMetroTrain> singleMetroTrainList;
    int windowwidth, windowheight;
    /**
     * Number of the first train in the latest non-empty list, set by setData and by each refresh.
     * The all-trains click reads it only when tapped, so after a refresh it sends the refreshed
     * first train.
     */
    String train_num;
    LinearLayout llFooter;


    /**
     * Must be called before setData. The ids must exist in the row layout, because a missing one
     * leaves its field null and fails later in setData or a load method.
     */
    public void init(View Row, MetroRouteData routeData) {
        metroRouteData = routeData;
        train_name_first = (TextView) Row.findViewById(R.id.train_name_first);
        train_name_second = (TextView) Row.findViewById(R.id.train_name_second);
        train_name_third = (TextView) Row.findViewById(R.id.train_name_third);
        linLyt_train_first = (LinearLayout) Row.findViewById(R.id.linLyt_train_first);
        linLyt_train_second = (LinearLayout) Row.findViewById(R.id.linLyt_train_second);
        linLyt_train_third = (LinearLayout) Row.findViewById(R.id.linLyt_train_third);
        no_train_lyt = (LinearLayout) Row.findViewById(R.id.no_train_lyt);
        local_train_from_to = (TextView) Row.findViewById(R.id.local_train_from_to);
        all_train = (TextView) Row.findViewById(R.id.all_train);
        refresh_local_tain = (ImageView) Row.findViewById(R.id.refresh_local_tain);
        arrival_for_first_train = (TextView)Row.findViewById(R.id.arrival_for_first_train);
        arrival_for_second_train = (TextView)Row.findViewById(R.id.arrival_for_second_train);
        arrival_for_third_train = (TextView)Row.findViewById(R.id.arrival_for_third_train);
        noTrainFound = (TextView)Row.findViewById(R.id.no_train);
        llFooter = (LinearLayout)Row.findViewById(R.id.llFooter);

    }

    /**
     * Expects init to have run: metroRouteData and the views are used right away. Load methods
     * called here post through runOnUiThread, which runs the block at once when setData is already
     * on the UI thread.
     */
    public void setData(Context context, final MetroTrains metroTrains) {
        _context = context;
        local_train_from_to.setText(metroRouteData.getFrom_Station_Name() + " - " + metroRouteData.getTo_Station_Name());

        // The layout is chosen by count. With two trains, rows one and two are filled, row three
        // is hidden, and train_num becomes the first train's number.
        if (metroTrains.getSingleMetroTrains() != null && metroTrains.getSingleMetroTrains().size() > 0) { //checking if there is at least one train
            train_num = metroTrains.getSingleMetroTrains().get(0).getTrain_number();
            // A non-empty response message is shown in the no-train area even when trains exist,
            // so the message and the rows can be visible together.
            if (metroTrains.getResponseMsg() != null && !metroTrains.getResponseMsg().isEmpty()) {
                no_train_lyt.setVisibility(View.VISIBLE);
                noTrainFound.setText(metroTrains.getResponseMsg());
            }
            // The outer check keeps size 0 out of this switch. Counts above three fall to default,
            // which fills no row and only wires the all-trains link.
            switch (metroTrains.getSingleMetroTrains().size()) {


                case 1:
                    loadsingle(metroTrains);
                        saveRoute();
                    break;
                case 2:
                    loadTwoTrain(metroTrains);
                        saveRoute();
                    break;
                case 3:
                    loadThreeTrain(metroTrains);
                        saveRoute();
                    break;
                default:
                        saveRoute();
                    break;
            }
        } else if (metroTrains.getResponseMsg() != null && !metroTrains.getResponseMsg().isEmpty()) {
            loadNoTrains(metroTrains);
        }


        refresh_local_tain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One full turn about the icon's centre (0.5 of its own width and height) every
                // 600 ms, repeated without end.
                rotate = new RotateAnimation(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(600);
                rotate.setRepeatMode(Animation.RESTART);
                rotate.setRepeatCount(Animation.INFINITE);
                refresh_local_tain.startAnimation(rotate);


                // Fetching and parsing run off the main thread because Android rejects network
                // calls there. The load methods then post their view changes back with
                // runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {


                        ExtendedJSONParser json = new ExtendedJSONParser();
                        // Fills the server URL pattern with the from code, the to code, the city,
                        // and the literal values 3 and 0, in that order.
                        String url = String.format(ServerConfig.URL_METRO_TRAINS_LIST(), metroRouteData.getFrom_Station_Code(), metroRouteData.getTo_Station_Code(), metroRouteData.getCity(), 3, 0);
                        DeBug.showLog("url", url);

                        url = NetAsyncTask.NewUrl(url, _context, ThreeMetroTrainCard.this);

                        DeBug.showLog("url after", url);
                        String result = CommonUtility.getWebServiceData(url, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, _context, "");
                        DeBug.showLog("url after", url);
                        try {

                            // If parsing yields null, the next line throws NullPointerException.
                            // The catch below then stops the spin and shows the error crouton.
                            metroTrains_for_refresh = json.getMetroTrainBetweenStation(result, _context);
                            singleMetroTrainList = metroTrains_for_refresh.getSingleMetroTrains();
                            if (singleMetroTrainList != null && singleMetroTrainList.size() > 0) {
                                train_num = singleMetroTrainList.get(0).getTrain_number();
                                // Sizes above three match no case, so no load method runs for them
                                // and nothing clears the animation.
                                switch (singleMetroTrainList.size()) {
                                    case 1:
                                        loadsingle(metroTrains_for_refresh);
                                        saveRoute();
                                        break;
                                    case 2:
                                        loadTwoTrain(metroTrains_for_refresh);
                                        saveRoute();
                                        break;
                                    case 3:
                                        loadThreeTrain(metroTrains_for_refresh);
                                        saveRoute();
                                        break;
                                }
                            }else{
                                // loadNoTrains hides the refresh icon as well, so after an empty
                                // refresh this card offers no further refresh.
                                loadNoTrains(metroTrains_for_refresh);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((Activity) _context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refresh_local_tain.setAnimation(null);
                                    CustomCrouton.make((Activity) _context, "Error: Unable to refresh trains", R.color.angry_red);
                                }
                            });
                        }
                        DeBug.showLog("data", result);
                    }
                }).start();
            }
        });
    }

    /**
     * Hides all three rows, the refresh icon and the footer. The shown message is replaced only
     * when the new one is present and non-empty.
     */
    public void loadNoTrains(final MetroTrains metroTrains_for_refresh) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stops the spin started by a refresh tap before hiding the icon.
                refresh_local_tain.setAnimation(null);
                refresh_local_tain.setVisibility(View.GONE);
                linLyt_train_first.setVisibility(View.GONE);
                linLyt_train_second.setVisibility(View.GONE);
                linLyt_train_third.setVisibility(View.GONE);
                no_train_lyt.setVisibility(View.VISIBLE);
                if(metroTrains_for_refresh.getResponseMsg() != null && !metroTrains_for_refresh.getResponseMsg().isEmpty()){
                    noTrainFound.setText(metroTrains_for_refresh.getResponseMsg());
                }
               // The footer holding the all-trains link is hidden, so an empty route shows only
               // its message.
               llFooter.setVisibility(View.GONE);


            }
        });
    }

    /**
     * Fills only the first row and hides the other two. The list must hold at least one train, or
     * get(0) throws.
     */
    public void loadsingle(final MetroTrains metroTrains_for_refresh) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh_local_tain.setAnimation(null);
                linLyt_train_first.setVisibility(View.VISIBLE);
                linLyt_train_second.setVisibility(View.GONE);
                linLyt_train_third.setVisibility(View.GONE);

                train_name_first.setText(metroTrains_for_refresh.getSingleMetroTrains().get(0).getTrain_name());
                arrival_for_first_train.setText(metroTrains_for_refresh.getSingleMetroTrains().get(0).getFrom_sta());

                // Each load replaces the previous listener. The new one captures the MetroTrains
                // passed in, so a tap always opens the train from the latest displayed list.
                linLyt_train_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        metroTrainOnclick(metroTrains_for_refresh.getSingleMetroTrains().get(0).getTrain_number());
                    }
                });
            }
        });
    }

    /**
     * Same as loadsingle with two visible rows. The list must have at least two entries, or get(1)
     * throws.
     */
    public void loadTwoTrain(final MetroTrains metroTrains_for_refresh) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh_local_tain.setAnimation(null);
                linLyt_train_first.setVisibility(View.VISIBLE);
                linLyt_train_second.setVisibility(View.VISIBLE);
                linLyt_train_third.setVisibility(View.GONE);

                train_name_first.setText(metroTrains_for_refresh.getSingleMetroTrains().get(0).getTrain_name());
                arrival_for_first_train.setText(metroTrains_for_refresh.getSingleMetroTrains().get(0).getFrom_sta());
                train_name_second.setText(metroTrains_for_refresh.getSingleMetroTrains().get(1).getTrain_name());
                arrival_for_second_train.setText(metroTrains_for_refresh.getSingleMetroTrains().get(1).getFrom_sta());

                linLyt_train_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        metroTrainOnclick(metroTrains_for_refresh.getSingleMetroTrains().get(0).getTrain_number());
                    }
                });
                linLyt_train_second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        metroTrainOnclick(metroTrains_for_refresh.getSingleMetroTrains().get(1).getTrain_number());
                    }
                });
            }
        });
    }

    /**
     * Fills all three rows. The list needs at least three entries; only the first three are read.
     */
    public void loadThreeTrain(final MetroTrains metroTrains_for_refresh) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh_local_tain.setAnimation(null);
                linLyt_train_first.setVisibility(View.VISIBLE);
                linLyt_train_second.setVisibility(View.VISIBLE);
                linLyt_train_third.setVisibility(View.VISIBLE);

                train_name_first.setText(metroTrains_for_refresh.getSingleMetroTrains().get(0).getTrain_name());
                arrival_for_first_train.setText(metroTrains_for_refresh.getSingleMetroTrains().get(0).getFrom_sta());
                train_name_second.setText(metroTrains_for_refresh.getSingleMetroTrains().get(1).getTrain_name());
                arrival_for_second_train.setText(metroTrains_for_refresh.getSingleMetroTrains().get(1).getFrom_sta());
                train_name_third.setText(metroTrains_for_refresh.getSingleMetroTrains().get(2).getTrain_name());
                arrival_for_third_train.setText(metroTrains_for_refresh.getSingleMetroTrains().get(2).getFrom_sta());


                linLyt_train_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        metroTrainOnclick(metroTrains_for_refresh.getSingleMetroTrains().get(0).getTrain_number());
                    }
                });
                linLyt_train_second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        metroTrainOnclick(metroTrains_for_refresh.getSingleMetroTrains().get(1).getTrain_number());
                    }
                });
                linLyt_train_third.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        metroTrainOnclick(metroTrains_for_refresh.getSingleMetroTrains().get(2).getTrain_number());
                    }
                });
            }
        });
    }

    /**
     * The parameter shadows the train_num field, so a row tap sends that row's own train, not the
     * card's first train.
     */
    public void metroTrainOnclick(String train_num) {
        if (CommonUtility.isNetworkAvailable(_context)) {
            Intent intent = new Intent(_context, MetroTimeTableActivity.class);
            Bundle bundle = new Bundle();
            // These bundle keys are how the timetable screen receives the chosen train and the
            // route ends.
            bundle.putString("trainNo", train_num);
            bundle.putString("from", metroRouteData.getFrom_Station_Code());
            bundle.putString("from_name", metroRouteData.getFrom_Station_Name());
            bundle.putString("to", metroRouteData.getTo_Station_Code());
            bundle.putString("to_name", metroRouteData.getTo_Station_Name());
            intent.putExtras(bundle);
            _context.startActivity(intent);
        } else {
            // With no network, nothing is launched and only an error crouton is shown.
            CustomCrouton.make((Activity) _context, "Error: Please check your network", R.color.angry_red);
        }
    }

    /**
     * Opens a dialog fragment prefilled with the route's station codes, names and city. The
     * context must be an AppCompatActivity to supply its support fragment manager.
     */
    public void saveRouteMethod(Context context, MetroRouteData searchMetroRoute) {

        // A null route returns without showing anything.
        if (searchMetroRoute != null) {
            MetroTrainRouteSavePopupClass metroTrainRouteSavePopupClass = new MetroTrainRouteSavePopupClass();
            FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
            Bundle bundle = new Bundle();
            bundle.putString("from_station_code", searchMetroRoute.getFrom_Station_Code());
            bundle.putString("from_station_name", searchMetroRoute.getFrom_Station_Name());
            bundle.putString("to_station_code", searchMetroRoute.getTo_Station_Code());
            bundle.putString("to_station_name", searchMetroRoute.getTo_Station_Name());
            bundle.putString("city", searchMetroRoute.getCity());

            metroTrainRouteSavePopupClass.setArguments(bundle);
            // Show the add route popup.
            metroTrainRouteSavePopupClass.show(fm, "Dialog Fragment");


        }
    }

    /**
     * Wires the all-trains link and saves nothing itself. It is called again on each layout with
     * one to three trains, and on every non-empty first load, each time replacing the listener
     * with an identical one.
     */
    public void saveRoute() {
        all_train.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtility.isNetworkAvailable(_context)) {
                    Intent i = new Intent(_context, MetroTrainBetweenStationActivity.class);
                    Bundle b = new Bundle();
                    // train_num is read when the link is tapped, not when the listener is set, so
                    // it reflects the latest load.
                    b.putString("train_num",train_num);
                    b.putString("FromstnCode", metroRouteData.getFrom_Station_Code());
                    b.putString("FromstnName", metroRouteData.getFrom_Station_Name());
                    b.putString("TostnCode", metroRouteData.getTo_Station_Code());
                    b.putString("TostnName",metroRouteData.getTo_Station_Name());
                    b.putString("city",metroRouteData.getCity());
                    // The route's selected position is passed as an int under this key for the
                    // list screen.
                    b.putInt("getMetroType",metroRouteData.getSelected_pos());
                    i.putExtras(b);
                    _context.startActivity(i);
                }else{
                    CustomCrouton.make((Activity)_context,"No Internet Connection",R.color.angry_red);
                }
            }
        });

    }
}
