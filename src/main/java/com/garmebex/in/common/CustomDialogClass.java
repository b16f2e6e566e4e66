/*
 * Shows a train's stop at a station in a dialog fragment and lets the user report its platform
 * number. onCreateView fills the views from the fragment arguments and builds a 25-entry choice
 * list. Tapping the picker row opens a CommonSpinner over that list, which calls back into
 * listOnClick to set the chosen platform. Submit checks the network, then progress_TimeTable sends
 * a GET request through NetAsyncTask. onNetworkTaskComplete closes the progress dialog and either
 * confirms and dismisses, or shows an error toast. The platform value is static, so every instance
 * shares it.
 */
package com.garmebex.in.common;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomDialogClass extends DialogFragment implements View.OnClickListener, NetworkAsyncListener<Boolean>, Spinner {
    private TextView train_name,statin_name,spinner_txt,platform_no;

    Button submit;
    private TextView comment_one;
    /**
     * Static, so there is one value for all instances; MakeList, the submit step and the request
     * URL all read it. 0 and -1 both mean no platform is known, and submission is refused for
     * them.
     */
    static int platform;
    /**
     * Makes sure the choice list is built only once per instance, even if onCreateView runs again.
     */
    boolean isfirstTime=false;
    private String comment1;
    LinearLayout PlatformLyt;
    private String trainNo,trainName,stationCode;

   private Bundle bundle;

    private ProgressDialog progressDialog;
    /**
     * Choice maps built by MakeList; listOnClick receives a position in this list, so its order
     * must stay 1 to 25.
     */
    List<HashMap<String, Object>> list;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
                final View view = inflater.inflate(R.layout.dialog, container, false);
        train_name = (TextView) view.findViewById(R.id.trainName);
        statin_name = (TextView) view.findViewById(R.id.station_name_txt);
        platform_no=(TextView) view.findViewById(R.id.platform_txt);
        PlatformLyt = (LinearLayout) view.findViewById(R.id.PlatformLyt);
        // The label sits inside the clickable picker row, so it is looked up through that row.
        spinner_txt=(TextView) view.findViewById(R.id.concession_tatkal_lyt).
                findViewById(R.id.tatkal_txt_vw);



        comment_one = (TextView) view.findViewById(R.id.comment_one);
           submit = (Button) view.findViewById(R.id.submit_btn);
        bundle = getArguments();

        // Without arguments every text keeps its layout default, and platform keeps whatever value
        // the static field already held.
        if (bundle != null) {
            String bundleStatinName = bundle.getString("station_name");
            this.getDialog().setTitle(bundleStatinName);
            trainName = bundle.getString("trainName");
            trainNo = bundle.getString("trainNo");
            train_name.setText(trainNo+"-"+trainName);
            statin_name.setText(bundle.getString("station_name"));
            stationCode = bundle.getString("station_code");
            platform=bundle.getInt("platform_no");
            comment1=bundle.getString("comment_one");


            // An empty tip hides the tip line; any other text is shown after a "Tip: " prefix.
            if(comment1.equals(""))
            {
                comment_one.setVisibility(View.GONE);
            }
            else
            {
                comment_one.setText("Tip: "+comment1);
            }

            // 0 and -1 both mean unknown: -1 shows "Not Available", while 5 shows "5".
            if(platform==0||platform==-1)
            {
                platform_no.setText("Not Available");
            }
            else
            {
                platform_no.setText(""+platform);
            }
    }


        submit.setOnClickListener(this);
        if(!isfirstTime)
        {
            isfirstTime=true;
            // Built from the platform just read, so that number starts checked in the picker.
            list=MakeList(platform);
            if(platform==0||platform==-1)
            {

            }
            else
            {
                // For an unknown platform the picker label keeps its layout text.
                spinner_txt.setText("PF# "+platform);
            }
        }

        this.setCancelable(true);

        view.findViewById(R.id.concession_tatkal_lyt).setOnClickListener(this);
        return view;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // A new CommonSpinner is built on each tap, with this fragment as the callback that
            // receives the picked position in listOnClick.
            case R.id.concession_tatkal_lyt:
                final CommonSpinner commonSpinner = new CommonSpinner(this,list,getActivity());
                commonSpinner.createDialog() ;
                break;

                case R.id.submit_btn:
                // Without a connection nothing is sent and only a toast appears.
                if (CommonUtility.isNetworkAvailable(getActivity())) {
                    progress_TimeTable();
                }
                else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.network_issue), Toast.LENGTH_LONG).show();

                }
               break;
            default:
                break;
        }
    }

    /**
     * Returns one map per platform 1 to 25, each with a "number" and a "checked" flag that is true
     * only for the given platform. For example, platform 3 checks the third map (index 2), while
     * 0, -1 or anything above 25 checks none.
     */
    public List<HashMap<String, Object>> MakeList(int platform)
    {
        List<HashMap<String, Object>> list = new ArrayList<>();
        for (int i = 1; i <=25; i++) {
            HashMap<String, Object> map = new HashMap<>();
            if (i == platform) {
                map.put("checked", true);
            }
            else {
                map.put("checked", false);
            }
            map.put("number" , i);
            list.add(map);
        }
        return list;
    }


    public void progress_TimeTable() {
        // Refuses to send while no platform is known and asks the user to pick one.
        if (!(platform==0||platform==-1)) {

            // The template receives the train number, station code and platform, in that order.
            String urlTimeTable = String.format(ServerConfig.Url_UpdatePlatform(), trainNo, stationCode, platform);
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait..");
            // Back cancels the wait and fires the listener set by cancelTask; touches outside the
            // dialog do not.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            DeBug.showLog("url for time", urlTimeTable);
            final NetAsyncTask<Boolean> liveTrainStatusTask = new NetAsyncTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET ,CommonKeyUtility.CallerFunction.GET_UPDATE_PLATFORM_DATA, urlTimeTable, getActivity());
            liveTrainStatusTask.execute();
            // The cancel listener is attached once the request is running, so it covers the whole
            // wait.
            cancelTask(progressDialog, liveTrainStatusTask);
        }else {
            Toast.makeText(getActivity(), getResources().getString(R.string.select_plateform), Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Cancelling the progress dialog cancels the request with interruption, then dismisses the
     * dialog.
     */
    public void cancelTask(final ProgressDialog pd, final NetAsyncTask<Boolean> netAsync) {
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (netAsync != null) {
                    netAsync.cancel(true);
                }
                pd.dismiss();
            }
        });
    }

    @Override
    public void onNetworkTaskComplete(final Boolean result, Context context, CommonKeyUtility.CallerFunction callerFunction) {

        // After a cancel the progress dialog may already be gone, so it is dismissed only while
        // still showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
            // Only a true result counts as success; false and null both lead to the error toast.
            if (result != null && result) {


                // Confirms to the user, then closes this fragment's dialog.
                CommonUtility.simpleAlertDialog(getActivity(),"", getResources().getString(R.string.help_garmebex), "Okay");
                    this.getDialog().dismiss();



            } else {
                Toast.makeText(getActivity(), context.getResources().getString(R.string.Str_err_msg), Toast.LENGTH_LONG).show();
            }

    }

    @Override
    public void listOnClick(int pos) {

        // pos is zero-based in MakeList order, so pos 2 selects platform 3 and labels it "PF# 3".
        int position = pos + 1;
        String platform = position + "";
        spinner_txt.setText("PF# " + platform);

        // Writes the static field, so the choice also holds for later instances;
        // progress_TimeTable reads it at submit time.
        this.platform=position;


    }
}
