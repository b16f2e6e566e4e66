package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import com.garmebex.in.activities.LocalTrainBetweenStationActivity;
import com.garmebex.in.activities.LocalTrainsInputActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.JSONParser;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.LocalRouteData;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.localtrains.LocalTrainHomeEntity;
import com.garmebex.in.localtrains.SingleLocalTrain;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@SuppressLint("NewApi")
public class AdapterHomeFactoryNew extends RecyclerView.Adapter<AdapterHomeFactoryNew.ViewHolder>
		implements DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<Object>, RetrofitTaskListener<Object> {

	Context _context;
	DBAdapter dbAdapter;
	String tag_txt, from_stn, to_stn, city, train_num, city_txt, fron_stn_name, to_stn_name;
	int localTrain_Fav_card_position, city_position, tag_position;

	RotateAnimation rotate;
	List<SingleLocalTrain> singleLocalTrainList;
	LocalTrainHomeEntity localTrainHomeEntity = null;
	boolean is_local_dismiss = false;

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View v) {
			super(v);
		}
	}

	/**
	 * Binds the local-train card. Choosing a city rebuilds the tag spinner. Choosing a tag shows
	 * up to three trains for that route, either from the cached list or fetched from the server.
	 */
	private void setTextOnLocalTrainCard(final IHomeLocalTrainDetailCardHolder iHomeCardDataHolder) {
		final List<String> cityList = localTrainHomeEntity.getCityList();
		
		ArrayAdapter<String> cityDataAdapter = new ArrayAdapter<String>(_context, R.layout.simple_spinner_item_custom, cityList);
		cityDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		iHomeCardDataHolder.city_spinner.setAdapter(cityDataAdapter);
		// Restores the last chosen city from preferences. The listener below handles that
		// selection, and that in turn restores the tag spinner.
		iHomeCardDataHolder.city_spinner.setSelection(city_position);

		// city Spinner Drop down elements

		iHomeCardDataHolder.city_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				SharedPreferences cpref = _context.getSharedPreferences("local_train", Activity.MODE_PRIVATE);
				Editor cedit = cpref.edit();
				cedit.putInt("city_position", arg2);
				cedit.apply();
				// Reads back arg2, which was just written. apply() updates the in-memory map
				// before the disk write.
				city_position = cpref.getInt("city_position", -1);
				city_txt = arg0.getItemAtPosition(city_position).toString();

				// fetch data for corresponding city
				List<LocalRouteData> aList = dbAdapter.getTagListForCity(cityList.get(city_position));
				// singleCityList and tagDropDown are filled in the same order, so a tag spinner
				// position indexes the matching route in singleCityList.
				final List<LocalRouteData> singleCityList = new ArrayList<LocalRouteData>();
				List<String> tagDropDown = new ArrayList<String>();
				for (int i = 0; i < aList.size(); i++) {
					LocalRouteData localTrainHomeEntity = new LocalRouteData();
					localTrainHomeEntity.setRoute_Tag(aList.get(i).getRoute_Tag());
					localTrainHomeEntity.setFrom_Station_Code(aList.get(i).getFrom_Station_Code());
					localTrainHomeEntity.setFrom_Station_Name(aList.get(i).getFrom_Station_Name());
					localTrainHomeEntity.setTo_Station_Code(aList.get(i).getTo_Station_Code());
					localTrainHomeEntity.setTo_Station_Name(aList.get(i).getTo_Station_Name());
					localTrainHomeEntity.setCity(aList.get(i).getCity());
					singleCityList.add(localTrainHomeEntity);
					tagDropDown.add(aList.get(i).getRoute_Tag());
				}

				
				SharedPreferences tpref = _context.getSharedPreferences("local_train_tag", Activity.MODE_PRIVATE);
				Editor tedit = tpref.edit();
				
				// The saved tag position is kept only when the city matches the last one stored.
				// Otherwise it resets to 0, so an index from another city's list is never applied
				// to this one.
				if (tpref.getString("pre_city", null) != null && city_txt.equals(tpref.getString("pre_city", null))) {
					tedit.putInt("tag_position", tag_position);
				} else {
					tedit.putInt("tag_position", 0);
				}
				tedit.putString("pre_city", city_txt);
				tedit.apply();
				
				// This reads back the value just written, because apply() updates the in-memory
				// preferences at once. The result is 0 or the kept tag_position, never the -1
				// default.
				tag_position = tpref.getInt("tag_position", -1);
				// line of code for tag dropdown
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(_context, android.R.layout.simple_spinner_item, tagDropDown);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				iHomeCardDataHolder.tag_spinner.setAdapter(dataAdapter);
				iHomeCardDataHolder.tag_spinner.setSelection(tag_position);
				

				iHomeCardDataHolder.tag_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						SharedPreferences tpref = _context.getSharedPreferences("local_train_tag", Activity.MODE_PRIVATE);
						Editor tedit = tpref.edit();
						tedit.putInt("tag_position", arg2);
						tedit.apply();
						tag_position = tpref.getInt("tag_position", -1);
						tag_txt = arg0.getItemAtPosition(tag_position).toString();
						// Valid only because singleCityList lines up with the tag spinner entries.
						from_stn = singleCityList.get(tag_position).getFrom_Station_Code();
						fron_stn_name = singleCityList.get(tag_position).getFrom_Station_Name();
						to_stn = singleCityList.get(tag_position).getTo_Station_Code();
						to_stn_name = singleCityList.get(tag_position).getTo_Station_Name();
						city = singleCityList.get(tag_position).getCity();
						
						SharedPreferences preferences = _context.getSharedPreferences("from_to", Activity.MODE_PRIVATE);
						String pre_from = preferences.getString("from", null);
						String pre_to = preferences.getString("to", null);
						
						iHomeCardDataHolder.local_train_from_to
								.setText(singleCityList.get(tag_position).getFrom_Station_Name() + " - " + singleCityList.get(tag_position).getTo_Station_Name());
						
						
						// The cached train list is reused only when the stored from/to codes match
						// this route (ignoring case) and the route's city is the selected city.
						// Any mismatch triggers a fetch instead.
						if (pre_from != null && pre_to != null && tag_txt != null && city_txt != null && city_txt.equals(city) && pre_from.equalsIgnoreCase(from_stn)
								&& pre_to.equalsIgnoreCase(to_stn) && singleLocalTrainList != null && singleLocalTrainList.size() > 0) {
							
							// Only sizes 1 to 3 are drawn, matching the count of 3 sent in the
							// request. Any other size leaves the card unchanged.
							switch (singleLocalTrainList.size()) {
							case 3:
								loadThreeTrain(singleLocalTrainList, iHomeCardDataHolder);
								break;
							case 2:
								loadTwoTrain(singleLocalTrainList, iHomeCardDataHolder);
								break;
							case 1:
								loadsingle(singleLocalTrainList, iHomeCardDataHolder);
								break;
							}
						} else {
							if (CommonUtility.isNetworkAvailable(_context)) {
								// Spins the refresh icon about its centre, one turn per 600 ms,
								// repeating without end while the request runs.
								rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
								rotate.setDuration(600);
								rotate.setRepeatMode(Animation.RESTART);
								rotate.setRepeatCount(Animation.INFINITE);
								iHomeCardDataHolder.refresh_local_tain.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
								iHomeCardDataHolder.refresh_local_tain.startAnimation(rotate);
								// Network calls cannot run on the main thread on Android, so the
								// fetch runs on a new thread.
								new Thread(new Runnable() {
									@Override
									public void run() {
										// code for get data from server
										JSONParser parser = new JSONParser();
										// The arguments are from code, to code, city and the
										// number of trains wanted, in that order.
										String url = String.format(ServerConfig.URL_THREE_LOCAL_TRAINS(), from_stn, to_stn, city, 3);
										DeBug.showLog("url", url);
										DeBug.showLog("url", url);
										String data = CommonUtility.getWebServiceData(url, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, _context, "");
										try {
											singleLocalTrainList = parser.parseLocalTrain(data, _context);
											// save from to query after call
											SharedPreferences fromto = _context.getSharedPreferences("from_to", Activity.MODE_PRIVATE);
											Editor fedit = fromto.edit();
											fedit.putString("from", from_stn);
											fedit.putString("to", to_stn);
											fedit.apply();
											if (singleLocalTrainList != null && singleLocalTrainList.size() > 0) {
												train_num = singleLocalTrainList.get(0).getTrain_number();
												switch (singleLocalTrainList.size()) {
												case 3:
													loadThreeTrain(singleLocalTrainList, iHomeCardDataHolder);
													break;
												case 2:
													loadTwoTrain(singleLocalTrainList, iHomeCardDataHolder);
													break;
												case 1:
													loadsingle(singleLocalTrainList, iHomeCardDataHolder);
													break;
												}
											} else {
												loadNoTrains(iHomeCardDataHolder);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										DeBug.showLog("data", data);
									}
								}).start();
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		

		iHomeCardDataHolder.refresh_local_tain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no network, only an alert is shown. That cast requires _context to be an
				// Activity.
				if (CommonUtility.isNetworkAvailable(_context)) {
					rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					rotate.setDuration(600);
					rotate.setRepeatMode(Animation.RESTART);
					rotate.setRepeatCount(Animation.INFINITE);
					iHomeCardDataHolder.refresh_local_tain.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
					iHomeCardDataHolder.refresh_local_tain.startAnimation(rotate);

					new Thread(new Runnable() {

						@Override
						public void run() {
							// code for get data from server
							JSONParser parser = new JSONParser();
							// Uses the from, to and city of the last tag selection. These stay
							// null until a tag has been chosen.
							String url = String.format(ServerConfig.URL_THREE_LOCAL_TRAINS(), from_stn, to_stn, city, 3);
							DeBug.showLog("url", url);
							DeBug.showLog("url", url);
							String data = CommonUtility.getWebServiceData(url, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, _context, "");
							try {
								singleLocalTrainList = parser.parseLocalTrain(data, _context);
								if (singleLocalTrainList != null && singleLocalTrainList.size() > 0) {
									train_num = singleLocalTrainList.get(0).getTrain_number();
									// save from to query after call
									SharedPreferences fromto = _context.getSharedPreferences("from_to", Activity.MODE_PRIVATE);
									Editor fedit = fromto.edit();
									fedit.putString("from", from_stn);
									fedit.putString("to", to_stn);
									fedit.apply();
									switch (singleLocalTrainList.size()) {
									case 3:
										loadThreeTrain(singleLocalTrainList, iHomeCardDataHolder);
										break;
									case 2:
										loadTwoTrain(singleLocalTrainList, iHomeCardDataHolder);
										break;
									case 1:
										loadsingle(singleLocalTrainList, iHomeCardDataHolder);
										break;
									}
								} else {
									loadNoTrains(iHomeCardDataHolder);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							DeBug.showLog("data", data);
						}
					}).start();

				} else
					CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
			}
		});

		iHomeCardDataHolder.new_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtility.isNetworkAvailable(_context)) {
					Bundle bundle = new Bundle();
					Intent locintent = new Intent(_context, LocalTrainsInputActivity.class);
					// city comes from the last tag selection and may be null before one is made.
					bundle.putString("city", city);
					locintent.putExtras(bundle);
					_context.startActivity(locintent);
				} else
					CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
			}
		});

		iHomeCardDataHolder.Dismiss_Local_Train.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The view's tag must hold an Integer card position; any other type throws
				// ClassCastException.
				localTrain_Fav_card_position = (Integer) v.getTag();
				if (CommonUtility.isNetworkAvailable(_context)) {
					DeBug.showLog("card position", "" + localTrain_Fav_card_position);

					// The positive button is labelled Cancel and does nothing. The negative button
					// is labelled Confirm and starts the delete.
					AlertDialog alert = new AlertDialog.Builder(_context).setTitle(_context.getResources().getString(R.string.plz_confirm))
							.setMessage(Html.fromHtml(_context.getResources().getString(R.string.dismiss_saveroute)))
							.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Do nothing, just close the dialog.
								}
							}).setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Confirm
									is_local_dismiss = true;
									DeBug.showLog("card position", "" + localTrain_Fav_card_position);
									Delete_Local_Route_Data_from_server();
								}
							}).create();
					alert.show();
				} else
					CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
			}
		});

		iHomeCardDataHolder.get_All_Trains.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtility.isNetworkAvailable(_context)) {
					// train_num is the first train from the latest non-empty result, and stays
					// null until such a fetch has finished.
					Intent intent = new Intent(_context, LocalTrainBetweenStationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("train_num", train_num);
					bundle.putString("FromstnCode", from_stn);
					bundle.putString("FromstnName", fron_stn_name);
					bundle.putString("TostnCode", to_stn);
					bundle.putString("TostnName", to_stn_name);
					bundle.putString("city", city);
					intent.putExtras(bundle);
					_context.startActivity(intent);
				} else
					CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
			}
		});
	}

}
