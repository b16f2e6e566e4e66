/*
 * Shows the local trains for one route, which arrives as a serialized LocalRouteData extra, by
 * fetching a combined list from the server and handing it to a list adapter. onCreate reads the
 * route and calls loadLocalTrains, which starts a GET request. onNetworkTaskComplete handles that
 * result and, when the route has trains, may start up to two event requests through loadFirstEvent
 * and loadSecondEvent. Their results come back through the same callback, are stored on the first
 * or second event entry, and the adapter is refreshed. The url, networkTask, localTrains,
 * firstEvent and secondEvent fields are shared between these calls, so the event requests depend
 * on the first response having set them.
 */
package com.garmebex.in.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.adapters.AdapterLocalTrainsFactory;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.ILocalTrainData;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.LocalRouteData;
import com.garmebex.in.entities.LocalTrainFactory;
import com.garmebex.in.localtrains.LocalTrainEvents;
import com.garmebex.in.localtrains.LocalTrainEventsEntity;
import com.garmebex.in.localtrains.LocalTrainSecondEventsEntity;
import com.garmebex.in.localtrains.LocalTrains;
import com.garmebex.in.localtrains.ThreeLocalTrainCard;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own listener, both for network results, whose source is told apart by the caller
 * value, and for clicks on the all-alerts text.
 */
public class LocalTrainsCardActivity<T> extends BaseActivity<T> implements View.OnClickListener, NetworkAsyncListener<Object> {
    Context context;

    AdapterLocalTrainsFactory adapter;
    ListView listView;
    /**
     * Filled from the server response in a fixed order: the trains at index 0, the first event
     * card at index 1 and the second event card at index 2. The list is then passed to the
     * adapter.
     */
    List<ILocalTrainData> trainData;
    String url;
    String city;
    String fromStationCode, fromStationName;
    String toStationCode, toStationName;
    LocalTrainFactory localTrainFactory;
    LocalRouteData routeData;
    TextView routeAlertText;
    TextView allAlertsText;
    ImageView bellIcon;
    Animation bellAnimation;
    LocalTrains localTrains;
    boolean isLocal;
    String trainNo;
    private DBAdapter dbAdapter;
    /**
     * Reassigned by each request, so once the event requests start it holds only the latest one.
     */
    NetAsyncTask<Object> networkTask = null;
    LocalTrainEventsEntity firstEvent = null;
    LocalTrainSecondEventsEntity secondEvent = null;

