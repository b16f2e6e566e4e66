package com.garmebex.in.common;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.garmebex.in.bus.bus_entity.BoardingDroppingTimes;
import com.garmebex.in.entities.CanOrderFoodEntity;
import com.garmebex.in.entities.HomePageSliderEntity;
import com.garmebex.in.entities.NotificationEntity;
import com.garmebex.in.entities.Ticket;
import com.garmebex.in.entities.TimeTableSchedule;
import com.garmebex.in.entities.TrainRoute;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.events.NetworkFailedEvent;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.services.PullRecommendedBusRoutesAgainstJourney;
import com.garmebex.in.services.SaveTrainLocalyIntentService;
import com.garmebex.in.services.UserActivationService;
import com.garmebex.in.retrofitentities.GarmebexUser;
import com.garmebex.in.retrofitentities.trainstatus.OnTheGo;
import com.garmebex.in.retrofitentities.trainstatus.UpcomingStop;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The app's shared helpers: network checks and requests, alert dialogs, date and text formatting,
 * alarms for PNR checks and trip sharing, sharing intents and small view helpers.
 */
public class CommonUtility {

    private static final String TAG = "CommonUtility";

    /** Counters shown as the notification number, one for live status and one for the rest. */
    public static int numMessages = 0;
    public static int numLiveStatusMessages = 0;

    /** Services the alarms start; named, so that this class does not depend on their package. */
    private static final String PNR_CHECK_SERVICE = "com.garmebex.in.webservice.PnrStatusCheckIntentService";
    private static final String URL_SHARE_SERVICE = "com.garmebex.in.webservice.UnqueURLShareIntentService";

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    private static final int LONG_TIMEOUT = 60000;

    private static final long ONE_HOUR = 60 * 60 * 1000L;
    private static final long HALF_AN_HOUR = 30 * 60 * 1000L;

