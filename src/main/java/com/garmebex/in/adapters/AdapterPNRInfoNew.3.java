package com.garmebex.in.adapters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.garmebex.in.activities.CoachPositionActivity;
import com.garmebex.in.activities.LocationSharingActivity;
import com.garmebex.in.activities.PNRStatusActivity;
import com.garmebex.in.common.AddTripFromInbox;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.pnr.PNRFetchService;
import com.garmebex.in.pnr.entities.PNRUtilsEntity;
import in.garmebex.rylocation.preferences.LocationPreferences;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * Silences lint for newer-API calls. Those calls are guarded by explicit SDK version checks in the
 * code.
 */
@SuppressLint("NewApi")
public class AdapterPNRInfoNew extends RecyclerView.Adapter<AdapterPNRInfoNew.ViewHolder> implements RetrofitTaskListener<Object> {

    private DBAdapter mdb;
    boolean isFetchingPNRStatus = false;
    private boolean allConfirmPassengerCheck = false;
    boolean isRefresh = false;

    List<Passenger> list;
    List<Passenger> passengerDataList;
    List<TrainRoute> routList;
    int countConfirmPassengers = 0;

    public TripEntity upcomingTripEntity;
    Activity _context;
    String pnrNo;
    ProgressDialog progressDialog;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
        }

    }

    // Builds the seat information card: fills the passenger rows, sets the confirmation
    // probability colours and wires the card's click actions.
    private void processSeatInfoCard(final IPNRCurrentSeatStatusHolder holders) {
        // sqlEscapeString quotes the PNR and escapes any embedded quotes before it is concatenated
        // into the query.
        String query = "select * from User_Configured_Journey where PNRNo =" + DatabaseUtils.sqlEscapeString(String.valueOf(pnrNo));
        final TripEntity pnrTrip = mdb.getPnrTripData(query);

        // Passenger rows are reloaded from the passenger table only when the PNR is linked to a
        // journey. Otherwise the trip keeps whatever passengers getPnrTripData returned.
        if (mdb.checkPNRForJourney(pnrNo)) {
            String queryPassenger = "select * from " + "PNR_Passanger_Details" + " where " + "PNRNo" + " =" + DatabaseUtils.sqlEscapeString(String.valueOf(pnrNo));
            final List<Passenger> passenger = mdb.GetPnrPassengersList(queryPassenger);
            if (pnrTrip != null) {
                pnrTrip.setPassenger(passenger);
            }
        }

        if (pnrTrip != null) {
            // The card is filled only when the stored trip exists and has at least one passenger.
            // If not, the holder keeps its previous contents.
            if (pnrTrip.getPassenger() != null && pnrTrip.getPassenger().size() != 0) {
                if (passengerDataList != null) {
                    // Empties the previously held list before the field is pointed at the freshly
                    // loaded one.
                    passengerDataList.clear();
                }
                passengerDataList = pnrTrip.getPassenger();


                if (pnrTrip.getReleasedPNR() != null && !pnrTrip.getReleasedPNR().isEmpty()) {

                    holders.releasedPNRLyt.setVisibility(View.VISIBLE);
                    holders.separatorBelowreleasedPNRLyt.setVisibility(View.VISIBLE);
                    holders.tvReleasedPNR.setText(Html.fromHtml(_context.getResources().getString(R.string.str_released_pnr_msg) + " <font color=\"#4585f3\"><b>" + upcomingTripEntity.getReleasedPNR() + "</b> &#62;</font>"));

                    holders.releasedPNRLyt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(_context, PNRStatusActivity.class);
                            // CLEAR_TOP together with finish() replaces the current status screen
                            // with the one for the released PNR.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            bundle.putString("pnrNo", pnrTrip.getReleasedPNR());
                            bundle.putSerializable("ReleasedPnrUpComingTripEntity", pnrTrip);
                            _context.startActivity(intent.putExtras(bundle));

                            _context.finish();
                        }
                    });
                } else {

                    holders.releasedPNRLyt.setVisibility(View.GONE);
                    holders.separatorBelowreleasedPNRLyt.setVisibility(View.GONE);

                }

                holders.tvChartStatus.setText(pnrTrip.getChartStatus());


                CommonUtility.setColorFilterOnTextviewDrawable(_context, holders.tvIrctc, R.color.black, true, 130);
                CommonUtility.setColorFilterOnTextviewDrawable(_context, holders.tvSeatlout, R.color.black, true, 130);
                CommonUtility.setColorFilterOnTextviewDrawable(_context, holders.pastCoachInformation, R.color.black, true, 130);
                CommonUtility.setColorFilterOnTextviewDrawable(_context, holders.tvTripShare, R.color.black, true, 130);
                holders.refresh.setColorFilter(_context.getResources().getColor(R.color.green));
                holders.tvIrctc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Reading the IRCTC SMS needs READ_SMS. Without it, the permission is
                        // requested instead of the inbox being read.
                        int permissionSMS = ContextCompat.checkSelfPermission(_context,
                                Manifest.permission.READ_SMS);

                        List<String> listPermissionsNeeded = new ArrayList<>();

                        if (permissionSMS != PackageManager.PERMISSION_GRANTED) {
                            listPermissionsNeeded.add(Manifest.permission.READ_SMS);
                        }

                        if (!listPermissionsNeeded.isEmpty()) {

                            LocationPreferences locationPreferences = new LocationPreferences(_context);
                            // When the stored permanent-denial flag is set, a dialog is shown
                            // instead of the system permission request.
                            if (locationPreferences.getBoolean("smsPermanentlyDenied"))
                            {
                                showSMSDialog();
                            } else {
                                // The result arrives in the activity's onRequestPermissionsResult
                                // with request code 205.
                                ActivityCompat.requestPermissions(_context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 205);
                            }
                        }
                        else{
                            showProgressIrctc(_context);
                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "SeatInfoCard(IRCTC SMS)");
                            AddTripFromInbox<Object> addTripFromInbox = new AddTripFromInbox<>(_context);

                            HashMap<String, String> map = (HashMap<String, String>) addTripFromInbox.readMessage(pnrNo);

                            // A missing map and a "message not found" body both produce the same
                            // alert. Either way, the progress dialog is dismissed first.
                            if (map != null) {
                                progressDialog.dismiss();

                                // A non-null map is expected to carry a "body" entry. It is
                                // trimmed before being compared with the not-found text.
                                if (map.get("body").trim().equals(_context.getResources().getString(R.string.message_not_found))) {

                                    CommonUtility.simpleAlertDialog(_context, _context.getResources().getString(R.string.sms_not_found), _context.getResources().getString(R.string.pnr_not_find) + " " + pnrNo + " " + _context.getResources().getString(R.string.sms_inbox), _context.getResources().getString(R.string.dismiss_local_train));

                                } else {
                                    createOnTimedilog(_context, map);
                                }
                            } else {
                                progressDialog.dismiss();
                                CommonUtility.simpleAlertDialog(_context, _context.getResources().getString(R.string.sms_not_found), _context.getResources().getString(R.string.pnr_not_find) + " " + pnrNo + " " + _context.getResources().getString(R.string.sms_inbox), _context.getResources().getString(R.string.dismiss_local_train));
                            }
                        }
                    }
                });



                holders.tvSeatlout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "SeatInfoCard(Seat layout)");

                        if (CommonUtility.isNetworkAvailable(_context)) {
                            processSeatLayout();
                        } else {
                            CustomCrouton.make(_context, _context.getResources().getString(R.string.Str_noNetwork_msg), R.color.angry_red);
                        }

                    }
                });

                // The "slip" test must stay before the parseInt calls, because slip train numbers
                // are not numeric and would throw NumberFormatException. Any other non-numeric
                // train number still throws here. Only numbers from 9999 to 30000 inclusive get
                // the coach position action, so "12951" keeps the button and "5001" hides it.
                if (!pnrTrip.getTrainNo().contains("slip") && Integer.parseInt(pnrTrip.getTrainNo()) >= 9999 && Integer.parseInt(pnrTrip.getTrainNo()) <= 30000) {
                    // enable coachPosition button
                    holders.pastCoachInformation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "SeatInfoCard(Coach position)");
                            String savedCoachPosition = SharedPreferenceManager.getCoachPositionData(_context);

                            HashMap<String, String> saveCoachPositionUpdatedModel = new HashMap<>();

                            // An empty stored string means no coach positions are cached.
                            // Otherwise Gson parses the string into a map keyed by train number.
                            if (!savedCoachPosition.equalsIgnoreCase("")) {
                                saveCoachPositionUpdatedModel = new Gson().fromJson(savedCoachPosition, HashMap.class);
                            }
                            // When offline, the coach position screen opens only if cached data
                            // exists for this train. When online, it always opens.
                            if (!CommonUtility.isNetworkAvailable(_context)) {
                                if (!SharedPreferenceManager.getCoachPositionData(_context).equalsIgnoreCase("") && saveCoachPositionUpdatedModel.get(pnrTrip.getTrainNo()) != null) {
                                    Bundle bundle = new Bundle();
                                    Intent in = new Intent(_context, CoachPositionActivity.class);
                                    bundle.putString("trainNum", pnrTrip.getTrainNo());
                                    bundle.putSerializable("RoutList", (Serializable) routList);
                                    _context.startActivity(in.putExtras(bundle));
                                } else {
                                    CustomCrouton.make(_context, _context.getResources().getString(R.string.Str_noNetwork_msg), R.color.angry_red);

                                }
                            } else {

                                Bundle bundle = new Bundle();
                                Intent in = new Intent(_context, CoachPositionActivity.class);
                                bundle.putString("trainNum", pnrTrip.getTrainNo());
                                bundle.putSerializable("RoutList", (Serializable) routList);
                                _context.startActivity(in.putExtras(bundle));
                            }

                        }
                    });

                } else {
                    // hide coachPosition button
                    holders.pastCoachInformation.setVisibility(View.GONE);
                }

                holders.tvTripShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Share trip card");

                        if (CommonUtility.isNetworkAvailable(_context)) {
                            Bundle bundle = new Bundle();
                            Intent in = new Intent(_context, LocationSharingActivity.class);
                            bundle.putSerializable("tripEntity", pnrTrip);
                            _context.startActivity(in.putExtras(bundle));
                        } else {
                            CustomCrouton.make(_context, _context.getResources().getString(R.string.Str_noNetwork_msg), R.color.angry_red);
                        }
                    }
                });
                holders.refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Registers the activity on the EventBus before the fetch service starts.
                        // The guard prevents registering it twice, which EventBus rejects.
                        if (!EventBus.getDefault().isRegistered(_context)) {
                            EventBus.getDefault().register(_context);
                        }

                        // The refresh icon marks the request as a user refresh, which is passed to
                        // the service and used for the all-confirmed check. Rebinding then swaps
                        // the refresh icon for the progress bar.
                        isRefresh = true;
                        setIsFetchingPNRStatus(true);
                        notifyDataSetChanged();

                        Intent intent = new Intent(_context, PNRFetchService.class);

                        Bundle bundle = new Bundle();
                        bundle.putString("pnrNo", pnrNo);
                        bundle.putBoolean("forceRefresh", true);

                        // Only the refresh icon sends isRefresh. A tap on the timestamp text
                        // starts the same forced fetch without it.
                        bundle.putBoolean("isRefresh", isRefresh);
                        bundle.putSerializable("pnrRequestSource", PNRUtilsEntity.PNR_REQUEST_SOURCE.PNR_STATUS_ACTIVITY);
                        intent.putExtras(bundle);

                        //calling service
                        _context.startService(intent);

                    }
                });
                holders.asofvalue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!EventBus.getDefault().isRegistered(_context)) {
                            EventBus.getDefault().register(_context);
                        }
                        setIsFetchingPNRStatus(true);
                        notifyDataSetChanged();

                        Intent intent = new Intent(_context, PNRFetchService.class);

                        Bundle bundle = new Bundle();
                        bundle.putString("pnrNo", pnrNo);
                        bundle.putBoolean("forceRefresh", true);
                        bundle.putSerializable("pnrRequestSource", PNRUtilsEntity.PNR_REQUEST_SOURCE.PNR_STATUS_ACTIVITY);
                        intent.putExtras(bundle);

                        //calling service
                        _context.startService(intent);


                    }
                });


                // Always true here, since an empty passenger list was excluded above.
                if (passengerDataList.size() > 0) {
                    LinearLayout lout_passenger_dynamic;


                    lout_passenger_dynamic = holders.lout_passenger_dynamic;
                    // Clears rows from an earlier bind so that passengers are not appended twice.
                    lout_passenger_dynamic.removeAllViews();
                    boolean isFirst = false, isFirstTime = true;
                    int passengerListSize = passengerDataList.size();
                    // adding values now
                    for (int i = 0; i < passengerListSize; i++) {
                        // Inflated without attaching to the parent. The row is added explicitly
                        // once it is filled in.
                        final View view2 = _context.getLayoutInflater().inflate(R.layout.row_waiting_pnr, lout_passenger_dynamic, false);
                        // The row index is stored in tags because the click listeners below read
                        // the passenger position from the view tag rather than from the loop
                        // variable.
                        view2.setTag(i);
                        view2.setClickable(false);
                        TextView tvWaiting = (TextView) view2.findViewById(R.id.tvWaiting);
                        final TextView tvAddName = (TextView) view2.findViewById(R.id.tvAddName);
                        ImageView ivAddName = (ImageView) view2.findViewById(R.id.ivAddName);
                        final LinearLayout add_name_layout = (LinearLayout) view2.findViewById(R.id.add_name_layout);

                        final TextView tvConfirm_probablity = (TextView) view2.findViewById(R.id.tvConfirm_probablity);
                        tvConfirm_probablity.setTag(i);

                        ivAddName.setColorFilter(_context.getResources().getColor(R.color.text_blue), PorterDuff.Mode.MULTIPLY);

                        add_name_layout.setTag(i);
                        add_name_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Add name");

                                showAddNameDialogBox(passengerDataList, (int) add_name_layout.getTag());
                            }
                        });

                        // Counts a passenger as confirmed unless the status is "can/mod" or
                        // "Released" (any case), or contains "W/L" or "RAC" (case-sensitive). For
                        // example, "RAC 12" is not counted and "CNF/B2/34" is counted.
                        if (!passengerDataList.get(i).getStatus().equalsIgnoreCase("can/mod") && !passengerDataList.get(i).getStatus().equalsIgnoreCase("Released") && !passengerDataList.get(i).getStatus().contains("W/L") && !passengerDataList.get(i).getStatus().contains("RAC")) {
                            countConfirmPassengers = countConfirmPassengers + 1;
                        }

                        DeBug.showLog("pnr", passengerDataList.get(i).getName() + "**" + passengerDataList.get(i).getCnf_prob() + "**" + passengerDataList.get(i).getStatus() + "**" + passengerDataList.get(i).getSeat_number());
                        // A cancelled passenger with no name gets no add-name row at all.
                        if (passengerDataList.get(i).getStatus().equalsIgnoreCase("can/mod") && (passengerDataList.get(i).getName() == null || passengerDataList.get(i).getName().equals(""))) {
                            add_name_layout.setVisibility(View.GONE);
                        } else {
                            add_name_layout.setVisibility(View.VISIBLE);

                            // A name counts as missing when it is null, empty, or the literal text
                            // "null" in any case.
                            if (passengerDataList.get(i).getName() == null || passengerDataList.get(i).getName().equalsIgnoreCase("") || passengerDataList.get(i).getName().equalsIgnoreCase("null")) {
                                // only the first passenger without a name keeps the add-name icon
                                if (isFirstTime) {
                                    isFirst = false;
                                    isFirstTime = false;
                                } else {
                                    isFirst = true;
                                }
                                if (isFirst) {
                                    ivAddName.setVisibility(View.GONE);
                                    tvAddName.setText("");
                                }
                            } else {
                                ivAddName.setImageResource(R.drawable.ic_person_white);


                                // Uses the first word of the name, unless that word is shorter
                                // than 3 characters, in which case the whole name is used. For
                                // example, "AB KUMAR" keeps the full name because "AB" is too
                                // short.
                                if (passengerDataList.get(i).getName().contains(" ")) {

                                    int spaceIndex = passengerDataList.get(i).getName().indexOf(" ");
                                    String firstName = passengerDataList.get(i).getName().substring(0, spaceIndex);
                                    if (firstName.length() < 3) {

                                        firstName = passengerDataList.get(i).getName();
                                    }
                                    // Names longer than 8 characters are cut to 7 and followed by
                                    // "..", so "BARTHOLOMEW LEE" shows "Barthol..". A name of
                                    // exactly 8 characters, such as "JONATHAN", is shown whole as
                                    // "Jonathan".
                                    if (firstName.length() > 8) {
                                        firstName = firstName.substring(0, 7);
                                        if (!firstName.equals("")) {
                                            // Capitalises the first letter and lowercases the
                                            // rest.
                                            firstName = String.valueOf(firstName.charAt(0)).toUpperCase() + String.valueOf(firstName.subSequence(1, firstName.length())).toLowerCase();
                                        }
                                        tvAddName.setText(firstName + "..");
                                    } else {
                                        if (firstName.length() > 0 && !firstName.equals("")) {
                                            firstName = String.valueOf(firstName.charAt(0)).toUpperCase() + String.valueOf(firstName.subSequence(1, firstName.length())).toLowerCase();
                                        }
                                        tvAddName.setText(firstName);
                                    }

                                } else {
                                    String onlyName = passengerDataList.get(i).getName();
                                    if (onlyName.length() > 8) {
                                        onlyName = onlyName.substring(0, 7);
                                        if (!onlyName.equals("")) {
                                            onlyName = String.valueOf(onlyName.charAt(0)).toUpperCase() + String.valueOf(onlyName.subSequence(1, onlyName.length())).toLowerCase();
                                        }
                                        tvAddName.setText(onlyName + "..");
                                    } else {
                                        if (onlyName.length() > 0 && !onlyName.equals("")) {
                                            onlyName = String.valueOf(onlyName.charAt(0)).toUpperCase() + String.valueOf(onlyName.subSequence(1, onlyName.length())).toLowerCase();
                                        }
                                        tvAddName.setText(onlyName);
                                    }
                                }
                            }
                        }

                        // The confirmation probability badge is shown only for statuses other than
                        // "CNF" and "can/mod". For those two statuses it is removed from the
                        // layout.
                        if (!passengerDataList.get(i).getStatus().equalsIgnoreCase("CNF") && !passengerDataList.get(i).getStatus().equalsIgnoreCase("can/mod")) {

                            // Matching is by substring after upper-casing, and MED is tested
                            // first. A value containing several keywords, such as "MEDIUM-HIGH",
                            // therefore takes the MED label and colour.
                            if (passengerDataList.get(i).getCnf_prob() != null && (passengerDataList.get(i).getCnf_prob().toUpperCase().contains("MED") || passengerDataList.get(i).getCnf_prob().toUpperCase().contains("HIGH") || passengerDataList.get(i).getCnf_prob().toUpperCase().contains("LOW"))) {
                                if (passengerDataList.get(i).getCnf_prob().toUpperCase().contains("MED")) {

                                    // Each label is four characters wide, with "MED" and "LOW"
                                    // padded by a trailing space.
                                    tvConfirm_probablity.setText("MED ");

                                } else if (passengerDataList.get(i).getCnf_prob().toUpperCase().contains("LOW")) {

                                    tvConfirm_probablity.setText("LOW ");

                                } else if (passengerDataList.get(i).getCnf_prob().toUpperCase().contains("HIGH")) {

                                    tvConfirm_probablity.setText("HIGH");
                                }
                            }

                            if (passengerDataList.get(i).getCnf_prob() != null) {
                                // setBackground exists only from API 16, so older devices fall
                                // back to setBackgroundDrawable. The class-level NewApi
                                // suppression covers these guarded calls.
                                int sdk = Build.VERSION.SDK_INT;
                                if (passengerDataList.get(i).getCnf_prob().toUpperCase().contains("MED")) {
                                    if (sdk < 16) {
                                        tvConfirm_probablity.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.rectangle_border_filled_orange));
                                    } else {
                                        tvConfirm_probablity.setBackground(_context.getResources().getDrawable(R.drawable.rectangle_border_filled_orange));
                                    }
                                } else if (passengerDataList.get(i).getCnf_prob().toUpperCase().contains("HIGH")) {
                                    if (sdk < 16) {
                                        tvConfirm_probablity.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.rectangle_border_filled_green));
                                    } else {
                                        tvConfirm_probablity.setBackground(_context.getResources().getDrawable(R.drawable.rectangle_border_filled_green));
                                    }
                                } else if (passengerDataList.get(i).getCnf_prob().toUpperCase().contains("LOW")) {
                                    if (sdk < 16) {
                                        tvConfirm_probablity.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.rectangle_border_filled_red));
                                    } else {
                                        tvConfirm_probablity.setBackground(_context.getResources().getDrawable(R.drawable.rectangle_border_filled_red));
                                    }
                                } else {
                                    // An unrecognised probability value leaves the badge empty and
                                    // unclickable.
                                    tvConfirm_probablity.setClickable(false);
                                    tvConfirm_probablity.setText("");
                                }
                            } else {
                                tvConfirm_probablity.setClickable(false);
                                tvConfirm_probablity.setText("");
                            }

                        } else {
                            tvConfirm_probablity.setVisibility(View.GONE);
                        }
                        tvConfirm_probablity.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int image_tag = 0;
                                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "SeatInfoCard(Confirm probability)");
                                if (passengerDataList.get((int) v.getTag()).getStatus().equalsIgnoreCase("can/mod")) {
                                    tvConfirm_probablity.setClickable(false);
                                } else {
                                    // Only rows 0 to 5 get an image tag. Any passenger beyond the
                                    // sixth opens the dialog with image_tag 0.
                                    switch ((int) v.getTag()) {
                                        case 0:
                                            image_tag = setImageTAG(0, passengerDataList);
                                            break;
                                        case 1:
                                            image_tag = setImageTAG(1, passengerDataList);
                                            break;
                                        case 2:
                                            image_tag = setImageTAG(2, passengerDataList);
                                            break;
                                        case 3:
                                            image_tag = setImageTAG(3, passengerDataList);
                                            break;
                                        case 4:
                                            image_tag = setImageTAG(4, passengerDataList);
                                            break;
                                        case 5:
                                            image_tag = setImageTAG(5, passengerDataList);
                                            break;
                                        default:
                                            break;
                                    }

                                    DeBug.showLog("pnr", pnrTrip.getPassenger().get((int) v.getTag()).getSmax() + "*******" + pnrTrip.getPassenger().get((int) v.getTag()).getSmin());

                                    // Per-passenger smax/smin are used only when both are non-null
                                    // and non-zero. Otherwise the trip-level max/min are used if
                                    // both are non-zero; if neither pair qualifies, no dialog
                                    // appears.
                                    if (pnrTrip.getPassenger().get((int) v.getTag()).getSmax() != null && pnrTrip.getPassenger().get((int) v.getTag()).getSmin() != null && pnrTrip.getPassenger().get((int) v.getTag()).getSmax() != 0 && pnrTrip.getPassenger().get((int) v.getTag()).getSmin() != 0) {
                                        CommonUtility.customAlertDialog(_context, R.layout.custom_alert_dialog_box, image_tag, pnrTrip.getPassenger().get((int) v.getTag()).getSmax(), pnrTrip.getPassenger().get((int) v.getTag()).getSmin(), null, "", true);
                                    } else {
                                        if (pnrTrip.getMax_cnf() != 0 && pnrTrip.getMin_cnf() != 0) {
                                            CommonUtility.customAlertDialog(_context, R.layout.custom_alert_dialog_box, image_tag, pnrTrip.getMax_cnf(), pnrTrip.getMin_cnf(), null, "", true);
                                        }
                                    }
                                }
                            }
                        });

                        // With a seat number present, the row reads as seat then status, for
                        // example "S4 / CNF".
                        if (passengerDataList.get(i).getSeat_number() != null) {
                            tvWaiting.setText(passengerDataList.get(i).getSeat_number() + " / " + passengerDataList.get(i).getStatus());
                        } else {
                            tvWaiting.setText(passengerDataList.get(i).getStatus());
                        }
                        lout_passenger_dynamic.addView(view2);
                    }
                    // The all-confirmed flag is only set during a user refresh, and only when
                    // every passenger counted as confirmed.
                    if (countConfirmPassengers == passengerDataList.size() && isRefresh) {
                        DeBug.showLog("pnr", "All pasenger are confirm passenger");
                        allConfirmPassengerCheck = true;
                    }
                }
                DeBug.showLog("pnr", countConfirmPassengers + "isFetchingPNRStatus" + isFetchingPNRStatus);
                // While a fetch is running, the spinner replaces the refresh icon and both
                // timestamp lines are hidden.
                if (isFetchingPNRStatus) {
                    holders.refresh.setVisibility(View.GONE);
                    holders.pnrProgressBarr.setVisibility(View.VISIBLE);
                    holders.asofvalue.setVisibility(View.GONE);
                    holders.nextAutoUpdate.setVisibility(View.GONE);
                } else {
                    // When at least one passenger is confirmed, the timestamp text becomes a
                    // refresh prompt and no auto-update time is shown.
                    if (countConfirmPassengers > 0) {
                        holders.asofvalue.setVisibility(View.VISIBLE);
                        holders.asofvalue.setText(_context.getResources().getString(R.string.str_refresh));
                        holders.nextAutoUpdate.setVisibility(View.GONE);
                        holders.refresh.setVisibility(View.VISIBLE);
                        holders.pnrProgressBarr.setVisibility(View.INVISIBLE);
                    } else {
                        holders.refresh.setVisibility(View.VISIBLE);
                        holders.pnrProgressBarr.setVisibility(View.INVISIBLE);
                        holders.asofvalue.setVisibility(View.VISIBLE);
                        // "Just now" and "Few minutes ago" are shown as they are. Any other
                        // relative time gets an "As of " prefix.
                        if (CommonDateTimeUtility.pnrStatusTimeComparison(pnrTrip.getLastPnrUpdated()).equalsIgnoreCase("Just now") || CommonDateTimeUtility.pnrStatusTimeComparison(pnrTrip.getLastPnrUpdated()).equalsIgnoreCase("Few minutes ago")) {
                            holders.asofvalue.setText(CommonDateTimeUtility.pnrStatusTimeComparison(pnrTrip.getLastPnrUpdated()));
                        } else {
                            holders.asofvalue.setText("As of " + CommonDateTimeUtility.pnrStatusTimeComparison(pnrTrip.getLastPnrUpdated()));
                        }
                        // A next wake time that is null, empty, "0" or the literal "null" means no
                        // auto update is scheduled, so the line is hidden.
                        if (pnrTrip.getNext_wake_time() != null && !pnrTrip.getNext_wake_time().equalsIgnoreCase("null") && !pnrTrip.getNext_wake_time().equalsIgnoreCase("0") && !pnrTrip.getNext_wake_time().equalsIgnoreCase("") && !pnrTrip.getNext_wake_time().isEmpty()) {
                            holders.nextAutoUpdate.setVisibility(View.VISIBLE);
                            String time = CommonDateTimeUtility.getPNRAutoUpdateTime(pnrTrip.getNext_wake_time());
                            if (time != null && !time.isEmpty()) {
                                holders.nextAutoUpdate.setText("Next auto update after " + time);
                            } else {
                                // Used when the wake time cannot be turned into display text.
                                holders.nextAutoUpdate.setText("Next auto update after few min");
                            }
                        } else {
                            holders.nextAutoUpdate.setVisibility(View.GONE);
                        }
                    }

                    if (allConfirmPassengerCheck) {
                        if (!SharedPreferenceManager.getPnrStatusChangeCheck(_context)) {
                        }
                    }
                }

            }
        }
    }
}
