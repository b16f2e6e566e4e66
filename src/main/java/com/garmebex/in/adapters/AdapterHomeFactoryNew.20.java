package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.entities.SharedTripSummaryCard;
import com.garmebex.in.entities.WhereAmI;
import com.garmebex.in.homecards.AppWidgetCard;
import com.garmebex.in.homecards.RYBulletinCard;
import com.garmebex.in.homecards.ShowcaseMenuCard;
import com.garmebex.in.localtrains.LocalTrainHomeEntity;
import com.garmebex.in.localtrains.MetroTrainHomeEntity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;

/**
 * Suppresses lint's new-API warnings for the whole adapter and all its nested holders. No call in
 * this file is flagged for a level above the minimum SDK.
 */
@SuppressLint("NewApi")
public class AdapterHomeFactoryNew extends RecyclerView.Adapter<AdapterHomeFactoryNew.ViewHolder> implements DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<Object>, RetrofitTaskListener<Object> {

    /**
     * This field is static, so its value is shared by every adapter instance. The other card
     * fields below belong to a single adapter. The where-am-I holder reads this shared value when
     * it is created.
     */
    private static WhereAmI whereAmI = null;
    MetroTrainHomeEntity metroTrainHomeEntity;
    /**
     * This defaults to 0, which is also the position of the first card. An unset value cannot be
     * told apart from a tap on that card.
     */
    int metroTrain_Fav_card_position;
    LocalTrainHomeEntity localTrainHomeEntity = null;
    RYBulletinCard ryBulletinCard = null;
    AppWidgetCard appWidgetCard = null;
    ShowcaseMenuCard showcaseMenuCard = null;
    SharedTripSummaryCard sharedTripSummaryCard = null;

    /**
     * Common base type, so the adapter can hand back any of the card holders below from one place.
     * It looks up no views itself.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    // Holder of the full-size "where am I" card; views are only bound when location data exists
    public class IHomeWhereAmICardHolder extends ViewHolder {

        public CardView cvGpsLocator;
        public TextView WhereAmISummary_linLyt_title,WAmISummary_txtVw_strttime;
        public TextView WAmISummary_TxtVw_delay,WAmISummary_TxtVw_nextKm;
        public TextView WAmISummary_TxtVw_lastKm,WAmISummary_txtVw_next_Station;
        public TextView WAmISummary_txtVw_last_Station, WAmISummary_txtVw_next_Station_code;
        public TextView txtVw_Gps_status_update;
        public TextView TxtVw_errMessageWhereAmI;
        public TextView WAmISummary_TxtVw_StationCode;
        public TextView linLyt_upcoming_eta;
        public LinearLayout linLayoutMessage;
        public ImageView refresh_btn, delete_btn;
        public TextView linLyt_timeTable;

        public IHomeWhereAmICardHolder(View itemView) {
            super(itemView);
            // This check runs only when the holder is created. A holder built while whereAmI is
            // null keeps every view field null, even after location data arrives and the holder is
            // recycled. Bind code must test the same condition before touching these fields.
            if(whereAmI == null)
                return;

            // findViewById returns null for an id that is absent from the inflated layout. The
            // view passed in must therefore be the where-am-I card layout.
            cvGpsLocator = (CardView) itemView.findViewById(R.id.cvGpsLocator);

            refresh_btn = (ImageView) itemView.findViewById(R.id.imageview_refresh);
            delete_btn = (ImageView) itemView.findViewById(R.id.imageview_delete);

            linLyt_timeTable= (TextView) itemView.findViewById(R.id.linLyt_timeTable);
            linLayoutMessage = (LinearLayout) itemView.findViewById(R.id.linLayoutMessage);
            linLyt_upcoming_eta = (TextView)itemView.findViewById(R.id.linLyt_upcoming_eta);
            WhereAmISummary_linLyt_title = (TextView) itemView.findViewById(R.id.WhereAmISummary_linLyt_title);
            WAmISummary_txtVw_strttime = (TextView) itemView.findViewById(R.id.WAmISummary_txtVw_strttime);
            WAmISummary_TxtVw_delay = (TextView) itemView.findViewById(R.id.WAmISummary_TxtVw_delay);
            WAmISummary_TxtVw_nextKm = (TextView) itemView.findViewById(R.id.WAmISummary_TxtVw_nextKm);
            WAmISummary_TxtVw_lastKm = (TextView) itemView.findViewById(R.id.WAmISummary_TxtVw_lastKm);
            WAmISummary_txtVw_next_Station = (TextView) itemView.findViewById(R.id.WAmISummary_txtVw_next_Station);
            WAmISummary_txtVw_last_Station = (TextView) itemView.findViewById(R.id.WAmISummary_txtVw_last_Station);
            WAmISummary_txtVw_next_Station_code = (TextView) itemView.findViewById(R.id.WAmISummary_txtVw_next_Station_code);
            WAmISummary_TxtVw_StationCode = (TextView) itemView.findViewById(R.id.WAmISummary_TxtVw_StationCode);
            txtVw_Gps_status_update = (TextView) itemView.findViewById(R.id.txtVw_Gps_status_update);
            TxtVw_errMessageWhereAmI = (TextView) itemView.findViewById(R.id.TxtVw_errMessageWhereAmI);
        }
    }

    /**
     * Holder for the shared trip summary card. Its package-private fields are reachable only from
     * this package.
     */
    public class IHomesharedTripSummaryCardHolder extends ViewHolder {

