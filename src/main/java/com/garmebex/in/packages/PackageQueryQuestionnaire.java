/*
 * Drives the package enquiry follow-up screen. It reads the package and a QueryDetails from the
 * intent and, unless the query came from a notification, posts that query once straight away. The
 * radio buttons write their answers into queryDetails as they are checked. The traveller dialog
 * only changes the three count fields, which fillQueryDetails copies in on submit, together with
 * the comments and booking timing. Submit always turns the query into form 2 and posts it through
 * submitQuery, which refuses to send while firstReplyPending is set, so the awaited reply resends
 * it. Replies come back through the ApiCallback methods, where the form value and
 * firstReplyPending choose between a success dialog, a silent update of the query id, and an error
 * message.
 */
package com.garmebex.in.packages;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.packages.entities.PackageQueryResponse;
import com.garmebex.in.packages.entities.PackagesList;
import com.garmebex.in.packages.entities.QueryDetails;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Collects the optional follow-up answers for a package enquiry and posts them as a QueryDetails,
 * in the same object that arrived in the intent. The reply to the automatic form-1 request is
 * known by firstReplyPending; every other network callback routes on queryDetails.getForm(), not
 * on the caller function, so the form number decides what the user sees.
 */
public class PackageQueryQuestionnaire extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ApiCallback {
    /**
     * Both refer to this activity and are assigned in initViews. The network methods and callbacks
     * use them, so initViews must run before submitQuery.
     */
    private Context context;
    private Activity activity;

    /**
     * Read only for the toolbar title in onCreate.
     */
    private PackagesList packageDetail;
    /**
     * The query object taken from the intent. Every setter here changes it in place, and it is the
     * object handed to each ApiRequest, so the query id from the form-1 reply and the answers
     * given on screen travel with the later submit.
     */
    private QueryDetails queryDetails;


    private RelativeLayout travellerCountLayout;
    private TextView travellerCountText;
    private TextView commentCountText;
    private RadioButton exploringNoButton, exploringYesButton;
    private RadioButton cabYesButton, cabNoButton;
    private RadioButton fixedDateButton, flexibleDateButton;
    private RadioButton anytimeButton, justCheckingButton;
    private RadioButton laterButton, monthButton, weekButton;
    private EditText comments;
    private TextView submitText;

    /**
     * Defaults to one male traveller. travellerCount is the cached sum of all three counts; it is
     * recomputed in showTravellersDialog and updateTravellerCount and read by the dialog's Done
     * check.
     */
    private int childrenCount = 0;
    private int femaleCount = 0;
    private int maleCount = 1;
    private int travellerCount = 1;

