package com.garmebex.in.adapters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.bus.bus_entity.BusRoutesAgainstJourney;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.EventPickContactAllowed;
import com.garmebex.in.common.EventSMSAllowed;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.DynamicCardData;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.pnr.entities.PNRSmsAlertEntity;
import com.garmebex.in.retrofitentities.PnrDelete;
import com.garmebex.in.retrofitentities.RushAlert;
import com.nordevan.MultipleContactsPicker.ContactPickerActivity;
import com.squareup.okhttp.ResponseBody;
import in.garmebex.rylocation.preferences.LocationPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Response;

/**
 * NewApi lint is suppressed for the whole class. Context.getDrawable, used in the dialogs, needs
 * API 21.
 */
@SuppressLint("NewApi")
public class AdapterPNRInfoNew extends RecyclerView.Adapter<AdapterPNRInfoNew.ViewHolder> implements RetrofitTaskListener<Object> {


    LinearLayout[] passengerDetail;

    TextView left_pessengers_count_txtvw;

    int REQUEST_CODE = 101;
    String TAG1 = "AdapterPNRInfo";
    public TripEntity upcomingTripEntity;
    private PnrDelete pnrDelete;
    private List<PNRSmsAlertEntity> pnrSmsAlertEntityList;
    /**
     * -1 until a row is chosen. It indexes both passengerDetail and pnrSmsAlertEntityList.
     */
    int selectedPossition = -1;
    Activity _context;
    String pnrNo;
    /**
     * Passed as an int "limit" extra to the contact picker.
     */
    int remaining_suscriber;
    private DBAdapter mdb;

    List<String> listPermissionsNeeded = new ArrayList<String>();
    private boolean addNameCallCheck = false;

