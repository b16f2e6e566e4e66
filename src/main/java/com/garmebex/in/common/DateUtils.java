package com.garmebex.in.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date helpers of the newer screens; patterns come first, as in CommonDateTimeUtility.parseDate.
 */
public class DateUtils {

    /** The date in the pattern; "" for no date. */
    public static String formatDate(String pattern, Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** A date string from the incoming pattern to the outgoing one. */
    public static String formatDate(String date, String incomingFormat, String outgoingFormat) {
        return CommonUtility.getFormattedDate(date, incomingFormat, outgoingFormat);
    }

    public static String convertDateFormat(String date, String incomingFormat, String outgoingFormat) {
        return CommonUtility.getFormattedDate(date, incomingFormat, outgoingFormat);
    }

    /** The date the string holds in the pattern, or null. */
    public static Date parseDate(String pattern, String date) {
        if (date == null) {
            return null;
        }
        return CommonDateTimeUtility.parseDate(pattern, date);
    }

    /** A 24-hour "HH:mm" (or "HH:mm:ss") time as "hh:mm AM/PM". */
    public static String formatTime(String time) {
        if (time != null && time.length() > 5 && time.charAt(2) == ':' && time.charAt(5) == ':') {
            time = time.substring(0, 5);
        }
        return CommonUtility.time24_to_time12(time);
    }

    /** The time of day of a moment in milliseconds as "hh:mm AM/PM". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("hh:mm a", Locale.US).format(new Date(millis));
    }

    /** A moment in milliseconds as "dd MMM, hh:mm a". */

    public static String formatTimestamp(long millis) {
        return new SimpleDateFormat("dd MMM, hh:mm a", Locale.US).format(new Date(millis));
    }

    /** A timestamp string: milliseconds, or "yyyy-MM-dd'T'HH:mm:ss" with an optional zone. */
    public static String formatTimestamp(String timestamp) {
        if (timestamp == null || timestamp.isEmpty()) {
            return "";
        }
        try {
            return formatTimestamp(Long.parseLong(timestamp.trim()));
        } catch (NumberFormatException e) {
            Date date = parseDate("yyyy-MM-dd'T'HH:mm:ssZ", timestamp);
            if (date == null) {
                date = parseDate("yyyy-MM-dd'T'HH:mm:ss", timestamp);
            }
            return date == null ? timestamp : formatTimestamp(date.getTime());
        }
    }

    /** Whole days from today to the "yyyy-MM-dd" date; negative when it has passed. */
    public static long daysUntil(String date) {
        Date target = parseDate("yyyy-MM-dd", date);
        if (target == null) {
            return 0;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return Math.round((target.getTime() - today.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));
    }
}
