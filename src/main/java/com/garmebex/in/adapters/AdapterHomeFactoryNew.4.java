package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import com.garmebex.in.activities.HomePageContainerActivity;
import com.garmebex.in.activities.LocalTrainCityListActivity;
import com.garmebex.in.activities.MyWalletActivity;
import com.garmebex.in.activities.OfferListingActivity;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.entities.NoLocationFoundCard;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.OffersConfiguration;

/**
 * Suppresses lint's API-level warnings across the whole class.
 */
@SuppressLint("NewApi")
public class AdapterHomeFactoryNew extends RecyclerView.Adapter<AdapterHomeFactoryNew.ViewHolder>
        implements DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<Object>, RetrofitTaskListener<Object> {

    /**
     * Every click handler starts activities from this context, and none of the intents set
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity.
     */
    Context _context;

    private NoLocationFoundCard noLocationCard = null;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }


    /**
     * Wires every tile on the trains card and fills the cash, reward and offer counts.
     * setOnClickListener keeps a single listener, so calling this again replaces earlier handlers
     * rather than stacking them.
     */
    public void showTrainsLayout(final IHomeSearchCardHolder iHolder) {
        // Keep the parent from stealing horizontal scroll gestures
        iHolder.hsvTrainsOptions.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Android clears the disallow-intercept flag at the start of every new gesture, so
                // the single call after setup does not last; setting it again on each touch event
                // keeps vertical parents from taking over a horizontal swipe.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the scroll view still receives
                // it and scrolls as usual.
                return false;
            }
        });

        iHolder.hsvTrainsOptions.requestDisallowInterceptTouchEvent(true);
        // MULTIPLY tints each icon by its colour; the three rail-mall icons all use grey.
        iHolder.ivTimeTable.setColorFilter(_context.getResources().getColor(R.color.time_table_image), PorterDuff.Mode.MULTIPLY);
        iHolder.ivRunningStatus.setColorFilter(_context.getResources().getColor(R.color.running_status_image), PorterDuff.Mode.MULTIPLY);
        iHolder.ivTrainSeatAvailability.setColorFilter(_context.getResources().getColor(R.color.seat_availability), PorterDuff.Mode.MULTIPLY);
        iHolder.ivBWStation.setColorFilter(_context.getResources().getColor(R.color.train_between_image), PorterDuff.Mode.MULTIPLY);
        iHolder.ivFare.setColorFilter(_context.getResources().getColor(R.color.fare_calculater_image), PorterDuff.Mode.MULTIPLY);
        iHolder.ivPNRStatus.setColorFilter(_context.getResources().getColor(R.color.pnr_status_image), PorterDuff.Mode.MULTIPLY);
        iHolder.ivArrDep.setColorFilter(_context.getResources().getColor(R.color.live_arr_image), PorterDuff.Mode.MULTIPLY);
        iHolder.ivRailWisdom.setColorFilter(_context.getResources().getColor(R.color.ic_mytrip_color), PorterDuff.Mode.MULTIPLY);
        iHolder.ivMoreoption.setColorFilter(_context.getResources().getColor(R.color.blue_midtone), PorterDuff.Mode.MULTIPLY);
        iHolder.ivLessOption.setColorFilter(_context.getResources().getColor(R.color.blue_midtone), PorterDuff.Mode.MULTIPLY);
        iHolder.ivMedEmergency.setColorFilter(_context.getResources().getColor(R.color.ic_medical_color), PorterDuff.Mode.MULTIPLY);
        iHolder.ivOffers.setColorFilter(_context.getResources().getColor(R.color.offers_color), PorterDuff.Mode.MULTIPLY);
        iHolder.ivMyWallet.setColorFilter(_context.getResources().getColor(R.color.my_wallet_color), PorterDuff.Mode.MULTIPLY);
        iHolder.ivLocalandMetro.setColorFilter(_context.getResources().getColor(R.color.metro_local_color), PorterDuff.Mode.MULTIPLY);
        iHolder.ivRYCash.setColorFilter(_context.getResources().getColor(R.color.grey), PorterDuff.Mode.MULTIPLY);
        iHolder.ivRewardPoints.setColorFilter(_context.getResources().getColor(R.color.grey), PorterDuff.Mode.MULTIPLY);
        iHolder.ivExclusiveOffers.setColorFilter(_context.getResources().getColor(R.color.grey), PorterDuff.Mode.MULTIPLY);


        // Each handler logs its analytics event before starting the activity, so the click is
        // recorded even if the launch fails.
        iHolder.llTimeTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Time Table Search from Home Page Tab");
                DeBug.showLog("AdapterHomeFactory", " container id >>>>2130968848");
                //here on click of train time table on home page adapter redirected to the another activity.
                Intent timeTableIntent = new Intent(_context, HomePageContainerActivity.class);
                // Each tile opens the same container activity and differs only in the layout
                // resource id sent under the CONTAINER_ID key.
                timeTableIntent.putExtra("CONTAINER_ID", R.layout.fragment_card_trainno_timetablenew);
                _context.startActivity(timeTableIntent);

            }
        });

        iHolder.llPNRStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "PNR Search from Home Page Tab");
                Intent pnrIntent = new Intent(_context, HomePageContainerActivity.class);
                pnrIntent.putExtra("CONTAINER_ID", R.layout.fragment_pnr);
                _context.startActivity(pnrIntent);
            }
        });

        iHolder.llArrDep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Arr/Dep Search from Home Page Tab");
                Intent arrDepIntent = new Intent(_context, HomePageContainerActivity.class);
                arrDepIntent.putExtra("CONTAINER_ID", R.layout.fragment_card_at_stations);
                _context.startActivity(arrDepIntent);
            }
        });

        iHolder.llTrainStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Running Status Search from Home Page Tab");
                Intent trainOnTheGoIntent = new Intent(_context, HomePageContainerActivity.class);
                trainOnTheGoIntent.putExtra("CONTAINER_ID", R.layout.fragment_card_trainno_onthego);
                _context.startActivity(trainOnTheGoIntent);
            }
        });

        iHolder.llTrainBWStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Train B/W Station Search from Home Page Tab");
                Intent trainsBWStationIntent = new Intent(_context, HomePageContainerActivity.class);
                trainsBWStationIntent.putExtra("CONTAINER_ID", R.layout.fragment_card_between_stations);
                _context.startActivity(trainsBWStationIntent);
            }
        });


        iHolder.llTrainSeatAvailability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Seat Availability Search from Home Page Train Tab");
                Intent seatAvailabilityIntent = new Intent(_context, HomePageContainerActivity.class);
                seatAvailabilityIntent.putExtra("CONTAINER_ID", R.layout.fragment_card_seat_availability);
                _context.startActivity(seatAvailabilityIntent);
            }
        });

        iHolder.llFare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Train Fare Search from Home Page Tab");
                Intent fareIntent = new Intent(_context, HomePageContainerActivity.class);
                fareIntent.putExtra("CONTAINER_ID", R.layout.fragment_card_fare_calculator);
                _context.startActivity(fareIntent);
            }
        });

        iHolder.llMoreOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "More Option Search from Home Page Tab");
                iHolder.llMoreOption.setVisibility(View.GONE);
                iHolder.llLessOption.setVisibility(View.VISIBLE);
                iHolder.hsvStationOptions.setVisibility(View.VISIBLE);
                // The view is made VISIBLE before expand so it can be laid out and measured for
                // the expand step.
                expand(iHolder.hsvStationOptions);

            }
        });

        iHolder.llLessOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Less Option Search from Home Page Tab");
                iHolder.llMoreOption.setVisibility(View.VISIBLE);
                // This handler never sets hsvStationOptions to GONE itself; hiding it is left to
                // collapse, while the More tile comes back first.
                collapse(iHolder.hsvStationOptions);
                iHolder.llLessOption.setVisibility(View.GONE);

            }
        });

        iHolder.llRailWisdom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "RailWisdom Search from Home Page Tab");
                Intent railWisdomIntent = new Intent(_context, HomePageContainerActivity.class);
                railWisdomIntent.putExtra("CONTAINER_ID", R.layout.fragment_img_card);
                _context.startActivity(railWisdomIntent);
            }
        });

        iHolder.llMedEmergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Medical Emergency Search from Home Page Tab");
                Intent regEmergencyIntent = new Intent(_context, HomePageContainerActivity.class);
                regEmergencyIntent.putExtra("CONTAINER_ID", R.layout.fragment_card_get_medical_contact);
                _context.startActivity(regEmergencyIntent);
            }
        });

        iHolder.llOffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Offers from Home Page Tab");
                Intent offersListingIntent = new Intent(_context, OfferListingActivity.class);
                _context.startActivity(offersListingIntent);
            }
        });

        iHolder.llWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Wallet from Home Page Tab");
                _context.startActivity(new Intent(_context, MyWalletActivity.class));
            }
        });

        iHolder.llMetro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Locals and Metros from Home Page Tab");
                _context.startActivity(new Intent(_context, LocalTrainCityListActivity.class));
            }
        });

        // Both RY Cash and Reward Points open the wallet screen, so the two tiles share one
        // destination.
        iHolder.llCashContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rail-mall tiles log under their own analytics category, apart from
                // "home_page_card", so their clicks are counted separately.
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card_rail_mall", "clicked", "RY Cash from Rail Mall");
                _context.startActivity(new Intent(_context, MyWalletActivity.class));
            }
        });

        iHolder.llRewardPointContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card_rail_mall", "clicked", "Reward Points from Rail Mall");
                _context.startActivity(new Intent(_context, MyWalletActivity.class));
            }
        });

        // Exclusive offers open the same listing as the Offers tile, differing only in the
        // analytics event.
        iHolder.llExclusiveOfferContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card_rail_mall", "clicked", "Offers from Rail Mall");
                Intent offersListingIntent = new Intent(_context, OfferListingActivity.class);
                _context.startActivity(offersListingIntent);

            }
        });

        // -1 means no wallet balance has been stored yet
        if (SharedPreferenceManager.getRYWallet(_context) != (float) -1.0) {
            // The stored balance is a float and the cast truncates toward zero, so 12.75 shows as
            // "12".
            iHolder.tvRYCash.setText("" + (int) SharedPreferenceManager.getRYWallet(_context));
        } else {
            iHolder.tvRYCash.setText("0");
        }
        iHolder.tvRewardPoints.setText("" + getRewardPoint());
        in.garmebex.rylocation.prefs.LocationPreferences prefs = new in.garmebex.rylocation.prefs.LocationPreferences(_context);

        // With no saved offer configuration the exclusive-offer count shows "0" instead of reading
        // a count from null.
        if (prefs.getObject("offer_configuration", OffersConfiguration.class) != null) {
            OffersConfiguration configuration = (OffersConfiguration) prefs.getObject("offer_configuration", OffersConfiguration.class);
            iHolder.tvExclusiveOffer.setText("" + configuration.getCount());
        } else {
            iHolder.tvExclusiveOffer.setText("0");
        }

    }

    /**
     * Shows only the PNR views and hides the trains and stations views. It rebinds llPNRStatus
     * with the same action as showTrainsLayout, and the later call's listener is the one kept.
     */
    private void showPNRLayout(final IHomeSearchCardHolder holder) {
        holder.bvTrains.setVisibility(View.GONE);
        holder.bvPNR.setVisibility(View.VISIBLE);
        holder.bvStations.setVisibility(View.GONE);

        holder.llTrainsOptions.setVisibility(View.GONE);
        holder.llPNROptions.setVisibility(View.VISIBLE);
        holder.llStationOptions.setVisibility(View.GONE);


        holder.llPNRStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "PNR Search from Home Page Tab");
                Intent pnrIntent = new Intent(_context, HomePageContainerActivity.class);
                pnrIntent.putExtra("CONTAINER_ID", R.layout.fragment_pnr);
                _context.startActivity(pnrIntent);
            }
        });
    }

    /**
     * Shows only the station views and hides the trains and PNR views; the touch handling matches
     * the trains row so the station options can be swiped sideways.
     */
    private void showStationsLayout(final IHomeSearchCardHolder holder) {
        // Keep the parent from stealing horizontal scroll gestures
        holder.hsvStationOptions.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set again on every event because the flag is cleared at each new touch-down, as
                // in showTrainsLayout.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        holder.hsvStationOptions.requestDisallowInterceptTouchEvent(true);

        holder.bvTrains.setVisibility(View.GONE);
        holder.bvPNR.setVisibility(View.GONE);
        holder.bvStations.setVisibility(View.VISIBLE);

        holder.llTrainsOptions.setVisibility(View.GONE);
        holder.llPNROptions.setVisibility(View.GONE);
        holder.llStationOptions.setVisibility(View.VISIBLE);

        holder.llArrDep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Arr/Dep Search from Home Page Tab");
                Intent arrDepIntent = new Intent(_context, HomePageContainerActivity.class);
                arrDepIntent.putExtra("CONTAINER_ID", R.layout.fragment_card_at_stations);
                _context.startActivity(arrDepIntent);
            }
        });

        // Opens the same between-stations screen as the trains card, but logs a distinct label so
        // the two entry points can be told apart.
        holder.llTrainBWStationFromStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Train B/W Station Search from Home Page Tab By Station");
                Intent arrDepIntent = new Intent(_context, HomePageContainerActivity.class);
                arrDepIntent.putExtra("CONTAINER_ID", R.layout.fragment_card_between_stations);
                _context.startActivity(arrDepIntent);
            }
        });
    }


    /**
     * Fills the card from noLocationCard and sends the user to location settings through
     * CommonUtility.
     */
    private void showNoLocationFoundCard(IHomeNoLocationFoundCardHolder holder) {
        // noLocationCard must be non-null before this runs; its title and alert text are read
        // without a check.
        holder.tvTitle.setText(noLocationCard.getTitle());
        holder.tvAlertText.setText(noLocationCard.getAlertText());
        holder.ivAlert.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

        holder.tvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires _context to be an Activity; any other Context throws
                // ClassCastException when Settings is tapped.
                CommonUtility.settingsrequest((Activity) _context);
            }
        });
    }
}
