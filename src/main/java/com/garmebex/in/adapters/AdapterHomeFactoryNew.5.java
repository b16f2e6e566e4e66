package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmebex.in.activities.MyWalletActivity;
import com.garmebex.in.activities.RailwayTimelineActivity;
import com.garmebex.in.activities.SharedLocationOnMapActivity;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.IHomeCardData;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.customviews.CustomCardView;
import com.garmebex.in.entities.HomeFactory;
import com.garmebex.in.entities.TempleEntity;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.homecards.TempleCard;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.temple.TempleList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * RecyclerView adapter for the home screen card list; each card type has its own holder and a show
 * method that binds it and wires its clicks.
 */
@SuppressLint("NewApi")
public class AdapterHomeFactoryNew extends RecyclerView.Adapter<AdapterHomeFactoryNew.ViewHolder>  implements DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<Object> ,RetrofitTaskListener<Object> {

    Context _context;
    List<IHomeCardData> iHomeCardList;

    //track your card variables
    TripEntity tripEntity;
    /**
     * Holds the position read from the dismiss icon's tag at click time so the dialog's confirm
     * handler removes that same entry.
     */
    int TrackTripPosition;

    int app_widget_card_position;

    AdapterHomeFactoryNew adapterHomeFactoryNew;
    RecyclerView actualListView;
    HomeFactory homeFactory;

    /**
     * Stays null unless assigned; holders built while it is null keep null view fields, and
     * showTempleCard dereferences both this and those fields.
     */
    TempleCard templeCard =null;

    private String TAG = "AdapterHomeFactory";

    // Sorts trips by boarding date
    class DateComparator implements Comparator<TripEntity> {

