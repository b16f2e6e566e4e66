/*
 * Exercises the home page against the test backend's home answer. Cards are found by view-holder
 * type after the screen is laid out, their texts are compared with the backend's JSON, and their
 * clicks are checked by the intent each one starts, often by building the next activity from it.
 * Some tests change the backend's home settings in place and restore them in a finally block, so
 * later tests see the defaults. Others seed the local database or preferences before opening the
 * page: upcoming trips, recent searches, food leads, or a stored home answer for the offline case.
 */
package com.garmebex.in.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.adapters.AdapterHomeFactoryNew;
import com.garmebex.in.adapters.TextPagerAdapter;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAdapterTest;
import com.garmebex.in.common.DataBaseHelper;
import com.garmebex.in.common.MyFileWriter;
import com.garmebex.in.entities.ServerCallBackEntity;
import com.garmebex.in.entities.HomePageSliderEntity;
import com.garmebex.in.homepageslider.SaveHomePageSliderImageInDb;
import com.garmebex.in.fragments.PnrStatusFragment;
import com.garmebex.in.bus.bus_activity.BookBusTicketActivity;
import com.garmebex.in.food.food_activity.BookAMealNavigationNew;
import com.garmebex.in.food.food_activity.StationForFoodSelectionActivity;
import com.garmebex.in.hotel.hotel_activity.BookHotelActivity;
import com.garmebex.in.testsupport.WithBackend;
import com.garmebex.in.train_ticketing.activities.TrainTicketingActivity;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.referrer.CustomReferrerReceiver;
import com.garmebex.in.testsupport.Screens;
import com.garmebex.in.testsupport.Wait;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import com.garmebex.in.services.DFPCarouselCachingService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

