package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.garmebex.in.activities.LocalTrainsTimeTableActivity;
import com.garmebex.in.activities.MetroTimeTableActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.localtrains.SingleLocalTrain;
import com.garmebex.in.localtrains.SingleMetroTrain;
import com.garmebex.in.mobile.R;
import java.util.List;

@SuppressLint("NewApi")
public class AdapterHomeFactoryNew extends RecyclerView.Adapter<AdapterHomeFactoryNew.ViewHolder> implements
        DBAsyncTaskCompleteListner<Boolean>,
        NetworkAsyncListener<Object>, RetrofitTaskListener<Object> {

    /**
     * The holder keeps only the item view, and the card views are reached through the holder types
     * passed to the loaders.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    String from_stn, to_stn, fron_stn_name, to_stn_name;
    String metro_from_stn, metro_to_stn, metro_fron_stn_name, metro_to_stn_name;

    /**
     * Every loader and click handler casts this to Activity, so it must be an Activity or those
     * calls throw ClassCastException.
     */
    Context _context;

    /**
     * Both delete calls format the same route URL with the app id and positional arguments, so the
     * argument order must match the URL's placeholders. This one passes "false" as the final
     * argument; the metro variant passes "true".
     */
    public void Delete_Local_Route_Data_from_server() {
        String scratchBuffer = String.format(ServerConfig.URL_SAVE_USERS_LOCAL_TRAINROUTE(), SharedPreferenceManager.getSharedPrefrenceAppId(_context), "", "", "false", "false", "", "false", "false",
                "", "true", "false");
        // This object is the listener, and the DELETE_LOCAL_TRAIN_ROUTE_DATA tag is what tells
        // this response apart from the metro delete, which uses the same URL.
        new NetAsyncTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction
                .DELETE_LOCAL_TRAIN_ROUTE_DATA, scratchBuffer, _context).execute();
    }

    /**
     * This is the same request as the local delete except that the final format argument is "true"
     * and the caller tag is DELETE_METRO_TRAIN_ROUTE_DATA.
     */
    public void Delete_Metro_Route_Data_from_server() {
        String scratchBuffer = String.format(ServerConfig.URL_SAVE_USERS_LOCAL_TRAINROUTE(), SharedPreferenceManager.getSharedPrefrenceAppId(_context), "", "", "false", "false", "", "false", "false",
                "", "true", "true");
        new NetAsyncTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction
                .DELETE_METRO_TRAIN_ROUTE_DATA, scratchBuffer, _context).execute();
    }

    /**
     * View changes are posted to the UI thread so this can be called from a background callback.
     * Every loader sets the visibility of all three rows and the empty layout, so the card never
     * keeps state from an earlier call.
     */
    public void loadNoTrains(final IHomeLocalTrainDetailCardHolder iHomeCardDataHolder) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {
                // This clears any animation attached to the refresh view before the result is
                // shown.
                iHomeCardDataHolder.refresh_local_tain.setAnimation(null);
                iHomeCardDataHolder.linLyt_train_first.setVisibility(View.GONE);
                iHomeCardDataHolder.linLyt_train_second.setVisibility(View.GONE);
                iHomeCardDataHolder.linLyt_train_third.setVisibility(View.GONE);
                iHomeCardDataHolder.no_train_lyt.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The list must hold at least one train. A shorter list throws IndexOutOfBoundsException
     * inside the posted runnable on the UI thread, not in the caller.
     */
    public void loadsingle(final List<SingleLocalTrain> singleLocalTrains, final IHomeLocalTrainDetailCardHolder iHomeCardDataHolder) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {
                iHomeCardDataHolder.refresh_local_tain.setAnimation(null);
                iHomeCardDataHolder.linLyt_train_first.setVisibility(View.VISIBLE);
                // The hidden rows keep the text and click listeners from any earlier load, but
                // they are GONE so they cannot be tapped.
                iHomeCardDataHolder.linLyt_train_second.setVisibility(View.GONE);
                iHomeCardDataHolder.linLyt_train_third.setVisibility(View.GONE);
                iHomeCardDataHolder.no_train_lyt.setVisibility(View.GONE);

                //first train card
                iHomeCardDataHolder.train_name_first.setText(singleLocalTrains.get(0).getTrain_name());
                iHomeCardDataHolder.arrival_for_first_train.setText(singleLocalTrains.get(0).getFrom_sta());

                //set the listeners
                iHomeCardDataHolder.linLyt_train_first.setOnClickListener(new View.OnClickListener() {
                    // The list is captured by reference and read when the row is tapped. If it
                    // changes after loading, the tap opens whatever train is at index 0 by then.
                    @Override
                    public void onClick(View v) {

                        localTrainOnclick(singleLocalTrains.get(0).getTrain_number());

                    }
                });

            }
        });
    }


    /**
     * The list must hold at least two trains. Extra entries are ignored.
     */
    public void loadTwoTrain(final List<SingleLocalTrain> singleLocalTrains, final IHomeLocalTrainDetailCardHolder iHomeCardDataHolder) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {
                iHomeCardDataHolder.refresh_local_tain.setAnimation(null);
                iHomeCardDataHolder.linLyt_train_first.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.linLyt_train_second.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.linLyt_train_third.setVisibility(View.GONE);
                iHomeCardDataHolder.no_train_lyt.setVisibility(View.GONE);

                //first train card
                iHomeCardDataHolder.train_name_first.setText(singleLocalTrains.get(0).getTrain_name());
                iHomeCardDataHolder.arrival_for_first_train.setText(singleLocalTrains.get(0).getFrom_sta());


                //second train card
                iHomeCardDataHolder.train_name_second.setText(singleLocalTrains.get(1).getTrain_name());
                iHomeCardDataHolder.arrival_for_second_train.setText(singleLocalTrains.get(1).getFrom_sta());


                //set the listeners
                iHomeCardDataHolder.linLyt_train_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        localTrainOnclick(singleLocalTrains.get(0).getTrain_number());

                    }
                });

                iHomeCardDataHolder.linLyt_train_second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        localTrainOnclick(singleLocalTrains.get(1).getTrain_number());

                    }
                });


            }
        });
    }


    /**
     * The list must hold at least three trains. Entries past index 2 are never shown.
     */
    public void loadThreeTrain(final List<SingleLocalTrain> singleLocalTrains, final IHomeLocalTrainDetailCardHolder iHomeCardDataHolder) {

        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {
                iHomeCardDataHolder.refresh_local_tain.setAnimation(null);
                iHomeCardDataHolder.linLyt_train_first.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.linLyt_train_second.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.linLyt_train_third.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.no_train_lyt.setVisibility(View.GONE);

                //first train card
                iHomeCardDataHolder.train_name_first.setText(singleLocalTrains.get(0).getTrain_name());
                iHomeCardDataHolder.arrival_for_first_train.setText(singleLocalTrains.get(0).getFrom_sta());


                //second train card
                iHomeCardDataHolder.train_name_second.setText(singleLocalTrains.get(1).getTrain_name());
                iHomeCardDataHolder.arrival_for_second_train.setText(singleLocalTrains.get(1).getFrom_sta());

                //third train card
                iHomeCardDataHolder.train_name_third.setText(singleLocalTrains.get(2).getTrain_name());
                iHomeCardDataHolder.arrival_for_third_train.setText(singleLocalTrains.get(2).getFrom_sta());


                //set the listeners
                iHomeCardDataHolder.linLyt_train_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        localTrainOnclick(singleLocalTrains.get(0).getTrain_number());

                    }
                });

                iHomeCardDataHolder.linLyt_train_second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        localTrainOnclick(singleLocalTrains.get(1).getTrain_number());

                    }
                });

                iHomeCardDataHolder.linLyt_train_third.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        localTrainOnclick(singleLocalTrains.get(2).getTrain_number());

                    }
                });


            }
        });

    }

    //========Metro Card-===================================

    public void loadNoMetroTrains(final IHomeMetroTrainDetailCardHolder iHomeCardDataHolder) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {
                iHomeCardDataHolder.refresh_metro_tain.setAnimation(null);
                // Only the empty metro state hides the refresh icon, in addition to tinting it.
                iHomeCardDataHolder.refresh_metro_tain.setVisibility(View.GONE);
                // A black MULTIPLY filter darkens the icon's existing colours rather than
                // replacing them.
                iHomeCardDataHolder.refresh_metro_tain.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                iHomeCardDataHolder.metro_linLyt_train_first.setVisibility(View.GONE);
                iHomeCardDataHolder.metro_linLyt_train_second.setVisibility(View.GONE);
                iHomeCardDataHolder.metro_linLyt_train_third.setVisibility(View.GONE);
                iHomeCardDataHolder.metro_no_train_lyt.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The metro loaders mirror the local ones but drive the metro_* views and route taps to
     * metroTrainOnclick. This one needs at least one train.
     */
    public void loadSingleMetro(final List<SingleMetroTrain> singleLocalTrains, final IHomeMetroTrainDetailCardHolder iHomeCardDataHolder) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {
                iHomeCardDataHolder.refresh_metro_tain.setAnimation(null);
                iHomeCardDataHolder.refresh_metro_tain.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                iHomeCardDataHolder.metro_linLyt_train_first.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.metro_linLyt_train_second.setVisibility(View.GONE);
                iHomeCardDataHolder.metro_linLyt_train_third.setVisibility(View.GONE);
                iHomeCardDataHolder.metro_no_train_lyt.setVisibility(View.GONE);

                //first train card
                iHomeCardDataHolder.metro_train_name_first.setText(singleLocalTrains.get(0).getTrain_name());
                iHomeCardDataHolder.metro_arrival_for_first_train.setText(singleLocalTrains.get(0).getFrom_sta());

                //set the listeners
                iHomeCardDataHolder.metro_linLyt_train_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        metroTrainOnclick(singleLocalTrains.get(0).getTrain_number());

                    }
                });
            }
        });
    }

    /**
     * The list must hold at least two metro trains.
     */
    public void loadTwoMetroTrain(final List<SingleMetroTrain> singleLocalTrains, final IHomeMetroTrainDetailCardHolder iHomeCardDataHolder) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {
                iHomeCardDataHolder.refresh_metro_tain.setAnimation(null);
                iHomeCardDataHolder.refresh_metro_tain.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                iHomeCardDataHolder.metro_linLyt_train_first.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.metro_linLyt_train_second.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.metro_linLyt_train_third.setVisibility(View.GONE);
                iHomeCardDataHolder.metro_no_train_lyt.setVisibility(View.GONE);

                //first train card
                iHomeCardDataHolder.metro_train_name_first.setText(singleLocalTrains.get(0).getTrain_name());
                iHomeCardDataHolder.metro_arrival_for_first_train.setText(singleLocalTrains.get(0).getFrom_sta());

                //second train card
                iHomeCardDataHolder.metro_train_name_second.setText(singleLocalTrains.get(1).getTrain_name());
                iHomeCardDataHolder.metro_arrival_for_second_train.setText(singleLocalTrains.get(1).getFrom_sta());


                //set the listeners
                iHomeCardDataHolder.metro_linLyt_train_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        metroTrainOnclick(singleLocalTrains.get(0).getTrain_number());

                    }
                });

                iHomeCardDataHolder.metro_linLyt_train_second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        metroTrainOnclick(singleLocalTrains.get(1).getTrain_number());

                    }
                });

            }
        });
    }

    /**
     * The list must hold at least three metro trains.
     */
    public void loadThreeMetroTrain(final List<SingleMetroTrain> singleMetroTrains, final IHomeMetroTrainDetailCardHolder
            iHomeCardDataHolder) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {
                iHomeCardDataHolder.refresh_metro_tain.setAnimation(null);
                iHomeCardDataHolder.refresh_metro_tain.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                iHomeCardDataHolder.metro_linLyt_train_first.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.metro_linLyt_train_second.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.metro_linLyt_train_third.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.metro_no_train_lyt.setVisibility(View.GONE);

                //first train card
                iHomeCardDataHolder.metro_train_name_first.setText(singleMetroTrains.get(0).getTrain_name());
                iHomeCardDataHolder.metro_arrival_for_first_train.setText(singleMetroTrains.get(0).getFrom_sta());


                //second train card
                iHomeCardDataHolder.metro_train_name_second.setText(singleMetroTrains.get(1).getTrain_name());
                iHomeCardDataHolder.metro_arrival_for_second_train.setText(singleMetroTrains.get(1).getFrom_sta());

                //third train card
                iHomeCardDataHolder.metro_train_name_third.setText(singleMetroTrains.get(2).getTrain_name());
                iHomeCardDataHolder.metro_arrival_for_third_train.setText(singleMetroTrains.get(2).getFrom_sta());

                //set the listeners
                iHomeCardDataHolder.metro_linLyt_train_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        metroTrainOnclick(singleMetroTrains.get(0).getTrain_number());

                    }
                });

                iHomeCardDataHolder.metro_linLyt_train_second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        metroTrainOnclick(singleMetroTrains.get(1).getTrain_number());

                    }
                });

                iHomeCardDataHolder.metro_linLyt_train_third.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        metroTrainOnclick(singleMetroTrains.get(2).getTrain_number());

                    }
                });

            }
        });
    }

    /**
     * The route fields are read when the row is tapped, not when the card was loaded, so they must
     * be set before any tap. Unset fields go into the extras as null.
     */
    public void localTrainOnclick(String train_number) {
        // When offline, no activity is started and only the red alert is shown.
        if (CommonUtility.isNetworkAvailable(_context)) {
            Intent i = new Intent(_context, LocalTrainsTimeTableActivity.class);
            Bundle b = new Bundle();
            // These extra keys are the contract with the activity being started. Renaming a key
            // here means the receiving activity must read the new key.
            b.putString("trainNo", train_number);
            b.putString("from", from_stn);
            b.putString("from_name", fron_stn_name);
            b.putString("to", to_stn);
            b.putString("to_name", to_stn_name);
            i.putExtras(b);
            (_context).startActivity(i);

        } else {

            CustomCrouton.make((Activity) _context, (_context).getResources().getString(R.string.network_alert),
                    R.color.angry_red);
        }
    }

    /**
     * This uses the metro_* route fields, which are kept separate from the local ones so the two
     * cards can show different routes.
     */
    public void metroTrainOnclick(String train_number) {
        // When offline, this behaves like the local handler: only the red alert is shown and
        // nothing is started.
        if (CommonUtility.isNetworkAvailable(_context)) {
            Intent i = new Intent(_context, MetroTimeTableActivity.class);
            Bundle b = new Bundle();
            // The keys are the same as in the local handler; only the target activity and the
            // source fields differ.
            b.putString("trainNo", train_number);
            b.putString("from", metro_from_stn);
            b.putString("from_name", metro_fron_stn_name);
            b.putString("to", metro_to_stn);
            b.putString("to_name", metro_to_stn_name);
            i.putExtras(b);
            (_context).startActivity(i);

        } else {

            CustomCrouton.make((Activity) _context, (_context).getResources().getString(R.string.network_alert),
                    R.color.angry_red);
        }
    }

}
