/*
 * Lists the searches saved in the local RecentSearch table, newest first. The user can swipe a
 * card away with undo, or tap it to reopen that search in the screen for its type. onCreate resets
 * the bus trip held by the BusTripManager singleton and shows a swipe hint until the user first
 * touches it. It then starts an asynchronous query, whose rows reach onRecentSearchesLoaded
 * through onDBTaskComplete; that method appends them to recentSearches and builds the adapter and
 * swipe handler. A swipe removes the card from the adapter at once but deletes its row only when
 * the undo is discarded, which onStop forces. onItemClick reads the tapped card by position,
 * checks the network, and passes the extras each target screen reads.
 */
package com.garmebex.in.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garmebex.in.adapters.AdapterPreviousSearch;
import com.garmebex.in.bus.bus_activity.BusSelectionActivity;
import com.garmebex.in.bus.bus_entity.BusAnalyticsTracker;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.bus.bus_entity.CityList;
import com.garmebex.in.bus.manager.BusTripManager;
import com.garmebex.in.common.CommonKeyUtility.DB_QUERY_TYPE;
import com.garmebex.in.common.CommonKeyUtility.RECENT_SEARCH_TYPE;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.entities.RecentSearchCard;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.food_activity.StationForFoodSelectionActivity;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.mobile.R;

import de.timroes.swipetodismiss.SwipeDismissList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Has the responsibility of displaying previous recent searches
 *
 */
public class PreviousSearchCardActivity extends AppCompatActivity implements OnItemClickListener,DBAsyncTaskCompleteListner<Object>{

	
	ListView listView;
	/**
	 * List handed to AdapterPreviousSearch; filled only by onRecentSearchesLoaded.
	 */
	List<RecentSearchCard> recentSearches;
	AdapterPreviousSearch adapter;
	
	private SwipeDismissList swipeDismissList;
	/**
	 * Date string computed for a live-status card and sent to OnTheGoActivity.
	 */
	String lastJourneyDate;
	RelativeLayout showcaseLayout;
	BusTripManager busTripManager;
	/**
	 * Empty bus trip put into the manager at creation; a tapped bus card replaces it with a filled
	 * one.
	 */
	BusTripDetailedEntity busTripEntity;

	@Override
	public void onDBTaskComplete(Object obj, Context contextDB,DB_QUERY_TYPE queryType)
	{
		// The only query this activity starts is GET_RECENT_SEARCH, so the result is cast straight
		// to a list of cards.
		onRecentSearchesLoaded((List<RecentSearchCard>)obj, contextDB, queryType);
	}

	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Access the device's key-value storage.
	       final	SharedPreferences settings = getSharedPreferences("swipe_to_dismiss_showcase",
					0);

			// A fresh, empty trip replaces whatever trip the singleton held before this screen
			// opened.
			busTripManager = BusTripManager.getInstance();

			busTripEntity = new BusTripDetailedEntity();

			busTripManager.setBusTripDetailedEntity(busTripEntity);

			setContentView(R.layout.previous_search_card);

            setupToolbar();


		recentSearches = new ArrayList<RecentSearchCard>();
		showcaseLayout = (RelativeLayout) findViewById(R.id.rl_showcase);

		// Any touch on the hint writes the flag as false and hides it; returning false leaves the
		// touch unconsumed.
		showcaseLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("swipe_to_dismiss_showcase_first_attempt", false);
					editor.commit();

					showcaseLayout.setVisibility(View.GONE);