        public CardView cvSharedTripCard;
        LinearLayout tripsummarydetail,showotherTrip;
        TextView sharedTrainDetail,sharedTripTitle;
        ImageView imageShare,cvshareView,checkTripSummary;


        public IHomesharedTripSummaryCardHolder(View itemView) {
            super(itemView);

            // Without shared trip data the holder returns before any lookup, and every view field
            // stays null.
            if (sharedTripSummaryCard == null)
                return;

            cvSharedTripCard = (CardView) itemView.findViewById(R.id.cvSharedTripCard);

            sharedTrainDetail = (TextView) itemView.findViewById(R.id.text_sharedTrainDetail);
            sharedTripTitle = (TextView) itemView.findViewById(R.id.txtVw_sharedtriptitle);
            tripsummarydetail = (LinearLayout) itemView.findViewById(R.id.linlytCheckTripSummarydetail);
            showotherTrip = (LinearLayout) itemView.findViewById(R.id.linLytSharedtrip);
            imageShare = (ImageView) itemView.findViewById(R.id.imageShare);
            cvshareView = (ImageView) itemView.findViewById(R.id.cvshareView);
            checkTripSummary = (ImageView) itemView.findViewById(R.id.checkTripSummary);
        }
    }

    /**
     * The holder is an inner class, not static, so it reads the enclosing adapter's card fields
     * and writes the tapped position back into the adapter.
     */
    public class IHomeMetroTrainDetailCardHolder extends ViewHolder implements View.OnClickListener {
        public TextView metro_train_from_to;
        ImageView refresh_metro_tain;
        public TextView metro_train_name_first, metro_train_name_second, metro_train_name_third;
        public LinearLayout metro_linLyt_train_first, metro_linLyt_train_second, metro_linLyt_train_third;
        Spinner metro_city_spinner, metro_tag_spinner;
        public TextView metro_new_search, Dismiss_Metro_Train, get_All_Metro_Trains;
        public LinearLayout metro_no_train_lyt;
        public TextView metro_arrival_for_first_train, metro_arrival_for_second_train, metro_arrival_for_third_train;

        public IHomeMetroTrainDetailCardHolder(View itemView) {
            super(itemView);
            // The metro card looks up its views with the local train ids. The inflated metro
            // layout must contain those ids, or the matching fields stay null. Only the refresh
            // icon has an id of its own.
            if (metroTrainHomeEntity == null)
                return;
            metro_train_from_to = (TextView) itemView.findViewById(R.id.local_train_from_to);
            refresh_metro_tain = (ImageView) itemView.findViewById(R.id.refresh_metro_train);

            metro_train_name_first = (TextView) itemView.findViewById(R.id.train_name_first);
            metro_train_name_second = (TextView) itemView.findViewById(R.id.train_name_second);
            metro_train_name_third = (TextView) itemView.findViewById(R.id.train_name_third);

            metro_linLyt_train_first = (LinearLayout) itemView.findViewById(R.id.linLyt_train_first);
            metro_linLyt_train_second = (LinearLayout) itemView.findViewById(R.id.linLyt_train_second);
            metro_linLyt_train_third = (LinearLayout) itemView.findViewById(R.id.linLyt_train_third);

            metro_city_spinner = (Spinner) itemView.findViewById(R.id.city_spinner);
            metro_tag_spinner = (Spinner) itemView.findViewById(R.id.tag_spinner);

            metro_new_search = (TextView) itemView.findViewById(R.id.new_search);
            Dismiss_Metro_Train = (TextView) itemView.findViewById(R.id.Dismiss_Local_Train);
            get_All_Metro_Trains = (TextView) itemView.findViewById(R.id.get_All_Trains);

            metro_no_train_lyt = (LinearLayout) itemView.findViewById(R.id.no_train_lyt);
            metro_arrival_for_first_train = (TextView) itemView.findViewById(R.id.arrival_for_first_train);
            metro_arrival_for_second_train = (TextView) itemView.findViewById(R.id.arrival_for_second_train);
            metro_arrival_for_third_train = (TextView) itemView.findViewById(R.id.arrival_for_third_train);
        }

        @Override
        public void onClick(View v) {
            // Records the position of the tapped card. getAdapterPosition returns
            // RecyclerView.NO_POSITION (-1) when the holder is no longer bound or a layout update
            // is pending, so readers of this field must handle -1.
            metroTrain_Fav_card_position = getAdapterPosition();
        }
    }