    // ---------------------------------------------------------------- network

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the app's server host resolves, that is the internet is reachable and not only a
     * local network. Must not run on the main thread.
     */
    public static boolean isInternetReachable() {
        try {
            String host = Uri.parse(ServerConfig.get_Production_URL()).getHost();
            InetAddress address = InetAddress.getByName(host);
            return address != null && !address.toString().isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * "WIFI", "MOBILE" or "" when offline.
     */
    public static String getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /**
     * The network type sent to the server: "wifi", "2g", "3g", "4g" or "unknown".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "unknown";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "unknown";
        }
    }

    /**
     * Calls the URL and returns the body, or null when the call fails. A POST sends params as a
     * JSON body. Must not run on the main thread.
     */
    public static String getWebServiceData(String url, CommonKeyUtility.HTTP_REQUEST_TYPE type, Context context, String params) {
        return request(url, type, params, READ_TIMEOUT);
    }

    /**
     * As getWebServiceData, with a longer read timeout for slow answers.
     */
    public static String getWebServiceDataWithLongTimeout(String url, CommonKeyUtility.HTTP_REQUEST_TYPE type, Context context, String params) {
        return request(url, type, params, LONG_TIMEOUT);
    }

    private static String request(String url, CommonKeyUtility.HTTP_REQUEST_TYPE type, String params, int readTimeout) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(readTimeout);
            if (type == CommonKeyUtility.HTTP_REQUEST_TYPE.POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write((params == null ? "" : params).getBytes(StandardCharsets.UTF_8));
                out.close();
            } else {
                connection.setRequestMethod("GET");
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return null;
            }
            String body = readStream(in);
            DeBug.showLog(TAG, url + " -> " + code);
            return code >= 400 ? null : body;
        } catch (Exception e) {
            DeBug.showLog(TAG, "request failed " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append('\n');
        }
        reader.close();
        return sb.toString().trim();
    }

    // ---------------------------------------------------------------- dialogs

    /**
     * A dialog with the message and an OK button.
     */
    public static void alertDialogShow(Context context, String message) {
        alertDialogShow(context, "", message, context.getString(R.string.ok));
    }

    /**
     * A dialog with a title, the message and one button that closes it.
     */
    public static void alertDialogShow(Context context, String title, String message, String button) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setMessage(message == null ? "" : Html.fromHtml(message));
        builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * As alertDialogShow; cancellable tells whether back or a tap outside closes it.
     */
    public static void alertDialogCancellableShow(Context context, String message, boolean cancellable) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message == null ? "" : Html.fromHtml(message));
        builder.setCancelable(cancellable);
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancellable);
        dialog.show();
    }

    /**
     * A dialog whose OK button closes the activity that shows it.
     */
    public static void alertDialog(final Activity activity, String message) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message == null ? "" : Html.fromHtml(message));
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });
        builder.show();
    }

    /**
     * A dialog with a title and the message.
     */
    public static void alertDialogTitle(Context context, String message, String title) {
        alertDialogShow(context, title, message, context.getString(R.string.ok));
    }

    /**
     * A dialog whose button closes the activity that shows it.
     */
    public static void simpleAlertDialog(final Activity activity, String title, String message, String button) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setMessage(message == null ? "" : Html.fromHtml(message));
        builder.setCancelable(false);
        builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });
        builder.show();
    }

    /**
     * The dialog every screen shows offline: a no-network message with a button that opens the
     * network settings and one that closes the dialog.
     */
    public static void createNoNetworkAlert(final Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.no_network_title));
        builder.setMessage(activity.getString(R.string.Str_noNetwork_msg));
        builder.setPositiveButton(activity.getString(R.string.settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                } catch (ActivityNotFoundException e) {
                    DeBug.showLog(TAG, "no settings screen");
                }
            }
        });
        builder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The seat-probability dialog: the layout shows the label with the upper and lower seat
     * numbers; the object (when given) is shown as its text, and extra as a note.
     */
    public static AlertDialog customAlertDialog(Activity activity, int layout, String label, Object max, Object min,
                                                Object status, String extra, boolean cancellable) {
        View view = LayoutInflater.from(activity).inflate(layout, null);
        TextView title = (TextView) view.findViewById(R.id.tvDialogTitle);
        TextView message = (TextView) view.findViewById(R.id.tvDialogMessage);
        if (title != null) {
            title.setText(label == null ? "" : label);
        }
        StringBuilder text = new StringBuilder();
        if (max != null || min != null) {
            text.append(activity.getString(R.string.seat_range, String.valueOf(min), String.valueOf(max)));
        }
        if (status != null) {
            text.append('\n').append(status.toString());
        }
        if (extra != null && !extra.isEmpty()) {
            text.append('\n').append(extra);
        }
        if (message != null) {
            message.setText(text.toString().trim());
        }
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(cancellable)
                .setPositiveButton(activity.getString(R.string.ok), null).create();
        dialog.setCanceledOnTouchOutside(cancellable);
        dialog.show();
        return dialog;
    }

    /** As above, with the label given as a string resource (the seat availability screens pass their probability label). */
    public static AlertDialog customAlertDialog(Activity activity, int layout, int labelId, Object max, Object min,
                                                Object status, String extra, boolean cancellable) {
        return customAlertDialog(activity, layout, activity.getString(labelId), max, min, status, extra, cancellable);
    }

    /**
     * A dialog from the layout listing the given items, one a line.
     */
    public static AlertDialog customPopupDialog(Activity activity, int layout, List<?> items) {
        View view = LayoutInflater.from(activity).inflate(layout, null);
        TextView message = (TextView) view.findViewById(R.id.tvDialogMessage);
        if (message != null && items != null) {
            StringBuilder sb = new StringBuilder();
            for (Object item : items) {
                sb.append(item).append('\n');
            }
            message.setText(sb.toString().trim());
        }
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view)
                .setPositiveButton(activity.getString(R.string.ok), null).create();
        dialog.show();
        return dialog;
    }

    /**
     * The bus cancellation policy: each policy a line, then the general info.
     */
    public static void showCancellationPolicyDialog(Context context, List<?> policies, String info) {
        StringBuilder sb = new StringBuilder();
        if (policies != null) {
            for (Object policy : policies) {
                sb.append(policy).append("<br/>");
            }
        }
        if (info != null) {
            sb.append(info);
        }
        alertDialogShow(context, context.getString(R.string.cancellation_policy), sb.toString(), context.getString(R.string.ok));
    }

    /**
     * Sorts a bus's boarding or dropping points by time (minutes of the journey day), in place, so
     * that positions in the sorted list are positions in the trip's own list; returns the list.
     */
    public static List<BoardingDroppingTimes> sortBoardingDroppingTimes(List<BoardingDroppingTimes> points) {
        if (points != null) {
            Collections.sort(points, new Comparator<BoardingDroppingTimes>() {
                @Override
                public int compare(BoardingDroppingTimes first, BoardingDroppingTimes second) {
                    return Integer.parseInt(first.getTime()) - Integer.parseInt(second.getTime());
                }
            });
        }
        return points;
    }

    /**
     * A builder listing the selected contacts under the title; the caller adds its buttons.
     */
    public static AlertDialog.Builder openShareDialog(String title, String details, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(details);
        return builder;
    }

    /**
     * Shows the train-status error that fits the status message: the run is complete, the train
     * is rescheduled, or its start day changed; other messages are shown as they come. The train
     * number is put into the message where it holds a %s.
     */
    public static void errorHanlingMethod(Activity activity, OnTheGo trainStatus, String trainNo, String first,
                                          String second, String third) {
        String status = trainStatus == null || trainStatus.getMessage() == null ? "" : trainStatus.getMessage();
        String message;
        String lower = status.toLowerCase(Locale.US);
        if (lower.contains("complete")) {
            message = first;
        } else if (lower.contains("reschedul")) {
            message = second;
        } else if (lower.contains("start") && lower.contains("day")) {
            message = third;
        } else {
            message = status.isEmpty() ? first : status;
        }
        if (message != null && message.contains("%s")) {
            message = String.format(message, trainNo);
        }
        alertDialogShow(activity, "", message, activity.getString(R.string.ok));
    }

    // ---------------------------------------------------------------- dates and times

    /**
     * Rewrites a date from the incoming pattern to the outgoing one; returns the date unchanged
     * when it does not match the incoming pattern, and "" for null.
     */
    public static String getFormattedDate(String date, String incomingFormat, String outgoingFormat) {
        if (date == null) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat(incomingFormat, Locale.US).parse(date);
            return new SimpleDateFormat(outgoingFormat, Locale.US).format(parsed);
        } catch (ParseException | IllegalArgumentException e) {
            DeBug.showLog(TAG, "getFormattedDate: " + date + " is not " + incomingFormat);
            return date;
        }
    }

    /**
     * A "yyyy-MM-dd" date as its parts: day, short month, weekday and year, for example
     * 2019-03-05 gives [05, Mar, Tue, 2019]. An unreadable date gives four empty parts.
     */
    public static List<String> getFormattedDateList(String date) {
        List<String> parts = new ArrayList<>();
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            parts.add(new SimpleDateFormat("dd", Locale.US).format(parsed));
            parts.add(new SimpleDateFormat("MMM", Locale.US).format(parsed));
            parts.add(new SimpleDateFormat("EEE", Locale.US).format(parsed));
            parts.add(new SimpleDateFormat("yyyy", Locale.US).format(parsed));
        } catch (Exception e) {
            parts = new ArrayList<>(Arrays.asList("", "", "", ""));
        }
        return parts;
    }

    /**
     * "yyyy-MM-dd" to "dd-MM-yyyy".
     */
    public static String dateToDDMMYYYY(String date) {
        return getFormattedDate(date, "yyyy-MM-dd", "dd-MM-yyyy");
    }

    /**
     * "dd-MM-yyyy" to the SQL form "yyyy-MM-dd".
     */
    public static String dateToSqlDate(String date) {
        return getFormattedDate(date, "dd-MM-yyyy", "yyyy-MM-dd");
    }

    /**
     * A 24-hour "HH:mm" time as "hh:mm AM/PM", for example 18:05 gives 06:05 PM; a time that can
     * not be read is returned unchanged.
     */
    public static String time24_to_time12(String time24) {
        if (time24 == null) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat("HH:mm", Locale.US).parse(time24.trim());
            return new SimpleDateFormat("hh:mm a", Locale.US).format(parsed).toUpperCase(Locale.US);
        } catch (ParseException e) {
            return time24;
        }
    }

    /**
     * Minutes as "Xh Ym", for example 135 gives "2h 15m" and 45 gives "45m".
     */
    public static String timeConvert(long minutes) {
        long hours = minutes / 60;
        long rest = minutes % 60;
        if (hours == 0) {
            return rest + "m";
        }
        return hours + "h " + rest + "m";
    }

    /**
     * A time of day in minutes after midnight on the given day of the run (day 1 is today) as a
     * date: midnight today, plus the days after the first, plus the minutes.
     */
    public static Date getActualTime(int day, int minutesOfDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, day > 0 ? day - 1 : 0);
        calendar.add(Calendar.MINUTE, minutesOfDay);
        return calendar.getTime();
    }

    /**
     * Minutes from the given "HH:mm" time of today until now; negative when the time is still to
     * come; "0" for an unreadable time.
     */
    public static String diffInMinutes(String time) {
        try {
            Date parsed = new SimpleDateFormat("HH:mm", Locale.US).parse(time);
            Calendar at = Calendar.getInstance();
            Calendar parsedCal = Calendar.getInstance();
            parsedCal.setTime(parsed);
            at.set(Calendar.HOUR_OF_DAY, parsedCal.get(Calendar.HOUR_OF_DAY));
            at.set(Calendar.MINUTE, parsedCal.get(Calendar.MINUTE));
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            return String.valueOf((System.currentTimeMillis() - at.getTimeInMillis()) / 60000L);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * The next seven days, today first, as "dd-MM-yyyy".
     */
    public static ArrayList<String> SavenDaysList() {
        ArrayList<String> days = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            days.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DATE, 1);
        }
        return days;
    }

    /**
     * Whether food can be ordered now: ordering is open from 06:00 to 22:00 India time; the
     * result also tells when the device is not on India time.
     */
    public static CanOrderFoodEntity canOrderFoodAtThisTime() {
        java.util.TimeZone india = java.util.TimeZone.getTimeZone("Asia/Kolkata");
        Calendar now = Calendar.getInstance(india);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        CanOrderFoodEntity answer = new CanOrderFoodEntity();
        answer.setCanOrder(hour >= 6 && hour < 22);
        answer.setTimezoneDifferent(java.util.TimeZone.getDefault().getRawOffset() != india.getRawOffset());
        return answer;
    }

    // ---------------------------------------------------------------- text

    /**
     * Each word with a capital first letter and the rest small: "NEW DELHI" gives "New Delhi".
     */
    public static String toCamelCase(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        boolean start = true;
        for (char c : text.toCharArray()) {
            if (Character.isWhitespace(c) || c == '(' || c == '-' || c == '/' || c == '.') {
                start = true;
                sb.append(c);
            } else if (start) {
                sb.append(Character.toUpperCase(c));
                start = false;
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }

    /**
     * The whole text bold.
     */
    public static SpannableStringBuilder doBoldString(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Sets the HTML text with the part in the given colour.
     */
    public static void setColor(TextView view, String fullText, String part, int color) {
        String hex = String.format("#%06X", 0xFFFFFF & color);
        String html = fullText;
        int at = fullText.indexOf(part);
        if (at >= 0) {
            html = fullText.substring(0, at) + "<font color='" + hex + "'>" + part + "</font>" + fullText.substring(at + part.length());
        }
        view.setText(Html.fromHtml(html));
    }

    /**
     * Sets the text colour from a "#RRGGBB" string.
     */
    public static void setTextColor(TextView view, String color) {
        view.setTextColor(android.graphics.Color.parseColor(color));
    }

    /**
     * Tints the compound drawables of the text view with the colour resource; with all false only
     * the drawable at position (0 left, 1 top, 2 right, 3 bottom) is tinted.
     */
    public static void setColorFilterOnTextviewDrawable(Context context, TextView view, int colorRes, boolean all, int position) {
        int color = ContextCompat.getColor(context, colorRes);
        Drawable[] drawables = view.getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null && (all || i == position)) {
                drawables[i].mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
        view.setTextColor(color);
    }

    /**
     * At most 16 characters of the text, with ".." when it was cut.
     */
    public static String getFixSizeString(String text) {
        if (text == null) {
            return "";
        }
        return text.length() > 16 ? text.substring(0, 16) + ".." : text;
    }

    /**
     * The text from start with a line break after each length characters.
     */
    public static String includeBreakLine(String text, int start, int length) {
        if (text == null) {
            return "";
        }
        String rest = text.substring(Math.min(start, text.length()));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rest.length(); i += length) {
            if (i > 0) {
                sb.append('\n');
            }
            sb.append(rest, i, Math.min(rest.length(), i + length));
        }
        return sb.toString();
    }

    /**
     * A delimited string as a list of trimmed values.
     */
    public static ArrayList<String> convertStringToList(String text, String delimiter) {
        ArrayList<String> list = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return list;
        }
        for (String value : text.split(Pattern.quote(delimiter))) {
            if (!value.trim().isEmpty()) {
                list.add(value.trim());
            }
        }
        return list;
    }

    /**
     * A station entry "Name - CODE", "Name (CODE)" or, as the station suggestions show it,
     * "Name [CODE]", as [CODE, Name]; null when it holds no code.
     */
    public static List<String> get_station_substring(String text) {
        if (text == null) {
            return null;
        }
        String name;
        String code;
        text = text.trim();
        int dash = text.lastIndexOf('-');
        int open = text.lastIndexOf('(');
        int bracket = text.lastIndexOf('[');
        if (bracket > 0 && text.endsWith("]")) {
            name = text.substring(0, bracket).trim();
            code = text.substring(bracket + 1, text.length() - 1).trim();
        } else if (open > 0 && text.endsWith(")")) {
            name = text.substring(0, open).trim();
            code = text.substring(open + 1, text.length() - 1).trim();
        } else if (dash > 0) {
            name = text.substring(0, dash).trim();
            code = text.substring(dash + 1).trim();
        } else {
            return null;
        }
        if (code.isEmpty()) {
            return null;
        }
        List<String> parts = new ArrayList<>();
        parts.add(code.toUpperCase(Locale.US));
        parts.add(name);
        return parts;
    }

    /**
     * A train entry "12345 - Train Name" as [12345, Train Name]; null when it does not start with
     * a train number.
     */
    public static List<String> getTrain_station_subString(String text) {
        if (text == null) {
            return null;
        }
        int dash = text.indexOf('-');
        String number = (dash > 0 ? text.substring(0, dash) : text).trim();
        if (!number.matches("\\d{4,5}")) {
            return null;
        }
        List<String> parts = new ArrayList<>();
        parts.add(number);
        parts.add(dash > 0 ? text.substring(dash + 1).trim() : "");
        return parts;
    }

    /**
     * As getTrain_station_subString, also for slip coaches whose number has a letter after it
     * ("12345A - Name" or "12345/A - Name").
     */
    public static List<String> getTrain_station_subString_Slip(String text) {
        if (text == null) {
            return null;
        }
        int dash = text.indexOf(" - ");
        if (dash < 0) {
            dash = text.indexOf('-');
        }
        String number = (dash > 0 ? text.substring(0, dash) : text).trim();
        if (!number.matches("\\d{4,5}(/?[A-Za-z])?")) {
            return null;
        }
        List<String> parts = new ArrayList<>();
        parts.add(number);
        parts.add(dash > 0 ? text.substring(text.indexOf('-', dash) + 1).trim() : "");
        return parts;
    }

    /**
     * A number without its fraction, as text: 1250.75 gives "1250".
     */
    public static String getIntegerValueFromDouble(Object value) {
        if (value == null) {
            return "0";
        }
        try {
            return String.valueOf((long) Double.parseDouble(value.toString()));
        } catch (NumberFormatException e) {
            return value.toString();
        }
    }

    /**
     * The fixed-point integer as a double: the low fraction bits hold the fraction, for example
     * unpackDouble(v, 32, 8) reads v as a number with 8 fraction bits.
     */
    public static double unpackDouble(int packed, int bits, int fractionBits) {
        long value = packed;
        if (bits < 32) {
            long mask = (1L << bits) - 1;
            value &= mask;
            if ((value & (1L << (bits - 1))) != 0) {
                value -= (1L << bits);
            }
        }
        return value / (double) (1L << fractionBits);
    }

    /**
     * A phone number with the country code: ten digits get "+91", a leading 0 is replaced by
     * "+91", numbers that already start with + stay.
     */
    public static String getPhoneNumWithPlus(String number) {
        if (number == null) {
            return "";
        }
        String trimmed = number.trim().replace(" ", "");
        if (trimmed.isEmpty() || trimmed.startsWith("+")) {
            return trimmed;
        }
        if (trimmed.startsWith("91") && trimmed.length() == 12) {
            return "+" + trimmed;
        }
        if (trimmed.startsWith("0")) {
            trimmed = trimmed.substring(1);
        }
        return trimmed.length() == 10 ? "+91" + trimmed : trimmed;
    }

    /**
     * True for a ten-digit mobile number starting with 6 to 9 (an optional +91 or 0 first).
     */
    public static boolean isPhoneNumberValid(String number) {
        if (number == null) {
            return false;
        }
        return number.trim().replace(" ", "").matches("(\\+91|0)?[6-9]\\d{9}");
    }

    public static boolean isPhoneNumberValid(EditText number) {
        return isPhoneNumberValid(number.getText().toString());
    }

    public static boolean isValidEmailId(String email) {
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The MD5 hex digest of the text.
     */
    public static String createMD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * The device's id for this install, made once and kept in the preferences.
     */
    public static String createGUID(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String guid = prefs.getString("app_guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            prefs.edit().putString("app_guid", guid).apply();
        }
        return guid;
    }

    /**
     * The user's e-mail: the one the application holds, else the one saved at login.
     */
    public static String getEmailAddress(Context context) {
        String email = null;
        Context app = context.getApplicationContext();
        if (app instanceof MainApplication) {
            email = ((MainApplication) app).getUserEmail();
        }
        if (email == null || email.isEmpty()) {
            email = SharedPreferenceManager.getLoggedInEmail(context);
        }
        return email == null ? "" : email;
    }

    /**
     * The user's name saved at login, or null.
     */
    public static String userProfileInfo(Context context) {
        String name = SharedPreferenceManager.getUserName(context);
        return name == null || name.isEmpty() ? null : name;
    }

    /**
     * [versionName, versionCode] of the installed app; empty when unknown.
     */
    public static List<String> VersionName(Context context) {
        List<String> version = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version.add(info.versionName == null ? "" : info.versionName);
            version.add(String.valueOf(info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            DeBug.showLog(TAG, "no package info");
        }
        return version;
    }

    // ---------------------------------------------------------------- views and resources

    /**
     * dp in pixels.
     */
    public static int getPxFromDp(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /** The pixels of a size in dp given as text (a server's card size); otherwise when it is no number. */
    public static int getPxFromDp(Context context, String dp, int otherwise) {
        try {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(dp),
                    context.getResources().getDisplayMetrics());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /**
     * Counts the text view up from start to end, then shows the suffix after the number.
     */
    public static void numberAnimate(final TextView view, int start, int end, final String suffix) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setText(animation.getAnimatedValue() + (suffix == null ? "" : suffix));
            }
        });
        animator.start();
    }

    /**
     * The bytes of a raw resource.
     */
    public static byte[] readRawResource(Context context, int rawId) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The small icon of the app's notifications.
     */
    public static int getNotificationIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_notification : R.drawable.ic_launcher;
    }

    /**
     * True when the device can make calls.
     */
    public static boolean hasTelephony(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Opens the dialer with the number.
     */
    public static void callPhoneNumber(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            alertDialogShow(context, context.getString(R.string.no_dialer));
        }
    }

    /**
     * Location state for the GPS test screen: "gps" and "network" providers on or off, and the
     * system location mode.
     */
    public static HashMap<String, Object> getGpsStatus(Context context, LocationManager locationManager) {
        HashMap<String, Object> status = new HashMap<>();
        boolean gps = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        status.put("gps", gps);
        status.put("network", network);
        int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        status.put("mode", mode);
        return status;
    }

    /**
     * Asks the user to turn on location: opens the location settings.
     */
    public static void settingsrequest(Activity activity) {
        promptEnableGps(activity);
    }

    /**
     * A dialog that sends the user to the location settings.
     */
    public static void promptEnableGps(final Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.enable_gps_msg))
                .setPositiveButton(activity.getString(R.string.settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        } catch (ActivityNotFoundException e) {
                            DeBug.showLog(TAG, "no location settings screen");
                        }
                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), null)
                .show();
    }

    /**
     * True when live status may use the FlatBuffers answer; the server setting is kept in the
     * default preferences.
     */
    public static boolean isFlatBuffersEnabled() {
        Context context = AppState.context;
        return context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("flat_buffers_enabled", false);
    }

    // ---------------------------------------------------------------- sharing

    public static void ShareDialogWithChooser(Context context, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_via));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Opens the SMS app with the message.
     */
    public static void sendMessage(Context context, String message) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", message);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ShareDialogWithChooser(context, message);
        }
    }

    public static void shareOnfacebook(String subject, String message, View view) {
        shareWithPackage(view.getContext(), "com.facebook.katana", subject, message);
    }

    public static void shareOnGmail(String subject, String message, View view) {
        shareWithPackage(view.getContext(), "com.google.android.gm", subject, message);
    }

    public static void shareOngoogleplus(Context context, String subject, String message, View view) {
        shareWithPackage(context, "com.google.android.apps.plus", subject, message);
    }

    private static void shareWithPackage(Context context, String pkg, String subject, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        if (isPackageInstalled(context, pkg)) {
            intent.setPackage(pkg);
            context.startActivity(intent);
        } else {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_via)));
        }
    }

    private static boolean isPackageInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The icon of the installed app, or null when it is not installed. */
    private static Drawable appIcon(Context context, String pkg) {
        try {
            return context.getPackageManager().getApplicationIcon(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** WhatsApp's icon for its share button, or null when it is not installed. */
    public static Drawable setimagewhatapps(Context context) {
        return appIcon(context, "com.whatsapp");
    }

    /** Facebook's icon, or null when it is not installed. */
    public static Drawable setimage(Context context) {
        return appIcon(context, "com.facebook.katana");
    }

    /** Google+'s icon, or null when it is not installed. */
    public static Drawable Googleplusimage(Context context) {
        return appIcon(context, "com.google.android.apps.plus");
    }

    /** Gmail's icon, or null when it is not installed. */
    public static Drawable setimagegmail(Context context) {
        return appIcon(context, "com.google.android.gm");
    }

    // ---------------------------------------------------------------- alarms

    private static PendingIntent pnrCheckIntent(Context context, String pnr) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), PNR_CHECK_SERVICE));
        intent.setAction("PNR_CHECK_" + pnr);
        intent.putExtra("ID", pnr);
        return PendingIntent.getService(context, requestCode(pnr), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static PendingIntent urlShareIntent(Context context, TripEntity trip, int journeyId) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), URL_SHARE_SERVICE));
        intent.setAction("URL_SHARE_" + journeyId);
        if (trip != null) {
            intent.putExtra("tripEntity", trip);
        }
        return PendingIntent.getService(context, journeyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static int requestCode(String pnr) {
        try {
            return (int) (Long.parseLong(pnr) % Integer.MAX_VALUE);
        } catch (Exception e) {
            return pnr == null ? 0 : pnr.hashCode();
        }
    }

    private static int journeyId(TripEntity trip) {
        try {
            return Integer.parseInt(trip.getJourneyId());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Sets the PNR status check to run at the given time.
     */
    public static void SetAlarm(Calendar calendar, String pnr, Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pnrCheckIntent(context, pnr));
        DeBug.showLog(TAG, "PNR alarm " + pnr + " at " + calendar.getTime());
    }

    /**
     * Sets the PNR status check to run again in an hour (used when offline).
     */
    public static void setAlarmAfter1Hour(String pnr, Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis() + ONE_HOUR);
        SetAlarm(calendar, pnr, context);
    }

    /**
     * Cancels the PNR status check.
     */
    public static void CancelAlarm(String pnr, Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pnrCheckIntent(context, pnr));
    }

    /**
     * Sets the trip's PNR status check for its next wake time (else its boarding time).
     */
    public static void SetTripAlarm(TripEntity trip, Context context) {
        if (trip == null || trip.getPnrNo() == null) {
            return;
        }
        Calendar at = null;
        if (trip.getNext_wake_time() != null) {
            at = CommonDateTimeUtility.StringToCalander(trip.getNext_wake_time(), "yyyy-MM-dd'T'HH:mm:ss");
        }
        if (at == null && trip.getArrivalTime() != null) {
            at = CommonDateTimeUtility.StringToCalander(trip.getArrivalTime(), "yyyy-MM-dd'T'HH:mm:ss");
        }
        if (at == null || at.before(Calendar.getInstance())) {
            at = Calendar.getInstance();
            at.setTimeInMillis(System.currentTimeMillis() + ONE_HOUR);
        }
        SetAlarm(at, trip.getPnrNo(), context);
    }

    /**
     * Cancels the PNR status check that SetTripAlarm set for the journey's trip.
     */
    public static void RemoveTripAlarm(Context context, int journeyId) {
        SQLiteDatabase db = new DataBaseHelper(context).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT PNRNo FROM User_Configured_Journey WHERE JourneyId = ?",
                new String[]{String.valueOf(journeyId)});
        try {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                CancelAlarm(cursor.getString(0), context);
            }
        } finally {
            cursor.close();
            db.close();
        }
    }


    /**
     * Sets the trip-sharing prompt for the time the train leaves (now when that has passed).
     */
    public static void SetUniqueURLSharingAlarm(TripEntity trip, Context context) {
        int id = journeyId(trip);
        if (id == 0) {
            return;
        }
        Calendar at = trip.getArrivalTime() == null ? null
                : CommonDateTimeUtility.StringToCalander(trip.getArrivalTime(), "yyyy-MM-dd'T'HH:mm:ss");
        long when = at == null ? System.currentTimeMillis() : Math.max(System.currentTimeMillis(), at.getTimeInMillis() - HALF_AN_HOUR);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, when, urlShareIntent(context, trip, id));
    }

    /**
     * Sets the trip-sharing prompt to run again in half an hour (used when offline).
     */
    public static void SetURLSharingAlarmAfterHalfAnHour(TripEntity trip, Context context) {
        int id = journeyId(trip);
        if (id == 0) {
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + HALF_AN_HOUR, urlShareIntent(context, trip, id));
    }

    /**
     * Cancels the trip-sharing prompt of the journey.
     */
    public static void CancelUniqueURLSharingAlarm(int journeyId, Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(urlShareIntent(context, null, journeyId));
    }

    public static void CancelUniqueURLSharingAlarm(String journeyId, Context context) {
        try {
            CancelUniqueURLSharingAlarm(Integer.parseInt(journeyId), context);
        } catch (NumberFormatException e) {
            DeBug.showLog(TAG, "journey id " + journeyId);
        }
    }

    // ---------------------------------------------------------------- notifications

    /**
     * Posts a notification that opens the screen with the extra "pnrNo"; its id is the tag's hash
     * so a later one for the same PNR replaces it.
     */
    public static void InAppNotificationSend(String title, String tag, String message, Class<?> screen, String pnr, Context context) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("pnrNo", pnr);
        intent.putExtra("PNRNo", pnr);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        postNotification(context, tag, title, message, intent);
    }

    /**
     * Posts the trip-sharing notification that opens the screen with the trip.
     */
    public static void InAppNotificationSendForSharingURL(String title, String tag, String message, Class<?> screen, TripEntity trip, Context context) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("tripEntity", trip);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        postNotification(context, tag + journeyId(trip), title, message, intent);
    }

    /**
     * A push message: its ALERT text and its push_data (a JSON object whose push_type names what it
     * is about, with the notification's title, tag, image_url, has_city, lang, and p_stat and u_id for
     * how the notification list keeps it). It is kept in the notification list and shown as a
     * notification that opens its screen (PushNotificationReceiver). For bus routes against a journey
     * the routes are fetched first and the notification comes once they are saved; an update of the
     * offline trains or city stations refreshes them and shows nothing.
     */
    public static void customGCMNotification(Context context, String alert, String pushData) {
        JSONObject data;
        try {
            data = new JSONObject(pushData);
        } catch (JSONException | NullPointerException e) {
            data = new JSONObject();
        }
        int pushType = data.optInt("push_type", -1);
        if (pushType == CommonKeyUtility.PUSH_TYPE.UPDATE_TRAINS.ordinal()
                || pushType == CommonKeyUtility.PUSH_TYPE.UPDATE_CITY_STATIONS.ordinal()) {
            context.startService(new Intent(context, SaveTrainLocalyIntentService.class)
                    .putExtra("type", CommonKeyUtility.PUSH_TYPE.values()[pushType]));
            return;
        }
        NotificationEntity notification = new NotificationEntity();
        notification.setTitle(data.optString("title", context.getString(R.string.app_name)));
        notification.setMessage(alert);
        notification.setTag(data.optString("tag", null));
        notification.setPushType(pushType);
        notification.setPushData(pushData == null ? data.toString() : pushData);
        notification.setImageUrl(data.optString("image_url", "null"));
        notification.setHasImage(data.has("image_url"));
        notification.setHasCity(data.optBoolean("has_city"));
        notification.setLang(data.optString("lang", null));
        notification.setPersistanceStatus(data.optInt("p_stat", 1));
        notification.setUniqueId(data.optString("u_id", null));
        new DBAdapter(context).insertNotificationInDb(notification);

        if (pushType == CommonKeyUtility.PUSH_TYPE.PULL_RECOMMENDED_BUS_ROUTES.ordinal()) {
            context.startService(new Intent(context, PullRecommendedBusRoutesAgainstJourney.class)
                    .putExtra("notificationEntityBusRoutes", notification)
                    .putExtra("journey_id", data.optLong("journey_id")));
        } else {
            new BuildNotification(context, notification);
        }
    }

    static void postNotification(Context context, String tag, String title, String message, Intent intent) {
        PendingIntent pending = PendingIntent.getActivity(context, tag == null ? 0 : tag.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(message == null ? "" : Html.fromHtml(message))
                .setSmallIcon(getNotificationIcon())
                .setAutoCancel(true)
                .setContentIntent(pending)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setNumber(++numMessages);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(tag == null ? 0 : tag.hashCode(), builder.build());
    }

    /**
     * Keeps a push message of the push SDK (a JSON object: title, message, deepLink) in the
     * notification list, marked as the SDK's: the list opens its link through DeepLinkingHandler
     * (no link: the home page).
     */
    public static void saveQGraphNotification(Context context, String message) {
        JSONObject push;
        try {
            push = new JSONObject(message);
        } catch (JSONException | NullPointerException e) {
            return;
        }
        NotificationEntity notification = new NotificationEntity();
        notification.setTitle(push.optString("title", context.getString(R.string.app_name)));
        notification.setMessage(push.optString("message"));
        notification.setDeeplink(push.optString("deepLink"));
        // the list's rows read "null" as no image
        notification.setImageUrl("null");
        notification.setPushData(message);
        notification.setViaQgraph(true);
        notification.setPersistanceStatus(1);
        new DBAdapter(context).insertNotificationInDb(notification);
    }

    // ---------------------------------------------------------------- user and server

    /**
     * Registers or updates the user on the server (insertUser) with the device details and the
     * push id, then saves the app id and user id the server answers. Runs in the background.
     */
    public static void sendUserDetailsToServer(String pushId, Context context, boolean update) {
        sendUserDetailsToServer(pushId, context, update, null);
    }

    public static void sendUserDetailsToServer(final String pushId, final Context context, final boolean update,
                                               final InsertUserResultReceiver receiver) {
        final Context app = context.getApplicationContext();
        if (!isNetworkAvailable(app)) {
            // The screen waiting for the registration (the onboarding) tells the user it is offline.
            EventBus.getDefault().post(new NetworkFailedEvent());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                GarmebexUser user = insertUser(app, pushId, update);
                if (receiver != null) {
                    Bundle data = new Bundle();
                    data.putSerializable(InsertUserResultReceiver.KEY_USER, user);
                    receiver.send(user != null ? InsertUserResultReceiver.RESULT_OK : InsertUserResultReceiver.RESULT_FAILED, data);
                }
            }
        }).start();
    }

    /**
     * The insertUser call itself; null when it fails.
     */
    static GarmebexUser insertUser(Context context, String pushId, boolean update) {
        try {
            JSONObject params = new JSONObject(new Gson().toJson(CommonMethodUtility.getAllInsertUserParams(context)));
            params.put("app_id", SharedPreferenceManager.getSharedPrefrenceAppId(context));
            params.put("gcm_reg_id", pushId);
            params.put("update", update);
            params.put("guid", createGUID(context));
            String response = getWebServiceData(ServerConfig.URL_SAVE_USER_DETAILS(), CommonKeyUtility.HTTP_REQUEST_TYPE.POST, context, params.toString());
            if (response == null) {
                return null;
            }
            GarmebexUser user = new Gson().fromJson(response, GarmebexUser.class);
            if (user != null) {
                if (user.getAppId() != null) {
                    SharedPreferenceManager.setSharedprefrenceAppId(context, user.getAppId());
                }
                if (user.getUserId() != null) {
                    SharedPreferenceManager.setSharedprefrenceUserId(context, String.valueOf(user.getUserId()));
                }
            }
            return user;
        } catch (Exception e) {
            DeBug.showLog(TAG, "insertUser failed " + e);
            return null;
        }
    }

    /**
     * Sends the changed user (for example a new push token) to the server.
     */
    public static void updateUser(Context context, GarmebexUser user) {
        String pushId = user != null && user.getAppId() != null ? user.getAppId() : SharedPreferenceManager.getSharedPrefrenceAppId(context);
        sendUserDetailsToServer(pushId, context, true);
    }

    /**
     * Tells the server that the user opened the app (UserActivationService).
     */
    public static void markUserActive(final Context context) {
        context.startService(new Intent(context, UserActivationService.class));
    }

    /**
     * Reports an ad impression or click to the server.
     */
    public static void adAnalytics(final Context context, final String adUnitId, final String userId, final String action) {
        if (!isNetworkAvailable(context)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = ServerConfig.get_Production_URL() + "api/m/adAnalytics.json?ad_unit=" + Uri.encode(String.valueOf(adUnitId))
                        + "&user_id=" + Uri.encode(String.valueOf(userId)) + "&action=" + Uri.encode(String.valueOf(action));
                getWebServiceData(url, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, context, "");
            }
        }).start();
    }

    /**
     * An interstitial ad loaded in the background, shown when the user leaves the screen.
     */
    public static InterstitialAd interstitialOnBackpress(Context context) {
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }

    // ---------------------------------------------------------------- images and lists

    /**
     * Downloads the image into the app's images folder under the key; does nothing when the file
     * is there already. Runs in the background.
     */
    public static void saveImageToFolder(final String imageUrl, final String key) {
        final Context context = AppState.context;
        if (context == null || imageUrl == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(context.getFilesDir(), "images");
                File file = new File(dir, key);
                if (file.exists()) {
                    return;
                }
                HttpURLConnection connection = null;
                try {
                    dir.mkdirs();
                    connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                    connection.setConnectTimeout(CONNECT_TIMEOUT);
                    try (InputStream in = connection.getInputStream();
                         FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                } catch (Exception e) {
                    file.delete();
                    DeBug.showLog(TAG, "image not saved " + imageUrl);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Stores the slider image URLs for the screen density in the database (without the image,
     * which is fetched later), each at its index; URLs already stored are kept.
     */
    public static void insertUpdateHomePageSliderImage(Context context, HomePageSliderEntity entity) {
        if (entity == null) {
            return;
        }
        DBAdapter db = new DBAdapter(context);
        String known = String.valueOf(db.getAllImageUrlInList());
        ArrayList<String> urls = getImageUrlList(context, entity);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        for (int i = 0; i < urls.size(); i++) {
            if (!known.contains(urls.get(i))) {
                db.insertImage(urls.get(i), now, null, i);
            }
        }
    }

    /**
     * The slider's image URLs for the screen density (mdpi, hdpi or xhdpi and above).
     */
    public static ArrayList<String> getImageUrlList(Context context, HomePageSliderEntity entity) {
        ArrayList<String> urls = null;
        if (entity != null) {
            float density = context.getResources().getDisplayMetrics().density;
            if (density >= 2f) {
                urls = entity.getImageUrlXhdpi();
            } else if (density >= 1.5f) {
                urls = entity.getImageUrlHdpi();
            } else {
                urls = entity.getImageUrlMdpi();
            }
        }
        return urls == null ? new ArrayList<String>() : urls;
    }

    /**
     * The tickets, newest journey first.
     */
    public static List<Ticket> sortTickets(List<Ticket> tickets) {
        if (tickets == null) {
            return new ArrayList<>();
        }
        Collections.sort(tickets, new Comparator<Ticket>() {
            @Override
            public int compare(Ticket a, Ticket b) {
                return String.valueOf(b.getDateOfJourney()).compareTo(String.valueOf(a.getDateOfJourney()));
            }
        });
        return tickets;
    }

    /**
     * The stops of the route where the train halts (the source and the destination always).
     */
    public static List<TrainRoute> FilterList(List<TrainRoute> routes) {
        List<TrainRoute> halts = new ArrayList<>();
        if (routes == null) {
            return halts;
        }
        for (int i = 0; i < routes.size(); i++) {
            TrainRoute route = routes.get(i);
            if (i == 0 || i == routes.size() - 1 || Boolean.TRUE.equals(route.getStop())) {
                halts.add(route);
            }
        }
        return halts;
    }

    /**
     * A copy of the schedule with only the stops where the train halts; the schedule given keeps
     * all its stations.
     */
    public static TimeTableSchedule filteredStopsTimeTable(TimeTableSchedule schedule) {
        if (schedule == null) {
            return null;
        }
        Gson gson = new Gson();
        TimeTableSchedule filtered = gson.fromJson(gson.toJson(schedule), TimeTableSchedule.class);
        filtered.setTrainRoutesList(FilterList(schedule.getTrainRoutesList()));
        return filtered;
    }

    /**
     * The coming stations of the running train with a fog incidence probability, as routes.
     */
    public static List<TrainRoute> Fog_Affected_Station(OnTheGo trainStatus) {
        List<TrainRoute> stations = new ArrayList<>();
        if (trainStatus == null || trainStatus.getUpcomingStops() == null) {
            return stations;
        }
        for (UpcomingStop stop : trainStatus.getUpcomingStops()) {
            if (stop.getFogIncidenceProbability() > 0) {
                TrainRoute route = new TrainRoute();
                route.setStation_code(stop.getStationCode());
                route.setStation_name(stop.getStationName());
                route.setFog_incidence_probability(stop.getFogIncidenceProbability());
                stations.add(route);
            }
        }
        return stations;
    }
}
