/*
 * Shows the local trains between two stations given in the launching intent, taken either from a
 * copy saved in the SaveLocalTrain table or from a server request. onCreate looks for a saved
 * record and parses its stored JSON straight into showTrains. Without one, loadTrains runs a
 * NetAsyncTask whose result comes back through onNetworkTaskComplete to the same showTrains.
 * showTrains fills the header and list, scrolls to a requested train, may save the route behind a
 * timed undo popup and records a recent search. A slide-in panel with an hour range bar filters
 * the shown list through the adapter.
 */
package com.garmebex.in.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.edmodo.rangebar.RangeBar;
import com.garmebex.in.adapters.AdapterLocalTrainsBetweenStation;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.JSONParser;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.TransparentPanel;
import com.garmebex.in.entities.LocalTrainList;
import com.garmebex.in.helper.DatabaseHelper;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

/**
 * <h1>LocalTrainBetweenStationActivity</h1>
 */
public class LocalTrainBetweenStationActivity<T> extends BaseActivity<T> implements  View.OnClickListener,AdapterView.OnItemClickListener,DBAsyncTaskCompleteListner<Object>,NetworkAsyncListener {
    //Variable Declaration
    private ListView trainListView;
    /**
     * Loaded once in setupFilterPopup and reused each time the filter panel opens or closes.
     */
    private Animation showAnimation,hideAnimation;
    /**
     * Created in onCreate on the main thread; it schedules hidePopupTask, and onStop uses it to
     * cancel that task.
     */
    private Handler handler;
    TextView fromStationText,toStationText,trainNoText,trainNameText,trainTimeText,filterTitleText;
    /**
     * The station codes, names, city and train number come from the intent extras and stay null
     * when the activity starts without extras; currentDate is filled in showTrains.
     */
    String fromStationCode,fromStationName,toStationCode,toStationName,currentDate,city,requestUrl,trainNumber;
    /**
     * Position of the train matching trainNumber; it stays 0 when no number was passed or none
     * matches, so the list then starts at its top.
     */
    int selectedIndex;
    RangeBar rangeBar;
    Button filterButton;
    /**
     * Hour window handed to the adapter's filter; the default covers the whole day until the range
     * bar is moved.
     */
    String timeRange="00:00-24:00";
    Button undoButton;
    boolean hasSavedRecords;
    DatabaseHelper databaseHelper;
    List<HashMap<String, Object>> savedRecords ;
    String fromTime,toTime;
    PopupWindow undoPopup;
    TextView popupMessageText;
    /**
     * Milliseconds the undo popup stays up before hidePopupTask dismisses it.
     */
    private int popupTimeout=5000;
    /**
     * Sent in the between-stations URL when the installed package's version cannot be read;
     * loadTrains overwrites it otherwise.
     */
    int versionCode=90;
    AdapterLocalTrainsBetweenStation adapter;
    List<LocalTrainList> trains;
    /**
     * Posted with popupTimeout after the undo popup is scheduled; onStop removes it when it
     * dismisses the popup itself.
     */
    private Runnable hidePopupTask = new Runnable() {
        @Override
        public void run() {
            undoPopup.dismiss();
        }
    };

    // Network Call Listeners
    @Override
    public void onDBTaskComplete(Object result, Context context, CommonKeyUtility.DB_QUERY_TYPE queryType) {
        // Only a Boolean true result is logged; any other result, including the outcome of the
        // undo removal, is ignored here.
        if (result instanceof Boolean) {
            Boolean dbResult = (Boolean) result;
            if (dbResult) {
                DeBug.showLog("recent search","inserted");
            }
        }
    }

    /**
     * Called when the NetAsyncTask for the train list finishes; the result is cast unchecked and
     * passed on, and showTrains treats null as an error.
     */
    @Override
    public void onNetworkTaskComplete(Object result, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        showTrains((List<LocalTrainList>) result,context,callerFunction);

    }

    //Network Call Listeners End


    // Override Functions

