package com.garmebex.in.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garmebex.in.cab.cab_activity.OutStationCabsActivity;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.food.food_activity.StationForFoodSelectionActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.webviewgeneric.WebViewGeneric;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Routes a deep link, given as the intent's data or as its "Uri" extra, to the screen that the
 * link's first path segment names (http://m.shortlink.example/ry-wallet opens the wallet). The
 * screen gets the link as its data and "Uri" extra, with the other extras of the handler's intent.
 * A link to a page of the app's web site opens it in WebViewGeneric. A link that names no screen
 * opens the home page.
 */
public class DeepLinkingHandler extends Activity {

    private static final Map<String, Class<? extends Activity>> ROUTES = new HashMap<String, Class<? extends Activity>>();

    static {
        // each feature adds its routes: first path segment, lower case -> screen
        ROUTES.put("ry-stories", com.garmebex._2.RyStoriesWebViewActivity.class);
        ROUTES.put("ry-stories-list", com.garmebex._2.RyStoriesListActivity.class);
        ROUTES.put("ry-wallet", MyWalletActivity.class);
        ROUTES.put("points-history", RewardPointsHistoryActivity.class);
        ROUTES.put("train-timetable", TimeTableSummaryActivity.class);
        ROUTES.put("medical-emergency", MedicalEmergencyForStationActivity.class);
        ROUTES.put("cab_booking", OutStationCabsActivity.class);
        ROUTES.put("food-order", StationForFoodSelectionActivity.class);
        ROUTES.put("books", com.garmebex.in.books.books_activity.BookListActivity.class);
        ROUTES.put("packages", com.garmebex.in.packages.PackageListingActivity.class);
        ROUTES.put("astro", com.garmebex.in.astro.activities.AstroFormActivity.class);
        ROUTES.put("live-train-status", com.garmebex.in.LiveTrainStatus.Activities.TrainStatusActivity.class);
        ROUTES.put("ry-bulletin", RYBulletinBoardActivity.class);
        ROUTES.put("goodies", com.garmebex.in.goodies.GoodiesListingActivity.class);
    }

    /** Links to a tool of HomePageContainerActivity: first path segment, lower case -> the tool's layout. */
    private static final Map<String, Integer> TOOLS = new HashMap<String, Integer>();

    static {
        TOOLS.put("merchandise-landing", R.layout.fragment_product_landing);
    }

    /** Links to a page of the app's web site: first path segment -> the page, which the link's last segment ends. */
    private static final Map<String, String> WEB_PAGES = new HashMap<String, String>();

    static {
        // a station's retiring rooms (.../retiring-room/MAS), as the time table opens them
        WEB_PAGES.put("retiring-room", "api/retiring-room/home/");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri == null && intent.getStringExtra("Uri") != null) {
            uri = Uri.parse(intent.getStringExtra("Uri"));
        }
        Intent target = new Intent(this, screenFor(uri));
        Integer tool = uri == null || uri.getPathSegments().isEmpty() ? null
                : TOOLS.get(uri.getPathSegments().get(0).toLowerCase(Locale.ENGLISH));
        if (tool != null) {
            target = new Intent(this, HomePageContainerActivity.class).putExtra(HomePageContainerActivity.CONTAINER_ID, tool);
        }
        String page = uri == null || uri.getPathSegments().size() < 2 ? null
                : WEB_PAGES.get(uri.getPathSegments().get(0).toLowerCase(Locale.ENGLISH));
        if (page != null) {
            target = new Intent(this, WebViewGeneric.class);
        }
        if (intent.getExtras() != null) {
            target.putExtras(intent.getExtras());
        }
        if (page != null) {
            target.putExtra("isPayNow", true)
                    .putExtra("URL", ServerConfig.getWebviewURL() + page + uri.getLastPathSegment());
        }
        if (uri != null) {
            target.setData(uri);
            target.putExtra("Uri", uri.toString());
        }
        startActivity(target);
        finish();
    }

    /** The screen that a link names, or the home page. */
    static Class<? extends Activity> screenFor(Uri uri) {
        List<String> segments = uri == null ? null : uri.getPathSegments();
        Class<? extends Activity> screen = segments == null || segments.isEmpty() ? null
                : ROUTES.get(segments.get(0).toLowerCase(Locale.ENGLISH));
        return screen != null ? screen : HomePageActivity.class;
    }
}
