/*
 * Static helpers for the newer screens: value checks, two-decimal rounding and amount text, text
 * and date formatting, dialogs and toasts, height-animated showing and hiding of views, and app
 * jobs such as user upload, alarms and notifications. Most methods hand straight over to
 * CommonUtility, and several names share one target, so the aliases behave the same. The only
 * shared state is the static alarm tone and notification id, which stopAlarm reads; whatever plays
 * the alarm has to store its tone in alarmTone and post under that id for stopAlarm to silence and
 * remove it.
 */
package com.garmebex.in.common;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.entities.Passenger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the newer screens (cards, hotels, packages, cabs). Most of them are the same jobs
 * as CommonUtility's under the names these screens use, and hand over to it.
 */
public class CommonUtils {

    /** The alarm tone playing for the destination alarm, if any. */
    static Ringtone alarmTone;
    /**
     * The id stopAlarm passes to NotificationManager.cancel; the alarm notification is removed
     * only if it was posted under this same id.
     */
    static final int ALARM_NOTIFICATION_ID = 63;

    // ---------------------------------------------------------------- values

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    /** Not null and, for text, collections and maps, not empty. */
    public static boolean isNotNullOrEmpty(Object value) {
        if (value == null) {
            return false;
        }
        // Text is trimmed, so whitespace-only counts as empty, and the exact text "null" counts as
        // empty too; the "null" test is not trimmed, so " null " still passes as a value.
        if (value instanceof CharSequence) {
            return ((CharSequence) value).toString().trim().length() > 0 && !"null".equals(value.toString());
        }
        if (value instanceof Collection) {
            return !((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return !((Map<?, ?>) value).isEmpty();
        }
        // Any other non-null object, such as a number or even an empty array, counts as having a
        // value.
        return true;
    }

    /**
     * Same result as isNotNullOrEmpty.
     */
    public static boolean isNotEmpty(Object value) {
        return isNotNullOrEmpty(value);
    }

    public static boolean hasValue(Object value) {
        return isNotNullOrEmpty(value);
    }

    /** A number rounded to two decimals; 0 for no number. */
    public static double round(Object value) {
        if (value == null) {
            return 0;
        }
        // Parsing the value's text with BigDecimal rounds the decimal digits as written, so
        // "2.345" gives 2.35 under HALF_UP; text that is not a number, such as "" or "abc", throws
        // NumberFormatException and gives 0.
        try {
            return new BigDecimal(value.toString().trim()).setScale(2, RoundingMode.HALF_UP).doubleValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An amount without decimals when it is whole, else with two: 1200.0 gives "1200". */
    public static String formatAmount(Object value) {
        double amount = round(value);
        // Whole values print through long with no decimal point; others keep two digits, e.g. 12.5
        // gives "12.50". Locale.US keeps the dot as separator whatever the device locale.
        if (amount == Math.rint(amount)) {
            return String.valueOf((long) amount);
        }
        return String.format(java.util.Locale.US, "%.2f", amount);
    }

    // ---------------------------------------------------------------- text

    public static String toTitleCase(String text) {
        return CommonUtility.toCamelCase(text);
    }

    public static String formatCityName(String text) {
        return CommonUtility.toCamelCase(text);
    }

    public static String formatTitle(String text) {
        return CommonUtility.toCamelCase(text);
    }

    public static String formatLabel(String text) {
        return CommonUtility.toCamelCase(text);
    }

    /** Server text, which may hold HTML, as plain text; "" for null. */
    public static String formatText(String text) {
        // Html.fromHtml drops tags and decodes entities; the trim removes the trailing line breaks
        // that block elements such as paragraphs leave behind.
        return text == null ? "" : Html.fromHtml(text).toString().trim();
    }

    /** The seat numbers of the passengers, comma separated. */
    public static String getSeatNumbers(List<Passenger> passengers) {
        StringBuilder sb = new StringBuilder();
        if (passengers != null) {
            // Null or blank seats are skipped, and the separator is added only once text exists,
            // so seats "A1", null, " B2 " give "A1, B2"; a null list gives "".
            for (Passenger passenger : passengers) {
                String seat = passenger.getSeat_number();
                if (seat != null && !seat.trim().isEmpty()) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(seat.trim());
                }
            }
        }
        return sb.toString();
    }

    /** "yyyy-MM-dd" to "dd-MM-yyyy". */
    public static String convertDate(String date) {
        return CommonUtility.dateToDDMMYYYY(date);
    }

    /** A date from the incoming pattern to the outgoing one. */
    public static String convertDateFormat(String date, String incomingFormat, String outgoingFormat) {
        return CommonUtility.getFormattedDate(date, incomingFormat, outgoingFormat);
    }

    /**
     * The three tint methods give the same result.
     */
    public static void applyTextColor(Context context, TextView view, int colorRes, boolean all, int position) {
        CommonUtility.setColorFilterOnTextviewDrawable(context, view, colorRes, all, position);
    }

    public static void styleText(Context context, TextView view, int colorRes, boolean all, int position) {
        CommonUtility.setColorFilterOnTextviewDrawable(context, view, colorRes, all, position);
    }

    public static void tintTextView(Context context, TextView view, int colorRes, boolean all, int position) {
        CommonUtility.setColorFilterOnTextviewDrawable(context, view, colorRes, all, position);
    }

    // ---------------------------------------------------------------- messages

    public static boolean isNetworkAvailable(Context context) {
        return CommonUtility.isNetworkAvailable(context);
    }

    public static void showMessage(Activity activity, String message) {
        CommonUtility.alertDialogShow(activity, message);
    }

    public static void showError(Activity activity, String message) {
        CommonUtility.alertDialogShow(activity, message);
    }

    public static void showErrorMessage(Activity activity, String message) {
        CommonUtility.alertDialogShow(activity, message);
    }

    public static void showAlert(Activity activity, String message) {
        CommonUtility.alertDialogShow(activity, message);
    }

    public static void showAlert(Activity activity, String title, String message, String button) {
        CommonUtility.alertDialogShow(activity, title, message, button);
    }

    public static void showNoInternetError(Activity activity) {
        CommonUtility.createNoNetworkAlert(activity);
    }

    public static void showGpsSettingsDialog(Activity activity) {
        CommonUtility.promptEnableGps(activity);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // ---------------------------------------------------------------- views

    /** Shows the view, growing it from no height to its own. */
    public static void expand(final View view) {
        // Measuring at the parent's exact width with unlimited height gives the full wrapped
        // height; the parent must be a View that has already been laid out, or the width and so
        // the target come out wrong.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int target = view.getMeasuredHeight();
        // The view starts one pixel tall, so it becomes visible with almost nothing showing before
        // it grows.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height switches to WRAP_CONTENT, so later content changes
                // still resize the view instead of leaving it fixed at the measured target.
                view.getLayoutParams().height = interpolatedTime == 1 ? android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (target * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // The duration in milliseconds is the height in dp, with a floor of 150: 600 px at density
        // 2 gives 300 ms, and 200 px at density 2 gives 100, raised to 150.
        animation.setDuration(Math.max(150, (int) (target / view.getContext().getResources().getDisplayMetrics().density)));
        view.startAnimation(animation);
    }

    /** Hides the view, shrinking it to no height. */
    public static void collapse(final View view) {
        // Uses the last measured height, so the view should already have been laid out; at 0 it
        // just waits 150 ms and then hides.
        final int initial = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame only hides the view and leaves its small height in place; expand
                // measures again and sets its own height, so the view can be expanded later.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // The height falls in step with the animation: 400 px at time 0.25 gives 300.
                    view.getLayoutParams().height = initial - (int) (initial * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(Math.max(150, (int) (initial / view.getContext().getResources().getDisplayMetrics().density)));
        view.startAnimation(animation);
    }

    public static void hideView(View view) {
        // A null view is ignored.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------------- app jobs

    public static void insertUser(String pushId, Context context, boolean update, InsertUserResultReceiver receiver) {
        // Forwards to CommonUtility.sendUserDetailsToServer, whose receiver gets the result.
        CommonUtility.sendUserDetailsToServer(pushId, context, update, receiver);
    }

    public static void logAdEvent(Context context, String adUnitId, String userId, String action, String label) {
        CommonUtility.adAnalytics(context, adUnitId, userId, action);
    }

    public static boolean isFlatBuffersSupported() {
        return CommonUtility.isFlatBuffersEnabled();
    }

    public static byte[] readRawResource(Context context, int rawId) {
        return CommonUtility.readRawResource(context, rawId);
    }

    /** Stops the destination alarm: its tone and its notification. */
    public static void stopAlarm(Context context) {
        // Stops only a tone that is still playing; clearing the field makes later calls skip the
        // tone but still cancel the notification.
        if (alarmTone != null && alarmTone.isPlaying()) {
            alarmTone.stop();
        }
        alarmTone = null;
        // The context has to supply the notification service for the cancel to run.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(ALARM_NOTIFICATION_ID);
    }

    /** The live-status notification that opens the train status screen for the train and day. */
    public static void showTrainStatusNotification(String title, String trainNo, String date, int startDay,
                                                   String message, Class<?> screen, Object trainStatus, Context context) {
        // The screen reads the train number, date and start day back under these extra keys, so
        // the keys here and there must match.
        Intent intent = new Intent(context, screen);
        intent.putExtra("trainNo", trainNo);
        intent.putExtra("todayDate", date);
        intent.putExtra("start_day", startDay);
        // NEW_TASK lets the intent start from a context that is not an activity; CLEAR_TOP reuses
        // an existing copy of the screen and clears any screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The key passed with the notification is built from the train number, so each train gets
        // its own key.
        CommonUtility.postNotification(context, "auto_status" + trainNo, title, message, intent);
    }
}
