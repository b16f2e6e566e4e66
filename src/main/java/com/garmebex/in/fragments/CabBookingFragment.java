/*
 * Drives an outstation cab search and booking in one tab. onCreateView reads the arguments into
 * the form, defaulting the pickup to tomorrow at 09:00; the city fields open SearchCabActivity and
 * come back through onActivityResult. searchCabs checks the form and fetches fares; faresCallback
 * stores the returned order and adds one row per cab type, and a row's book button posts the
 * order, then opens PaymentActivity, whose result 469 opens the confirmation screen. The order
 * field and the "cab_order" TinyDB entry are rewritten together at each of those steps.
 */
package com.garmebex.in.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garmebex.in.activities.PaymentActivity;
import com.garmebex.in.cab.cab_activity.CabFareBreakUpActivity;
import com.garmebex.in.cab.cab_activity.FrequentlyAskedQuestionsActivity;
import com.garmebex.in.cab.cab_activity.OutStationCabsConfirmationActivity;
import com.garmebex.in.cab.cab_activity.SearchCabActivity;
import com.garmebex.in.cab.cab_entity.CabConfig;
import com.garmebex.in.cab.cab_entity.CabFareEntity;
import com.garmebex.in.cab.cab_entity.CabOrderEntity;
import com.garmebex.in.common.ApiResponseListener;
import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import in.garmebex.rylocation.Persistent.TinyDB;
import retrofit2.Response;

/**
 * One tab of the outstation cab search, one way or round trip ("round_trip"): from and to cities
 * (the cities in the cab settings), pickup date and time, and for a round trip the days; then each
 * cab type's fare, its break-up, and booking it (the payment step, then the confirmation). A search
 * handed in (from a resumed cart) fills the form.
 */