    /**
     * The checked one of the four booking-time buttons, or null if none. onCheckedChanged keeps
     * these buttons exclusive by unchecking the previous one, and fillQueryDetails maps the choice
     * to the willBook text.
     */
    RadioButton selectedTravelOption = null;
    /**
     * Set when the query's src is "notification", which suppresses the automatic post in onCreate.
     */
    private boolean fromNotification = false;
    // True while the form-1 request's reply is awaited; a submit meanwhile is sent when it arrives.
    private boolean firstReplyPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_query_questionnaire);
        // The extras must be read before the toolbar title and the automatic post, which use
        // packageDetail and queryDetails. initViews must precede updateTravellerText, which writes
        // to a view that initViews looks up.
        readIntentExtras();
        initViews();
        setToolbarTitle(packageDetail.getName());
        updateTravellerText();
        // Unless opened from a notification, the query is posted at once with whatever form value
        // the extra carries and without a progress dialog. A form-1 reply records the returned
        // query id and sends a submit made meanwhile; the questionnaire's own submit uses form 2.
        if (!fromNotification)
            submitQuery();

    }

    private void readIntentExtras() {

        if (getIntent().hasExtra("package_detail")) {
            packageDetail = (PackagesList) getIntent().getSerializableExtra("package_detail");
        }
        if (getIntent().hasExtra("query_entity")) {
            queryDetails = (QueryDetails) getIntent().getSerializableExtra("query_entity");
        }

        // The comparison is case-sensitive, so only the exact src "notification" skips the
        // automatic post.
        if (queryDetails.getSrc().equals("notification")) {
            fromNotification = true;
        }


    }

    private void initViews() {
        activity = this;
        context = this;

        travellerCountText = (TextView) findViewById(R.id.tvNoOfTravellers);

        travellerCountLayout = (RelativeLayout) findViewById(R.id.rlytNoOfTraveller);
        travellerCountLayout.setOnClickListener(this);

        // Each radio button reports to onCheckedChanged. That method either writes a field of
        // queryDetails at once or, for the booking-time buttons, records the choice for
        // fillQueryDetails.
        exploringNoButton = (RadioButton) findViewById(R.id.rbExploingNo);
        exploringNoButton.setOnCheckedChangeListener(this);
        exploringYesButton = (RadioButton) findViewById(R.id.rbExploingYes);
        exploringYesButton.setOnCheckedChangeListener(this);

        cabYesButton = (RadioButton) findViewById(R.id.rbCabYes);
        cabYesButton.setOnCheckedChangeListener(this);
        cabNoButton = (RadioButton) findViewById(R.id.rbCabNo);
        cabNoButton.setOnCheckedChangeListener(this);

        fixedDateButton = (RadioButton) findViewById(R.id.rbFixed);
        fixedDateButton.setOnCheckedChangeListener(this);
        flexibleDateButton = (RadioButton) findViewById(R.id.rbFlexible);
        flexibleDateButton.setOnCheckedChangeListener(this);

        anytimeButton = (RadioButton) findViewById(R.id.rbAnytime);
        anytimeButton.setOnCheckedChangeListener(this);

        justCheckingButton = (RadioButton) findViewById(R.id.rbJustChecking);
        justCheckingButton.setOnCheckedChangeListener(this);

        laterButton = (RadioButton) findViewById(R.id.rbLater);
        laterButton.setOnCheckedChangeListener(this);
        monthButton = (RadioButton) findViewById(R.id.rbMonth);
        monthButton.setOnCheckedChangeListener(this);
        weekButton = (RadioButton) findViewById(R.id.rbWeek);
        weekButton.setOnCheckedChangeListener(this);

        commentCountText = (TextView) findViewById(R.id.tv_text_count);
        comments = (EditText) findViewById(R.id.etComments);

        submitText = (TextView) findViewById(R.id.tvSubmit);
        submitText.setOnClickListener(this);

        comments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length over 300, e.g. 12 typed characters gives "12/300".
                commentCountText.setText(comments.getText().toString().length() + "/300");
            }
        });

    }

    private void updateTravellerText() {
        // Java adds the two int counts before the string is appended, so one male and no females
        // shows "1 Traveller". Only the male and female counts are summed here.
        travellerCountText.setText(maleCount + femaleCount + " Traveller");
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();
        // Clicks come from the traveller row, which opens the count dialog, and from the submit
        // text.
        switch (id) {

            case R.id.rlytNoOfTraveller:
                showTravellersDialog();
                break;

            case R.id.tvSubmit:

                AnalyticsTracker.trackEvent(this, "PackageQuestionnaire", "clicked", "Submit");

                // fillQueryDetails must run first. It switches the form to 2, which routes the
                // reply to the success dialog, and it copies in the counts, comments and booking
                // timing.
                fillQueryDetails();
                DebugLog.log("url_json", new Gson().toJson(queryDetails));
                // The progress dialog is shown only when online, since submitQuery sends nothing
                // offline. If the form-1 reply is still awaited, submitQuery returns without
                // sending, and the dialog stays up until that reply resends the query.
                if (CommonUtils.isNetworkAvailable(context))
                    showProgressDialog(context);
                submitQuery();

                break;


        }
    }

    public void fillQueryDetails() {
        queryDetails.setForm(2);
        queryDetails.setComments(comments.getText().toString().trim());

        // Each booking-time button maps to a fixed willBook text; with no choice made, an empty
        // value is sent.
        if (selectedTravelOption != null) {

            if (selectedTravelOption.getId() == R.id.rbWeek) {
                queryDetails.setWillBook("in this week");
            } else if (selectedTravelOption.getId() == R.id.rbMonth) {
                queryDetails.setWillBook("in this month");
            } else if (selectedTravelOption.getId() == R.id.rbLater) {
                queryDetails.setWillBook("later sometime");
            } else if (selectedTravelOption.getId() == R.id.rbJustChecking) {
                queryDetails.setWillBook("just checking price");
            }
        } else {
            queryDetails.setWillBook("");
        }

        // The counts are copied only here, so changes made in the traveller dialog reach the query
        // only on submit.
        queryDetails.setMale(maleCount);
        queryDetails.setFemale(femaleCount);
        queryDetails.setChildren(childrenCount);


    }

    //Show Travelers Dialog
    public void showTravellersDialog() {
        // Builds a fresh dialog on every call. It edits the activity's count fields directly, so
        // closing it needs no result handling.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_package_add_travelers);
        TextView doneTxt = (TextView) dialog.findViewById(R.id.tvDone);
        // This local shadows the activity field and is the dialog's own count label. It is set
        // when the dialog opens and refreshed by the +/- handlers, along with the activity's
        // summary text.
        final TextView travellerCountText = (TextView) dialog.findViewById(R.id.tvTravelersCount);
        // The opening total includes children, e.g. the default of one male gives "1 Travelers".
        travellerCount = childrenCount + maleCount + femaleCount;
        travellerCountText.setText(travellerCount + " Travelers");
        final TextView femaleCountText = (TextView) dialog.findViewById(R.id.tvFemaleSelected);
        final TextView maleCountText = (TextView) dialog.findViewById(R.id.tvMaleSelected);
        final TextView childrenCountText = (TextView) dialog.findViewById(R.id.tvChildSelected);
        // Appending an empty string passes text to setText; an int alone would be taken as a
        // string resource id.
        femaleCountText.setText(femaleCount + "");
        maleCountText.setText(maleCount + "");
        childrenCountText.setText(childrenCount + "");
        ImageView minusMale = (ImageView) dialog.findViewById(R.id.ivDecreaseMale);
        ImageView addMale = (ImageView) dialog.findViewById(R.id.ivIncreaseMale);
        ImageView minusFemale = (ImageView) dialog.findViewById(R.id.ivDecreaseFemale);
        ImageView addFemale = (ImageView) dialog.findViewById(R.id.ivIncreaseFemale);
        ImageView minusChild = (ImageView) dialog.findViewById(R.id.ivDecreaseChild);
        ImageView addChild = (ImageView) dialog.findViewById(R.id.ivIncreaseChild);

        // All six +/- icons get the same tint. SRC_IN keeps each icon's shape and replaces its
        // colour.
        minusMale.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.color_black_30), PorterDuff.Mode.SRC_IN));
        addMale.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.color_black_30), PorterDuff.Mode.SRC_IN));
        minusFemale.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.color_black_30), PorterDuff.Mode.SRC_IN));
        addFemale.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.color_black_30), PorterDuff.Mode.SRC_IN));
        minusChild.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.color_black_30), PorterDuff.Mode.SRC_IN));
        addChild.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.color_black_30), PorterDuff.Mode.SRC_IN));


        minusMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements stop at zero, so no count goes negative; increments have no upper
                // bound in this code.
                if (maleCount == 0)
                    ;
                else {
                    maleCount--;
                    maleCountText.setText(maleCount + "");
                    updateTravellerCount(travellerCountText);
                }
            }
        });

        addMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maleCount++;
                maleCountText.setText(maleCount + "");
                updateTravellerCount(travellerCountText);
            }
        });

        minusFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (femaleCount == 0)
                    ;
                else {
                    femaleCount--;
                    femaleCountText.setText(femaleCount + "");
                    updateTravellerCount(travellerCountText);
                }
            }
        });

        addFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                femaleCount++;
                femaleCountText.setText(femaleCount + "");
                updateTravellerCount(travellerCountText);
            }
        });

        minusChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childrenCount == 0)
                    ;
                else {
                    childrenCount--;
                    childrenCountText.setText(childrenCount + "");
                    updateTravellerCount(travellerCountText);
                }
            }
        });

        addChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childrenCount++;
                childrenCountText.setText(childrenCount + "");
                updateTravellerCount(travellerCountText);
            }
        });

        doneTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done closes the dialog only while at least one traveller remains. For example,
                // all three counts at zero give a total of 0, which shows a toast instead.
                if (travellerCount <= 0) {
                    Toast.makeText(context, "Add travelers", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void updateTravellerCount(TextView travellerCountText) {
        travellerCount = childrenCount + maleCount + femaleCount;
        // The passed view gates the update; both it and the activity's summary text are refreshed
        if (travellerCountText != null) {

            // Plural rule: 3 gives "3 Travellers", while 1 gives "1 Traveller" and 0 gives "0
            // Traveller".
            if (travellerCount > 1)
                travellerCountText.setText(travellerCount + " Travellers");
            else
                travellerCountText.setText(travellerCount + " Traveller");
            // Copying the dialog label's text makes the activity summary include children too,
            // unlike updateTravellerText, which sums only the male and female counts.
            this.travellerCountText.setText(travellerCountText.getText());
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // Fires for both the newly checked and the unchecked button. Only the checked one is acted
        // on, so each pair records the last choice made.
        if (!b)
            return;
        int id = compoundButton.getId();
        switch (id) {
            // Cab, exploring and departure-date answers are written to queryDetails the moment
            // they are checked, so fillQueryDetails does not touch them. Nothing is written for a
            // question left unanswered.
            case R.id.rbCabNo:
                queryDetails.setCabForLocalSightseeing(false);
                break;

            case R.id.rbCabYes:
                queryDetails.setCabForLocalSightseeing(true);

                break;

            case R.id.rbExploingNo:
                queryDetails.setExploringDestination(false);

                break;

            case R.id.rbExploingYes:
                queryDetails.setExploringDestination(true);
                break;

            case R.id.rbAnytime:
                queryDetails.setDepartureDate("anytime");
                break;

            case R.id.rbFixed:
                queryDetails.setDepartureDate("fixed");
                break;

            case R.id.rbFlexible:
                queryDetails.setDepartureDate("flexible date");

                break;

            case R.id.rbJustChecking:
                // Unchecking fires this listener again for the old button, but that nested call
                // returns at once since its flag is false, so only the newly checked button is kept.
                if (selectedTravelOption != null)
                    selectedTravelOption.setChecked(false);

                selectedTravelOption = justCheckingButton;
                break;

            case R.id.rbLater:
                if (selectedTravelOption != null)
                    selectedTravelOption.setChecked(false);
                selectedTravelOption = laterButton;
                break;

            case R.id.rbMonth:
                if (selectedTravelOption != null)
                    selectedTravelOption.setChecked(false);
                selectedTravelOption = monthButton;
                break;

            case R.id.rbWeek:
                if (selectedTravelOption != null)
                    selectedTravelOption.setChecked(false);
                selectedTravelOption = weekButton;
                break;
        }

    }


    //Web Hit: Submit Query
    public void submitQuery() {

        // Offline, nothing is sent and no message is shown from here.
        if (CommonUtils.isNetworkAvailable(context) && !firstReplyPending) {
            // The flag follows the form being sent. A form-1 post waits for its reply, while a
            // form-2 post leaves the flag false, so its reply goes to the success path.
            firstReplyPending = queryDetails.getForm() == 1;
            DebugLog.log("url_json", new Gson().toJson(queryDetails));
            String url = String.format(ApiUrls.getPackageSubmitQueryUrl());

            // This activity is handed to the request together with the caller tag
            // PACKAGE_SUBMIT_QUERY, and the query is the body argument.
            new ApiRequest(PackageQueryQuestionnaire.this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.PACKAGE_SUBMIT_QUERY,
                    url, getApplicationContext(), queryDetails).execute();
        }

    }

    @Override
    public void onResponse(Response response, Context context, CommonKeyUtility.CallerFunction callerFunction) {

        // Replies that arrive after the activity has started finishing are dropped, so no dialog
        // or toast is attached to a closing screen.
        if (!activity.isFinishing()) {
            // A form-2 reply with nothing pending is the answer to the user's submit.
            if (queryDetails.getForm() == 2 && !firstReplyPending) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    PackageQueryResponse packageQueryResponse = (PackageQueryResponse) response.body();
                    try {
                        DebugLog.log("url_json", new JSONObject(new Gson().toJson(packageQueryResponse)).toString(1));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (packageQueryResponse != null) {
                        // The success dialog shows the server's message whether or not the server
                        // reports success; only its OK button checks isSuccess.
                        if (callerFunction == CommonKeyUtility.CallerFunction.PACKAGE_SUBMIT_QUERY) {
                            // Query Submitted
                            showSuccessDialog(packageQueryResponse);
                        }
                    }
                } else {

                    dismissProgressDialog();
                    CommonUtils.showToast(PackageQueryQuestionnaire.this, context.getResources().getString(R.string.str_retrofit_error));
                }
            } else if (firstReplyPending) {
                // Cleared first so that the submitQuery below is allowed to send.
                firstReplyPending = false;

                if (response.isSuccessful()) {
                    PackageQueryResponse packageQueryResponse = (PackageQueryResponse) response.body();
                    if (packageQueryResponse != null) {
                        // A query id of 0 is treated as absent and leaves any earlier id in place;
                        // a nonzero id is stored on the query that the form-2 submit posts.
                        if (packageQueryResponse.getQueryId() != 0) {
                            queryDetails.setQueryId(packageQueryResponse.getQueryId());
                        }
                    }
                }
                // A submit made while this reply was awaited is sent now, with the query id.
                if (queryDetails.getForm() == 2)
                    submitQuery();
                else
                    dismissProgressDialog();

            } else {
                // Reached with nothing pending and a form other than 2, such as the reply to an
                // automatic post whose form was neither 1 nor 2.
                dismissProgressDialog();
                CommonUtils.showToast(PackageQueryQuestionnaire.this, context.getResources().getString(R.string.str_retrofit_error));
            }


        }

    }

    @Override
    public void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {

        // Clearing the flag lets a later submit be sent. A submit made during a failed form-1
        // request is not resent, so the user has to press submit again after the toast below.
        firstReplyPending = false;
        if (!activity.isFinishing()) {
            // Failures of the form-1 request are silent, unless the user has submitted meanwhile;
            // form 2 reports them.
            if (queryDetails.getForm() == 2) {

                dismissProgressDialog();
                CommonUtils.showToast(PackageQueryQuestionnaire.this, context.getResources().getString(R.string.str_retrofit_error));


            }

        }

    }

    @Override
    public void onError(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {

        // Same routing as onFailure, except that form 2 shows an ErrorDialog instead of a toast.
        firstReplyPending = false;
        if (!activity.isFinishing()) {
            if (queryDetails.getForm() == 2) {
                dismissProgressDialog();
                new ErrorDialog(context).show();

            }

        }

    }


    //Show Query Success Dialog
    public void showSuccessDialog(final PackageQueryResponse packageQueryResponse) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ColorDrawable(0) gives the window a fully transparent background, so only the layout's
        // own shape shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.package_query_success_dialog);

        TextView okButton = (TextView) dialog.findViewById(R.id.tvOk);
        TextView message = (TextView) dialog.findViewById(R.id.tvMessage);
        EditText mobNumberEdit = (EditText) dialog.findViewById(R.id.etCityName);
        message.setText(packageQueryResponse.getMessage());

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // On success the screen closes and a local "packageQuery" broadcast is sent.
                // Otherwise only the dialog closes, and the filled form stays for another try.
                if (packageQueryResponse.isSuccess()) {

                    finish();

                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("packageQuery"));
                }
            }
        });

        // Not cancelable, so back or an outside tap cannot bypass the OK handling.
        dialog.setCancelable(false);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Starts and stops analytics tracking in step with the activity's visibility; the two
        // calls stay paired in onStart and onStop.
        AnalyticsTracker.activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.activityStop(this);
    }
}
