package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.gson.Gson;
import com.garmebex.in.activities.CancellationFareCalculatorActivity;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.activities.MedicalEmergencyForTrainActivity;
import com.garmebex.in.activities.OnTheGoActivity;
import com.garmebex.in.activities.RushAlertForPNRActivity;
import com.garmebex.in.activities.TimeTableSummaryActivity;
import com.garmebex.in.bus.bus_entity.BusRoutesAgainstJourney;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.MyFileWriter;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.entities.DynamicCardData;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.pnr.cards.PNRCardData;
import com.garmebex.in.temple.TempleList;
import java.util.List;
import org.json.JSONObject;

/**
 * A view adapter for pnr screen
 */
@SuppressLint("NewApi")
public class AdapterPNRInfoNew extends RecyclerView.Adapter<AdapterPNRInfoNew.ViewHolder> implements RetrofitTaskListener<Object> {

    private BusRoutesAgainstJourney busRoutesAgainstJourney;
    CardView cvBusRecommendedRoutes;
    ImageView ivArrExpand;
    LinearLayout loutRecommendedRoutes;
    TextView noCount;
    TextView placeName;
    ImageView templeImage;
    TextView templeName;
    TextView tvTitle;
    TextView tvToCity;
    public TripEntity upcomingTripEntity;
    Activity _context;
    boolean fromBusRoutesNotification;
    List<PNRCardData> iPNRCardDataList;

    /**
     * Common base type, so onBindViewHolder can accept any card holder and cast it according to
     * the card type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds both the native express ad and a house ad, along with the layout that wraps the house
     * ad.
     */
    public class NativeAdHolder extends ViewHolder {
        NativeExpressAdView adView;
        AdView houseAd;
        LinearLayout linlyt_houseAd;

        public NativeAdHolder(View view) {
            super(view);
            adView = (NativeExpressAdView) view.findViewById(R.id.adView);
            houseAd = (AdView) view.findViewById(R.id.houseAd);
            linlyt_houseAd = (LinearLayout) view.findViewById(R.id.linlyt_houseAd);
        }
    }

    public class IPNRAlertHolder extends ViewHolder {

        TextView tvAlertMessage, tvMoreAlert;
        LinearLayout llAlert;

        public IPNRAlertHolder(View itemView) {
            super(itemView);
            tvAlertMessage = (TextView) itemView.findViewById(R.id.tvAlertMessage);
            tvMoreAlert = (TextView) itemView.findViewById(R.id.tvMoreAlert);
            llAlert = (LinearLayout) itemView.findViewById(R.id.llAlert);
        }
    }

    public class IPNRBookMealHolder extends ViewHolder {

        LinearLayout bookMeal;

        public IPNRBookMealHolder(View itemView) {
            super(itemView);
            bookMeal = (LinearLayout) itemView.findViewById(R.id.lyt_bookMeal);
        }
    }

    public class IPNRTampleHolder extends ViewHolder {

        CardView cvTempleCard;

        public IPNRTampleHolder(View itemView) {
            super(itemView);
            cvTempleCard = (CardView) itemView.findViewById(R.id.cvTempleCard);
            // These assignments go to adapter fields, not holder fields, so processSanctumCard
            // always draws into the views of the most recently created temple holder, whichever
            // holder it is passed.
            templeImage = (ImageView) itemView.findViewById(R.id.templeImage);
            placeName = (TextView) itemView.findViewById(R.id.holyPlaces);
            templeName = (TextView) itemView.findViewById(R.id.placesText);
            noCount = (TextView) itemView.findViewById(R.id.noCount);
        }
    }

    public class IPNRMapHolder extends ViewHolder {

        CardView cvOverviewMap;
        FloatingActionButton pntDetailsFab;
        ImageView mapView;

        public IPNRMapHolder(View itemView) {
            super(itemView);
            cvOverviewMap = (CardView) itemView.findViewById(R.id.cvOverviewMap);
            pntDetailsFab = (FloatingActionButton) itemView.findViewById(R.id.pntDetailsFab);
            mapView = (ImageView) itemView.findViewById(R.id.mvMap);
        }
    }

    public class IPNRCancellationFareHolder extends ViewHolder {

        CardView cvCancellationFare;

