/*
 * Runs the home card pipeline end to end under Robolectric against the stub backend that
 * WithBackend provides. Gson parses server card JSON into HomeCardEntity,
 * DrawableResolver.buildCards turns the entities into CardData, and a MaterialRecyclerView binds
 * them in a bare activity. The tests then read the bound views back as text or click them.
 * card(kind) fills every String field of the entity with text naming the kind and the key, so an
 * assertion can tell which field of which card is shown, and texts flattens the visible TextViews
 * of a view into one "|"-joined string. Several tests set static AppState fields and clear them in
 * finally blocks, and asynchronous backend work is awaited with Wait.until before results are
 * read.
 */
package com.garmebex.in.dynamichome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.garmebex.cards.card.CardData;
import com.garmebex.cards.view.MaterialRecyclerView;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.Entities.TripEntity;
import com.garmebex.in.DynamicHome.Provider.BigImageCardProvider;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.LiveTrainStatus.Activities.TrainStatusActivity;
import com.garmebex.in.activities.MyWalletActivity;
import com.garmebex.in.cab.cab_activity.OutStationCabsActivity;
import com.garmebex.in.activities.PNRStatusActivity;
import com.garmebex.in.common.AppState;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonTripsUtility;
import com.garmebex.in.common.DataBaseHelper;
import com.garmebex.in.activities.HomePageContainerActivity;
import com.garmebex.in.merchandise.activity.ProductDetailActivity;
import com.garmebex.in.merchandise.activity.ProductsListActivity;
import com.garmebex.in.merchandise.activity.ReviewCartActivity;
import com.garmebex.in.services.DFPCarouselCachingService;
import com.garmebex.in.testsupport.Screens;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.hotel.hotel_activity.HotelDetailActivityNew;
import com.garmebex.in.testsupport.WithBackend;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.backend.DataStore;

/** Server cards in the card list: each drawn by the provider its class_name names. */
@RunWith(RobolectricTestRunner.class)
public class DynamicCardsTest extends WithBackend {

    /** Card kinds that show their entity's title. */
    private static final String[] TITLED = {"BigImageCardProvider", "ClassicActionCard", "ClassicDescriptionProvider",
            "ClassicDynamicProvider", "FoodFeedbackProvider", "FoodOurRecommendationCard", "FoodRepeatOrderProvider", "FoodResNotAvailableProvider",
            "FoodRightImageProvider", "FoodStationInfoProvider", "FoodUserInfoHeader", "FoodVendorDetailsProvider",
            "GPSAlarmCardProvider", "HomeOptionsCardProvider", "ImageDescriptionProvider", "InfoActionCardProvider",
            "InfoStripeCardProvider", "LeftImageCardProvider", "OnTimeTrainStatusCardProvider", "QuickBookCardProvider",
            "RYInfoCardProvider", "RailMallCardProvider", "RightImageCardProvider", "RyStoryCardProvider",
            "SingleActionCardProvider", "SingleImageCardProvider", "StoryCardProvider", "TripDetailCardProvider",
            "TripNameCardProvider", "CarouselCardProvider", "HorizontalScrollViewCardProvider",
            "IncompleteTransactionCardProvider", "HomePageHorizontalScrollCardProvider", "FoodHozSliderProvider",
            "CreateAgentBookingCardProvider", "FoodRyAssuranceProvider"};
    /** Trip action cards, headed by their subtitle. */
    private static final String[] SUBTITLED = {"FourActionCardProvider", "ThreeActionCardProvider"};
    /** Card kinds with no texts of their entity: ads, the bus card, the more/less marker, the games card. */
    private static final String[] UNTITLED = {"BannerAdProvider", "BookBusCardProvider", "MoreLessCardProvider",
            "NativeAdProvider", "RollOverAdProvider", "TilesAdVeveCardProvider", "GamezopSdkCardProvider",
            "InAppCardProvider", "DFPCarouselCardProvider"};

    /** The other built kinds: the store brand's, the image-only, trip and web cards. */
    private static final String[] BUILT_ELSEWHERE = {"VerticalCardProvider", "HorizontalCardProvider", "OnlyImageCardProvider",
            "LiveTrainStatusCardProvider", "DynamicWebViewProvider", "PersonalisedTripCardProvider"};

