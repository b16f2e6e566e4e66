/*
 * Shows one row per station on a train's route with that station's first listed hospital, its
 * distance and contact number, beside a timeline colored by whether the train has passed each
 * station. Tapping a missing number opens a dialog, and a valid entry goes to
 * addOrUpdateContactNumber. That method saves the hospital id and number in fields, shows a
 * progress dialog and starts a GET request through NetAsyncTask with this adapter as listener.
 * onNetworkTaskComplete then closes the progress dialog and, on success, writes the number into
 * each matching station and redraws the list. Tapping the station area opens the station's own
 * hospital screen.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.activities.MedicalEmergencyForStationActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.AddUpdateMedicalEmergencyContactNumberEntity;
import com.garmebex.in.entities.MedicalEmergencyForStationEntity;
import com.garmebex.in.entities.MedicalEmergencyHospitalEntity;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * Implements NetworkAsyncListener so that the add-number request started from a row reports its
 * result back into this adapter.
 */
public class AdapterMedicalEmergencyForTrain extends ArrayAdapter<MedicalEmergencyForStationEntity> implements NetworkAsyncListener<Object> {
    int LayoutResourceId;
    Context context;
    /**
     * A null crossedStationCode, or one holding the literal text "null", means there is no live
     * position. The arrival label then reads STA and the whole timeline is drawn blue; otherwise
     * the label reads ETA and rows are colored as passed or ahead.
     */
    String crossedStationCode, nearestStationCode;
    private final List<MedicalEmergencyForStationEntity> medicalEmergencyForStationList;
    /**
     * These two entity fields and the holder are overwritten on every getView call, so they
     * describe the most recently drawn row. Click handlers therefore find their row from the view
     * tag, not from these fields.
     */
    private MedicalEmergencyForStationEntity medicalEmergencyForStationEntity;
    private MedicalEmergencyHospitalEntity medicalEmergencyHospitalEntity;
    private TrainHospitalHolder trainHospitalHolder;
    /**
     * Kept as a field so that onNetworkTaskComplete can dismiss the dialog that
     * addOrUpdateContactNumber showed.
     */
    private ProgressDialog progressDialog;
    // The hospital and number of the request in flight, put into the list when the server accepts it.
    private String addedHospitalId, addedNumber;

    //constructor to get all the data from the activity
    public AdapterMedicalEmergencyForTrain(Context context, int LayoutResourceId, List<MedicalEmergencyForStationEntity> medicalEmergencyForStationList, String crossedStationCode, String nearestStationCode) {
        super(context, LayoutResourceId, medicalEmergencyForStationList);
        this.context = context;
        this.LayoutResourceId = LayoutResourceId;
        this.medicalEmergencyForStationList = medicalEmergencyForStationList;
        this.crossedStationCode = crossedStationCode;
        this.nearestStationCode = nearestStationCode;
    }

    //mapping of all layout items
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row view and holder are made on each call and convertView is not reused, so every
        // visibility, color and listener below is set from scratch for each row.
        View view = ((Activity) context).getLayoutInflater().inflate(LayoutResourceId, parent, false);
        trainHospitalHolder = new TrainHospitalHolder();
        trainHospitalHolder.tvStationCode = (TextView) view.findViewById(R.id.tvStationCode);
        trainHospitalHolder.tvSta = (TextView) view.findViewById(R.id.tvSta);
        trainHospitalHolder.tvHospitalName = (TextView) view.findViewById(R.id.tvHospitalName);
        trainHospitalHolder.tvHospitalDistance = (TextView) view.findViewById(R.id.tvHospitalDistance);
        trainHospitalHolder.tvHospitalContactNumber = (TextView) view.findViewById(R.id.tvHospitalContactNumber);
        trainHospitalHolder.tvStaLabel = (TextView) view.findViewById(R.id.tvStaLabel);
        trainHospitalHolder.view_start = view.findViewById(R.id.view_start);
        trainHospitalHolder.view_end = view.findViewById(R.id.view_end);
        trainHospitalHolder.view_divider_timeline = view.findViewById(R.id.view_divider_timeline);
        trainHospitalHolder.ivCrossedIndicator = (ImageView) view.findViewById(R.id.ivCrossedIndicator);
        trainHospitalHolder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        trainHospitalHolder.linlyt_list_seperator = (LinearLayout) view.findViewById(R.id.linlyt_list_seperator);
        trainHospitalHolder.linlyt_hospital_details = (LinearLayout) view.findViewById(R.id.linlyt_hospital_details);
        trainHospitalHolder.linlyt_info_na = (LinearLayout) view.findViewById(R.id.linlyt_info_na);
        trainHospitalHolder.linlyt_fade_out = (LinearLayout) view.findViewById(R.id.linlyt_fade_out);
        trainHospitalHolder.rellyt_stationDetails = (RelativeLayout) view.findViewById(R.id.rellyt_stationDetails);

