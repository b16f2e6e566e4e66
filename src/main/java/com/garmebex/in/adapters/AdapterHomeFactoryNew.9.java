package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import com.garmebex.in.activities.LocalTrainsInputActivity;
import com.garmebex.in.activities.MetroTrainBetweenStationActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.ExtendedJSONParser;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.MetroRouteData;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.localtrains.MetroTrainHomeEntity;
import com.garmebex.in.localtrains.MetroTrains;
import com.garmebex.in.localtrains.SingleMetroTrain;
import com.garmebex.in.mobile.R;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Home-screen card adapter. It also serves as the listener for database, network and Retrofit
 * callbacks, so it is passed as the listener when a request is built.
 */
@SuppressLint("NewApi")
public class AdapterHomeFactoryNew extends RecyclerView.Adapter<AdapterHomeFactoryNew.ViewHolder> implements DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<Object>, RetrofitTaskListener<Object> {

    MetroTrainHomeEntity metroTrainHomeEntity;
    int metroTrain_Fav_card_position;
    String metro_city;
    int metro_city_position;
    String metro_city_txt;
    String metro_from_stn;
    String metro_fron_stn_name;
    int metro_tag_position;
    String metro_tag_txt;
    String metro_to_stn;
    String metro_to_stn_name;
    String metro_train_num;
    RotateAnimation rotate;
    List<SingleMetroTrain> singleMetroTrainList;
    String train_num;
    MetroTrains metroTrains_for_refresh = null;
    boolean is_metro_dismiss=false;
    Context _context;
    DBAdapter dbAdapter;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Wires the metro card as a cascade: city spinner, then route-tag spinner, then the from/to
     * stations for the chosen tag, then a list of up to three trains. It also sets the refresh,
     * search, dismiss and view-all buttons. Each selection is saved to SharedPreferences so the
     * card reopens on the same city and tag.
     */
    private void setTextOnMetroTrainCard(final IHomeMetroTrainDetailCardHolder iHomeCardDataHolder) {

        //----------------------metro city------------------
        final List<String> metro_city_list = metroTrainHomeEntity.getCityList();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(_context, android.R.layout.simple_spinner_item, metro_city_list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        iHomeCardDataHolder.metro_city_spinner.setAdapter(dataAdapter);
        // The spinner reports its initial selection once laid out, so the listener below runs on
        // first display too, not only on user picks. The stored position must be within the city
        // list.
        iHomeCardDataHolder.metro_city_spinner.setSelection(metro_city_position);
        iHomeCardDataHolder.metro_city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences settings = _context.getSharedPreferences("metro_train", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("metro_city_position", position);
                editor.apply();
                // Reads back the value just written. apply() updates the in-memory copy at once,
                // so this returns the new position and the -1 default is never seen here.
                metro_city_position = settings.getInt("metro_city_position", -1);
                metro_city_txt=parent.getItemAtPosition(metro_city_position).toString();

                //-----------------metro tag-------------------------------
                List<MetroRouteData> metroRouteTagTableData = dbAdapter.getMetroTagListForCity(metro_city_list.get(metro_city_position));
                // These two lists are filled in the same order, so index i of the tag spinner maps
                // to entry i here. The tag listener relies on this when it indexes by the selected
                // position.
                final List<MetroRouteData> tagEntityForSingleCityList = new ArrayList<>();
                final List<String> tagNameList = new ArrayList<>();
                for (int i = 0; i < metroRouteTagTableData.size(); i++) {
                    MetroRouteData metroTagEntity = new MetroRouteData();
                    metroTagEntity.setRoute_Tag(metroRouteTagTableData.get(i).getRoute_Tag());
                    metroTagEntity.setFrom_Station_Code(metroRouteTagTableData.get(i).getFrom_Station_Code());
                    metroTagEntity.setFrom_Station_Name(metroRouteTagTableData.get(i).getFrom_Station_Name());
                    metroTagEntity.setTo_Station_Code(metroRouteTagTableData.get(i).getTo_Station_Code());
                    metroTagEntity.setTo_Station_Name(metroRouteTagTableData.get(i).getTo_Station_Name());
                    metroTagEntity.setCity(metroRouteTagTableData.get(i).getCity());
                    tagEntityForSingleCityList.add(metroTagEntity);
                    tagNameList.add(metroRouteTagTableData.get(i).getRoute_Tag());
                }
                SharedPreferences tag_settings = _context.getSharedPreferences("metro_train_tag", Activity.MODE_PRIVATE);
                SharedPreferences.Editor tag_editor = tag_settings.edit();
                // keep the saved tag position only while the same city stays selected
                if (tag_settings.getString("pre_metro_city", null) != null && metro_city_txt.equals(tag_settings.getString("pre_metro_city", null))) {
                    // Same city as last time: keep the tag position held in the field. Otherwise
                    // start the new city at its first tag, so an index from another city's longer
                    // list is never used.
                    tag_editor.putInt("metro_tag_position", metro_tag_position);
                } else {
                    tag_editor.putInt("metro_tag_position", 0);
                }
                // Remembered so the next city selection can tell whether the city changed.
                tag_editor.putString("pre_metro_city", metro_city_txt);
                tag_editor.apply();
                metro_tag_position = tag_settings.getInt("metro_tag_position", -1);

                ArrayAdapter<String> metrotagAdapter = new ArrayAdapter<String>(_context, android.R.layout.simple_spinner_item, tagNameList);
                metrotagAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                iHomeCardDataHolder.metro_tag_spinner.setAdapter(metrotagAdapter);
                // With no tags for the city, nothing is selected and the tag listener does not
                // fire.
                iHomeCardDataHolder.metro_tag_spinner.setSelection(metro_tag_position);
                iHomeCardDataHolder.metro_tag_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        SharedPreferences settings = _context.getSharedPreferences("metro_train_tag", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putInt("metro_tag_position", position);
                        editor.apply();
                        metro_tag_position = settings.getInt("metro_tag_position", -1);
                        metro_tag_txt = parent.getItemAtPosition(metro_tag_position).toString();
                        //-------------------set from and to station-----------------------------------
                        metro_from_stn = tagEntityForSingleCityList.get(metro_tag_position).getFrom_Station_Code();
                        metro_fron_stn_name = tagEntityForSingleCityList.get(metro_tag_position).getFrom_Station_Name();
                        metro_to_stn = tagEntityForSingleCityList.get(metro_tag_position).getTo_Station_Code();
                        metro_to_stn_name = tagEntityForSingleCityList.get(metro_tag_position).getTo_Station_Name();
                        metro_city = tagEntityForSingleCityList.get(metro_tag_position).getCity();
                        SharedPreferences settings_from_to = _context.getSharedPreferences("metro_from_to", Activity.MODE_PRIVATE);
                        // The last route actually fetched from the server. It is written only
                        // after a fetch parses, so these stay null until the first successful
                        // load.
                        String pre_from = settings_from_to.getString("metro_from", null);
                        String pre_to = settings_from_to.getString("metro_to", null);
                        String from = tagEntityForSingleCityList.get(metro_tag_position).getFrom_Station_Name();
                        String to = tagEntityForSingleCityList.get(metro_tag_position).getTo_Station_Name();
                        iHomeCardDataHolder.metro_train_from_to.setText(from + " - " + to);

                        //-----------------check for same station-------------------------------------
                        if (pre_from != null && pre_to != null && metro_tag_txt != null && metro_city_txt != null && metro_city_txt.equals(metro_city) && pre_from.equalsIgnoreCase(metro_from_stn) && pre_to.equalsIgnoreCase(metro_to_stn) && singleMetroTrainList != null && singleMetroTrainList.size() > 0) {
                            // Only one, two or three trains are drawn. A list of any other size
                            // leaves the card as it was.
                            switch (singleMetroTrainList.size()) {

                                case 1:
                                    loadSingleMetro(singleMetroTrainList, iHomeCardDataHolder);
                                    break;
                                case 2:
                                    loadTwoMetroTrain(singleMetroTrainList, iHomeCardDataHolder);
                                    break;
                                case 3:
                                    loadThreeMetroTrain(singleMetroTrainList, iHomeCardDataHolder);
                                    break;
                            }
                        } else {
                            // Without network, a changed tag just updates the from/to text and
                            // shows no trains.
                            if (CommonUtility.isNetworkAvailable(_context)) {

                                //------------refresh animation-------------------------------------------

                                rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                // One full turn every 600 ms, repeated indefinitely from the
                                // start.
                                rotate.setDuration(600);
                                rotate.setRepeatMode(Animation.RESTART);
                                rotate.setRepeatCount(Animation.INFINITE);
                                // Tints the refresh icon black while it spins.
                                iHomeCardDataHolder.refresh_metro_tain.setColorFilter(_context.getResources().getColor(R.color.black),
                                        android.graphics.PorterDuff.Mode.MULTIPLY);
                                iHomeCardDataHolder.refresh_metro_tain.startAnimation(rotate);
                                //------------------get metro details---------------------------
                                Thread medicalRegistrationThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        String metro_json = null;
                                        ExtendedJSONParser parser = new ExtendedJSONParser();
                                        // Arguments fill the URL pattern in order: from code, to
                                        // code, city, then 3 and 0. The 3 matches the three list
                                        // sizes the loaders handle.
                                        String url = String.format(ServerConfig.URL_METRO_TRAINS_LIST(), metro_from_stn, metro_to_stn, metro_city, 3, 0);
                                        DeBug.showLog("url", url);

                                        metro_json = CommonUtility.getWebServiceData(NetAsyncTask.NewUrl(url, _context, AdapterHomeFactoryNew.this), CommonKeyUtility.HTTP_REQUEST_TYPE.GET, _context, "");
                                        try {
                                            metroTrains_for_refresh = parser.getMetroTrainBetweenStation(metro_json, _context);

                                            // The route is saved only when parsing did not throw.
                                            // After a JSONException the old route stays, so the
                                            // next tag selection fetches again.
                                            SharedPreferences settings = _context.getSharedPreferences("metro_from_to", Activity.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = settings.edit();
                                            editor.putString("metro_from", metro_from_stn);
                                            editor.putString("metro_to", metro_to_stn);
                                            editor.apply();
                                            // A null result, a null list or an empty list all show
                                            // the no-trains state.
                                            if (metroTrains_for_refresh != null && metroTrains_for_refresh.getSingleMetroTrains() != null && metroTrains_for_refresh.getSingleMetroTrains().size() > 0) {
                                                singleMetroTrainList = metroTrains_for_refresh.getSingleMetroTrains();
                                                train_num = singleMetroTrainList.get(0).getTrain_number();
                                                switch (singleMetroTrainList.size()) {

                                                    case 1:
                                                        loadSingleMetro(singleMetroTrainList, iHomeCardDataHolder);
                                                        break;
                                                    case 2:
                                                        loadTwoMetroTrain(singleMetroTrainList, iHomeCardDataHolder);
                                                        break;
                                                    case 3:
                                                        loadThreeMetroTrain(singleMetroTrainList, iHomeCardDataHolder);
                                                        break;
                                                }

                                            } else {
                                                loadNoMetroTrains(iHomeCardDataHolder);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        DeBug.showLog("data", metro_json);

                                    }
                                });
                                medicalRegistrationThread.start();

                            }
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        //------------------------------refresh metro train--------------------------------------------
        iHomeCardDataHolder.refresh_metro_tain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh always fetches and ignores the cached list, unlike a tag selection.
                if (CommonUtility.isNetworkAvailable(_context)) {
                    rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(600);
                    rotate.setRepeatMode(Animation.RESTART);
                    rotate.setRepeatCount(Animation.INFINITE);

                    iHomeCardDataHolder.refresh_metro_tain.startAnimation(rotate);
                    //------------------get metro train details---------------------------
                    Thread metro_train_refresh_Thread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            String metro_json_refresh;
                            ExtendedJSONParser parser = new ExtendedJSONParser();
                            String url = String.format(ServerConfig.URL_METRO_TRAINS_LIST(), metro_from_stn, metro_to_stn, metro_city, 3, 0);
                            DeBug.showLog("url", url);
                            DeBug.showLog("url", url);
                            metro_json_refresh = CommonUtility.getWebServiceData(url, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, _context, "");

                            try {

                                // Same handling as the tag fetch: save the route on a clean parse,
                                // then draw one to three trains or the empty state.
                                metroTrains_for_refresh = parser.getMetroTrainBetweenStation(metro_json_refresh, _context);
                                SharedPreferences settings = _context.getSharedPreferences("metro_from_to", Activity.MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString("metro_from", metro_from_stn);
                                editor.putString("metro_to", metro_to_stn);
                                editor.apply();

                                if (metroTrains_for_refresh != null && metroTrains_for_refresh.getSingleMetroTrains() != null && metroTrains_for_refresh.getSingleMetroTrains().size() > 0) {
                                    singleMetroTrainList = metroTrains_for_refresh.getSingleMetroTrains();
                                    // This is the only place shown that sets metro_train_num,
                                    // which the view-all button sends.
                                    metro_train_num = singleMetroTrainList.get(0).getTrain_number();
                                    switch (singleMetroTrainList.size()) {
                                        case 1:
                                            loadSingleMetro(singleMetroTrainList, iHomeCardDataHolder);
                                            break;
                                        case 2:
                                            loadTwoMetroTrain(singleMetroTrainList, iHomeCardDataHolder);
                                            break;
                                        case 3:
                                            loadThreeMetroTrain(singleMetroTrainList, iHomeCardDataHolder);
                                            break;
                                    }
                                } else {
                                    loadNoMetroTrains(iHomeCardDataHolder);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            DeBug.showLog("data", metro_json_refresh);
                        }
                    });
                    metro_train_refresh_Thread.start();


                } else {
                    // _context must be an Activity here, or the cast throws ClassCastException.
                    CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);

                }
            }
        });

        //------------------search from card----------------------------------------------
        iHomeCardDataHolder.metro_new_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtility.isNetworkAvailable(_context)) {

                    Bundle metroBundle = new Bundle();
                    final Intent launchLTI = new Intent(_context, LocalTrainsInputActivity.class);
                    // Only the city and the metro flag are passed, so the search screen starts
                    // from the city without the current stations.
                    metroBundle.putString("city", metro_city);
                    metroBundle.putBoolean("searched_for_matro", true);
                    _context.startActivity(launchLTI.putExtras(metroBundle));


                } else {
                    CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
                }

            }
        });

        //-------------------dismiss metro train card-----------------------------------
        iHomeCardDataHolder.Dismiss_Metro_Train.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss view's tag must hold an Integer card position. A null tag throws on
                // unboxing, and any other type fails the cast.
                metroTrain_Fav_card_position=((Integer) v.getTag()).intValue();
                if (CommonUtility.isNetworkAvailable(_context))
                {
                    // The confirmation is offered only online, since confirming deletes the route
                    // on the server.
                    AlertDialog alertDialog = new AlertDialog.Builder(_context)
                            .setTitle(_context.getResources().getString(R.string.plz_confirm))
                            .setMessage(Html.fromHtml(_context.getResources().getString(R.string.dissmiss_thiscard)))
                            .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setNegativeButton("Confirm", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                // Set before the delete request starts, so the flag is already
                                // true when that request begins.
                                is_metro_dismiss=true;
                                    //Deleting Metro Route Data from Server
                                    Delete_Metro_Route_Data_from_server();

                                }

                            }).create();

                    alertDialog.show();
                }

                else {
                    CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
                }

            }
        });

        iHomeCardDataHolder.get_All_Metro_Trains.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CommonUtility.isNetworkAvailable(_context)) {


                    final Intent intent = new Intent(_context, MetroTrainBetweenStationActivity.class);
                    Bundle values = new Bundle();
                    // Sends metro_train_num, which is null until the refresh button has loaded at
                    // least one train.
                    values.putString("train_num", metro_train_num);
                    // The stations and city are those of the last tag selected, or null if no tag
                    // has been chosen yet.
                    values.putString("FromstnCode", metro_from_stn);
                    values.putString("FromstnName", metro_fron_stn_name);
                    values.putString("TostnCode", metro_to_stn);
                    values.putString("TostnName", metro_to_stn_name);
                    values.putString("city", metro_city);
                    intent.putExtras(values);
                    _context.startActivity(intent);

                } else {
                    CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
                }
            }
        });
    }
}
