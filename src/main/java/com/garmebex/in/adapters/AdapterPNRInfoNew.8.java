package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.customviews.CustomCardView;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;

/**
 * Adapter for the PNR detail cards, with one ViewHolder subclass per card type. Every holder
 * except ViewHolder is an inner class, so creating one needs this adapter instance and may read
 * its _context. The NewApi lint check is switched off for the whole class.
 */
@SuppressLint("NewApi")
public class AdapterPNRInfoNew extends RecyclerView.Adapter<AdapterPNRInfoNew.ViewHolder> implements RetrofitTaskListener<Object> {

    /**
     * Holder constructors assign these fields, not the adapter. Each one points at the views of
     * the most recently created holder of that type, and an earlier holder's views can no longer
     * be reached through them.
     */
    TextView tvTitle, placeName, noCount, left_pessengers_count_txtvw, templeName;
    TextView tvToCity;
    TextView[] passengerName, passengerPhno;
    LinearLayout loutRecommendedRoutes;
    /**
     * This must be non-null before the probability, phone number or medical emergency holder is
     * created, because their constructors use it straight away. The medical holder calls
     * getResources() on it directly.
     */
    Activity _context;
    ImageView ivArrExpand;
    LinearLayout[] passengerDetail;
    CardView cvBusRecommendedRoutes;
    ImageView templeImage;
    Animation animSlideUp;