    /**
     * onCreate function called at the time of Activity Initialization.
     *
     * @param savedInstanceState
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_train_at_station);
        handler=new Handler();

        // Views must be bound before showTrains runs, since the saved-record path below calls it
        // synchronously from onCreate.
        initViews();

        databaseHelper=new DatabaseHelper(this);
        progressDialog=new ProgressDialog(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromStationCode = bundle.getString("FromstnCode");
            fromStationName = bundle.getString("FromstnName");
            toStationCode = bundle.getString("TostnCode");
            toStationName = bundle.getString("TostnName");
            city = bundle.getString("city");
            trainNumber = bundle.getString("train_num");
        }
        // Each value goes through sqlLiteral, so a null city becomes the quoted text 'null' and
        // matches only rows stored with that text.
        savedRecords = databaseHelper.
                getLocalListRecords("Select * from SaveLocalTrain where City="
                        + sqlLiteral(city) + " AND From_Station=" +
                        sqlLiteral(fromStationCode) + " AND To_Station=" +
                        sqlLiteral(toStationCode) + " AND Type=" + sqlLiteral(CommonKeyUtility.LocalSaveType.LOCAL.ordinal()));
        if(savedRecords!=null && savedRecords.size()>0){
            hasSavedRecords=true;
            // Only the first matching record is used; its Data column holds the JSON that
            // parseLocalTrainList turns into the train list.
            HashMap<String, Object> saveRecord=savedRecords.get(0);
            JSONParser jsonParser=new JSONParser();
            try {

                showTrains(jsonParser.parseLocalTrainList((String) saveRecord.get("Data")),
                        this,
                        CommonKeyUtility.CallerFunction.GET_LOCAL_TRAIN_LIST);
            }catch ( JSONException jsonEx){
                // On a parse failure the stack trace is printed and no server request follows.
                jsonEx.printStackTrace();
            }
        }else {
            // No saved copy of this route exists, so the list is fetched from the server.
            loadTrains();
        }
        DeBug.showLog("LocalTrainBetweenStationActivity", "LocalTrainBetweenStationActivity");
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
        // Dismissing here and removing the pending hidePopupTask keeps the timer from acting on a
        // popup that is already gone.
        if(undoPopup != null && undoPopup.isShowing()){
            undoPopup.dismiss();
            handler.removeCallbacks(hidePopupTask);
        }
    }

    //Override Functons End

    /**
     * Initialize views like TextView, Button etc
     */
    public void initViews(){
        trainListView=(ListView)findViewById(R.id.listonTheGo);
        trainNoText=(TextView)findViewById(R.id.trainNo);
        trainNameText=(TextView)findViewById(R.id.trainName);
        trainTimeText=(TextView)findViewById(R.id.trainTime_distance);
        fromStationText=(TextView)findViewById(R.id.btn_station_from);
        toStationText=(TextView)findViewById(R.id.btn_to_station);
        // Also binds filterTitleText, which showTrains writes to.
        setupFilterPopup();
        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.trains_between));
        // The toolbar's up arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
             }
        });

    }

    /**
     * Builds the request URL and loads the trains from the server.
     */
    public void loadTrains() {
        // Reads the installed package's versionCode over the field's default; if the lookup
        // throws, the default stays.
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            if(info!=null){
                versionCode = info.versionCode;
            }


        } catch (PackageManager.NameNotFoundException e2) {

        }


        // With a city, the three-local-trains URL is filled with the two codes, the city and the
        // number 200; without one, the between-stations URL takes the two codes and the app
        // version.
        if (city!=null) {
            requestUrl = String.format(ServerConfig.URL_THREE_LOCAL_TRAINS(),fromStationCode,toStationCode,city,200);

        } else {
           requestUrl = String.format(ServerConfig.URL_TRAIN_BETWEEN_STATION(),
                    fromStationCode, toStationCode,versionCode);

        }

        // Only spaces are encoded; for example a city "New Town" is sent as New%20Town, while
        // other characters pass as they are.
        requestUrl = requestUrl.replace( " ", "%20" );
        DeBug.showLog("url",requestUrl);
        DeBug.showLog("URL onthe go", requestUrl);

        // The dialog can be cancelled with back but not by touching outside it; showTrains
        // dismisses it when results arrive.
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // The task reports back through onNetworkTaskComplete, tagged GET_LOCAL_TRAIN_LIST.
        NetAsyncTask task = new NetAsyncTask<Object>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_LOCAL_TRAIN_LIST, requestUrl, getApplicationContext());
        task.execute(new String[0]);
         finishActivity(this,progressDialog,task,null,null);

    }

    /**
     * Shared end point for saved and downloaded data: it dismisses the progress dialog, then for a
     * non-null list offers the save popup, trims and binds the list and logs a recent search; a
     * null list shows the generic error alert instead.
     */
    public void showTrains(List<LocalTrainList> trains,Context context,CommonKeyUtility.CallerFunction callerFunction){
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        if (trains !=null) {

            // The count covers every row in SaveLocalTrain, not just this route; with up to 30
            // rows the save popup may still add one, at 31 or more a red notice is shown instead.
            if(databaseHelper.getCount("select count(*) from  SaveLocalTrain")<=30) {
                showSavePopup();
            }else{
                CustomCrouton.make(this,
                        "Limit to save locally exceeded",R.color.angry_red);
            }
            // The same list object is trimmed below, so this field and the adapter both see the
            // trimmed list.
            this.trains=trains;
            ArrayList<LocalTrainList> localTrainLists = (ArrayList<LocalTrainList>) trains;
            // Large lists keep only the trains running exactly between the two stations
            if (localTrainLists.size() > 70) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the list; for example 80 trains of which 50 start at fromStationCode and
                // end at toStationCode leave 50.
                Iterator<LocalTrainList> iterator = localTrainLists.iterator();
                while (iterator.hasNext()) {
                    LocalTrainList trainList = iterator.next();
                    if(!(trainList.getFrom().equals(fromStationCode) && trainList.getTo().equals(toStationCode))){

                        iterator.remove();
                    }

                }
            }

            // There is no break, so if several trains share the number, the position of the last
            // one is kept.
            if(trainNumber!=null){

                for(int iterator=0;iterator<trains.size();iterator++){
                    if(trains.get(iterator).getTrainNumber().equals(trainNumber)){
                        selectedIndex=iterator;
                    }
                }
            }

            trainListView.setOnItemClickListener(this);

            fromStationText.setText(fromStationCode);
            toStationText.setText(toStationCode);
            trainNoText.setText(fromStationName);
            trainNameText.setText(toStationName);
            filterTitleText.setText(getResources().getString(R.string.
                    train_arrive));
            // The count is taken after trimming, so the 50 trains above show as "50 Trains".
            trainTimeText.setText(trains.size() + " Trains");
            adapter=new AdapterLocalTrainsBetweenStation(this,
                    R.layout.row_local_trains_between_station,trains,trainTimeText);
             // Rows animate in after an initial 500 ms delay, spaced 800 ms apart.
             SwingBottomInAnimationAdapter animAdapter=new SwingBottomInAnimationAdapter(adapter);
            animAdapter.setInitialDelayMillis(500L);
            animAdapter.setAnimationDelayMillis(800L);
            animAdapter.setAbsListView(trainListView);
            trainListView.setAdapter(animAdapter);
            // setSelection is posted so it runs after the new adapter is laid out; the inner post
            // waits one more pass so the selected row exists as a child. getChildAt counts only
            // visible rows, so selectedIndex 12 with first visible position 10 gives child 2; a
            // null child is skipped.
            trainListView.post(new Runnable() {
                @Override
                public void run() {
                    trainListView.setSelection(selectedIndex);
                    trainListView.post(new Runnable() {
                        @Override
                        public void run() {
                            View view=trainListView.getChildAt(selectedIndex
                                    - trainListView.getFirstVisiblePosition());
                            if(view!=null){
                                view.requestFocus();
                            }
                        }
                    });
                   }
            });


            // Today's date as day-month-year digits, stored with the recent search.
            currentDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
            DeBug.showLog("Size of TrainBetweenStation List",trains.size()+"");
            // Search type 5 with the station codes and names; number, train name, class and quota
            // are null and the start day is 0.
            saveRecentSearch(5, null, 0, null, fromStationCode,
                    fromStationName, toStationCode, toStationName,
                    currentDate,null, null);


        } else {

            // Reached for a null list from either the saved copy or the network task.
            CommonUtility.alertDialogShow(this,context.getResources().getString(R.string.Str_err_msg));

        }
    }

    /**
     * StoreRecentData
     */
    public void saveRecentSearch(int searchType, String number, int startDay, String trainName, String fromCode, String fromName,
                                 String toCode, String toName, String dateTime,String journeyClass, String quota) {
        // Nothing is written when DBAdapter already holds a recent search with the same type,
        // stations, quota and class.
        DBAdapter dbAdapter = new DBAdapter(getApplicationContext());
        if (!dbAdapter.checkRecentSearchforTrainBWStatin(searchType,fromCode,toCode,quota,journeyClass)) {
            // All eleven values go through sqlLiteral, which quotes and escapes them: a name like
            // Saint John's becomes 'Saint John''s', the number 5 becomes '5' and a null argument
            // becomes the text 'null'.
            String dbSearchQuery = String.format("INSERT INTO RecentSearch " +
                            "(Search_Type,Number,Start_Day,Train_Name,From_Station_Code," +
                            "From_Station_Name,To_Station_Code,To_Station_Name,Date_Time,Journey_class,quota)" +
                            " VALUES (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)",
                    sqlLiteral(searchType), sqlLiteral(number), sqlLiteral(startDay),
                    sqlLiteral(trainName), sqlLiteral(fromCode), sqlLiteral(fromName),
                    sqlLiteral(toCode), sqlLiteral(toName), sqlLiteral(dateTime), sqlLiteral(journeyClass), sqlLiteral(quota));

            DeBug.showLog("insert Query Trains------------------>", dbSearchQuery);
            // The insert runs on a DBAsyncTask; its Boolean outcome arrives in onDBTaskComplete.
            DBAsyncTask dbAsyncTask = new DBAsyncTask<Object>(this, CommonKeyUtility.DB_QUERY_TYPE.INSERT_RECENT_SEARCH, dbSearchQuery, getApplicationContext());
            dbAsyncTask.execute(new String[]{""});
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including home, acts as back.
        onBackPressed();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocalTrainList trainList=adapter.getItem(position);
        // The timetable opens only for city searches or trains flagged local; a click on any other
        // train does nothing.
        if(city!=null || trainList.getIs_local()){
            Intent timeTableActivity=new Intent(this,LocalTrainsTimeTableActivity.class);
            Bundle bundle=new Bundle();
            // The timetable gets the clicked train's own codes but the searched stations' names.
            bundle.putString("trainNo",trainList.getTrainNumber());
            bundle.putString("from",trainList.getFrom());
            bundle.putString("from_name",fromStationName);
            bundle.putString("to",trainList.getTo());
            bundle.putString("to_name",toStationName);
            timeTableActivity.putExtras(bundle);
            startActivity(timeTableActivity);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    private void setupFilterPopup() {
        // All filter widgets live inside the included header view, so they are looked up on it
        // rather than on the activity.
        final View itemView = findViewById(R.id.main_header_for_local_popup);

        final TransparentPanel filterPopup = (TransparentPanel) itemView.findViewById(R.id.popup_window);
        // The panel starts hidden; the listeners below keep only one of the show button and the
        // hide button enabled at a time.
        filterPopup.setVisibility(View.GONE);

        // Creating the Animation
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_show);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_hide);

        filterTitleText = (TextView) itemView.findViewById(R.id.filter_title);
        final Button filterBtn = (Button) itemView.findViewById(R.id.filter_btn);
        final Button hidePopupBtn = (Button) itemView.findViewById(R.id.hide_popup_button);

        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.setVisibility(View.VISIBLE);
                filterPopup.startAnimation(showAnimation);
                filterBtn.setVisibility(View.GONE);
                filterBtn.setEnabled(false);
                hidePopupBtn.setEnabled(true);
            }
        });
        hidePopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.startAnimation(hideAnimation);
                filterBtn.setEnabled(true);
                filterBtn.setVisibility(View.VISIBLE);
                hidePopupBtn.setEnabled(false);
                filterPopup.setVisibility(View.GONE);
            }
        });

        final ViewGroup myLayout = (ViewGroup) itemView.findViewById(R.id.mylayout);
        rangeBar= (RangeBar) itemView.findViewById(R.id.rangebar1);
        filterButton= (Button) itemView.findViewById(R.id.btn_filter);
        final TextView fromHourText= (TextView)itemView.findViewById(R.id.from_hour);
        final TextView toHourText= (TextView)itemView.findViewById(R.id.to_hour);
        rangeBar.setBarColor(Color.parseColor("#CCCCCC"));
        rangeBar.setTickHeight(10);
        rangeBar.setBarWeight(2);

        rangeBar.setConnectingLineWeight(4);
        rangeBar.setThumbRadius(-1);
        rangeBar.setThumbColorNormal(-1);
        rangeBar.setThumbColorPressed(-1);
        // Thumb indices are used directly as hours, with one-digit hours padded by a leading zero;
        // indices 7 and 18 give "07:00" and "18:00" and timeRange "07:00-18:00".
        rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                if(leftThumbIndex<10){
                    fromTime="0"+leftThumbIndex+":00";
                }else {
                    fromTime=leftThumbIndex + ":00";
                }
                if(rightThumbIndex<10){
                    toTime="0"+rightThumbIndex+":00";
                }else {
                    toTime=rightThumbIndex + ":00";
                }
                fromHourText.setText(fromTime);
                toHourText.setText(toTime);
                timeRange=fromTime+"-"+toTime;
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.startAnimation(hideAnimation);
                filterBtn.setEnabled(true);
                filterBtn.setVisibility(View.VISIBLE);
                hidePopupBtn.setEnabled(false);
                filterPopup.setVisibility(View.GONE);
                // adapter is null until showTrains has run, so applying the filter before data
                // arrives only closes the panel.
                if(adapter!=null){
                    adapter.getFilter().filter(timeRange);
                }
            }
        });

    }

    /**
     * Saves the route once per city, station pair and LOCAL type and offers an undo; nothing
     * happens when no mobile number is stored.
     */
    private void showSavePopup(){
        String mobileNo=((MainApplication)getApplicationContext()).getMobileNumber();
        if(mobileNo!=null && ! mobileNo.equals("")){
            String selectQuery = String.format("select count(*) from SaveLocalTrain where City=%s" +
                    " AND From_Station=%s AND To_Station=%s AND Type=%s",
                    sqlLiteral(city), sqlLiteral(fromStationCode),
                    sqlLiteral(toStationCode), sqlLiteral(CommonKeyUtility.LocalSaveType.LOCAL.ordinal()));
            // A count of 0 means no saved copy yet; -1 shows an error toast; any other count
            // leaves things as they are.
            int records=databaseHelper.getCount(selectQuery);
            if(records==0){
                // The row is written before the popup appears, so an undo has to delete it again
                // through undoSave.
                databaseHelper.savelocalTrain(city,
                        fromStationCode, toStationCode,
                        fromStationName, toStationName, CommonKeyUtility.LocalSaveType.LOCAL.ordinal(),mobileNo);
                LayoutInflater layoutInflater
                        = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                final View popupView = layoutInflater.inflate(R.layout.undo_popup, null);
                undoButton=(Button)popupView.findViewById(R.id.undo);
                undoButton.setText(getResources().getString(R.string.undo));
                undoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        undoSave();
                    }
                });
                popupMessageText=(TextView)popupView.findViewById(R.id.text);
                popupMessageText.setText(getResources().getString(R.string.result_download));
                 final float density = getResources().getDisplayMetrics().density;
                undoPopup = new PopupWindow(popupView);

                undoPopup.setAnimationStyle(R.style.fade_animation);
                // Width is picked by screen width in dp; for example 1080 px at density 3 is 360
                // dp, which falls under 500 and gives 330 dp, that is 990 px.
                int screenWidthInDp=(int) (getResources().getDisplayMetrics().widthPixels / density);
                if(screenWidthInDp<300){
                    undoPopup.setWidth((int) (280 * density));
                }else if(screenWidthInDp<350){
                    undoPopup.setWidth((int) (300 * density));
                }else if(screenWidthInDp<500){
                    undoPopup.setWidth((int) (330 * density));
                }else {
                    undoPopup.setWidth((int) (450 * density));
                }
                undoPopup.setHeight((int) (56 * density));
                // Showing is posted to the decor view, so it runs once that view is attached
                // rather than inside the current call.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        undoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int)(15*density));
                    }
                });
                // The timeout starts counting when the show is posted, not when the popup actually
                // appears.
                handler.postDelayed(hidePopupTask, popupTimeout);
            }else if(records==-1){
                Toast.makeText(getApplicationContext(),getResources().
                        getString(R.string.Str_err_msg),Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * String.valueOf turns any value, including null and numbers, into text before quoting, so
     * every literal built here is a quoted string.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * The removal key is a LocalTrainList holding only the two station names; the task result goes
     * to onDBTaskComplete, and the popup stays until its timer ends.
     */
    private void undoSave(){
        LocalTrainList trainList=new LocalTrainList();
        trainList.setTo(toStationName);
        trainList.setFrom(fromStationName);

        DBAsyncTask dbAsyncTask = new DBAsyncTask<Object>
                (this, CommonKeyUtility.DB_QUERY_TYPE.REMOVE_LOCAL_TRAINLIST, trainList, this);
        dbAsyncTask.execute(new String[]{""});
    }

}