        //set tag to call and station details button
        trainHospitalHolder.tvHospitalContactNumber.setTag(position);
        // Both click listeners read this position back at click time to find their own station in
        // the list.
        trainHospitalHolder.rellyt_stationDetails.setTag(position);

        //get the entity station wise
        medicalEmergencyForStationEntity = medicalEmergencyForStationList.get(position);

        //get the entity hospital wise
        medicalEmergencyHospitalEntity = medicalEmergencyForStationEntity.getEmergencyHospitalEntityList().get(0);

        //set the station code
        trainHospitalHolder.tvStationCode.setText(medicalEmergencyForStationEntity.getStationCode());

        // The arrival time is hidden when the first hospital has no value or holds the text
        // "null". Otherwise it is shown, and its label depends only on whether a crossed station
        // is known.
        if (medicalEmergencyHospitalEntity.getSta() == null || medicalEmergencyHospitalEntity.getSta().equals("null")) {
            trainHospitalHolder.tvSta.setVisibility(View.GONE);
            trainHospitalHolder.tvStaLabel.setVisibility(View.GONE);
        } else {
            trainHospitalHolder.tvSta.setVisibility(View.VISIBLE);
            trainHospitalHolder.tvStaLabel.setVisibility(View.VISIBLE);
            trainHospitalHolder.tvSta.setText(medicalEmergencyHospitalEntity.getSta());

            if (crossedStationCode == null || crossedStationCode.equals("null")) {
                trainHospitalHolder.tvStaLabel.setText(context.getResources().getString(R.string.str_sta));
            } else {
                trainHospitalHolder.tvStaLabel.setText(context.getResources().getString(R.string.eta));
            }
        }

