/*
 * Lets the user pick a from station and a to station, then opens ComparableTrainListActivity with
 * both labels. Stations come either from a remote lookup that fills each autocomplete field's
 * dropdown or from a locally stored history list. afterTextChanged drives the lookups: for one to
 * three characters it starts a NetAsyncTask, whose result arrives through onNetworkTaskComplete
 * and is filtered into the focused field's dropdown, while longer text only filters the last
 * result. Picks from a dropdown or from the history dialog set selectionMade, which the Go button
 * requires, and dropdown picks are saved through insertStation. Each clear button also serves as a
 * history button, and its tag decides whether a tap clears the field or runs loadStations.
 */
package com.garmebex.in.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garmebex.in.adapters.AdapterOnTheGo_datbase_spinner;
import com.garmebex.in.adapters.AdapterTrainSearch;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class AdvanceSearchInputSeatAvailability<T> extends BaseActivity<T> implements TextWatcher,DBAsyncTaskCompleteListner,NetworkAsyncListener {
	AutoCompleteTextView fromStation, toStation;
	TextView cardType;
	Button goButton;
	
	
	/**
	 * Set by any dropdown or history-dialog pick; the Go button requires it and resets it to false
	 * after every tap, so each search needs a fresh pick.
	 */
	Boolean selectionMade = false;
	
	/**
	 * Last text sent to the station lookup for each field; typing the same text again reuses
	 * stationList instead of fetching. Starting a lookup for one field nulls the other field's
	 * value, so switching fields always fetches again.
	 */
	String lastFromQuery,lastToQuery;
	DBAdapter dbAdapter;
	ImageView fromClearButton,toClearButton;
	
	ArrayAdapter<String> fromAdapter,toAdapter;
	
	/**
	 * Latest non-empty lookup result, shared by both fields; each field's suggestions are filtered
	 * from it by substring.
	 */
	List<String> stationList;
	
	/**
	 * At most one lookup is tracked: a new lookup cancels a running one, and both clear buttons
	 * cancel it too.
	 */
	NetAsyncTask<List<String>> stationTask;
	
	ProgressBar fromProgress,toProgress;
	
	InputMethodManager inputMethodManager;
	
	/**
	 * Parts of a station label split by CommonUtility.get_station_substring; in the pick
	 * listeners, index 0 goes to insertStation as the code and index 1 as the name.
	 */
	List<String> toStationParts,toStationParts2,fromStationParts;
	
	/**
	 * "FROM" or "TO" while the history dialog is open, naming the field a pick will fill; reset to
	 * empty after a pick.
	 */
	String activeField = "";
	
	
	
	@Override
	public void onDBTaskComplete(Object result, Context context,
			CommonKeyUtility.DB_QUERY_TYPE querytype) {
		// Both the INSERT_STATION and the GET_STATION tasks started in this class report here, and
		// both results go to handleDbResult.
		handleDbResult((List<String>)result, context, querytype);
		
	}

	@Override
	public void onNetworkTaskComplete(Object result, Context context,
			CommonKeyUtility.CallerFunction functionname) {
		handleNetworkResult((List<String>)result, context, functionname);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advance_search_card_between_stations);
		
		setupToolbar();
		
		bindViews();
		
		// Both fields share this activity as their TextWatcher, so afterTextChanged tells them
		// apart by focus, not by the Editable it receives.
		fromStation.addTextChangedListener(this);
		toStation.addTextChangedListener(this);
		
		dbAdapter = new DBAdapter(this);
		// progressDialog is inherited; loadStations shows it and handleDbResult dismisses it.
		this.progressDialog = new ProgressDialog(this);
		
		inputMethodManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
		fromProgress.setVisibility(View.INVISIBLE);
		toProgress.setVisibility(View.INVISIBLE);
		stationList = new ArrayList<String>();
		
		//Set station click action
		
		fromStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int arg2,long arg3) {
				// The picked dropdown label is written back into the field, split into code and
				// name, and saved as history.
				selectionMade = true;
				fromStation.setText(adapter.getAdapter().getItem(arg2).toString()); 
				fromStationParts = CommonUtility.get_station_substring(adapter.getAdapter().getItem(arg2).toString());
				
				if(fromStationParts!=null && fromStationParts.size()>0){
					insertStation(fromStationParts.get(0).toString(), fromStationParts.get(1).toString(), adapter.getAdapter().getItem(arg2).toString());
				}
			}
		});
		
		//set  station click action
		
		toStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int arg2,long arg3) {
				selectionMade = true;
				toStation.setText(adapter.getAdapter().getItem(arg2).toString());
				// Only the to-field pick hides the soft keyboard; the from-field listener leaves
				// it open.
				inputMethodManager.hideSoftInputFromWindow(toStation.getWindowToken(), 0);
				
				// The to-field pick reuses fromStationParts to hold its parts; only the
				// insertStation call below reads them.
				fromStationParts = CommonUtility.get_station_substring(adapter.getAdapter().getItem(arg2).toString());
				
				if(fromStationParts!=null && fromStationParts.size()>0){
					insertStation(fromStationParts.get(0).toString(), fromStationParts.get(1).toString(), adapter.getAdapter().getItem(arg2).toString());
				}
			}
		});
		
		goButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				String fromstation = fromStation.getText().toString();
				String tostation = toStation.getText().toString();
				
				// toStationParts holds the from label's parts and toStationParts2 holds the to
				// label's parts; both must be non-null before the next screen is launched.
				toStationParts = CommonUtility.get_station_substring(fromstation);
				
				toStationParts2 = CommonUtility.get_station_substring(tostation);
				
				
					if(CommonUtility.isNetworkAvailable(AdvanceSearchInputSeatAvailability.this)){
					
						// Checks run in order: network, then both labels containing brackets with
						// a pick made, then the labels differing, then both splitting. For
						// example, typing "NDLS" without picking fails the bracket test and shows
						// the station_name message.
						if(fromstation.contains("[") && fromstation.contains("]") && tostation.contains("[") && tostation.contains("]") && selectionMade){
							if(!fromstation.equals(tostation)){
								
								if(toStationParts!=null && toStationParts2!=null ){
									Bundle bundle = new Bundle();
									Intent advance_comparble = new Intent(AdvanceSearchInputSeatAvailability.this,ComparableTrainListActivity.class);
									bundle.putString("Fromstn",fromstation );
									bundle.putString("Tostn",tostation);
									advance_comparble.putExtras(bundle);
									startActivity(advance_comparble);
								}else{
									
									// The fields are set to a single space, not emptied, so
									// afterTextChanged sees text of length one and shows the clear
									// icon instead of the history icon.
									fromStation.setText(" ");
									toStation.setText(" ");
									
									CustomCrouton.make(AdvanceSearchInputSeatAvailability.this, getResources().getString(R.string.station_name), R.color.angry_red);
								}
								
							}else{
								CustomCrouton.make(AdvanceSearchInputSeatAvailability.this, getResources().getString(R.string.different_station), R.color.angry_red);
								
							}
							
						}else{
							CustomCrouton.make(AdvanceSearchInputSeatAvailability.this, getResources().getString(R.string.station_name), R.color.angry_red);
						}
						
					}else{
						
						CustomCrouton.make(AdvanceSearchInputSeatAvailability.this, getResources().getString(R.string.Str_noNetwork_msg), R.color.angry_red);
					
					}
					
					// Reset after every tap, whatever the outcome.
					selectionMade = false;
				}
				
		});
		
		
		fromClearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// afterTextChanged sets the tag: "text_field_clear_btn" when the field has text,
				// and "show_history" when it is empty and history exists.
				if(fromClearButton.getTag().toString().equals("text_field_clear_btn")){
					fromProgress.setVisibility(View.INVISIBLE);
					fromStation.setText("");
					if(stationTask!=null){
						stationTask.cancel(true);
					}
					
					// setText above has already run afterTextChanged, which switched the icon to
					// history or hid the button; this keeps the button visible whenever either
					// history count is non-zero.
					if(dbAdapter.getCount_forStations()!=0 || dbAdapter.getCountFavorites(4)!=0){
						fromClearButton.setVisibility(View.VISIBLE);
					}
					
				}else{
					// With the field empty, the tap opens the history dialog for the from field.
					activeField = "FROM";
					loadStations();
					
				}
			}
		});
		
		toClearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(toClearButton.getTag().toString().equals("text_field_clear_btn")){
					
					toProgress.setVisibility(View.INVISIBLE);
					toStation.setText("");
					if(stationTask!=null){
						stationTask.cancel(true);
					}
					
					if(dbAdapter.getCount_forStations()!=0 || dbAdapter.getCountFavorites(4)!=0){
						toClearButton.setVisibility(View.VISIBLE);
					}
					
				}else{
					// Same as the from button, but the picked history entry goes to the to field.
					activeField = "TO";
					loadStations();
				}
				
				
			}
		});
		
		
		
		
	}

	private void setupToolbar() {
		// Find our Toolbar and set it up correctly
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// enable the automatic "home" button to move us "up" in our activity hierarchy
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(R.string.compare_availavility);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item acts as back, not only the home button.
		onBackPressed();
		return true;
	}
	
	@Override
	public void onStart() {
		super.onStart();

		GoogleAnalyticsConfig.googleAnalyticsOnStart(this, this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
	}
	
	/**
	 * Saves a picked station into the Stations table. stationCode and stationName are split
	 * from the label stationLabel.
	 */
	public void insertStation(String stationCode, String stationName,String stationLabel){
			
			// A local DBAdapter is created here, separate from the field dbAdapter.
			DBAdapter dbAdapter = new DBAdapter(this);
			
			// Nothing is inserted if checkStations(stationCode) or CountFavorites(stationLabel) returns true.
			// This keeps repeat picks from adding duplicate history rows.
			if(!dbAdapter.checkStations(stationCode)){	
				
				if(!dbAdapter.CountFavorites(stationLabel) ){
					// values are double-quoted in the query, so embedded quotes are doubled
					String insertQuery = String.format("INSERT INTO Stations(StationCode,StationName) VALUES (%s,%s)", "\""+stationCode.replace("\"", "\"\"")+"\"" , "\""+ stationName.replace("\"", "\"\"") + "\"");
					DeBug.showLog("insert Query Station------------------>", insertQuery);
					// The insert runs asynchronously, and its completion comes back through
					// onDBTaskComplete as INSERT_STATION.
					DBAsyncTask<String> db = new DBAsyncTask<String>(AdvanceSearchInputSeatAvailability.this,CommonKeyUtility.DB_QUERY_TYPE.INSERT_STATION, insertQuery, AdvanceSearchInputSeatAvailability.this);
					db.execute(new String[] {""});	
				}
			}
	}
	
	
	public void bindViews(){
		fromStation = (AutoCompleteTextView) findViewById(R.id.edtTxt_fromstation);
		toStation =(AutoCompleteTextView) findViewById(R.id.edtTxt_tostation);
		cardType = (TextView) findViewById(R.id.txtVw_card_type);
		
		goButton = (Button) findViewById(R.id.btn_go);
		fromClearButton = (ImageView) findViewById(R.id.imageView);
		toClearButton = (ImageView) findViewById(R.id.imageView2);
		
		fromProgress = (ProgressBar) findViewById(R.id.progress_bar);
		toProgress = (ProgressBar) findViewById(R.id.progress_bar2);
		
	}
	
	/**
	 * Shows the progress dialog and reads all saved stations, newest first by uid; handleDbResult
	 * later dismisses the dialog and lists the stations for the field named by activeField.
	 */
	public void loadStations(){
		System.out.println("working Start...................");
		
		
		 progressDialog.setIndeterminate(true);
		 progressDialog.setMessage("Please wait..");
		 progressDialog.setCancelable(true);
		 progressDialog.setCanceledOnTouchOutside(false);
		 progressDialog.show();		
		 
		 String select_from_Fav = String.format("select StationCode,StationName from Stations ORDER BY uid DESC");
		 DBAsyncTask db = new DBAsyncTask<String>(AdvanceSearchInputSeatAvailability.this,CommonKeyUtility.DB_QUERY_TYPE.GET_STATION, select_from_Fav, AdvanceSearchInputSeatAvailability.this);
		 db.execute(new String[] {""});
		 // Hands the dialog and the DB task to BaseActivity.finishActivity right after starting
		 // the query.
		 finishActivity(AdvanceSearchInputSeatAvailability.this, progressDialog, null, db, null);
		 DeBug.showLog("Select Query Stations------------------>", "" + select_from_Fav);
		 
		 System.out.println("working fine...........");
		 
	}

	@Override
	public void onPause() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard of whichever view has focus before the activity pauses.
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		fromProgress.setVisibility(View.GONE);
		
		
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		getSupportActionBar().setTitle(R.string.compare_availavility);
		// History buttons are shown when any history exists; both fields are then emptied, so
		// returning to this screen starts blank. Those setText calls run afterTextChanged, which
		// tags the buttons as history.
		if(dbAdapter.getCount_forStations()!=0 || dbAdapter.getCountFavorites(4)!=0){
			fromClearButton.setVisibility(View.VISIBLE);
			toClearButton.setVisibility(View.VISIBLE);
		}
		
		fromStation.setText("");
		toStation.setText("");
		
	}
	
	/**
	 * Hides both progress bars and, only for a non-empty result, replaces stationList and shows
	 * suggestions on the focused field; a null or empty result keeps the previous list.
	 */
	public void handleNetworkResult(List<String> result,Context con,CommonKeyUtility.CallerFunction func){
		try {
			fromProgress.setVisibility(View.INVISIBLE);
			toProgress.setVisibility(View.INVISIBLE);
			if(result!=null && result.size()>0){
				stationList = result;
				if(fromStation.isFocused()){
					showFromSuggestions(stationList);
				}else if(toStation.isFocused()){
					showToSuggestions(stationList);
				}
				
				fromProgress.setVisibility(View.INVISIBLE);
				toProgress.setVisibility(View.INVISIBLE);	
			}			
		} catch (Exception e) {
			
		}
		
	}
	
	/**
	 * Builds a new adapter from the filtered list and opens the dropdown only when at least one
	 * station matches; a threshold of 1 lets the field keep suggesting from a single character.
	 */
	public void showToSuggestions(List<String> result){
		List<String> toSuggestions = filterStations(result,toStation.getText().toString());
	
		if(toSuggestions.size()>0){
			toAdapter = new AdapterTrainSearch(this, R.layout.row_search_train_station_list, toSuggestions);
			DeBug.showLog("COUNT", String.valueOf(toSuggestions.size()));
			
			toStation.setAdapter(toAdapter);
			toStation.setThreshold(1);
			
			toAdapter.notifyDataSetChanged();
			
			toStation.showDropDown();
		}
	}
	
	/**
	 * Same as showToSuggestions, for the from field.
	 */
	public void showFromSuggestions(List<String> result){
		List<String> fromSuggestions = filterStations(result,fromStation.getText().toString());
	
		if(fromSuggestions.size()>0){
			fromAdapter = new AdapterTrainSearch(this, R.layout.row_search_train_station_list, fromSuggestions);
			DeBug.showLog("COUNT", String.valueOf(fromSuggestions.size()));
			
			fromStation.setAdapter(fromAdapter);
			fromStation.setThreshold(1);
			
			fromAdapter.notifyDataSetChanged();
			
			fromStation.showDropDown();
		}
	}
	

	/**
	 * Keeps the entries that contain text, ignoring case and keeping order; an empty text keeps
	 * every entry. For example, with "dls", "New Delhi [NDLS]" is kept and "Delhi Sarai [DEE]" is
	 * dropped.
	 */
	private List<String> filterStations(List<String> result,String text) {
		List<String> suggestion = new ArrayList<String>();
		
		for(int i=0; i<result.size(); i++){

			if(result.get(i).toLowerCase().contains(text.toLowerCase())){
				DeBug.showLog("ADD", result.get(i).toString());
				suggestion.add(result.get(i).toString());
			}
		}
		
		return suggestion;
	}
	

	@Override
	public void afterTextChanged(Editable s) {	
		// Text written by a dropdown pick is skipped, so a pick starts no lookup and leaves the
		// icons unchanged.
		if(!(fromStation.isPerformingCompletion() || toStation.isPerformingCompletion())){
			
			// Empty field: the button turns into the history button if history exists, otherwise
			// it is hidden. Non-empty field: it becomes a visible clear button.
			if(fromStation.getText().length()==0){
				if(dbAdapter.getCount_forStations()==0 && dbAdapter.getCountFavorites(4)==0){
					fromClearButton.setVisibility(View.INVISIBLE);
				}else{
					fromClearButton.setImageResource(R.drawable.show_his);
					fromClearButton.setTag("show_history");
				}
				
				fromProgress.setVisibility(View.INVISIBLE);
			}else{
				fromClearButton.setImageResource(R.drawable.text_field_clear_btn);
				fromClearButton.setVisibility(View.VISIBLE);
				fromClearButton.setTag("text_field_clear_btn");
			}
			
			
			
			if(toStation.getText().length()==0){
				if(dbAdapter.getCount_forStations()==0 && dbAdapter.getCountFavorites(4)==0){					
					toClearButton.setVisibility(View.INVISIBLE);										
				}else{
					toClearButton.setImageResource(R.drawable.show_his);
					toClearButton.setTag("show_history");
				}
				toProgress.setVisibility(View.INVISIBLE);
			}else{
				toClearButton.setImageResource(R.drawable.text_field_clear_btn);
				toClearButton.setVisibility(View.VISIBLE);
				toClearButton.setTag("text_field_clear_btn");
			}
			
			
			
			
			// The else branch serves the to field, and it also runs when neither field has focus.
			if(fromStation.isFocused()){
				// Only one to three characters trigger a fetch; for example "N", "ND" and "NDL"
				// each fetch, while "NDLS" filters the cached stationList.
				if(s!=null && s.length()>0 && s.length()<= 3){
										
					String query = fromStation.getText().toString();
					
					// The condition reduces to fetching unless lastFromQuery equals query, so
					// retyping the same text reuses stationList.
					if(!(lastFromQuery!=null && (lastFromQuery==null || lastFromQuery.equals(query)))){
						
						if(stationTask!=null && stationTask.getStatus() == AsyncTask.Status.RUNNING){
							stationTask.cancel(true);
						}
						lastFromQuery = query;					
						// The query is percent-encoded before it goes into the URL.
						String getStationsUrl = String.format(ServerConfig.URL_GET_STATIONS(), Uri.encode(query)).replace(" ", "%20");
						DeBug.showLog("URL is  -------   ", "" + getStationsUrl);
						stationTask = new NetAsyncTask<List<String>>((NetworkAsyncListener) AdvanceSearchInputSeatAvailability.this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_STATIONS, getStationsUrl, AdvanceSearchInputSeatAvailability.this);
						stationTask.execute(new String[] {""});
						fromProgress.setVisibility(View.VISIBLE);
						// Clearing the other field's last query makes that field fetch again the
						// next time it is typed in.
						lastToQuery = null;
					}else{
						showFromSuggestions(stationList);
					}	
				}
				
				// Longer text filters the cached list without a request; nothing is shown while
				// stationList is empty.
				if(s!=null && s.length()>3 && stationList.size() > 0){
					showFromSuggestions(stationList);
				}
			}else{
				
				if(s!=null && s.length()>0 && s.length()<= 3){
					
					String query = toStation.getText().toString();
					
					// Same test as for the from field, using lastToQuery.
					if(!(lastToQuery!=null && (lastToQuery==null || lastToQuery.equals(query)))){
						
						if(stationTask!=null && stationTask.getStatus() == AsyncTask.Status.RUNNING){
							stationTask.cancel(true);
						}
						lastToQuery = query;
						
						String getStationsUrl = String.format(ServerConfig.URL_GET_STATIONS(), Uri.encode(query)).replace(" ", "%20");
						DeBug.showLog("URL is  -------   ", "" + getStationsUrl);
						stationTask = new NetAsyncTask<List<String>>((NetworkAsyncListener) AdvanceSearchInputSeatAvailability.this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_STATIONS, getStationsUrl, AdvanceSearchInputSeatAvailability.this);
						stationTask.execute(new String[] {""});
						toProgress.setVisibility(View.VISIBLE);
						lastFromQuery = null;
					}else{
						showToSuggestions(stationList);
					}
				}
				if(s!=null && s.length()>3 && stationList.size() > 0){
					showToSuggestions(stationList);
				}
			}
		}	
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		
	}
	
	/**
	 * Dismisses the history progress dialog, then opens the picker only for a non-empty list, so
	 * an empty history shows nothing.
	 */
	public void handleDbResult(List<String> result,Context con,CommonKeyUtility.DB_QUERY_TYPE func){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		
		
		if(result!=null && result.size()>0){
			DeBug.showLog("station", String.valueOf(result.size()));
			AdapterOnTheGo_datbase_spinner adapter = new AdapterOnTheGo_datbase_spinner(con, R.layout.database_on_the_go, result);
			showStationDialog(adapter);
			
		}

	}		
	
	/**
	 * Tapping a row fills the field named by activeField and puts the cursor at the end.
	 * selectionMade is set even when activeField is empty.
	 */
	public void showStationDialog(final ArrayAdapter<String> adapter) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(
				R.string.Str_DialogTitle));

		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	
		    	
		    	if(activeField.equals("FROM")){
		    		fromStation.setText(adapter.getItem(which));
		    		fromStation.setSelection(fromStation.getText().length());
		    		activeField = "";
		    	}else if(activeField.equals("TO")){
		    		toStation.setText(adapter.getItem(which));
		    		toStation.setSelection(toStation.getText().length());
		    		activeField = "";
		    	}
		    	selectionMade = true;
		    	
		    	
		    }
		});
		builder.show();
	}
	

	
}