    /**
     * This class is static and empty so that every card holder can share the adapter's one type
     * parameter. Card types are told apart only by their subclass.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    // Also loads the slide-up animation kept on the adapter
    public class IPNRTrainProbabilityHolder extends ViewHolder {
        TextView tvProbTextReschedule;
        TextView tvProbTextCancel;
        View viewRescheduleProb;
        View viewCancelProb;
        RelativeLayout rlProbabilityCard;
        TextView tvProbTextRescheduleBelow;
        TextView tvProbTextCancelBelow;
        CustomCardView cardTrainProbability;

        public IPNRTrainProbabilityHolder(View itemView) {
            super(itemView);
            // This runs on every creation of the holder and replaces the adapter's single
            // animSlideUp instance.
            animSlideUp = AnimationUtils.loadAnimation(_context, R.anim.slide_in_from_bottom);
            rlProbabilityCard = itemView.findViewById(R.id.rlProbabilityCard);
            tvProbTextReschedule = itemView.findViewById(R.id.tvProbTextReschedule);
            tvProbTextCancel = itemView.findViewById(R.id.tvProbTextCancel);
            viewRescheduleProb = itemView.findViewById(R.id.viewRescheduleProb);
            viewCancelProb = itemView.findViewById(R.id.viewCancelProb);
            tvProbTextRescheduleBelow = itemView.findViewById(R.id.tvProbTextRescheduleBelow);
            tvProbTextCancelBelow = itemView.findViewById(R.id.tvProbTextCancelBelow);
            // The same id is used for cardTrainPerformance in IPNRTrainPerformanceHolder, so both
            // card layouts must contain a view with the id cvRYBulletin.
            cardTrainProbability = itemView.findViewById(R.id.cvRYBulletin);
        }
    }

    public class IPNRTrainInfoHolder extends ViewHolder {

        TextView tvTrain, tvTravelDate, journeyTime, travelStn, tvAlertName, tvAlertInfo, tvClassVal, tvPfNum;
        TextView tvAlertTitle;
        TextView liveTrainStatus;
        LinearLayout loutRushAlert;
        View seperatorAlert;

        public IPNRTrainInfoHolder(View itemView) {
            super(itemView);
            liveTrainStatus = itemView.findViewById(R.id.liveTrainStatus);
            loutRushAlert = itemView.findViewById(R.id.loutRushAlert);
            seperatorAlert = itemView.findViewById(R.id.vSeperator);
            tvTrain = itemView.findViewById(R.id.tvTrain);
            tvTravelDate = itemView.findViewById(R.id.travelDate);
            travelStn = itemView.findViewById(R.id.travelStn);
            journeyTime = itemView.findViewById(R.id.timeLeft);
            tvAlertName = itemView.findViewById(R.id.tvAlertName);
            tvAlertTitle = itemView.findViewById(R.id.tvAlertTitle);
            tvAlertInfo = itemView.findViewById(R.id.tvAlertInfo);
            tvClassVal = itemView.findViewById(R.id.tvClassVal);
            tvPfNum = itemView.findViewById(R.id.tvPfNum);
        }
    }

    // Also fills the adapter's recommended bus route views
    public class IPNRCurrentSeatStatusHolder extends ViewHolder {

        TextView asofvalue;
        TextView tvIrctc;
        TextView tvChartStatus;
        TextView tvSeatlout;
        LinearLayout lout_passenger_dynamic;
        ProgressBar pnrProgressBarr;
        TextView nextAutoUpdate;
        TextView pastCoachInformation;
        ImageView refresh;
        LinearLayout releasedPNRLyt;
        TextView tvReleasedPNR;
        TextView tvTripShare;
        View separatorBelowreleasedPNRLyt;

        /**
         * Several of these lookups store into adapter fields, not holder fields. If a second
         * seat-status holder is created, tvTitle, tvToCity, ivArrExpand, loutRecommendedRoutes and
         * cvBusRecommendedRoutes move over to its views.
         */
        public IPNRCurrentSeatStatusHolder(View itemView) {
            super(itemView);
            pnrProgressBarr = itemView.findViewById(R.id.pnr_progressBar);
            asofvalue = itemView.findViewById(R.id.new_status_card);
            releasedPNRLyt = itemView.findViewById(R.id.releasedPNRLyt);
            tvReleasedPNR = itemView.findViewById(R.id.tvReleasedPNR);
            cvBusRecommendedRoutes = itemView.findViewById(R.id.cvBusRecommendedRoutes);
            tvSeatlout = itemView.findViewById(R.id.tvSeatlout);
            pastCoachInformation = itemView.findViewById(R.id.pastcoachpostion);
            tvChartStatus = itemView.findViewById(R.id.tvChartStatus);
            tvIrctc = itemView.findViewById(R.id.tvIrctcSms);
            lout_passenger_dynamic = itemView.findViewById(R.id.lout_passenger_dynamic);
            tvToCity = itemView.findViewById(R.id.tvToCity);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivArrExpand = itemView.findViewById(R.id.ivArr);
            loutRecommendedRoutes = itemView.findViewById(R.id.loutRecommendedRoutes);
            tvTripShare = itemView.findViewById(R.id.tvTripShare);
            refresh = itemView.findViewById(R.id.ivRefresh);
            nextAutoUpdate = itemView.findViewById(R.id.tvAutoUpdate);
            separatorBelowreleasedPNRLyt = itemView.findViewById(R.id.separatorBelowNote);
        }
    }

    public class IPNRCancellationFareHolder extends ViewHolder {
        CardView cvCancellationFare;

        public IPNRCancellationFareHolder(View itemView) {
            super(itemView);
            cvCancellationFare = itemView.findViewById(R.id.cvCancellationFare);
        }
    }

    public class IPNRWisdomHolder extends ViewHolder {
        LinearLayout loutShareWisdom;
        TextView tvWisdomTitle;
        TextView tvWisdomText;
        TextView tvGoToWisdom;
        ImageView ivImage;
        ProgressBar pbWisdom;
        RelativeLayout mainRl;

        public IPNRWisdomHolder(View itemView) {
            super(itemView);
            mainRl = itemView.findViewById(R.id.mainRl);
            pbWisdom = itemView.findViewById(R.id.pbWisdom);
            loutShareWisdom = itemView.findViewById(R.id.loutShareWisdom);
            ivImage = itemView.findViewById(R.id.mealImage);
            tvWisdomText = itemView.findViewById(R.id.tvWisdomText);
            tvWisdomTitle = itemView.findViewById(R.id.tvWisdomTitle);
            tvGoToWisdom = itemView.findViewById(R.id.tvGoToWisdom);
        }
    }

    // Binds up to six passenger name / phone number rows into the adapter's arrays
    public class IPNRPhoneNumberHolder extends ViewHolder {
        TextView addPhoneNo;
        LinearLayout linLytpassengers;

        public IPNRPhoneNumberHolder(View itemView) {
            super(itemView);
            linLytpassengers = itemView.findViewById(R.id.linLytpassengers);
            addPhoneNo = itemView.findViewById(R.id.ivPhoneNumber);
            // The drawable on addPhoneNo is tinted once here at creation, so binding does not have
            // to tint it again.
            CommonUtility.setColorFilterOnTextviewDrawable(_context, addPhoneNo, R.color.black, true, 130);
            // New arrays are made on every creation, so the rows of any phone holder created
            // earlier drop out of the adapter arrays. Index i (0 to 5) maps to
            // textView_number(i+1), phone_number(i+1) and card(i+1). For example, index 2 maps to
            // textView_number3, phone_number3 and card3. Any code that indexes these arrays must
            // stay below 6.
            passengerName = new TextView[6];
            passengerPhno = new TextView[6];
            passengerDetail = new LinearLayout[6];
            passengerName[0] = itemView.findViewById(R.id.textView_number1);
            passengerName[1] = itemView.findViewById(R.id.textView_number2);
            passengerName[2] = itemView.findViewById(R.id.textView_number3);
            passengerName[3] = itemView.findViewById(R.id.textView_number4);
            passengerName[4] = itemView.findViewById(R.id.textView_number5);
            passengerName[5] = itemView.findViewById(R.id.textView_number6);
            passengerPhno[0] = itemView.findViewById(R.id.phone_number1);
            passengerPhno[1] = itemView.findViewById(R.id.phone_number2);
            passengerPhno[2] = itemView.findViewById(R.id.phone_number3);
            passengerPhno[3] = itemView.findViewById(R.id.phone_number4);
            passengerPhno[4] = itemView.findViewById(R.id.phone_number5);
            passengerPhno[5] = itemView.findViewById(R.id.phone_number6);
            passengerDetail[0] = itemView.findViewById(R.id.card1);
            passengerDetail[1] = itemView.findViewById(R.id.card2);
            passengerDetail[2] = itemView.findViewById(R.id.card3);
            passengerDetail[3] = itemView.findViewById(R.id.card4);
            passengerDetail[4] = itemView.findViewById(R.id.card5);
            passengerDetail[5] = itemView.findViewById(R.id.card6);
            // This is an adapter field as well, and it is overwritten together with the arrays
            // above.
            left_pessengers_count_txtvw = itemView.findViewById(R.id.total_passengers_left);
        }
    }


    //This class is used to show the Medical Emergency Card on the PNR Details screen
    public class IPNRMedicalEmergancyHolder extends ViewHolder {
        ImageView ivMedical_Emergengy;
        LinearLayout linlytMedical_Emergency_Card_Title;

        public IPNRMedicalEmergancyHolder(View itemView) {
            super(itemView);
            ivMedical_Emergengy = itemView.findViewById(R.id.ivMedical_Emergengy);
            // The icon is set and tinted once at creation instead of on each bind.
            ivMedical_Emergengy.setImageResource(R.drawable.ic_medical_emergency);
            // MULTIPLY multiplies each pixel of the icon by the grey. Fully transparent pixels
            // stay transparent and only the opaque shape is darkened.
            ivMedical_Emergengy.setColorFilter(_context.getResources().getColor(R.color.light_grey_for_sub_text), android.graphics.PorterDuff.Mode.MULTIPLY);
            linlytMedical_Emergency_Card_Title = itemView.findViewById(R.id.linlytMedical_Emergency_Card_Title);
        }
    }

    /**
     * This class is used to show train running status
     */
    public class IPNRTrainPerformanceHolder extends ViewHolder {
        CustomCardView cardTrainPerformance;
        TextView tvFromStnCode;
        TextView tvFromStnStatus;
        TextView tvFromStnDelayMsg;
        TextView tvToStnStatus;
        TextView tvToStnCode;
        TextView tvToStnDelayMsg;
        RelativeLayout rlTrainPerformanceCard;
        ImageView ivToStn;
        ImageView ivFromStn;

        public IPNRTrainPerformanceHolder(View itemView) {
            super(itemView);
            tvFromStnCode = itemView.findViewById(R.id.tvFromStnCode);
            tvFromStnStatus = itemView.findViewById(R.id.tvFromStnStatus);
            tvFromStnDelayMsg = itemView.findViewById(R.id.tvFromStnDelayMsg);
            tvToStnCode = itemView.findViewById(R.id.tvToStnCode);
            tvToStnStatus = itemView.findViewById(R.id.tvToStnStatus);
            tvToStnDelayMsg = itemView.findViewById(R.id.tvToStnDelayMsg);
            ivToStn = itemView.findViewById(R.id.ivToStn);
            ivFromStn = itemView.findViewById(R.id.ivFromStn);
            rlTrainPerformanceCard = itemView.findViewById(R.id.rlTrainPerformanceCard);
            // This shares the cvRYBulletin id with cardTrainProbability in
            // IPNRTrainProbabilityHolder. Changing the id in one card layout means updating both
            // lookups.
            cardTrainPerformance = itemView.findViewById(R.id.cvRYBulletin);
        }
    }

    public class IPNRBookMealHolder extends ViewHolder {
        LinearLayout bookMeal;

        public IPNRBookMealHolder(View itemView) {
            super(itemView);
            bookMeal = (LinearLayout) itemView.findViewById(R.id.lyt_bookMeal);
        }
    }

    public class IPNRMapHolder extends ViewHolder {
        android.support.design.widget.FloatingActionButton pntDetailsFab;
        ImageView mapView;
        CardView cvOverviewMap;

        public IPNRMapHolder(View itemView) {
            super(itemView);
            cvOverviewMap = itemView.findViewById(R.id.cvOverviewMap);
            pntDetailsFab = (android.support.design.widget.FloatingActionButton) itemView.findViewById(R.id.pntDetailsFab);
            mapView = (ImageView) itemView.findViewById(R.id.mvMap);
        }
    }

    // Fills the adapter's temple card views
    public class IPNRTampleHolder extends ViewHolder {
        CardView cvTempleCard;

        public IPNRTampleHolder(View itemView) {
            super(itemView);
            cvTempleCard = (CardView) itemView.findViewById(R.id.cvTempleCard);
            templeImage = (ImageView) itemView.findViewById(R.id.templeImage);
            placeName = (TextView) itemView.findViewById(R.id.holyPlaces);
            templeName = (TextView) itemView.findViewById(R.id.placesText);
            noCount = (TextView) itemView.findViewById(R.id.noCount);
        }
    }
}
