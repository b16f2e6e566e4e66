/*
 * Collects three star ratings and a free-text comment for one train ticket booking and posts them
 * to the train ticket feedback endpoint. onCreate loads the cached question set from TinyDB, fills
 * the question and hint views from the entry whose ecommType is 4, reads the booking details from
 * the launching intent, and wires the rating and submit listeners. The submit click builds a
 * FeedbackSubmission and passes it to submitFeedback, whose ApiRequest reports back through this
 * activity's ApiCallback methods. onResponse sends a local broadcast that feedbackReceiver answers
 * by finishing the activity. The receiver is registered at the end of onCreate and unregistered in
 * onDestroy, so it lives exactly as long as the activity.
 */
package com.garmebex.in.train_ticketing.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.food.entity.ApiResponse;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.train_ticketing.entities.FeedbackSubmission;
import com.garmebex.in.train_ticketing.entities.TrainTicketingOrderEntity;
import com.garmebex.in.utility.retrofitentities.FeedbackQuestionsList;
import com.garmebex.in.utility.retrofitentities.TrainFeedbackConfiguration;

import in.garmebex.rylocation.Persistent.TinyDB;

import retrofit2.Response;

/**
 * Activity class to show Ecommerce Feedback
 */
public class TrainTicketFeedbackActivity extends BaseActivity implements ApiCallback<ApiResponse> {

    /**
     * One rating bar per feedback question, in question order; the submit handler refuses to send
     * unless all three are non-zero.
     */
    RatingBar rating1, rating2, rating3;
    EditText commentBox;
    Button submitButton;
    Toolbar toolbar;
    /**
     * Sentiment icons, one beside each rating bar with the same index; they are hidden at start
     * and re-drawn and re-tinted by that bar's listener on every rating change.
     */
    ImageView sentiment1Icon, sentiment2Icon, sentiment3Icon;
    /**
     * Holds the last error dialog shown by onFailure or onError; each call creates a new dialog
     * and replaces the reference.
     */
    ErrorDialog loadingDialog;
    FontTextView stationNameView;
    FontTextView question1View, hint1View;
    FontTextView question2View, hint2View;
    FontTextView question3View, hint3View;
    TextView tripDateView, fromStationView, toStationView;
    /**
     * Booking id sent with the feedback as a string; it stays 0 when the intent has no extras, or
     * when it carries neither BOOKING_ID nor an order entity with a non-null id, and is then sent
     * as "0".
     */
    int bookingId;

    // activity context  object
    private Context activityContext;



    /**
     * Called when activity is no longer visible.
     */
    @Override
    protected void onStop() {
        // Ends the analytics session opened in onStart, so each visible period of the screen is
        // tracked once.
        super.onStop();
        AnalyticsTracker.stopTracking(this);
    }

    /**
     * Called when activity is about to be visible.
     */
    @Override
    protected void onStart() {
        // Starts analytics tracking each time the screen becomes visible; paired with the stop
        // call in onStop.
        super.onStart();
        AnalyticsTracker.startTracking(this, this);
    }

    /**
     * Called when activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered at the end of onCreate, so a later feedback
        // broadcast cannot reach a destroyed activity.
        LocalBroadcastManager.getInstance(TrainTicketFeedbackActivity.this).unregisterReceiver(feedbackReceiver);
        super.onDestroy();
    }


    /**
     * on Back Press
     */
    @Override
    public void onBackPressed() {
        // Only delegates to the default behaviour; the toolbar's navigation click also routes
        // here, so both close the screen the same way.
        super.onBackPressed();

    }


    /**
     * onCreate Method
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews runs, since every view field is looked up in it.
        setContentView(R.layout.trainticket_feedback);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        this.activityContext = this;

        // tiny db object to get data
        TinyDB tinyDB = new TinyDB(this);
        // The cached question set is read under the key user_feedback_question; if the lookup
        // yields null, showQuestions is skipped and the layout's own question text stays.
        FeedbackQuestionsList feedbackQuestions = (FeedbackQuestionsList) tinyDB.getObject("user_feedback_question", FeedbackQuestionsList.class);

        // Must run before any view is touched; showQuestions, the listeners and the intent
        // handling below all rely on the fields it fills.
        findViews();
        setupToolbar();

        /*
            Set questions into views
         */
        if (feedbackQuestions != null) {
            showQuestions(feedbackQuestions);
        }


