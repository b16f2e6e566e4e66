package com.garmebex.in.dynamichome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garmebex.cards.card.CardData;
import com.garmebex.cards.view.MaterialRecyclerView;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.Provider.BigImageCardProvider;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.activities.MyWalletActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Wait;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.BackendServer;

/** Server cards in the card list: each drawn by the provider its class_name names. */
@RunWith(RobolectricTestRunner.class)
public class DynamicCardsTest {

    /** Card kinds that show their entity's title. */
    private static final String[] TITLED = {"BigImageCardProvider", "ClassicActionCard", "ClassicDescriptionProvider",
            "ClassicDynamicProvider", "FoodFeedbackProvider", "FoodOurRecommendationCard", "FoodRepeatOrderProvider", "FoodResNotAvailableProvider",
            "FoodRightImageProvider", "FoodStationInfoProvider", "FoodUserInfoHeader", "FoodVendorDetailsProvider",
            "GPSAlarmCardProvider", "HomeOptionsCardProvider", "ImageDescriptionProvider", "InfoActionCardProvider",
            "InfoStripeCardProvider", "LeftImageCardProvider", "OnTimeTrainStatusCardProvider", "QuickBookCardProvider",
            "RYInfoCardProvider", "RailMallCardProvider", "RightImageCardProvider", "RyStoryCardProvider",
            "SingleActionCardProvider", "SingleImageCardProvider", "StoryCardProvider", "TripDetailCardProvider",
            "TripNameCardProvider", "CarouselCardProvider", "HorizontalScrollViewCardProvider"};
    /** Trip action cards, headed by their subtitle. */
    private static final String[] SUBTITLED = {"FourActionCardProvider", "ThreeActionCardProvider"};
    /** Card kinds with no texts of their entity: ads, the bus card, the more/less marker, the games card. */
    private static final String[] UNTITLED = {"BannerAdProvider", "BookBusCardProvider", "MoreLessCardProvider",
            "NativeAdProvider", "RollOverAdProvider", "TilesAdVeveCardProvider", "GamezopSdkCardProvider"};

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start().pointAppHere();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** A card of that kind with every field set: texts named after the kind and field, valid colours, images and links. */
    static JsonObject card(String kind) {
        JsonObject card = new JsonObject();
        for (Field field : HomeCardEntity.class.getDeclaredFields()) {
            SerializedName name = field.getAnnotation(SerializedName.class);
            if (name == null || field.getType() != String.class) {
                continue;
            }
            String key = name.value();
            String value = kind + " " + key;
            if (key.endsWith("color")) {
                value = "#37474F";
            } else if (key.contains("image") || key.equals("icon")) {
                value = "ic_food";
            } else if (key.contains("dplink") || key.contains("deeplink") || key.equals("card_action")) {
                value = "http://m.shortlink.example/ry-wallet";
            }
            card.addProperty(key, value);
        }
        card.addProperty("class_name", kind);
        card.addProperty("background_image", "#FFFFFF");
        card.addProperty("ad_unit_id", "0");
        card.addProperty("footer", "false");
        card.addProperty("stn_code", "NDLS");
        card.addProperty("action1_dplink", "ecomm/station-food-feedback.json");
        card.addProperty("action1_text", "72");
        card.addProperty("delay_min", "15");
        card.addProperty("package_detail_data", "{\"cart_items\":[{\"id\":1,\"price\":120,\"price_cart\":120,"
                + "\"name\":\"Veg thali\",\"type\":1,\"recommendation_content\":\"Most ordered here\"}]}");
        if (kind.equals("CarouselCardProvider")) {
            card.addProperty("package_detail_data", "{\"packages\":[{\"name\":\"Char Dham\",\"duration\":\"5 days\","
                    + "\"price\":\"19999\",\"image_url\":\"ic_food\",\"deeplink\":\"http://m.shortlink.example/ry-wallet\"}]}");
        } else if (kind.equals("HorizontalScrollViewCardProvider")) {
            card.addProperty("package_detail_data", "{\"data\":[{\"title\":\"Rail stories\",\"image_url\":\"ic_food\","
                    + "\"deeplink\":\"http://m.shortlink.example/ry-wallet\"}]}");
        }
        return card;
    }