    public class IHomeLocalTrainDetailCardHolder extends ViewHolder {
        public TextView local_train_from_to;
        ImageView refresh_local_tain;
        public TextView train_name_first, train_name_second, train_name_third;
        public LinearLayout linLyt_train_first, linLyt_train_second, linLyt_train_third;
        Spinner city_spinner, tag_spinner;
        public TextView new_search, Dismiss_Local_Train, get_All_Trains;
        public LinearLayout no_train_lyt;
        public TextView arrival_for_first_train, arrival_for_second_train, arrival_for_third_train;

        public IHomeLocalTrainDetailCardHolder(View itemView) {
            super(itemView);
            // Reads the adapter's current local train entity when the holder is created. Setting
            // the entity later does not fill in a holder that already exists.
            if (localTrainHomeEntity == null)
                return;
            local_train_from_to = (TextView) itemView.findViewById(R.id.local_train_from_to);
            refresh_local_tain = (ImageView) itemView.findViewById(R.id.refresh_local_tain);

            train_name_first = (TextView) itemView.findViewById(R.id.train_name_first);
            train_name_second = (TextView) itemView.findViewById(R.id.train_name_second);
            train_name_third = (TextView) itemView.findViewById(R.id.train_name_third);

            linLyt_train_first = (LinearLayout) itemView.findViewById(R.id.linLyt_train_first);
            linLyt_train_second = (LinearLayout) itemView.findViewById(R.id.linLyt_train_second);
            linLyt_train_third = (LinearLayout) itemView.findViewById(R.id.linLyt_train_third);

            city_spinner = (Spinner) itemView.findViewById(R.id.city_spinner);
            tag_spinner = (Spinner) itemView.findViewById(R.id.tag_spinner);

            new_search = (TextView) itemView.findViewById(R.id.new_search);
            Dismiss_Local_Train = (TextView) itemView.findViewById(R.id.Dismiss_Local_Train);
            get_All_Trains = (TextView) itemView.findViewById(R.id.get_All_Trains);

            no_train_lyt = (LinearLayout) itemView.findViewById(R.id.no_train_lyt);
            arrival_for_first_train = (TextView) itemView.findViewById(R.id.arrival_for_first_train);
            arrival_for_second_train = (TextView) itemView.findViewById(R.id.arrival_for_second_train);
            arrival_for_third_train = (TextView) itemView.findViewById(R.id.arrival_for_third_train);
        }
    }

    public class IHomeRYBulletinCardHolder extends ViewHolder {
        ImageView ivPostShare;
        LinearLayout RYBulletin_card_lyt;
        ImageView pinImage, ivRYBulletinImage;
        TextView tvRYBulletinTitle, tvRYBulletinReadArticle;

        public IHomeRYBulletinCardHolder(View itemView) {
            super(itemView);

            // With no bulletin card, the holder returns with its image and text fields left null.
            if (ryBulletinCard == null)
                return;
            ivPostShare = (ImageView) itemView.findViewById(R.id.ivPostShare);
            RYBulletin_card_lyt = (LinearLayout) itemView.findViewById(R.id.RYBulletin_card_lyt);
            pinImage = (ImageView) itemView.findViewById(R.id.pinImage);
            ivRYBulletinImage = (ImageView) itemView.findViewById(R.id.ivRYBulletinImage);
            tvRYBulletinTitle = (TextView) itemView.findViewById(R.id.tvRYBulletinTitle);
            tvRYBulletinReadArticle = (TextView) itemView.findViewById(R.id.tvRYBulletinReadArticle);
        }
    }

    public class IHomeAppWidgetCardHolder extends ViewHolder {

        public CardView cvAppWidget;
        TextView textViewAppWidgetText;
        ImageView imageViewAppWidgetCancel;
        ImageView imageViewAppWidgetIcon;

        public IHomeAppWidgetCardHolder(View itemView) {
            super(itemView);
            // With no widget card, cvAppWidget and the three child views stay null.
            if (appWidgetCard == null)
                return;
            cvAppWidget = (CardView) itemView.findViewById(R.id.cvAppWidget);
            textViewAppWidgetText = (TextView) itemView.findViewById(R.id.TextViewWidgitNotifyHeader);
            imageViewAppWidgetCancel = (ImageView) itemView.findViewById(R.id.imageViewCancel);
            imageViewAppWidgetIcon = (ImageView) itemView.findViewById(R.id.ImageViewWidgitNotify);
        }
    }

    public class IHomeShowcaseMenuCardHolder extends ViewHolder {

        public CardView cvShowcaseMenuCard;

        public IHomeShowcaseMenuCardHolder(View itemView) {
            super(itemView);
            // With no showcase card, cvShowcaseMenuCard stays null.
            if (showcaseMenuCard == null)
                return;
            cvShowcaseMenuCard = (CardView) itemView.findViewById(R.id.cvShowcaseMenuCard);
        }
    }
}