    ProgressDialog progressDialog;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
        }

    }

    @Override
    public void onRetrofitTaskComplete(Response<Object> response, Context context, CommonKeyUtility.CallerFunction caller) {

        // Every callback dismisses the progress dialog first, so it closes on success, failure and
        // network failure alike.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (response != null && response.isSuccess()) {

            if (response.body() instanceof PnrDelete) {
                pnrDelete = (PnrDelete) response.body();
                if (pnrDelete != null) {
                    if (pnrDelete.getSuccess()) {
                        DeBug.showLog(TAG1,"selectedPossition"+selectedPossition);
                        // Hides the row and deletes the stored alert at the same index, so
                        // selectedPossition must point at the tapped row before the delete request
                        // is sent. passengerDetail and pnrSmsAlertEntityList must also stay in the
                        // same order.
                        passengerDetail[selectedPossition].setVisibility(View.GONE);
                        mdb.deletePnrSmsAlertDetail(pnrNo, pnrSmsAlertEntityList.get(selectedPossition).getPhoneNumber());
                        try {
                            // Subscriber slots left equals passengers minus stored alerts. For
                            // example, 4 passengers with 1 stored alert leaves 3. This becomes the
                            // contact picker's limit.
                            remaining_suscriber = upcomingTripEntity.getPassenger().size() - mdb.getPnrSmsAlertDetails(pnrNo).size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        notifyDataSetChanged();
                        left_pessengers_count_txtvw.setVisibility(View.VISIBLE);

                    } else {
                        CommonUtility.alertDialog((Activity) context, context.getResources().getString(R.string.str_retrofit_error));
                    }
                } else {
                    CommonUtility.alertDialog((Activity) context, context.getResources().getString(R.string.str_retrofit_error));

                }
            }
            else if(response.body() instanceof RushAlert){


            }else if(response.body() instanceof BusRoutesAgainstJourney){



            }else if(response.body()!=null && caller == CommonKeyUtility.CallerFunction.ADD_NAME_TO_PNR){
                String response_str = null;
                try {
                    // For the add-name call the body is a raw ResponseBody. string() consumes it,
                    // so it can be read only once.
                    response_str = ((ResponseBody) response.body()).string();
                    JSONObject jsonObject = new JSONObject(response_str);
                    DeBug.showLog("pnr",jsonObject.toString()+"***************************");
                    // A missing "success" key counts as failure, so the call is kept through
                    // insertIncompleteCall instead of being cleared.
                    if(jsonObject.has("success") && jsonObject.getBoolean("success")) {
                        Toast.makeText(_context, _context.getString(R.string.passenger_details_added), Toast.LENGTH_SHORT).show();
                        mdb.deleteIncompleteCall(pnrNo);
                    }
                    else {
                        insertIncompleteCall(pnrNo,0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        } else {
            // Failures of the recommended bus routes request show no dialog to the user. Every
            // other caller shows the generic retrofit error.
            if (caller != CommonKeyUtility.CallerFunction.GET_RECOMMENDED_BUS_ROUTES_AGAINST_JOURNEY) {
                CommonUtility.alertDialog((Activity) context, context.getResources().getString(R.string.str_retrofit_error));
            }
        }
    }

    @Override
    public void onRetrofitTaskFailure(Throwable t, CommonKeyUtility.CallerFunction caller) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // addNameCallCheck marks an add-name request. Its failures are stored quietly instead of
        // shown. The flag is reset here, so later failures show the usual message again.
        if(!addNameCallCheck) {
            CommonUtility.alertDialogShow(_context, _context.getResources().getString(R.string.str_retrofit_error));
        }
        else{
            addNameCallCheck = false;
            insertIncompleteCall(pnrNo,0);
        }

    }

    /**
     * Network errors follow the same rule as other failures. Add-name calls are stored as
     * incomplete, and all other calls show the no-network message.
     */
    @Override
    public void onRetrofitTaskNetworkFailure(Throwable t, CommonKeyUtility.CallerFunction caller) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if(!addNameCallCheck) {
            NoNetworkErrorMessages errorMessages = new NoNetworkErrorMessages(_context);
            errorMessages.show();
        }
        else{
            addNameCallCheck = false;
            insertIncompleteCall(pnrNo,0);
        }
    }


    private void checkAndRequestContacts() {
        int permission = 0;
        permission = ContextCompat.checkSelfPermission(_context,
                Manifest.permission.READ_CONTACTS);
        // Recreated on every check, so a permission left from an earlier attempt is not requested
        // again.
        listPermissionsNeeded = new ArrayList<>();

        if ((permission != PackageManager.PERMISSION_GRANTED)) {
            listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
        } else {

            // The picker opens only for a signed-in user, meaning a non-null, non-empty stored
            // user id.
            if (SharedPreferenceManager.getSharedPrefrenceUserId(_context) != null && !SharedPreferenceManager.getSharedPrefrenceUserId(_context).equals("")) {
                Intent pickContacts = new Intent(_context, ContactPickerActivity.class);
                pickContacts.putExtra("limit", remaining_suscriber); //limit is an int
                pickContacts.setPackage("com.nordevan.MultipleContactsPicker");
                // REQUEST_CODE lets the activity match the picker's result. The result arrives in
                // the activity, not in this adapter.
                _context.startActivityForResult(pickContacts, REQUEST_CODE);
            } else {
                Toast.makeText(_context, _context.getResources().getString(R.string.not_eligible), Toast.LENGTH_LONG).show();
            }

        }


        if (!listPermissionsNeeded.isEmpty()) {
            showContactsDialog();
        }
    }


    /**
     * EventBus entry point for when contacts permission has been granted. It follows the same path
     * as the granted branch of checkAndRequestContacts.
     */
    @Subscribe
    public void onEvent(EventPickContactAllowed event) {
        if (SharedPreferenceManager.getSharedPrefrenceUserId(_context) != null && !SharedPreferenceManager.getSharedPrefrenceUserId(_context).equals("")) {
            Intent pickContacts = new Intent(_context, ContactPickerActivity.class);
            pickContacts.putExtra("limit", remaining_suscriber); //limit is an int
            pickContacts.setPackage("com.nordevan.MultipleContactsPicker");
            _context.startActivityForResult(pickContacts, REQUEST_CODE);
        } else {
            Toast.makeText(_context, _context.getResources().getString(R.string.not_eligible), Toast.LENGTH_LONG).show();
        }
    }


    private void processHotelBookingCard(View v) {
        List<DynamicCardData> hotelDetails = new ArrayList<>();
        // This local DBAdapter is separate from the mdb field.
        DBAdapter mdb = new DBAdapter(_context);
        hotelDetails = mdb.getHotelContentDataFromPnr(upcomingTripEntity.getJourneyId());
        if (hotelDetails != null && hotelDetails.size() > 0) {
            // Each pass looks up the same views in v and rebinds them. The last entry in
            // hotelDetails ends up shown and gets the click handler.
            for(int i=0;i<hotelDetails.size();i++) {
                final DynamicCardData hotelData = hotelDetails.get(i);
                TextView tvEventTitle = (TextView) v.findViewById(R.id.tvEventTitle);
                ImageView ivEventThumbnail = (ImageView) v.findViewById(R.id.ivEventThumbnail);
                TextView tvEventAction = (TextView) v.findViewById(R.id.tvEventAction);
                TextView tvEventDescription = (TextView) v.findViewById(R.id.tvEventDescription);
                FrameLayout cvEventCard = (FrameLayout) v.findViewById(R.id.cvEventCard);

                // Color.parseColor throws IllegalArgumentException on a malformed color string.
                // Each color field from the stored card data must be a valid color.
                cvEventCard.setBackgroundColor(Color.parseColor(hotelData.getCardBackgroundColor()));
                tvEventAction.setTextColor(Color.parseColor(hotelData.getEventActionTextColor()));
                tvEventAction.setText(hotelData.getActionText());
                tvEventTitle.setTextColor(Color.parseColor(hotelData.getTitleTextColor()));
                tvEventDescription.setTextColor(Color.parseColor(hotelData.getDescTextColor()));
                tvEventTitle.setText(hotelData.getTitle());
                Glide.with(_context).load(hotelData.getThumbnailUrl()).into(ivEventThumbnail);
                tvEventDescription.setText(hotelData.getShortDescription());
                cvEventCard.setOnClickListener(

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Hotel Book Card");
                                Intent hotel = new Intent(_context, DeepLinkingHandler.class);
                                // The passenger count is appended as the last path segment. For
                                // example, 3 passengers gives "<deeplink>/3".
                                hotel.setData(Uri.parse(hotelData.getDeeplink()+"/"+upcomingTripEntity.getPassenger().size()));
                                _context.startActivity(hotel);
                            }

                        });

            }
        }
    }

    private void showContactsDialog() {
        LayoutInflater factory = LayoutInflater.from(_context);
        View alertLayout;
        // Once contacts permission is marked permanently denied, the system will not show the
        // prompt again. The dialog then points the user to app settings instead of explaining the
        // permission.
        if(new LocationPreferences(_context).getBoolean("contactPermanentlyDenied")){
            alertLayout = factory.inflate(R.layout.custom_dialog_layout_settings, null);
            TextView stepOne = (TextView) alertLayout.findViewById(R.id.txt_step_two);
            TextView stepTwo = (TextView) alertLayout.findViewById(R.id.txt_step_one);
            CommonUtility.setColorFilterOnTextviewDrawable(_context, stepTwo, R.color.secondary_text, false,0);
            stepOne.setText(_context.getResources().getString(R.string.turn_contacts_on));
        }
        else {
            alertLayout = factory.inflate(R.layout.custom_dialog_layout, null);
            ImageView img = (ImageView) alertLayout.findViewById(com.citrus.library.R.id.image);
            TextView txt_explain = (TextView) alertLayout.findViewById(R.id.txt_explain);
            img.setImageDrawable(_context.getDrawable(R.drawable.contacts_pop));
            txt_explain.setText(_context.getString(R.string.contacts_explain));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        builder.setTitle(_context.getString(R.string.contacts_heading));
        builder.setView(alertLayout);
        builder.setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dl, int i) {
                // The flag is read again at click time, so the button follows its current value.
                if(new LocationPreferences(_context).getBoolean("contactPermanentlyDenied")){
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", _context.getPackageName(), null);
                    intent.setData(uri);
                    _context.startActivity(intent);
                }
                else {
                    // Request code 50 identifies the contacts request in the activity's permission
                    // result.
                    ActivityCompat.requestPermissions(_context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 50);
                }
            }
        });
        builder.setNegativeButton("DENY", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dl, int id) {

            }
        });

        AlertDialog t = builder.create();
        t.show();
    }

    private void showSMSDialog() {
        LayoutInflater factory = LayoutInflater.from(_context);
        View alertLayout;
        if(new LocationPreferences(_context).getBoolean("smsPermanentlyDenied")){
            alertLayout = factory.inflate(R.layout.custom_dialog_layout_settings, null);
            TextView stepOne = (TextView) alertLayout.findViewById(R.id.txt_step_two);
            TextView stepTwo = (TextView) alertLayout.findViewById(R.id.txt_step_one);
            CommonUtility.setColorFilterOnTextviewDrawable(_context, stepTwo, R.color.secondary_text, false,0);
            stepOne.setText(_context.getResources().getString(R.string.turn_sms_on));
        }
        else {
            alertLayout = factory.inflate(R.layout.custom_dialog_layout, null);
            ImageView img = (ImageView) alertLayout.findViewById(com.citrus.library.R.id.image);
            TextView txt_explain = (TextView) alertLayout.findViewById(R.id.txt_explain);
            img.setImageDrawable(_context.getDrawable(R.drawable.location_pop));
            txt_explain.setText(_context.getString(R.string.welcome_msg));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        builder.setTitle("Add trips automatically through SMS?");
        builder.setView(alertLayout);
        // The button label and the click action both depend on the same flag, so settings are
        // offered only when the prompt can no longer appear.
        builder.setPositiveButton(new LocationPreferences(_context).getBoolean("smsPermanentlyDenied") ?"GO TO APP INFO":"ALLOW", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dl, int i) {
                if(new LocationPreferences(_context).getBoolean("smsPermanentlyDenied")){
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", _context.getPackageName(), null);
                    intent.setData(uri);
                    _context.startActivity(intent);
                }
                else {
                    // Replaces the pending list so only READ_SMS is requested, under request code
                    // 205.
                    listPermissionsNeeded = new ArrayList<>();
                    listPermissionsNeeded.add(Manifest.permission.READ_SMS);
                    ActivityCompat.requestPermissions(_context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 205);
                }
            }
        });
        builder.setNegativeButton("DENY", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dl, int id) {

            }
        });

        AlertDialog t = builder.create();
        t.show();
    }

    @Subscribe
    public void onEvent(EventSMSAllowed event){
    }


    /**
     * Holds the map overview card, its directions button and the static map image.
     */
    public class IPNRMapHolder extends ViewHolder {
        CardView cvOverviewMap;
        FloatingActionButton pntDetailsFab;
        ImageView mapView;

        public IPNRMapHolder(View v) {
            super(v);
            cvOverviewMap = (CardView) v.findViewById(R.id.cvOverviewMap);
            pntDetailsFab = (FloatingActionButton) v.findViewById(R.id.pntDetailsFab);
            mapView = (ImageView) v.findViewById(R.id.mvMap);
        }

    }


    private void processMapCard(IPNRMapHolder mapHolder) {
        final double lat = upcomingTripEntity.getBoard_from_lat();
        final double lng = upcomingTripEntity.getBoard_from_lng();
        // The card shows only when both coordinates are strictly positive. A missing 0,0 position
        // is hidden, and so is any negative latitude or longitude.
        if (!(lat > 0 && lng > 0)) {
            mapHolder.cvOverviewMap.setVisibility(View.GONE);

        } else {
            mapHolder.pntDetailsFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens directions to the boarding point through the daddr parameter.
                    Intent myStartActivity = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?daddr=" + lat + "," + lng));
                    _context.startActivity(myStartActivity);
                }
            });
            try {
                int width = _context.getResources().getDisplayMetrics().widthPixels;
                int height = dpToPx(180);
                DeBug.showLog("pnr", height+ "=====height in pixel");
                // %7C is the URL-encoded "|" that separates marker options. The image is as wide
                // as the screen in pixels and as tall as dpToPx(180).
                String mUrl = "https://maps.google.com/maps/api/staticmap?center=" + lat + "," + lng + "&" +
                        "zoom=16&size=" + width + "x" + height + "+" + "&" +
                        "markers=color:red%7Clabel:" +
                        upcomingTripEntity.getStnName() + "%7C" + lat + "," + lng;
                Glide.with(_context).load(mUrl).into(mapHolder.mapView);
            } catch (Exception e) {
                e.printStackTrace();
                mapHolder.cvOverviewMap.setVisibility(View.GONE);
            }
        }
    }


}
