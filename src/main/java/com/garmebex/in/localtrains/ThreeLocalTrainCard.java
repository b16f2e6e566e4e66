/*
 * Drives a card view that shows up to three upcoming local trains for one route. init binds the
 * views and keeps the route. setData fills the card from trains already fetched and wires a
 * refresh button, which reloads three trains on a background thread and redraws through the same
 * loaders. loadsingle, loadTwoTrain and loadThreeTrain show one, two or three rows and make each
 * row open that train's timetable, while loadNoTrains hides the rows and shows a message. The
 * route, context and first train number are fields shared by these paths, so init must run before
 * setData, and setData before any click.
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

import com.garmebex.in.activities.LocalTrainBetweenStationActivity;
import com.garmebex.in.activities.LocalTrainsTimeTableActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.JSONParser;
import com.garmebex.in.common.LocalTrainSavePopupClass;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.LocalRouteData;
import com.garmebex.in.mobile.R;

import java.util.List;

public class ThreeLocalTrainCard {

    int windowwidth, windowheight;
    Context _context;
    TextView train_name_first, train_name_second, train_name_third, arrival_for_first_train, arrival_for_second_train, arrival_for_third_train,
    local_train_from_to,save_route,noTrainFound;
    LinearLayout linLyt_train_first, linLyt_train_second, linLyt_train_third, no_train_lyt,llFooter,all_train;
    LocalRouteData localRouteData;
    ImageView refresh_local_tain;
    /**
     * Latest list parsed by a refresh; it is written on the refresh thread.
     */
    List<SingleLocalTrain> singleLocalTrainList;
    /**
     * Spinning animation on the refresh icon, created anew on each refresh click.
     */
    RotateAnimation rotate = null;
    /**
     * Number of the first train in the most recent list. It is set by setData and by each refresh
     * that returns trains, and read when the whole card is tapped in saveRoute.
     */
    String train_num;

    /**
     * Must be called before setData: it looks up every view the other methods touch. It also keeps
     * the route whose station codes, names and city feed the refresh URL and the extras of both
     * launched screens.
     */
    public void init(View view, LocalRouteData localRouteData){

        this.localRouteData = localRouteData;
        train_name_first = (TextView)view.findViewById(R.id.train_name_first);
        train_name_second = (TextView)view.findViewById(R.id.train_name_second);
        train_name_third = (TextView)view.findViewById(R.id.train_name_third);
        linLyt_train_first = (LinearLayout)view.findViewById(R.id.linLyt_train_first);
        linLyt_train_second = (LinearLayout)view.findViewById(R.id.linLyt_train_second);
        linLyt_train_third = (LinearLayout)view.findViewById(R.id.linLyt_train_third);
        no_train_lyt = (LinearLayout)view.findViewById(R.id.no_train_lyt);
        local_train_from_to = (TextView)view.findViewById(R.id.local_train_from_to);
        all_train = (LinearLayout) view.findViewById(R.id.all_train);

        refresh_local_tain =(ImageView)view.findViewById(R.id.refresh_local_tain);
        arrival_for_first_train =(TextView)view.findViewById(R.id.arrival_for_first_train);
        arrival_for_second_train =(TextView)view.findViewById(R.id.arrival_for_second_train);
        arrival_for_third_train =(TextView)view.findViewById(R.id.arrival_for_third_train);
        noTrainFound=(TextView)view.findViewById(R.id.no_train);
        llFooter=(LinearLayout)view.findViewById(R.id.llFooter);
    }

    /**
     * Wraps only the refreshed list, with no station names or message; the row loaders read just
     * the list, so that is enough for redrawing rows.
     */
    LocalTrains localTrains_for_refresh = null;

    /**
     * Keeps the context for all later UI work. It is cast to Activity wherever the UI thread or a
     * crouton is needed, so it must be an Activity.
     */
    public void setData(Context context, final LocalTrains localTrains){
        this._context = context;



        // A null or empty list goes to loadNoTrains; otherwise the route title and first train
        // number are set before a loader is chosen.
        if (localTrains.getSingleLocalTrains()!= null && localTrains.getSingleLocalTrains().size()>0) {

            local_train_from_to.setText(localTrains.getFromStnName() + " - " + localTrains.getToStnName());

            train_num = localTrains.getSingleLocalTrains().get(0).getTrain_number();


            // A non-empty response message is shown in the no-train area while train rows are
            // still drawn, so the message and the rows can be visible together.
            if((localTrains.getResponseMsg()!=null) && !localTrains.getResponseMsg().isEmpty()){

                no_train_lyt.setVisibility(View.VISIBLE);
                noTrainFound.setText(localTrains.getResponseMsg());

            }

                // The list size picks how many rows to show. For example, five entries reach
                // default, which draws no rows but still makes the card clickable through
                // saveRoute.
                switch (localTrains.getSingleLocalTrains().size()) {
                    case 1:
                        loadsingle(localTrains);
                        saveRoute();
                        break;
                    case 2:
                        loadTwoTrain(localTrains);
                        saveRoute();
                        break;
                    case 3:
                        loadThreeTrain(localTrains);
                        saveRoute();
                        break;

                    default:
                        saveRoute();
                        break;
                }


        } else {

            // Both branches call loadNoTrains, which itself handles a null, empty or filled
            // message.
            if((localTrains.getResponseMsg()!=null) && !localTrains.getResponseMsg().isEmpty()){

                loadNoTrains(localTrains);

            }else{

                loadNoTrains(localTrains);
            }
        }

        refresh_local_tain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Spins the icon a full turn about its centre every 600 ms, repeating with no set
                // end; the loaders and the error handler call setAnimation(null) on the icon.
                rotate = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
                        .5f);
                rotate.setDuration(600);
                rotate.setRepeatMode(Animation.RESTART);
                rotate.setRepeatCount(Animation.INFINITE);
                refresh_local_tain.startAnimation(rotate);



                // Network and parsing run off the UI thread; each loader and the error handler
                // post their view changes back through runOnUiThread.
                new Thread(new Runnable() {
                    public void run() {

                        JSONParser jsnParser = new JSONParser();

                        // Requests three trains, the number of rows the card has.
                        int num_of_train =3;


                        // Arguments fill the format string in order: from code, to code, city,
                        // then the train count.
                        String url = String.format(ServerConfig.URL_THREE_LOCAL_TRAINS(), localRouteData.getFrom_Station_Code(), localRouteData.getTo_Station_Code(), localRouteData.getCity(), num_of_train);

                        DeBug.showLog("url", url);
                        url = NetAsyncTask.NewUrl(url, _context, ThreeLocalTrainCard.this);
                        DeBug.showLog("url after", url);
                        String data = CommonUtility.getWebServiceData(url, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, _context, "");
                        DeBug.showLog("url after", url);

                        // Any exception thrown by parsing or by the loader calls lands in the
                        // catch, which clears the icon animation and shows an error crouton on the
                        // UI thread.
                        try {
                            singleLocalTrainList = jsnParser.parseLocalTrain(data, _context);
                            localTrains_for_refresh = new LocalTrains();
                            localTrains_for_refresh.setSingleLocalTrains(singleLocalTrainList);
                            if (singleLocalTrainList != null && singleLocalTrainList.size() > 0) {


                                train_num = singleLocalTrainList.get(0).getTrain_number();


                                // Same size switch as setData, except that here a list longer than
                                // three leaves the rows as they were.
                                switch (singleLocalTrainList.size()) {
                                    case 1:
                                        loadsingle(localTrains_for_refresh);
                                        saveRoute();
                                        break;
                                    case 2:
                                        loadTwoTrain(localTrains_for_refresh);
                                        saveRoute();
                                        break;
                                    case 3:
                                        loadThreeTrain(localTrains_for_refresh);
                                        saveRoute();
                                        break;

                                    default:
                                        break;

                                }
                            } else {

                                //no trains
                                loadNoTrains(localTrains);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ((Activity) _context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refresh_local_tain.setAnimation(null);
                                    CustomCrouton.make((Activity) _context, "Error: " + "Unable to refresh trains", R.color.angry_red);
                                }
                            });
                        }
                        // Logs the raw response after handling, including when parsing failed.
                        DeBug.showLog("data", data);

                    }
                }).start();
            }
        });
    }


    /**
     * Hides all three rows, the refresh icon and the footer, and shows the no-train area. A null
     * message shows the no_train_found string, an empty one leaves whatever text noTrainFound
     * already had, and any other text is shown as is. Exceptions thrown while posting, such as a
     * context that is not an Activity, are ignored.
     */
    public void loadNoTrains(final LocalTrains localTrains){

        try {
            ((Activity) _context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The title is set here because the empty-list path of setData skips the line
                    // that sets it.
                    local_train_from_to.setText(localTrains.getFromStnName() + " - " + localTrains.getToStnName());

                    refresh_local_tain.setAnimation(null);
                    refresh_local_tain.setVisibility(View.GONE);
                    linLyt_train_first.setVisibility(View.GONE);
                    linLyt_train_second.setVisibility(View.GONE);
                    linLyt_train_third.setVisibility(View.GONE);
                    no_train_lyt.setVisibility(View.VISIBLE);
                    if (localTrains.getResponseMsg()!= null) {

                        if (!localTrains.getResponseMsg().isEmpty()) {

                            noTrainFound.setText(localTrains.getResponseMsg());
                        }
                    }else {

                        noTrainFound.setText(_context.getResources().getString(R.string.no_train_found));

                    }
                    llFooter.setVisibility(View.GONE);
                }
            });
        }catch (Exception e){

         }

    }

    /**
     * Shows only the first row, with the camel-cased name and getFrom_sta text of entry 0, and
     * hides rows two and three. Needs at least one entry; tapping the row opens that train's
     * timetable.
     */
    public void loadsingle(final LocalTrains localTrains){

        ((Activity)_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                refresh_local_tain.setAnimation(null);
                linLyt_train_first.setVisibility(View.VISIBLE);
                linLyt_train_second.setVisibility(View.GONE);
                linLyt_train_third.setVisibility(View.GONE);
                train_name_first.setText(CommonUtility.toCamelCase(localTrains.getSingleLocalTrains().get(0).getTrain_name()));
                arrival_for_first_train.setText(localTrains.getSingleLocalTrains().get(0).getFrom_sta());

                linLyt_train_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        localTrainOnclick(localTrains.getSingleLocalTrains().get(0).getTrain_number());
                    }
                });
            }
        });

    }

    /**
     * Two-row version: rows one and two show entries 0 and 1 and row three is hidden, so the list
     * needs at least two entries. Each listener captures this localTrains, so a later refresh
     * replaces it.
     */
    public void loadTwoTrain(final LocalTrains localTrains){

        ((Activity)_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                refresh_local_tain.setAnimation(null);

                linLyt_train_first.setVisibility(View.VISIBLE);
                linLyt_train_second.setVisibility(View.VISIBLE);
                linLyt_train_third.setVisibility(View.GONE);
                train_name_first.setText(CommonUtility.toCamelCase(localTrains.getSingleLocalTrains().get(0).getTrain_name()));
                arrival_for_first_train.setText(localTrains.getSingleLocalTrains().get(0).getFrom_sta());
                train_name_second.setText(CommonUtility.toCamelCase(localTrains.getSingleLocalTrains().get(1).getTrain_name()));
                arrival_for_second_train.setText(localTrains.getSingleLocalTrains().get(1).getFrom_sta());



                linLyt_train_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        localTrainOnclick(localTrains.getSingleLocalTrains().get(0).getTrain_number());
                    }
                });



                linLyt_train_second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        localTrainOnclick(localTrains.getSingleLocalTrains().get(1).getTrain_number());
                    }
                });

            }
        });
    }

    /**
     * All three rows are visible, row n showing entry n-1, so indexes 0 to 2 must exist.
     */
    public void loadThreeTrain(final LocalTrains localTrains){

        ((Activity)_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                refresh_local_tain.setAnimation(null);
                linLyt_train_first.setVisibility(View.VISIBLE);
                linLyt_train_second.setVisibility(View.VISIBLE);
                linLyt_train_third.setVisibility(View.VISIBLE);
                train_name_first.setText(CommonUtility.toCamelCase(localTrains.getSingleLocalTrains().get(0).getTrain_name()));
                arrival_for_first_train.setText(localTrains.getSingleLocalTrains().get(0).getFrom_sta());
                train_name_second.setText(CommonUtility.toCamelCase(localTrains.getSingleLocalTrains().get(1).getTrain_name()));
                arrival_for_second_train.setText(localTrains.getSingleLocalTrains().get(1).getFrom_sta());
                train_name_third.setText(CommonUtility.toCamelCase(localTrains.getSingleLocalTrains().get(2).getTrain_name()));
                arrival_for_third_train.setText(localTrains.getSingleLocalTrains().get(2).getFrom_sta());

                linLyt_train_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        localTrainOnclick(localTrains.getSingleLocalTrains().get(0).getTrain_number());
                    }
                });

                linLyt_train_second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        localTrainOnclick(localTrains.getSingleLocalTrains().get(1).getTrain_number());
                    }
                });

                linLyt_train_third.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        localTrainOnclick(localTrains.getSingleLocalTrains().get(2).getTrain_number());
                    }
                });

            }
        });
    }

    /**
     * Opens the timetable screen for one train when a network is available, passing the train
     * number with the route's station codes and names under the keys trainNo, from, from_name, to
     * and to_name. Without a network, only an error crouton appears.
     */
    public void localTrainOnclick(String train_number){

        if(CommonUtility.isNetworkAvailable(_context)){

            Intent intent_timeTable_for_Single_Train = new Intent(_context, LocalTrainsTimeTableActivity.class);
            Bundle intent_timetabledata = new Bundle();
            intent_timetabledata.putString("trainNo", train_number);
            intent_timetabledata.putString("from",localRouteData.getFrom_Station_Code());
            intent_timetabledata.putString("from_name",localRouteData.getFrom_Station_Name());
            intent_timetabledata.putString("to",localRouteData.getTo_Station_Code());
            intent_timetabledata.putString("to_name",localRouteData.getTo_Station_Name());
            intent_timeTable_for_Single_Train.putExtras(intent_timetabledata);
            _context.startActivity(intent_timeTable_for_Single_Train);

        }else {

            CustomCrouton.make((Activity)_context, "Error: "+"Please check your network",R.color.angry_red);
        }
    }

    /**
     * Shows the save-route dialog with the route's station codes, names and city as arguments; a
     * null route shows nothing. The context is cast to AppCompatActivity for its support fragment
     * manager, so it must be one.
     */
    public void saveRouteMethod(Context context, LocalRouteData localRouteData){
        if (localRouteData != null) {

            LocalTrainSavePopupClass dialogFragment = new LocalTrainSavePopupClass();
            FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
            Bundle savePopUp = new Bundle();
            savePopUp.putString("from_station_code", localRouteData.getFrom_Station_Code());
            savePopUp.putString("from_station_name", localRouteData.getFrom_Station_Name());
            savePopUp.putString("to_station_code", localRouteData.getTo_Station_Code());
            savePopUp.putString("to_station_name", localRouteData.getTo_Station_Name());
            savePopUp.putString("city", localRouteData.getCity());

            dialogFragment.setArguments(savePopUp);
            dialogFragment.show(fm, "Dialog Fragment");
        }
    }

    /**
     * Makes a tap on the whole card open the between-stations screen. train_num is read when the
     * tap happens, so a later refresh changes which train number is passed. Called after each load
     * with trains; setting the listener again replaces the earlier one.
     */
    public void saveRoute(){
        all_train.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(CommonUtility.isNetworkAvailable(_context)){

                    Bundle bundle = new Bundle();
                    bundle.putString("train_num", train_num);
                    bundle.putString("FromstnCode", localRouteData.getFrom_Station_Code());
                    bundle.putString("FromstnName", localRouteData.getFrom_Station_Name());
                    bundle.putString("TostnCode", localRouteData.getTo_Station_Code());
                    bundle.putString("TostnName", localRouteData.getTo_Station_Name());
                    bundle.putString("city", localRouteData.getCity());

                    Intent intent = new Intent(_context, LocalTrainBetweenStationActivity.class);
                    intent.putExtras(bundle);
                    _context.startActivity(intent);
                }else {
                    CustomCrouton.make((Activity)_context,"No Internet Connection",R.color.angry_red);
                }

            }
        });
    }


}
