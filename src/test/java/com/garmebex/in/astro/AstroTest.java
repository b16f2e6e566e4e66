/*
 * Drives the travel-horoscope screens in Robolectric against the backend inherited from
 * WithBackend. The form tests enter through DeepLinkingHandler, take the intent it started, and
 * build AstroFormActivity from that intent, so the link's query fills the form. Orders are checked
 * in two places: the intent handed to PaymentActivityNew, and the last order the backend recorded.
 * The detail test opens AstroDetailActivity directly by customer id. It waits for the list's
 * adapter to appear before reading any row.
 */
package com.garmebex.in.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.astro.activities.AstroDetailActivity;
import com.garmebex.in.astro.activities.AstroFormActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.pg.PaymentActivityNew;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The travel horoscope: the form from its deep link (ordered unpaid, on to the payment step), an
 * empty form, and a paid horoscope day by day in either language.
 */
@RunWith(RobolectricTestRunner.class)
public class AstroTest extends WithBackend {

    /**
     * Builds the deep-link handler with a VIEW intent for the link and consumes the activity it
     * started. It then builds the form from that same intent, so the form sees the extras the
     * handler put on it.
     */
    private static AstroFormActivity form(String link) {
        DeepLinkingHandler handler = Robolectric.buildActivity(DeepLinkingHandler.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        Intent started = shadowOf(handler).getNextStartedActivity();
        return Robolectric.buildActivity(AstroFormActivity.class, started).setup().get();
    }

    @Test
    public void theFormOrdersTheJourneysHoroscopeAndGoesToThePaymentStep() throws Exception {
        final AstroFormActivity form = form("http://m.shortlink.example/astro?from=NDLS&to=CSMT&doj=20-12-2026");
        assertEquals("NDLS", ((EditText) form.findViewById(R.id.et_fromCity)).getText().toString());
        ((EditText) form.findViewById(R.id.passengerName)).setText("Ravi Kumar");
        // Tapping the birth-date field opens a DatePickerDialog, and ShadowDialog hands back the
        // latest one shown.
        form.findViewById(R.id.date_of_birth).performClick();
        DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 10 is November; the field then reads
        // 25-11-1988 and the order stores 1988-11-25.
        birth.updateDate(1988, 10, 25);
        birth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending tasks so the picked date has reached the field before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("25-11-1988", ((TextView) form.findViewById(R.id.date_of_birth)).getText().toString());

        form.findViewById(R.id.llCheck).performClick();
        // Peeks rather than takes, so the started payment intent stays queued for
        // getNextStartedActivity on the next line.
        Wait.until("the payment step", () -> shadowOf(form).peekNextStartedActivity() != null);
        Intent payment = shadowOf(form).getNextStartedActivity();
        assertEquals(PaymentActivityNew.class.getName(), payment.getComponent().getClassName());
        assertEquals("51", payment.getStringExtra("total_amt"));
        // The newest order is taken as the one this test just made, since it is read from the end
        // of the list.
        JsonArray orders = backend.getData().object("packages").getAsJsonObject("astro").getAsJsonArray("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        // The invoice id ties the payment step to the stored order; a missing extra would read as
        // the default 0.
        assertEquals(payment.getLongExtra("invoice_id", 0), order.get("invoice_id").getAsLong());
        assertEquals("1988-11-25", order.get("dob").getAsString());
        assertEquals("20-12-2026", order.get("travel_date").getAsString());
        // Ordering alone records the horoscope as unpaid; nothing here marks it paid.
        assertEquals(false, order.get("paid").getAsBoolean());
    }

    @Test
    public void anEmptyFormAsksForTheStationsAndSendsNothing() {
        // The link has no query, so both station fields start empty.
        AstroFormActivity form = form("http://m.shortlink.example/astro");
        form.findViewById(R.id.llCheck).performClick();
        assertEquals("Please select station", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the form went no further than its toast.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aPaidHoroscopeShowsEachTravelDayAndChangesLanguage() throws Exception {
        Intent intent = new Intent().putExtra("cust_id", 9001L);
        // The activity is opened with only a customer id and no form, and it loads the horoscope
        // itself.
        final AstroDetailActivity detail = Robolectric.buildActivity(AstroDetailActivity.class, intent).setup().get();
        final ListView days = detail.findViewById(R.id.listView);
        Wait.until("the horoscope", () -> days.getAdapter() != null);
        // the header row, then seven days from the travel date
        assertEquals(8, days.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row, here the header at position 0.
        android.view.View header = days.getAdapter().getView(0, null, days);
        assertEquals("Pisces", ((TextView) header.findViewById(R.id.sunsign)).getText().toString());
        assertEquals("Direction - South-West", ((TextView) header.findViewById(R.id.direction)).getText().toString());
        TextView firstDay = days.getAdapter().getView(1, null, days).findViewById(R.id.day_date);
        // Position 1, right after the header, is the first day of travel.
        assertEquals("Sun 20 Dec", firstDay.getText().toString());

        detail.findViewById(R.id.txtHindi).performClick();
        // A fresh row is built on each poll, so the check sees the text the adapter holds after
        // the language switch.
        Wait.until("the Hindi horoscope", () -> ((TextView) days.getAdapter().getView(1, null, days)
                .findViewById(R.id.para_one)).getText().toString().startsWith("आज"));
    }
}
