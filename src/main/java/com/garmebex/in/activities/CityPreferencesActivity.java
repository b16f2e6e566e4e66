/*
 * Loads the user's city preferences from the server and shows each one as a row with a preferred
 * icon and a remove icon. It also lets the user pick a state and then a city through autocomplete,
 * and posts the edited list back. onCreate reads the states map from the local database, shows a
 * blocking progress dialog and starts a GET request. All three network calls (get preferences,
 * cities for a state, send preferences) come back through onNetworkTaskComplete, which branches on
 * the CallerFunction. The row icons and saveCityPreferences both edit the shared cityPreferences
 * list in place, and the hasChanges and cityChosen flags decide whether a save or a back-press
 * prompt happens. The save, spinner and clear listeners are attached only after a successful
 * preferences response.
 */
package com.garmebex.in.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.garmebex.in.adapters.NothingSelectedSpinnerAdapter;
import com.garmebex.in.common.CommonKeyUtility.CallerFunction;
import com.garmebex.in.common.CommonKeyUtility.HTTP_REQUEST_TYPE;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.CityPreferences;
import com.garmebex.in.entities.CityPreferencesEntity;
import com.garmebex.in.locationutils.LocationSettings;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;

public class CityPreferencesActivity extends BaseActivity implements NetworkAsyncListener<Object> {
	/**
	 * City name to id for the currently selected state. It is replaced by each cities response,
	 * and the autocomplete choice is resolved through it into selectedCityId.
	 */
	HashMap<String, Integer> cityIdsByName;
	/**
	 * Keys of cityIdsByName in HashMap iteration order; this list backs the autocomplete adapter.
	 */
	ArrayList<String> cityNames;
	Context context;
	RelativeLayout contentLayout;
	Button saveButton;
	LinearLayout citiesContainer, addViewContainer;
	AutoCompleteTextView cityInput;
	ArrayAdapter<String> cityAdapter;
	ProgressBar progressBar;
	ImageView clearIcon;
	/**
	 * State id to name, read from the local database. After a successful load it is replaced by a
	 * map ordered by name, so the spinner's list positions match the order of its keys.
	 */
	HashMap<Integer, String> statesById;
	Spinner statesSpinner;
	/**
	 * The server's list, edited in place. Removed rows are flagged isDeleted rather than dropped,
	 * so every entry is sent on save.
	 */
	List<CityPreferences> cityPreferences;
	/**
	 * cityChosen becomes true only when an autocomplete item is clicked, and is cleared by a state
	 * change or the clear icon. hasChanges is set by any edit; while it is false, save does
	 * nothing and back leaves without a prompt.
	 */
	boolean cityChosen = false, hasChanges = false;
	/**
	 * Read by saveCityPreferences only when cityChosen is true; selectedStateId is set whenever
	 * cities are fetched for a state.
	 */
	int selectedCityId, selectedStateId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_preferences);
		context = this;
		if (CommonUtility.isNetworkAvailable(context) && isTaskRoot())
			CommonUtility.markUserActive(context);
		setupToolbar();
		bindViews();
		// The states map must exist before the preferences response arrives, because that handler
		// builds the spinner and the row state names from it.
		statesById = new DBAdapter(context).getStatesMap();
		// The dialog cannot be cancelled by the user; it is closed in onNetworkTaskComplete or in
		// the offline branch of fetchCityPreferences.
		showProgressDialog();
		fetchCityPreferences();

	}

	/**
	 * Builds a new dialog on each call and overwrites the field, so the response handler always
	 * closes the most recent one. It is used both at start-up and on save.
	 */
	private void showProgressDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.wait_progress));
		progressDialog.show();
	}

	/**
	 * The user id is formatted into the URL as a string. The reply arrives in
	 * onNetworkTaskComplete tagged GET_USER_CITY_PREFERENCES. When offline, the dialog is closed
	 * here because no response will come to close it.
	 */
	private void fetchCityPreferences() {
		if (CommonUtility.isNetworkAvailable(this)) {
			String url = String.format(ServerConfig.URL_TO_GET_USER_CITY_PREFERENCES(),
					SharedPreferenceManager.getSharedPrefrenceUserId(getApplicationContext()) + "");
			NetAsyncTask<Object> task = new NetAsyncTask<Object>(this, HTTP_REQUEST_TYPE.GET,
					CallerFunction.GET_USER_CITY_PREFERENCES, url, context);
			DeBug.showLog("get_cities_url", url);
			task.execute();
		} else {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.cancel();
			CommonUtility.alertDialogShow(this, getResources().getString(R.string.network_alert));
		}
	}

	/*
	 * Adding google analytics on start
	 */
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsConfig.googleAnalyticsOnStart(this, this);
	}

	/*
	 * Stopping the google analytics on stopping the activity
	 */
	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
	}

	/**
	 * Must run before anything touches these fields; onCreate calls it before the first request.
	 */
	private void bindViews() {
		contentLayout = (RelativeLayout) findViewById(R.id.rlContent);
		saveButton = (Button) findViewById(R.id.btnSavePreferences);
		citiesContainer = (LinearLayout) findViewById(R.id.llCities);
		addViewContainer = (LinearLayout) findViewById(R.id.llAddView);
		cityInput = (AutoCompleteTextView) findViewById(R.id.etCity);
		clearIcon = (ImageView) findViewById(R.id.imageView);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		statesSpinner = (Spinner) findViewById(R.id.spinnerStates);
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getResources().getString(R.string.city_preferences_activity_title));
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		// The up arrow goes through onBackPressed so that the unsaved-changes prompt also applies
		// to it.
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * With unsaved edits, asks whether to save or discard. Discard calls the superclass method
	 * directly so this prompt is not shown a second time.
	 */
	@Override
	public void onBackPressed() {
		if (hasChanges) {
			final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setMessage(getResources().getString(R.string.save_confirmation));
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.btn_save),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Saving from this dialog does not leave the screen; the activity
							// reloads once a successful save response arrives.
							saveCityPreferences();
							alertDialog.dismiss();
						}
					});
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.btn_discard),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							CityPreferencesActivity.super.onBackPressed();
							alertDialog.dismiss();
						}
					});
			alertDialog.show();
		} else
			super.onBackPressed();
	}

	@Override
	public void onNetworkTaskComplete(Object result, final Context context, CallerFunction currentProcedure) {
		// The isFinishing check avoids touching the dialog while the activity is going away.
		if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
			progressDialog.cancel();

		if (currentProcedure == CallerFunction.GET_USER_CITY_PREFERENCES) {
			// A result of any other type, such as null, is treated as a generic error and the
			// content stays hidden.
			if (result instanceof CityPreferencesEntity) {
				if (((CityPreferencesEntity) result).isSuccess() && ((CityPreferencesEntity) result).getCityPreferencesList() != null) {
					cityPreferences = ((CityPreferencesEntity) result).getCityPreferencesList();
					cityInput.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							if (cityInput.getText().length() > 0)
								clearIcon.setVisibility(View.VISIBLE);
							else
								clearIcon.setVisibility(View.INVISIBLE);
						}
					});
					if (statesById != null && statesById.size() > 0) {
						// The spinner list is built from the sorted values, so the i-th state
						// shown matches the i-th key of statesById; fetchCitiesForState relies on
						// that.
						statesById = sortMapByValue(statesById);
						ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this.context,
								R.layout.simple_spinner_item, new ArrayList(statesById.values()));
						spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
						// The listener below treats position 0 as the placeholder row. For
						// example, picking the third listed state gives position 3, which fetches
						// for key index 2.
						statesSpinner.setAdapter(new NothingSelectedSpinnerAdapter(spinnerArrayAdapter,
								R.layout.state_spinner_nothing_selected, this.context));
					}
					statesSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							// Choosing a state drops any picked city and disables the input until
							// that state's cities arrive.
							if (position != 0) {
								if (CommonUtility.isNetworkAvailable(context)) {
									hasChanges = true;
									cityInput.setText("");
									cityChosen = false;
									cityInput.setEnabled(false);
									progressBar.setVisibility(View.VISIBLE);
									fetchCitiesForState(position - 1);
								} else {
									CommonUtility.alertDialogShow((Activity) CityPreferencesActivity.this.context,
											getResources().getString(R.string.network_alert));
								}
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							progressBar.setVisibility(View.INVISIBLE);
							cityInput.setEnabled(false);
						}
					});
					clearIcon.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clearing a picked city is refused when no saved rows remain, so at
							// least one city is always kept.
							if (citiesContainer.getChildCount() > 0) {
								cityChosen = false;
								progressBar.setVisibility(View.INVISIBLE);
								cityInput.setText("");
								v.setVisibility(View.INVISIBLE);
							} else {
								CustomCrouton.make((Activity) CityPreferencesActivity.this.context,
										getResources().getString(R.string.minimum_one_city), R.color.angry_red);
							}

						}
					});

					// Each row is tagged with its cityId so the remove handler can find it. The
					// index and entry are captured for the listeners; the index stays valid
					// because the list is only ever appended to or trimmed at its end.
					for (int i = 0; i < cityPreferences.size(); i++) {
						final int position = i;
						final CityPreferences preferences = cityPreferences.get(i);
						View row = getLayoutInflater().inflate(R.layout.row_city_preferences, null);
						row.setTag(preferences.cityId);
						final TextView cityName = (TextView) row.findViewById(R.id.tvCity);
						final TextView stateName = (TextView) row.findViewById(R.id.tvState);
						final ImageView approveIcon = (ImageView) row.findViewById(R.id.ivApprove);
						ImageView removeIcon = (ImageView) row.findViewById(R.id.ivRemove);
						if (preferences.isUserPreferred)
							approveIcon.setImageResource(R.drawable.ic_preferred_city_preferences);
						else
							approveIcon.setImageResource(R.drawable.ic_unpreferred_city_preferences);

						removeIcon.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Removal is allowed while another row remains or a new city has
								// been picked. For example, with one row and no picked city, the
								// minimum-one-city message is shown instead.
								if (citiesContainer.getChildCount() > 1 || cityChosen) {
									final AlertDialog dialog = new AlertDialog.Builder(
											CityPreferencesActivity.this.context).create();
									dialog.setMessage(getResources().getString(R.string.delete_confirmation));
									dialog.setButton(AlertDialog.BUTTON_POSITIVE,
											getResources().getString(R.string.btn_ok),
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													// The row leaves the screen, but the entry stays in
													// the list marked deleted so the save tells the
													// server about it.
													citiesContainer.removeView(citiesContainer
															.findViewWithTag(preferences.cityId));
													preferences.isDeleted = true;
													hasChanges = true;
													cityPreferences.set(position, preferences);
													dialog.dismiss();
												}
											});
									dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
											getResources().getString(R.string.btn_cancel),
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											});
									dialog.show();
								} else if (!cityChosen && citiesContainer.getChildCount() <= 1) {
									CustomCrouton.make((Activity) CityPreferencesActivity.this.context,
											getResources().getString(R.string.minimum_one_city), R.color.angry_red);
								}
							}
						});

						approveIcon.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The icon only switches a city on; tapping a city that is already
								// preferred just shows a toast. Switching it on also sets isAdded
								// so the save reports it.
								if (!preferences.isUserPreferred) {
									approveIcon.setImageResource(R.drawable.ic_preferred_city_preferences);
									Toast.makeText(
											context,
											preferences.cityName
													+ " "
													+ context.getResources().getString(R.string.city_added),
											Toast.LENGTH_SHORT).show();
									preferences.isUserPreferred = true;
									preferences.isAdded = true;
									hasChanges = true;
									cityPreferences.set(position, preferences);
								} else {
									Toast.makeText(
											context,
											preferences.cityName
													+ " "
													+ context.getResources().getString(
															R.string.city_already_added), Toast.LENGTH_SHORT).show();
								}
							}
						});

						cityName.setText(preferences.cityName);
						// The state name comes from statesById using the entry's stateId.
						stateName.setText(statesById.get(preferences.stateId));
						citiesContainer.addView(row);

					}
					contentLayout.setVisibility(View.VISIBLE);

					saveButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (CommonUtility.isNetworkAvailable(context)) {
								// A city marked as picked whose text was later erased blocks the
								// save with an error on the input.
								if (cityChosen && cityInput.getText().toString().trim().equals("")) {
									cityInput.setError(getResources().getString(R.string.city_alert));
								} else
									saveCityPreferences();
							} else
								CommonUtility.alertDialogShow((Activity) CityPreferencesActivity.this.context,
										getResources().getString(R.string.network_alert));
						}
					});
				} else {
					contentLayout.setVisibility(View.GONE);
					CommonUtility.alertDialogShow((Activity) this.context, ((CityPreferencesEntity) result).getMessage());
				}
			} else {
				contentLayout.setVisibility(View.GONE);
				CommonUtility.alertDialogShow((Activity) this.context, getResources().getString(R.string.error_message));
			}
		} else if (currentProcedure == CallerFunction.GET_CITIES_BY_STATE_ID) {
			// The cities response is a map from city name to id.
			if (result instanceof HashMap) {
				cityIdsByName = (HashMap<String, Integer>) result;
				cityNames = new ArrayList<String>();
				cityNames.addAll(cityIdsByName.keySet());
				try {
					DeBug.showLog("task    ", "complete");
					if (cityNames != null && cityNames.size() > 0) {
						// With a threshold of 3, suggestions appear once three characters are
						// typed.
						cityAdapter = new ArrayAdapter<String>(this.context, R.layout.simple_list_item, cityNames);
						DeBug.showLog("COUNT", String.valueOf(cityNames.size()));
						cityInput.setEnabled(true);
						cityInput.setAdapter(cityAdapter);
						cityInput.setThreshold(3);
						cityInput.setOnItemClickListener(new OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								cityChosen = true;
								hasChanges = true;
								InputMethodManager imp = (InputMethodManager) CityPreferencesActivity.this
										.getSystemService(INPUT_METHOD_SERVICE);
								imp.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
								// The id is looked up by the clicked item's text, because position
								// refers to the adapter's filtered list, not to cityNames.
								CityPreferencesActivity.this.selectedCityId = cityIdsByName.get(parent.getAdapter()
										.getItem(position));
							}
						});
						progressBar.setVisibility(View.INVISIBLE);
					} else if (cityNames != null && cityNames.size() == 0) {
						progressBar.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
				}
			} else {
				// Any non-map result leaves the input disabled and shows the generic error.
				progressBar.setVisibility(View.INVISIBLE);
				CommonUtility.alertDialogShow((Activity) this.context, getResources().getString(R.string.error_message));
			}
		} else if (currentProcedure == CallerFunction.SEND_USER_CITY_PREFERENCES && !Boolean.TRUE.equals(result)) {
			// A failed save keeps the screen and its edits, so the user can save again; the picked
			// city that the save appended is taken off, as the next save appends it again.
			if (cityChosen)
				cityPreferences.remove(cityPreferences.size() - 1);
			CommonUtility.alertDialogShow((Activity) this.context, getResources().getString(R.string.error_message));
		} else if (currentProcedure == CallerFunction.SEND_USER_CITY_PREFERENCES) {
			// After a successful save the screen reloads from scratch, which refetches preferences
			// and resets hasChanges and cityChosen. Before API 11 there is no recreate(), so the
			// activity restarts itself with its own intent.
			cityInput.setText("");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				recreate();
			else {
				Intent intent = getIntent();
				startActivity(intent);
				finish();
			}
		}
	}

	private void fetchCitiesForState(int position) {
		// position indexes the key order of statesById, which matches the spinner order after
		// sorting. The id is stored for the save, then turned into a state code through the
		// database for the URL.
		selectedStateId = (int) statesById.keySet().toArray()[position];
		String url = String.format(ServerConfig.URL_TO_FETCH_CITIES_FROM_STATEID(),
				new DBAdapter(context).getStateCodeFromStateId((int) statesById.keySet().toArray()[position]));
		NetAsyncTask<Object> task = new NetAsyncTask<Object>(this, HTTP_REQUEST_TYPE.GET, CallerFunction.GET_CITIES_BY_STATE_ID, url,
				context);
		DeBug.showLog("get_cities_url", url);
		task.execute();
	}

	private void saveCityPreferences() {
		// Without changes nothing is sent and no dialog appears, so pressing save in that state
		// has no effect.
		if (hasChanges) {
			String url = String.format(ServerConfig.URL_TO_ADD_UPDATE_CITY_PREFERENCES(),
					SharedPreferenceManager.getSharedPrefrenceUserId(getApplicationContext()) + "",
					SharedPreferenceManager.getSharedPrefrenceAppId(getApplicationContext()) + "");
			// These stay zero when no last known location is available.
			double lat = 0, lng = 0;
			float accuracy = 0;
			long timeCaptured = 0;
			Location location = ((MainApplication) getApplicationContext()).getLastKnownLocation();
			if (location != null) {
				lat = location.getLatitude();
				lng = location.getLongitude();
				timeCaptured = location.getTime();
				accuracy = location.getAccuracy();
			}
			// Any exception here is ignored, so the URL keeps whatever was appended before the
			// failure.
			try {
				url += "&is_location_access_enabled=" + LocationSettings.isLocationAccessEnabled(getApplicationContext());
				url += "&is_gps_enabled=" + LocationSettings.isGpsEnabled(getApplicationContext());
				url += "&lat=" + lat + "&lng=" + lng + "&time_captured=" + timeCaptured + "&accuracy=" + accuracy;
			} catch (Exception e) {
			}
			if (cityChosen) {
				// The picked city is appended as a new added entry without a cityName. A failed
				// save removes this last entry again so it is not duplicated on retry.
				CityPreferences cityEntity = new CityPreferences();
				cityEntity.cityId = selectedCityId;
				cityEntity.stateId = selectedStateId;
				cityEntity.isAdded = true;
				cityEntity.isDeleted = false;
				cityPreferences.add(cityEntity);
			}
			showProgressDialog();
			Gson gson = new GsonBuilder().create();
			// The whole list, including entries marked deleted, is serialized by Gson as a JSON
			// array and posted as the request body.
			JsonArray cityArray = gson.toJsonTree(cityPreferences).getAsJsonArray();
			DeBug.showLog("cities", cityArray.toString());
			NetAsyncTask<Object> task = new NetAsyncTask<Object>(this, HTTP_REQUEST_TYPE.POST,
					CallerFunction.SEND_USER_CITY_PREFERENCES, url, this.context, cityArray.toString());
			DeBug.showLog("get_cities_url", url);
			task.execute();
		}
	}

	/**
	 * Sorts entries by name with String.compareTo, which is case-sensitive, and copies them into a
	 * LinkedHashMap to keep that order. For example, {5:"Goa", 2:"Assam"} gives keys 2 then 5.
	 * Collections.sort is stable, so entries with equal names keep their original relative order.
	 */
	private HashMap<Integer, String> sortMapByValue(HashMap<Integer, String> hashMap) {
		List<Entry<Integer, String>> list = new LinkedList<Entry<Integer, String>>(hashMap.entrySet());
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				return compareEntries((Entry<Integer, String>) o1, (Entry<Integer, String>) o2);
			}

			public int compareEntries(Entry<Integer, String> entry1, Entry<Integer, String> entry2) {
				return entry1.getValue().compareTo(entry2.getValue());
			}
		});
		HashMap<Integer, String> sortedMap = new LinkedHashMap<Integer, String>();
		for (Entry<Integer, String> entry : list) {
			sortedMap.put(entry.getKey(), entry.getValue());
		}
		return sortedMap;
	}
}