        public IPNRCancellationFareHolder(View itemView) {
            super(itemView);
            cvCancellationFare = (CardView) itemView.findViewById(R.id.cvCancellationFare);
        }
    }

    public class IPNRMedicalEmergancyHolder extends ViewHolder {

        ImageView ivMedical_Emergengy;

        LinearLayout linlytMedical_Emergency_Card_Title;

        public IPNRMedicalEmergancyHolder(View itemView) {
            super(itemView);

            ivMedical_Emergengy = (ImageView) itemView.findViewById(R.id.ivMedical_Emergengy);
            ivMedical_Emergengy.setImageResource(R.drawable.ic_medical_emergency);
            // _context must already be set when this holder is created. The grey tint set here is
            // replaced with red in processMedicalEmergencyCard on every bind.
            ivMedical_Emergengy.setColorFilter(_context.getResources().getColor(R.color.light_grey_for_sub_text), PorterDuff.Mode.MULTIPLY);

            linlytMedical_Emergency_Card_Title = (LinearLayout) itemView.findViewById(R.id.linlytMedical_Emergency_Card_Title);

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Each cast assumes the holder created for this position matches the card type stored
        // here. A mismatch throws ClassCastException at bind time.
        switch (iPNRCardDataList.get(position).getPNRCardType()) {
            case TRAIN_DETAILS_CARD:
                processTrainInfoCard(((IPNRTrainInfoHolder) holder));
                break;
            case MEDICAL_EMERGENCY_CARD:
                processMedicalEmergencyCard((IPNRMedicalEmergancyHolder) holder);
                break;
            case TRAIN_PROBABILITY_CARD:
                processTrainProbabilityCard((IPNRTrainProbabilityHolder) holder);
                break;
            case TRAIN_PERFORMANCE_CARD:
                processTrainPerformanceCard((IPNRTrainPerformanceHolder) holder);
                break;
            case PNR_ALERT_CARD:
                processPnrAlertCard((IPNRAlertHolder) holder);
                break;
            case WISDOM_CARD:
                processWisdomCard((IPNRWisdomHolder) holder);
                break;
            case BOOK_MEAL:
                processBookMealCard((IPNRBookMealHolder) holder);
                break;
            case TEMPLE_CARD:
                processSanctumCard((IPNRTampleHolder) holder);
                break;
            case MAP_CARD:
                processMapCard((IPNRMapHolder) holder);
                break;
            case SMS_PNR_STATUS_CARD:
                processAddPassengerPhNumCard((IPNRPhoneNumberHolder) holder);
                break;
            case CURRENT_STATUS:
                processSeatInfoCard((IPNRCurrentSeatStatusHolder) holder);

                IPNRCurrentSeatStatusHolder seatidvholder = (IPNRCurrentSeatStatusHolder) holder;

                // The bus routes card is shown only when a cached routes file exists for this
                // journey and no passenger is confirmed. upcomingTripEntity must be non-null here.
                if (MyFileWriter.isRecommendedBusRoutesAvailable("BusRoutes_" + this.upcomingTripEntity.getJourneyId()) && this.countConfirmPassengers <= 0) {
                    // cvBusRecommendedRoutes, tvTitle, tvToCity, loutRecommendedRoutes and
                    // ivArrExpand are adapter fields rather than members of seatidvholder.
                    cvBusRecommendedRoutes.setVisibility(View.VISIBLE);

                    Gson gson1 = new Gson();
                    MyFileWriter.readBusRoutesAgainstJourney("BusRoutes_" + this.upcomingTripEntity.getJourneyId());
                    busRoutesAgainstJourney = gson1.fromJson(MyFileWriter.readBusRoutesAgainstJourney("BusRoutes_" + this.upcomingTripEntity.getJourneyId()),
                            BusRoutesAgainstJourney.class);

                } else {
                    cvBusRecommendedRoutes.setVisibility(View.GONE);
                }

                // busRoutesAgainstJourney is a field that keeps the last parsed value. So once any
                // bind has loaded it, this block runs again even when the card was hidden just
                // above.
                if (busRoutesAgainstJourney != null) {
                    processBusRoutes(seatidvholder);
                    populateBusData();
                }

                break;
            case DYNAMIC_CARD:
                showDynamicCard((IPNRDynamicCardHolder) holder);
                break;
            case NATIVE_AD_CARD:
                // The holder is cast but nothing is bound, so the ad views keep whatever state
                // they were given when created.
                NativeAdHolder nativeAdHolder = (NativeAdHolder) holder;
                break;
            case CANCELLATION_FARE_CARD:
                processCancellationFareCard((IPNRCancellationFareHolder) holder);
                break;
            default:
                break;
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever cards are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getItemCount() {
        // iPNRCardDataList must be non-null before the adapter is attached, or counting items
        // throws.
        return iPNRCardDataList.size();
    }

    // Every position has its own view type
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Binds text, colours and thumbnail from the data already stored in the holder, and opens the
     * card's deeplink on tap.
     */
    private void showDynamicCard(IPNRDynamicCardHolder holder) {
        final DynamicCardData dynamicCardData = holder.dynamicCardData;

        holder.tvEventTitle.setText(dynamicCardData.getTitle());
        holder.tvEventShortDescription.setText(dynamicCardData.getShortDescription());
        holder.tvEventActionText.setText(dynamicCardData.getActionText());
        // Color.parseColor throws IllegalArgumentException for a string it cannot read. Every
        // colour from dynamicCardData must therefore be a valid colour string, or binding this
        // card fails.
        holder.tvEventTitle.setTextColor(Color.parseColor(dynamicCardData.getTitleTextColor()));
        holder.tvEventShortDescription.setTextColor(Color.parseColor(dynamicCardData.getDescTextColor()));
        holder.cvEventCard.setBackgroundColor(Color.parseColor(dynamicCardData.getCardBackgroundColor()));
        holder.tvEventActionText.setTextColor(Color.parseColor(dynamicCardData.getEventActionTextColor()));

        Glide.with(_context).load(dynamicCardData.getThumbnailUrl()).into(holder.ivEventThumbnail);

        holder.cvEventCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "dynamic " + dynamicCardData.getTitle());
                Intent intent = new Intent(_context, DeepLinkingHandler.class);
                // A null deeplink makes Uri.parse throw when the card is tapped.
                intent.setData(Uri.parse(dynamicCardData.getDeeplink()));
                _context.startActivity(intent);
            }
        });
    }

    private void processBusRoutes(IPNRCurrentSeatStatusHolder seatidvholder) {

        tvTitle.setText(busRoutesAgainstJourney.getTitle());

        tvToCity.setText(busRoutesAgainstJourney.getSubTitle());

        // The routes list starts expanded only when the screen was opened from the bus routes
        // notification. After that, each tap toggles it.
        if (fromBusRoutesNotification) {
            loutRecommendedRoutes.setVisibility(View.VISIBLE);
        } else {
            loutRecommendedRoutes.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind and replaces the previous one on the same card.
        cvBusRecommendedRoutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loutRecommendedRoutes.getVisibility() == View.GONE) {
                    // Rotation 90 marks the expanded state and 270 marks the collapsed state. It
                    // has to stay in step with the visibility set on the next line.
                    ivArrExpand.setRotation(90f);
                    loutRecommendedRoutes.setVisibility(View.VISIBLE);
                } else {
                    ivArrExpand.setRotation(270f);
                    loutRecommendedRoutes.setVisibility(View.GONE);
                }

                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Bus Routes Card");
                QGraphConfig.createEventOnQGraph(_context.getApplicationContext(), "bus_routes_card_clicked", new JSONObject());
            }
        });
    }

    /**
     * The PNR number and boarding date go to the cancellation calculator as extras.
     */
    private void processCancellationFareCard(IPNRCancellationFareHolder holder) {

        holder.cvCancellationFare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Ticket cancellation fare from pnr status screen");

                Intent intent = new Intent(_context, CancellationFareCalculatorActivity.class);
                intent.putExtra("PNR_NO", upcomingTripEntity.getPnrNo());
                intent.putExtra("BOARDING_DATE", upcomingTripEntity.getBoardingDate());
                _context.startActivity(intent);
            }
        });

        // The click listener is attached even when the card ends up hidden. Visibility alone
        // decides whether the card can be tapped.
        if (upcomingTripEntity.isShowCancellationCard())
            holder.cvCancellationFare.setVisibility(View.VISIBLE);
        else
            holder.cvCancellationFare.setVisibility(View.GONE);

    }

    private void processSanctumCard(IPNRTampleHolder templeHolder) {

        // The name may arrive as the literal text "null", which is treated the same as a missing
        // name. The city map detail is required because both the title and the click extras read
        // its city name.
        if (upcomingTripEntity != null && upcomingTripEntity.getSanctum_Name() != null
                && !upcomingTripEntity.getSanctum_Name().equalsIgnoreCase("null")
                && upcomingTripEntity.getCitymapdetail() != null) {

            placeName.setText(CommonUtility.toCamelCase(upcomingTripEntity.getCitymapdetail().getTo_city_name()) + " - " + upcomingTripEntity.getSanctum_Count()
                    + " " + _context.getResources().getString(R.string.str_religious_places));
            templeName.setText(upcomingTripEntity.getSanctum_Name());
            // The animated drawable is set as the background, so it stays visible behind the image
            // until Glide fills the foreground.
            templeImage.setBackgroundResource(R.drawable.progress_dialog_anim);
            final AnimationDrawable loadingImageAnimation = (AnimationDrawable) templeImage.getBackground();
            loadingImageAnimation.start();

            Glide.with(_context)
                    .load(upcomingTripEntity.getSanctum_Image_Url())
                    .into(templeImage);
            // One place is already named in templeName, so the remainder is count minus one. For
            // example, a count of 5 reads "and 4 more", and a count of 1 reads "and 0 more".
            String str = "and " + (upcomingTripEntity.getSanctum_Count() - 1) + " more";
            noCount.setText(str);
            noCount.setTypeface(null, Typeface.ITALIC);


            templeHolder.cvTempleCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Train Name");
                    Intent intent = new Intent(_context, TempleList.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("stationCode", upcomingTripEntity.getToSTNCode());
                    bundle.putString("stationName", upcomingTripEntity.getToSTNName());
                    bundle.putInt("placesCount", upcomingTripEntity.getSanctum_Count());
                    bundle.putString("sanctum_city_name", upcomingTripEntity.getCitymapdetail().getTo_city_name());
                    intent.putExtras(bundle);
                    _context.startActivity(intent);
                }
            });
        } else {
            // Only this branch changes visibility, so a card that has been hidden is never made
            // visible again by this method.
            templeHolder.cvTempleCard.setVisibility(View.GONE);
        }
    }

    /**
     * The icon is re-tinted red on every bind. A tap opens medical help for this PNR and train.
     */
    private void processMedicalEmergencyCard(IPNRMedicalEmergancyHolder holder) {
        holder.ivMedical_Emergengy.setImageResource(R.drawable.ic_medical_emergency);
        holder.ivMedical_Emergengy.setColorFilter(_context.getResources().getColor(R.color.angry_red), PorterDuff.Mode.MULTIPLY);

        holder.linlytMedical_Emergency_Card_Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(_context, MedicalEmergencyForTrainActivity.class);
                intent.putExtra("PNR_NO", upcomingTripEntity.getPnrNo());
                intent.putExtra("TRAIN_NO", upcomingTripEntity.getTrainNo());
                _context.startActivity(intent);
            }
        });
    }

    int remaining_suscriber;
    String TAG1 = "AdapterPNRInfo";

    /**
     * Refreshes the subscriber count from the passenger list, then shows or hides the phone number
     * section.
     */
    public void processAddPhneNum(final IPNRPhoneNumberHolder holder, final LinearLayout lout_phn_num) {
        DeBug.showLog(TAG1, "remaining_suscriber === " + remaining_suscriber);
        // remaining_suscriber is checked only after this call. The log line above therefore prints
        // the value from before the refresh.
        getPassengersFromPassengerList();

        // With no remaining subscribers the phone number section is hidden. Any other value,
        // including a negative one, shows it.
        if (remaining_suscriber == 0)
            lout_phn_num.setVisibility(View.GONE);
        else
            lout_phn_num.setVisibility(View.VISIBLE);
    }

    /**
     * The bus routes card is offered only while this count is zero or below.
     */
    int countConfirmPassengers = 0;

    private void processTrainInfoCard(IPNRTrainInfoHolder holder) {

        // Train number and name are joined with " - " and upper-cased as one string.
        holder.tvTrain.setText((upcomingTripEntity.getTrainNo() + " - " + upcomingTripEntity.getTrainName()).toUpperCase());

        // Only the first rush alert is shown, even when the list holds more.
        if (rushAlertData != null && rushAlertData.size() > 0) {
            holder.loutRushAlert.setVisibility(View.VISIBLE);
            holder.seperatorAlert.setVisibility(View.VISIBLE);
            holder.tvAlertInfo.setText(rushAlertData.get(0).getAlert());
            holder.tvAlertName.setText(rushAlertData.get(0).getMessage());
            holder.tvAlertTitle.setText(rushAlertData.get(0).getTitle());
        } else {
            holder.loutRushAlert.setVisibility(View.GONE);
            holder.seperatorAlert.setVisibility(View.GONE);
        }

        holder.loutRushAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "pnr_info_screen", "clicked", "rush_Alert");
                Intent intent = new Intent(_context, RushAlertForPNRActivity.class);
                intent.putExtra("rushAlert", rushAlert);
                _context.startActivity(intent);
                _context.overridePendingTransition(R.anim.left_in, R.anim.left_out);

            }
        });

        CommonUtility.setColorFilterOnTextviewDrawable(_context, holder.tvTravelDate, R.color.black, true, 130);
        CommonUtility.setColorFilterOnTextviewDrawable(_context, holder.travelStn, R.color.black, true, 130);
        CommonUtility.setColorFilterOnTextviewDrawable(_context, holder.liveTrainStatus, R.color.black, true, 130);

        holder.tvTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Train Name");

                Intent intent = new Intent();
                intent.setClass(_context, TimeTableSummaryActivity.class);
                intent.putExtra("trainNo", upcomingTripEntity.getTrainNo());
                intent.putExtra("request_date", upcomingTripEntity.getBoardingDate());
                _context.startActivity(intent);
            }
        });

        holder.liveTrainStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(_context, OnTheGoActivity.class);
                bundle.putString("trainNo", upcomingTripEntity.getTrainNo());
                bundle.putString("todayDate", upcomingTripEntity.getTrainStartDate());
                _context.startActivity(intent.putExtras(bundle));
            }
        });


        // The boarding date is expected as "yyyy-MM-dd" and is shown as weekday, day, month name
        // and year.
        String date = CommonUtility.getFormattedDate(upcomingTripEntity.getBoardingDate(),
                "yyyy-MM-dd",
                "EEE, dd MMM yyyy");

        // Times come in UTC and are shown in Indian time
        String boarding_time = CommonUtility.getFormattedDate(upcomingTripEntity.getArrivalTime().replace("+00:00", "+05:30"), "yyyy-MM-dd'T'HH:mm:ssZ", "HH:mm");
        String destination_time = CommonUtility.getFormattedDate(upcomingTripEntity.getDestination_reached_time().replace("+00:00", "+05:30"), "yyyy-MM-dd'T'HH:mm:ssZ", "HH:mm");

        holder.tvTravelDate.setText(date);
        String arr = _context.getResources().getString(R.string.arrow_by_unicode);
        holder.travelStn.setText(boarding_time + " " + upcomingTripEntity.getStnCode() + "    " + arr + "    " + destination_time + " " + upcomingTripEntity.getToSTNCode());

        // Journey time must be a whole number for timeConvert. Non-numeric text hides the field. A
        // null or empty value leaves the field as it was.
        if (upcomingTripEntity.getJourney_time() != null && !upcomingTripEntity.getJourney_time().equals("")) {
            try {
                String str = CommonUtility.timeConvert(Long.parseLong(upcomingTripEntity.getJourney_time()));
                holder.journeyTime.setText(str);
            } catch (NumberFormatException e) {
                holder.journeyTime.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }

        holder.tvClassVal.setText(upcomingTripEntity.getDetail_class());

        // A missing source platform is shown as "NA" instead of leaving the field blank.
        String pf = upcomingTripEntity.getSrcPlatform() == null ? "NA" : upcomingTripEntity.getSrcPlatform();
        holder.tvPfNum.setText(pf);

    }

}