				return false;
			}
		});

		// The flag defaults to true, so the hint shows until the touch listener has written false.
		if (settings.getBoolean("swipe_to_dismiss_showcase_first_attempt", true)) {
			showcaseLayout.setVisibility(View.VISIBLE);

		} else {
			showcaseLayout.setVisibility(View.GONE);

		}

		//listview declaration
		listView = (ListView) findViewById(R.id.previous_lstvw);
		
		 //RECENT SEARCH:: LOAD THE SEARCH HISTORY
		loadRecentSearches();

		listView.setOnItemClickListener(this);

		setupToolbar();
	}

	private void setupSwipeToDismiss() {

		// Called when a row is swiped off the list; the card's database row is not touched yet.
		swipeDismissList = new SwipeDismissList(listView, new SwipeDismissList.OnDismissCallback() {

			@Override
			public SwipeDismissList.Undoable onDismiss(AbsListView listView, final int position) {


				SwipeDismissList.Undoable undoable;


				try {
					// If reading or removing the card throws, undoable stays null and that null is
					// returned.
					final RecentSearchCard card = adapter
							.getItem(position);
					// Removes the card from the adapter only; its database row stays until discard
					// runs.
					adapter.remove(card);

					// Return an undo callback.
					undoable = new SwipeDismissList.Undoable() {
						@Override
						public String getTitle() {
							return card + " deleted";
						}

						// Puts the card back at its old position
						@Override
						public void undo() {
							// Puts the card back at the position it was swiped from.
							adapter.insert(card, position);
						}

						// Deletes the card from the database for good
						@Override
						public void discard() {
							DeBug.showLog("DISCARD", "item " + card + " now finally discarded");
							// This is the only place a swiped card's row is deleted from the
							// database.
							deleteRecentSearch(card);
						}
					};

				} catch (Exception ex) {

					undoable =null;
				}
				return undoable;
			}
		});
		// A swipe can dismiss a row without a touch first being required, and the undo offer hides
		// after 3000 ms.
		swipeDismissList.setRequireTouchBeforeDismiss(false);

		swipeDismissList.setAutoHideDelay(3000);
	}

	private void deleteRecentSearch(RecentSearchCard card){
		// The columns used to find the row depend on which fields the card holds; the text "null"
		// counts as absent, just like a real null.
		String query ="", number = card.getNumber(),to_Station_Code = card.getTo_Station_Code();

		if(number!=null && !number.trim().equalsIgnoreCase("null")) {

			// Cards with a number match on type and number, e.g. type 1 and number "12345" give
			// DELETE from RecentSearch where Search_Type='1' AND Number='12345'.
			query = String.format("DELETE from RecentSearch where Search_Type=%s AND Number=%s",sqlLiteral(card.getSearch_Type()),sqlLiteral(card.getNumber()));

		}else  if(to_Station_Code!=null && !to_Station_Code.equals("null")) {

			// With no number but a destination code, the row is matched on type plus both station
			// codes.
			query = String.format("DELETE from RecentSearch where Search_Type=%s AND From_Station_Code=%s AND To_Station_Code=%s",sqlLiteral(card.getSearch_Type()),sqlLiteral(card.getFrom_Station_Code()),sqlLiteral(card.getTo_Station_Code()));


		} else if(to_Station_Code!=null && !to_Station_Code.equals("null")){
			query = String.format("DELETE from RecentSearch where Search_Type=%s AND From_Station_Code=%s AND To_Station_Code=%s",sqlLiteral(card.getSearch_Type()),sqlLiteral(card.getFrom_Station_Code()),sqlLiteral(card.getTo_Station_Code()));


		}else {

			// Only the type and origin code are matched when neither a number nor a destination
			// code is present.
			query = String.format("DELETE from RecentSearch where Search_Type=%s AND From_Station_Code=%s",sqlLiteral(card.getSearch_Type()),sqlLiteral(card.getFrom_Station_Code()));


		}

		DeBug.showLog("query", query);
		DBAdapter dba = new DBAdapter(getApplicationContext());
	      boolean done=  dba.deleteFavorite(query);
	      // deleteFavorite returning false shows an apology toast; the card is already gone from
	      // the list either way.
	      if(done==false){
	    	  Toast.makeText(getApplicationContext(), getResources().getString(R.string.oops_sorry), Toast.LENGTH_SHORT).show();
	      }
	}

	private static String sqlLiteral(Object value) {
		// String.valueOf turns null into "null" and numbers into digits, and sqlEscapeString wraps
		// the text in single quotes and doubles inner quotes, e.g. Men's becomes 'Men''s'.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(true);

        getSupportActionBar().setTitle(getResources().getString(R.string.recent_search));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
	public void onStart(){
		super.onStart();
		GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
	}
	
	@Override
	public void onStop(){
		super.onStop();
		GoogleAnalyticsConfig.googleAnalyticsOnStop(this);

		// Any pending swipe is made final here, so its row is deleted when the screen stops even
		// if the undo offer is still showing.
		if(swipeDismissList != null) 
			swipeDismissList.discardUndo();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the home arrow, acts as back.
		onBackPressed();
		return true;
	}
	/**
	 * A new adapter is built on each load, and the swipe handler is created after it because the
	 * dismiss callback reads the adapter field.
	 */
	public void refreshAdapter(){
		
		//ADAPTER TO SHOW THE SEARCHES IN LISTVIEW
		adapter = new AdapterPreviousSearch(this, R.layout.row_recent_search_card, recentSearches);
		
		listView.setAdapter(adapter);

		setupSwipeToDismiss();

	}

    /**
     * Newest rows come first because they are ordered by uid descending. The rows arrive later
     * through onDBTaskComplete, not as a return value.
     */
    public void loadRecentSearches() {

        //SQLITE QUERY FOR THE LIST
        String query = String.format("SELECT Search_Type,Number,Start_Day,Train_Name,From_Station_Code,From_Station_Name,To_Station_Code,To_Station_Name,Date_Time,Journey_class,quota from RecentSearch ORDER BY uid DESC");

        //CALL THE DBASYNCTASK
        new DBAsyncTask<>(this, DB_QUERY_TYPE.GET_RECENT_SEARCH, query, this).execute("");
    }


    public void onRecentSearchesLoaded(List<RecentSearchCard> data, Context context, DB_QUERY_TYPE queryType) {

        // With no rows, neither the adapter nor the swipe handler is created, which is why onStop
        // checks swipeDismissList for null.
        if (data != null && data.size() > 0) {

            recentSearches.addAll(data);
            DeBug.showLog("searchlist size", "" + recentSearches.size());

			refreshAdapter();
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int which_item, long arg3) {
		
		// The clicked position is used directly as an index into recentSearches.
		RecentSearchCard data = recentSearches.get(which_item);


    	// Stored Search_Type values are compared to enum ordinals, so reordering
    	// RECENT_SEARCH_TYPE would send saved cards to different screens.
    	if(data.getSearch_Type() == RECENT_SEARCH_TYPE.LIVE_TRAIN_STATUS.ordinal()){
    	
    	// Without network every branch does nothing and shows no message.
    	if(CommonUtility.isNetworkAvailable(getApplicationContext())){
    		
    		// Start_Day counts from 1, so the journey began Start_Day − 1 days ago: a Start_Day of
    		// 3 sends the date two days before today as yyyy-MM-dd, and 1 sends today.
    		int days = data.getStart_Day() - 1;
    		SimpleDateFormat nextDate = new SimpleDateFormat("yyyy-MM-dd");
    		Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, -days);
			lastJourneyDate = nextDate.format(cal.getTime());

    		Intent live = new Intent(PreviousSearchCardActivity.this,OnTheGoActivity.class);
    		Bundle bundle = new Bundle();

    		bundle.putString("trainNo", data.getNumber().toString());
    		bundle.putString("todayDate", lastJourneyDate);

    		live.putExtras(bundle);			
    		startActivity(live);
    		}
    	}	
    	else if(data.getSearch_Type() == RECENT_SEARCH_TYPE.PNR_STATUS.ordinal()){
    	
    		if(CommonUtility.isNetworkAvailable(getApplicationContext())){
    			
    			Intent pnr = new Intent(getApplicationContext(),PNRStatusActivity.class);
        		pnr.putExtra("pnrNo",data.getNumber().toString());
        		// PNRStatusActivity is opened with markedFav set to true.
        		pnr.putExtra("markedFav", true);

        		startActivity(pnr);
    		}
    	}
    	else if(data.getSearch_Type() == RECENT_SEARCH_TYPE.TIME_TABLE.ordinal()){
    		
    		if(CommonUtility.isNetworkAvailable(getApplicationContext())){
    		
    		Intent timetable = new Intent(getApplicationContext(),TimeTableSummaryActivity.class);
    		timetable.putExtra("trainNo",data.getNumber().toString());
        	startActivity(timetable);
    			
    		}
        	
    	}
    	else if(data.getSearch_Type() == RECENT_SEARCH_TYPE.TRAIN_BW_STATIONS.ordinal()){
    		
    		if(CommonUtility.isNetworkAvailable(getApplicationContext())){
    			
    			Bundle bundle = new Bundle();
    			Intent ob_train_between_stns = new Intent(getApplicationContext(),TrainBetweenStationsActivityNew.class);
    			bundle.putString("FromstnCode", data.getFrom_Station_Code().toString());
    			bundle.putString("FromstnName", data.getFrom_Station_Name().toString());
    			bundle.putString("TostnCode", data.getTo_Station_Code().toString());
    			bundle.putString("TostnName", data.getTo_Station_Name().toString());
    			ob_train_between_stns.putExtras(bundle);
    			startActivity(ob_train_between_stns);
    			
    		}
    	
    	}
    	else if(data.getSearch_Type() == RECENT_SEARCH_TYPE.ARR_DEP_STATION.ordinal()){
    	
    		if(CommonUtility.isNetworkAvailable(getApplicationContext())){
    			
    			String stnInfo ="";
    	   		 // stnInfo is filled only when the destination code is present and not "null"; the
    	   		 // bracket check below then decides whether destination extras are sent.
    	   		 if(data.getTo_Station_Code()!=null && !data.getTo_Station_Code().toString().equals("null")){
    		   		stnInfo = data.getTo_Station_Name().toString() + " " + "[" + data.getTo_Station_Code().toString() + "]";
    		   	 }
    			
    			String CURRENT_TAB = "1";
	   			 Intent arr_dept = new Intent(PreviousSearchCardActivity.this,MedicalEmergencyForStationActivity.class);
	   			 Bundle bundle = new Bundle();
	   				// The arrival/departure screen is opened with CURRENT_TAB "1" and the origin
	   				// station as the main station.
	   				bundle.putString("CURRENT_TAB",CURRENT_TAB);
	   				bundle.putString("STATION_CODE", data.getFrom_Station_Code().toString());
	   				bundle.putString("STATION_NAME", data.getFrom_Station_Name().toString());
	   				if(stnInfo.contains("[") && stnInfo.contains("]")){
	   					bundle.putString("to_station_Code", data.getTo_Station_Code().toString());
	   					bundle.putString("to_station_Name", data.getTo_Station_Name().toString());
	   				}
	       			
	       			arr_dept.putExtras(bundle);
	       			startActivity(arr_dept);
    			
    		}
    	
    	}
    	else if(data.getSearch_Type() == RECENT_SEARCH_TYPE.SEAT_AVAILABILITY.ordinal()){
    	
    		if(CommonUtility.isNetworkAvailable(getApplicationContext())){
    			
    			Bundle bundle = new Bundle();
    			Intent seat_availability = new Intent(PreviousSearchCardActivity.this,SeatAvailabilityActivity.class);
    			bundle.putString("trainNo", data.getNumber().toString());
    			bundle.putString("trainName", data.getTrain_Name().toString());
    			bundle.putString("stnCode", data.getFrom_Station_Code().toString());
    			bundle.putString("tostnCode", data.getTo_Station_Code().toString());
    			bundle.putString("date", data.getDate_Time().toString());
    			// Every extra is read through toString, so each of these fields must be non-null
    			// for the tap to open the screen.
    			bundle.putString("primaryClass", data.getPrimaryClass().toString());
    			bundle.putString("quota", data.getQuota().toString());
    			seat_availability.putExtras(bundle);
    			startActivity(seat_availability);
    		}
    	}
		else if(data.getSearch_Type() == RECENT_SEARCH_TYPE.BOOK_MEAL.ordinal()){

			if(CommonUtility.isNetworkAvailable(getApplicationContext())){

				// Only the train number is set on the trip, and virtual_journey is passed as 0.
				TripEntity ob_trip_entity = new TripEntity();
				ob_trip_entity.setTrainNo(data.getNumber().toString());
				Intent ob_book_restaurant = new Intent(getApplicationContext(), StationForFoodSelectionActivity.class);
				Bundle bundle  = new Bundle();
				bundle.putSerializable("tripEntity", ob_trip_entity);
				bundle.putInt("virtual_journey", 0);

				// The source tag is set on the food singleton before the screen starts, so the
				// target can read it.
				FoodFacilityManager.getInstance().setSource("previous_search");

				ob_book_restaurant.putExtras(bundle);
				startActivity(ob_book_restaurant);
			}
		}

		else if(data.getSearch_Type() == RECENT_SEARCH_TYPE.BOOK_BUS.ordinal()){

			if(CommonUtility.isNetworkAvailable(getApplicationContext())){

				// For bus cards the station code fields hold numeric city ids, parsed with
				// Integer.valueOf, and Number holds the passenger count.
				BusTripDetailedEntity busTripDetailedEntity = new BusTripDetailedEntity();
				CityList fromCity = new CityList();
				fromCity.setCityId(Integer.valueOf(data.getFrom_Station_Code()));
				fromCity.setCityName(data.getFrom_Station_Name());
				busTripDetailedEntity.setFromCity(fromCity);

				CityList toCity = new CityList();
				toCity.setCityId(Integer.valueOf(data.getTo_Station_Code()));
				toCity.setCityName(data.getTo_Station_Name());
				busTripDetailedEntity.setToCity(toCity);
				busTripDetailedEntity.setDoj(data.getDate_Time());
				busTripDetailedEntity.setNoOfPassengers(data.getNumber());
				// The bus trip reaches BusSelectionActivity through the singleton; the bundle
				// attached to the intent is empty.
				busTripManager.setBusTripDetailedEntity(busTripDetailedEntity);
				Bundle bundle  = new Bundle();
				BusAnalyticsTracker.getInstance().setSource("previous_searches");
				Intent ob_book_restaurant = new Intent(getApplicationContext(), BusSelectionActivity.class);
				ob_book_restaurant.putExtras(bundle);
				startActivity(ob_book_restaurant);
			}
		}

    	
    }
}