    /** A card of that kind with every field set: texts named after the kind and field, valid colours, images and links. */
    static JsonObject card(String kind) {
        // Reading the declared fields means any String field later added to HomeCardEntity with a
        // SerializedName is filled too, without changing this helper.
        JsonObject card = new JsonObject();
        for (Field field : HomeCardEntity.class.getDeclaredFields()) {
            SerializedName name = field.getAnnotation(SerializedName.class);
            // Unannotated and non-String fields get nothing here; any keys the cards need beyond
            // these come from the fixed properties added after the loop.
            if (name == null || field.getType() != String.class) {
                continue;
            }
            String key = name.value();
            // The default text is, for example, "BigImageCardProvider title" for the title key,
            // which is what the text assertions search for.
            String value = kind + " " + key;
            // The checks run in this order, so a key ending in color gets the colour even if it
            // also contains image, and a key that matches no rule keeps its kind-and-key text.
            if (key.endsWith("color")) {
                value = "#37474F";
            } else if (key.contains("image") || key.equals("icon")) {
                // All image and icon keys share one value and all link keys one link, so only the
                // plain text fields carry kind-and-key text.
                value = "ic_food";
            } else if (key.contains("dplink") || key.contains("deeplink") || key.equals("card_action")) {
                value = "http://m.shortlink.example/ry-wallet";
            }
            card.addProperty(key, value);
        }
        // These properties are added after the loop, so for any key the loop also wrote, these
        // values win.
        card.addProperty("class_name", kind);
        card.addProperty("background_image", "#FFFFFF");
        card.addProperty("ad_unit_id", "0");
        card.addProperty("footer", "false");
        card.addProperty("stn_code", "NDLS");
        card.addProperty("action1_dplink", "ecomm/station-food-feedback.json");
        // The value 72 is what the trip card test later looks for as a whole text, and
        // action1_text is also the key several tests remove or blank to make a card lack its first
        // action text.
        card.addProperty("action1_text", "72");
        card.addProperty("delay_min", "15");
        // Every kind gets this one-item cart by default; the three kinds below replace it with the
        // shape they read: an object holding packages, a bare array, or an object holding data.
        card.addProperty("package_detail_data", "{\"cart_items\":[{\"id\":1,\"price\":120,\"price_cart\":120,"
                + "\"name\":\"Veg thali\",\"type\":1,\"recommendation_content\":\"Most ordered here\"}]}");
        if (kind.equals("CarouselCardProvider")) {
            card.addProperty("package_detail_data", "{\"packages\":[{\"name\":\"Char Dham\",\"duration\":\"5 days\","
                    + "\"price\":\"19999\",\"image_url\":\"ic_food\",\"deeplink\":\"http://m.shortlink.example/ry-wallet\"}]}");
        } else if (kind.equals("HomePageHorizontalScrollCardProvider")) {
            card.addProperty("package_detail_data", "[{\"title\":\"Char Dham\",\"image_url\":\"ic_food\","
                    + "\"deeplink\":\"http://m.shortlink.example/ry-wallet\"}]");
        } else if (kind.equals("HorizontalScrollViewCardProvider")) {
            card.addProperty("package_detail_data", "{\"data\":[{\"title\":\"Rail stories\",\"image_url\":\"ic_food\","
                    + "\"deeplink\":\"http://m.shortlink.example/ry-wallet\"}]}");
        }
        return card;
    }

    /**
     * Builds one entity per kind, in argument order, so position i in the list holds the i-th
     * kind.
     */
    static List<HomeCardEntity> entities(String... kinds) {
        List<HomeCardEntity> entities = new ArrayList<>();
        for (String kind : kinds) {
            entities.add(new Gson().fromJson(card(kind), HomeCardEntity.class));
        }
        return entities;
    }

    /** The list in an activity, laid out tall enough to bind every card. */
    static MaterialRecyclerView show(List<CardData> cards) {
        // The list lives in a fresh activity of its own, not the host the cards were built with. A
        // card that starts screens through the list's context is therefore read from
        // list.getContext(), and one that uses the host is read from the host.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialRecyclerView list = new MaterialRecyclerView(activity);
        activity.setContentView(list);
        list.getAdapter().setItems(cards);
        // Both sizes are exact, so the list gets 480 by 40000 pixels whatever its layout params
        // ask for.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        // Measuring and laying out here runs the binding synchronously, so the children exist when
        // show returns and child i is the card at position i.
        list.layout(0, 0, 480, 40000);
        return list;
    }

