/*
 * Shows the coach order of one train, given by the "trainNum" extra, from a per-train cache kept
 * as JSON in shared preferences and refreshed from the server. onCreate draws any cached entry
 * first. loadCoachPosition then starts a network task whose result comes back through
 * onNetworkTaskComplete, and a successful result is added to the cache map, saved and redrawn
 * through restoreCachedData. Once the list is drawn, a popup lists the stations where the coach
 * order reverses, and picking a route station flips the list when an odd number of reversal
 * stations lie at or before it. The fields coachPositionEntity, coachesList, routeList and
 * reversed are shared by all these steps.
 */
package com.garmebex.in.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmebex.in.adapters.AdapterCoachPosition;
import com.garmebex.in.adapters.AdapterTrainRouteDialog;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonKeyUtility.CallerFunction;
import com.garmebex.in.common.CommonKeyUtility.HTTP_REQUEST_TYPE;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.common.TransparentPanel;
import com.garmebex.in.entities.CoachPositionEntity;
import com.garmebex.in.entities.Coaches;
import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CoachPositionActivity<T> extends BaseActivity<T> implements NetworkAsyncListener {

	Context activityContext;
	ListView coachListView;
	String url;
	String trainNumber;
	CoachPositionEntity coachPositionEntity;

	AdapterCoachPosition coachAdapter;
	List<Coaches> coachesList;
	ProgressBar toolbarProgressBar;
	private List<TrainRoute> routeList;
	private Animation popupShowAnimation;
	private Animation popupHideAnimation;
	/**
	 * True while the shown list is flipped relative to the order received; restoreCachedData
	 * resets it because it always rebuilds the list in the received order.
	 */
	boolean reversed = false;
	/**
	 * Cache of responses keyed by train number; the whole map is written to shared preferences as
	 * one JSON string, so entries for other trains are kept when one train is updated.
	 */
	private HashMap<String, CoachPositionEntity> entitiesByTrain = new HashMap<String, CoachPositionEntity>();

	@Override
	public void onNetworkTaskComplete(Object result, Context context,
			CommonKeyUtility.CallerFunction callerFunction) {

		// The result is cast without a type check; a null result passes through and is handled as
		// a failure.
		handleCoachPositionResponse((CoachPositionEntity) result, context, callerFunction);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		progressDialog = new ProgressDialog(activityContext);
		setContentView(R.layout.coach_position_main);

		initViews();

		trainNumber = getIntent().getExtras().getString("trainNum");

		// Draws cached data at once so the list appears before the network reply, which
		// loadCoachPosition then requests.
		restoreCachedData();
		loadCoachPosition();
	}

	public void initViews() {
		coachListView = (ListView) findViewById(R.id.listvw_coach_position);
		setupToolbar();
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Enable the Up button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(
				getResources().getString(R.string.past_coach_position));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		toolbarProgressBar = (ProgressBar) findViewById(R.id.toolbar_progress_bar);
		toolbarProgressBar.setIndeterminate(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}

	public void loadCoachPosition() {
		if (CommonUtility.isNetworkAvailable(this)) {
			url = ServerConfig.getCoachPosition();
			// The server URL is a format string that takes the train number; spaces are then
			// stripped from the whole URL.
			url = String.format(url, trainNumber);
			url = url.replace(" ", "");

			DeBug.showLog("URL coach position", "" + url);

			String locallyStoredCoachPosition = SharedPreferenceManager
					.getCoachPositionData(this);
			if (!locallyStoredCoachPosition.equalsIgnoreCase("")) {
				Gson gson = new Gson();
				entitiesByTrain = gson.fromJson(locallyStoredCoachPosition,HashMap.class);
			}

			// progress dialog is shown only when coach position data is not
			// present
			if (SharedPreferenceManager.getCoachPositionData(this)
					.equalsIgnoreCase("")
					|| entitiesByTrain.get(trainNumber) == null) {
				// The toolbar spinner is hidden so only one indicator shows;
				// handleCoachPositionResponse later dismisses whichever one is visible.
				toolbarProgressBar.setVisibility(View.GONE);
				progressDialog.setIndeterminate(true);
				progressDialog.setMessage(getResources().getString(
						R.string.wait_progress));
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			} else {
				// fetching coach position in case coach position is present
				// locally
				toolbarProgressBar.setVisibility(View.VISIBLE);
			}
			NetAsyncTask<CoachPositionEntity> task = new NetAsyncTask<CoachPositionEntity>(
					this, HTTP_REQUEST_TYPE.GET,
					CallerFunction.GET_COACH_POSITION, url, activityContext);
			// The reply arrives asynchronously in onNetworkTaskComplete.
			task.execute();
			finishActivity(this, progressDialog, task, null, null);
		} else {
			if (SharedPreferenceManager.getCoachPositionData(this)
					.equalsIgnoreCase("")
					|| entitiesByTrain.get(trainNumber) == null) {
				// Offline, the warning appears only when nothing is cached for this train;
				// otherwise the cached list is redrawn without a message.
				CustomCrouton.make(this, "No Internet Connection",
						R.color.angry_red);
			}
			restoreCachedData();
		}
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

	public void handleCoachPositionResponse(CoachPositionEntity entity,
			Context context, CallerFunction callerFunction) {

		// Both indicators are cleared first, whichever of them loadCoachPosition showed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (toolbarProgressBar != null && toolbarProgressBar.isShown()) {
			toolbarProgressBar.setVisibility(View.GONE);
		}

		if (entity == null || !entity.isSuccess()) {
			// This check runs after the spinner was hidden above, so the error alert appears
			// whenever the spinner view exists.
			if (toolbarProgressBar != null && !toolbarProgressBar.isShown()) {
				CommonUtility.alertDialogShow(this,
						getResources().getString(R.string.str_coach_position),
						context.getResources().getString(R.string.Str_err_msg),
						"Ok");
			}
		} else {
			coachPositionEntity = entity;
			// Putting under the train number replaces an older entry for the same train; the full
			// map is then saved, and restoreCachedData re-reads it and rebuilds the list and
			// popup.
			entitiesByTrain.put(trainNumber, coachPositionEntity);
			SharedPreferenceManager.SaveCoachPositionData(context, new Gson()
					.toJson(entitiesByTrain));
			restoreCachedData();
		}
	}

	/**
	 * Shown when the cached entry for this train reports no usable coach data; both buttons close
	 * the activity, and Report first opens an email draft whose body carries the train number.
	 */
	public void showReportErrorDialog() {
		new Dialog(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				getResources().getString(R.string.coach_position_error_message))
				.setTitle(getResources().getString(R.string.report_error))
				.setIcon(getApplicationInfo().icon).setCancelable(false)
				.setPositiveButton("Report", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent emailIntent = new Intent(
								Intent.ACTION_SENDTO,
								Uri.parse("mailto:feedback@company.example?subject="
										+ Uri.encode("Coach Position Feedback")
										+ "&body="
										+ Uri.encode("Train Number ="
												+ trainNumber)));
						startActivity(emailIntent);
						dialog.dismiss();
						CoachPositionActivity.this.finish();
					}

				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						CoachPositionActivity.this.finish();

					}

				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Called after each rebuild of the list. Without a route list the whole header is hidden.
	 * Otherwise the panel opens at once with the show animation and the filter button stays hidden
	 * while it is open; the hide button and the station link both collapse the panel and bring the
	 * filter button back.
	 */
	private void setupReversePopup() {
		View popupLayout = findViewById(R.id.main_header_for_animated_popup);
		if (routeList == null) {
			popupLayout.setVisibility(View.GONE);
			return;
		} else {
			popupLayout.setVisibility(View.VISIBLE);
		}
		final TransparentPanel panel = (TransparentPanel) popupLayout
				.findViewById(R.id.popup_window);
		panel.setVisibility(View.GONE);
		// The empty listener makes the panel clickable, so taps on it are consumed instead of
		// reaching the views behind it.
		panel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		popupShowAnimation = AnimationUtils
				.loadAnimation(this, R.anim.popup_show);
		popupHideAnimation = AnimationUtils
				.loadAnimation(this, R.anim.popup_hide);
		final Button filterButton = (Button) popupLayout
				.findViewById(R.id.filter_btn);
		filterButton.setText(getResources()
				.getString(R.string.reverse_coach));
		TextView discriptionTitle = (TextView) popupLayout
				.findViewById(R.id.animated_popup_title);

		discriptionTitle.setText(getResources().getString(
				R.string.str_coach_Position_card_title));
		final ImageButton hideButton = (ImageButton) popupLayout
				.findViewById(R.id.hide_popup_button);
		TextView linkName = (TextView) popupLayout
				.findViewById(R.id.clicable_link_layout);
		linkName.setText(getResources().getString(
				R.string.str_coach_Position_card_link));

		TextView textView = (TextView) popupLayout
				.findViewById(R.id.probability_textView);
		// setText clears earlier text, so the appends below don't pile up when this method runs
		// again.
		textView.setText(getResources().getString(
				R.string.coach_posuion_reverse));

		Iterator<HashMap<String, String>> iterator = coachPositionEntity
				.getReverse_station_list().iterator();
		// Joins station names with ", " and puts no separator after the last one; for stations A,
		// B, C the text becomes "A, B, C" followed by the closing string.
		while (iterator.hasNext()) {
			HashMap<String, String> stationNameAndCode = iterator.next();

			if (iterator.hasNext()) {
				textView.append(stationNameAndCode.get("station_name") + ", ");
			} else {
				textView.append(stationNameAndCode.get("station_name"));
			}
		}

		textView.append(getResources()
				.getString(R.string.depend_coach));

		panel.setVisibility(View.VISIBLE);
		panel.startAnimation(popupShowAnimation);
		filterButton.setVisibility(View.GONE);
		filterButton.setEnabled(false);
		hideButton.setEnabled(true);
		filterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				panel.setVisibility(View.VISIBLE);
				panel.startAnimation(popupShowAnimation);
				filterButton.setVisibility(View.GONE);
				filterButton.setEnabled(false);
				hideButton.setEnabled(true);
			}
		});
		hideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				panel.startAnimation(popupHideAnimation);
				filterButton.setEnabled(true);
				filterButton.setVisibility(View.VISIBLE);
				hideButton.setEnabled(false);
				panel.setVisibility(View.GONE);
			}
		});
		RelativeLayout link_layout = (RelativeLayout) popupLayout
				.findViewById(R.id.fog_stn_link);
		link_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				panel.startAnimation(popupHideAnimation);
				filterButton.setEnabled(true);
				filterButton.setVisibility(View.VISIBLE);
				hideButton.setEnabled(false);
				panel.setVisibility(View.GONE);
				// The link collapses the panel before opening the route picker.
				showRouteDialog(routeList);
			}
		});
	}

	/**
	 * Each tap on a route station sets the list to the orientation valid at that station and names
	 * the station in a toast.
	 */
	public void showRouteDialog(final List<TrainRoute> routes) {
		AlertDialog.Builder fromStationDialog = new AlertDialog.Builder(this);
		fromStationDialog.setAdapter(new AdapterTrainRouteDialog(this,
				R.layout.row_on_the_go_dialog, routes ),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An odd count of reversal stations from the start of the route up to the
						// picked one means the order is flipped there. For reversals at route
						// positions 2 and 5, picking position 4 gives 1 (flipped) and picking
						// position 6 gives 2 (normal). refreshCoachOrder runs only when the state
						// changes, because each call flips the order again.
						if (countReverseStationsUpTo(routes, which) % 2 != 0) {
							if (!reversed) {
								reversed = true;
								refreshCoachOrder();
							}
						} else {
							if (reversed) {
								reversed = false;
								refreshCoachOrder();
							}
						}
						Toast.makeText(
								CoachPositionActivity.this,
								"Showing coach positions at "
										+ routes.get(which).getStation_name()
										+ " ["
										+ routes.get(which).getStation_code()
										+ "]", Toast.LENGTH_LONG).show();
					}
				});
		fromStationDialog.create();
		fromStationDialog.show();
	}

	/**
	 * correct the coachPosition of each coaches according to total coaches size
	 * and refill the adapter to update the views
	 */
	public void refreshCoachOrder() {
		final Thread refreshThread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		refreshThread.start();
		ArrayList<Coaches> refreshedOrderedCoaches = new ArrayList<Coaches>();
		for (Coaches eachCoach : coachesList) {
			// Position 0 is left as it is. Any other position becomes total minus old: with 20
			// coaches, position 3 becomes 17, and a second call turns 17 back into 3, so two calls
			// restore the original order.
			int oldCoachPosition = eachCoach.getCoach_position();
			if (oldCoachPosition != 0) {
				int newCoachPosition = coachPositionEntity.getTotal_coach()
						- (oldCoachPosition);
				eachCoach.setCoach_position(newCoachPosition);
			}
			refreshedOrderedCoaches.add(eachCoach);
		}
		// Sorted ascending by the new positions; the adapter is cleared and refilled with the same
		// coach objects, now reordered.
		Collections.sort(refreshedOrderedCoaches, new CoachesComparator());
		coachAdapter.clear();
		coachAdapter.addAll(refreshedOrderedCoaches);
		coachAdapter.notifyDataSetChanged();
	}

	/**
	 * comparator to sort coach positions
	 */
	class CoachesComparator implements Comparator<Coaches> {
		@Override
		public int compare(Coaches lhs, Coaches rhs) {
			return compareCoachPosition(lhs, rhs);
		}

		/**
		 * Orders by coach_position ascending without subtraction; Collections.sort is stable, so
		 * coaches with equal positions, such as several at 0, keep their list order.
		 */
		public int compareCoachPosition(Coaches lhs, Coaches rhs) {
			if (lhs.getCoach_position() > rhs.getCoach_position()) {
				return 1;
			}
			if (lhs.getCoach_position() < rhs.getCoach_position()) {
				return -1;
			}
			return 0;
		}
	}

	/**
	 * Counts route stations at positions 0 through index whose code matches a station_code in the
	 * entity's reversal list; the break counts each route station once even if its code appears
	 * twice in that list. index must be a valid position in routes.
	 */
	public int countReverseStationsUpTo(List<TrainRoute> routes, int index) {
		int count = 0;

		for (int routeIndex = 0; routeIndex <= index; routeIndex++) {
			for (HashMap<String, String> reversalStationCode : coachPositionEntity
					.getReverse_station_list()) {
				if (routes.get(routeIndex).getStation_code()
						.equals(reversalStationCode.get("station_code"))) {
					count++;
					break;
				}
			}
		}
		return count;
	}

	/**
	 * Rebuilds the views from the stored JSON rather than from the fields, so it is the one redraw
	 * path for both cached and fresh data.
	 */
	private void restoreCachedData() {
		if (!SharedPreferenceManager.getCoachPositionData(this)
				.equalsIgnoreCase("")) {
			// Posted to the UI thread because it replaces the adapter and touches views.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String matchingTrainCoachPositionData = SharedPreferenceManager
							.getCoachPositionData(CoachPositionActivity.this);
					if (!matchingTrainCoachPositionData.equalsIgnoreCase("")) {
						Gson gson = new Gson();
						// The TypeToken gives Gson the map's value type, so each entry is parsed
						// as a CoachPositionEntity.
						entitiesByTrain = gson
								.fromJson(
										matchingTrainCoachPositionData,
										new TypeToken<HashMap<String, CoachPositionEntity>>() {
										}.getType());
						if (entitiesByTrain.get(trainNumber) != null) {
							coachPositionEntity = entitiesByTrain
									.get(trainNumber);
							routeList = coachPositionEntity.getRouteList();
							coachesList = new ArrayList<Coaches>();
							// getMessage decides between drawing the list and showing the report
							// dialog.
							if (coachPositionEntity.getMessage()) {
								coachesList.addAll(coachPositionEntity
										.getCoachesList());
								
								 if (coachesList != null && coachesList.size() > 0) {
								 // The first coach in the received order is marked as the engine.
								 coachesList.get(0).setIsEngine(true); }
								
								reversed = false;
								coachAdapter = new AdapterCoachPosition(
										activityContext,
										R.layout.row_coach_position,
										coachesList);
								coachListView.setAdapter(coachAdapter);
								// The popup reads routeList and coachPositionEntity, which are set
								// just above, so it has to come after them.
								setupReversePopup();

							} else {
								showReportErrorDialog();
							}
						}
					}
				}
			});
		}
	}
}
