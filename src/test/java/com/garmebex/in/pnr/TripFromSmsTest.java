/*
 * Builds raw SMS-DELIVER PDUs by hand, delivers them to CheckNewMessages in an SMS_RECEIVED
 * intent, then runs whatever PNRFetchService start the receiver recorded and checks the trip and
 * passenger tables. The receiver is not expected to fetch by itself. runFetchService takes the
 * recorded start from the Robolectric shadow and runs it, and a test that expects no fetch checks
 * for null instead. Journey dates are computed from today, so the future and past cases hold on
 * any day.
 */
package com.garmebex.in.pnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garmebex.in.broadcastreceiver.CheckNewMessages;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.testsupport.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A ticket SMS received (CheckNewMessages on SMS_RECEIVED) becomes a trip: its PNR is fetched by
 * PNRFetchService and stored with its passengers.
 */
@RunWith(RobolectricTestRunner.class)
public class TripFromSmsTest extends WithBackend {

    /** Runs the PNR fetch that was asked for, as the system runs a started service. */
    static void runFetchService() {
        // getNextStartedService removes the start it returns, so each call sees the next one, and
        // null once none is left.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("PNRFetchService started", started);
        assertEquals(PNRFetchService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(PNRFetchService.class, started).create().handleIntent();
        // Idling the main looper lets work the service posted there finish before the database is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An SMS-DELIVER PDU from an Indian number with the text in the GSM 7-bit alphabet. */
    static byte[] pdu(String sender, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // no service centre
        out.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes: a twelve-digit number takes six bytes
        // below.
        out.write(sender.length());
        out.write(0x91); // international number
        // An odd digit count is padded with F so the digits fill whole bytes.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each byte holds two digits swapped, low nibble first: the pair 9,1 is written as
            // 0x19.
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00); // protocol
        out.write(0x00); // 7-bit alphabet
        out.write(new byte[]{0x62, 0x21, 0x61, 0x21, 0x43, 0x00, 0x22}, 0, 7); // time stamp
        // For the 7-bit alphabet the user data length counts characters (septets), not bytes.
        out.write(text.length());
        int bits = 0;
        int value = 0;
        for (char c : text.toCharArray()) {
            // Each character's low seven bits go above the bits still pending, and whole bytes are
            // flushed from the bottom. After the first character 7 bits wait; the second makes 14,
            // writes one byte and leaves 6. So eight characters fill exactly seven bytes.
            value |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(value & 0xFF);
                value >>= 8;
                bits -= 8;
            }
        }
        // Bits left over after the last character go out as one final, partly filled byte.
        if (bits > 0) {
            out.write(value & 0xFF);
        }
        return out.toByteArray();
    }

    private static void receive(String... parts) {
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Every part comes from the same sender, and all go into one intent's pdus array, as a
            // multi-part message arrives.
            pdus[i] = pdu("919876543210", parts[i]);
        }
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", pdus)
                .putExtra("format", "3gpp");
        new CheckNewMessages().onReceive(RuntimeEnvironment.getApplication(), sms);
    }

    private static String inDays(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        // Calendar.add carries over month and year ends, so a date six days on from late in a
        // month is still a valid dd-MM-yyyy date.
        return new SimpleDateFormat("dd-MM-yyyy").format(date.getTime());
    }

    @Test
    public void aTicketSmsBecomesATripWithItsPassengers() {
        receive("PNR:4521367890,TRAIN:12809,DOJ:" + inDays(6) + ",TIME:21:10,3A,CSMT TO HWH,ASHA RAO+1,Fare:4900");

        runFetchService();
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        assertTrue(db.checkPNRForJourney("4521367890"));
        assertTrue(db.checkPassengerforJourney("4521367890"));
        assertEquals("HOWRAH MAIL", db.getPnrTripData("select * from User_Configured_Journey where PNRNo = '4521367890'").getTrainName());
    }

    @Test
    public void aTicketSmsInTwoPartsBecomesATrip() {
        // The first part holds the PNR, train and date, and the second holds the class, stations
        // and passengers. The trip is expected to be stored just as it is from a single message.
        receive("PNR:4521367890,TRAIN:12809,DOJ:" + inDays(6) + ",TIME:21:10,", "3A,CSMT TO HWH,ASHA RAO+1,Fare:4900");

        runFetchService();
        assertTrue(new DBAdapter(RuntimeEnvironment.getApplication()).checkPNRForJourney("4521367890"));
    }

    @Test
    public void aTicketSmsOfAPastJourneyIsLeftAlone() {
        receive("PNR:4521367890,TRAIN:12809,DOJ:" + inDays(-2) + ",TIME:21:10,3A,CSMT TO HWH,ASHA RAO+1,Fare:4900");

        // No fetch is started for a journey two days past, so the next started service is null.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(new DBAdapter(RuntimeEnvironment.getApplication()).checkPNRForJourney("4521367890"));
    }
}