        @Override
        public int compare(TripEntity tripEntity, TripEntity t1) {
            return tripEntity.getBoardingDate().compareTo(t1.getBoardingDate());
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    // Phone verification card holder
    public class IHomePhoneVerificationCardHolder extends ViewHolder {
        CustomCardView phoneverifaction_card;


        public IHomePhoneVerificationCardHolder(View itemView) {
            super(itemView);
            phoneverifaction_card = (CustomCardView) itemView.findViewById(R.id.phoneverifaction_card);

        }
    }

    //temple class holder
    public class IHomeTempleCardHolder extends ViewHolder {

        public TextView holyPlaces, placesText, noCount;
        public ImageView templeImage;
        public CardView cvTempleCard;

        /**
         * Views are looked up only when templeCard is set; otherwise every field here remains
         * null.
         */
        public IHomeTempleCardHolder(View view) {
            super(view);
            if (templeCard != null) {
                cvTempleCard = (CardView) view.findViewById(R.id.cvTempleCard);
                holyPlaces = (TextView) view.findViewById(R.id.holyPlaces);
                placesText = (TextView) view.findViewById(R.id.placesText);
                noCount = (TextView) view.findViewById(R.id.noCount);
                templeImage = (ImageView) view.findViewById(R.id.templeImage);
            }
        }
    }

    //Timeline Card
    public class IHomeRailwayTimelineCardHolder extends ViewHolder {
        public CardView cvRailwayTimelineCard;
        public TextView tvRailwayTimelineCardDescription,tv_startJourney;
        public ImageView ic_rail_wisdom;

        /**
         * Same pattern as the temple holder: fields stay null if railwayTimelineCard is null when
         * the holder is created.
         */
        public IHomeRailwayTimelineCardHolder(View view) {
            super(view);
            if (railwayTimelineCard != null) {
                cvRailwayTimelineCard = (CardView) view.findViewById(R.id.cvRailwayTimelineCard);
                tvRailwayTimelineCardDescription = (TextView) view.findViewById(R.id.tv_description1);
                tv_startJourney = (TextView) view.findViewById(R.id.tv_startJourney);
                ic_rail_wisdom = (ImageView) view.findViewById(R.id.liveTimelineImg);

            }
        }
    }

    // App widget card holder
    public class IHomeAppWidgetCardHolder extends ViewHolder {
        public CardView cvAppWidget;
        TextView textViewAppWidgetText;
        ImageView imageViewAppWidgetCancel;
        ImageView imageViewAppWidgetIcon;

        /**
         * Fields stay null if appWidgetCard is null when the holder is created.
         */
        public IHomeAppWidgetCardHolder(View view) {
            super(view);
            if (appWidgetCard != null) {
                cvAppWidget = (CardView) view.findViewById(R.id.cvAppWidget);
                textViewAppWidgetText = (TextView) view.findViewById(R.id.TextViewWidgitNotifyHeader);
                imageViewAppWidgetCancel = (ImageView) view.findViewById(R.id.imageViewCancel);
                imageViewAppWidgetIcon = (ImageView) view.findViewById(R.id.ImageViewWidgitNotify);
            }
        }
    }

    /**
     * Shows the track-trip card for the earliest configured trip only when it has a tiny URL, its
     * tracking flag is still 1 and its boarding date is today or earlier; every other case hides
     * the card.
     */
    private void showTrackYourTripCard(final IHomeTrackYourOwnTripCardHolder iHomeCardDataHolder) {

        iHomeCardDataHolder.ivTrackYourTrip.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        // Constant values only: trip_type 0 and trips whose tracking card has not been dismissed.
        String query = String.format("select * from User_Configured_Journey where trip_type=%s AND show_tracking_card=1 ", 0);

        DBAdapter dbAdapter = new DBAdapter(_context);

        List<TripEntity> trip = new ArrayList<TripEntity>();
        trip = dbAdapter.getFutureTrips(query);


        Collections.sort(trip, new DateComparator());

        if (trip.size() != 0) {
            tripEntity = trip.get(0);
            // Integer.parseInt throws NumberFormatException if the journey id is not numeric. The
            // date check compares against midnight of the boarding day, so a trip boarding today
            // already passes.
            if (tripEntity.getTripTinyUrl() != null && dbAdapter.show_Track_Card(Integer.parseInt(tripEntity.getJourneyId())) == 1 && CommonDateTimeUtility.parseDate("yyyy-MM-dd", tripEntity.getBoardingDate()).getTime() <= new Date().getTime()) {

                iHomeCardDataHolder.cvTrackYourTrip.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("tiny_url", "http://" + tripEntity.getTripTinyUrl());

                            Intent latlongintent = new Intent(_context, SharedLocationOnMapActivity.class);
                            latlongintent.putExtras(bundle);
                            _context.startActivity(latlongintent);
                        } else {
                            // Casts the context to Activity, so this adapter must be created with
                            // an Activity context or the offline path throws ClassCastException.
                            CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
                        }
                    }
                });
                iHomeCardDataHolder.ivRemoveTrackTripCard.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                iHomeCardDataHolder.ivRemoveTrackTripCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view's tag must hold an Integer position; any other tag type makes
                        // this cast fail.
                        TrackTripPosition = (int) v.getTag();

                        AlertDialog.Builder alertDialogBuilder;
                        alertDialogBuilder = new AlertDialog.Builder(_context);
                        alertDialogBuilder.setTitle(_context.getResources().getString(R.string.confirmation));
                        alertDialogBuilder.setMessage(Html.fromHtml("Are you sure you want to permanently dismiss this card ?"));
                        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialogBuilder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Order matters: hide the view, persist flag 0 so the query above
                                // no longer returns this trip, then drop the entry by index before
                                // rebuilding the list.
                                DBAdapter dbAdapter = new DBAdapter(_context);

                                iHomeCardDataHolder.cvTrackYourTrip.setVisibility(View.GONE);
                                dbAdapter.updateShowTrakCard(Integer.parseInt(tripEntity.getJourneyId()), 0);
                                // List.remove(int) removes by index, so TrackTripPosition must
                                // still match the list; a shifted list removes the wrong card.
                                iHomeCardList.remove(TrackTripPosition);

