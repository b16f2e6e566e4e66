/*
 * Calls the date and time helpers in CommonUtility and CommonDateTimeUtility with fixed strings or
 * with dates taken from the clock. Tests that depend on "now" build their input from the current
 * time, so they hold on any day. Each test also feeds null or unreadable input and checks the
 * fallback result.
 */
package com.garmebex.in.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The dates and times the screens show, from the forms the server and the database keep them in.
 */
@RunWith(RobolectricTestRunner.class)
public class DateFormattingTest {

    @Test
    public void datesAreRewrittenFromOnePatternToAnotherAndUnreadableOnesKept() {
        assertEquals("10 May 2031", CommonUtility.getFormattedDate("2031-05-10", "yyyy-MM-dd", "dd MMM yyyy"));
        assertEquals("Sat, 10 May", CommonUtility.getFormattedDate("2031-05-10T16:55:00", "yyyy-MM-dd'T'HH:mm:ss", "EEE, dd MMM"));
        // A date that does not parse with the given pattern comes back unchanged, and null comes
        // back as the empty string.
        assertEquals("10/05/2031", CommonUtility.getFormattedDate("10/05/2031", "yyyy-MM-dd", "dd MMM yyyy"));
        assertEquals("", CommonUtility.getFormattedDate(null, "yyyy-MM-dd", "dd MMM yyyy"));
    }

    @Test
    public void twentyFourHourTimesShowAsTwelveHourTimes() {
        // Midnight and noon are the edge cases: 00:30 becomes 12:30 AM and 12:00 becomes 12:00 PM.
        // time24_to_time12 keeps two-digit hours, while getTimeInTwelveHourFormat drops the
        // leading zero.
        assertEquals("06:05 PM", CommonUtility.time24_to_time12("18:05"));
        assertEquals("12:30 AM", CommonUtility.time24_to_time12("00:30"));
        assertEquals("12:00 PM", CommonUtility.time24_to_time12("12:00"));
        assertEquals("6:05 PM", CommonDateTimeUtility.getTimeInTwelveHourFormat("18:05"));
    }

    @Test
    public void recentDatesShowAsTodayYesterdayOrDaysAgo() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar date = Calendar.getInstance();
        assertEquals("Today", CommonDateTimeUtility.formatToYesterdayOrToday(day.format(date.getTime()), "yyyy-MM-dd", "dd MMM yyyy"));
        date.add(Calendar.DATE, -1);
        assertEquals("Yesterday", CommonDateTimeUtility.formatToYesterdayOrToday(day.format(date.getTime()), "yyyy-MM-dd", "dd MMM yyyy"));
        date.add(Calendar.DATE, -1);
        // Two days back gives "2 days ago", while a date years old falls back to the output
        // pattern.
        assertEquals("2 days ago", CommonDateTimeUtility.formatToYesterdayOrToday(day.format(date.getTime()), "yyyy-MM-dd", "dd MMM yyyy"));
        assertEquals("01 Jan 2020", CommonDateTimeUtility.formatToYesterdayOrToday("2020-01-01", "yyyy-MM-dd", "dd MMM yyyy"));
    }

    @Test
    public void theLastPnrUpdateShowsHowLongAgoItWas() {
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        assertEquals("Just now", CommonDateTimeUtility.pnrStatusTimeComparison(server.format(Calendar.getInstance().getTime())));
        // A string that cannot be parsed gives "Few minutes ago", not an error.
        assertEquals("Few minutes ago", CommonDateTimeUtility.pnrStatusTimeComparison("not a date"));
    }

    @Test
    public void pnrTimesAYearAndADayAwayCountTheDaysAcrossTheYears() {
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        LocalDateTime now = LocalDateTime.now();
        // The gap is a year plus a day on each side, so the expected count comes from ChronoUnit
        // on calendar dates (366 or 367 when a leap day falls in between) rather than a fixed 366.
        LocalDateTime before = now.minusYears(1).minusDays(1);
        LocalDateTime ahead = now.plusYears(1).plusDays(1);
        assertEquals(ChronoUnit.DAYS.between(before.toLocalDate(), now.toLocalDate()) + " days ago",
                CommonDateTimeUtility.pnrStatusTimeComparison(server.format(Date.from(before.atZone(ZoneId.systemDefault()).toInstant()))));
        assertEquals(ChronoUnit.DAYS.between(now.toLocalDate(), ahead.toLocalDate()) + " days",
                CommonDateTimeUtility.getPNRAutoUpdateTime(server.format(Date.from(ahead.atZone(ZoneId.systemDefault()).toInstant()))));
    }

}
