/*
 * Shows the packages listing screen: it loads the package list and an account-manager message
 * board from the server, offers a search dialog, and opens a detail screen for the package the
 * user picks. All network replies come back through the shared onResponse, onFailure and onError
 * callbacks, which branch on the CallerFunction given to each request. Search picks and
 * message-board updates arrive as EventBus events once the activity has registered itself. The
 * fields hold the latest listing lists, message board and search dialog, so event handlers can act
 * on them later. A running searchSeq counter makes sure only the newest search reply reaches the
 * dialog.
 */
package com.garmebex.in.packages;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garmebex.in.bus.PackageSection;
import com.garmebex.in.bus.adapter.PackageSectionAdapter;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.common.EventTracker;
import com.garmebex.in.common.SnackbarUtils;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.packages.activity.PackageAccManagerMsgBoardActivity;
import com.garmebex.in.packages.adapter.PackageListAdapter;
import com.garmebex.in.packages.common.FooterLayout;
import com.garmebex.in.packages.entities.PackageMsgBoardEntity;
import com.garmebex.in.packages.entities.PackagesList;
import com.garmebex.in.packages.entities.PackagesListingEntity;
import com.garmebex.in.packages.entities.PopularPackageEntityNew;
import com.garmebex.in.packages.entities.PopularPackages;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.services.IncompleteCartInformingService;
import com.garmebex.in.webviewgeneric.WebViewGeneric;

import in.garmebex.rylocation.Persistent.TinyDB;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Response;

