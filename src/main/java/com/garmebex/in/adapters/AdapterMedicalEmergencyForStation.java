/*
 * Binds one station's nearby hospitals to an expandable list: each group row shows a hospital's
 * name, distance, contact number and share icon, and its single child row shows directions,
 * alternate numbers, and ambulance, bed and X-ray availability. Both view builders index the
 * hospital list taken from the station entity, and they put their views into one shared holder
 * field: getGroupView replaces that holder on every call and getChildView fills the rest of it, so
 * getChildView relies on getGroupView having run at least once. Tapping a missing number, or
 * "report incorrect", opens a dialog through addPhoneNumber. Accepted input goes to
 * addOrUpdateContactNumber, which starts a network GET with this adapter as listener.
 * onNetworkTaskComplete then closes the progress dialog and shows the server's outcome.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.activities.MapWithLatLongActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonMenuMethods;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.AddUpdateMedicalEmergencyContactNumberEntity;
import com.garmebex.in.entities.MedicalEmergencyForStationEntity;
import com.garmebex.in.entities.MedicalEmergencyHospitalEntity;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * Adapter with one group per hospital and exactly one detail child per group. It also acts as the
 * network callback for its own contact-number requests.
 */
public class AdapterMedicalEmergencyForStation extends BaseExpandableListAdapter implements NetworkAsyncListener<Object> {
//TODO - string to be change with strings.xml values.

    Context context;
    /**
     * Fixed in the constructor: groups inflate row_emergency_for_station and children inflate
     * row_emergency_for_station_child.
     */
    private int groupLayoutId, itemLayoutId;
    /**
     * A single holder is shared across all rows; it is not stored as a view tag, so each render
     * looks its views up again with findViewById.
     */
    private StationHospitalHolder stationHospitalHolder;
    /**
     * Scratch reference to the hospital being bound, overwritten by every getGroupView and
     * getChildView call; click listeners therefore look the hospital up again by position instead
     * of reading this field.
     */
    private MedicalEmergencyHospitalEntity medicalEmergencyHospitalEntity;
    /**
     * List reference captured once from the entity; group positions index into it everywhere in
     * this adapter.
     */
    private List<MedicalEmergencyHospitalEntity> medicalEmergencyHospitalList;
    private MedicalEmergencyForStationEntity medicalEmergencyForStationEntity;
    /**
     * Kept as a field so onNetworkTaskComplete can dismiss the dialog opened by
     * addOrUpdateContactNumber; each new request replaces it.
     */
    private ProgressDialog progressDialog;

    /**
     * The entity must be non-null, since its hospital list is read right away.
     */
    public AdapterMedicalEmergencyForStation(Context context, MedicalEmergencyForStationEntity medicalEmergencyForStationEntity) {
        this.context = context;
        this.groupLayoutId = R.layout.row_emergency_for_station;
        this.itemLayoutId = R.layout.row_emergency_for_station_child;
        this.medicalEmergencyForStationEntity = medicalEmergencyForStationEntity;
        this.medicalEmergencyHospitalList = medicalEmergencyForStationEntity.getEmergencyHospitalEntityList();
    }


    @Override
    public int getGroupCount() {
        // One group per hospital entry in the station entity's list.
        return medicalEmergencyForStationEntity.getEmergencyHospitalEntityList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getChildView builds the same detail row whatever childPosition it is given.
        return 1; // it is set 1 for specific level of hierarchy.
    }

    @Override
    public Object getGroup(int groupPosition) {
        return medicalEmergencyForStationEntity.getEmergencyHospitalEntityList().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No child object is supplied; getChildView reads the group's hospital directly.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The hospital object's hashCode, widened to long, serves as the group id, which the list
        // uses to match rows because hasStableIds returns true.
        return medicalEmergencyForStationEntity.getEmergencyHospitalEntityList().get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group, this is always 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A recycled row is reused when one is given; only a null convertView is inflated.
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(groupLayoutId, parent, false);
        }


        // A fresh holder is made on each call and assigned to the shared field that getChildView
        // later fills with its own views.
        stationHospitalHolder = new StationHospitalHolder();