/** The home page: the server's cards and their tiles, the bulletin, recent searches, the navigation drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends WithBackend {

    /** The first laid-out card whose holder is of the given type, once the home page shows one. */
    private static <T> T card(HomePageActivity home, Class<T> holderType) throws InterruptedException {
        // On each check the screen is laid out 20000 pixels tall so that many cards get child
        // views. The children are then scanned in order, stopping at the first holder of the type.
        // The one-element array carries the match out of the lambda, which cannot assign a local
        // variable.
        RecyclerView cards = home.findViewById(R.id.rvHomeCards);
        Object[] found = new Object[1];
        Wait.until(holderType.getSimpleName(), () -> {
            Screens.layOut(home, 480, 20000);
            for (int i = 0; i < cards.getChildCount() && found[0] == null; i++) {
                RecyclerView.ViewHolder holder = cards.getChildViewHolder(cards.getChildAt(i));
                // A non-match writes null, so the loop goes on until it finds a match or runs out
                // of children.
                found[0] = holderType.isInstance(holder) ? holder : null;
            }
            return found[0] != null;
        });
        // The wait has already made found[0] non-null, and cast checks its type once more.
        return holderType.cast(found[0]);
    }

    private static String text(RecyclerView.ViewHolder card, int id) {
        return ((TextView) card.itemView.findViewById(id)).getText().toString();
    }

    /** A tile as a user finds it: laid out with a size, with its name shown inside it. */
    private static void assertShownWithItsName(View tile) {
        // The tile's resource entry name labels each failure message.
        String id = tile.getResources().getResourceEntryName(tile.getId());
        assertTrue(id + " is laid out with a size", tile.isShown() && tile.getWidth() > 0 && tile.getHeight() > 0);
        assertTrue(id + " shows its name", !shownText(tile).isEmpty());
    }

    /**
     * Joins the trimmed text of every TextView under the view, depth first, that is shown and has
     * a width above 0; Button and other TextView subclasses count too. A view that is neither a
     * TextView nor a ViewGroup gives an empty string.
     */
    private static String shownText(View view) {
        if (view instanceof TextView) {
            return view.isShown() && view.getWidth() > 0 ? ((TextView) view).getText().toString().trim() : "";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(shownText(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void eachCardOfTheServersAnswerShowsAndASearchTileOpensItsTool() throws Exception {
        // The location goes to the application before the page opens, so the nearest-station cards
        // checked later can draw on it.
        Location dadar = new Location("gps");
        dadar.setLatitude(19.02);
        dadar.setLongitude(72.84);
        ((MainApplication) RuntimeEnvironment.getApplication()).onLocationChanged(dadar);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        JsonObject answer = backend.getData().object("home");

        // Which season shows depends on today's month, so the expected title is worked out from
        // the backend's seasons array.
        AdapterHomeFactoryNew.IHomeSeasonsCardCardHolder season = card(home, AdapterHomeFactoryNew.IHomeSeasonsCardCardHolder.class);
        String title = null;
        for (JsonElement element : answer.getAsJsonArray("seasons")) {
            JsonObject entry = element.getAsJsonObject();
            // \b makes the month a whole number in the months text, so 1 does not match inside 11
            // or 12. The last matching entry wins, and if none matches the title stays null and
            // the assertion fails.
            if (entry.getAsJsonArray("months").toString().matches(".*\\b" + LocalDate.now().getMonthValue() + "\\b.*")) {
                title = entry.get("title").getAsString();
            }
        }
        assertEquals(title, season.txtVw_SeasonsTitle.getText().toString());

        // the Thiruvananthapuram image campaign opens its picture full
        JsonObject campaign = answer.getAsJsonObject("trivendrum_card");
        AdapterHomeFactoryNew.IHomeTrivandrumClearnessCardHolder trivandrum = card(home, AdapterHomeFactoryNew.IHomeTrivandrumClearnessCardHolder.class);
        assertEquals(campaign.get("title").getAsString(), trivandrum.txtVw_TrivandramTitle.getText().toString());
        assertEquals(campaign.get("trivendrum_text").getAsString(), trivandrum.textView_TrivandramMessage.getText().toString());
        trivandrum.cvImageTrivandaram.performClick();
        Intent picture = shadowOf(home).getNextStartedActivity();
        assertEquals(FullImageShowActivity.class.getName(), picture.getComponent().getClassName());
        // Only the end is compared: the extra must end in a slash and the image name, whatever
        // prefix the screen puts before it.
        assertTrue(picture.getStringExtra("image_url").endsWith("/" + campaign.get("trivendrum_image").getAsString()));

        // the server's own card opens its link's screen
        RecyclerView.ViewHolder dynamic = card(home, AdapterHomeFactoryNew.IHomeDynamicCardHolder.class);
        assertEquals(answer.getAsJsonArray("dynamic_cards").get(0).getAsJsonObject().get("title").getAsString(), text(dynamic, R.id.tvEventTitle));
        dynamic.itemView.findViewById(R.id.cvEventCard).performClick();
        // The dynamic card starts DeepLinkingHandler, and building it from that intent shows which
        // screen the card's link resolves to.
        DeepLinkingHandler link = Robolectric.buildActivity(DeepLinkingHandler.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(StationForFoodSelectionActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());

        // This card is only found, not checked further; the wait fails if it never shows.
        card(home, AdapterHomeFactoryNew.IHomeDynamicWebViewCardHolder.class);
        card(home, AdapterHomeFactoryNew.IHomeShowcaseMenuCardHolder.class).cvShowcaseMenuCard.performClick();
        // The showcase card's intent must carry SHOWCASE_OPTION 1; the default of 0 is returned
        // when the extra is missing.
        assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra("SHOWCASE_OPTION", 0));
        card(home, AdapterHomeFactoryNew.IMerchandiseHomeCardHolder.class).itemView.findViewById(R.id.txt_action).performClick();
        assertEquals("http://m.shortlink.example/merchandise-landing", shadowOf(home).getNextStartedActivity().getDataString());
        card(home, AdapterHomeFactoryNew.IMerchandiseHomeCardHolder.class).itemView.findViewById(R.id.txt_action_one).performClick();
        assertEquals("http://m.shortlink.example/points-history", shadowOf(home).getNextStartedActivity().getDataString());

        // rail wisdom: the newest station picture, the newest train update, the stations with most updates
        assertEquals("Dadar: escalator to platform 5 is working again",
                card(home, AdapterHomeFactoryNew.IHomeWisdomCardHolder.class).txtVw_detail_wisdom.getText().toString());
        assertEquals("12841-Coromandel Express", card(home, AdapterHomeFactoryNew.IHomeAlertCountFactoryCardHolder.class).txtVw_trainDetails.getText().toString());
        assertEquals("New Delhi (NDLS)", card(home, AdapterHomeFactoryNew.IHomeRandomStationsCardHolder.class).f_near_stn_tv.getText().toString());

        // the stations nearest to the user, and the religious places at the nearest
        assertEquals("Dadar", card(home, AdapterHomeFactoryNew.IHomeMyNearestStationCardHolder.class).txtView_StationName.getText().toString());
        AdapterHomeFactoryNew.IHomeArrivalDepartureStationsCardHolder near = card(home, AdapterHomeFactoryNew.IHomeArrivalDepartureStationsCardHolder.class);
        assertEquals("Mumbai CSMT (CSMT)", near.s_near_stn_tv.getText().toString());
        AdapterHomeFactoryNew.IHomeTempleCardHolder temple = card(home, AdapterHomeFactoryNew.IHomeTempleCardHolder.class);
        assertEquals("Siddhivinayak Temple", temple.placesText.getText().toString());
        temple.cvTempleCard.performClick();
        assertEquals("DR", shadowOf(home).getNextStartedActivity().getStringExtra("stationCode"));

        // the three ad cards, with no ad loaded, take no room
        card(home, AdapterHomeFactoryNew.NativeAdHolder.class);
        RecyclerView cards = home.findViewById(R.id.rvHomeCards);
        // Every laid-out native ad holder is counted and must have height 0, and exactly three are
        // expected within the 20000-pixel layout.
        int ads = 0;
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildViewHolder(cards.getChildAt(i)) instanceof AdapterHomeFactoryNew.NativeAdHolder) {
                ads++;
                assertEquals(0, cards.getChildAt(i).getHeight());
            }
        }
        assertEquals(3, ads);

        // The PNR tile opens the container activity, and building it from that intent shows that
        // it puts PnrStatusFragment into content_frame.
        card(home, AdapterHomeFactoryNew.IHomeSearchCardHolder.class).llPNRStatus.performClick();
        Intent tool = shadowOf(home).getNextStartedActivity();
        assertEquals(HomePageContainerActivity.class.getName(), tool.getComponent().getClassName());
        HomePageContainerActivity container = Robolectric.buildActivity(HomePageContainerActivity.class, tool).setup().get();
        assertTrue(container.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PnrStatusFragment);
    }

    @Test
    public void theMenuRowAndTheWalletOffersAndLocalsTilesOpenTheirScreens() throws Exception {
        // Unlike the first test, no location is given here, because only the search card's tiles
        // are checked.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        View search = card(home, AdapterHomeFactoryNew.IHomeSearchCardHolder.class).itemView;
        // Each tile must be shown, have both width and height, and show text of its own; a child
        // text that is hidden or has no width does not count.
        for (int tile : new int[]{R.id.llTimeTable, R.id.llTrainStatus, R.id.llTrainSeatAvailability, R.id.llTrainBWStation, R.id.llFare,
                R.id.llPNRStatus, R.id.llMoreOption, R.id.ll_cash_container, R.id.ll_reward_container, R.id.ll_exclusive_offer_container}) {
            assertShownWithItsName(search.findViewById(tile));
        }
        // "More" shows the station tools, "Less" hides them again
        search.findViewById(R.id.llMoreOption).performClick();
        // Idling two seconds of the main looper lets the work the click posted run before the
        // screen is laid out again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Screens.layOut(home, 480, 20000);
        for (int tile : new int[]{R.id.llArrDep, R.id.llRailWisdom, R.id.llMedEmergency, R.id.llMetro, R.id.llOffers, R.id.ll_my_wallet, R.id.llLessOption}) {
            assertShownWithItsName(search.findViewById(tile));
        }
        // More hides itself once the extra tiles show, and Less then reverses both.
        assertTrue(!search.findViewById(R.id.llMoreOption).isShown());
        search.findViewById(R.id.llLessOption).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(!search.findViewById(R.id.llArrDep).isShown() && search.findViewById(R.id.llMoreOption).isShown());
        ViewGroup menu = search.findViewById(R.id.ll_menu_container);
        // The menu row must have exactly these five children, clicked in order; the fourth opens
        // the container with the product landing layout as its CONTAINER_ID.
        Class<?>[] screens = {TrainTicketingActivity.class, BookBusTicketActivity.class, BookAMealNavigationNew.class,
                HomePageContainerActivity.class, BookHotelActivity.class};
        assertEquals(screens.length, menu.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            menu.getChildAt(i).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            if (screens[i] == HomePageContainerActivity.class) {
                assertEquals(R.layout.fragment_product_landing, opened.getIntExtra(HomePageContainerActivity.CONTAINER_ID, 0));
            }
        }
        // Three wallet tiles share one screen and the two offer tiles share another. The two
        // arrays are paired by index and must stay the same length.
        int[] tiles = {R.id.ll_my_wallet, R.id.ll_cash_container, R.id.ll_reward_container, R.id.llOffers, R.id.ll_exclusive_offer_container, R.id.llMetro};
        Class<?>[] tileScreens = {MyWalletActivity.class, MyWalletActivity.class, MyWalletActivity.class, OfferListingActivity.class,
                OfferListingActivity.class, LocalTrainCityListActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            search.findViewById(tiles[i]).performClick();
            assertEquals(tileScreens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theNextTripsCardShowsItsTrainAndOpensItsPnr() throws Exception {
        // The trip row from DBAdapterTest.upcomingTrip must be inserted before the page opens,
        // since the trip card is read from the local database.
        assertTrue(new DBAdapter(RuntimeEnvironment.getApplication()).insertUpcomimgTrips(DBAdapterTest.upcomingTrip("101")));
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        AdapterHomeFactoryNew.IHomeTripSummaryCardHolder trip = card(home, AdapterHomeFactoryNew.IHomeTripSummaryCardHolder.class);
        assertEquals("12951 - Rajdhani Express", trip.train_number_name_txt_vw.getText().toString());
        assertEquals("MMCT", trip.trip_to_station_code.getText().toString());
        trip.loutTrip.performClick();
        Intent pnr = shadowOf(home).getNextStartedActivity();
        assertEquals(PNRStatusActivity.class.getName(), pnr.getComponent().getClassName());
        assertEquals("4512345678", pnr.getStringExtra("pnrNo"));
    }

    @Test
    public void offlineTheHomeShowsTheStoredAnswer() throws Exception {
        // commit writes the stored answer at once, before the page reads it, where apply could
        // still be pending. The stored JSON holds only a seasons_card.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("HomeFactory",
                "{\"seasons_card\": {\"clean_image_name\": \"fog\", \"title\": \"Stored season\", \"text\": \"From the last answer\"}}").commit();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the season title can only come from the HomeFactory preference.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        assertEquals("Stored season", card(home, AdapterHomeFactoryNew.IHomeSeasonsCardCardHolder.class).txtVw_SeasonsTitle.getText().toString());
    }

    @Test
    public void theBannerSliderOpensEachBannersLinkAndItsPicturesAreSaved() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ViewPager banners = card(home, AdapterHomeFactoryNew.IHomeSliderCardHolder.class).mViewPager;
        // The backend's answer has three banners. instantiateItem builds the banner page at index
        // 1, and its click opens the deep-link handler with that banner's link.
        assertEquals(3, banners.getAdapter().getCount());
        ((android.view.View) banners.getAdapter().instantiateItem(banners, 1)).performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(DeepLinkingHandler.class.getName(), link.getComponent().getClassName());
        assertEquals("http://m.shortlink.example/food-order", link.getDataString());

        // Started services are read in start order: the carousel caching service first, then the
        // slider image saver, whose PARAM2 extra carries the slider entity.
        assertEquals(DFPCarouselCachingService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        Intent saving = shadowOf(home).getNextStartedService();
        assertEquals(SaveHomePageSliderImageInDb.class.getName(), saving.getComponent().getClassName());
        HomePageSliderEntity saved = (HomePageSliderEntity) saving.getSerializableExtra("com.garmebex.in.homepageslider.extra.PARAM2");
        assertTrue(saved.getImageUrlXhdpi().get(0), saved.getImageUrlXhdpi().get(0).endsWith("/wallet_xhdpi.png"));
    }

    @Test
    public void aSliderPictureThatIsSavedIsReportedSaved() throws Exception {
        // The decoded bytes are the body of every response from the local server, whatever the
        // path, sent with status 200 and their length as the content length.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");
        // Port 0 on loopback takes any free port, and a backlog of 0 leaves the queue length to
        // the system default.
        HttpServer media = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        media.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        media.start();
        try {
            // The folder is under the app's cache, and saveSliderImageToFolder must fetch from the
            // local server and return true.
            String folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "slider").getPath();
            assertTrue(MyFileWriter.saveSliderImageToFolder(folder, "CARD1", "http://127.0.0.1:" + media.getAddress().getPort() + "/wallet_xhdpi.png"));
        } finally {
            // stop(0) in the finally block shuts the server without waiting, even when the
            // assertion fails.
            media.stop(0);
        }
    }

    @Test
    public void theTimelineCardOpensTheHistoryOneEventAPage() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The timeline card's start text opens the history screen, which is built from the started
        // intent.
        card(home, AdapterHomeFactoryNew.IHomeRailwayTimelineCardHolder.class).tv_startJourney.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        RailwayTimelineActivity timeline = Robolectric.buildActivity(RailwayTimelineActivity.class, opened).setup().get();
        ViewPager events = timeline.findViewById(R.id.vpTimeline);
        assertEquals(5, events.getAdapter().getCount());
        // ViewPager has no page views until it is laid out, so getChildAt(0) needs this layout
        // first.
        Screens.layOut(timeline, 480, 800);
        assertEquals("1853", ((TextView) events.getChildAt(0).findViewById(R.id.tv_year)).getText().toString());
    }

    @Test
    public void theBulletinCardOpensTheBoardAndASharedPostsLinkOpensThatPost() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        AdapterHomeFactoryNew.IHomeRYBulletinCardHolder bulletin = card(home, AdapterHomeFactoryNew.IHomeRYBulletinCardHolder.class);
        assertEquals("Fog: trains may run late", ((TextView) bulletin.itemView.findViewById(R.id.tvRYBulletinTitle)).getText().toString());

        bulletin.itemView.findViewById(R.id.RYBulletin_card_lyt).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        RYBulletinBoardActivity board = Robolectric.buildActivity(RYBulletinBoardActivity.class, opened).setup().get();
        RecyclerView posts = board.findViewById(R.id.rvBulletinPosts);
        Wait.until("the posts", () -> posts.getAdapter() != null);
        // Two posts are expected in the English list, and after layout the first row must be a
        // post title rather than an ad row.
        assertEquals("the English posts", 2, posts.getAdapter().getItemCount());
        Screens.layOut(board, 480, 800);
        View newest = posts.getChildAt(0).findViewById(R.id.tvTitle);
        assertTrue("All posts lists the posts, not ad rows", newest != null && ((TextView) newest).getText().toString().equals("Fog: trains may run late"));

        // The share-link prefix from resources plus post id 41 forms the link. The handler routes
        // it to the board screen, which is built from that routed intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.url_deeplink_share_rybulletin_post) + 41));
        DeepLinkingHandler handler = Robolectric.buildActivity(DeepLinkingHandler.class, link).setup().get();
        Intent routed = shadowOf(handler).getNextStartedActivity();
        RYBulletinBoardActivity post = Robolectric.buildActivity(RYBulletinBoardActivity.class, routed).setup().get();
        ViewPager articles = post.findViewById(R.id.vpArticles);
        Wait.until("the article", () -> articles.getAdapter() != null);
        // Reads the text argument of the current article's fragment, so the check covers the post
        // that opened and not just the first one.
        CharSequence shown = ((TextPagerAdapter) articles.getAdapter()).getItem(articles.getCurrentItem()).getArguments().getCharSequence("text");
        assertTrue(String.valueOf(shown), shown.toString().startsWith("New trains for the holidays"));
    }

    @Test
    public void anInstallCampaignsLinkReachesItsScreen() {
        // The referrer's deeplink value is URL-encoded, as in an install referrer broadcast. The
        // receiver is called directly with the application, and the activity it starts is read
        // from the application's shadow.
        Intent install = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "deeplink=http%3A%2F%2Fm.shortlink.example%2Fry-wallet");
        new CustomReferrerReceiver().onReceive(RuntimeEnvironment.getApplication(), install);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DeepLinkingHandler handler = Robolectric.buildActivity(DeepLinkingHandler.class, opened).setup().get();
        assertEquals(MyWalletActivity.class.getName(), shadowOf(handler).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecentSearchRunsAgainFromItsCardAndFromTheFullList() throws Exception {
        ContentValues search = new ContentValues();
        search.put("Search_Type", CommonKeyUtility.RECENT_SEARCH_TYPE.TIME_TABLE.ordinal());
        search.put("Number", "12951");
        search.put("Train_Name", "Mumbai Rajdhani");
        search.put("Date_Time", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        // The recent search goes straight into the RecentSearch table with today's date, tagged
        // with the TIME_TABLE ordinal as Search_Type.
        new DataBaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("RecentSearch", null, search);

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        AdapterHomeFactoryNew.IHomeRecentSearchCardHolder recent = card(home, AdapterHomeFactoryNew.IHomeRecentSearchCardHolder.class);
        assertEquals("12951 - Mumbai Rajdhani", recent.train_number.getText().toString());
        recent.type_layout.performClick();
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(TimeTableSummaryActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("12951", again.getStringExtra("trainNo"));

        recent.previous_search_lyt.performClick();
        Intent all = shadowOf(home).getNextStartedActivity();
        PreviousSearchCardActivity searches = Robolectric.buildActivity(PreviousSearchCardActivity.class, all).setup().get();
        ListView list = searches.findViewById(R.id.previous_lstvw);
        // The full list fills after setup, and exactly one row, the one inserted, is expected.
        Wait.until("the recent searches", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // performItemClick with a null view runs the item listener for position 0, which must run
        // the same time-table search again.
        list.performItemClick(null, 0, 0);
        Intent fromList = shadowOf(searches).getNextStartedActivity();
        assertEquals(TimeTableSummaryActivity.class.getName(), fromList.getComponent().getClassName());
        assertEquals("12951", fromList.getStringExtra("trainNo"));

    }

    /** A station's arrivals search, kept without a destination, runs again for that station alone. */
    @Test
    public void aRecentStationSearchWithoutADestinationRunsAgain() throws Exception {
        ContentValues search = new ContentValues();
        // No destination columns are set, so the search is kept with the origin only.
        search.put("Search_Type", CommonKeyUtility.RECENT_SEARCH_TYPE.ARR_DEP_STATION.ordinal());
        search.put("From_Station_Code", "NDLS");
        search.put("From_Station_Name", "New Delhi");
        new DataBaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("RecentSearch", null, search);

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The card's type row runs the kept search again as the kind its Search_Type names.
        card(home, AdapterHomeFactoryNew.IHomeRecentSearchCardHolder.class).type_layout.performClick();
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(MedicalEmergencyForStationActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("NDLS", again.getStringExtra("STATION_CODE"));
        // A missing destination is sent as no extra at all rather than an empty one.
        assertNull(again.getStringExtra("to_station_Code"));
    }

    @Test
    public void drawerItemsOpenTheirToolAndRunTheMenuActions() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ExpandableListView drawer = home.findViewById(R.id.lvNavDrawer);
        // Eight groups. With group 4 expanded, its second child sits at flat position 4 + 1 + 1 =
        // 6, after the four earlier group rows (0 to 3), the group's own row at 4 and its first
        // child at 5.
        assertEquals(8, drawer.getExpandableListAdapter().getGroupCount());

        drawer.expandGroup(4); // Trains: its second item is the time table
        drawer.performItemClick(null, 4 + 1 + 1, 0);
        Intent tool = shadowOf(home).getNextStartedActivity();
        assertEquals(HomePageContainerActivity.class.getName(), tool.getComponent().getClassName());
        assertEquals(R.layout.fragment_card_trainno_timetablenew, tool.getIntExtra(HomePageContainerActivity.CONTAINER_ID, 0));

        // Group 4 is collapsed first so that group 6's second child is again at flat position 6 +
        // 1 + 1 = 8.
        drawer.collapseGroup(4);
        drawer.expandGroup(6); // Settings: its second item mails the feedback
        drawer.performItemClick(null, 6 + 1 + 1, 0);
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        // A new activity must reopen group 6, so the group last expanded is kept beyond the
        // activity that expanded it.
        HomePageActivity again = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ExpandableListView drawerAgain = again.findViewById(R.id.lvNavDrawer);
        assertTrue("the group last opened is open again", drawerAgain.isGroupExpanded(6));
    }

    @Test
    public void theWidgetCardIsDismissedForGood() throws Exception {
        JsonObject settings = backend.getData().object("home");
        // The flag is set on the backend's shared home answer; the finally block turns it off so
        // later tests get no widget card.
        settings.addProperty("app_widget_card", true);
        try {
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            RecyclerView cards = home.findViewById(R.id.rvHomeCards);
            View cancel = card(home, AdapterHomeFactoryNew.IHomeAppWidgetCardHolder.class).itemView.findViewById(R.id.imageViewCancel);
            // The item count is taken before the dismissal, so the check below can see exactly one
            // card removed. The negative button of the cancel dialog removes the card and stores
            // IsWidgetCardEnable as true.
            int shown = cards.getAdapter().getItemCount();
            cancel.performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("IsWidgetCardEnable", false));
            assertEquals(shown - 1, cards.getAdapter().getItemCount());
            Screens.layOut(home, 480, 20000);
            for (int i = 0; i < cards.getChildCount(); i++) {
                assertTrue("the widget card is the one removed",
                        !(cards.getChildViewHolder(cards.getChildAt(i)) instanceof AdapterHomeFactoryNew.IHomeAppWidgetCardHolder));
            }
        } finally {
            settings.addProperty("app_widget_card", false);
        }
    }

    @Test
    public void anOlderVersionIsToldToUpdateAndAFarOlderOneIsForced() throws Exception {
        JsonObject settings = backend.getData().object("home");
        String store = "market://details?id=" + RuntimeEnvironment.getApplication().getPackageName();
        settings.addProperty("app_version", 126); // the installed build is 120
        try {
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            // With app_version 126 and the default offset of 100, 120 <= 126 - 100 is false, so
            // the soft update card shows rather than the forced one.
            AdapterHomeFactoryNew.IHomeCheckVersionCodeCardHolder version = card(home, AdapterHomeFactoryNew.IHomeCheckVersionCodeCardHolder.class);
            assertEquals("Alert: " + home.getString(R.string.outdate_version), version.versionCode.getText().toString());
            version.cvVersionCard.performClick();
            assertEquals(store, shadowOf(home).getNextStartedActivity().getDataString());

            settings.addProperty("app_version_offset", 6); // 120 <= 126 - 6: forced
            HomePageActivity forced = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            card(forced, AdapterHomeFactoryNew.IHomeForceVersionUpdateCardHolder.class).buttonViewForceUpdate.performClick();
            // The forced card is the only item left in the list.
            assertEquals(1, ((RecyclerView) forced.findViewById(R.id.rvHomeCards)).getAdapter().getItemCount());
            assertEquals(store, shadowOf(forced).getNextStartedActivity().getDataString());
        } finally {
            // Restores the defaults of 120 and 100 so that later tests see no update card.
            settings.addProperty("app_version", 120);
            settings.addProperty("app_version_offset", 100);
        }
    }

    @Test
    public void theSeasonsImageCampaignOpensItsFullPicture() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        AdapterHomeFactoryNew.IHomeSeasonsCardCardHolder season = card(home, AdapterHomeFactoryNew.IHomeSeasonsCardCardHolder.class);
        String image = null;
        // Looks up the season entry whose title matches the one shown and takes its image_url; if
        // several match, the last one wins.
        for (JsonElement element : backend.getData().object("home").getAsJsonArray("seasons")) {
            if (element.getAsJsonObject().get("title").getAsString().equals(season.txtVw_SeasonsTitle.getText().toString())) {
                image = element.getAsJsonObject().get("image_url").getAsString();
            }
        }
        season.cvForClearness_card.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(FullImageShowActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(image, opened.getStringExtra("image_url"));
        // Building the full-image screen from the intent checks that it sets up with that extra
        // without failing.
        Robolectric.buildActivity(FullImageShowActivity.class, opened).setup();
    }

    @Test
    public void aFoodCallBackNotReceivedIsAskedForAgain() throws Exception {
        ServerCallBackEntity lead = new ServerCallBackEntity();
        lead.setType_Id(CommonKeyUtility.LeadType.FOOD.ordinal());
        lead.setTrain_Number("12951");
        lead.setTrain_name("Mumbai Rajdhani");
        lead.setPhone_Number("9876543210");
        lead.setBoarding_Date(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        // The lead's date_time is an hour back and its boarding date is today.
        lead.setDate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - 3600_000)));
        assertTrue(new DBAdapter(RuntimeEnvironment.getApplication()).insertFoodRequest(lead));
        // a newer lead, for a train with no meals, comes first in the list; the card shows the older one
        lead.setTrain_Number("99999");
        // The same entity is inserted again with only the train number changed.
        assertTrue(new DBAdapter(RuntimeEnvironment.getApplication()).insertFoodRequest(lead));

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        AdapterHomeFactoryNew.IHomeFoodOrderCardHolder food = card(home, AdapterHomeFactoryNew.IHomeFoodOrderCardHolder.class);
        assertEquals("12951 - Mumbai Rajdhani", food.f_trainName.getText().toString());
        // The no-call-back link asks the backend again and answers with an alert.
        food.no_call_back_recieved1.performClick();
        // ProgressDialog is a subclass of AlertDialog, so the wait skips it and holds out for the
        // alert with the answer.
        Wait.until("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.expect_call_back), ((TextView) answer.findViewById(android.R.id.message)).getText().toString());
    }
}