    /**
     * Walks depth first and returns nothing for a view that is not VISIBLE, whether INVISIBLE or
     * GONE, so a hidden parent hides its whole subtree. A TextView, EditText and Button included,
     * returns its text plus "|" and its children are not visited. For a card whose visible title
     * reads A above a hidden subtitle B, the result is "A|".
     */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void everyKindShowsItsCardWithItsTexts() throws Exception {
        // Kinds are appended TITLED, then SUBTITLED, then UNTITLED, so child i is TITLED[i] while
        // i is below TITLED.length, and the subtitled cards start at TITLED.length.
        List<String> kinds = new ArrayList<>(Arrays.asList(TITLED));
        kinds.addAll(Arrays.asList(SUBTITLED));
        kinds.addAll(Arrays.asList(UNTITLED));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The ad cards read the backend's ad carousel data, which its caching service keeps in AppState.
        Robolectric.buildService(DFPCarouselCachingService.class, new Intent()).create().startCommand(0, 1);
        // Without this wait the ad cards would be built while the carousel entity is still null.
        Wait.until("the ad carousel data", () -> AppState.dfpCarouselEntity != null);
        MaterialRecyclerView list;
        try {
            list = show(DrawableResolver.buildCards(host, entities(kinds.toArray(new String[0]))));
        } finally {
            // The entity is cleared right after building and binding, before any assertion, so
            // whatever the carousel card shows was taken while binding; finally clears it even
            // when building throws.
            AppState.dfpCarouselEntity = null;
        }

        // There is one child per kind: the resolver dropped or merged no card.
        assertEquals(kinds.size(), list.getChildCount());
        for (int i = 0; i < TITLED.length; i++) {
            String shown = texts(list.getChildAt(i));
            // The failure message carries the flattened text, so a mismatch shows what the card
            // drew instead.
            assertTrue(TITLED[i] + " shows " + shown, shown.contains(TITLED[i] + " title"));
        }
        for (int i = 0; i < SUBTITLED.length; i++) {
            String shown = texts(list.getChildAt(TITLED.length + i));
            assertTrue(SUBTITLED[i] + " shows " + shown, shown.contains(SUBTITLED[i] + " sub_title"));
        }
        // No ad comes here: the ad cards stay in the list and show nothing.
        View banner = list.getChildAt(kinds.indexOf("BannerAdProvider"));
        // With no ad served, the banner's house-ad layout stays gone.
        assertEquals(View.GONE, banner.findViewById(R.id.linlyt_houseAd).getVisibility());
        ViewGroup tiles = list.getChildAt(kinds.indexOf("TilesAdVeveCardProvider")).findViewById(R.id.veveAdView);
        // The tile ad container is bound but holds no ad view.
        assertEquals(0, tiles.getChildCount());
        View inApp = list.getChildAt(kinds.indexOf("InAppCardProvider")).findViewById(R.id.cardlayout_SA);
        assertEquals(View.GONE, inApp.getVisibility());
        // The in-app card's layout is gone, yet it keeps its single child.
        assertEquals(1, ((ViewGroup) inApp).getChildCount());
        ViewPager carousel = list.getChildAt(kinds.indexOf("DFPCarouselCardProvider")).findViewById(R.id.pager);
        // The pager still has two pages from the carousel data loaded above, with its first page
        // hidden.
        assertEquals(2, carousel.getAdapter().getCount());
        assertEquals(View.GONE, carousel.getChildAt(0).getVisibility());
        // The bars on both sides make the match a whole TextView text, taken from this kind's
        // package_detail_data override.
        assertTrue(texts(list.getChildAt(kinds.indexOf("HomePageHorizontalScrollCardProvider"))).contains("|Char Dham|"));
        // The texts of this card are fixed ones, not taken from the entity.
        assertTrue(texts(list.getChildAt(kinds.indexOf("GamezopSdkCardProvider"))).contains("Play games|Play now|"));
    }

    @Test
    public void aCardWhoseClassNameNamesNoProviderIsSkipped() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Two of the three names match no provider: one names no class, and the other names the
        // entity class itself; both are left out and only the big image card is built.
        List<CardData> cards = DrawableResolver.buildCards(host, entities("NoSuchCardProvider", "BigImageCardProvider", "HomeCardEntity"));

