package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.garmebex.in.activities.EndlessWisdomsActivity;
import com.garmebex.in.activities.NewFullImageShowActivity;
import com.garmebex.in.activities.SeatMapActivity;
import com.garmebex.in.bus.bus_activity.BusSelectionActivity;
import com.garmebex.in.bus.bus_entity.BusAnalyticsTracker;
import com.garmebex.in.bus.bus_entity.BusRoutesAgainstJourney;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.bus.bus_entity.CityList;
import com.garmebex.in.bus.manager.BusTripManager;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.Passenger;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitRequestTask;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.pnr.entities.PNRSmsAlertEntity;
import com.garmebex.in.retrofitentities.RouteList;
import in.garmebex.rylocation.preferences.LocationPreferences;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import org.json.JSONObject;

/**
 * Adapter for the PNR screen cards. It is also the Retrofit listener, so results of the
 * phone-number deletion request come back to this adapter.
 */
@SuppressLint("NewApi")
public class AdapterPNRInfoNew extends RecyclerView.Adapter<AdapterPNRInfoNew.ViewHolder> implements RetrofitTaskListener<Object> {
    List<Passenger> list;
    LinearLayout loutRecommendedRoutes;
    TextView tvTitle;
    TextView tvToCity;
    Activity _context;
    String pnrNo;
    String TAG1 = "AdapterPNRInfo";
    /**
     * Holds -1 until a saved phone row is tapped. After that it keeps the index (0 to 5) of the
     * row whose deletion was last offered.
     */
    int selectedPossition = -1;
    int remaining_suscriber;
    /**
     * These arrays are indexed 0 to 5 directly, so each must hold at least six entries.
     */
    LinearLayout[] passengerDetail;
    TextView[] passengerName;
    TextView[] passengerPhno;
    TextView left_pessengers_count_txtvw;
    BusTripManager busBundle;
    private DBAdapter mdb;
    private BusRoutesAgainstJourney busRoutesAgainstJourney;
    private List<PNRSmsAlertEntity> pnrSmsAlertEntityList;
    public TripEntity upcomingTripEntity;

    /**
     * Wires the card that adds passenger phone numbers from contacts, plus the six saved-number
     * rows. The existing numbers are filled in only when the trip has at least one passenger.
     */
    private void processAddPassengerPhNumCard(IPNRPhoneNumberHolder holder) {
        if (upcomingTripEntity.getPassenger() != null && upcomingTripEntity.getPassenger().size() != 0) {
            processAddPhneNum(holder, holder.linLytpassengers);
        }

        holder.linLytpassengers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "PassengerPhNumCard");