    boolean fromDeepLink = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.fragment_local_train_home);
        // The launching intent must carry extras with a LocalRouteData under "localRouteData",
        // because getExtras returns null when there are none. The route fields below are copied
        // from it before any URL is built.
        routeData = (LocalRouteData) getIntent().getExtras().getSerializable("localRouteData");
        trainData = new ArrayList<>();
        // Created here because loadLocalTrains, called a few lines later, configures and shows it.
        progressDialog = new ProgressDialog(context);

        city = routeData.getCity();
        fromStationCode = routeData.getFrom_Station_Code();
        fromStationName = routeData.getFrom_Station_Name();
        toStationCode = routeData.getTo_Station_Code();
        toStationName = routeData.getTo_Station_Name();
        dbAdapter = new DBAdapter(getApplicationContext());

        initViews();
        // The request starts before the toolbar exists. bellIcon and bellAnimation are still ready
        // in time, because onResume, which animates them, runs only after onCreate returns.
        loadLocalTrains();
        bellAnimation = AnimationUtils.loadAnimation(this, R.anim.swinging_animation);
        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_ringing_bell);
        bellIcon = (ImageView) toolbar.findViewById(R.id.bell);
        bellIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens alert creation for the same route object that this screen was started
                // with.
                Intent intent = new Intent(context, CreateLocalAlertActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("localRouteData", routeData);
                startActivity(intent.putExtras(bundle));
            }
        });

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.str_localtrains_title));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bell swings only while the screen is in the foreground; onPause clears the
        // animation.
        bellIcon.startAnimation(bellAnimation);
    }

    @Override
    protected void onPause() {
        bellIcon.clearAnimation();
        super.onPause();
    }

    public void initViews() {
        listView = (ListView) findViewById(R.id.local_train_listview);
        allAlertsText = (TextView) findViewById(R.id.all_alerts);
        routeAlertText = (TextView) findViewById(R.id.route_related_alert);
    }

    public void loadLocalTrains() {
        // Fills the pattern with the from code, the to code, the city and the literal 3, in that
        // order, so the pattern's placeholders must follow the same order.
        url = String.format(ServerConfig.URL_LOCAL_TRAIN_FACTORY(), fromStationCode, toStationCode, city, 3);
        DeBug.showLog("local trains", url);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        // The back key can dismiss the dialog, but a touch outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        networkTask = new NetAsyncTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.LOCAL_TRAINS_CARD, url, context);
        networkTask.execute();
        finishActivity(this, progressDialog, (NetAsyncTask<T>) networkTask, null, null);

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
    protected void onDestroy() {
        // Resets both event-card flags in the "RailYari" preferences when the screen is destroyed.
        // commit writes them synchronously, before super.onDestroy runs.
        SharedPreferences.Editor editor = context.getSharedPreferences("RailYari", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isEventFirstCard", false);
        editor.putBoolean("isEventSecondCard", false);
        editor.commit();
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not only home, acts as back and is reported as handled.
        onBackPressed();

        return true;
    }

    @Override
    public void onNetworkTaskComplete(Object object, Context context, CommonKeyUtility.CallerFunction caller) {
        // Runs for every caller, including the event responses, which never showed the dialog
        // themselves.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (caller == CommonKeyUtility.CallerFunction.LOCAL_TRAINS_CARD) {
            if (object != null) {
                localTrainFactory = (LocalTrainFactory) object;
                if (adapter != null) adapter.clear();

                // Needs at least three entries, with the types cast below at positions 0, 1 and 2.
                // A shorter list, or other types at those positions, throws here instead of
                // reaching the null checks.
                trainData.addAll(localTrainFactory.getILocalTrainDatas());
                localTrains = (LocalTrains) trainData.get(0);
                if ((LocalTrainEventsEntity) trainData.get(1) != null) {
                    firstEvent = (LocalTrainEventsEntity) trainData.get(1);
                }
                if ((LocalTrainSecondEventsEntity) trainData.get(2) != null) {
                    secondEvent = (LocalTrainSecondEventsEntity) trainData.get(2);
                }

                // Event requests and the favorite save happen only when the route has at least one
                // train. The list and the alert strip are still built when it has none.
                if (localTrains != null && localTrains.getSingleLocalTrains() != null && localTrains.getSingleLocalTrains().size() > 0) {

                    // An event id of 0 means there is no event, so no request is made. The type is
                    // set first because loadFirstEvent puts getType into the URL.
                    if (firstEvent != null && firstEvent.getEventId() != 0) {
                        firstEvent.setType(CommonKeyUtility.Local);
                        loadFirstEvent();
                    }
                    if (secondEvent != null && secondEvent.getEventId() != 0) {
                        secondEvent.setType(CommonKeyUtility.Local);
                        loadSecondEvent();
                    }

                    // Save the route as a favorite if it is not stored yet
                    String query = String.format("select count(*) from  Local_Train_Route_Favorites where City =%s and  From_Station_Code=%s and To_Station_Code=%s", DatabaseUtils.sqlEscapeString(String.valueOf(city)), DatabaseUtils.sqlEscapeString(String.valueOf(fromStationCode)), DatabaseUtils.sqlEscapeString(String.valueOf(toStationCode)));
                    // sqlEscapeString quotes and escapes the city and both codes, which is why the
                    // format string has no quotes of its own. String.valueOf turns a null field
                    // into the text null rather than failing.
                    if (!dbAdapter.checkTagAvailable(query)) {

                        new ThreeLocalTrainCard().saveRouteMethod(context, routeData);
                    }
                }

                // A new adapter is built on every trains response, from trainData and the route.
                adapter = new AdapterLocalTrainsFactory(context, R.layout.fragment_card_trainno_timetablenew, trainData, routeData);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                allAlertsText.setOnClickListener(this);

                LinearLayout routeAlertLinearLayout = (LinearLayout) findViewById(R.id.l_lyt_route_related_alert);
                // A width of 0 with weight 1 lets the strip share its row by weight. The red
                // background is the default and becomes white only in the no-alert branch.
                routeAlertLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                routeAlertLinearLayout.setBackgroundColor(getResources().getColor(R.color.red));

                // The server's message is shown only when an alert entity exists and isAlert is
                // true; otherwise the no-alerts text appears in green.
                if (localTrainFactory.getAlertTypeEntity() != null && localTrainFactory.getAlertTypeEntity().isAlert()) {

                    routeAlertText.setTextColor(Color.WHITE);
                    routeAlertText.setText(localTrainFactory.getAlertTypeEntity().getMessage());
                } else {
                    routeAlertLinearLayout.setBackgroundColor(Color.WHITE);
                    routeAlertText.setTextColor(getResources().getColor(R.color.green));
                    routeAlertText.setText(getResources().getString(R.string.no_alerts_msg));
                    allAlertsText.setBackgroundColor(Color.WHITE);
                    allAlertsText.setTextColor(getResources().getColor(R.color.red));

                }

            } else {

                // A null trains response shows the generic error dialog and leaves the list empty.
                CommonUtility.alertDialogShow(this, (context.getResources().getString(R.string.Str_err_msg)));
            }
        } else if (object != null && caller == CommonKeyUtility.CallerFunction.GET_EVENT) {
            // GET_EVENT is requested only from the trains branch, after firstEvent has been
            // assigned with a nonzero id, so this response updates that entry and redraws the
            // list.
            firstEvent.setLocalTrainEvents((LocalTrainEvents) object);
            adapter.notifyDataSetChanged();

        } else if (object != null && caller == CommonKeyUtility.CallerFunction.GET_SECOND_EVENT) {
            secondEvent.setLocalTrainEvents((LocalTrainEvents) object);
            adapter.notifyDataSetChanged();
        }

        // Checked after every caller, including each event response and a null trains result. It
        // passes isLocal and trainNo as the fields hold them now.
        if (fromDeepLink) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this, LocalTrainsTimeTableActivity.class);
            bundle.putBoolean("filterlist", true);
            bundle.putBoolean("isLocal", isLocal);
            bundle.putString("trainNo", trainNo);
            bundle.putBoolean("fromDeepLinkCrawl",fromDeepLink);
            startActivity(intent.putExtras(bundle));
        }
    }

    public void loadFirstEvent() {

        // Builds the URL from the event type, the number of the route's first train, both station
        // codes and the event id. Only spaces are then encoded as %20.
        url = String.format(ServerConfig.URL_TO_GET_EVENTS(), firstEvent.getType(), localTrains.getSingleLocalTrains().get(0).getTrain_number(), routeData.getFrom_Station_Code(), routeData.getTo_Station_Code(), firstEvent.getEventId());
        url = url.replace(" ", "%20");
        DeBug.showLog("event url", url);
        networkTask = new NetAsyncTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_EVENT, url, context);
        networkTask.execute();

    }

    public void loadSecondEvent() {

        // Same as loadFirstEvent but for the second event. Its result arrives under
        // GET_SECOND_EVENT, so the callback stores it on secondEvent.
        url = String.format(ServerConfig.URL_TO_GET_EVENTS(), secondEvent.getType(), localTrains.getSingleLocalTrains().get(0).getTrain_number(), routeData.getFrom_Station_Code(), routeData.getTo_Station_Code(), secondEvent.getEventId());
        url = url.replace(" ", "%20");
        DeBug.showLog("event url", url);
        networkTask = new NetAsyncTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_SECOND_EVENT, url, context);
        networkTask.execute();

    }

    @Override
    public void onClick(View v) {
        // This listener is attached to allAlertsText only after a non-null trains response, so the
        // all-alerts text does nothing before then.
        switch (v.getId()) {
            case R.id.all_alerts:
                Bundle bundle = new Bundle();
                Intent intent = new Intent(context, AllAlertsActivity.class);
                bundle.putString("city_name", city);
                // Sends the city and a train_type of 0 to the all-alerts screen.
                bundle.putInt("train_type", 0);
                startActivity(intent.putExtras(bundle));
                break;


            default:
                break;
        }
    }

}
