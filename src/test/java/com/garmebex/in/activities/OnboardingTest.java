/*
 * Robolectric tests drive the splash activity through its first-run choices: switching the
 * language, refusing Proceed until the terms are accepted, registering the account the picker
 * returns, skipping with or without a network, and forwarding a returning user to the home page.
 * Each test builds a fresh splash through launch() and reads the next activity it started from its
 * shadow. Registration finishes asynchronously, so the user records in the inherited backend and
 * the stored user id are read only after await has polled for them.
 */
package com.garmebex.in.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garmebex.in.testsupport.Screens;

import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.WithBackend;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The onboarding job: language, terms, registration, and the way to the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest extends WithBackend {

    /**
     * setup() runs create, start and resume, so the layout is inflated and its click handlers are
     * wired before a test touches any view.
     */
    private static SplashScreenForMarshmallow launch() {
        return Robolectric.buildActivity(SplashScreenForMarshmallow.class).setup().get();
    }

    /**
     * Polls the condition for up to 10000 ms. Each false check first fails the test if the
     * deadline has passed, then idles the main looper so callbacks posted there (such as answers
     * from a background request) run, then sleeps 20 ms so background threads can move on. A
     * condition that is already true returns at once, without idling.
     */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The message names the awaited thing; for example, await("the home data", ...) fails
            // with "timed out waiting for the home data".
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void languageSwitchChangesTheTexts() {
        SplashScreenForMarshmallow splash = launch();
        Button proceed = splash.findViewById(R.id.btnProceed);
        assertEquals("Proceed", proceed.getText().toString());

        // The texts change in place, without relaunching the activity, so the same Proceed button
        // object reflects each switch.
        splash.findViewById(R.id.tvHindi).performClick();
        assertEquals("आगे बढ़ें", proceed.getText().toString());
        assertEquals("पीएनआर स्थिति", ((TextView) splash.findViewById(R.id.tvSplashTitle)).getText().toString());

        splash.findViewById(R.id.tvEnglish).performClick();
        assertEquals("Proceed", proceed.getText().toString());
        assertEquals("PNR status", ((TextView) splash.findViewById(R.id.tvSplashTitle)).getText().toString());
    }

    @Test
    public void proceedWithoutTheTermsSaysSoAndStays() {
        SplashScreenForMarshmallow splash = launch();
        splash.findViewById(R.id.btnProceed).performClick();

        assertEquals("Please accept terms and condition", ShadowToast.getTextOfLatestToast());
        // A null next activity means nothing was started, so the splash stays the current screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void proceedWithTheTermsRegistersThePickedAccount() throws Exception {
        SplashScreenForMarshmallow splash = launch();
        ((CheckBox) splash.findViewById(R.id.cbTerms)).setChecked(true);
        splash.findViewById(R.id.btnProceed).performClick();

        // With the terms accepted, Proceed asks for an account through startActivityForResult, and
        // the shadow records that request.
        ShadowActivity.IntentForResult picker = shadowOf(splash).getNextStartedActivityForResult();
        assertNotNull("the account picker opens", picker);
        // Feeding the recorded request intent back with RESULT_OK and an authAccount extra plays
        // the picker's answer, which the splash handles as the chosen account.
        shadowOf(splash).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("authAccount", "meera.k@example.com"));

        // The home page starts straight away, while the account is registered in the background;
        // that is why the backend check below has to wait.
        assertEquals(HomePageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        await("the picked account registered", () -> backend.getData().find("users", "email_address", "meera.k@example.com") != null);
    }

    @Test
    public void skipRegistersAGeneratedUserAndOpensTheHomePage() throws Exception {
        SplashScreenForMarshmallow splash = launch();
        splash.findViewById(R.id.tvSkip).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The user id is stored only once the backend answers the registration, and both null and
        // empty are treated as not yet stored.
        await("the user id from the backend",
                () -> SharedPreferenceManager.getSharedPrefrenceUserId(RuntimeEnvironment.getApplication()) != null
                        && !SharedPreferenceManager.getSharedPrefrenceUserId(RuntimeEnvironment.getApplication()).isEmpty());
        String userId = SharedPreferenceManager.getSharedPrefrenceUserId(RuntimeEnvironment.getApplication());
        JsonObject user = backend.getData().find("users", "user_id", userId);
        assertNotNull("backend has user " + userId, user);
        // A skipped sign-up gets a generated address under the fixed domain this test expects,
        // rather than a picked account.
        assertTrue(user.get("email_address").getAsString().endsWith("@traintrips.example"));
    }

    @Test
    public void skipOfflineSaysSoAndStillOpensTheHomePage() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, and it must be set before launch
        // so the splash sees it from the start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreenForMarshmallow splash = launch();
        splash.findViewById(R.id.tvSkip).performClick();

        // Being offline shows the no-network dialog but does not block navigation to the home
        // page.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoNetworkErrorMessages);
        assertEquals(HomePageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSecondLaunchWithAStoredUserGoesStraightToTheHomePage() throws Exception {
        // A user id already in the preferences makes the splash forward on launch, without any
        // button being pressed.
        SharedPreferenceManager.setSharedprefrenceUserId(RuntimeEnvironment.getApplication(), "1001");
        SplashScreenForMarshmallow splash = launch();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The home page shows the cards of the backend's home data (this month's season card).
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        RecyclerView cards = home.findViewById(R.id.rvHomeCards);
        // The seasons array is turned into JSON text, so any title the app shows from it must
        // appear somewhere in that text.
        String season = backend.getData().object("home").getAsJsonArray("seasons").toString();
        await("the home data", () -> {
            // Each poll lays the home screen out again, so the RecyclerView binds rows for the
            // data that has arrived; findViewById on it only finds views in rows already bound.
            Screens.layOut(home, 480, 20000);
            TextView title = cards.findViewById(R.id.txtVw_SeasonsTitle);
            return title != null && title.length() > 0 && season.contains(title.getText().toString());
        });
    }
}