        assertEquals(1, cards.size());
        assertTrue(cards.get(0).getProvider() instanceof BigImageCardProvider);
    }

    @Test
    public void aTapOnACardOpensItsDeepLinkScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialRecyclerView list = show(DrawableResolver.buildCards(host, entities("BigImageCardProvider")));

        // The click goes to the card's root view, not to a child.
        list.getChildAt(0).performClick();

        // The link screen is started from the list's own activity, so that activity's queue is the
        // one read.
        Intent link = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(DeepLinkingHandler.class.getName(), link.getComponent().getClassName());
        // Running the handler with that intent resolves the link card() gives every card to the
        // wallet screen.
        DeepLinkingHandler handler = Robolectric.buildActivity(DeepLinkingHandler.class, link).setup().get();
        assertEquals(MyWalletActivity.class.getName(), shadowOf(handler).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardsReplacedByOtherKindsShowInTheirOwnLayouts() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialRecyclerView list = show(DrawableResolver.buildCards(host, entities("BigImageCardProvider", "ClassicActionCard")));

        // The same two kinds come back in swapped positions, so views built for one kind may be
        // offered to the other; each position must still come out in its own kind's layout with
        // its own texts.
        list.getAdapter().setItems(DrawableResolver.buildCards(host, entities("ClassicActionCard", "BigImageCardProvider")));
        // A new measure and layout pass is needed for the list to bind the new items before they
        // are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 40000);

        assertTrue(texts(list.getChildAt(0)).contains("ClassicActionCard title"));
        assertTrue(texts(list.getChildAt(1)).contains("BigImageCardProvider title"));
    }

    @Test
    public void aTripCardBoundWhereOneWithoutAnAlertWasShowsItsAlert() {
        JsonObject quiet = card("TripDetailCardProvider");
        // Without action1_text, the first bind shows no alert; the same position is then rebound
        // with the full entity.
        quiet.remove("action1_text");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialRecyclerView list = show(DrawableResolver.buildCards(host, Arrays.asList(new Gson().fromJson(quiet, HomeCardEntity.class))));

        list.getAdapter().setItems(DrawableResolver.buildCards(host, entities("TripDetailCardProvider")));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 40000);

        // Because texts skips hidden views, finding "|72|" proves the alert view hidden in the
        // first bind was made visible again, not just given its text.
        assertTrue(texts(list.getChildAt(0)).contains("|72|"));
    }

    @Test
    public void theAssuranceCardsActionThreeOpensTheAssuranceDialogOnAFoodCardElseItsLink() {
        JsonObject food = card("FoodRyAssuranceProvider");
        // A description of FOOD marks this card as the food one; the second card keeps card()'s
        // generated description.
        food.addProperty("description", "FOOD");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialRecyclerView list = show(DrawableResolver.buildCards(host, Arrays.asList(
                new Gson().fromJson(food, HomeCardEntity.class), entities("FoodRyAssuranceProvider").get(0))));
        Activity shown = (Activity) list.getContext();

        list.getChildAt(0).findViewById(R.id.tv_action_three).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("FoodRyAssuranceProvider title", shadowOf(dialog).getTitle().toString());
        // Action three on the food card opens only the dialog, titled with the card's title, and
        // starts no screen.
        assertNull(shadowOf(shown).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dismissal posted by the button click run before isShowing is read.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        // On the other card the same action goes to the card's link through DeepLinkingHandler.
        list.getChildAt(1).findViewById(R.id.tv_action_three).performClick();
        Intent link = shadowOf(shown).getNextStartedActivity();
        assertEquals(DeepLinkingHandler.class.getName(), link.getComponent().getClassName());
        DeepLinkingHandler handler = Robolectric.buildActivity(DeepLinkingHandler.class, link).setup().get();
        assertEquals(MyWalletActivity.class.getName(), shadowOf(handler).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLiveStatusCardShowsTheTripAndOpensTheTrainsStatus() {
        JsonObject trip = card("LiveTrainStatusCardProvider");
        // The upper-case station names are expected back in title case. The train number from
        // sub_title and the date from description_three become the trainNo and todayDate extras.
        trip.addProperty("description_one", "NEW DELHI");
        trip.addProperty("description_two", "KANPUR CENTRAL");
        trip.addProperty("sub_title", "12004");
        trip.addProperty("description_three", "16-12-2026");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialRecyclerView list = show(DrawableResolver.buildCards(host,
                Arrays.asList(new Gson().fromJson(trip, HomeCardEntity.class))));
        View card = list.getChildAt(0);

        assertEquals("New Delhi", ((TextView) card.findViewById(R.id.tv_from)).getText().toString());
        assertEquals("Kanpur Central", ((TextView) card.findViewById(R.id.tv_to)).getText().toString());
        card.findViewById(R.id.tv_check_status).performClick();

        // This card starts the status screen from the host activity, not from the list's own
        // activity.
        Intent status = shadowOf(host).getNextStartedActivity();
        assertEquals(TrainStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("12004", status.getStringExtra("trainNo"));
        assertEquals("16-12-2026", status.getStringExtra("todayDate"));
    }

    /** The incomplete-transaction card over a stored cart of that kind. */
    static View incompleteCard(Activity host, CommonKeyUtility.ECOMM_TYPE type, String cartData) {
        // The stored type is the enum's ordinal, so the order of the ECOMM_TYPE constants decides
        // which number ends up in Incomplete_Cart.
        new DataBaseHelper(host).getWritableDatabase().execSQL("INSERT INTO Incomplete_Cart(ecomm_type, cart_data) VALUES (?, ?)",
                new Object[]{type.ordinal(), cartData});
        JsonObject local = new JsonObject();
        local.addProperty("class_name", "IncompleteTransactionCardProvider");
        // The entity carries only class_name and is_local; what the card shows and resumes comes
        // from the row just inserted.
        local.addProperty("is_local", true);
        return show(DrawableResolver.buildCards(host, Arrays.asList(new Gson().fromJson(local, HomeCardEntity.class)))).getChildAt(0);
    }

    @Test
    public void theIncompleteTransactionCardResumesTheStoredCart() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View card = incompleteCard(host, CommonKeyUtility.ECOMM_TYPE.MERCHANDISE,
                "[{\"name\":\"Luggage lock\",\"price\":250,\"mrp\":300,\"quantity\":1},"
                        + "{\"name\":\"Neck pillow\",\"price\":250,\"mrp\":300,\"quantity\":2}]");

        // The expected text matches the second item alone at its quantity of two: 2 times 250
        // gives ₹ 500, 2 times 300 gives ₹ 600, and 600 less 500 gives the saving of ₹ 100.
        assertEquals("Neck pillow|₹ 500|Buy Now|₹ 600|Save ₹ 100|", texts(card.findViewById(R.id.cv_popular_train)));
        card.findViewById(R.id.cv_popular_train).performClick();

        assertEquals(ReviewCartActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anIncompleteCabCartResumesTheCabSearchWithItsDays() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View card = incompleteCard(host, CommonKeyUtility.ECOMM_TYPE.CAB_BOOKING, "{\"from_city\":\"Delhi\",\"to_city\":\"Agra\","
                + "\"date\":\"18 Dec,26\",\"time\":\"10:00\",\"round_trip\":true,\"return_date\":\"20 Dec,26\",\"no_of_days\":3}");

        card.findViewById(R.id.cv_popular_train).performClick();

        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(OutStationCabsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Delhi", search.getExtras().getString("from_city"));
        // no_of_days arrives as a JSON number and is passed on as the string "3".
        assertEquals("3", search.getExtras().getString("noOfDays"));
    }

    @Test
    public void anIncompleteHotelCartResumesItsHotel() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The dates are computed from today, so the stay always runs from 30 to 32 days ahead.
        String checkIn = java.time.LocalDate.now().plusDays(30).toString();
        View card = incompleteCard(host, CommonKeyUtility.ECOMM_TYPE.HOTEL, "{\"hotel_code\":\"VNS201\",\"hotel_name\":\"Ghat Side Inn\","
                + "\"city_name\":\"Varanasi\",\"start_date\":\"" + checkIn + "\",\"end_date\":\"" + java.time.LocalDate.parse(checkIn).plusDays(2)
                + "\",\"total_amt_alldays_wt_tax\":\"6384\",\"rating\":\"4.0\",\"review_count\":3,\"rooms_ocpu\":[{\"adults\":\"2\",\"adult_Count\":2}]}");

        card.findViewById(R.id.cv_popular_train).performClick();

        // The intent the card started is fed to a real detail activity, which loads the hotel from
        // the stub backend; the name is read only once its main layout is shown.
        HotelDetailActivityNew detail = Robolectric.buildActivity(HotelDetailActivityNew.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Wait.until("the hotel", () -> detail.findViewById(R.id.rlDetailsMain).isShown());
        assertEquals("Ghat Side Inn", ((TextView) detail.findViewById(R.id.tvHotelName)).getText().toString());
    }

    @Test
    public void theTravelStoreLandingShowsACardOfEachKindFromTheBackend() throws Exception {
        // The user id is written with commit, so it is stored before the store activity starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("UserId", "1001").commit();
        // Cleared so the food slider card does not reuse slides held from an earlier test.
        AppState.foodSlider = null;
        // The CONTAINER_ID extra picks which layout the container activity shows.
        HomePageContainerActivity store = Robolectric.buildActivity(HomePageContainerActivity.class,
                new Intent().putExtra(HomePageContainerActivity.CONTAINER_ID, R.layout.fragment_product_landing)).setup().get();
        final MaterialRecyclerView cards = store.findViewById(R.id.rv_dynamic_cards);
        // The cards arrive from the backend asynchronously; the store is then laid out at 480 by
        // 3000 so they are bound before being read.
        Wait.until("the brand cards", () -> cards.getAdapter().getItemCount() > 0);
        Screens.layOut(store, 480, 3000);

        View brand = cards.getChildAt(0);
        String shown = texts(brand);
        // The brand card reads its header, More and then its first product, and lists the eye mask
        // further on.
        assertTrue(shown, shown.startsWith("Rail Comforts|More|Neck pillow|") && shown.contains("|Eye mask|"));
        brand.findViewById(R.id.tv_subheader).performClick();
        Intent more = shadowOf(store).getNextStartedActivity();
        assertEquals(ProductsListActivity.class.getName(), more.getComponent().getClassName());
        // The More link hands both brand products to the list screen as one serializable extra.
        assertEquals(2, ((List<?>) more.getSerializableExtra("products")).size());
        String row = texts(cards.getChildAt(1));
        assertTrue(row, row.startsWith("Sleep well on board|") && row.contains("|Neck pillow|") && row.contains("|Eye mask|"));
        // Bound again, the row shows each product once.
        cards.getAdapter().notifyDataSetChanged();
        Screens.layOut(store, 480, 3000);
        // Comparing with the text captured before rebinding catches products appended a second
        // time.
        assertEquals(row, texts(cards.getChildAt(1)));
        assertEquals("Goodies for your reward points|", texts(cards.getChildAt(2)));
        // The store's data carries one card of each built kind, the brand's three first: each after them shows its
        // entity's title, else its first line (the trip cards); the ones with no text of theirs (the ads, with no ad
        // here) leave the list whole.
        JsonArray data = new DataStore(new File("stubs/stub/backend/data")).object("merchandise")
                .getAsJsonArray("brands").get(0).getAsJsonObject().getAsJsonArray("cards");
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            HomeCardEntity entity = new Gson().fromJson(data.get(i), HomeCardEntity.class);
            kinds.add(entity.getClassName());
            // The text to look for falls back from title to description_one to sub_title; null
            // means the card has none, and the check below lets it pass.
            String text = entity.getTitle() != null ? entity.getTitle()
                    : entity.getDescriptionOne() != null ? entity.getDescriptionOne() : entity.getSubTitle();
            String card = texts(cards.getChildAt(i));
            // The first three cards, the brand's, were checked above and are let through by i < 3.
            assertTrue(entity.getClassName() + " shows " + card, i < 3 || text == null || card.contains(text + "|"));
        }
        List<String> built = new ArrayList<>(Arrays.asList(TITLED));
        built.addAll(Arrays.asList(SUBTITLED));
        built.addAll(Arrays.asList(UNTITLED));
        built.addAll(Arrays.asList(BUILT_ELSEWHERE));
        // The kinds are compared as sets: every built kind appears in the store data and no other
        // kind does, whatever the order or repeats.
        assertEquals(new HashSet<>(built), new HashSet<>(kinds));
        // Every card in the data got a child in the list.
        assertEquals(data.size(), cards.getChildCount());
        // The food slider pages the backend's slides; the DFP carousel, with no carousel data loaded, hides.
        final ViewPager slides = cards.getChildAt(kinds.indexOf("FoodHozSliderProvider")).findViewById(R.id.viewpager);
        Wait.until("the food slides", () -> slides.getAdapter() != null);
        assertEquals(2, slides.getAdapter().getCount());
        assertEquals(View.GONE, cards.getChildAt(kinds.indexOf("DFPCarouselCardProvider")).findViewById(R.id.card_view).getVisibility());

        // A product of the row is tapped: its ripple plays out, then the store opens the product.
        View ripple = ((ViewGroup) cards.getChildAt(1).findViewById(R.id.ll_products)).getChildAt(1).findViewById(R.id.rippleView);
        ripple.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A down at time 0 and an up 50 ms later at the same point form a tap.
        ripple.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The loop below draws the ripple onto this canvas every frame as looper time advances.
        Canvas canvas = new Canvas(Bitmap.createBitmap(ripple.getWidth(), ripple.getHeight(), Bitmap.Config.ARGB_8888));
        Intent product = null;
        // The loop runs at most 200 frames of 10 ms, two seconds of looper time, and stops at the
        // first started activity; if none comes, product stays null.
        for (int frame = 0; frame < 200 && product == null; frame++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            ripple.draw(canvas);
            product = shadowOf(store).getNextStartedActivity();
        }
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        // The product id comes from the stub data as a string extra.
        assertEquals("5021", product.getStringExtra("productId"));
    }

    @Test
    public void anImageCardWithNoImageStillShows() {
        JsonObject image = card("OnlyImageCardProvider");
        // With main_image removed, the card is still built and bound as one child.
        image.remove("main_image");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialRecyclerView list = show(DrawableResolver.buildCards(host,
                Arrays.asList(new Gson().fromJson(image, HomeCardEntity.class))));

        assertEquals(1, list.getChildCount());
    }

    @Test
    public void anOnTimeCardWithNoOnTimeShareStillFillsItsDelayedShare() {
        JsonObject onTime = card("OnTimeTrainStatusCardProvider");
        // An empty on-time share stands next to a delayed share of 28.
        onTime.addProperty("action1_text", "");
        onTime.addProperty("action2_text", "28");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View card = show(DrawableResolver.buildCards(host,
                Arrays.asList(new Gson().fromJson(onTime, HomeCardEntity.class)))).getChildAt(0);

        // Two seconds of main-looper time let delayed work on the card finish before the delayed
        // share is read as 28 followed by a space and %.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals("28 %", ((TextView) card.findViewById(R.id.tv_delayed)).getText().toString());
    }

    @Test
    public void theWebCardLoadsItsPageAndDialsItsPhoneLinks() {
        JsonObject web = card("DynamicWebViewProvider");
        web.addProperty("web_url", "http://cards.example/offer.html");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialRecyclerView list = show(DrawableResolver.buildCards(host,
                Arrays.asList(new Gson().fromJson(web, HomeCardEntity.class))));
        WebView page = list.getChildAt(0).findViewById(R.id.wvDynamicCard);

        assertEquals("http://cards.example/offer.html", shadowOf(page).getLastLoadedUrl());
        // The client claims the tel: link by returning true and starts a dial intent with the same
        // URI instead of loading it in the page.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:1800111139"));
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1800111139", dial.getDataString());
    }

    @Test
    public void theAgentBookingCardShowsItsJourneyDateAndBookingId() {
        JsonObject booking = card("CreateAgentBookingCardProvider");
        booking.addProperty("date_of_journey", "2026-12-28");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View card = show(DrawableResolver.buildCards(host,
                Arrays.asList(new Gson().fromJson(booking, HomeCardEntity.class)))).getChildAt(0);

        // The journey date is given as year-month-day and is expected after " | " as day, short
        // month name and year.
        assertTrue(((TextView) card.findViewById(R.id.tv_train_details)).getText().toString().endsWith(" | 28 Dec 2026"));
        TextView bookingId = card.findViewById(R.id.tv_booking_id);
        assertEquals(View.VISIBLE, bookingId.getVisibility());
        // The booking ID line joins its label, two spaces and card()'s booking_id text.
        assertEquals("Booking ID  CreateAgentBookingCardProvider booking_id", bookingId.getText().toString());
    }

    @Test
    public void theMerchandiseCardsPointsLinkOpensThePointsHistoryWithNoPhoneNumber() {
        JsonObject merchandise = card("InfoActionCardProvider");
        // A type of 1 turns the info-action card into the merchandise one, whose first action
        // opens a points-history page as the intent's data.
        merchandise.addProperty("type", 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View card = show(DrawableResolver.buildCards(host,
                Arrays.asList(new Gson().fromJson(merchandise, HomeCardEntity.class)))).getChildAt(0);

        card.findViewById(R.id.action_one).performClick();

        assertEquals("http://m.appsite.example/points-history", shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void theQuickBookCardsSecondHalfOpensItsLinkWithNoFirstActionText() {
        JsonObject quick = card("QuickBookCardProvider");
        quick.remove("action1_text");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View card = show(DrawableResolver.buildCards(host,
                Arrays.asList(new Gson().fromJson(quick, HomeCardEntity.class)))).getChildAt(0);

        // With action1_text gone, the card's second half still opens its link through
        // DeepLinkingHandler.
        card.findViewById(R.id.ll_quick_book1).performClick();

        assertEquals(DeepLinkingHandler.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anActionWithoutALinkOfTheThreeOrFourActionCardDoesNothing() {
        // Each row names a kind, the link key removed from it and the view id to click on that
        // kind's layout.
        Object[][] cases = {{"ThreeActionCardProvider", "action2_dplink", R.id.pastcoachpostion},
                {"FourActionCardProvider", "action1_dplink", R.id.tv_time_table}};
        for (Object[] c : cases) {
            JsonObject actions = card((String) c[0]);
            actions.remove((String) c[1]);
            // Each case gets a fresh host, so a null next intent means this click alone started
            // nothing.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            View card = show(DrawableResolver.buildCards(host,
                    Arrays.asList(new Gson().fromJson(actions, HomeCardEntity.class)))).getChildAt(0);

            card.findViewById((Integer) c[2]).performClick();
            // The kind is the failure message, naming the case that started something.
            assertNull((String) c[0], shadowOf(host).getNextStartedActivity());
        }
    }

    @Test
    public void theFoodSliderShowsItsSlidesAgainWhenShownAgain() throws Exception {
        // Cleared first so the first list has to fetch its slides.
        AppState.foodSlider = null;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            final ViewPager first = show(DrawableResolver.buildCards(host, entities("FoodHozSliderProvider"))).getChildAt(0).findViewById(R.id.viewpager);
            Wait.until("the food slides", () -> first.getAdapter() != null);

            // The second list is read without waiting, so its two pages must already be in place
            // when it binds.
            ViewPager again = show(DrawableResolver.buildCards(host, entities("FoodHozSliderProvider"))).getChildAt(0).findViewById(R.id.viewpager);
            assertEquals(2, again.getAdapter().getCount());
        } finally {
            // Cleared again so no later test sees these slides.
            AppState.foodSlider = null;
        }
    }

    @Test
    public void theTripCardListsTheTripsCardsAndOpensThePnrStatus() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The PNR is saved with a journey date far in the future, so the trip is still ahead
        // whenever the test runs.
        CommonTripsUtility.savePnrIntoDB(host, "4512367890", "12004", "Lucknow Shatabdi", "2099-01-15", "NDLS", "LKO", "CC");
        // card_ids names three kinds: the first list is expected to hold one card, and the hidden
        // second list the other two, revealed through View More.
        AppState.currentTrip = new Gson().fromJson("{\"pnr\":\"4512367890\",\"trip_type\":0,\"journey_date\":\"2099-01-15T06:10:00\","
                + "\"card_ids\":\"BookBusCardProvider, MoreLessCardProvider, GamezopSdkCardProvider\"}", TripEntity.class);
        try {
            View card = show(DrawableResolver.buildCards(host, entities("PersonalisedTripCardProvider"))).getChildAt(0);
            MaterialRecyclerView first = card.findViewById(R.id.recyclerView);
            MaterialRecyclerView more = card.findViewById(R.id.recyclerView1);

            assertEquals(View.VISIBLE, card.findViewById(R.id.ll_card_container).getVisibility());
            assertEquals(1, first.getAdapter().getItemCount());
            assertEquals(2, more.getAdapter().getItemCount());
            assertEquals(View.GONE, more.getVisibility());
            TextView viewMore = card.findViewById(R.id.tv_detail_report);
            assertEquals("View More", viewMore.getText().toString());
            // Before the trip, "View More" opens the PNR's status.
            viewMore.performClick();
            Intent status = shadowOf(host).getNextStartedActivity();
            assertEquals(PNRStatusActivity.class.getName(), status.getComponent().getClassName());
            assertEquals("4512367890", status.getStringExtra("pnrNo"));
        } finally {
            // Cleared in finally so no later trip card finds this trip.
            AppState.currentTrip = null;
        }
    }

    @Test
    public void theFoodFeedbackCardPostsWhatWasEntered() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final MaterialRecyclerView list = show(DrawableResolver.buildCards(host, entities("FoodFeedbackProvider")));
        final View card = list.getChildAt(0);

        card.findViewById(R.id.tv_action_one).performClick();
        // With the field empty, the first action only sets an error on it and sends nothing.
        assertEquals("Please write something.", ((EditText) card.findViewById(R.id.edt_feed_back)).getError().toString());

        ((EditText) card.findViewById(R.id.edt_feed_back)).setText("Hot and fresh thali");
        // The second tap sends the entered text; the answer comes back asynchronously, so the test
        // waits for the response view.
        card.findViewById(R.id.tv_action_one).performClick();

        Wait.until("the feedback answer", () -> card.findViewById(R.id.ll_response).getVisibility() == View.VISIBLE);
        // The answer thanks the user for the station and quotes the feedback; the form is hidden
        // and the field cleared.
        assertEquals("Thank you for rating the food at New Delhi", ((TextView) card.findViewById(R.id.txt1)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.txt2)).getText().toString().contains("Hot and fresh thali"));
        assertEquals(View.GONE, card.findViewById(R.id.ll_feedback).getVisibility());
        assertEquals("", ((EditText) card.findViewById(R.id.edt_feed_back)).getText().toString());
    }
}