        stationHospitalHolder.tvHospitalName = (TextView) convertView.findViewById(R.id.tvHospitalName);
        stationHospitalHolder.tvHospitalDistance = (TextView) convertView.findViewById(R.id.tvHospitalDistance);
        stationHospitalHolder.tvHospitalContactNumber = (TextView) convertView.findViewById(R.id.tvHospitalContactNumber);
        stationHospitalHolder.ivShare = (ImageView) convertView.findViewById(R.id.ivShare);
        stationHospitalHolder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);


        // The position tags let the click listeners find which hospital was tapped; for example,
        // group 2's number view carries tag 2, and its listener reads
        // medicalEmergencyHospitalList.get(2).
        stationHospitalHolder.tvHospitalContactNumber.setTag(groupPosition);
        stationHospitalHolder.ivShare.setTag(groupPosition);

        medicalEmergencyHospitalEntity = medicalEmergencyHospitalList.get(groupPosition);

        int arrow_resource;

        // The arrow drawable follows the expand state and is tinted with grey using the MULTIPLY
        // blend mode.
        if (isExpanded) {
            arrow_resource = R.drawable.ic_arrow_expand;
        } else {
            arrow_resource = R.drawable.ic_arrow_collapse;
        }

        stationHospitalHolder.imageView1.setImageResource(arrow_resource);
        stationHospitalHolder.imageView1.setColorFilter(context.getResources().getColor(R.color.grey), PorterDuff.Mode.MULTIPLY);

        stationHospitalHolder.tvHospitalName.setText(medicalEmergencyHospitalEntity.getHospitalName());
        // The distance is followed by a space and the str_km string; a distance of 3.5 gives "3.5
        // " plus that unit text.
        stationHospitalHolder.tvHospitalDistance.setText(medicalEmergencyHospitalEntity.getDistance() + " " + context.getResources().getString(R.string.str_km));
        // Null, empty, the literal "null" and "0" all count as "no number". In that case the
        // add-phone prompt is shown instead; the tap and share listeners repeat the same four
        // checks.
        if (medicalEmergencyHospitalEntity.getContactNumber() == null || medicalEmergencyHospitalEntity.getContactNumber().isEmpty() || medicalEmergencyHospitalEntity.getContactNumber().equals("null") || medicalEmergencyHospitalEntity.getContactNumber().equals("0")) {
            stationHospitalHolder.tvHospitalContactNumber.setText(context.getResources().getString(R.string.str_add_phone_no));
        } else {
            stationHospitalHolder.tvHospitalContactNumber.setText(CommonUtility.getPhoneNumWithPlus(medicalEmergencyHospitalEntity.getContactNumber()));
        }

        // getCompoundDrawables returns the left, top, right and bottom drawables. Only the left
        // one is tinted and set back, and the other three are cleared, so the layout must give
        // this view a left drawable.
        Drawable[] drawable = stationHospitalHolder.tvHospitalContactNumber.getCompoundDrawables();
        drawable[0].setColorFilter(context.getResources().getColor(R.color.light_grey_for_sub_text), PorterDuff.Mode.MULTIPLY);
        stationHospitalHolder.tvHospitalContactNumber.setCompoundDrawables(drawable[0], null, null, null);

        /*ACTION PERFORMS WHEN HOSPITAL PHONE NUMBER CLICK*/
        stationHospitalHolder.tvHospitalContactNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag set above is an Integer group position; this cast depends on it.
                int id = (Integer) v.getTag();
                String phone_num = medicalEmergencyHospitalList.get(id).getContactNumber();
                if (phone_num == null || phone_num.isEmpty() || phone_num.equals("null") || phone_num.equals("0")) {
                    // The final argument 1 marks an "add" request; the dialog gets the add title,
                    // hint and button text.
                    addPhoneNumber(medicalEmergencyHospitalList.get(id).getHospitalId(),
                            context.getResources().getString(R.string.str_add_phone_no),
                            context.getResources().getString(R.string.str_phone_no_hint),
                            context.getResources().getString(R.string.add),
                            1);
                } else {
                    // When a number exists, it is dialled after getPhoneNumWithPlus formats it.
                    CommonUtility.callPhoneNumber(context, CommonUtility.getPhoneNumWithPlus(phone_num));
                }


            }
        });

        /*ACTION PERFORMS WHEN HOSPITAL SHARE ICON CLICK*/
        stationHospitalHolder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = (Integer) v.getTag();

                // The message reads "<hospital> <at_small_a> <station>", then " - <number>" only
                // when a number is known, then a newline, the for_details text and another
                // newline. For example, hospital "City Care" at station "Central" with number
                // 12345 yields "City Care <at> Central - 12345", followed by the details line.
                StringBuilder msg = new StringBuilder("");
                msg.append(medicalEmergencyHospitalList.get(id).getHospitalName() + " " + context.getResources().getString(R.string.at_small_a) + " " + medicalEmergencyForStationEntity.getStationName());

                String phone_num = medicalEmergencyHospitalList.get(id).getContactNumber();


                // The empty branch leaves the number segment out when no number is known.
                if (phone_num == null || phone_num.isEmpty() || phone_num.equals("null") || phone_num.equals("0")) {

                } else {
                    // The number is appended in its raw form, not passed through
                    // getPhoneNumWithPlus.
                    msg.append(" - " + medicalEmergencyHospitalList.get(id).getContactNumber());
                }

                msg.append("\n" + context.getResources().getString(R.string.for_details) + "\n");

                // The station code and station name fill the two %s placeholders as given, and the
                // result is passed to shareDeepLink with the title "Medical Emergency".
                String short_url = String.format("http://share.example/Medical-Emergency/%s/%s", medicalEmergencyForStationEntity.getStationCode(), medicalEmergencyForStationEntity.getStationName());
                CommonMenuMethods.shareDeepLink(context,"Medical Emergency",String.valueOf(msg),short_url);

                
            }
        });
        return convertView;

    }


    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled child row is reused when one is given; only a null convertView is inflated.
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(itemLayoutId, parent, false);
        }


        // These views are stored on whichever holder the latest getGroupView call created.
        stationHospitalHolder.tvGetDirections = (TextView) convertView.findViewById(R.id.tvGetDirections);
        stationHospitalHolder.tvAmbulance = (TextView) convertView.findViewById(R.id.tvAmbulance);
        stationHospitalHolder.tvBeds = (TextView) convertView.findViewById(R.id.tvBeds);
        stationHospitalHolder.tvXray = (TextView) convertView.findViewById(R.id.tvXray);
        stationHospitalHolder.tvReportIncorrectNo = (TextView) convertView.findViewById(R.id.tvReportIncorrectNo);
        stationHospitalHolder.tvAddNumberTitle = (TextView) convertView.findViewById(R.id.tvAddNumberTitle);
        stationHospitalHolder.tvHospitalAlternateNumber1 = (TextView) convertView.findViewById(R.id.tvHospitalAlternateNumber1);
        stationHospitalHolder.tvHospitalAlternateNumber2 = (TextView) convertView.findViewById(R.id.tvHospitalAlternateNumber2);

        stationHospitalHolder.etPhoneNumber = (EditText) convertView.findViewById(R.id.etPhoneNumber);
        stationHospitalHolder.btn_add_phone_number = (Button) convertView.findViewById(R.id.btn_add_phone_number);


        stationHospitalHolder.ivAmbulance = (ImageView) convertView.findViewById(R.id.ivAmbulance);
        stationHospitalHolder.ivBeds = (ImageView) convertView.findViewById(R.id.ivBeds);
        stationHospitalHolder.ivXray = (ImageView) convertView.findViewById(R.id.ivXray);
        stationHospitalHolder.ivCrossButton = (ImageView) convertView.findViewById(R.id.ivCrossButton);

        stationHospitalHolder.linlyt_hospital_details = (LinearLayout) convertView.findViewById(R.id.linlyt_hospital_details);
        stationHospitalHolder.linlyt_add_number = (LinearLayout) convertView.findViewById(R.id.linlyt_add_number);
        stationHospitalHolder.linlyt_alternateNumber = (LinearLayout) convertView.findViewById(R.id.linlyt_alternateNumber);
        // The add-number section inside the child layout is always hidden; number entry happens in
        // the dialog built by addPhoneNumber instead.
        stationHospitalHolder.linlyt_add_number.setVisibility(View.GONE);

        medicalEmergencyHospitalEntity = medicalEmergencyHospitalList.get(groupPosition);


        // The directions link is shown only when all four coordinates are non-null and not the
        // literal "null"; empty strings still pass this test.
        if (medicalEmergencyForStationEntity.getStationLat() != null && !medicalEmergencyForStationEntity.getStationLat().equals("null")
                && medicalEmergencyForStationEntity.getStationLng() != null && !medicalEmergencyForStationEntity.getStationLng().equals("null")
                && medicalEmergencyHospitalEntity.getHospitalLat() != null && !medicalEmergencyHospitalEntity.getHospitalLat().equals("null")
                && medicalEmergencyHospitalEntity.getHospitalLng() != null && !medicalEmergencyHospitalEntity.getHospitalLng().equals("null")) {
            stationHospitalHolder.tvGetDirections.setVisibility(View.VISIBLE);
        } else {
            stationHospitalHolder.tvGetDirections.setVisibility(View.GONE);
        }

        /*Check For Alternative phone number of particular hospital available or not*/
        if (medicalEmergencyHospitalEntity.getAlternateNumber() != null && !(medicalEmergencyHospitalEntity.getAlternateNumber().isEmpty()) && !medicalEmergencyHospitalEntity.getAlternateNumber().equals("null") && !medicalEmergencyHospitalEntity.getAlternateNumber().equals("0")) {
            stationHospitalHolder.linlyt_alternateNumber.setVisibility(View.VISIBLE);


            // Comma-separated values show their first two parts: "111,222" fills both views, and
            // "111,222,333" shows only 111 and 222. A single value hides the second view.
            if (medicalEmergencyHospitalEntity.getAlternateNumber().contains(",")) {
                final String[] alternatePhoneNumber = medicalEmergencyHospitalEntity.getAlternateNumber().split(",");
                stationHospitalHolder.tvHospitalAlternateNumber1.setText(CommonUtility.getPhoneNumWithPlus(alternatePhoneNumber[0]));
                stationHospitalHolder.tvHospitalAlternateNumber2.setText(CommonUtility.getPhoneNumWithPlus(alternatePhoneNumber[1]));
                stationHospitalHolder.tvHospitalAlternateNumber2.setVisibility(View.VISIBLE);
            } else {
                stationHospitalHolder.tvHospitalAlternateNumber1.setText(CommonUtility.getPhoneNumWithPlus(medicalEmergencyHospitalEntity.getAlternateNumber()));
                stationHospitalHolder.tvHospitalAlternateNumber2.setVisibility(View.GONE);
            }

        } else {
            stationHospitalHolder.linlyt_alternateNumber.setVisibility(View.GONE);
        }

        /*Set Image If Ambulance Available Or Not*/
        if (medicalEmergencyHospitalEntity.isAmbulanceAvailable()) {
            stationHospitalHolder.tvAmbulance.setText(context.getResources().getString(R.string.str_ambulance));
            stationHospitalHolder.ivAmbulance.setImageResource(R.drawable.ic_ambulance);
        } else {
            stationHospitalHolder.tvAmbulance.setText(context.getResources().getString(R.string.str_noambulance));
            stationHospitalHolder.ivAmbulance.setImageResource(R.drawable.ic_no_ambulance);
        }

        /*Set Image If Hospital Beds Available Or Not*/
        if (medicalEmergencyHospitalEntity.isBedsAvailable()) {
            // With beds available, the count is shown before the label; 20 beds gives "20 - "
            // followed by the str_beds text.
            stationHospitalHolder.tvBeds.setText(medicalEmergencyHospitalEntity.getNo_of_beds() + " - " + context.getResources().getString(R.string.str_beds));
            stationHospitalHolder.ivBeds.setImageResource(R.drawable.ic_hospital_bed);
        } else {
            stationHospitalHolder.tvBeds.setText(context.getResources().getString(R.string.str_nobeds));
            stationHospitalHolder.ivBeds.setImageResource(R.drawable.ic_no_hospital_bed);
        }

        /*Set Image If Hospital Xray Available Or Not*/
        if (medicalEmergencyHospitalEntity.isXrayAvailable()) {
            stationHospitalHolder.tvXray.setText(context.getResources().getString(R.string.str_xray));
            stationHospitalHolder.ivXray.setImageResource(R.drawable.ic_xray);
        } else {
            stationHospitalHolder.tvXray.setText(context.getResources().getString(R.string.str_noxray));
            stationHospitalHolder.ivXray.setImageResource(R.drawable.ic_no_xray);
        }

        // The clear icon gets the same light-grey MULTIPLY tint as the dialog's cross button.
        stationHospitalHolder.ivCrossButton.setImageResource(R.drawable.ic_clear);
        stationHospitalHolder.ivCrossButton.setColorFilter(context.getResources().getColor(R.color.light_grey_for_sub_text), PorterDuff.Mode.MULTIPLY);

        /*ACTION PERFORMS WHEN GET DIRECTIONS TEXTVIEW CLICKS.*/
        stationHospitalHolder.tvGetDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen receives the coordinates as strings under these keys, with the
                // station as the source and the hospital as the destination.
                Bundle extras = new Bundle();

                extras.putString("hospital_latitude", medicalEmergencyHospitalList.get(groupPosition).getHospitalLat());
                extras.putString("hospital_longitude", medicalEmergencyHospitalList.get(groupPosition).getHospitalLng());
                extras.putString("station_latitude", medicalEmergencyForStationEntity.getStationLat());
                extras.putString("station_longitude", medicalEmergencyForStationEntity.getStationLng());
                extras.putString("source_name", medicalEmergencyForStationEntity.getStationName());
                extras.putString("destination_name", medicalEmergencyHospitalList.get(groupPosition).getHospitalName());

                Intent intent = new Intent(context, MapWithLatLongActivity.class);
                intent.putExtras(extras);
                context.startActivity(intent);

            }
        });

        /*ACTION PERFORMS WHEN REPORT INCORRECT NO. TEXTVIEW CLICKS*/
        stationHospitalHolder.tvReportIncorrectNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final argument 0 marks a "report" request; the dialog gets the report title,
                // hint and button text.
                addPhoneNumber(medicalEmergencyHospitalList.get(groupPosition).getHospitalId(),
                        context.getResources().getString(R.string.str_report_incorrect_no),
                        context.getResources().getString(R.string.str_report_phone_no_hint),
                        context.getResources().getString(R.string.str_report_btn),
                        0);
            }
        });

        /*ACTION PERFORMS WHEN HOSPITAL ALTERNATE NUMBER 1 TEXTVIEW CLICK*/
        stationHospitalHolder.tvHospitalAlternateNumber1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alternate string is split again on each tap; index 0 matches the text shown
                // in the first view.
                CommonUtility.callPhoneNumber(context, CommonUtility.getPhoneNumWithPlus(medicalEmergencyHospitalList.get(groupPosition).getAlternateNumber().split(",")[0]));
            }
        });
        /*ACTION PERFORMS WHEN HOSPITAL ALTERNATE NUMBER 2 TEXTVIEW CLICK*/
        stationHospitalHolder.tvHospitalAlternateNumber2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 matches the second view, which is visible only when the value contains a
                // comma.
                CommonUtility.callPhoneNumber(context, CommonUtility.getPhoneNumWithPlus(medicalEmergencyHospitalList.get(groupPosition).getAlternateNumber().split(",")[1]));
            }
        });
        return convertView;
    }

    /**
     * Plain view references: the name, distance, number, share and arrow views are set by
     * getGroupView, and the rest by getChildView.
     */
    class StationHospitalHolder {
        TextView tvHospitalName, tvHospitalDistance, tvHospitalContactNumber, tvGetDirections, tvAmbulance, tvBeds, tvXray, tvReportIncorrectNo,
                tvAddNumberTitle, tvHospitalAlternateNumber1, tvHospitalAlternateNumber2;
        ImageView ivShare, imageView1;
        ImageView ivAmbulance, ivBeds, ivXray, ivCrossButton;
        LinearLayout linlyt_hospital_details, linlyt_add_number, linlyt_alternateNumber;

        EditText etPhoneNumber;
        Button btn_add_phone_number;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so their clickable views receive taps.
        return true;
    }

    /*METHOD FOR ADDING PHONE NUMBER (GET USER INPUT)*/
    private void addPhoneNumber(String hospital_med_code, String addNumberTitle, String edtPhoneNumberHint, String btnText, int addOrUpdate) {


        // A new dialog is created on each call, with no title bar. The caller supplies the title,
        // hint and button text, so one layout serves both the add and the report flow.
        final Dialog addDialog = new Dialog(context);
        addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addDialog.setContentView(R.layout.emergency_add_number);

        TextView tvAddNumberTitle = (TextView) addDialog.findViewById(R.id.tvAddNumberTitle);
        tvAddNumberTitle.setText(addNumberTitle);

        final EditText edtPhoneNumber = (EditText) addDialog.findViewById(R.id.etPhoneNumber);
        // TYPE_CLASS_PHONE brings up the phone-number keypad.
        edtPhoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        edtPhoneNumber.setHint(edtPhoneNumberHint);

        ImageView ivCrossButton = (ImageView) addDialog.findViewById(R.id.ivCrossButton);
        ivCrossButton.setImageResource(R.drawable.ic_clear);
        ivCrossButton.setColorFilter(context.getResources().getColor(R.color.light_grey_for_sub_text), PorterDuff.Mode.MULTIPLY);
        // The cross button only dismisses the dialog; no request is sent.
        ivCrossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog.dismiss();
            }
        });

        Button btn_add_phone_number = (Button) addDialog.findViewById(R.id.btn_add_phone_number);
        btn_add_phone_number.setText(btnText);

        btn_add_phone_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a report (0), empty input is allowed and sent as "0", while other input must
                // pass isPhoneNumberValid. For an add (1), every input, empty included, must pass
                // isPhoneNumberValid. The dialog closes only when a request is sent, so invalid
                // input leaves it open for correction.
                String edtUserPhoneNumber = edtPhoneNumber.getText().toString();
                if (addOrUpdate == 0) {
                    if (edtUserPhoneNumber.isEmpty()) {
                        addDialog.dismiss();
                        edtUserPhoneNumber = "0";
                        /*To remove the contact number.*/
                        addOrUpdateContactNumber(edtUserPhoneNumber, hospital_med_code, addOrUpdate);

                    } else if (CommonUtility.isPhoneNumberValid(edtUserPhoneNumber)) {
                        addDialog.dismiss();
                        /* To report the correct number of particular hospital*/
                        addOrUpdateContactNumber(edtUserPhoneNumber, hospital_med_code, addOrUpdate);

                    } else {
                        // Casting context to Activity means the adapter must be built with an
                        // Activity context; the same holds for every crouton and alert below.
                        CustomCrouton.make((Activity) context, context.getResources().getString(R.string.valid_number), R.color.angry_red);
                    }

                } else if (CommonUtility.isPhoneNumberValid(edtUserPhoneNumber)) {
                    addDialog.dismiss();
                    /* To Add the New Contact Number of particular Hospital*/
                    addOrUpdateContactNumber(edtUserPhoneNumber, hospital_med_code, addOrUpdate);
                } else {
                    CustomCrouton.make((Activity) context, context.getResources().getString(R.string.valid_number), R.color.angry_red);
                }
            }
        });


        addDialog.show();
    }


    /*METHOD FOR ADDING AND UPDATING PHONE NUMBER OF PARTICULAR HOSPITAL*/
    private void addOrUpdateContactNumber(String contact_number, String hospital_med_code, int updateStatus) {

        // A request is made only when the network is available; otherwise only a red "No Internet
        // Connection" crouton appears.
        if (CommonUtility.isNetworkAvailable(context)) {
            // A new progress dialog is made per request; back can cancel it, but touching outside
            // cannot.
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(context.getResources().getString(R.string.wait_progress));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // The hospital id, contact number and status fill the server URL template in that
            // order; for example, hospital "H1", number "9876543210" and status 1 go into its
            // three placeholders.
            String url = String.format(ServerConfig.URL_FOR_ADDING_OR_UPDATING_NUMBER(), hospital_med_code, contact_number, updateStatus);
            // The task is a GET tagged POST_MEDICAL_EMERGENCY_CONTACT_NUM, with this adapter as
            // its listener, so the result arrives in onNetworkTaskComplete.
            NetAsyncTask netasyncTask = new NetAsyncTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.POST_MEDICAL_EMERGENCY_CONTACT_NUM, url, context);
            netasyncTask.execute(new String[0]);

        } else {
            CustomCrouton.make((Activity) context, "No Internet Connection", R.color.angry_red);
        }


    }


    @Override
    public void onNetworkTaskComplete(Object o, Context context, CommonKeyUtility.CallerFunction callerFunction) {

        // The dialog is dismissed first so it closes on every outcome, including a null result.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // callerFunction is not checked, so any non-null result is cast to the contact-number
        // entity. Success shows str_contact_added for both add and report, and a failure shows the
        // server's message in an alert; the context parameter here shadows the field.
        if (o != null) {
            AddUpdateMedicalEmergencyContactNumberEntity addUpdateMedicalEmergencyContactNumberEntity = (AddUpdateMedicalEmergencyContactNumberEntity) o;
            if (addUpdateMedicalEmergencyContactNumberEntity.isSuccess()) {

                Toast.makeText(context, context.getResources().getString(R.string.str_contact_added), Toast.LENGTH_SHORT).show();

            } else {
                CommonUtility.alertDialogShow((Activity) context, addUpdateMedicalEmergencyContactNumberEntity.getMessage());
            }

        } else {
            // A null result shows the generic Str_err_msg alert.
            CommonUtility.alertDialogShow((Activity) context, context.getResources().getString(R.string.Str_err_msg));
        }


    }
}
