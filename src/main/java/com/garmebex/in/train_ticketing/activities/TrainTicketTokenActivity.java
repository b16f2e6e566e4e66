/*
 * Lets the user pick a from-station, a to-station and a journey date, then asks the server for a
 * booking token and a ticketing agent, and finally calls that agent. Station picks come back from
 * SearchStationsActivity through onActivityResult under request codes 1 and 2, and the date comes
 * back from CalendarView through OnClick. fetchAgents builds a GET URL from that state, and the
 * Retrofit callbacks show the first agent and the token, swapping the fetch form for the token
 * layout. A "cancellationToken" launch extra skips the form and fetches at once with that token.
 * Calling the agent sets callPending, so the next onResume fetches again, and registers a local
 * receiver that hands a booking deep link on and closes the screen.
 */
package com.garmebex.in.train_ticketing.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.activities.HomePageContainerActivity;
import com.garmebex.in.common.CalendarClickListener;
import com.garmebex.in.common.CalendarView;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonInAppNotificationUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.customviews.CircleImageView;
import com.garmebex.in.entities.SearchStationEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.train_ticketing.entities.TicketingAgent;
import com.garmebex.in.train_ticketing.entities.TrainTicketingResponse;
import com.garmebex.in.webviewgeneric.WebViewGeneric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import in.garmebex.rylocation.preferences.LocationPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Response;