public class PackageListingActivity extends BaseActivity
        implements View.OnClickListener, PackageListAdapter.PackageItemListener,
        ApiCallback {
    /**
     * Set to this activity in initViews; every fetch and intent uses it, so initViews must run
     * before them.
     */
    private Context context;

    private RecyclerView packagesRecycler;

    /**
     * The three lists from the last successful listing reply; they stay null until it arrives, and
     * openSearchedPackage looks up picked packages in them.
     */
    private List<PackagesList> packagesList, userPackages, specialPackages;

    private PackagesListingEntity listingEntity;

    private PackageListAdapter adapter;

    private Dialog searchDialog;

    private RecyclerView searchRecycler;

    /**
     * Store of the packages persistence type, holding the recent-search and popular-package lists
     * used by the search dialog.
     */
    private TinyDB tinyDb;

    private FloatingActionButton fab;

    private FooterLayout fabToolbar;

    private TextView userNameText, messageText;

    private PackageMsgBoardEntity msgBoardEntity;

    private RelativeLayout fabLayout;

    /**
     * Bumped for every search request sent and whenever the search text is cleared; a search reply
     * is shown only while its own number still equals this value.
     */
    private int searchSeq;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews comes first because the fetch calls and the cart service read context and
        // tinyDb, which it sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages_listing);
        initViews();
        setToolbarTitle("Packages");
        trackListingViewed();
        fetchPackages();
        fetchMsgBoard();
        startIncompleteCartService();
    }

    /**
     * Starts the incomplete-cart service, telling it through extras which step and commerce type
     * the user is on.
     */
    public void startIncompleteCartService() {
        Intent serviceIntent = new Intent(context, IncompleteCartInformingService.class);
        serviceIntent.putExtra("step", "package_listing");
        serviceIntent.putExtra("ecomm_type", "packages");
        startService(serviceIntent);
    }

    public void initViews() {
        context = this;
        packagesRecycler = (RecyclerView) findViewById(R.id.rvPackeges);
        packagesRecycler.setLayoutManager(new LinearLayoutManager(this));
        tinyDb = new TinyDB(context, TinyDB.PERSISTENT_TYPE.PACKAGES);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);
        // The fab and its footer start hidden; only a message-board reply with a manager and at
        // least one message makes them visible.
        fab.setVisibility(View.GONE);

        fabToolbar = (FooterLayout) findViewById(R.id.fabtoolbar);
        // Links the footer to the fab so that expanding the footer works with that button.
        fabToolbar.setFab(fab);
        fabToolbar.setVisibility(View.GONE);

        fabLayout = (RelativeLayout) findViewById(R.id.rlytFab);
        fabLayout.setOnClickListener(this);


        fabToolbar.setClickable(false);

        userNameText = (TextView) findViewById(R.id.tvUserName);
        messageText = (TextView) findViewById(R.id.tvText);
    }

    /**
     * Requests the listing; the progress dialog shown here is dismissed in onResponse, onFailure
     * or onError for PACKAGES_LISTING. Offline, a red snackbar is shown instead and no request is
     * made.
     */
    public void fetchPackages() {
        if (CommonUtils.isNetworkAvailable(context)) {
            showProgressDialog(context);
            String url = String.format(ApiUrls.getPackagesListingUrl());
            DebugLog.log("URL", url);
            new ApiRequest<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.PACKAGES_LISTING, url, getApplicationContext()).execute();
        } else {
            dismissProgressDialog();
            SnackbarUtils.show(this, "No Internet Connection", R.color.angry_red);
        }
    }

    /**
     * Builds the list the adapter shows: user packages first, then the general packages, with
     * either skipped when null or empty. Special packages go to the adapter as their own list. For
     * 2 user and 5 general packages, the adapter gets 7 rows in that order.
     */
    public void showPackages(List<PackagesList> packagesList, List<PackagesList> userPackages, List<PackagesList> specialPackages) {
        List<PackagesList> finalPackageList = new ArrayList<>();

        if (userPackages != null && userPackages.size() > 0) {
            finalPackageList.addAll(userPackages);
        }

        if (packagesList != null && packagesList.size() > 0) {
            finalPackageList.addAll(packagesList);
        }


        adapter = new PackageListAdapter(context, this, finalPackageList, specialPackages);
        packagesRecycler.setAdapter(adapter);

    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.activityStop(PackageListingActivity.this);
    }

    @Override
    public void onPackageClicked(PackagesList packagesList) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        Bundle bdl = new Bundle();
        DebugLog.log("url_package", "url_package_item_click");
        // Special packages open their detail URL in the generic web view rather than the native
        // detail screen.
        if (packagesList.isSpecialPackage()) {
            AnalyticsTracker.trackEvent(PackageListingActivity.this, "Packages", "clicked", "Special package");
            bdl.putString("package_type", "special_package");
            Intent i = new Intent(context, WebViewGeneric.class);
            i.putExtra("ecommType", "packages");
            i.putExtra("URL", packagesList.getSpecialDetailUrl());
            startActivity(i);
        } else if (packagesList.getUserId() == null && !packagesList.isSpecialPackage()) {
            bdl.putString("package_type", "package_item");
            AnalyticsTracker.trackEvent(PackageListingActivity.this, "Packages", "clicked", "PackageItem");
            Intent intent = new Intent(context, PackageDetailActivity.class);
            intent.putExtra("package_detail", packagesList);
            intent.putExtra("isDefaultPackage", true);
            startActivity(intent);

        } else {
            bdl.putString("package_type", "updated_package_item");
            AnalyticsTracker.trackEvent(PackageListingActivity.this, "Packages", "clicked", "UpdatedPackageItem");
            Intent i = new Intent(context, PackageDetailActivity.class);
            i.putExtra("package_detail", packagesList);
            i.putExtra("isDefaultPackage", false);
            startActivity(i);
        }

        firebaseAnalytics.logEvent("PACKAGE_EXPLORED", bdl);
    }

    @Override
    public void onResponse(Response response,
                           Context context,
                           CommonKeyUtility.CallerFunction callerFunction) {
        // Replies can land after the activity starts finishing, so nothing is done to the UI then.
        if (!isFinishing()) {
            if (response != null && response.isSuccessful()) {
                if (callerFunction == CommonKeyUtility.CallerFunction.PACKAGES_LISTING) {
                    dismissProgressDialog();
                    listingEntity = (PackagesListingEntity) response.body();

                    // A reply with a body is shown only when its success flag is set; otherwise
                    // the generic request error is shown.
                    if (listingEntity != null && listingEntity.getSuccess()) {

                        packagesList = listingEntity.getPackagesList();
                        userPackages = listingEntity.getUserPackages();
                        specialPackages = listingEntity.getSpecialPackages();

                        // Only the general list decides whether anything is shown: if it is empty,
                        // the server message appears even when user or special packages came back.
                        if (this.packagesList != null && this.packagesList.size() > 0) {
                            this.showPackages(packagesList, userPackages, specialPackages);
                        } else {
                            CommonUtils.showMessage(this, listingEntity.getMsg());
                        }

                    } else {
                        CommonUtils.showMessage(this, getResources().getString(R.string.str_retrofit_error));
                    }

                } else if (callerFunction == CommonKeyUtility.CallerFunction.SEARCH_PACKAGE_LIST) {
                    // Search reply; only the newest request gets here, as searchPackages drops
                    // older replies.
                    PopularPackageEntityNew popularPackageEntityNew = (PopularPackageEntityNew) response.body();

                    // An empty result list leaves the dialog's recycler hidden, as onTextChanged
                    // hid it before sending the search.
                    if (popularPackageEntityNew != null && popularPackageEntityNew.getPopularPackagesList().size() > 0) {
                        ArrayList<PackageSection> myList = new ArrayList<>();

                        // All results go in one section with an empty title and no icon, replacing
                        // the recent and popular sections in the dialog list.
                        myList.add(new PackageSection(
                                "",
                                popularPackageEntityNew.getPopularPackagesList(),
                                ""
                        ));

                        PackageSectionAdapter sectionAdapter = new PackageSectionAdapter(
                                PackageListingActivity.this,
                                CommonKeyUtility.RecyclerViewType.LINEAR_VERTICAL, myList
                        );

                        searchRecycler.setAdapter(sectionAdapter);
                        sectionAdapter.refreshSections();
                        searchRecycler.setVisibility(View.VISIBLE);
                        List<PopularPackages> packagesArrayList = new ArrayList<>();

                    }

                } else if (callerFunction == CommonKeyUtility.CallerFunction.PACKAGE_MSG_BOARD) {
                    msgBoardEntity = (PackageMsgBoardEntity) response.body();

                    // The fab and footer appear only when the reply succeeded, a manager is
                    // assigned and there is at least one message; each other case hides both.
                    if (msgBoardEntity != null && msgBoardEntity.isSuccess()) {
                        if (msgBoardEntity.isManagerAssigned()) {
                            if (msgBoardEntity.getMessage().size() > 0) {

                                fab.setVisibility(View.VISIBLE);
                                fabToolbar.setVisibility(View.VISIBLE);

                                userNameText.setText(msgBoardEntity.getUserName());

                                messageText.setText(msgBoardEntity.getText());

                                // Opens the footer at once so the manager's name and text are seen
                                // without tapping the fab.
                                fabToolbar.expand();

                            } else {
                                fab.setVisibility(View.GONE);
                                fabToolbar.setVisibility(View.GONE);

                            }

                        } else {
                            fab.setVisibility(View.GONE);
                            fabToolbar.setVisibility(View.GONE);
                        }
                    } else {
                        fab.setVisibility(View.GONE);
                        fabToolbar.setVisibility(View.GONE);
                    }
                }


            } else {
                // Only the listing request showed a progress dialog, but the error message is
                // shown for any caller.
                if (callerFunction == CommonKeyUtility.CallerFunction.PACKAGES_LISTING) {
                    dismissProgressDialog();
                }
                CommonUtils.showError(this, getResources().getString(R.string.str_retrofit_error));
            }
        }

    }

    @Override
    public void onFailure(Throwable t,
                          CommonKeyUtility.CallerFunction callerFunction) {
        // Only the listing request reports failures to the user; failed search and message-board
        // calls pass silently.
        if (!isFinishing()) {
            if (callerFunction == CommonKeyUtility.CallerFunction.PACKAGES_LISTING) {
                dismissProgressDialog();
                CommonUtils.showMessage(this, context.getResources().getString(R.string.str_retrofit_error));
            }

        }
    }

    @Override
    public void onError(Throwable t,
                                 CommonKeyUtility.CallerFunction callerFunction) {
        // Unlike onFailure, this dismisses the progress dialog and shows the error dialog for any
        // caller, search included.
        if (!isFinishing()) {
            dismissProgressDialog();
            (new ErrorDialog(context)).show();
        }
    }


    /**
     * Sends a Package Listing Viewed event with the stored referrer and the device source. It
     * reads a default-type TinyDB, not the packages store in tinyDb. If putting a value throws,
     * the event is still sent with whatever was added before.
     */
    private void trackListingViewed() {
        JSONObject jsonObject = new JSONObject();
        try {
            TinyDB tinyDb = new TinyDB(PackageListingActivity.this);
            jsonObject.put("utm_referrer", tinyDb.getString("utm_referrer"));
            jsonObject.put("SOURCE", DeviceInfo.getSource(PackageListingActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventTracker.trackEvent(PackageListingActivity.this, "Package Listing Viewed", jsonObject, true, true);
    }

    /**
     * Opens the secondary packages screen for the given package, with a ViewMore analytics event.
     */
    public void openViewMore(PackagesList packagesList) {
        AnalyticsTracker.trackEvent(this, "Packages", "clicked", "ViewMore");
        Intent i = new Intent(PackageListingActivity.this, SecondaryPackagesActivity.class);
        i.putExtra("package_item", packagesList);
        startActivity(i);
    }

    /**
     * Opens the detail screen for a secondary package, always as a non-default package.
     */
    public void openSecondaryPackage(PackagesList packagesList) {
        AnalyticsTracker.trackEvent(this, "Packages", "clicked", "SecondaryPackage");
        Intent i = new Intent(context, PackageDetailActivity.class);
        i.putExtra("package_detail", packagesList);
        i.putExtra("isDefaultPackage", false);
        startActivity(i);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                // Tapping the fab expands the message footer again after it has been collapsed.
                fabToolbar.expand();
                AnalyticsTracker.trackEvent(this, "Packages", "clicked", "fab");
                break;

            case R.id.rlytFab:
                // The message board screen opens only when a board with messages has been loaded.
                if (msgBoardEntity != null && msgBoardEntity.getMessage().size() > 0) {
                    // Registers before opening the board screen, so a PackageMsgBoardEntity posted
                    // on the bus later is delivered to onEventMainThread. Registration lasts until
                    // onDestroy.
                    registerEventBus();
                    AnalyticsTracker.trackEvent(this, "Packages", "clicked", "AccManagerSnackBar");
                    Intent intent = new Intent(context, PackageAccManagerMsgBoardActivity.class);
                    intent.putExtra("packageMsgBoardEntity", msgBoardEntity);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Guards against a second register call, since the bus rejects registering the same subscriber
     * twice.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(context)) {
            EventBus.getDefault().register(context);
        }
    }

    /**
     * Replaces the cached message board with one posted on the bus, so the next tap on the footer
     * opens the updated entity. A null event keeps the old one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PackageMsgBoardEntity msgBoardEntity) {
        if (msgBoardEntity != null) {
            this.msgBoardEntity = msgBoardEntity;
        }
    }

    /**
     * Builds a full-screen search dialog each time it is called and points searchRecycler at the
     * new dialog's list, so replies always go to the latest dialog. It opens with recent searches
     * and popular packages and switches to server results once three characters are typed.
     */
    public void showSearchDialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        // No parent is given because the view becomes the dialog's content through setContentView.
        @SuppressLint("InflateParams") final View view = layoutInflater.inflate(R.layout.view_toolbar_search, null);

        LinearLayout parentSearch = (LinearLayout) view.findViewById(R.id.parent_toolbar_search);

        ImageView backImage = (ImageView) view.findViewById(R.id.img_tool_back);
        final ImageView crossImage = (ImageView) view.findViewById(R.id.imgCross);
        crossImage.setColorFilter(getResources().getColor(R.color.color_black_75));
        crossImage.setVisibility(View.GONE);

        searchRecycler = (RecyclerView) view.findViewById(R.id.rvRecentPopularList);
        searchRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        searchRecycler.setLayoutManager(layoutManager);


        final EditText editText = (EditText) view.findViewById(R.id.edt_tool_search);

        // The dialog uses the MaterialSearch style and fills the window; the soft input mode is
        // set after show.
        searchDialog = new Dialog(PackageListingActivity.this, R.style.MaterialSearch);
        searchDialog.setContentView(view);
        searchDialog.setCancelable(true);

        //noinspection ConstantConditions
        searchDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //noinspection ConstantConditions
        searchDialog.getWindow().setGravity(Gravity.BOTTOM);

        // Keep the keyboard visible while the search dialog is shown
        searchDialog.show();
        //noinspection ConstantConditions
        searchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDialog.dismiss();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // With one or two characters only the clear icon appears; the list and pending
                // searches stay as they are.
                if (charSequence.length() > 0) {
                    crossImage.setVisibility(View.VISIBLE);

                }
                // Each change that leaves three or more characters sends a new search. Typing
                // "goa" then "goab" sends two requests, and only the second reply is shown.
                if (charSequence.length() >= 3) {
                    searchRecycler.setVisibility(View.GONE);
                    searchPackages(charSequence);
                } else if (charSequence.length() == 0) {
                    // Clearing the text bumps the counter so a search still in flight is dropped
                    // and does not cover the recent and popular list shown here.
                    searchSeq++;
                    crossImage.setVisibility(View.GONE);
                    showRecentAndPopular(searchRecycler);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        crossImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text runs onTextChanged with length zero, which brings back the
                // recent and popular list.
                editText.setText("");
                crossImage.setVisibility(View.GONE);
            }
        });

        //Packages Recent searches and popular packages;
        showRecentAndPopular(searchRecycler);

    }

    /**
     * Fills the given list with a recent-searches section and then a popular-packages section from
     * the packages store. A section whose stored list is null or empty is left out. If both are,
     * an adapter with no sections is still set and the list is made visible.
     */
    public void showRecentAndPopular(RecyclerView rvRecentAndPopularSearches) {
        ArrayList<PackageSection> packageSections = new ArrayList<>();

        List popularPackagesList = tinyDb.getListObject("popular_packages_list",
                PopularPackages.class);

        List recentPackages = tinyDb.getListObject("recent_searches_packages",
                PopularPackages.class);

        if (recentPackages != null && recentPackages.size() > 0) {
            packageSections.add(new PackageSection(
                    getResources().getString(R.string.recent_searches_package),
                    recentPackages, "ic_history_white"));
        }

        if (popularPackagesList != null && popularPackagesList.size() > 0) {
            packageSections.add(new PackageSection(
                    getResources().getString(R.string.popular_package),
                    popularPackagesList, "ic_star_border_white"));
        }


        PackageSectionAdapter recentAndPopularSearch = new PackageSectionAdapter(
                PackageListingActivity.this,
                CommonKeyUtility.RecyclerViewType.LINEAR_VERTICAL, packageSections
        );

        rvRecentAndPopularSearches.setAdapter(recentAndPopularSearch);
        recentAndPopularSearch.refreshSections();
        rvRecentAndPopularSearches.setVisibility(View.VISIBLE);

    }

    /**
     * Sends a search for the typed text, formatted into the search URL. Offline, nothing is sent
     * and nothing is shown.
     */
    public void searchPackages(CharSequence packageName) {
        if (CommonUtils.isNetworkAvailable(context)) {
            String url = String.format(ApiUrls.getSearchPackagesUrl(), packageName);
            DebugLog.log("URL", url);
            // Each request captures its own number; a later search or clearing the text changes
            // searchSeq, so this reply no longer matches.
            final int seq = ++searchSeq;
            new ApiRequest<>(new ApiCallback() {
                @Override
                public void onResponse(Response response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
                    // Only successful-or-not responses check the number; failures and errors are
                    // forwarded whatever their number.
                    if (seq == searchSeq) {
                        PackageListingActivity.this.onResponse(response, context, callerFunction);
                    }
                }

                @Override
                public void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
                    PackageListingActivity.this.onFailure(t, callerFunction);
                }

                @Override
                public void onError(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
                    PackageListingActivity.this.onError(t, callerFunction);
                }
            }, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.SEARCH_PACKAGE_LIST, url, context).execute();
        }
    }


    @Override
    public void onBackPressed() {
        // Closes an open search dialog before the usual back handling, which still runs after it.
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so the packages menu, with favourites and search, is shown.
        getMenuInflater().inflate(R.menu.menu_packages, menu);
        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        switch (menu.getItemId()) {
            case R.id.toolbar_fav:
                AnalyticsTracker.trackEvent(this, "Packages", "clicked", "FavPackages");
                startActivity(new Intent(PackageListingActivity.this, FavPackageActivity.class));
                break;

            // Registers for bus events before the dialog opens, so a PopularPackages pick from the
            // search lists reaches onEventMainThread.
            case R.id.widget_search:
                AnalyticsTracker.trackEvent(this, "Packages", "clicked", "Search");
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                showSearchDialog();
                break;

        }
        return super.onOptionsItemSelected(menu);
    }

    /**
     * Runs on the main thread when a PopularPackages event is posted: closes the search dialog if
     * open, then opens the chosen package.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PopularPackages packages) {
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
        }
        openSearchedPackage(packages);
    }

    /**
     * A package chosen in the search: kept first among the recent searches, and opened when the
     * listing holds it.
     */
    private void openSearchedPackage(PopularPackages chosen) {
        // The chosen package goes first, followed by the earlier entries with other package ids.
        // Recent [B, A, C] with A chosen becomes [A, B, C].
        List<PopularPackages> recent = tinyDb.getListObject("recent_searches_packages", PopularPackages.class);
        List<PopularPackages> updated = new ArrayList<>();
        updated.add(chosen);
        for (PopularPackages earlier : recent) {
            if (!chosen.getPackageId().equals(earlier.getPackageId())) {
                updated.add(earlier);
            }
        }
        tinyDb.putListObject("recent_searches_packages", updated);
        // Looks through special, user and general packages in that order and opens the first with
        // the chosen id. Null lists are skipped; with no match the recent list is still updated
        // but nothing opens.
        for (List<PackagesList> list : java.util.Arrays.asList(specialPackages, userPackages, packagesList)) {
            for (PackagesList item : list == null ? new ArrayList<PackagesList>() : list) {
                if (chosen.getPackageId().equals(item.getId())) {
                    onPackageClicked(item);
                    return;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made by the search menu item or the footer tap.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Loads the message board that decides whether the fab and footer appear. Offline it does
     * nothing and shows no message, and no progress dialog is shown.
     */
    private void fetchMsgBoard() {
        if (CommonUtils.isNetworkAvailable(context)) {
            String url = String.format(ApiUrls.getPackageMsgBoardUrl());
            DebugLog.log("URL", url);
            new ApiRequest<>(this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.PACKAGE_MSG_BOARD, url, getApplicationContext()).execute();
        }
    }
}