        //if data is available then display data
        if (medicalEmergencyForStationEntity.isDataAvailable()) {
            trainHospitalHolder.linlyt_info_na.setVisibility(View.GONE);
            trainHospitalHolder.linlyt_fade_out.setVisibility(View.GONE);
            trainHospitalHolder.imageView1.setVisibility(View.VISIBLE);
            trainHospitalHolder.linlyt_hospital_details.setVisibility(View.VISIBLE);
            trainHospitalHolder.tvHospitalName.setText(medicalEmergencyHospitalEntity.getHospitalName());
            trainHospitalHolder.tvHospitalDistance.setText(medicalEmergencyHospitalEntity.getDistance() + " " + context.getResources().getString(R.string.str_km));
            // Tints the left compound drawable of the contact field grey. Index 0 is the left
            // drawable, so the layout must give this TextView one or the call below it fails.
            Drawable[] compoundDrawables = trainHospitalHolder.tvHospitalContactNumber.getCompoundDrawables();
            compoundDrawables[0].setColorFilter(context.getResources().getColor(R.color.light_grey_for_sub_text), PorterDuff.Mode.MULTIPLY);
            trainHospitalHolder.tvHospitalContactNumber.setCompoundDrawables(compoundDrawables[0], null, null, null);

            //if contact number is not available then display "add phone number" else display number
            if (medicalEmergencyHospitalEntity.getContactNumber() == null || medicalEmergencyHospitalEntity.getContactNumber().isEmpty() || medicalEmergencyHospitalEntity.getContactNumber().equals("null") || medicalEmergencyHospitalEntity.getContactNumber().equals("0")) {
                // A null, empty, "null" or "0" number counts as missing. The click handler repeats
                // the same four checks, so the shown text and the tap action always agree.
                trainHospitalHolder.tvHospitalContactNumber.setText(context.getResources().getString(R.string.str_add_phone_no));
            } else {
                trainHospitalHolder.tvHospitalContactNumber.setText(CommonUtility.getPhoneNumWithPlus(medicalEmergencyHospitalEntity.getContactNumber()));
            }

            trainHospitalHolder.tvHospitalContactNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is read from the list at click time, not captured when the row
                    // was drawn, so a number saved since then is used on the next tap.
                    int current_position = (int) v.getTag();
                    String contactNumberTemp = medicalEmergencyForStationList.get(current_position).getEmergencyHospitalEntityList().get(0).getContactNumber();

                    //check if contact number is not available display add phone number dialog else call that number
                    if (contactNumberTemp == null || contactNumberTemp.isEmpty() || contactNumberTemp.equals("null") || contactNumberTemp.equals("0")) {
                        // The dialog is given the id of the station's first hospital, which
                        // onNetworkTaskComplete later matches against every station.
                        addPhoneNumber(medicalEmergencyForStationList.get(current_position).getEmergencyHospitalEntityList().get(0).getHospitalId());

                    } else
                        CommonUtility.callPhoneNumber(context, CommonUtility.getPhoneNumWithPlus(contactNumberTemp));
                }
            });

            //redirect to medical emergency for station
            trainHospitalHolder.rellyt_stationDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current_position = (int) v.getTag();
                    Intent intent = new Intent(context, MedicalEmergencyForStationActivity.class);
                    intent.putExtra("STATION_CODE", medicalEmergencyForStationList.get(current_position).getStationCode());
                    intent.putExtra("STATION_NAME", medicalEmergencyForStationList.get(current_position).getStationName());
                    // The tapped station's code and name travel as extras under the keys
                    // STATION_CODE and STATION_NAME.
                    context.startActivity(intent);
                }
            });

            trainHospitalHolder.imageView1.setImageResource(R.drawable.ic_arrow_collapse);
            trainHospitalHolder.imageView1.setColorFilter(context.getResources().getColor(R.color.grey), PorterDuff.Mode.MULTIPLY);
        } else {
            // With no hospital data the details become INVISIBLE rather than GONE, so the row
            // keeps its height while the not-available notice and fade overlay show. No click
            // listeners are attached in this branch.
            trainHospitalHolder.imageView1.setVisibility(View.INVISIBLE);
            trainHospitalHolder.linlyt_hospital_details.setVisibility(View.INVISIBLE);
            trainHospitalHolder.linlyt_info_na.setVisibility(View.VISIBLE);
            trainHospitalHolder.linlyt_fade_out.setVisibility(View.VISIBLE);
        }
        trainHospitalHolder.ivCrossedIndicator.setImageResource(R.drawable.ic_delivery_option);

        //part for timeline
        if (crossedStationCode != null && !crossedStationCode.equals("null")) {
            if (medicalEmergencyForStationEntity.isCrossed()) {
                trainHospitalHolder.ivCrossedIndicator.setColorFilter(context.getResources().getColor(R.color.orange), PorterDuff.Mode.MULTIPLY);
                if (medicalEmergencyForStationList.get(position).getStationCode().equals(crossedStationCode)) {
                    trainHospitalHolder.view_start.setBackgroundColor(context.getResources().getColor(R.color.orange));
                    trainHospitalHolder.view_end.setBackgroundColor(context.getResources().getColor(R.color.light_grey_for_sub_text));
                    trainHospitalHolder.view_divider_timeline.setBackgroundColor(context.getResources().getColor(R.color.light_grey_for_sub_text));
                } else {
                    trainHospitalHolder.view_start.setBackgroundColor(context.getResources().getColor(R.color.orange));
                    trainHospitalHolder.view_end.setBackgroundColor(context.getResources().getColor(R.color.orange));
                    trainHospitalHolder.view_divider_timeline.setBackgroundColor(context.getResources().getColor(R.color.orange));
                }
            } else {
                trainHospitalHolder.ivCrossedIndicator.setColorFilter(context.getResources().getColor(R.color.light_grey_for_sub_text), PorterDuff.Mode.MULTIPLY);
                trainHospitalHolder.view_start.setBackgroundColor(context.getResources().getColor(R.color.light_grey_for_sub_text));
                trainHospitalHolder.view_end.setBackgroundColor(context.getResources().getColor(R.color.light_grey_for_sub_text));
                trainHospitalHolder.view_divider_timeline.setBackgroundColor(context.getResources().getColor(R.color.light_grey_for_sub_text));
            }
        } else {
            trainHospitalHolder.ivCrossedIndicator.setColorFilter(context.getResources().getColor(R.color.blue_midtone), PorterDuff.Mode.MULTIPLY);
            trainHospitalHolder.view_start.setBackgroundColor(context.getResources().getColor(R.color.blue_midtone));
            trainHospitalHolder.view_end.setBackgroundColor(context.getResources().getColor(R.color.blue_midtone));
            trainHospitalHolder.view_divider_timeline.setBackgroundColor(context.getResources().getColor(R.color.blue_midtone));
        }
        // The first row's start segment takes the row background color, so the line seems to begin
        // at this station; this overrides whichever color was chosen above.
        if (position == 0) {
            trainHospitalHolder.view_start.setBackgroundColor(context.getResources().getColor(R.color.hospital_row_background));
        }
        return view;
    }

    //this method creates the layout to add a phone number which appears when number is not available
    private void addPhoneNumber(final String hospital_id) {
        // Builds a title-less dialog from emergency_add_number. The final hospital_id parameter is
        // captured by the button listener, so the number is sent for the row that was tapped.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.emergency_add_number);
        final EditText etNumber = (EditText) dialog.findViewById(R.id.etPhoneNumber);

        //cancel button at top right for dialog
        ImageView ic_cross = (ImageView) dialog.findViewById(R.id.ivCrossButton);
        ic_cross.setImageResource(R.drawable.ic_clear);
        ic_cross.setColorFilter(context.getResources().getColor(R.color.light_grey_for_sub_text), PorterDuff.Mode.MULTIPLY);

        ic_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //add phone number button to add the phone number
        Button btnAddPhoneNumber = (Button) dialog.findViewById(R.id.btn_add_phone_number);
        btnAddPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userName = etNumber.getText().toString();
                // Only input accepted by isPhoneNumberValid closes the dialog and is sent.
                // Anything else leaves the dialog open and shows a red message, so the user can
                // correct it.
                if (CommonUtility.isPhoneNumberValid(userName)) {
                    dialog.dismiss();
                    addOrUpdateContactNumber(userName, hospital_id);
                } else
                    CustomCrouton.make((Activity) context, context.getResources().getString(R.string.valid_number), R.color.angry_red);
            }
        });
        dialog.show();
    }

    //method to add or update contact number
    private void addOrUpdateContactNumber(String userName, String hospitalId) {
        // Without a network nothing is saved or sent; only a red notice appears.
        if (CommonUtility.isNetworkAvailable(context)) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(context.getResources().getString(R.string.wait_progress));
            // Back can cancel the progress dialog but a touch outside cannot. No cancel listener
            // is set here, so cancelling only hides the dialog.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // Saved before the request so the completion callback knows which hospital to update
            // and with what. A second request started before the first returns overwrites both
            // values.
            addedHospitalId = hospitalId;
            addedNumber = userName;
            // The ServerConfig format string receives the hospital id, the typed number and the
            // integer 1, in that order.
            String url = String.format(ServerConfig.URL_FOR_ADDING_OR_UPDATING_NUMBER(), hospitalId, userName, 1);
            DeBug.showLog("AdapterMedicalEmergencyForTrain", "URL");
            //make the call for adding or updating phone number
            new NetAsyncTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.POST_MEDICAL_EMERGENCY_CONTACT_NUM, url, context).execute();
        } else
            CustomCrouton.make((Activity) context, "No Internet Connection", R.color.angry_red);
    }

    //in this method take action according to the data receieved from the server
    @Override
    public void onNetworkTaskComplete(Object result, Context mContext, CommonKeyUtility.CallerFunction callerFunction) {
        // Checked before dismissing because the dialog may already have been cancelled with back.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result != null) {
            // The result is cast without looking at callerFunction, so this listener expects only
            // the contact-number request.
            AddUpdateMedicalEmergencyContactNumberEntity addupdateMedicalEmergencyContactNumberEntity = (AddUpdateMedicalEmergencyContactNumberEntity) result;
            if (addupdateMedicalEmergencyContactNumberEntity.isSuccess()) {
                // Every station whose first hospital has the saved id gets the number, since one
                // hospital can head more than one station. For example, if stations X and Y both
                // list hospital H first, adding a number from X updates Y as well.
                // notifyDataSetChanged then redraws the rows so they show the number instead of
                // the add prompt.
                for (MedicalEmergencyForStationEntity station : medicalEmergencyForStationList) {
                    if (addedHospitalId.equals(station.getEmergencyHospitalEntityList().get(0).getHospitalId())) {
                        station.getEmergencyHospitalEntityList().get(0).setContactNumber(addedNumber);
                    }
                }
                notifyDataSetChanged();
                Toast.makeText(mContext, mContext.getResources().getString(R.string.str_contact_added), Toast.LENGTH_SHORT).show();
            } else {
                // A refusal from the server shows the server's own message, while a null result
                // shows the generic error string.
                CommonUtility.alertDialogShow((Activity) mContext, addupdateMedicalEmergencyContactNumberEntity.getMessage());
            }
        } else {
            CommonUtility.alertDialogShow((Activity) mContext, mContext.getResources().getString(R.string.Str_err_msg));
        }
    }

    // this class is for item mapping
    class TrainHospitalHolder {
        /**
         * References to one row's views, filled by findViewById in getView. The holder is not
         * attached to the view as a tag.
         */
        TextView tvStationCode, tvHospitalName, tvHospitalDistance, tvHospitalContactNumber, tvSta, tvStaLabel;
        ImageView imageView1, ivCrossedIndicator;
        View view_start, view_end, view_divider_timeline;
        LinearLayout linlyt_list_seperator, linlyt_hospital_details, linlyt_info_na, linlyt_fade_out;
        RelativeLayout rellyt_stationDetails;
    }
}