public class CabBookingFragment extends Fragment implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult tells the two city picks and the
     * payment apart by them.
     */
    private static final int PICK_FROM = 1;
    private static final int PICK_TO = 2;
    private static final int PAYMENT = 3;
    /**
     * One pattern for the display, for parsing the pickup_date argument and for the fares request,
     * so all three must agree; it has a two-digit year and an English month abbreviation.
     */
    private static final String DATE_FORMAT = "dd MMM,yy";

    private boolean roundTrip;
    private String fromCity, toCity;
    private final Calendar pickup = Calendar.getInstance();
    /**
     * Makes the defaults and the date and time arguments apply only once per fragment instance, so
     * a view recreated from the back stack keeps the user's chosen pickup.
     */
    private boolean pickupSet;
    private TextView fromView, toView, dateView, timeView, messageView;
    private Spinner daysSpinner;
    private LinearLayout faresLayout;
    /**
     * Set by the fares answer and null until then; book writes the chosen fare into it.
     */
    private CabOrderEntity order;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cab_booking, container, false);
        Bundle args = getArguments();
        roundTrip = args.getBoolean("round_trip");
        fromView = (TextView) view.findViewById(R.id.tvCabFromCity);
        toView = (TextView) view.findViewById(R.id.tvCabToCity);
        dateView = (TextView) view.findViewById(R.id.tvCabPickupDate);
        timeView = (TextView) view.findViewById(R.id.tvCabPickupTime);
        messageView = (TextView) view.findViewById(R.id.tvCabMessage);
        faresLayout = (LinearLayout) view.findViewById(R.id.llytCabFares);
        daysSpinner = (Spinner) view.findViewById(R.id.spCabDays);
        daysSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.cab_trip_days)));
        // The days row shows only for a round trip, and days() reads the spinner only then.
        view.findViewById(R.id.llytCabDays).setVisibility(roundTrip ? View.VISIBLE : View.GONE);
        for (View clickable : new View[]{fromView, toView, dateView, timeView, view.findViewById(R.id.btnSearchCabs),
                view.findViewById(R.id.tvCabFaq)}) {
            clickable.setOnClickListener(this);
        }

        if (!pickupSet) {
            pickupSet = true;
            // Default pickup: tomorrow at 09:00, with seconds left as they are now.
            pickup.add(Calendar.DATE, 1);
            pickup.set(Calendar.HOUR_OF_DAY, 9);
            pickup.set(Calendar.MINUTE, 0);
            if (args.getString("pickup_date") != null) {
                Calendar given = CommonDateTimeUtility.StringToCalander(args.getString("pickup_date"), DATE_FORMAT);
                if (given != null) {
                    // A pickup_date that parses replaces only year, month and day, keeping the
                    // 09:00 default or the time set below.
                    pickup.set(given.get(Calendar.YEAR), given.get(Calendar.MONTH), given.get(Calendar.DAY_OF_MONTH));
                }
            }
            // Only H:mm or HH:mm is taken, so "7:30" sets 07:30; the ranges are not checked, and
            // the lenient Calendar carries an hour of 25 into the next day.
            if (args.getString("pickup_time") != null && args.getString("pickup_time").matches("\\d{1,2}:\\d{2}")) {
                String[] time = args.getString("pickup_time").split(":");
                pickup.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                pickup.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            }
        }
        // Only a single digit 1 to 7 selects a spinner entry, at that value minus one, so "3"
        // picks the third; this runs on every view creation.
        if (args.getString("noOfDays") != null && args.getString("noOfDays").matches("[1-7]")) {
            daysSpinner.setSelection(Integer.parseInt(args.getString("noOfDays")) - 1);
        }
        // Order matters: setToCity notifies the activity only when fromCity is already set.
        setFromCity(args.getString("from_city"));
        setToCity(args.getString("to_city"));
        showPickup();
        return view;
    }

    private void setFromCity(String city) {
        fromCity = city;
        fromView.setText(city);
    }

    private void setToCity(String city) {
        toCity = city;
        toView.setText(city);
        // The host learns of the pair only when both cities are known and it implements
        // ApiResponseListener; picking the from city afterwards does not notify it.
        if (fromCity != null && toCity != null && getActivity() instanceof ApiResponseListener) {
            ((ApiResponseListener) getActivity()).onCitiesSelected(fromCity, toCity);
        }
    }

    private void showPickup() {
        dateView.setText(format(DATE_FORMAT));
        timeView.setText(format("HH:mm"));
    }

    private String format(String pattern) {
        // A new SimpleDateFormat on each call, with English month names whatever the device
        // locale.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(pickup.getTime());
    }

    private CabConfig config() {
        // pickCity treats a null result, or one with no city list, as an error.
        return (CabConfig) new TinyDB(getActivity()).getObject("cab_configs", CabConfig.class);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCabFromCity || id == R.id.tvCabToCity) {
            pickCity(id == R.id.tvCabFromCity);
        } else if (id == R.id.tvCabPickupDate) {
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // Only the date changes; the chosen time of day is kept.
                    pickup.set(year, month, dayOfMonth);
                    showPickup();
                }
            }, pickup.get(Calendar.YEAR), pickup.get(Calendar.MONTH), pickup.get(Calendar.DAY_OF_MONTH));
            // Past days cannot be picked while today stays selectable; the time picker sets no
            // such limit.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            dialog.show();
        } else if (id == R.id.tvCabPickupTime) {
            // The final true gives a 24-hour picker, matching the HH:mm display.
            new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    pickup.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    pickup.set(Calendar.MINUTE, minute);
                    showPickup();
                }
            }, pickup.get(Calendar.HOUR_OF_DAY), pickup.get(Calendar.MINUTE), true).show();
        } else if (id == R.id.btnSearchCabs) {
            searchCabs();
        } else if (id == R.id.tvCabFaq) {
            startActivity(new Intent(getActivity(), FrequentlyAskedQuestionsActivity.class));
        }
    }

    private void pickCity(boolean from) {
        CabConfig config = config();
        if (config == null || config.getCities() == null) {
            CustomCrouton.make(getActivity(), getString(R.string.str_retrofit_error), R.color.angry_red);
            return;
        }
        // A copy, so removing the from city below leaves the stored settings list untouched.
        ArrayList<String> cities = new ArrayList<String>(config.getCities());
        Intent intent = new Intent(getActivity(), SearchCabActivity.class);
        if (from) {
            intent.putStringArrayListExtra("CAB_SOURCE_LIST", cities);
        } else {
            // The to list leaves out the current from city; remove changes nothing when that city
            // is null or absent.
            cities.remove(fromCity);
            intent.putStringArrayListExtra("CAB_SOURCE_LIST_TO", cities);
        }
        if (config.getPopularCities() != null) {
            intent.putStringArrayListExtra("POPULAR_CITIES", new ArrayList<String>(config.getPopularCities()));
        }
        startActivityForResult(intent, from ? PICK_FROM : PICK_TO);
    }

    private String days() {
        // A one-way search sends "0" days; a round trip sends the spinner's text as shown.
        return roundTrip ? daysSpinner.getSelectedItem().toString() : "0";
    }

    private void searchCabs() {
        if (fromCity == null || toCity == null) {
            CustomCrouton.make(getActivity(), getString(R.string.str_select_cab_cities), R.color.angry_red);
            return;
        }
        // The same city in any letter case is refused before any request.
        if (fromCity.equalsIgnoreCase(toCity)) {
            CustomCrouton.make(getActivity(), getString(R.string.str_same_cab_cities), R.color.angry_red);
            return;
        }
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            CustomCrouton.make(getActivity(), getString(R.string.Str_noNetwork_msg), R.color.angry_red);
            return;
        }
        // Rows from an earlier search are cleared first, since faresCallback only adds rows.
        faresLayout.removeAllViews();
        messageView.setVisibility(View.GONE);
        // Cities and date are Uri-encoded because they can hold spaces and the date pattern's
        // comma; the HH:mm time and the boolean go in as they are.
        String url = String.format(ApiUrls.getCabFaresUrl(), enc(fromCity), enc(toCity), enc(format(DATE_FORMAT)),
                format("HH:mm"), roundTrip, days());
        new ApiRequest<CabFareEntity>(faresCallback, CommonKeyUtility.HTTP_REQUEST_TYPE.GET,
                CommonKeyUtility.CallerFunction.GET_CAB_FARES, url, getActivity().getApplicationContext()).execute();
    }

    private static String enc(String text) {
        return android.net.Uri.encode(text);
    }

    /**
     * One callback instance serves every search; it checks isAdded because answers can arrive
     * after the fragment is detached.
     */
    private final ApiCallback<CabFareEntity> faresCallback = new ApiCallback<CabFareEntity>() {
        @Override
        public void onResponse(Response<CabFareEntity> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
            if (!isAdded()) {
                return;
            }
            CabFareEntity fares = response != null && response.isSuccessful() ? response.body() : null;
            if (fares == null || !fares.getSuccess() || fares.getFares() == null) {
                // The server's message wins over the generic error whenever the body carries one.
                showMessage(fares != null && fares.getMessage() != null ? fares.getMessage() : getString(R.string.str_retrofit_error));
                return;
            }
            order = fares.getOrder();
            // Saved under "cab_order" as soon as it arrives; book and its answer rewrite the same
            // entry.
            new TinyDB(getActivity()).putObject("cab_order", order);
            for (CabFareEntity.Fare fare : fares.getFares()) {
                faresLayout.addView(fareRow(fare));
            }
        }

        @Override
        public void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
            if (isAdded()) {
                showMessage(getString(R.string.str_retrofit_error));
            }
        }
    };

    private void showMessage(String message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    private View fareRow(final CabFareEntity.Fare fare) {
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.row_cab_fare, faresLayout, false);
        // The int cast cuts off any fraction, so a price of 1499.9 shows as 1499; the same text is
        // shown, sent to the break-up screen and booked.
        final String total = String.valueOf((int) fare.getPriceBreakup().getTotalPrice());
        ((TextView) row.findViewById(R.id.tvCabType)).setText(getString(R.string.str_cab_type, CommonUtils.toTitleCase(fare.getCabType()), fare.getSeats()));
        ((TextView) row.findViewById(R.id.tvCabFare)).setText(getString(R.string.rupee_sign) + " " + total);
        row.findViewById(R.id.tvCabFareDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CabFareBreakUpActivity.class);
                intent.putExtra("cab_type", fare.getCabType());
                intent.putExtra("roundTrip", roundTrip);
                // The key must be read back with exactly this spelling, capitals included.
                intent.putExtra("totalAMount", total);
                intent.putExtra("price_breakup", fare.getPriceBreakup());
                startActivity(intent);
            }
        });
        row.findViewById(R.id.btnBookCab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                book(fare, total);
            }
        });
        return row;
    }

    /** The order for this cab goes to the server, then to the payment step. */
    private void book(CabFareEntity.Fare fare, final String total) {
        // Fills the shared order with this fare, so booking another row later overwrites the same
        // object.
        order.setCabType(fare.getCabType());
        order.setAmount(total);
        order.setTotalAmount(total);
        order.setPriceBreakup(fare.getPriceBreakup());
        order.setEcommType(CommonKeyUtility.ECOMM_TYPE.CAB_BOOKING.toString());
        // Saved before the request, so the stored order already names this cab even when the post
        // fails.
        new TinyDB(getActivity()).putObject("cab_order", order);
        new ApiRequest<JsonObject>(new ApiCallback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
                JsonObject answer = response != null && response.isSuccessful() ? response.body() : null;
                if (!isAdded()) {
                    return;
                }
                // A false success shows the server's "msg" when present, else the generic error.
                if (answer == null || !answer.get("success").getAsBoolean()) {
                    CustomCrouton.make(getActivity(), answer != null && answer.has("msg") ? answer.get("msg").getAsString()
                            : getString(R.string.str_retrofit_error), R.color.angry_red);
                    return;
                }
                // The server's order_id is kept as text for the provider id and passed to payment
                // as a long invoice id, so it must be numeric.
                order.setProviderId(answer.get("order_id").getAsString());
                new TinyDB(getActivity()).putObject("cab_order", order);
                Intent payment = new Intent(getActivity(), PaymentActivity.class);
                payment.putExtra("invoice_id", answer.get("order_id").getAsLong());
                payment.putExtra("total_amt", total);
                // The booking type goes as an ordinal, so both sides need the same ECOMM_TYPE
                // order.
                payment.putExtra("ecommType", CommonKeyUtility.ECOMM_TYPE.CAB_BOOKING.ordinal());
                startActivityForResult(payment, PAYMENT);
            }

            @Override
            public void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
                if (isAdded()) {
                    CustomCrouton.make(getActivity(), getString(R.string.str_retrofit_error), R.color.angry_red);
                }
            }
        }, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.BOOK_CAB, ApiUrls.getCabBookingUrl(),
                getActivity().getApplicationContext(), order).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 469 from the payment step leads to the confirmation; any other payment
        // result does nothing here.
        if (requestCode == PAYMENT && resultCode == 469) {
            startActivity(new Intent(getActivity(), OutStationCabsConfirmationActivity.class));
        } else if (resultCode == Activity.RESULT_OK && data != null && (requestCode == PICK_FROM || requestCode == PICK_TO)) {
            String city = data.getStringExtra("CITY");
            rememberCity(city);
            if (requestCode == PICK_FROM) {
                setFromCity(city);
            } else {
                setToCity(city);
            }
        }
    }

    /** The picked city joins the recent ones (SearchCabActivity shows them, the latest first). */
    private void rememberCity(String city) {
        TinyDB tinyDB = new TinyDB(getActivity());
        List<String> recent = tinyDB.getStringList("cab_recent_cities");
        // Removing before appending moves a city picked again to the end, so picking Pune twice
        // leaves one copy, now last.
        recent.remove(city);
        recent.add(city);
        tinyDB.putListString("cab_recent_cities", recent);
    }
}