    static List<HomeCardEntity> entities(String... kinds) {
        List<HomeCardEntity> entities = new ArrayList<>();
        for (String kind : kinds) {
            entities.add(new Gson().fromJson(card(kind), HomeCardEntity.class));
        }
        return entities;
    }

    /** The list in an activity, laid out tall enough to bind every card. */
    static MaterialRecyclerView show(List<CardData> cards) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialRecyclerView list = new MaterialRecyclerView(activity);
        activity.setContentView(list);
        list.getAdapter().setItems(cards);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 40000);
        return list;
    }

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
    public void everyKindShowsItsCardWithItsTexts() {
        List<String> kinds = new ArrayList<>(Arrays.asList(TITLED));
        kinds.addAll(Arrays.asList(SUBTITLED));
        kinds.addAll(Arrays.asList(UNTITLED));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialRecyclerView list = show(DrawableResolver.buildCards(host, entities(kinds.toArray(new String[0]))));

        assertEquals(kinds.size(), list.getChildCount());
        for (int i = 0; i < TITLED.length; i++) {
            String shown = texts(list.getChildAt(i));
            assertTrue(TITLED[i] + " shows " + shown, shown.contains(TITLED[i] + " title"));
        }
        for (int i = 0; i < SUBTITLED.length; i++) {
            String shown = texts(list.getChildAt(TITLED.length + i));
            assertTrue(SUBTITLED[i] + " shows " + shown, shown.contains(SUBTITLED[i] + " sub_title"));
        }
        // No ad comes here: the ad cards stay in the list and show nothing.
        View banner = list.getChildAt(kinds.indexOf("BannerAdProvider"));
        assertEquals(View.GONE, banner.findViewById(R.id.linlyt_houseAd).getVisibility());
        ViewGroup tiles = list.getChildAt(kinds.indexOf("TilesAdVeveCardProvider")).findViewById(R.id.veveAdView);
        assertEquals(0, tiles.getChildCount());
        assertTrue(texts(list.getChildAt(kinds.indexOf("GamezopSdkCardProvider"))).contains("Play games|Play now|"));
    }

    @Test
    public void aCardWhoseClassNameNamesNoProviderIsSkipped() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<CardData> cards = DrawableResolver.buildCards(host, entities("NoSuchCardProvider", "BigImageCardProvider", "HomeCardEntity"));

        assertEquals(1, cards.size());
        assertTrue(cards.get(0).getProvider() instanceof BigImageCardProvider);
    }

    @Test
    public void aTapOnACardOpensItsDeepLinkScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialRecyclerView list = show(DrawableResolver.buildCards(host, entities("BigImageCardProvider")));

        list.getChildAt(0).performClick();

        Intent link = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(DeepLinkingHandler.class.getName(), link.getComponent().getClassName());
        DeepLinkingHandler handler = Robolectric.buildActivity(DeepLinkingHandler.class, link).setup().get();
        assertEquals(MyWalletActivity.class.getName(), shadowOf(handler).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFoodFeedbackCardPostsWhatWasEntered() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final MaterialRecyclerView list = show(DrawableResolver.buildCards(host, entities("FoodFeedbackProvider")));
        final View card = list.getChildAt(0);

        card.findViewById(R.id.tv_action_one).performClick();
        assertEquals("Please write something.", ((EditText) card.findViewById(R.id.edt_feed_back)).getError().toString());

        ((EditText) card.findViewById(R.id.edt_feed_back)).setText("Hot and fresh thali");
        card.findViewById(R.id.tv_action_one).performClick();

        Wait.until("the feedback answer", () -> card.findViewById(R.id.ll_response).getVisibility() == View.VISIBLE);
        assertEquals("Thank you for rating the food at New Delhi", ((TextView) card.findViewById(R.id.txt1)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.txt2)).getText().toString().contains("Hot and fresh thali"));
        assertEquals(View.GONE, card.findViewById(R.id.ll_feedback).getVisibility());
        assertEquals("", ((EditText) card.findViewById(R.id.edt_feed_back)).getText().toString());
    }
}
