/*
 * Feeds an ExpandableListView for one trip's summary screen, with header strings in
 * _listDataHeader and, for each header, a list of child objects in _listDataChild keyed by that
 * same string. getChildView and getGroupView both compare the header text with localized string
 * resources to pick the child type, the row layout and the header icons. The child list's element
 * type must therefore match its header: TripEntity then Passenger for PNR status,
 * PlatformInformation, TravelOptionEntity, TripEntity for amenities, CityMapDetail, String or
 * CoachPosition for coach position, and String for any other header. Some child rows get click
 * listeners that start other activities with Bundle extras built from the shared tripEntity and
 * wisdomCategoriesEntity.
 */
package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garmebex.in.activities.CoachPositionActivity;
import com.garmebex.in.activities.EndlessAminityWisdomActivity;
import com.garmebex.in.activities.FullImageShowActivity;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.entities.CityMapDetail;
import com.garmebex.in.entities.CoachPosition;
import com.garmebex.in.entities.FromToList;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.PlatformInformation;
import com.garmebex.in.entities.TravelOptionEntity;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.entities.WisdomCategoriesEntity;
import com.garmebex.in.mobile.R;

import java.util.HashMap;
import java.util.List;

public class AdapterExpandableList extends BaseExpandableListAdapter {

	private Context _context;
	/**
	 * These titles also key _listDataChild and choose the child layout, so each one must equal
	 * (ignoring case) one of the resource strings tested in getChildView, or its children are
	 * bound as plain Strings.
	 */
	private List<String> _listDataHeader; // header titles
	/**
	 * Child lists keyed by header title; a header with no entry here makes getChild and
	 * getChildrenCount throw NullPointerException, because HashMap.get returns null.
	 */
	private HashMap<String, List<Object>> _listDataChild;
	/**
	 * Trip that the whole adapter describes; travel-option rows and the amenity and coach-position
	 * click handlers read station names, codes and the train number from this field, not from the
	 * child object.
	 */
	private TripEntity tripEntity;
	/**
	 * Written only inside the amenity click handlers, just before being put into the Bundle as the
	 * "wisdomId" extra.
	 */
	private String wisdomId;
	/**
	 * Supplies the from and to id lists for the amenity group and must be non-null whenever that
	 * group's children are bound.
	 */
	private WisdomCategoriesEntity wisdomCategoriesEntity;
	/**
	 * Rebuilt each time an amenity row is bound; the click listeners read these fields at click
	 * time, so they send whatever array the most recent bind stored.
	 */
	int[] wisdomFromArrays;
	int[] wisdomToArrays;

