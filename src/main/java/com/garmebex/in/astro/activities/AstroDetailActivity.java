/*
 * Shows a journey horoscope as either one reading or a scrollable multi-day list with a floating
 * row of seven day tabs. The reading comes from the "astro" intent extra, or from a request sent
 * by fetchHoroscope. The reply comes back as an AstroFetchedEvent to onEvent. Both paths end in
 * the same branch: showAstroList when there is more than one Astro entry, showSingleAstro
 * otherwise. The English and Hindi buttons send the request again with a different language code,
 * and each reply redraws the screen.
 */
package com.garmebex.in.astro.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.astro.AstroFetchedEvent;
import com.garmebex.in.astro.AstroListAdapter;
import com.garmebex.in.astro.Entities.Astro;
import com.garmebex.in.astro.Entities.AstroEntity;
import com.garmebex.in.astro.api.FetchAstroRequest;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.EventTracker;
import com.garmebex.in.common.DateUtils;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.merchandise.APILayer.ApiCaller;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Serves as the click listener for the two language buttons and the seven sticky tabs, using view
 * ids to tell them apart in onClick.
 */
public class AstroDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    private LinearLayout textLayout;
    /**
     * Views of the single-reading layout, filled only by showSingleAstro.
     */
    private FontTextView sunSign, symbol, fromTo, direction, paraOne, paraTwo, paraThree, latLon, dayDate, day, nameText, dob,sevenDays;
    private LinearLayout headerUserDetailLayout;
    private FrameLayout astroMainLayout;
    private ImageView ratings;

    private ListView listView;

    private FontTextView headerName;
    /**
     * Same fields as the single-reading set, but found inside the inflated list header and filled
     * only by showAstroList.
     */
    private FontTextView headerDob, headerSunSign, headerSymbol, headerFromTo, headerDirection, headerLatLon, headerDayDate;
    private ImageView headerZodiacImage;

    private TextView englishButton, hindiButton;
    private AstroEntity astroEntity;
    private Toolbar toolbar;

    private LinearLayout astroDetailLayout;
    private ImageView zodiacImage;
    /**
     * Empty spot inside the list header whose position onScroll uses to place the floating tab
     * row.
     */
    private View stickyViewPlaceholder;

    /**
     * One tab per list position 0 to 6; onScrollStateChanged highlights the one matching the first
     * visible position.
     */
    private TextView stickyView1, stickyView2, stickyView3, stickyView4, stickyView5, stickyView6, stickyView7;
    private LinearLayout stickyViewLayout;
    /**
     * Height read from the header right after it is inflated, before it is laid out; onClick
     * scrolls by this amount after each jump.
     */
    private int headerHeight;

    /**
     * Shown by fetchHoroscope and dismissed by onEvent, so it covers the screen for the whole
     * request.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_astro_detail);
        context = this;

        AnalyticsTracker.trackEvent(this, "AstroDetailActivity", "Viewed", "User Viewing");

        // Registered before bindViews because bindViews may start a fetch, and onEvent must
        // already be subscribed when the reply event is posted; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        setupToolbar();
        bindViews();
    }


    /**
     * Binds both layouts, builds the list header and scroll listener, then either starts a fetch
     * or shows the entity passed in the intent.
     */
    private void bindViews() {
        sunSign = (FontTextView) findViewById(R.id.sunsign);
        symbol = (FontTextView) findViewById(R.id.symbol);

        fromTo = (FontTextView) findViewById(R.id.from_to);
        direction = (FontTextView) findViewById(R.id.direction);
        paraOne = (FontTextView) findViewById(R.id.para_one);
        paraTwo = (FontTextView) findViewById(R.id.para_two);
        paraThree = (FontTextView) findViewById(R.id.para_three);
        latLon = (FontTextView) findViewById(R.id.lat_lon);
        dayDate = (FontTextView) findViewById(R.id.day_date);
        day = (FontTextView) findViewById(R.id.day);
        nameText = (FontTextView) findViewById(R.id.name);
        dob = (FontTextView) findViewById(R.id.dob);
        zodiacImage = (ImageView) findViewById(R.id.image);
        ratings = (ImageView) findViewById(R.id.ratings);

        // May be null when the activity is opened with only a customer id; the branch at the end
        // of this method handles that case.
        astroEntity = (AstroEntity) getIntent().getSerializableExtra("astro");

        // Created here, before any fetch can run, so the null check in fetchHoroscope passes; it
        // cannot be cancelled, so only onEvent removes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        JSONObject jsonObject = new JSONObject();

        EventTracker.logEvent(getApplicationContext(), "Astro_detail_screen", jsonObject, true, true);

        Map<String, String> params = new HashMap<>();

        listView = (ListView) findViewById(R.id.listView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar was already set up in setupToolbar; this listener replaces that one, so the
        // navigation icon now calls finish() directly.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        textLayout = (LinearLayout) findViewById(R.id.textll);
        stickyView1 = (TextView) findViewById(R.id.stickyView1);
        stickyView2 = (TextView) findViewById(R.id.stickyView2);
        stickyView3 = (TextView) findViewById(R.id.stickyView3);
        stickyView4 = (TextView) findViewById(R.id.stickyView4);
        stickyView5 = (TextView) findViewById(R.id.stickyView5);
        stickyView6 = (TextView) findViewById(R.id.stickyView6);
        stickyView7 = (TextView) findViewById(R.id.stickyView7);
        sevenDays = (FontTextView) findViewById(R.id.seven_days);

        stickyViewLayout = (LinearLayout) findViewById(R.id.stickyViewLL);

        ratings = (ImageView) findViewById(R.id.ratings);


        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated without a parent, so it gets its layout params only when the
        // ListView adds it.
        View headerView = inflater.inflate(R.layout.list_header, null);
        stickyViewPlaceholder = headerView.findViewById(R.id.stickyViewPlaceholder);
        headerName = (FontTextView) headerView.findViewById(R.id.name);
        headerDob = (FontTextView) headerView.findViewById(R.id.dob);
        headerUserDetailLayout = (LinearLayout) headerView.findViewById(R.id.user_detail);
        headerSunSign = (FontTextView) headerView.findViewById(R.id.sunsign);
        headerSymbol = (FontTextView) headerView.findViewById(R.id.symbol);
        headerFromTo = (FontTextView) headerView.findViewById(R.id.from_to);
        headerDirection = (FontTextView) headerView.findViewById(R.id.direction);
        headerLatLon = (FontTextView) headerView.findViewById(R.id.lat_lon);
        headerDayDate = (FontTextView) headerView.findViewById(R.id.day_date);
        // Looked up in the activity layout again, not in headerView, so day still points at the
        // single-reading view.
        day = (FontTextView) findViewById(R.id.day);



        headerZodiacImage = (ImageView) headerView.findViewById(R.id.image);

        headerHeight = headerView.getHeight();

        // Added as a non-selectable header before showAstroList sets the adapter. The header
        // therefore takes list position 0, and adapter item n sits at list position n+1.
        listView.addHeaderView(headerView, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Highlights the day tab that matches the first visible list position
            public void onScrollStateChanged(AbsListView view, int scrollState) {


                // Runs only when the scroll state changes, so the highlight updates when a scroll
                // starts or stops, not on every frame. The active tab gets solid white and the
                // others get white at alpha 0x80. A first visible position above 6 leaves every
                // colour as it was.
                if (listView.getFirstVisiblePosition() == 0) {
                    stickyView1.setTextColor(Color.parseColor("#ffffff"));
                    stickyView2.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView3.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView4.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView5.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView6.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView7.setTextColor(Color.parseColor("#80ffffff"));


                } else if (listView.getFirstVisiblePosition() == 1) {

                    stickyView7.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView2.setTextColor(Color.parseColor("#ffffff"));
                    stickyView1.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView3.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView4.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView5.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView6.setTextColor(Color.parseColor("#80ffffff"));

                } else if (listView.getFirstVisiblePosition() == 2) {
                    stickyView7.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView1.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView3.setTextColor(Color.parseColor("#ffffff"));
                    stickyView2.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView4.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView5.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView6.setTextColor(Color.parseColor("#80ffffff"));


                } else if (listView.getFirstVisiblePosition() == 3) {
                    stickyView7.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView1.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView2.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView4.setTextColor(Color.parseColor("#ffffff"));
                    stickyView3.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView5.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView6.setTextColor(Color.parseColor("#80ffffff"));

                } else if (listView.getFirstVisiblePosition() == 4) {
                    stickyView7.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView1.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView2.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView3.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView5.setTextColor(Color.parseColor("#ffffff"));
                    stickyView4.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView6.setTextColor(Color.parseColor("#80ffffff"));

                } else if (listView.getFirstVisiblePosition() == 5) {

                    stickyView7.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView1.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView2.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView3.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView4.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView6.setTextColor(Color.parseColor("#ffffff"));
                    stickyView5.setTextColor(Color.parseColor("#80ffffff"));

                } else if (listView.getFirstVisiblePosition() == 6) {
                    stickyView6.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView1.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView2.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView3.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView4.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView5.setTextColor(Color.parseColor("#80ffffff"));
                    stickyView7.setTextColor(Color.parseColor("#ffffff"));
                }

            }

            // Keeps the sticky tab bar aligned with its placeholder in the list header
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Only while the header is still on screen. Child 0 is then the header, and its
                // top becomes more negative as the list scrolls up. Example: placeholder top 400
                // and header top -150 give y = 400 - 150 + 30 = 280. Once the header has moved up
                // more than 430 px, Math.max holds the row at 0. After the header scrolls off, the
                // row keeps its last y.
                if (listView.getFirstVisiblePosition() == 0) {
                    View v = listView.getChildAt(0);
                    int offset = (v == null) ? 0 : v.getTop();

                    int dateTop = stickyViewPlaceholder.getTop();
                    stickyViewLayout.setY(Math.max(0, dateTop + offset + 30));


                }

            }
        });


        astroMainLayout = (FrameLayout) findViewById(R.id.flAstroMain);
        astroDetailLayout = (LinearLayout) findViewById(R.id.llAstroDetail);
        // A fetch starts only when a customer id is present and no entity was passed. Every other
        // path reads astroEntity directly, so it must not be null there.
        if (getIntent().hasExtra("cust_id") && astroEntity == null) {
            fetchHoroscope(0);
        } else {
            // More than one reading opens the list layout. One or zero readings go to
            // showSingleAstro, whose get(0) calls need at least one element.
            if (astroEntity.getAstro().size() > 1) {
                showAstroList();
            } else {
                showSingleAstro();
            }

        }
    }

    /**
     * Sets up the action bar with an up arrow and hooks up the two language buttons; bindViews
     * later replaces the navigation listener set here.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + "" + "</font>"));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, which itself finishes the activity after the
                // superclass call.
                onBackPressed();
            }
        });

        englishButton = (TextView) findViewById(R.id.txtEnglish);
        // English starts in bold, matching fetchHoroscope(0), the language used when bindViews
        // fetches on entry.
        englishButton.setTypeface(null, Typeface.BOLD);
        hindiButton = (TextView) findViewById(R.id.txtHindi);


        englishButton.setOnClickListener(this);
        hindiButton.setOnClickListener(this);
    }


    /**
     * Hides the list frame and shows the detail layout, filling it from the entity and from the
     * first Astro entry only.
     */
    private void showSingleAstro() {
        astroDetailLayout.setVisibility(View.VISIBLE);
        astroMainLayout.setVisibility(View.GONE);

        ImageLoader.with(this).load(astroEntity.getZodiacSignImage()).into(zodiacImage);


        // The DOB line appears only when the value is non-null and longer than one character. It
        // is reformatted through DateUtils.formatDate with the two given patterns.
        if (astroEntity.getDob() != null) {
            if (astroEntity.getDob().length() > 1) {
                String dateOfBirth = DateUtils.formatDate(astroEntity.getDob(), "dd-MM-yyyy", "yyyy-MM-dd");
                dob.setVisibility(View.VISIBLE);
                dob.setText("DOB " + dateOfBirth);
            } else {
                dob.setVisibility(View.GONE);
            }
        } else {
            dob.setVisibility(View.GONE);
        }

        nameText.setText("Hello " + astroEntity.getPassengerName());
        sunSign.setText(astroEntity.getZodiacSign());
        symbol.setText("Symbol - " + astroEntity.getElement());
        // Station codes are joined by the arrow string resource with two spaces on each side, for
        // example "A  →  B".
        fromTo.setText(astroEntity.getFromStationCode() + "  " + getResources().getString(R.string.str_right_arrow) + "  " + astroEntity.getToStationCode());
        direction.setText("Direction - " + astroEntity.getDirection());
        paraOne.setText(astroEntity.getAstro().get(0).getMessage1());
        paraTwo.setText(astroEntity.getAstro().get(0).getMessage2());
        paraThree.setText(astroEntity.getAstro().get(0).getMessage3());
        latLon.setText("(" + astroEntity.getFromLat() + ", " + astroEntity.getFromLng() + ")" + "    " + "(" + (astroEntity.getToLat()) + ", " + astroEntity.getToLng() + ")");
        dayDate.setText("Travel Day - " + astroEntity.getTravelDate() + " " + astroEntity.getTraveMonth());
        day.setText(astroEntity.getTraveDay());

        // Only ratings 3, 4 and 5 have a drawable. Any other value leaves the ImageView with
        // whatever image it already held.
        if (astroEntity.getAstro().get(0).getRatings() == 3) {
            ratings.setImageDrawable(getResources().getDrawable(R.drawable.thumb_three));
        } else if (astroEntity.getAstro().get(0).getRatings() == 4) {
            ratings.setImageDrawable(getResources().getDrawable(R.drawable.thumb_four));
        } else if (astroEntity.getAstro().get(0).getRatings() == 5) {
            ratings.setImageDrawable(getResources().getDrawable(R.drawable.thumb_five));

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Language buttons move the bold style and fetch again. Sticky tabs jump the list to the
        // matching position, where position 0 is the header.
        switch (v.getId()) {
            case R.id.txtEnglish: {
                englishButton.setTypeface(null, Typeface.BOLD);
                hindiButton.setTypeface(null, Typeface.NORMAL);

                fetchHoroscope(0);

                break;
            }
            case R.id.txtHindi: {
                hindiButton.setTypeface(null, Typeface.BOLD);
                englishButton.setTypeface(null, Typeface.NORMAL);
                fetchHoroscope(1);

                break;
            }

            case R.id.stickyView1: {

                // Puts list position 0, the header, 200 px below the top of the list, then scrolls
                // by headerHeight.
                listView.setSelectionFromTop(0, 200);
                listView.scrollBy(0, headerHeight);

                break;
            }

            case R.id.stickyView2: {


                // Example: position 1 is the first adapter item because the header takes position
                // 0, so this puts the first day 200 px from the top.
                listView.setSelectionFromTop(1, 200);
                listView.scrollBy(0, headerHeight);

                break;
            }

            case R.id.stickyView3: {


                listView.setSelectionFromTop(2, 200);
                listView.scrollBy(0, headerHeight);

                break;
            }

            case R.id.stickyView4: {


                listView.setSelectionFromTop(3, 200);
                listView.scrollBy(0, headerHeight);

                break;
            }
            case R.id.stickyView5: {


                // Tabs 5 to 7 use smoothScrollToPosition, which only scrolls until the position is
                // visible, instead of placing it at a fixed offset like tabs 1 to 4.
                listView.smoothScrollToPosition(4);
                listView.scrollBy(0, headerHeight);

                break;
            }
            case R.id.stickyView6: {

                listView.smoothScrollToPosition(5);
                listView.scrollBy(0, headerHeight);
                break;
            }
            case R.id.stickyView7: {
                listView.smoothScrollToPosition(6);
                listView.scrollBy(0, headerHeight);
                break;
            }
        }
    }

    /**
     * Builds the request parameters from whichever intent extras are present and sends the
     * request. It returns nothing; the result comes back only through onEvent.
     */
    void fetchHoroscope(int i) {

        if (progressDialog != null) {
            progressDialog.show();
        }

        Map<String, String> posts = new HashMap<>();
        if (getIntent().hasExtra("tx_id")) {
            posts.put("tx_id", getIntent().getStringExtra("tx_id"));
        }

        if (getIntent().hasExtra("passenger_id")) {
            posts.put("passenger_id", getIntent().getStringExtra("passenger_id"));
        }
        if (getIntent().hasExtra("cust_id")) {
            // The customer id is stored as a long extra, defaulting to 0, and sent as its decimal
            // string.
            posts.put("cust_id", "" + getIntent().getLongExtra("cust_id", 0));
        }
        // 0 requests English, anything else Hindi
        if (i == 0) {
            posts.put("lang", "en");
        } else {
            posts.put("lang", "hi");
        }

        // The reply is expected as an AstroFetchedEvent on the EventBus, which onEvent consumes.
        new ApiCaller().callApi(this, new FetchAstroRequest(), posts);
    }

    @Subscribe
    public void onEvent(AstroFetchedEvent fetchAstroEvent) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AnalyticsTracker.trackEvent(this, "AstroDetailActivity", "Fetched Horoscope", "Fetched Horoscope");
        astroEntity = fetchAstroEvent.getAstroEntity();
        if (astroEntity.getAstro().size() > 1) {
            showAstroList();
        } else {
            showSingleAstro();
        }
    }

    /**
     * Shows the list frame and hides the single layout, fills the header views, and attaches a
     * fresh adapter over all Astro entries.
     */
    private void showAstroList() {
        astroDetailLayout.setVisibility(View.GONE);
        astroMainLayout.setVisibility(View.VISIBLE);

        String name = "Hello " + astroEntity.getPassengerName();
        // Unlike showSingleAstro, this path formats and shows the date of birth without a
        // visibility check.
        String dateOfBirth = DateUtils.formatDate(astroEntity.getDob(), "dd-MM-yyyy", "yyyy-MM-dd");

        headerName.setText(name);
        headerDob.setText("DOB " + dateOfBirth);



        headerSunSign.setText(astroEntity.getZodiacSign());
        headerSymbol.setText("Symbol - " + astroEntity.getElement());
        headerFromTo.setText(astroEntity.getFromStationCode() + "  " + getResources().getString(R.string.str_right_arrow) + "  " + astroEntity.getToStationCode());
        headerDirection.setText("Direction - " + astroEntity.getDirection());
        headerLatLon.setText("(" + astroEntity.getFromLat() + ", " + astroEntity.getFromLng() + ")" + "    " + "(" + (astroEntity.getToLat()) + ", " + astroEntity.getToLng() + ")");

        ImageLoader.with(this).load(astroEntity.getZodiacSignImage()).into(headerZodiacImage);


        // The cast requires getAstro to return an ArrayList instance. Each call creates a new
        // adapter, which replaces the previous one, so a refetch redraws the whole list.
        AstroListAdapter adapter = new AstroListAdapter((ArrayList<Astro>) astroEntity.getAstro(), context);
        listView.setAdapter(adapter);
    }
}
