/*
 * Robolectric tests cover the wallet and the screens reached from it, for the user signed in
 * before each test. Deep links through DeepLinkingHandler open the wallet and the points history,
 * and the wallet asks for missed-call phone verification when no number is stored. The histories,
 * rewards, offers and coupons screens fill their lists from the backend. The @Before method writes
 * the user and app ids into default shared preferences; the cart report picks the user id up from
 * there, and tests that blank it check that no progress dialog is left showing. Results are read
 * from the shadow activity's result intent and from the backend's stored data.
 */
package com.garmebex.in.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.mobile.R;
import com.garmebex.in.services.GetPointSliderImageIntentService;
import com.garmebex.in.services.IncompleteCartInformingService;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The wallet, its histories, rewards, offers and coupons, phone verification by missed call and
 * the incomplete-cart report, against the backend stand-in, for user 1001 (wallet Rs 250, 40
 * points).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends WithBackend {

    /**
     * Application context, set before each test and used by the preference helpers.
     */
    private Context app;

    @Before
    public void signedInUser() {
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so each screen built later in the test sees this user; the
        // cart test checks that an app id is reported.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("UserId", "1001")
                .putString("AppId", "device-asha").commit();
    }

    private void verifiedPhone(String number) {
        // A stored PhoneNumber counts as verified, so the wallet loads at once; without one it
        // first asks for verification, as the missed-call test shows.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PhoneNumber", number).commit();
    }

    /** Opens a deep link as a notification or card does and returns the screen it starts. */
    private static <T extends Activity> T openLink(String link, Class<T> screen) {
        // Builds the handler with a VIEW intent for the link, checks that the screen it starts is
        // the expected class, then builds that screen from the started intent so the extras the
        // handler added reach it.
        DeepLinkingHandler handler = Robolectric.buildActivity(DeepLinkingHandler.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        Intent started = shadowOf(handler).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String rowText(RecyclerView list, int row, int id) {
        // RecyclerView has no child views until laid out, so the list is measured and laid out at
        // an exact 480 by 1600 before each read; with no scrolling, the child index equals the
        // adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void walletLinkShowsTheCashAndPointsOfTheUser() throws Exception {
        verifiedPhone("9810000001");
        final MyWalletActivity wallet = openLink("http://m.shortlink.example/ry-wallet?utm=home_navigation", MyWalletActivity.class);
        // The balance arrives over the network, so the text is polled until it shows 250 with the
        // rupee sign; the points are checked after that.
        Wait.until("the wallet balance", () -> text(wallet, R.id.tv_ry_amount).equals("₹ 250"));
        assertEquals("40", text(wallet, R.id.tvRYPoints));

        wallet.findViewById(R.id.llWallet).performClick();
        assertEquals(GarmeBexCashHistoryActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void walletWithoutAVerifiedNumberVerifiesItByAMissedCallFirst() throws Exception {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // With no PhoneNumber stored, the wallet starts MissCallVerifyActivity for a result
        // instead of loading.
        ShadowActivity.IntentForResult verification = shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals(MissCallVerifyActivity.class.getName(), verification.intent.getComponent().getClassName());

        final MissCallVerifyActivity verify = Robolectric.buildActivity(MissCallVerifyActivity.class, verification.intent).setup().get();
        ((EditText) verify.findViewById(R.id.etPhoneNumber)).setText("9876543210");
        verify.findViewById(R.id.btnGetNumber).performClick();
        // btnGetNumber fetches the number to call, and llCallStep turns visible when it arrives.
        Wait.until("the number to call", () -> verify.findViewById(R.id.llCallStep).getVisibility() == View.VISIBLE);
        assertEquals("Give a missed call on 01140000101 from your number to verify it.", text(verify, R.id.tvMissCallNumber));

        verify.findViewById(R.id.btnCheckVerified).performClick();
        Wait.until("the answer", () -> verify.findViewById(R.id.tvVerifyStatus).getVisibility() == View.VISIBLE);
        // A check made before any call has reached the backend leaves the screen open and shows
        // this status.
        assertEquals("No missed call has reached us from this number yet.", text(verify, R.id.tvVerifyStatus));

        // A POST to the backend's missed-call endpoint with the entered number acts as the call,
        // so the next check succeeds and the screen finishes.
        HttpURLConnection call = (HttpURLConnection) new URL(backend.getBaseUrl() + "missed-call?from=9876543210").openConnection();
        call.setRequestMethod("POST");
        assertEquals(200, call.getResponseCode());
        verify.findViewById(R.id.btnCheckVerified).performClick();
        Wait.until("the verification", verify::isFinishing);

        // The result carries MESSAGE true and the number is written to PhoneNumber; handing the
        // result back to the wallet makes it load the balance.
        Intent result = shadowOf(verify).getResultIntent();
        assertTrue(result.getBooleanExtra("MESSAGE", false));
        assertEquals("9876543210", PreferenceManager.getDefaultSharedPreferences(app).getString("PhoneNumber", null));
        shadowOf(wallet).receiveResult(verification.intent, Activity.RESULT_OK, result);
        Wait.until("the wallet balance", () -> text(wallet, R.id.tv_ry_amount).equals("₹ 250"));
    }

    @Test
    public void aNumberVerifiedBeforeNeedsNoCall() throws Exception {
        // For a number verified earlier, btnGetNumber finishes the screen with MESSAGE true and
        // skips the call step.
        final MissCallVerifyActivity verify = Robolectric.buildActivity(MissCallVerifyActivity.class).setup().get();
        ((EditText) verify.findViewById(R.id.etPhoneNumber)).setText("9810000001");
        verify.findViewById(R.id.btnGetNumber).performClick();
        Wait.until("the verification", verify::isFinishing);
        assertTrue(shadowOf(verify).getResultIntent().getBooleanExtra("MESSAGE", false));
    }

    @Test
    public void cashHistoryListsTheWalletsCreditsAndDebitsNewestFirst() throws Exception {
        GarmeBexCashHistoryActivity history = Robolectric.buildActivity(GarmeBexCashHistoryActivity.class).setup().get();
        final RecyclerView rows = history.findViewById(R.id.rvGarmeBexCashList);
        Wait.until("the cash history", () -> rows.getAdapter() != null);
        // Three entries, newest first: the first row is a 220 credit with its description, the
        // second a 120 debit.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Rs. 220.0 Added", rowText(rows, 0, R.id.tvTitle));
        assertEquals("Referral bonus", rowText(rows, 0, R.id.tvDescription));
        assertEquals("Rs. 120.0 Spent", rowText(rows, 1, R.id.tvTitle));
    }

    @Test
    public void cashHistoryWithoutAUserIdLeavesNoProgressShowing() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("UserId", "").commit();
        Robolectric.buildActivity(GarmeBexCashHistoryActivity.class).setup();
        // A blank UserId must not leave a ProgressDialog showing after setup; the stream checks
        // each dialog shown so far.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void pointsHistoryLinkListsTheEarnedPoints() throws Exception {
        RewardPointsHistoryActivity history = openLink("http://m.shortlink.example/points-history", RewardPointsHistoryActivity.class);
        final RecyclerView rows = history.findViewById(R.id.rvRewardPointsList);
        Wait.until("the points history", () -> rows.getAdapter() != null);
        // Two entries, the first being 15 points earned for a shared PNR status.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("15 Earned", rowText(rows, 0, R.id.tvTitle));
        assertEquals("PNR status shared", rowText(rows, 0, R.id.tvDescription));
    }

    @Test
    public void pointsHistoryLinkWithoutAUserIdLeavesNoProgressShowing() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("UserId", "").commit();
        openLink("http://m.shortlink.example/points-history", RewardPointsHistoryActivity.class);
        // The same blank-user check as for cash history, reached here through the link.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void rewardsShowHowFarThePointsAreFromRedeeming() throws Exception {
        // handleIntent runs the service's work directly; the rewards screen is built only once the
        // slider data it reads from shared preferences is present.
        Robolectric.buildIntentService(GetPointSliderImageIntentService.class).create().handleIntent();
        Wait.until("the rewards page data", () -> !SharedPreferenceManager.getPointSpecificSliderImage(app).isEmpty());
        MyRewardsActivity rewards = Robolectric.buildActivity(MyRewardsActivity.class).setup().get();
        assertEquals("40 reward points", text(rewards, R.id.tv_reward_points));
        // 40 points held and 960 still needed give a target of 1000, and 40 / 1000 is the 4%
        // shown.
        assertEquals("Just 960 points away from your reward", text(rewards, R.id.tv_need_points));
        assertEquals("4%achieved", text(rewards, R.id.tv_till_acheived));
        assertEquals(2, ((ViewPager) rewards.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void offersListTheRunningOffersAndOpenOneInDetail() throws Exception {
        final OfferListingActivity offers = Robolectric.buildActivity(OfferListingActivity.class).setup().get();
        final RecyclerView rows = offers.findViewById(R.id.rvOffers);
        Wait.until("the offers", () -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Bus cashback", rowText(rows, 0, R.id.tvOfferTitle));

        // Tapping the second row shows the detail pager at item 1, the tapped row's position; back
        // then returns to the list instead of closing the screen.
        rows.getChildAt(1).performClick();
        ViewPager detail = offers.findViewById(R.id.vpOfferDetail);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals(1, detail.getCurrentItem());
        offers.onBackPressed();
        assertEquals(View.VISIBLE, rows.getVisibility());
    }

    @Test
    public void offersOfOneKindOfOrderAreThoseTheCabCheckoutAsksFor() throws Exception {
        // An ecomm_type extra narrows the list to offers for that order type: one offer instead of
        // three.
        Intent cab = new Intent(app, OfferListingActivity.class).putExtra("ecomm_type", "8");
        OfferListingActivity offers = Robolectric.buildActivity(OfferListingActivity.class, cab).setup().get();
        final RecyclerView rows = offers.findViewById(R.id.rvOffers);
        Wait.until("the offers", () -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Outstation cabs", rowText(rows, 0, R.id.tvOfferTitle));
    }

    @Test
    public void couponsAreListedAndATappedCodeIsCopied() throws Exception {
        final ApplyCouponActivity coupons = Robolectric.buildActivity(ApplyCouponActivity.class).setup().get();
        final ListView list = coupons.findViewById(R.id.lvCoupons);
        Wait.until("the coupons", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(3, list.getAdapter().getCount());
        // getView builds rows straight from the adapter, so no layout is needed; the second coupon
        // shows a percentage cashback instead of a rupee amount.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("MEAL50", ((TextView) first.findViewById(R.id.tvCouponCode)).getText().toString());
        assertEquals("₹ 50 OFF", ((TextView) first.findViewById(R.id.tvCouponValue)).getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("10% cashback", ((TextView) second.findViewById(R.id.tvCouponValue)).getText().toString());

        // performItemClick runs the list's item click listener for position 1, which copies that
        // coupon's code to the clipboard.
        list.performItemClick(second, 1, 1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("BUS10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void incompleteCartStepIsReportedToTheServer() {
        Intent step = new Intent(app, IncompleteCartInformingService.class).putExtra("step", "bus_seat_selection")
                .putExtra("ecomm_type", "bus").putExtra("journeyId", "88").putExtra("vendor_id", "RTC 12");
        // handleIntent runs the report synchronously, so the backend data can be read at once; the
        // newest report is the array's last element.
        Robolectric.buildIntentService(IncompleteCartInformingService.class, step).create().handleIntent();
        JsonArray reported = backend.getData().object("payments").getAsJsonArray("incomplete_orders");
        JsonObject last = reported.get(reported.size() - 1).getAsJsonObject();
        assertEquals("bus_seat_selection", last.get("step").getAsString());
        assertEquals("bus", last.get("ecomm_type").getAsString());
        // Fields are renamed on the way: journeyId arrives as journey_id, and user_id comes from
        // the UserId set in @Before, not from the intent.
        assertEquals("88", last.get("journey_id").getAsString());
        assertEquals("RTC 12", last.get("vendor_id").getAsString());
        assertEquals("1001", last.get("user_id").getAsString());
        assertNotNull(last.get("appid"));
    }
}