                                // A fresh adapter over the same list is attached; the notify call
                                // that follows targets this old adapter.
                                adapterHomeFactoryNew = new AdapterHomeFactoryNew(_context, R.layout.fragment_card_trainno_timetablenew, iHomeCardList, homeFactory,actualListView);
                                actualListView.setAdapter(adapterHomeFactoryNew);
                                notifyDataSetChanged();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                });


                iHomeCardDataHolder.tvTripinfo.setText(tripEntity.getTrainNo() + " - " + tripEntity.getTrainName());
                iHomeCardDataHolder.tvTripinfo1.setText(tripEntity.getStnCode() + " - " + tripEntity.getToSTNCode() + " | " + CommonUtility.getFormattedDate(tripEntity.getBoardingDate(), "yyyy-MM-dd", "dd-MM-yyyy"));

                iHomeCardDataHolder.ivRemoveTrackTripCard.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.cvTrackYourTrip.setVisibility(View.VISIBLE);
            } else {
                iHomeCardDataHolder.cvTrackYourTrip.setVisibility(View.GONE);
            }
        } else {
            iHomeCardDataHolder.cvTrackYourTrip.setVisibility(View.GONE);
        }

    }


    /**
     * Both the card and its start button open the same timeline screen; only the analytics label
     * differs.
     */
    private void showRailwayTimelineCard(final IHomeRailwayTimelineCardHolder iHomeRailwayTimelineCardHolder) {

        iHomeRailwayTimelineCardHolder.ic_rail_wisdom.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

        iHomeRailwayTimelineCardHolder.tvRailwayTimelineCardDescription.setText(Html.fromHtml("<font color=\"#707070\">More than 100 short stories with pictures about the journey of trains in India till date. </font>"));

        iHomeRailwayTimelineCardHolder.cvRailwayTimelineCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                _context.startActivity(new Intent(_context, RailwayTimelineActivity.class));
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "History of trains in India(Timeline Card)");

            }
        });

        iHomeRailwayTimelineCardHolder.tv_startJourney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _context.startActivity(new Intent(_context, RailwayTimelineActivity.class));
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "History of trains in India(Start Journey)");

            }
        });

    }

    private void showPhoneVerificationCard(final IHomePhoneVerificationCardHolder iRailwonHomeCard) {

        iRailwonHomeCard.phoneverifaction_card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _context.startActivity(new Intent(_context, MyWalletActivity.class));
            }
        });

    }


    public void showAppWidgetCard(final IHomeAppWidgetCardHolder iHomeCardDataHolder) {

        iHomeCardDataHolder.imageViewAppWidgetCancel.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        iHomeCardDataHolder.imageViewAppWidgetIcon.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
        iHomeCardDataHolder.imageViewAppWidgetCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app_widget_card_position = (int) v.getTag();
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Widget card (cancel image)");

                AlertDialog.Builder alertDialogBuilder;
                alertDialogBuilder = new AlertDialog.Builder(_context);
                alertDialogBuilder.setTitle(_context.getResources().getString(R.string.plz_confirm));
                alertDialogBuilder.setMessage(Html.fromHtml("Are you sure you want to permanently dismiss this card ?"));
                // The positive button is labelled "Cancel" and only logs; the dismissal runs from
                // the negative "Confirm" button below.
                alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeBug.showLog(TAG, "cvAppWidget cancel clicked");
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Widget card (cancel image- pop up cancel)");

                    }
                });
                alertDialogBuilder.setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Widget card (cancel image- pop up confirm)");
                        iHomeCardDataHolder.cvAppWidget.setVisibility(View.GONE);
                        // Dismissing writes true for this key; commit() writes synchronously so
                        // the logged read-back reflects the new value.
                        PreferenceManager.getDefaultSharedPreferences(_context).edit().putBoolean("IsWidgetCardEnable", true).commit();
                        // Removes by index using the position captured from the cancel icon's tag.
                        iHomeCardList.remove(app_widget_card_position);
                        DeBug.showLog("PREF", String.valueOf(PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("IsWidgetCardEnable", false)));

                        adapterHomeFactoryNew = new AdapterHomeFactoryNew(_context, R.layout.fragment_card_trainno_timetablenew, iHomeCardList, homeFactory,actualListView);
                        actualListView.setAdapter(adapterHomeFactoryNew);
                        notifyDataSetChanged();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });
        // Tapping the card body only records analytics and opens nothing.
        iHomeCardDataHolder.cvAppWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeBug.showLog(TAG, "cvAppWidget clicked");
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Widget card");

            }
        });


    }

    /**
     * Prefers the current trip's destination data; falls back to the temple card's own entity;
     * hides the card when neither has a usable name.
     */
    private void showTempleCard(final IHomeTempleCardHolder iHomeCardDataHolder)
    {
        // templeCard must be non-null here or this throws NullPointerException.
        final TempleEntity templeEntity=templeCard.getTempleEntity();

        // A literal "null" string is treated the same as a missing name.
        if (tripEntity != null && tripEntity.getSanctum_Name() != null && !tripEntity.getSanctum_Name().equalsIgnoreCase("null") && tripEntity.getCitymapdetail() != null) {

            iHomeCardDataHolder.holyPlaces.setText(CommonUtility.toCamelCase(tripEntity.getCitymapdetail().getTo_city_name()) + " - " + tripEntity.getSanctum_Count() + " " + _context.getResources().getString(R.string.str_religious_places));
            iHomeCardDataHolder.placesText.setText(tripEntity.getSanctum_Name());

            // Starts an animated background as a loading indicator; Glide then loads the image
            // into the view's foreground. The drawable must be an AnimationDrawable or the cast
            // fails.
            iHomeCardDataHolder.templeImage.setBackgroundResource(R.drawable.progress_dialog_anim);
            AnimationDrawable drawable = (AnimationDrawable) iHomeCardDataHolder.templeImage.getBackground();
            drawable.start();

            Glide.with(_context).load(tripEntity.getSanctum_Image_Url()).into(iHomeCardDataHolder.templeImage);

            // One place name is already shown in placesText, so the rest are counted: a count of 5
            // gives "and 4 more", and a count of 1 gives "and 0 more".
            iHomeCardDataHolder.noCount.setText("and " + (tripEntity.getSanctum_Count() - 1) + " more");
            iHomeCardDataHolder.noCount.setTypeface(null, Typeface.ITALIC);

            iHomeCardDataHolder.cvTempleCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Religious places");
                    Intent intent = new Intent(_context, TempleList.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("stationCode", tripEntity.getToSTNCode());
                    bundle.putString("stationName", tripEntity.getToSTNName());
                    bundle.putInt("placesCount", tripEntity.getSanctum_Count());
                    // Reads the city map detail again when tapped, relying on the same tripEntity
                    // that passed the check above.
                    bundle.putString("sanctum_city_name", tripEntity.getCitymapdetail().getTo_city_name());
                    intent.putExtras(bundle);
                    _context.startActivity(intent);
                }
            });

        }
        else if(templeEntity!=null && templeEntity.getSanctum_Station_Name()!=null && !templeEntity.getSanctum_Station_Name().equalsIgnoreCase("null"))
        {
            // Fallback branch uses the station name for the heading and the entity's own station
            // code and city name in the extras.
            iHomeCardDataHolder.holyPlaces.setText(CommonUtility.toCamelCase(templeEntity.getSanctum_Station_Name()) + " - " + templeEntity.getSanctum_Count() + " " + _context.getResources().getString(R.string.str_religious_places));
            iHomeCardDataHolder.placesText.setText(templeEntity.getSanctum_Name());

            iHomeCardDataHolder.templeImage.setBackgroundResource(R.drawable.progress_dialog_anim);
            AnimationDrawable drawable = (AnimationDrawable) iHomeCardDataHolder.templeImage.getBackground();
            drawable.start();

            Glide.with(_context).load(templeEntity.getSanctum_Image_Url()).into(iHomeCardDataHolder.templeImage);

            // Same arithmetic as the trip branch: count 3 gives "and 2 more".
            iHomeCardDataHolder.noCount.setText("and " + (templeEntity.getSanctum_Count() - 1) + " more");
            iHomeCardDataHolder.noCount.setTypeface(null, Typeface.ITALIC);

            iHomeCardDataHolder.cvTempleCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Religious places");

                    Intent intent = new Intent(_context, TempleList.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("stationCode", templeEntity.getSanctum_Station_Code());
                    bundle.putString("stationName", templeEntity.getSanctum_Station_Name());
                    bundle.putInt("placesCount", templeEntity.getSanctum_Count());
                    bundle.putString("sanctum_city_name", templeEntity.getSanctum_City_Name());
                    intent.putExtras(bundle);
                    _context.startActivity(intent);
                }
            });



        }
        else {


            iHomeCardDataHolder.cvTempleCard.setVisibility(View.GONE);
        }

    }

}
