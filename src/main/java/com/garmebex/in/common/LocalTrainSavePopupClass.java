/*
 * Dialog that saves a local train route between two stations under a tag, first on the server and
 * then in the local favourites table. Station codes, station names and the city arrive as fragment
 * arguments, and the user picks To Home, To Work or a free-text tag. Saving checks the local table
 * for duplicates and may ask the user to replace a clashing entry before it sends a GET request.
 * The network callback deletes any replaced row and starts an async insert, and the insert's
 * callback closes the dialog. Route_id carries the row to replace from the duplicate check to the
 * network callback.
 */
package com.garmebex.in.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.entities.LocalRouteData;
import com.garmebex.in.mobile.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class LocalTrainSavePopupClass extends DialogFragment implements DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<LocalRouteData> {
    View rootView;
    private Dialog dialog;
    private String from_station_code;
    private String from_station_name;
    private String to_station_name;
    private String to_station_code;
    private String city;
    private TextView textView_fromto_stationName;
    LinearLayout linearLayout;
    RadioGroup radioGroup;
    RadioButton radio_others;
    RadioButton radioButtonToHome;
    RadioButton radioButtonToWork;
    LinearLayout linearCancel;
    private Bundle bundle;
    DBAdapter dbAdapter;
    /**
     * Tag chosen for the route; the URL builders read it and it is written into the stored row, so
     * it must be set before any save request.
     */
    private String Tag;
    private EditText editTextOtherTag;
    Button submit;
    LinearLayout lnrLyt_save;
    String ToHome = "To Home";
    String ToWork = "To Work";
    /**
     * Id of a saved row to delete once the server accepts the new save; the duplicate scan sets
     * it, and it is cleared at the start of each save, after a successful response, and by the
     * Rename and Cancel buttons.
     */
    private String Route_id;
    private ProgressDialog progressDialog;
    List<HashMap<String,Object>> list;
    boolean isfirstTime = false;
    static int platform;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content view is created,
        // which is why it comes first here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        dbAdapter = new DBAdapter(getActivity());
        rootView = inflater.inflate(R.layout.local_train_save_popup, container, false);
        textView_fromto_stationName = (TextView) rootView.findViewById(R.id.textView_fromto_stationName);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroupLocalTrain);
        radioButtonToHome = (RadioButton) rootView.findViewById(R.id.radio_toHome);
        radioButtonToWork = (RadioButton) rootView.findViewById(R.id.radio_toWork);
        radio_others = (RadioButton) rootView.findViewById(R.id.radio_others);
        editTextOtherTag = (EditText) rootView.findViewById(R.id.editTextOtherTag);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.lnrLyt_save);
        linearCancel = (LinearLayout) rootView.findViewById(R.id.linLytSkip);
        bundle = getArguments();
        // Without arguments the five route fields stay null, and the header below then reads "null
        // (null) - null (null)".
        if (bundle != null) {
            from_station_code = bundle.getString("from_station_code");
            from_station_name = bundle.getString("from_station_name");
            to_station_name = bundle.getString("to_station_name");
            to_station_code = bundle.getString("to_station_code");
            city = bundle.getString("city");
        }
        // Header in the form FROM (FCODE) - TO (TCODE); for example, names A and B with codes X
        // and Y give "A (X) - B (Y)".
        textView_fromto_stationName.setText(from_station_name + " (" + from_station_code + ")" + " - " + to_station_name + " (" + to_station_code + ")");

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveLocalTrainRouteOnServer();
            }
        });
        linearCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        // Only the Others choice enables free-text entry; the two fixed choices disable the field,
        // but any text already typed stays in it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radio_toHome:
                        editTextOtherTag.setEnabled(false);
                        break;
                    case R.id.radio_toWork:
                        editTextOtherTag.setEnabled(false);
                        break;
                    case R.id.radio_others:
                        editTextOtherTag.setEnabled(true);
                }
            }
        });


        return rootView;
    }

    /**
     * save data on server and database
     */
    public void saveLocalTrainRouteOnServer() {
        // Cleared so that a row id found by an earlier attempt is not deleted by this save.
        Route_id = null;
        // The Others option is tested first, and its text is taken as typed, so a blank field ends
        // in the missing-tag message below.
        if (radio_others.isChecked()) {
            Tag = editTextOtherTag.getText().toString();
        } else if (radioButtonToHome.isChecked()) {
            Tag = ToHome;
        } else if (radioButtonToWork.isChecked()) {
            Tag = ToWork;
        }
        // The URL is formatted before the check on Tag, but it is only sent when Tag is
        // non-empty.
        String url = String.format(ServerConfig.URL_SAVE_USERS_LOCAL_TRAINROUTE(), SharedPreferenceManager.getSharedPrefrenceAppId(getActivity()),
                from_station_code, to_station_code, "false", "true", Tag, "false", "false", city, "false", "false");
        DeBug.showLog("url for server", url);
        if (Tag != null && !Tag.isEmpty()) {
            // check city from data base


            String query = String.format("select count(*) from  Local_Train_Route_Favorites where City =%s", quoteLiteral(city));

            boolean check = dbAdapter.checkTagAvailable(query);
            if (check) {
                boolean tagAndFromToCheck = false;
                boolean routeTag = false;
                // each value has its quotes doubled to keep it a plain SQL literal
                String query1 = String.format("select count(*) from  Local_Train_Route_Favorites where City =%s and Route_Tag=%s" +
                        " and  From_Station_Code=%s and To_Station_Code=%s", quoteLiteral(city), quoteLiteral(Tag), quoteLiteral(from_station_code), quoteLiteral(to_station_code));

                // Second check: a match on city, tag and both station codes together means the
                // same route is already saved under this name.
                boolean check1 = dbAdapter.checkTagAvailable(query1);
                if (!check1) {
                    List<LocalRouteData> list = dbAdapter.getTagListForCity(city);
                    // Scans the city's saved routes and stops at the first entry that clashes;
                    // within one entry a station-pair match wins over a tag match, and an entry
                    // matching neither resets both flags. For example, if entry 0 has the same tag
                    // and entry 1 the same stations, the loop stops at entry 0 and the tag dialog
                    // is shown.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getFrom_Station_Code().equalsIgnoreCase(from_station_code) && list.get(i).getTo_Station_Code().equalsIgnoreCase(to_station_code)) {
                            Route_id = list.get(i).getRoute_id();
                            tagAndFromToCheck = true;
                            routeTag = false;
                            break;

                        } else if (list.get(i).getRoute_Tag().equalsIgnoreCase(Tag)) {
                            Route_id = list.get(i).getRoute_id();
                            routeTag = true;
                            tagAndFromToCheck = false;
                            break;
                        } else {
                            tagAndFromToCheck = false;
                            routeTag = false;
                        }
                    }
                    // A tag clash is reported before a station clash; with neither, the URL built
                    // above is sent unchanged.
                    if (routeTag) {
                        showDialogforTag_Exists();

                    } else if (tagAndFromToCheck) {
                        showDialogforfrom_to_Exists();
                    } else {
                        saveOnServer(url);
                    }

                } else {
                    // An exact duplicate is not sent to the server; the user sees both the dialog
                    // and a toast.
                    showDialogforAlreadyExsists();

                    Toast.makeText(getActivity(), "Already exists", Toast.LENGTH_SHORT).show();
                }
            } else
                saveOnServer(url);


        } else
            CustomCrouton.make(getActivity(), "Please add a Tag!", R.color.angry_red);
    }

    /**
     * @param url to call
     *            make interface calls
     */
    public void saveOnServer(String url) {
        // The progress dialog cannot be cancelled and stays up until onNetworkTaskComplete
        // dismisses it, so that callback depends on this field being set here.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // This fragment is passed as the listener that receives the parsed LocalRouteData for this
        // request.
        new NetAsyncTask<LocalRouteData>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_LOCAL_TRAIN_ROUTE_SAVE_DATA, url, getActivity()).execute();
    }

    @Override
    public void onNetworkTaskComplete(LocalRouteData object, Context context, CommonKeyUtility.CallerFunction caller_class) {
        // A null response and a response not flagged as success both end in the error toast.
        if (object != null && object.isSucess()) {
            LocalRouteData routeData = object;
            // After a Replace, the clashing row found by the scan is removed before the new one is
            // inserted.
            if (Route_id != null) {

                String query3 = String.format("DELETE from  Local_Train_Route_Favorites where Route_Id=%s", quoteLiteral(Route_id));
                dbAdapter.deleteFavorite(query3);
            }
            // The server response object is reused as the row to store, with the route details
            // overwritten from this dialog's fields.
            routeData.setFrom_Station_Code(from_station_code);
            routeData.setFrom_Station_Name(from_station_name);
            routeData.setTo_Station_Code(to_station_code);
            routeData.setTo_Station_Name(to_station_name);
            routeData.setRoute_Tag(Tag);
            routeData.setCity(city);
            // The time stamp is the device's current time in Date.toString() form.
            routeData.setTime_Stamp(Calendar.getInstance().getTime().toString());

            // The insert runs asynchronously; onDBTaskComplete reports the outcome and closes the
            // popup.
            DBAsyncTask<Boolean> dbAsyncTask = new DBAsyncTask<Boolean>(this, CommonKeyUtility.DB_QUERY_TYPE.INSERT_USERS_LOCAL_ROUTE_DATA, routeData, getActivity().getApplicationContext());
            dbAsyncTask.execute("");

            // Cleared so that a later save from this dialog cannot delete the same row again.
            Route_id = null;


        } else
            Toast.makeText(getActivity(), "Sorry Having some technical issue now! ", Toast.LENGTH_SHORT).show();

        // Runs on both branches, so the progress dialog also closes after a failure.
        progressDialog.dismiss();
    }


    @Override
    public void onDBTaskComplete(Boolean entity, Context context, CommonKeyUtility.DB_QUERY_TYPE caller_class) {
        // Only a null result is reported as a failure; any non-null value is announced as saved
        // and dismisses the popup.
        if (entity != null) {
            Toast.makeText(getActivity(), "Route saved successfully.", Toast.LENGTH_SHORT).show();
            dbAdapter.getLocalTrainSaved_data();
            dismiss();

        } else
            Toast.makeText(getActivity(), "Route could not be saved.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Informational only: the Okay button has an empty handler and nothing is saved.
     */
    public void showDialogforAlreadyExsists() { //get a builder ready

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Route already saved by the same name").setTitle("Error in saving route");

        builder.setNeutralButton("Okay", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Shown when another station pair already uses this tag. Replace resends with the seventh
     * format argument set to "true" and keeps Route_id, so the callback deletes the older row.
     * Rename clears Route_id and leaves the popup open for a new tag.
     */
    public void showDialogforTag_Exists() { //get a builder ready

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("A different route is saved by the same name. Choose a new name for this route or replace the existing route.").setTitle("Error in saving route");

        builder.setPositiveButton("Replace", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String url = String.format(ServerConfig.URL_SAVE_USERS_LOCAL_TRAINROUTE(), SharedPreferenceManager.getSharedPrefrenceAppId(getActivity()),
                        from_station_code, to_station_code, "false", "true", Tag, "true", "false", city, "false", "false");

                saveOnServer(url);

            }

        })
                .setNeutralButton("Rename", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Route_id = null;

                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Shown when this station pair is already saved under another tag. Replace resends with the
     * eighth format argument set to "true" instead of the seventh, so the row found by the scan is
     * deleted after success. Cancel clears Route_id so nothing is deleted.
     */
    public void showDialogforfrom_to_Exists() { //get a builder ready

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Route previously saved by different name. Do you want to replace it with the new name?").setTitle("Error in saving route");

        builder.setPositiveButton("Replace", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String url = String.format(ServerConfig.URL_SAVE_USERS_LOCAL_TRAINROUTE(), SharedPreferenceManager.getSharedPrefrenceAppId(getActivity()),
                        from_station_code, to_station_code, "false", "true", Tag, "false", "true", city, "false", "false");

                saveOnServer(url);

            }
        })
                .setNeutralButton("Cancel ", new DialogInterface.OnClickListener()

                {
                    public void onClick(DialogInterface dialog, int id) {
                        Route_id = null;
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Wraps a value in double quotes and doubles any inner double quote; for example, ab"c becomes
     * "ab""c". A null value becomes the quoted text null through String.valueOf.
     */
    private static String quoteLiteral(String value) {
        return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
    }


}