        // A step size of 1 keeps user ratings on whole stars, which is what the listeners' string
        // cases such as "3.0" expect.
        rating1.setStepSize((float) 1);
        rating2.setStepSize((float) 1);
        rating3.setStepSize((float) 1);
        // Icons start hidden, matching what the "0.0" case of each listener does.
        sentiment1Icon.setVisibility(View.GONE);
        sentiment2Icon.setVisibility(View.GONE);
        sentiment3Icon.setVisibility(View.GONE);

        //get booking id and received serializable object
        Intent intent = getIntent();
        // With no extras at all, bookingId stays 0 and the trip date and station views keep
        // whatever the layout shows.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // BOOKING_ID is checked first, so when both extras are present the order entity is
            // ignored.
            if (intent.hasExtra("BOOKING_ID")) {

                //showing passed values
                bookingId = bundle.getInt("BOOKING_ID");
                String journeyDate = bundle.getString("JOURNEY_DATE");
                String fromStation = bundle.getString("FROM_STATION");
                String toStation = bundle.getString("TO_STATION");
                tripDateView.setText(journeyDate);
                fromStationView.setText(fromStation);
                toStationView.setText(toStation);

            } else if (intent.hasExtra("trainTicketingOrderEntity")) {

                // get serializable object for train ticket
                TrainTicketingOrderEntity trainTicketingOrderEntity = (TrainTicketingOrderEntity) intent.getSerializableExtra("trainTicketingOrderEntity");

                // The id is compared to null before being unboxed into the int field; when it is
                // null, the trip views are left unchanged as well.
                if (trainTicketingOrderEntity.getBookingId() != null) {
                    bookingId = trainTicketingOrderEntity.getBookingId();
                    tripDateView.setText(trainTicketingOrderEntity.getDateOfJourney());
                    fromStationView.setText(trainTicketingOrderEntity.getFromSta());
                    toStationView.setText(trainTicketingOrderEntity.getToSta());

                }

                // Logged even when the id is null, in which case the message reads "null".
                DebugLog.log("BookingID", "" + trainTicketingOrderEntity.getBookingId());

            }
        }

        rating1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is matched as text: tapping the fourth star gives 4.0f,
                // String.valueOf yields "4.0", and the satisfied icon is shown tinted green.
                // Ratings 1 and 2 use red, 3 orange, 4 and 5 green, and 0 hides the icon. A value
                // with no matching case leaves the icon as it was.
                switch (String.valueOf(rating1.getRating())) {
                    case "0.0":
                        sentiment1Icon.setVisibility(View.GONE);
                        break;
                    case "1.0":
                        sentiment1Icon.setVisibility(View.VISIBLE);
                        sentiment1Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sentiment_very_dissatisfied_white_36dp));
                        sentiment1Icon.setColorFilter(getResources().getColor(R.color.emoji_red), android.graphics.PorterDuff.Mode.MULTIPLY);
                        break;
                    case "2.0":
                        sentiment1Icon.setVisibility(View.VISIBLE);
                        sentiment1Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sentiment_dissatisfied_white_36dp));
                        sentiment1Icon.setColorFilter(getResources().getColor(R.color.emoji_red), android.graphics.PorterDuff.Mode.MULTIPLY);
                        break;
                    case "3.0":
                        sentiment1Icon.setVisibility(View.VISIBLE);
                        sentiment1Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sentiment_neutral_white_36dp));
                        sentiment1Icon.setColorFilter(getResources().getColor(R.color.emoji_orange), android.graphics.PorterDuff.Mode.MULTIPLY);
                        break;
                    case "4.0":
                        sentiment1Icon.setVisibility(View.VISIBLE);
                        sentiment1Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sentiment_satisfied_white_36dp));
                        sentiment1Icon.setColorFilter(getResources().getColor(R.color.emoji_green), android.graphics.PorterDuff.Mode.MULTIPLY);
                        break;
                    case "5.0":
                        sentiment1Icon.setVisibility(View.VISIBLE);
                        sentiment1Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sentiment_very_satisfied_white_36dp));
                        sentiment1Icon.setColorFilter(getResources().getColor(R.color.emoji_green), android.graphics.PorterDuff.Mode.MULTIPLY);
                        break;

                }
            }
        });


        rating2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Same mapping as the first rating bar, applied to the second icon; a change to
                // the icon or colour scheme has to be repeated in all three listeners.
                switch (String.valueOf(rating2.getRating())) {
                    case "0.0":
                        sentiment2Icon.setVisibility(View.GONE);
                        break;
                    case "1.0":
                        sentiment2Icon.setVisibility(View.VISIBLE);
                        sentiment2Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sentiment_very_dissatisfied_white_36dp));
                        sentiment2Icon.setColorFilter(getResources().getColor(R.color.emoji_red), android.graphics.PorterDuff.Mode.MULTIPLY);
                        break;
                    case "2.0":
                        sentiment2Icon.setVisibility(View.VISIBLE);
                        sentiment2Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sentiment_dissatisfied_white_36dp));
                        sentiment2Icon.setColorFilter(getResources().getColor(R.color.emoji_red), android.graphics.PorterDuff.Mode.MULTIPLY);
                        break;
                    case "3.0":
                        sentiment2Icon.setVisibility(View.VISIBLE);
                        sentiment2Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sentiment_neutral_white_36dp));
                        sentiment2Icon.setColorFilter(getResources().getColor(R.color.emoji_orange), android.graphics.PorterDuff.Mode.MULTIPLY);
                        break;
                    case "4.0":
                        sentiment2Icon.setVisibility(View.VISIBLE);
                        sentiment2Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sentiment_satisfied_white_36dp));
                        sentiment2Icon.setColorFilter(getResources().getColor(R.color.emoji_green), android.graphics.PorterDuff.Mode.MULTIPLY);
                        break;
                    case "5.0":
                        sentiment2Icon.setVisibility(View.VISIBLE);
                        sentiment2Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sentiment_very_satisfied_white_36dp));
                        sentiment2Icon.setColorFilter(getResources().getColor(R.color.emoji_green), android.graphics.PorterDuff.Mode.MULTIPLY);
                        break;

                }

            }
        });

        rating3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Same mapping again for the third bar and icon.
                switch (String.valueOf(rating3.getRating())) {
                    case "0.0":
                        sentiment3Icon.setVisibility(View.GONE);
                        break;
                    case "1.0":
                        sentiment3Icon.setVisibility(View.VISIBLE);
                        sentiment3Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sentiment_very_dissatisfied_white_36dp));
                        sentiment3Icon.setColorFilter(getResources().getColor(R.color.emoji_red), android.graphics.PorterDuff.Mode.MULTIPLY);
                        break;
                    case "2.0":
                        sentiment3Icon.setVisibility(View.VISIBLE);
                        sentiment3Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sentiment_dissatisfied_white_36dp));
                        sentiment3Icon.setColorFilter(getResources().getColor(R.color.emoji_red), android.graphics.PorterDuff.Mode.MULTIPLY);
                        break;
                    case "3.0":
                        sentiment3Icon.setVisibility(View.VISIBLE);
                        sentiment3Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sentiment_neutral_white_36dp));
                        sentiment3Icon.setColorFilter(getResources().getColor(R.color.emoji_orange), android.graphics.PorterDuff.Mode.MULTIPLY);
                        break;
                    case "4.0":
                        sentiment3Icon.setVisibility(View.VISIBLE);
                        sentiment3Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sentiment_satisfied_white_36dp));
                        sentiment3Icon.setColorFilter(getResources().getColor(R.color.emoji_green), android.graphics.PorterDuff.Mode.MULTIPLY);
                        break;
                    case "5.0":
                        sentiment3Icon.setVisibility(View.VISIBLE);
                        sentiment3Icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sentiment_very_satisfied_white_36dp));
                        sentiment3Icon.setColorFilter(getResources().getColor(R.color.emoji_green), android.graphics.PorterDuff.Mode.MULTIPLY);
                        break;

                }

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three ratings must be set; the comment box may be empty and is sent as an
                // empty string.
                if (rating1.getRating() != 0 && rating2.getRating() != 0 && rating3.getRating() != 0) {
                    // The analytics event is recorded only for valid submissions, not for clicks
                    // rejected by the check above.
                    AnalyticsTracker.trackEvent(activityContext, "TrainTicketFeedbackActivity", "Clicked", "Submit");
                    FeedbackSubmission feedbackObject = new FeedbackSubmission();
                    // Each float rating is concatenated with an empty string, so four stars is
                    // sent as "4.0", not "4".
                    feedbackObject.setRating1(rating1.getRating() + "");
                    feedbackObject.setRating2(rating2.getRating() + "");
                    feedbackObject.setRating3(rating3.getRating() + "");
                    feedbackObject.setComment(commentBox.getText().toString());
                    // Type 4 is the same value used to pick this screen's questions, so the
                    // submission and the question ids refer to the same entry.
                    feedbackObject.setEcommType(4);

                    //get question ids
                    if (feedbackQuestions != null) {
                        // When several cached entries have type 4, the last one sets the ids; when
                        // none match, the question ids are left unset on the submission.
                        for (int i = 0; i < feedbackQuestions.getQuestionsList().size(); i++) {
                            if (feedbackQuestions.getQuestionsList().get(i).getEcommType() == 4) {
                                feedbackObject.setQuestion1Id(feedbackQuestions.getQuestionsList().get(i).getFeedbackQue1Id());
                                feedbackObject.setQuestion2Id(feedbackQuestions.getQuestionsList().get(i).getFeedbackQue2Id());
                                feedbackObject.setQuestion3Id(feedbackQuestions.getQuestionsList().get(i).getFeedbackQue3Id());
                            }
                        }
                    }

                    // The int id is turned into a string here, so 0 is sent as "0" when no booking
                    // id was supplied.
                    feedbackObject.setBookingId(bookingId + "");
                    DebugLog.log("BOOKING ID:::", "" + feedbackObject.getBookingId() + "");
                    LayoutInflater inflater = getLayoutInflater();
                    // Inflates the custom thank-you layout; the container looked up in this
                    // activity's content serves as the parent for inflation.
                    View layout = inflater.inflate(R.layout.toast_feedback,
                            (ViewGroup) findViewById(R.id.custom_toast_container));

                    // set a message
                    TextView text = (TextView) layout.findViewById(R.id.text);
                    text.setText(getResources().getString(R.string.feedback_thankyou));

                    // Toast...
                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();

                    // The request runs through ApiRequest; the screen stays open until the
                    // broadcast sent from onResponse reaches feedbackReceiver.
                    submitFeedback(feedbackObject);

                } else {
                    // Shown when any rating is still zero; nothing is sent and the current input
                    // stays in place.
                    Toast.makeText(activityContext, getResources().getString(R.string.feedback_allquestions), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The action string must equal the one broadcast in onResponse. That broadcast is
        // what closes this screen once the server accepts the feedback.
        LocalBroadcastManager.getInstance(TrainTicketFeedbackActivity.this).registerReceiver(feedbackReceiver,
                new IntentFilter("myFeedbackReciever"));


    }


    /*
        Bind each view to its assigned id
     */
    public void findViews() {
        // Each id must exist in the layout with the matching widget type, or the cast or a later
        // call on a null field will fail.
        rating1 = (RatingBar) findViewById(R.id.ratingBar1);
        rating2 = (RatingBar) findViewById(R.id.ratingBar2);
        rating3 = (RatingBar) findViewById(R.id.ratingBar3);
        commentBox = (EditText) findViewById(R.id.comment);
        submitButton = (Button) findViewById(R.id.btn_submit);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        sentiment1Icon = (ImageView) findViewById(R.id.image_sentiment1);
        sentiment2Icon = (ImageView) findViewById(R.id.image_sentiment2);
        sentiment3Icon = (ImageView) findViewById(R.id.image_sentiment3);
        stationNameView = (FontTextView) findViewById(R.id.station_name);

        question1View = (FontTextView) findViewById(R.id.textView_que1);
        question2View = (FontTextView) findViewById(R.id.textView_que2);
        question3View = (FontTextView) findViewById(R.id.textView_que3);

        hint1View = (FontTextView) findViewById(R.id.hint1);
        hint2View = (FontTextView) findViewById(R.id.hint2);
        hint3View = (FontTextView) findViewById(R.id.hint3);

        toStationView = (TextView) findViewById(R.id.tv_tripTo);
        fromStationView = (TextView) findViewById(R.id.tv_tripFrom);
        tripDateView = (TextView) findViewById(R.id.tv_tripDate);

    }

    /*
        Show questions in views
     */
    public void showQuestions(FeedbackQuestionsList feedbackQuestions) {
        // Scans every cached entry and keeps the texts of the last one with ecommType 4. If none
        // matches, the question and hint views keep their layout text.
        for (int i = 0; i < feedbackQuestions.getQuestionsList().size(); i++) {
            if (feedbackQuestions.getQuestionsList().get(i).getEcommType() == 4) {

                question1View.setText(feedbackQuestions.getQuestionsList().get(i).getFeedbackQuestion1());
                question2View.setText(feedbackQuestions.getQuestionsList().get(i).getFeedbackQuestion2());
                question3View.setText(feedbackQuestions.getQuestionsList().get(i).getFeedbackQuestion3());

                hint1View.setText(feedbackQuestions.getQuestionsList().get(i).getFeedbackDescription1());
                hint2View.setText(feedbackQuestions.getQuestionsList().get(i).getFeedbackDescription2());
                hint3View.setText(feedbackQuestions.getQuestionsList().get(i).getFeedbackDescription3());
            }
        }
    }

    /*
        setup toolbar and its properties
     */
    public void setupToolbar() {
        // Without a toolbar in the layout, no action bar is set, and the title and up button are
        // not shown.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // getSupportActionBar returns the toolbar just installed by setSupportActionBar, so
            // these calls act on it.
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.feedback_toolbar));
            // The up arrow calls onBackPressed, so it behaves the same as the system back button.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }


    /*
        Closes this activity when the feedback
        submission broadcast is received
     */
    BroadcastReceiver feedbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishing here ends the screen only after a successful submission, since
            // onResponse is the sole sender shown.
            finish();
        }
    };


    /**
     * Feedback Api Calling
     *
     * @param feedbackSubmission
     */
    public void submitFeedback(FeedbackSubmission feedbackSubmission) {

        // Getting url
        String url = ApiUrls.getTrainTicketFeedbackUrl();

        /*
         * Printing url in logcat for debugging
         */
        DebugLog.log("URL", url);

        // This activity is passed as the callback, so the outcome arrives in onResponse,
        // onFailure or onError.
        new ApiRequest<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST
                , CommonKeyUtility.CallerFunction.TRAIN_TICKET_FEEDBACK
                , url
                , activityContext
                , feedbackSubmission
        ).execute();
    }


    /**
     * Called by ApiRequest when a reply arrives. It does not look at the status code or the body
     * before broadcasting, so any reply that reaches this method closes the screen through
     * feedbackReceiver.
     */
    @Override
    public void onResponse(Response<ApiResponse> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        DebugLog.log("Retrofit_Task_Complete:::::::::::", "success");
        // The action string is the one registered in onCreate; any change must be made in both
        // places.
        Intent feedbackIntent = new Intent("myFeedbackReciever");
        // LocalBroadcastManager keeps one instance per process, so sending through the application
        // context reaches the receiver registered with the activity context.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(feedbackIntent);
    }

    @Override
    public void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        // On failure the result is logged and an error dialog is shown. The activity stays open
        // and the user can submit again.
        DebugLog.log("Retrofit_Task_Failure:::::::::::::::::", "fail");
        // A new dialog is built on each failure; nothing here dismisses an earlier dialog.
        loadingDialog = new ErrorDialog(activityContext);
        loadingDialog.show();
    }

    @Override
    public void onError(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        // Unlike onFailure, this path first dismisses the progress dialog declared outside this
        // class if one is showing, and then shows the error dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // As in onFailure, the activity stays open and the user's ratings remain, so the user can
        // press submit again.
        loadingDialog = new ErrorDialog(activityContext);
        loadingDialog.show();
    }
}