	/**
	 * Keeps the caller's list and map references as given, so the caller's later edits to them
	 * show up on the next bind.
	 */
	public AdapterExpandableList(Context context, List<String> listDataHeader,
			HashMap<String, List<Object>> listChildData,
			TripEntity tripEntity, WisdomCategoriesEntity wisdomCategoriesEntity) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		this.tripEntity = tripEntity;
		this.wisdomCategoriesEntity = wisdomCategoriesEntity;
	}

	/**
	 * Resolves the child list through the header title, then indexes it; a position outside either
	 * list throws IndexOutOfBoundsException.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	/**
	 * The id is only the position inside its group, so two groups share ids; hasStableIds returns
	 * false to match.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * convertView is never reused here: each call inflates a fresh layout, since groups use
	 * different row layouts and a recycled view could belong to another group's layout.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		View row = null;
		
		// PNR group: child 0 is cast to TripEntity and shown as the summary row, and every later
		// child is cast to Passenger.
		if (_listDataHeader.get(groupPosition).equalsIgnoreCase(
				_context.getString(R.string.str_pnr_Status))) {

			if (childPosition == 0) {

				final TripEntity tripEntity = (TripEntity) getChild(
						groupPosition, childPosition);

				LayoutInflater inf = (LayoutInflater) _context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inf.inflate(R.layout.row_pnr_status, null);
				TextView txtVwPNR = (TextView) row.findViewById(R.id.txtVwPNR);
				TextView txtVwChartStat = (TextView) row
						.findViewById(R.id.txtVwChartStat);
				TextView txtVwTimeStamp = (TextView) row
						.findViewById(R.id.FontTextVTime);
				LinearLayout partialDataLayout = (LinearLayout) row
						.findViewById(R.id.partial_data_message);

				txtVwPNR.setText(tripEntity.getPnrNo());
				txtVwChartStat.setText(tripEntity.getChartStatus());
				// The formatted text comes from CommonDateTimeUtility, which compares the last PNR
				// update value against the current time.
				String timestamp = CommonDateTimeUtility
						.pnrStatusTimeComparison(tripEntity.getLastPnrUpdated());
				txtVwTimeStamp.setText(timestamp);

				// Only ever made visible; the freshly inflated row otherwise keeps the layout's
				// own visibility for this message.
				if (tripEntity.isPartial_data()) {
					partialDataLayout.setVisibility(View.VISIBLE);
				}

			} else {

				final Passenger pnrListEntity = (Passenger) getChild(
						groupPosition, childPosition);

				LayoutInflater inflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.row_pnr_for_trip_summary, null);

				TextView txtVwSerialNo = (TextView) row
						.findViewById(R.id.serialNo);
				TextView txtVwBookingStatus = (TextView) row
						.findViewById(R.id.booking_status);
				TextView txtVwCurrentStatus = (TextView) row
						.findViewById(R.id.current_status);

				// Children from position 2 get a serial number of childPosition - 1 (position 2
				// shows "1", position 4 shows "3"); child 1 keeps whatever texts the layout
				// defines.
				if (childPosition > 1) {
					int serNo = childPosition - 1;
					txtVwSerialNo.setText(String.valueOf(serNo));

					txtVwBookingStatus.setText(pnrListEntity
							.getSeat_number());
					txtVwCurrentStatus.setText(pnrListEntity.getStatus());
				}

			}
		} else if (_listDataHeader
				.get(groupPosition)
				.equalsIgnoreCase(
						_context.getString(R.string.str_platform_information))) {
			// Platform group: one PlatformInformation child fills both the departure and the
			// arrival halves of the row.
			final PlatformInformation pfNumberObj = (PlatformInformation) getChild(
					groupPosition, childPosition);

			LayoutInflater inflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.row_trip_summary_list_item, null);

			LinearLayout LinLytFromPF = (LinearLayout) row
					.findViewById(R.id.LinLytFromPF);
			LinearLayout linlytFormMsg = (LinearLayout) row
					.findViewById(R.id.linlytformMsg);
			LinearLayout LinLytToPF = (LinearLayout) row
					.findViewById(R.id.LinLytToPF);
			LinearLayout linlytToMsg = (LinearLayout) row
					.findViewById(R.id.linlytToMsg);

			TextView txtvwFromStation = (TextView) row
					.findViewById(R.id.txtvwFromStation);
			TextView txtvwFromPFNo = (TextView) row
					.findViewById(R.id.txtvwFromPFNo);
			TextView txtvwToStation = (TextView) row
					.findViewById(R.id.txtvwToStation);
			TextView txtvwToPFNo = (TextView) row
					.findViewById(R.id.txtvwToPFNo);

			TextView txtvwToMessage = (TextView) row
					.findViewById(R.id.txtVwToMsg);
			TextView TxtVwFromMsg = (TextView) row
					.findViewById(R.id.txtVwFromMsg);

			if (pfNumberObj.getIsFromPlatformAvailable()) {

				txtvwFromStation.setText(pfNumberObj.getFromStationName() + " ("
						+ pfNumberObj.getFromStationCode() + "): ");
				txtvwFromPFNo.setText("#" + pfNumberObj.getFromPlatformNo());

				// The comment is compared with the literal text "null" to hide the message box,
				// yet the text is still set; a real null from the getter would throw
				// NullPointerException here.
				if (pfNumberObj.getFromPlatformComment()
						.equalsIgnoreCase("null")) {
					linlytFormMsg.setVisibility(View.GONE);
				}
				TxtVwFromMsg.setText(pfNumberObj.getFromPlatformComment());
			} else {
				linlytFormMsg.setVisibility(View.GONE);
				LinLytFromPF.setVisibility(View.GONE);
			}

			// Arrival half mirrors the departure half: shown with name, code and platform when
			// available, otherwise both its layouts are hidden.
			if (pfNumberObj.getIsToPlatformAvailable()) {
				txtvwToStation.setText(pfNumberObj.getToStationName() + " ("
						+ pfNumberObj.getToStationCode() + "): ");
				txtvwToPFNo.setText("#" + pfNumberObj.getToPlatformNo());

				if (pfNumberObj.getToPlatformComment().equalsIgnoreCase("null")) {
					linlytToMsg.setVisibility(View.GONE);
				}
				txtvwToMessage.setText(pfNumberObj.getToPlatformComment());
			} else {
				LinLytToPF.setVisibility(View.GONE);
				linlytToMsg.setVisibility(View.GONE);
			}

		} else if (_listDataHeader.get(groupPosition).equalsIgnoreCase(
				_context.getString(R.string.taxi_availability))) {
			// Taxi availability group: the child only says whether options exist, while the
			// station names shown come from the adapter's tripEntity.
			final TravelOptionEntity travelObj = (TravelOptionEntity) getChild(
					groupPosition, childPosition);

			LayoutInflater inflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.travel_option, null);

			LinearLayout from_stn_lyt = (LinearLayout) row
					.findViewById(R.id.from_stn_lyt);
			LinearLayout to_stn_lyt = (LinearLayout) row
					.findViewById(R.id.to_stn_lyt);

			TextView txtvwFromStation = (TextView) row
					.findViewById(R.id.txtvwFromStation);
			TextView txtvwToStation = (TextView) row
					.findViewById(R.id.txtvwToStation);

			// Any non-zero count shows the station; for example an option count of 3 shows the
			// from layout and 0 hides it.
			if (travelObj.getOption_at_from_station() != 0) {
				txtvwFromStation.setText(tripEntity.getStnName() + " (" + tripEntity.getStnCode()
						+ ")");
				from_stn_lyt.setVisibility(View.VISIBLE);

			} else {

				from_stn_lyt.setVisibility(View.GONE);

			}

			if (travelObj.getOption_at_to_station() != 0) {
				txtvwToStation.setText(tripEntity.getToSTNName() + " (" + tripEntity.getToSTNCode()
						+ ")");
				to_stn_lyt.setVisibility(View.VISIBLE);

			} else {
				to_stn_lyt.setVisibility(View.GONE);
			}

		} else if (_listDataHeader.get(groupPosition).equalsIgnoreCase(
				_context.getString(R.string.amenity))) {
			// Amenity group: station names come from this child TripEntity, but the clicked
			// Bundle's "stnCode" comes from the adapter's tripEntity field.
			final TripEntity pnrListEntity = (TripEntity) getChild(groupPosition,
					childPosition);

			LayoutInflater inflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.from_to_wisdom, null);

			LinearLayout from_stn_lyt = (LinearLayout) row
					.findViewById(R.id.from_stn_lyt);
			LinearLayout to_stn_lyt = (LinearLayout) row
					.findViewById(R.id.to_stn_lyt);

			TextView txtvwFromStation = (TextView) row
					.findViewById(R.id.txtvwFromStation);
			TextView txtvwToStation = (TextView) row
					.findViewById(R.id.txtvwToStation);

			// Copies each FromToList id into an int array; ids 4 and 7 give [4, 7], which Gson
			// later turns into the text "[4,7]".
			if (wisdomCategoriesEntity.getFromList().size() > 0) {

				List<FromToList> list = wisdomCategoriesEntity.getFromList();

				wisdomFromArrays = new int[list.size()];

				for (int i = 0; i < list.size(); i++) {
					wisdomFromArrays[i] = list.get(i).getId();
				}
				
				txtvwFromStation.setText(pnrListEntity.getStnName() + " ("
						+ pnrListEntity.getStnCode() + ")");
				
				from_stn_lyt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Gson gson = new Gson();
						// Gson serializes the int array as a JSON array string, so the receiving
						// activity gets ids as one String extra.
						wisdomId = gson.toJson(wisdomFromArrays);

						Intent intent = new Intent(_context,
								EndlessAminityWisdomActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("wisdomId", wisdomId);
						bundle.putString("stnCode", tripEntity.getStnCode());

						_context.startActivity(intent.putExtras(bundle));

					}
				});
			
			} else {

				from_stn_lyt.setVisibility(View.GONE);

			}

			// Same steps as the from side, using the to list, the destination names and the
			// destination station code.
			if (wisdomCategoriesEntity.getToList().size() > 0) {

				List<FromToList> list = wisdomCategoriesEntity.getToList();

				wisdomToArrays = new int[list.size()];

				for (int i = 0; i < list.size(); i++) {
					wisdomToArrays[i] = list.get(i).getId();
				}
				
				txtvwToStation.setText(pnrListEntity.getToSTNName() + " ("
						+ pnrListEntity.getToSTNCode() + ")");
				
				to_stn_lyt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Gson gson = new Gson();
						wisdomId = gson.toJson(wisdomToArrays);

						Intent intent = new Intent(_context,
								EndlessAminityWisdomActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("wisdomId", wisdomId);
						bundle.putString("stnCode", tripEntity.getToSTNCode());

						_context.startActivity(intent.putExtras(bundle));

					}
				});
				
			} else {
				to_stn_lyt.setVisibility(View.GONE);
			}
		} else if (_listDataHeader.get(groupPosition).equalsIgnoreCase(
				_context.getString(R.string.Str_city_map))) {
			// City map group: each CityMapDetail carries a station code and an image URL for both
			// ends of the trip.
			final CityMapDetail cityMapDetail = (CityMapDetail) getChild(groupPosition,
					childPosition);

			LayoutInflater inflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.travel_option, null);

			LinearLayout from_stn_lyt = (LinearLayout) row
					.findViewById(R.id.from_stn_lyt);
			LinearLayout to_stn_lyt = (LinearLayout) row
					.findViewById(R.id.to_stn_lyt);

			TextView txtvwFromStation = (TextView) row
					.findViewById(R.id.txtvwFromStation);
			TextView txtvwToStation = (TextView) row
					.findViewById(R.id.txtvwToStation);

			// The literal "null" text marks a missing station; this equals check is
			// case-sensitive, unlike the platform comment checks.
			if (!cityMapDetail.getFrom_stn_code().equals("null")) {
				txtvwFromStation.setText(cityMapDetail.getFrom_stn_code());

				from_stn_lyt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("image_url", cityMapDetail.getFrom_url());
						// Network is checked at click time, not at bind time; without a connection
						// only a short toast appears and no activity starts.
						if (CommonUtility.isNetworkAvailable(_context)) {
							Intent intent = new Intent(_context, FullImageShowActivity.class);
							_context.startActivity(intent.putExtras(bundle));
						} else {
							Toast.makeText(_context,
									_context.getString(R.string.Str_noNetwork_msg),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

			} else {
				from_stn_lyt.setVisibility(View.GONE);
			}

			// The destination is hidden also when its code equals the origin's, so one station is
			// not listed twice; for example codes "AB" and "AB" leave only the from row.
			if (!cityMapDetail.getTo_stn_code().equals("null")
					&& !cityMapDetail.getTo_stn_code().equals(
							cityMapDetail.getFrom_stn_code())) {
				txtvwToStation.setText(cityMapDetail.getTo_stn_code());

				to_stn_lyt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("image_url", cityMapDetail.getTo_url());
						if (CommonUtility.isNetworkAvailable(_context)) {
							Intent intent = new Intent(_context, FullImageShowActivity.class);
							_context.startActivity(intent.putExtras(bundle));
						} else {
							Toast.makeText(_context,
									_context.getString(R.string.Str_noNetwork_msg),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

			} else {
				to_stn_lyt.setVisibility(View.GONE);
			}
		} else if (_listDataHeader.get(groupPosition).equalsIgnoreCase(
				_context.getString(R.string.str_coach_position))) {

			// Coach-position group: exactly one child means a String message row that opens
			// CoachPositionActivity on tap; more children are cast to CoachPosition rows.
			if (getChildrenCount(groupPosition) == 1) {

				final String txtChild = (String) getChild(groupPosition,
						childPosition);
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = infalInflater.inflate(R.layout.row_coachinfo, null);

				TextView txtVw_favName = (TextView) row
						.findViewById(R.id.txtVw_favName);
				RelativeLayout coach_relative_layout = (RelativeLayout) row
						.findViewById(R.id.coach_position);
				txtVw_favName.setText(txtChild);

				coach_relative_layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (CommonUtility
								.isNetworkAvailable(_context)) {

							Bundle bundle = new Bundle();

							Intent intent = new Intent(_context,
									CoachPositionActivity.class);

							// The train number is trimmed before being passed, so surrounding
							// spaces never reach the next activity.
							bundle.putString("trainNum", tripEntity.getTrainNo().trim());

							_context.startActivity(intent.putExtras(bundle));

						} else {
							// The crouton needs an Activity, so this cast throws
							// ClassCastException if the adapter was built with any other Context.
							CustomCrouton.make(
									((Activity) _context),
									_context.getResources().getString(
											R.string.network_alert),
									R.color.angry_red);
						}

					}
				});

			} else {

				final CoachPosition compartmentList = (CoachPosition) getChild(
						groupPosition, childPosition);

				LayoutInflater inflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.row_trip_coach, null);

				TextView txtVwSerialNo = (TextView) row
						.findViewById(R.id.serialNo);
				TextView txtVwBookingStatus = (TextView) row
						.findViewById(R.id.booking_status);
				TextView txtVwCurrentStatus = (TextView) row
						.findViewById(R.id.current_status);

				// Child 0 keeps the layout's default texts; later children use childPosition
				// itself as the serial number, so child 3 shows "3".
				if (childPosition > 0) {

					txtVwSerialNo.setText(String.valueOf(childPosition));
					txtVwBookingStatus.setText(compartmentList
							.getFinal_WL());
					txtVwCurrentStatus.setText(compartmentList
							.getCoach_position() + "      ");

				}

			}
		} else {
			// Any header not matched above expects String children and shows each one in the
			// favorites row layout.
			final String txtChild = (String) getChild(groupPosition,
					childPosition);
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = infalInflater.inflate(R.layout.row_add_favorites, null);
			TextView txtVw_favName = (TextView) row
					.findViewById(R.id.txtVw_favName);
			txtVw_favName.setText(txtChild);
		}
		return row;
	}

	/**
	 * Same lookup as getChild, so a header missing from the map throws NullPointerException here
	 * too.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Unlike child rows, headers reuse convertView, because every group uses the same header
	 * layout.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.row_trip_summaru_list_group,
					null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		ImageView img = (ImageView) convertView.findViewById(R.id.imageView);
		ImageView img1 = (ImageView) convertView.findViewById(R.id.imageView1);
		lblListHeader.setText(headerTitle);
		// Clears the right-hand icon first so a recycled header whose title sets no right icon
		// does not keep the previous group's arrow or plus sign.
		img1.setImageDrawable(null);

		
		// The header checks are separate ifs, not else-ifs, so every check runs and a title
		// matching several keeps the icons set by the last match; each icon is tinted black with
		// MULTIPLY.
		if (_listDataHeader.get(groupPosition).equalsIgnoreCase(
				_context.getString(R.string.cd_main_alerts))) {
			img.setImageResource(R.drawable.ic_notifications);
			img.setColorFilter(_context.getResources().getColor(R.color.black),
					PorterDuff.Mode.MULTIPLY);

		}

		
		if (_listDataHeader.get(groupPosition).equalsIgnoreCase(
				_context.getString(R.string.Train_Status))) {

			img.setImageResource(R.drawable.ic_live_status);
			img.setColorFilter(_context.getResources().getColor(R.color.black),
					PorterDuff.Mode.MULTIPLY);

			img1.setImageResource(R.drawable.arrw_icn);
			img1.setColorFilter(_context.getResources().getColor(R.color.black),
					PorterDuff.Mode.MULTIPLY);
		}

		
		if (_listDataHeader.get(groupPosition).equalsIgnoreCase(
				_context.getString(R.string.time_table))) {

			img.setImageResource(R.drawable.ic_time_table);
			img.setColorFilter(_context.getResources().getColor(R.color.black),
					PorterDuff.Mode.MULTIPLY);

			img1.setImageResource(R.drawable.arrw_icn);
			img1.setColorFilter(_context.getResources().getColor(R.color.black),
					PorterDuff.Mode.MULTIPLY);

		}

		
		if (_listDataHeader.get(groupPosition).equalsIgnoreCase(
				_context.getString(R.string.str_pnr_Status))) {

			img.setImageResource(R.drawable.ic_pnr_status);
			img.setColorFilter(_context.getResources().getColor(R.color.black),
					PorterDuff.Mode.MULTIPLY);

		}
		
		
		if (_listDataHeader
				.get(groupPosition)
				.equalsIgnoreCase(
						_context.getString(R.string.str_platform_information))) {

			img.setImageResource(R.drawable.ic_information);
			img.setColorFilter(_context.getResources().getColor(R.color.black),
					PorterDuff.Mode.MULTIPLY);

			// Groups that expand in place swap between a minus icon when open and a plus icon when
			// closed, while arrow-icon groups keep a fixed arrow.
			if (isExpanded) {
				img1.setImageResource(R.drawable.ic_minus);
				img1.setColorFilter(_context.getResources().getColor(R.color.black),
						PorterDuff.Mode.MULTIPLY);
			} else {
				img1.setImageResource(R.drawable.ic_add);
				img1.setColorFilter(_context.getResources().getColor(R.color.black),
						PorterDuff.Mode.MULTIPLY);
			}

		}

		
		if (_listDataHeader.get(groupPosition).equalsIgnoreCase(
				_context.getString(R.string.str_coach_position))) {

			img.setImageResource(R.drawable.ic_coach_position);
			img.setColorFilter(_context.getResources().getColor(R.color.black),
					PorterDuff.Mode.MULTIPLY);

			if (isExpanded) {
				img1.setImageResource(R.drawable.ic_minus);
				img1.setColorFilter(_context.getResources().getColor(R.color.black),
						PorterDuff.Mode.MULTIPLY);
			} else {
				img1.setImageResource(R.drawable.ic_add);
				img1.setColorFilter(_context.getResources().getColor(R.color.black),
						PorterDuff.Mode.MULTIPLY);
			}

		}

		if (_listDataHeader.get(groupPosition).equalsIgnoreCase(
				_context.getString(R.string.str_explore_window))) {

			img.setImageResource(R.drawable.ic_rail_wisdom);
			img.setColorFilter(_context.getResources().getColor(R.color.black),
					PorterDuff.Mode.MULTIPLY);

		}

		
		if (_listDataHeader.get(groupPosition).equalsIgnoreCase(
				_context.getString(R.string.str_gps_trail_locator))) {

			img.setImageResource(R.drawable.ic_gps_locator);
			img.setColorFilter(_context.getResources().getColor(R.color.black),
					PorterDuff.Mode.MULTIPLY);

			img1.setImageResource(R.drawable.arrw_icn);
			img1.setColorFilter(_context.getResources().getColor(R.color.black),
					PorterDuff.Mode.MULTIPLY);
		}

		
		if (_listDataHeader.get(groupPosition).equalsIgnoreCase(
				_context.getString(R.string.read_sms))) {

			img.setImageResource(R.drawable.ic_sms);
			img.setColorFilter(_context.getResources().getColor(R.color.black),
					PorterDuff.Mode.MULTIPLY);

		}

		
		if (_listDataHeader.get(groupPosition).equalsIgnoreCase(
				_context.getString(R.string.food_availability))) {
			img.setImageResource(R.drawable.ic_food);
			img.setColorFilter(_context.getResources().getColor(R.color.black),
					PorterDuff.Mode.MULTIPLY);

		}

		
		if (_listDataHeader.get(groupPosition).equalsIgnoreCase(
				_context.getString(R.string.amenity))) {
			img.setImageResource(R.drawable.ic_amenities);
			img.setColorFilter(_context.getResources().getColor(R.color.black),
					PorterDuff.Mode.MULTIPLY);

			if (isExpanded) {
				img1.setImageResource(R.drawable.ic_minus);
				img1.setColorFilter(_context.getResources().getColor(R.color.black),
						PorterDuff.Mode.MULTIPLY);
			} else {
				img1.setImageResource(R.drawable.ic_add);
				img1.setColorFilter(_context.getResources().getColor(R.color.black),
						PorterDuff.Mode.MULTIPLY);
			}

		}

		
		// This check and the two after it use contains rather than equalsIgnoreCase, so a title
		// only needs to include the resource text, with matching case, for example with extra
		// words around it.
		if (_listDataHeader.get(groupPosition).contains(
				_context.getString(R.string.str_Top_Travel))) {
			img.setImageResource(R.drawable.ic_top_travel_section);
			img.setColorFilter(_context.getResources().getColor(R.color.black),
					PorterDuff.Mode.MULTIPLY);

			img1.setImageResource(R.drawable.arrw_icn);
			img1.setColorFilter(_context.getResources().getColor(R.color.black),
					PorterDuff.Mode.MULTIPLY);

		}
		
		if (_listDataHeader.get(groupPosition).contains(
				_context.getString(R.string.Str_city_map))) {
			img.setImageResource(R.drawable.ic_map);
			img.setColorFilter(_context.getResources().getColor(R.color.black),
					PorterDuff.Mode.MULTIPLY);

			if (isExpanded) {
				img1.setImageResource(R.drawable.ic_minus);
				img1.setColorFilter(_context.getResources().getColor(R.color.black),
						PorterDuff.Mode.MULTIPLY);
			} else {
				img1.setImageResource(R.drawable.ic_add);
				img1.setColorFilter(_context.getResources().getColor(R.color.black),
						PorterDuff.Mode.MULTIPLY);
			}
		}

		if (_listDataHeader.get(groupPosition).contains(
				_context.getString(R.string.Str_Seat_Map))) {
			img.setImageResource(R.drawable.ic_seat_map);
			img.setColorFilter(_context.getResources().getColor(R.color.black),
					PorterDuff.Mode.MULTIPLY);
		}
		return convertView;

	}

	/**
	 * Ids are plain positions, so they cannot stay stable when the lists change.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child reports as selectable, so the list dispatches child clicks for all rows,
		// including those without their own listener.
		return true;
	}

}