                LocationPreferences locationPreferences = new LocationPreferences(_context);
                // Once contact access is marked as permanently denied, a dialog is shown instead
                // of asking again. After "don't ask again", Android refuses a new request at once
                // without showing any prompt.
                if (locationPreferences.getBoolean("contactPermanentlyDenied")) {
                    showContactsDialog();
                } else {
                    checkAndRequestContacts();
                }
            }
        });
        // Row i deletes saved entry i. The size check ignores taps on a row that has no entry, for
        // example tapping row 2 while only two numbers are saved.
        passengerDetail[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPossition = 0;
                if (pnrSmsAlertEntityList.size() > 0)
                    alertmsgDialogForConfirm(_context.getResources().getString(R.string.phone_delete), "", upcomingTripEntity.getJourneyId(), pnrSmsAlertEntityList.get(0).getPhoneNumber());
            }
        });
        passengerDetail[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPossition = 1;
                if (pnrSmsAlertEntityList.size() > 1)
                    alertmsgDialogForConfirm(_context.getResources().getString(R.string.phone_delete), "", upcomingTripEntity.getJourneyId(), pnrSmsAlertEntityList.get(1).getPhoneNumber());
            }
        });
        passengerDetail[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPossition = 2;
                if (pnrSmsAlertEntityList.size() > 2)
                    alertmsgDialogForConfirm(_context.getResources().getString(R.string.phone_delete), "", upcomingTripEntity.getJourneyId(), pnrSmsAlertEntityList.get(2).getPhoneNumber());
            }
        });
        passengerDetail[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPossition = 3;
                if (pnrSmsAlertEntityList.size() > 3)
                    alertmsgDialogForConfirm(_context.getResources().getString(R.string.phone_delete), "", upcomingTripEntity.getJourneyId(), pnrSmsAlertEntityList.get(3).getPhoneNumber());
            }
        });
        passengerDetail[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPossition = 4;
                if (pnrSmsAlertEntityList.size() > 4)
                    alertmsgDialogForConfirm(_context.getResources().getString(R.string.phone_delete), "", upcomingTripEntity.getJourneyId(), pnrSmsAlertEntityList.get(4).getPhoneNumber());
            }
        });
        passengerDetail[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPossition = 5;
                if (pnrSmsAlertEntityList.size() > 5)
                    alertmsgDialogForConfirm(_context.getResources().getString(R.string.phone_delete), "", upcomingTripEntity.getJourneyId(), pnrSmsAlertEntityList.get(5).getPhoneNumber());
            }
        });
    }

    private void processPnrAlertCard(IPNRAlertHolder holder) {
        // The card stays hidden when there are no alert instances or the message is null or empty.
        if (upcomingTripEntity.getInstanceAlert() == 0 || upcomingTripEntity.getAlertMsg() == null || upcomingTripEntity.getAlertMsg().equalsIgnoreCase("")) {
            holder.llAlert.setVisibility(View.GONE);
        } else {
            holder.llAlert.setVisibility(View.VISIBLE);
            holder.tvAlertMessage.setText(upcomingTripEntity.getAlertMsg());
            // The first alert is already shown, so only the rest are counted. For example, 3
            // instances display "2 more ...".
            if (upcomingTripEntity.getInstanceAlert() > 1) {
                holder.tvMoreAlert.setVisibility(View.VISIBLE);
                holder.tvMoreAlert.setText((upcomingTripEntity.getInstanceAlert() - 1) + " more " + "..." + "");
            } else {
                holder.tvMoreAlert.setVisibility(View.GONE);
            }
        }
        holder.llAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "pnr alert card");

                // Only a non-zero primary alert opens the alert list, keyed by train number and
                // train start date. Otherwise a toast is shown.
                if (upcomingTripEntity.getPrimaryAlert() != 0) {
                    Intent intent = new Intent(_context, EndlessWisdomsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE", CommonKeyUtility.WISDOM_ALERT_TYPE.numofAlert.ordinal());
                    bundle.putString("Name", upcomingTripEntity.getTrainNo());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String today = simpleDateFormat.format((Calendar.getInstance().getTime()));
                    bundle.putString("Date", upcomingTripEntity.getTrainStartDate());
                    _context.startActivity(intent.putExtras(bundle));
                } else {
                    Toast.makeText(_context, _context.getResources().getString(R.string.no_alerts), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Returns a string resource id for the confirmation-chance label. The later checks override
     * earlier ones, so HIGH beats LOW and LOW beats MED. For example, "LOW/MED" gives str_low, and
     * a value with none of the three words gives str_desh. getCnf_prob() must not be null.
     */
    public int setImageTAG(int postion, List<Passenger> list) {
        int res = 0;
        if (list.get(postion).getCnf_prob().toUpperCase().contains("MED")) {
            res = R.string.str_med;
        } else {
            res = R.string.str_desh;
        }
        if (list.get(postion).getCnf_prob().toUpperCase().contains("LOW")) {
            res = R.string.str_low;
        }
        if (list.get(postion).getCnf_prob().toUpperCase().contains("HIGH")) {
            res = R.string.str_high;
        }
        return res;

    }


    public void populateBusData() {
        // Leaves the card untouched unless the response succeeded and has at least one route.
        if (!(busRoutesAgainstJourney != null && busRoutesAgainstJourney.getSuccess() && busRoutesAgainstJourney.getRouteList() != null && busRoutesAgainstJourney.getRouteList().size() > 0)) {
            return;
        }

        tvToCity.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);

        tvTitle.setText(busRoutesAgainstJourney.getTitle());
        tvToCity.setText(busRoutesAgainstJourney.getSubTitle());

        // Shows at most three routes. A list of 2 gives 2 rows, and a list of 5 gives 3 rows.
        int totalLength = busRoutesAgainstJourney.getRouteList().size() < 4 ? busRoutesAgainstJourney.getRouteList().size() : 3;

        // Clears rows from an earlier call so that repeated calls do not stack duplicate routes.
        if (loutRecommendedRoutes.getChildCount() > 0) {
            loutRecommendedRoutes.removeAllViews();
        }

        for (int i = 0; i < totalLength; i++) {
            final RouteList routeList = busRoutesAgainstJourney.getRouteList().get(i);
            View view = _context.getLayoutInflater().inflate(R.layout.row_bus_route_item, null);
            // The click handler reads the route back from this tag.
            view.setTag(routeList);

            TextView tvFromCityToCity = (TextView) view.findViewById(R.id.tvFromCityToCity);
            TextView tvInfoRoute = (TextView) view.findViewById(R.id.tvInfoRoute);
            TextView tvTripDuration = (TextView) view.findViewById(R.id.tvTripDuration);

            tvFromCityToCity.setText(routeList.getSourceCityName() + " " + _context.getResources().getString(R.string.arrow_by_unicode) + " " + routeList.getDestinationCityName());

            if (routeList.getTrainTimeComparison() != null && !routeList.getTrainTimeComparison().equals("")) {
                tvInfoRoute.setText(routeList.getTrainTimeComparison());
                tvInfoRoute.setVisibility(View.VISIBLE);
            } else {
                tvInfoRoute.setVisibility(View.GONE);
            }
            tvTripDuration.setText(routeList.getDuration());
            loutRecommendedRoutes.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteList routeList1 = (RouteList) view.getTag();

                    CityList fromCity = new CityList();
                    fromCity.setCityId(routeList1.getSourceCityId());
                    fromCity.setCityName(routeList1.getSourceCityName());

                    CityList toCity = new CityList();
                    toCity.setCityId(routeList1.getDestinationCityId());
                    toCity.setCityName(routeList1.getDestinationCityName());

                    BusTripDetailedEntity busTripDetailedEntity = new BusTripDetailedEntity();
                    busTripDetailedEntity.setFromCity(fromCity);
                    busTripDetailedEntity.setToCity(toCity);
                    busTripDetailedEntity.setDoj(upcomingTripEntity.getBoardingDate());
                    // The bus search uses the same passenger count as the train booking.
                    busTripDetailedEntity.setNoOfPassengers(String.valueOf(upcomingTripEntity.getPassenger().size()));
                    busTripDetailedEntity.setReturnBusTripId(0L);

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Bus Routes Card Item");
                    QGraphConfig.createEventOnQGraph(_context.getApplicationContext(), "bus_routes_card_item_clicked", new JSONObject());

                    // The trip is saved before the bus selection screen is launched.
                    busBundle.setBusTripDetailedEntity(busTripDetailedEntity);
                    BusAnalyticsTracker.getInstance().setSource("pnr");

                    Intent busIntent = new Intent(_context, BusSelectionActivity.class);
                    busIntent.putExtra("FROM_PNR_RECOMMENDATION", true);
                    _context.startActivity(busIntent);
                }
            });

        }
    }


    /**
     * Confirm sends the delete request for this journey and phone number. Cancel only dismisses
     * the dialog.
     */
    public void alertmsgDialogForConfirm(String str, String strmsg, final String journey_id, final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        builder.setTitle(str);
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                getDeletePnrPhoneNo(journey_id, phone);
            }
        });
        builder.setNegativeButton(_context.getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alertDialog = builder.create();
        builder.show();
    }

    /**
     * A known train type code maps to a display name and an image URL. A non-null, non-empty
     * preference stored under the same code overrides the built-in URL. An unknown code leaves
     * both null, so the image screen opens with neither extra. A null train type opens the seat
     * map screen instead.
     */
    public void processSeatLayout() {
        if (upcomingTripEntity.getTrain_type() != null) {
            String name = null;
            String imageUrl = null;
            LocationPreferences locationPreferences = new LocationPreferences(_context);
            if (upcomingTripEntity.getTrain_type().equalsIgnoreCase("GR")) {
                name = "Garib Rath";
                imageUrl = locationPreferences.getString("GR") != null && !locationPreferences.getString("GR").equals("") ? locationPreferences.getString("GR") : "http://images.example/wisdoms/original/GaribRath.jpg";
            } else if (upcomingTripEntity.getTrain_type().equalsIgnoreCase("DD")) {
                name = "Double Decker";
                imageUrl = locationPreferences.getString("DD") != null && !locationPreferences.getString("DD").equals("") ? locationPreferences.getString("DD") : "http://images.example/wisdoms/original/double_decker.jpg";
            } else if (upcomingTripEntity.getTrain_type().equalsIgnoreCase("SL")) {
                name = "Sleeper";
                imageUrl = locationPreferences.getString("SL") != null && !locationPreferences.getString("SL").equals("") ? locationPreferences.getString("SL") : "http://images.example/wisdoms/original/SleeperClass.jpg";
            } else if (upcomingTripEntity.getTrain_type().equalsIgnoreCase("3A")) {
                name = "3 Tier Sleeper";
                imageUrl = locationPreferences.getString("3A") != null && !locationPreferences.getString("3A").equals("") ? locationPreferences.getString("3A") : "http://images.example/wisdoms/original/3A-SleeperClass.jpg";
            } else if (upcomingTripEntity.getTrain_type().equalsIgnoreCase("2A")) {
                name = "2 Tier Sleeper";
                imageUrl = locationPreferences.getString("2A") != null && !locationPreferences.getString("2A").equals("") ? locationPreferences.getString("2A") : "http://images.example/wisdoms/original/2A-2TierSleeper.jpg";
            } else if (upcomingTripEntity.getTrain_type().equalsIgnoreCase("1A")) {
                name = "1 Tier Sleeper";
                imageUrl = locationPreferences.getString("1A") != null && !locationPreferences.getString("1A").equals("") ? locationPreferences.getString("1A") : "http://images.example/wisdoms/original/1A-1AC-Sleeper.jpg";
            } else if (upcomingTripEntity.getTrain_type().equalsIgnoreCase("EC")) {
                name = "EC Shatabdi";
                imageUrl = locationPreferences.getString("EC") != null && !locationPreferences.getString("EC").equals("") ? locationPreferences.getString("EC") : "http://images.example/wisdoms/original/EC-Shatabdi.jpg";
            } else if (upcomingTripEntity.getTrain_type().equalsIgnoreCase("CC")) {
                name = "CC Shatabdi";
                imageUrl = locationPreferences.getString("CC") != null && !locationPreferences.getString("CC").equals("") ? locationPreferences.getString("CC") : "http://images.example/wisdoms/original/CC-Shatabdi.jpg";
            } else if (upcomingTripEntity.getTrain_type().equalsIgnoreCase("2S")) {
                imageUrl = locationPreferences.getString("2S") != null && !locationPreferences.getString("2S").equals("") ? locationPreferences.getString("2S") : "http://images.example/wisdoms/original/2S-SeatingClass.jpg";
                name = "Second Sitting";
            } else if (upcomingTripEntity.getTrain_type().equalsIgnoreCase("FC")) {
                name = "First Class";
                imageUrl = locationPreferences.getString("FC") != null && !locationPreferences.getString("FC").equals("") ? locationPreferences.getString("FC") : "http://images.example/wisdoms/original/FC-FirstClass.jpg";
            }
            // unknown train types have no image
            if (imageUrl != null) {
                // Every double quote becomes a space. For example, a stored value wrapped in
                // quotes ends up with a leading and a trailing space.
                imageUrl = imageUrl.replace("\"", " ");
            }
            Bundle bundle = new Bundle();
            Intent intent = new Intent(_context, NewFullImageShowActivity.class);
            if (imageUrl != null) {
                bundle.putString("image_url", imageUrl);
            }
            if (name != null) {
                bundle.putString("text_class", name);
            }
            intent.putExtras(bundle);
            _context.startActivity(intent);
        } else {
            Intent i = new Intent(_context, SeatMapActivity.class);
            _context.startActivity(i);
        }
    }

    public void getDeletePnrPhoneNo(String journeyId, String phone) {

        // The URL template takes the journey id first and the phone number second.
        String url = String.format(ServerConfig.URL_DELETE_PNR_PHONE_NUMBER(), journeyId, phone);
        DeBug.showLog("URL", url);
        // This is a GET request. Its outcome arrives through this adapter's listener methods,
        // tagged GET_PNR_PHONE_NUMBER_DELETION.
        new RetrofitRequestTask<Object>(AdapterPNRInfoNew.this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_PNR_PHONE_NUMBER_DELETION, url, AdapterPNRInfoNew.this._context).execute();
    }


    /**
     * Reloads the saved SMS-alert numbers for this PNR from the local database and redraws the six
     * rows.
     */
    public void getPassengersFromPassengerList() {
        if (pnrSmsAlertEntityList != null && pnrSmsAlertEntityList.size() > 0)
            pnrSmsAlertEntityList.clear();
        pnrSmsAlertEntityList = mdb.getPnrSmsAlertDetails(pnrNo);
        DeBug.showLog(TAG1, selectedPossition + "pnrSmsAlertEntityList.size()===" + pnrSmsAlertEntityList.size());
        if (pnrSmsAlertEntityList != null) {
            // Slots left equal the passenger count minus the saved numbers. For example, 4
            // passengers with 1 saved gives "Add upto 4 number(s) from your contacts (3 Left)".
            remaining_suscriber = upcomingTripEntity.getPassenger().size() - pnrSmsAlertEntityList.size();
            if (remaining_suscriber != 0) {
                left_pessengers_count_txtvw.setText("Add upto " + upcomingTripEntity.getPassenger().size() + " number(s) from your contacts (" + remaining_suscriber + " Left)");
            } else {
                // This method only hides the label. It never makes it visible again, even after a
                // number is deleted.
                left_pessengers_count_txtvw.setVisibility(View.GONE);
            }

            // All six rows are hidden first so that rows for deleted numbers do not linger. Then
            // one row is shown per saved entry, which means the list may hold at most six entries.
            for (int i = 0; i < 6; i++) {
                passengerDetail[i].setVisibility(View.GONE);
            }
            for (int i = 0; i < pnrSmsAlertEntityList.size(); i++) {
                passengerName[i].setText(pnrSmsAlertEntityList.get(i).getName());
                passengerPhno[i].setText("(" + pnrSmsAlertEntityList.get(i).getPhoneNumber() + ")");
                passengerDetail[i].setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Common base holder. Each card type looks up its own views in a subclass.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    public class IPNRAlertHolder extends ViewHolder {
        TextView tvAlertMessage, tvMoreAlert;
        LinearLayout llAlert;

        public IPNRAlertHolder(View itemView) {
            super(itemView);
            // These ids must exist in the inflated alert card layout, or the fields stay null and
            // the card's binding fails.
            tvAlertMessage = (TextView) itemView.findViewById(R.id.tvAlertMessage);
            tvMoreAlert = (TextView) itemView.findViewById(R.id.tvMoreAlert);
            llAlert = (LinearLayout) itemView.findViewById(R.id.llAlert);

        }
    }

}
