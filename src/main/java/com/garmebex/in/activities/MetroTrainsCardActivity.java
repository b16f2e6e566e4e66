/*
 * Shows a card list for one metro route: a train list card, two event cards and the route's alert
 * status. onCreate takes a MetroRouteData from the intent, builds the views and requests the
 * cards. The reply in onNetworkTaskComplete splits the list into the trains and two event
 * entities, and starts a request for each event whose id is not 0. It also saves the route as a
 * favourite when the local database check fails, then attaches the adapter. Event replies return
 * through the same callback, fill in the matching entity and refresh the adapter, while the
 * toolbar bell swings during resume and opens alert creation.
 */
package com.garmebex.in.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.adapters.AdapterMetroTrainsFactory;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.IMetroTrainData;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.MetroRouteData;
import com.garmebex.in.entities.MetroTrainFactory;
import com.garmebex.in.localtrains.LocalTrainEvents;
import com.garmebex.in.localtrains.MetroTrainEventsEntity;
import com.garmebex.in.localtrains.MetroTrainSecondEventsEntity;
import com.garmebex.in.localtrains.MetroTrains;
import com.garmebex.in.localtrains.ThreeMetroTrainCard;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class MetroTrainsCardActivity<T> extends BaseActivity<T> implements View.OnClickListener, NetworkAsyncListener<Object> {
    Context context;
    String url;
    AdapterMetroTrainsFactory adapter;
    /**
     * Cards in server order. onNetworkTaskComplete reads index 0 as the trains, 1 as the first
     * event and 2 as the second, and the adapter shows this same list.
     */
    List<IMetroTrainData> cardData;

    ListView trainListView;
    String city;
    String fromStationCode;
    String fromStationName;
    String toStationCode;
    String toStationName;
    MetroTrainFactory factory;
    MetroRouteData routeData;
    TextView allAlertsView;
    TextView routeAlertView;
    ImageView bellView;
    Animation bellAnimation;
    DBAdapter dbAdapter;

    MetroTrains metroTrains;
    MetroTrainEventsEntity firstEvent;
    MetroTrainSecondEventsEntity secondEvent;
    /**
     * Holds the most recent request; each fetch replaces it.
     */
    NetAsyncTask task = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        dbAdapter = new DBAdapter(this);
        setContentView(R.layout.fragment_metro_train_home);
        Bundle extras = getIntent().getExtras();
        // Both the extras and their MetroRouteData entry are required here, since the city and
        // every station field are read from it.
        routeData = (MetroRouteData) extras.getSerializable("MetroRouteData");
        cardData = new ArrayList<>();
        progressDialog = new ProgressDialog(context);
        allAlertsView = (TextView) findViewById(R.id.all_alerts_metro);
        city = routeData.getCity();
        fromStationCode = routeData.getFrom_Station_Code();
        fromStationName = routeData.getFrom_Station_Name();
        toStationCode = routeData.getTo_Station_Code();
        toStationName = routeData.getTo_Station_Name();
        initViews();
        // bellView is assigned later, in setupToolbar, which still runs before onResume starts the
        // bell animation.
        fetchTrains();
        bellAnimation = AnimationUtils.loadAnimation(this,R.anim.swinging_animation);
        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar customToolbar = (Toolbar) findViewById(R.id.toolbar_ringing_bell_metro);
        bellView = (ImageView) customToolbar.findViewById(R.id.bell);
        // The bell opens alert creation for this same route.
        bellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CreateMetroAlertActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("MetroRouteData", routeData);
                startActivity(intent.putExtras(bundle));
            }
        });
        setSupportActionBar(customToolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.metro_train));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        customToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The swing animation runs only while the screen is resumed; onPause clears it.
        bellView.startAnimation(bellAnimation);
    }

    @Override
    protected void onPause() {
        bellView.clearAnimation();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // On destroy, both event-card flags in the shared preferences are written as false. apply
        // saves them in the background.
        SharedPreferences sharedPreferences = getSharedPreferences("RailYari", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isEventFirstCard", false);
        editor.putBoolean("isEventSecondCard", false);
        editor.apply();
        super.onDestroy();
    }

    public void initViews() {
        trainListView = (ListView) findViewById(R.id.metro_train_listview);
        allAlertsView = (TextView) findViewById(R.id.all_alerts_metro);
        routeAlertView = (TextView) findViewById(R.id.route_related_alert_metro);
    }

    public void fetchTrains() {
        // The slots are filled with the from code, to code, city and the number 3.
        url = String.format(ServerConfig.URL_METRO_TRAIN_FACTORY(), fromStationCode, toStationCode, city, 3);
        DeBug.showLog("metro trains", url);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Tagged METRO_TRAINS_CARD so the shared callback sends the reply to the card-building
        // branch.
        task = new NetAsyncTask(
                this,
                CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.METRO_TRAINS_CARD,
                url, context);
        task.execute(new String[0]);
        finishActivity(this, progressDialog, task, null, null);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu item, including the home arrow, acts as back.
        onBackPressed();
        return true;
    }


    @Override
    public void onNetworkTaskComplete(Object result, Context context, CommonKeyUtility.CallerFunction function) {
        // The dialog is dismissed on every reply, including the later event replies.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (function == CommonKeyUtility.CallerFunction.METRO_TRAINS_CARD) {
            if (result != null) {
                factory = (MetroTrainFactory) result;
                // An adapter from an earlier reply is cleared before new cards are added.
                if (this.adapter != null) {
                    this.adapter.clear();
                }
                DeBug.showLog("size of interface", String.valueOf(factory.getIMetroTrainDatas().size()));
                cardData.addAll(factory.getIMetroTrainDatas());
                // These casts rely on the server order: at least three items, trains first, then
                // the two event entities. Any other order or a shorter list makes a cast or get
                // fail.
                this.metroTrains = (MetroTrains) cardData.get(0);
                this.firstEvent = (MetroTrainEventsEntity) cardData.get(1);
                this.secondEvent = (MetroTrainSecondEventsEntity) cardData.get(2);
                if (metroTrains != null) {
                    if (metroTrains.getSingleMetroTrains() != null && metroTrains.getSingleMetroTrains().size() > 0) {
                        // Events whose id is 0 are not fetched; the others are tagged as metro and
                        // requested.
                        if (firstEvent != null && firstEvent.getEventId() != 0) {
                            firstEvent.setType(CommonKeyUtility.Metro);
                            fetchFirstEvent();
                        }
                        if (secondEvent != null && secondEvent.getEventId() != 0) {
                            secondEvent.setType(CommonKeyUtility.Metro);
                            fetchSecondEvent();
                        }
                        // Quotes inside the values are doubled so they stay inside the SQL literals
                        String getTagRouteInfo = "select count(*) from  Metro_Train_Route_Favorites where City ="
                                + "\"" + String.valueOf(city).replace("\"", "\"\"") + "\"" + " and  From_Station_Code="
                                + "\"" + String.valueOf(fromStationCode).replace("\"", "\"\"") + "\"" + " and To_Station_Code="
                                + "\"" + String.valueOf(toStationCode).replace("\"", "\"\"") + "\"";
                        // When checkTagAvailable returns false for this city and station pair, the
                        // route is saved through ThreeMetroTrainCard. This is only checked when
                        // the train list is non-empty.
                        if (!dbAdapter.checkTagAvailable(getTagRouteInfo)) {
                            ThreeMetroTrainCard threeMetroTrainCard = new ThreeMetroTrainCard();
                            threeMetroTrainCard.saveRouteMethod(context, routeData);
                        }
                    }
                }
                // The adapter is built from all cards even when the train list is empty. Event
                // replies can arrive after this and call notifyDataSetChanged on it.
                adapter = new AdapterMetroTrainsFactory(context, R.layout.fragment_card_trainno_timetablenew, cardData, routeData);
                trainListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                allAlertsView.setOnClickListener(this);

                // Setting for route alert
                LinearLayout LL_route_alert_layout = (LinearLayout) findViewById(R.id.l_lyt_route_related_alert_metro);
                // Zero width with weight 1 makes the alert area take its share of the row's width
                // by weight.
                LL_route_alert_layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                // Red is the default and is kept only when the server flags an alert, whose
                // message is shown in white.
                LL_route_alert_layout.setBackgroundColor(getResources().getColor(R.color.red));
                if (factory.getAlertTypeEntity() != null && factory.getAlertTypeEntity().isAlert()) {
                    routeAlertView.setTextColor(Color.WHITE);
                    routeAlertView.setText(factory.getAlertTypeEntity().getMessage());
                } else {
                    // With no alert, the area turns white with the green no-alerts text, and the
                    // all-alerts view switches to red text on white.
                    LL_route_alert_layout.setBackgroundColor(Color.WHITE);
                    routeAlertView.setTextColor(getResources().getColor(R.color.green));
                    routeAlertView.setText(getResources().getString(R.string.no_alerts_msg));
                    allAlertsView.setBackgroundColor(Color.WHITE);
                    allAlertsView.setTextColor(getResources().getColor(R.color.red));
                }
            } else {
                // A null card reply shows the general error message.
                CommonUtility.alertDialogShow(this, context.getResources().getString(R.string.Str_err_msg));
            }
        } else {
            // Event replies fill the matching event entity in place. The same object sits in
            // cardData, so refreshing the adapter redraws its card.
            if (result != null && function == CommonKeyUtility.CallerFunction.GET_EVENT) {
                LocalTrainEvents localTrainEvents = (LocalTrainEvents) result;
                firstEvent.setLocalTrainEvents(localTrainEvents);
                adapter.notifyDataSetChanged();
            } else {
                if (result != null && function == CommonKeyUtility.CallerFunction.GET_SECOND_EVENT) {
                    LocalTrainEvents localTrainEvents = (LocalTrainEvents) result;
                    secondEvent.setLocalTrainEvents(localTrainEvents);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void fetchFirstEvent() {
        // Both event URLs use the first train's number with the route's codes and the event id.
        // The caller only starts these requests when the train list is non-empty.
        url = String.format(ServerConfig.URL_TO_GET_EVENTS(), firstEvent.getType(), metroTrains.getSingleMetroTrains().get(0).getTrain_number(), routeData.getFrom_Station_Code(), routeData.getTo_Station_Code(), firstEvent.getEventId());
        // Spaces in the codes or type become %20 so the URL stays valid.
        url = url.replace(" ", "%20");
        DeBug.showLog("event url", url);
        task = new NetAsyncTask(
                this,
                CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.GET_EVENT,
                url, context);
        task.execute(new String[0]);
    }

    public void fetchSecondEvent() {
        url = String.format(ServerConfig.URL_TO_GET_EVENTS(), secondEvent.getType(), metroTrains.getSingleMetroTrains().get(0).getTrain_number(), routeData.getFrom_Station_Code(), routeData.getTo_Station_Code(), secondEvent.getEventId());
        url = url.replace(" ", "%20");
        DeBug.showLog("event url", url);
        task = new NetAsyncTask(
                this,
                CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.GET_SECOND_EVENT,
                url, context);
        task.execute(new String[0]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_alerts_metro:
                Bundle bundle = new Bundle();
                Intent intent = new Intent(context, AllAlertsActivity.class);
                bundle.putString("city_name", city);
                // AllAlertsActivity receives the city and a train type of 1.
                bundle.putInt("train_type", 1);
                startActivity(intent.putExtras(bundle));
                break;
        }
    }
}