public class TrainTicketTokenActivity extends BaseActivity implements View.OnClickListener, CalendarClickListener,
        RetrofitTaskListener<TrainTicketingResponse> {

    private static String analyticsTag = "Train_Ticketing_Token";
    private Context context;
    private Button fetchTokenButton;
    private Button callAgentButton;
    private TextView tokenView;
    private TextView tncView;
    private LinearLayout tokenLayout;
    private LinearLayout fetchTokenLayout;
    private LinearLayout passengerCountLayout;
    private CircleImageView agentImage;
    private TextView agentNameView;
    private TextView agentAddressView;
    private TextView agentOrgView;
    private TextView agentIdView;
    private TextView verifiedView;
    private TextView extraMsgView;
    private EditText fromCityField;
    private EditText toCityField;
    private TextView tripDateText;
    private TextView tripDayText;
    private TextView tripMonthText;
    private LinearLayout dateSelectorLayout;
    private SearchStationEntity fromStation;
    private SearchStationEntity toStation;
    /**
     * Scratch holder that swapStations uses to exchange the two stations.
     */
    private SearchStationEntity tempStation;
    private TextView whyDetailsText;
    private LinearLayout swapLayout;
    private LinearLayout agentDetailsLayout;
    private TextView dummyAgentView;
    private ImageView swapIcon;
    /**
     * Built from today's yyyy-MM-dd text in bindViews and not changed when a date is picked;
     * OnClick uses it as the earliest allowed date and as the base of the latest one.
     */
    private Date journeyDate;
    CustomDialogForLoader loader;
    /**
     * Set only by a successful response with a non-empty agent list; callAgent dials the first
     * entry.
     */
    private ArrayList<TicketingAgent> agents;

    private CalendarView calendarView;
    private Button searchBusButton;
    boolean tncLinked;
    /**
     * The chosen date as yyyy-MM-dd text, sent as boarding_date; it starts as today.
     */
    String journeyDateText;
    /**
     * Formatted into the listing URL as "true" or "false"; only the Fetch Token button sets it
     * true, while callAgent and a cancellation launch clear it.
     */
    boolean tokenRequested = false;
    /**
     * Set by callAgent and not cleared anywhere here, so after a first call every later onResume
     * fetches again.
     */
    boolean callPending = false;
    /**
     * Empty unless the screen was launched with the extra; when non-empty, fetchAgents sends it in
     * place of the station and date parameters.
     */
    String cancellationToken = "";
    /**
     * The token last shown to the user, sent with the call-agent event.
     */
    private String tokenValue = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_train_ticketing_token);
        context = TrainTicketTokenActivity.this;
        setupToolbar();

        bindViews();

        // A launch carrying a cancellation token fetches straight away, with tokenRequested false
        // and no token parameter.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("cancellationToken")) {
            cancellationToken = getIntent().getExtras().getString("cancellationToken");
            tokenRequested = false;
            fetchAgents("");

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When returning from a call, the server is asked again with the token currently on screen
        // as the token parameter.
        if (callPending) {
            fetchAgents(tokenView.getText().toString());

        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalyticsConfig.googleAnalyticsOnStop(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration made in callAgent.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(deepLinkReceiver);
        super.onDestroy();
    }


    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.ticketingToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Book Train Tickets");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrainTicketTokenActivity.this.onBackPressed();
            }
        });
    }

    private void bindViews() {
        loader = new CustomDialogForLoader(context);
        callAgentButton = (Button) findViewById(R.id.btnCallAgent);
        if (callAgentButton != null) {
            callAgentButton.setOnClickListener(this);
        }

        fetchTokenButton = (Button) findViewById(R.id.btnFetchToken);
        if (fetchTokenButton != null) {
            fetchTokenButton.setOnClickListener(this);
        }

        tokenView = (TextView) findViewById(R.id.tvToken);
        tokenLayout = (LinearLayout) findViewById(R.id.llToken);
        fetchTokenLayout = (LinearLayout) findViewById(R.id.llFetchToken);
        agentNameView = (TextView) findViewById(R.id.tvAgentName);
        agentAddressView = (TextView) findViewById(R.id.tvAgentAddress);
        agentOrgView = (TextView) findViewById(R.id.tvAgentOrgName);
        agentIdView = (TextView) findViewById(R.id.tvAgentId);
        agentImage = (CircleImageView) findViewById(R.id.civAgent);
        verifiedView = (TextView) findViewById(R.id.tvRyVerified);
        tncView = (TextView) findViewById(R.id.tvTnC);
        tncLinked = true;
        // The terms text is rendered from HTML with a leading space, and a tap opens it in
        // WebViewGeneric.
        tncView.setText(" " + Html.fromHtml(getResources().getString(R.string.tnc)));
        tncView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, analyticsTag, "clicked", "Terms_Conditions");
                Intent conditionAndTerms = new Intent(context, WebViewGeneric.class);
                conditionAndTerms.putExtra("title", context.getResources().getString(R.string.str_tnc));
                conditionAndTerms.putExtra("URL", ServerConfig.WEBVIEW_URL_APP_T_N_C());
                conditionAndTerms.putExtra("isOldWebView", true);
                startActivity(conditionAndTerms);
            }
        });

        // setLetterSpacing exists only from API 21, so older devices show the token with default
        // spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tokenView.setLetterSpacing(0.5f);
        }

        extraMsgView = (TextView) findViewById(R.id.tvExtraMsg);
        searchBusButton = (Button) findViewById(R.id.btn_search_bus);
        // The bus search button and passenger count row are hidden on this screen.
        searchBusButton.setVisibility(View.GONE);
        passengerCountLayout = (LinearLayout) findViewById(R.id.llPassengerCount);
        passengerCountLayout.setVisibility(View.GONE);
        fromCityField = (EditText) findViewById(R.id.et_fromCity);
        fromCityField.setOnClickListener(this);
        toCityField = (EditText) findViewById(R.id.et_toCity);
        toCityField.setOnClickListener(this);
        dateSelectorLayout = (LinearLayout) findViewById(R.id.linlyt_DateSelector);
        dateSelectorLayout.setOnClickListener(this);
        swapLayout = (LinearLayout) findViewById(R.id.linlyt_swapCity);
        swapLayout.setOnClickListener(this);
        tripDateText = (TextView) findViewById(R.id.tvTripDate);
        tripDayText = (TextView) findViewById(R.id.tvTripDay);
        tripMonthText = (TextView) findViewById(R.id.tvTripMonth);
        swapIcon = (ImageView) findViewById(R.id.ivSwapCity);
        swapIcon.setImageResource(R.drawable.ic_arrow_up_down);
        swapIcon.setColorFilter(context.getResources().getColor(R.color.light_grey_for_sub_text),
                PorterDuff.Mode.MULTIPLY);
        whyDetailsText = (TextView) findViewById(R.id.tvWhyDetails);
        CommonUtility.setColorFilterOnTextviewDrawable(context, whyDetailsText,
                R.color.text_title, false, 0);
        // The journey date starts as today; journeyDate is parsed back from this text so both hold
        // the same day.
        journeyDateText = CommonDateTimeUtility.getFormatDate("yyyy-MM-dd", Calendar.getInstance().getTime());

        journeyDate = CommonDateTimeUtility.parseDate("yyyy-MM-dd", journeyDateText);
        agentDetailsLayout = (LinearLayout) findViewById(R.id.llAgentDetails);

        dummyAgentView = (TextView) findViewById(R.id.tvDummyAgent);

    }


    /**
     * The calendar delivers dd-MM-yyyy, which is turned into yyyy-MM-dd for validation. Only an
     * accepted pick replaces journeyDateText; a rejected one leaves it and the calendar open.
     */
    @Override
    public void OnClick(String date, String extra) {
        String pickedDateText = CommonUtility.getFormattedDate(date, "dd-MM-yyyy", "yyyy-MM-dd");

        // The latest date allowed is today plus four months plus five days; from the 10th of a
        // month, the last allowed day is the 15th four months later.
        Calendar maxDate = Calendar.getInstance();
        maxDate.setTime(journeyDate);
        maxDate.add(Calendar.MONTH, 4);
        maxDate.add(Calendar.DAY_OF_YEAR, 5);

        // Today itself passes, because only dates strictly before journeyDate are refused, and the
        // last allowed day also passes, because after is strict.
        if (CommonDateTimeUtility.parseDate("yyyy-MM-dd", pickedDateText).before(journeyDate)) {
            Toast.makeText(context, "You have chosen a past date", Toast.LENGTH_LONG).show();
        } else if (CommonDateTimeUtility.parseDate("yyyy-MM-dd", pickedDateText).after(maxDate.getTime())) {
            Toast.makeText(context, "Ticket booking opens 4 months (120 days) prior to date of journey.", Toast.LENGTH_LONG).show();
        } else {
            journeyDateText = pickedDateText;
            // The calendar is closed only on an accepted date, so after a refused pick the user
            // can choose again.
            calendarView.dismiss();
            showSelectedDate();
        }
    }

    private void showSelectedDate() {
        // Splits the stored date into the day of month, the short month name and the short
        // weekday; the weekday gets a trailing comma.
        Date myJourneyDate = CommonDateTimeUtility.parseDate("yyyy-MM-dd", journeyDateText);
        String date = CommonDateTimeUtility.getFormatDate("dd", myJourneyDate);
        String month = CommonDateTimeUtility.getFormatDate("MMM", myJourneyDate);
        String day = CommonDateTimeUtility.getFormatDate("EEE", myJourneyDate);
        tripDateText.setText(date);
        tripDayText.setText(day + ",");
        tripMonthText.setText(month);

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.et_toCity:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, analyticsTag,"clicked", "To Station");
                // Request code 2 marks the to-station pick, and onActivityResult matches it.
                Intent selectToStation = new Intent(context, SearchStationsActivity.class);
                startActivityForResult(selectToStation, 2);
                break;

            case R.id.et_fromCity:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, analyticsTag,"clicked", "From Station");
                // Request code 1 marks the from-station pick.
                Intent selectFromStation = new Intent(context, SearchStationsActivity.class);
                startActivityForResult(selectFromStation, 1);
                break;

            case R.id.linlyt_swapCity:
                // The station fields are exchanged first, so the redraw in each onAnimationEnd
                // below shows the swapped values.
                swapStations();
                // The fields are redrawn and animated when either shows text; a field whose
                // station is now unset is cleared.
                if (!fromCityField.getText().toString().isEmpty() || !toCityField.getText().toString().isEmpty()) {

                    Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_around_center_point);
                    swapLayout.startAnimation(rotateAnimation);

                    Animation fromFadeOut = AnimationUtils.loadAnimation(context, R.anim.slide_down_with_fade_out);
                    fromCityField.startAnimation(fromFadeOut);
                    fromFadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The text is replaced only when the fade-out ends, so the field
                            // changes while it is hidden and then slides back in.
                            showFromStation();
                            Animation fromFadeIn = AnimationUtils.loadAnimation(context, R.anim.slide_up_with_fade_in);
                            fromCityField.startAnimation(fromFadeIn);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    Animation toFadeOut = AnimationUtils.loadAnimation(context, R.anim.slide_up_with_fade_out);
                    toCityField.startAnimation(toFadeOut);
                    toFadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            showToStation();
                            Animation toFadeIn = AnimationUtils.loadAnimation(context, R.anim.slide_down_with_fade_in);
                            toCityField.startAnimation(toFadeIn);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });


                }

                break;

            case R.id.linlyt_DateSelector:
                // All seven weekdays are passed, so the calendar offers every day; this activity
                // receives the pick through OnClick.
                ArrayList<String> weeklyListsAvailable = CommonUtility.convertStringToList("MON,TUE,WED,THU,FRI,SAT,SUN", ",");
                calendarView = new CalendarView(this, weeklyListsAvailable, context);
                calendarView.show();
                break;

            case R.id.tvTrainBetStationLink:
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, analyticsTag,"clicked","Train_Between_Station");
                Intent trainBetweenStationFragment = new Intent(TrainTicketTokenActivity.this, HomePageContainerActivity.class);
                // The container activity is told which layout to show through the CONTAINER_ID
                // extra.
                trainBetweenStationFragment.putExtra("CONTAINER_ID", R.layout.fragment_card_between_stations);
                startActivity(trainBetweenStationFragment);


                break;

            case R.id.btnFetchToken:
                // Both stations must be set, because fetchAgents reads their codes or city ids
                // when there is no cancellation token.
                if (fromStation != null && toStation != null && !TextUtils.isEmpty(journeyDateText)) {

                    QGraphConfig.createEventOnQGraph(getApplicationContext(), "train_ticket_generate_token", new JSONObject());

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, analyticsTag, "clicked", "Fetch_Token");
                    // Setting tokenRequested makes the URL ask the server to issue a token.
                    tokenRequested = true;
                    fetchAgents("");
                } else {
                    Toast.makeText(context, "Please enter all values to proceed", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnCallAgent: {

                // Sending QGraph Event train_ticket_call_agent ( on Call Agent Button Click )
                JSONObject object = new JSONObject();
                try {
                    object.put("train_ticket_token", tokenValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                QGraphConfig.createEventOnQGraph(getApplicationContext(), "train_ticket_call_agent", object);

                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, analyticsTag, "clicked", "Call_Agent");
                // Without the permission, a request is made and onRequestPermissionsResult calls
                // callAgent once it is granted; with the permission but no usable SIM, the tap
                // does nothing.
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    requestCallPermission();
                } else if (isSimReady()) {
                    callAgent();
                }
                break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; only a result whose Intent carries "selected_station"
        // replaces a station, so a cancelled pick keeps the old one.
        if (requestCode == 1) {
            if (data != null && data.hasExtra("selected_station")) {
                fromStation = (SearchStationEntity) data.getExtras().getSerializable("selected_station");
                showFromStation();

            }
        } else if (requestCode == 2) {

            if (data != null && data.hasExtra("selected_station")) {
                toStation = (SearchStationEntity) data.getExtras().getSerializable("selected_station");
                showToStation();

            }
        }
    }

    private void swapStations() {
        // Either station may be null; a null simply moves to the other side and that field is
        // cleared when redrawn.
        tempStation = fromStation;
        fromStation = toStation;
        toStation = tempStation;

    }


    /**
     * A station with a code shows the code large and the name small. A city-only pick shows just
     * the city name. A null station clears the field.
     */
    private void showFromStation() {
        if (fromStation != null) {
            if (fromStation.getStationCode() != null && !fromStation.getStationCode().isEmpty()) {
                fromCityField.setText(Html.fromHtml("<big>" + fromStation.getStationCode() + "</big><br/><small>" + CommonUtility.toCamelCase(fromStation.getStationName()) + "</small>"));
            } else {
                fromCityField.setText(Html.fromHtml(CommonUtility.toCamelCase(fromStation.getCityName())));
            }
        } else {
            fromCityField.setText("");
        }

    }

    /**
     * Mirrors showFromStation for the destination field.
     */
    private void showToStation() {
        if (toStation != null) {
            if (toStation.getStationCode() != null && !toStation.getStationCode().isEmpty()) {
                toCityField.setText(Html.fromHtml("<big>" + toStation.getStationCode() + "</big><br/><small>" + CommonUtility.toCamelCase(toStation.getStationName()) + "</small>"));
            } else {
                toCityField.setText(Html.fromHtml(CommonUtility.toCamelCase(toStation.getCityName())));
            }
        } else {
            toCityField.setText("");
        }
    }


    private void fetchAgents(String token) {

        // The loader stays up until a Retrofit callback dismisses it or turns it into an error.
        loader.show();
        // The format template takes tokenRequested as text, so the URL carries "true" or "false"
        // there.
        String url = String.format(ServerConfig.URL_TO_FETCH_TICKETING_AGENTS_LISTING(), "" + tokenRequested);
        // With a cancellation token, only that token is sent; otherwise each end is sent as a
        // station code when it has one, or else as a city id. For example, a from-station with
        // code "ABC" and a city-only destination with city id 12 add
        // "&boarding_from=ABC&toCityId=12&boarding_date=" followed by the yyyy-MM-dd date.
        if (!cancellationToken.isEmpty()) {
            url = url + "&cancellation_token=" + cancellationToken;
        } else {
            if (fromStation.getStationCode() != null && !fromStation.getStationCode().isEmpty()) {
                url = url + "&boarding_from=" + fromStation.getStationCode();
            } else {
                url = url + "&fromCityId=" + fromStation.getCityId();
            }

            if (toStation.getStationCode() != null && !toStation.getStationCode().isEmpty()) {
                url = url + "&boarding_to=" + toStation.getStationCode();
            } else {
                url = url + "&toCityId=" + toStation.getCityId();
            }

            url = url + "&boarding_date=" + journeyDateText;
        }

        // The token parameter is added only when non-empty; onResume passes the token shown on
        // screen.
        if (!token.equals("")) {
            url = url + "&token=" + token;
        }
        RetrofitRequestTask<TrainTicketingResponse> requestTask = new RetrofitRequestTask<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.FETCH_AGENTS_LISTING, url, getApplicationContext());
        requestTask.sendRequest();
        DeBug.showLog(analyticsTag, url);
    }


    @Override
    public void onRetrofitTaskComplete(Response<TrainTicketingResponse> responseObject, Context context,
                                       CommonKeyUtility.CallerFunction retrofitFunction) {

        // A response counts as successful only when it exists, its HTTP status is a success and
        // its body reports success; anything else goes to the error branch.
        if (responseObject != null && responseObject.isSuccess() && responseObject.body().getSuccess()) {
            if (loader.isShowing()) {
                loader.dismiss();
            }
            // With an empty or missing agent list, the loader is dismissed but nothing else on
            // screen changes.
            if (responseObject.body().getAgentList() != null && responseObject.body().getAgentList().size() > 0) {
                agents = (ArrayList<TicketingAgent>) responseObject.body().getAgentList();
                DeBug.showLog(analyticsTag, "response " + agents.size());
                // Only the first agent is shown, and callAgent dials that same agent.
                showAgent(agents.get(0));
                // A cancellation launch shows its own token; otherwise the token comes from the
                // response, and with neither the agent is shown but the fetch form stays up.
                if (!cancellationToken.isEmpty()) {
                    tokenValue = cancellationToken;
                    tokenView.setText(cancellationToken);
                    if (responseObject.body().getCallingMessage() != null && !responseObject.body().getCallingMessage().isEmpty()) {
                        extraMsgView.setVisibility(View.VISIBLE);
                        extraMsgView.setText(responseObject.body().getCallingMessage());
                    } else {
                        extraMsgView.setVisibility(View.GONE);
                    }
                    CommonInAppNotificationUtility.showTokenNotification(context, cancellationToken);
                    showTokenLayout();
                } else if (responseObject.body().getUserToken() != null) {
                    tokenView.setText("" + responseObject.body().getUserToken().getUserToken());
                    tokenValue = "" + responseObject.body().getUserToken().getUserToken();
                    if (responseObject.body().getCallingMessage() != null && !responseObject.body().getCallingMessage().isEmpty()) {
                        extraMsgView.setVisibility(View.VISIBLE);
                        extraMsgView.setText(responseObject.body().getCallingMessage());
                    } else {
                        extraMsgView.setVisibility(View.GONE);
                    }
                    CommonInAppNotificationUtility.showTokenNotification(context, "" + responseObject.body().getUserToken().getUserToken());
                    showTokenLayout();
                }
            }
        } else {
            // The error is shown only while the loader is still up.
            if (loader.isShowing()) {
                loader.showErrorForCancelActivity(this);
            }
        }

    }

    private void showTokenLayout() {
        fetchTokenLayout.setVisibility(View.GONE);
        tokenLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRetrofitTaskFailure(Throwable error, CommonKeyUtility.CallerFunction retrofitFunction) {

        DeBug.showLog(analyticsTag, "response " + error.getLocalizedMessage());
        if (loader.isShowing()) {
            loader.showErrorForCancelActivity(this);
        }
    }

    @Override
    public void onRetrofitTaskNetworkFailure(Throwable error, CommonKeyUtility.CallerFunction retrofitFunction) {
        // A network failure closes the loader and shows the no-network message.
        if (loader.isShowing()) {
            loader.dismiss();
        }
        NoNetworkErrorMessages noNetworkMessage = new NoNetworkErrorMessages(context);
        noNetworkMessage.show();
    }

    /**
     * Registered in callAgent, unregistered in onDestroy. A "BookingLinkReceived" broadcast hands
     * its "deeplink" string to DeepLinkingHandler and closes this screen.
     */
    BroadcastReceiver deepLinkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Intent deepLinkHandlerClass = new Intent(context, DeepLinkingHandler.class);
            deepLinkHandlerClass.putExtra("Uri", intent.getStringExtra("deeplink"));
            startActivity(deepLinkHandlerClass);
            finish();
        }
    };

    /**
     * The receiver is registered on every call, in place of an earlier call's registration.
     * callPending makes onResume fetch again, and tokenRequested is cleared so that fetch does not
     * ask for a new token.
     */
    private void callAgent() {

        // Unregistering first keeps repeated calls from leaving more than one registration of the
        // same receiver.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(deepLinkReceiver);
        LocalBroadcastManager.getInstance(context).registerReceiver(deepLinkReceiver, new IntentFilter("BookingLinkReceived"));
        callPending = true;
        tokenRequested = false;
        // Relies on agents having been filled by a successful response.
        String phoneNumber = agents.get(0).getPhNo();
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.putExtra("simSlot", 0);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The permission is checked again here because this method is also reached from
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    private boolean isSimReady() {
        boolean isSimReady = false;
        TelephonyManager telMgr = (TelephonyManager) getSystemService(context.TELEPHONY_SERVICE);
        int simState = telMgr.getSimState();
        // Ready, network-locked, PIN-required and PUK-required count as a present SIM; absent,
        // unknown and any other state return false.
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                isSimReady = true;
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                isSimReady = true;
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                isSimReady = true;
                break;
            case TelephonyManager.SIM_STATE_READY:
                isSimReady = true;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                break;
        }
        return isSimReady;
    }

    /**
     * The list holds at most one permission; request code 150 is the one
     * onRequestPermissionsResult handles.
     */
    private void requestCallPermission() {
        int callPermissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE);

        List<String> listPermissionsNeeded = new ArrayList<>();


        if (callPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 150);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 150: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callAgent();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CALL_PHONE)) {
                    // The user didn't check the 'Never ask again' checkbox
                    LocationPreferences locationPreferences = new LocationPreferences(this);
                    // Records that the user may still be asked again; nothing in this class reads
                    // the flag back.
                    locationPreferences.setBoolean("phonePermanentlyDenied", false);
                } else {
                    // The user checked the 'Never ask again' checkbox or selected the 'Deny' button
                    LocationPreferences locationPreferences = new LocationPreferences(this);
                    locationPreferences.setBoolean("phonePermanentlyDenied", true);
                }
                return;
            }
        }
    }

    private void showAgent(TicketingAgent agentEntity) {
        // A dummy agent hides the detail block and shows the placeholder text; a real agent fills
        // in the details instead.
        if (agentEntity.getDummy()) {
            agentDetailsLayout.setVisibility(View.GONE);
            dummyAgentView.setVisibility(View.VISIBLE);
        } else {
            agentDetailsLayout.setVisibility(View.VISIBLE);
            dummyAgentView.setVisibility(View.GONE);
            agentOrgView.setText(agentEntity.getCompanyName());
            agentIdView.setText(agentEntity.getIrctcId());
            agentNameView.setText(agentEntity.getName());
            agentAddressView.setText(agentEntity.getAddress());
            // The verified badge is shown only for a recommended agent.
            if (agentEntity.getIsRecomm()) {
                verifiedView.setVisibility(View.VISIBLE);
            } else {
                verifiedView.setVisibility(View.GONE);
            }

            // Glide shows the placeholder image while the photo loads and also if loading fails.
            Glide.with(context).load(agentEntity.getProfileImageUrl()).placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image).into(agentImage);
        }

    }
}
