package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.activities.HomePageContainerActivity;
import com.garmebex.in.bus.bus_activity.BookBusTicketActivity;
import com.garmebex.in.bus.bus_entity.BusAnalyticsTracker;
import com.garmebex.in.bus.bus_entity.BusBookingCard;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.customviews.CustomCardView;
import com.garmebex.in.entities.DynamicCardData;
import com.garmebex.in.entities.DynamicWebViewCardData;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.entities.MerchandiseCardEntity;
import com.garmebex.in.entities.Shared_Journey_detail;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.food_activity.BookAMealNavigationNew;
import com.garmebex.in.homecards.DynamicCard;
import com.garmebex.in.homecards.SliderCard;
import com.garmebex.in.homecards.TempleCard;
import com.garmebex.in.hotel.hotel_activity.BookHotelActivity;
import com.garmebex.in.merchandise.events.MerchandiseCardEvent;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.train_ticketing.activities.TrainTicketingActivity;
import in.garmebex.rylocation.preferences.LocationPreferences;
import java.util.Comparator;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The lint suppression applies to the whole class, so API-level checks are silenced for every
 * method in it. The card fields start null, and each holder fills its views only when its card
 * field is set.
 */
@SuppressLint("NewApi")
public class AdapterHomeFactoryNew extends RecyclerView.Adapter<AdapterHomeFactoryNew.ViewHolder> implements DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<Object>, RetrofitTaskListener<Object> {
    DynamicCard dynamicCard;
    TempleCard templeCard = null;
    BusBookingCard bookBusCard = null;
    SliderCard sliderCard = null;
    Context _context;

    /**
     * Clears the container first so rebinding the same holder does not stack a second set of menu
     * items. Items appear in the order they are added: train, bus, food, travel store, short
     * stays. _context must be an Activity, or the cast throws ClassCastException.
     */
    private void showMenuLayout(IHomeSearchCardHolder holder) {

        holder.llMenuContainer.removeAllViews();
        // Inflating with a null parent ignores the item layout's own root layout params; the
        // container's defaults apply instead.
        View menuItemView = ((Activity)_context).getLayoutInflater().inflate(R.layout.home_page_menu_item, null);
        ImageView iv_menu=(ImageView)menuItemView.findViewById(R.id.iv_menu);
        TextView tv_menu_type=(TextView)menuItemView.findViewById(R.id.tv_menu_type);

        iv_menu.setImageResource(R.drawable.icon_ticket_booking_menu);
        tv_menu_type.setText(_context.getResources().getString(R.string.train_tickets));
        menuItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card_rail_mall", "clicked", "TrainTicketing from Rail Mall");

                _context.startActivity(new Intent(_context, TrainTicketingActivity.class));

            }
        });
        holder.llMenuContainer.addView(menuItemView);


        menuItemView = ((Activity)_context).getLayoutInflater().inflate(R.layout.home_page_menu_item, null);
        ImageView iv_menu1=(ImageView)menuItemView.findViewById(R.id.iv_menu);
        TextView tv_menu_type1=(TextView)menuItemView.findViewById(R.id.tv_menu_type);

        iv_menu1.setImageResource(R.drawable.icon_bus_ticket_menu);
        tv_menu_type1.setText(_context.getResources().getString(R.string.bus_ticket_text));
        menuItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card_rail_mall", "clicked", "Bus Book from Rail Mall");
                // Set before startActivity so the source value is already in place when the bus
                // booking screen starts.
                BusAnalyticsTracker.getInstance().setSource("rail_mall");
                Intent i = new Intent(_context, BookBusTicketActivity.class);

                _context.startActivity(i);
            }

        });
        holder.llMenuContainer.addView(menuItemView);

        menuItemView = ((Activity)_context).getLayoutInflater().inflate(R.layout.home_page_menu_item, null);
        ImageView iv_menu2=(ImageView)menuItemView.findViewById(R.id.iv_menu);
        TextView tv_menu_type2=(TextView)menuItemView.findViewById(R.id.tv_menu_type);

        iv_menu2.setImageResource(R.drawable.icon_food_menu);
        tv_menu_type2.setText(_context.getResources().getString(R.string.food_on_train));
        menuItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card_rail_mall", "clicked", "Book A Meal Search from Rail Mall");
                Intent i = new Intent(_context, BookAMealNavigationNew.class);
                _context.startActivity(i);
            }
        });
        holder.llMenuContainer.addView(menuItemView);

        menuItemView = ((Activity)_context).getLayoutInflater().inflate(R.layout.home_page_menu_item, null);
        ImageView iv_menu3=(ImageView)menuItemView.findViewById(R.id.iv_menu);
        TextView tv_menu_type3=(TextView)menuItemView.findViewById(R.id.tv_menu_type);

        iv_menu3.setImageResource(R.drawable.icon_travel_store_menu);
        tv_menu_type3.setText(_context.getResources().getString(R.string.travel_store_text));
        menuItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card_rail_mall", "clicked", "Merchandise from Rail Mall");
                Intent i = new Intent(_context, HomePageContainerActivity.class);
                // The extra carries a layout resource id, not a string, so the receiving activity
                // must read it as an int.
                i.putExtra("CONTAINER_ID", R.layout.fragment_product_landing);
                _context.startActivity(i);
            }
        });
        holder.llMenuContainer.addView(menuItemView);

        menuItemView = ((Activity)_context).getLayoutInflater().inflate(R.layout.home_page_menu_item, null);
        ImageView iv_menu4=(ImageView)menuItemView.findViewById(R.id.iv_menu);
        TextView tv_menu_type4=(TextView)menuItemView.findViewById(R.id.tv_menu_type);

        iv_menu4.setImageResource(R.drawable.icon_short_stays_menu);
        tv_menu_type4.setText(_context.getResources().getString(R.string.short_stays));
        menuItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hotel flag is checked on each click rather than at bind time, so a change to
                // the preference applies without rebinding.
                if (SharedPreferenceManager.getHotelBooking(_context)) {

                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card_rail_mall", "clicked", "Hotel Booking from Rail Mall");
                    Intent i = new Intent(_context, BookHotelActivity.class);
                    _context.startActivity(i);
                } else {
                    CommonUtility.alertDialog((Activity)_context, _context.getResources().getString(R.string.hotel_booking_inactive_msg));
                }
            }

        });
        holder.llMenuContainer.addView(menuItemView);
    }

    private int getRewardPoint() {
        MerchandiseCardEntity merchandiseCardEntity = (MerchandiseCardEntity) new LocationPreferences(_context).getObject("merchandise_card_data", MerchandiseCardEntity.class);
        if (merchandiseCardEntity == null) {
            merchandiseCardEntity = new MerchandiseCardEntity();
            merchandiseCardEntity.setUserPoints(SharedPreferenceManager.getRYRewardPoints(_context));
        }
        return merchandiseCardEntity.getUserPoints();
    }


    /**
     * Orders trips ascending by the natural order of getCurrentTime(). A null trip, or a null time
     * on the first argument, throws NullPointerException.
     */
    class DateComparatortrip implements Comparator<TripEntity> {
        public int compare(TripEntity d1, TripEntity d2) {
            return d1.getCurrentTime().compareTo(d2.getCurrentTime());
        }
    }

    /**
     * Orders journeys ascending by boarding date. A null journey, or a null date on the first
     * argument, throws NullPointerException.
     */
    class DateComparator1 implements Comparator<Shared_Journey_detail> {
        public int compare(Shared_Journey_detail d1, Shared_Journey_detail d2) {
            return d1.getBoarding_date().compareTo(d2.getBoarding_date());
        }
    }

    /**
     * Orders trips ascending by boarding date rather than current time. A null trip, or a null
     * date on the first argument, throws NullPointerException.
     */
    class DateComparator implements Comparator<TripEntity> {
        public int compare(TripEntity d1, TripEntity d2) {
            return d1.getBoardingDate().compareTo(d2.getBoardingDate());
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Both the native ad view and the house ad view are looked up. Any id missing from the
     * inflated layout leaves its field null.
     */
    public class NativeAdHolder extends ViewHolder {
        NativeExpressAdView adView;
        AdView houseAd;
        LinearLayout linlyt_houseAd;

        public NativeAdHolder(View itemView) {
            super(itemView);
            adView = (NativeExpressAdView) itemView.findViewById(R.id.adView);
            houseAd = (AdView) itemView.findViewById(R.id.houseAd);
            linlyt_houseAd = (LinearLayout) itemView.findViewById(R.id.linlyt_houseAd);
        }
    }


    /**
     * The view fields are assigned only when sliderCard is non-null at construction; otherwise
     * they stay null and binding code must not touch them.
     */
    public class IHomeSliderCardHolder extends ViewHolder {
        public CardView linlytSliderCard;
        public ImageView ivIcon;
        public ViewPager mViewPager;

        public IHomeSliderCardHolder(View itemView) {
            super(itemView);
            if (sliderCard != null) {
                linlytSliderCard = (CardView) itemView.findViewById(R.id.linlytSliderCard);
                ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
                mViewPager = (ViewPager) itemView.findViewById(R.id.viewPager);
            }
        }
    }

    /**
     * Views are looked up only when templeCard is non-null; otherwise every field stays null.
     */
    public class IHomeTempleCardHolder extends ViewHolder {
        public CardView cvTempleCard;
        public TextView holyPlaces;
        public TextView placesText;
        public TextView noCount;
        public ImageView templeImage;

        public IHomeTempleCardHolder(View itemView) {
            super(itemView);
            if (templeCard != null) {
                cvTempleCard = (CardView) itemView.findViewById(R.id.cvTempleCard);
                holyPlaces = (TextView) itemView.findViewById(R.id.holyPlaces);
                placesText = (TextView) itemView.findViewById(R.id.placesText);
                noCount = (TextView) itemView.findViewById(R.id.noCount);
                templeImage = (ImageView) itemView.findViewById(R.id.templeImage);
            }
        }
    }

    /**
     * Views are looked up only when bookBusCard is non-null; otherwise every field, including the
     * four layouts, stays null.
     */
    public class IHomeBookBusCardHolder extends ViewHolder {
        public FrameLayout cvBusBookingCard;
        public TextView tvBusBookTitle;
        public TextView tvBusBookingFromCity;
        public TextView tvBusBookingToCity;
        public TextView tvBusBookingDate;
        public TextView tvBusBookingPNR;
        public TextView tvBusBookingDescription;
        public TextView tvBookBusTicket;
        public LinearLayout linlyt_BusBooking, linlyt_BusTripPNR, linlyt_TripDetails, linlyt_returnTicket;

        public IHomeBookBusCardHolder(View itemView) {
            super(itemView);
            if (bookBusCard != null) {
                cvBusBookingCard = (FrameLayout) itemView.findViewById(R.id.cvBusBookingCard);
                tvBusBookTitle = (TextView) itemView.findViewById(R.id.tvBusBookTitle);
                tvBusBookingFromCity = (TextView) itemView.findViewById(R.id.tvBusBookingFromCity);
                tvBusBookingToCity = (TextView) itemView.findViewById(R.id.tvBusBookingToCity);
                tvBusBookingDate = (TextView) itemView.findViewById(R.id.tvBusBookingDate);
                tvBusBookingPNR = (TextView) itemView.findViewById(R.id.tvBusBookingPNR);
                tvBusBookingDescription = (TextView) itemView.findViewById(R.id.tvBusBookingDescription);
                tvBookBusTicket = (TextView) itemView.findViewById(R.id.tvBookBusTicket);
                linlyt_BusBooking = (LinearLayout) itemView.findViewById(R.id.linlyt_BusBooking);
                linlyt_BusTripPNR = (LinearLayout) itemView.findViewById(R.id.linlyt_BusTripPNR);
                linlyt_TripDetails = (LinearLayout) itemView.findViewById(R.id.linlyt_TripDetails);
                linlyt_returnTicket = (LinearLayout) itemView.findViewById(R.id.linlyt_returnTicket);
            }
        }
    }

    public class IHomeDynamicWebViewCardHolder extends ViewHolder {
        FrameLayout cvEventCard;
        WebView wvDynamicCard;

        DynamicWebViewCardData dynamicWebViewCardData;

        /**
         * The gate is the adapter's dynamicCard field, not the passed data. When dynamicCard is
         * null, the data argument is dropped and both views stay null.
         */
        public IHomeDynamicWebViewCardHolder(View itemView, DynamicWebViewCardData dynamicWebViewCardData) {
            super(itemView);
            if (dynamicCard != null) {
                cvEventCard = (FrameLayout) itemView.findViewById(R.id.cvEventCard);
                wvDynamicCard = (WebView) itemView.findViewById(R.id.wvDynamicCard);

                this.dynamicWebViewCardData = dynamicWebViewCardData;

            }

        }
    }

    public class IHomeDynamicCardHolder extends ViewHolder {
        FrameLayout cvEventCard;
        TextView tvEventTitle;
        TextView tvEventShortDescription;
        TextView tvEventActionText;
        ImageView ivEventThumbnail;
        DynamicCardData dynamicCardData;

        /**
         * Gated on dynamicCard in the same way as the web view holder. The data argument is kept
         * only when that field is non-null.
         */
        public IHomeDynamicCardHolder(View itemView, DynamicCardData dynamicCardData) {
            super(itemView);
            if (dynamicCard != null) {
                cvEventCard = (FrameLayout) itemView.findViewById(R.id.cvEventCard);
                tvEventTitle = (TextView) itemView.findViewById(R.id.tvEventTitle);
                tvEventShortDescription = (TextView) itemView.findViewById(R.id.tvEventDescription);
                tvEventActionText = (TextView) itemView.findViewById(R.id.tvEventAction);
                ivEventThumbnail = (ImageView) itemView.findViewById(R.id.ivEventThumbnail);

                this.dynamicCardData = dynamicCardData;

            }
        }
    }

    /**
     * Unlike the card holders above, this lookup has no null gate and always runs.
     */
    public class IHomePhoneVerificationCardHolder extends ViewHolder {
        CustomCardView phoneverifaction_card;

        public IHomePhoneVerificationCardHolder(View itemView) {
            super(itemView);

            phoneverifaction_card = (CustomCardView) itemView.findViewById(R.id.phoneverifaction_card);
        }
    }

    public class IMerchandiseHomeCardHolder extends ViewHolder {

        FontTextView txtRYHistory;
        FontTextView txtAction, txtPoints, txtDescription,txtActionOne,txtEarned;
        RelativeLayout rlMain;

        MerchandiseCardEntity merchandiseCardEntity;

        /**
         * Views are found before the entity is resolved, so the texts and listeners below always
         * have targets.
         */
        public IMerchandiseHomeCardHolder(View itemView) {
            super(itemView);

            // Receives MerchandiseCardEvent updates through onEvent
            EventBus.getDefault().register(this);

            txtActionOne = (FontTextView) itemView.findViewById(R.id.txt_action_one);
            txtEarned = (FontTextView) itemView.findViewById(R.id.earned_reward_points);

            rlMain = (RelativeLayout) itemView.findViewById(R.id.main);
            txtPoints = (FontTextView) itemView.findViewById(R.id.txt_points);
            txtDescription = (FontTextView) itemView.findViewById(R.id.txt_description);
            txtAction = (FontTextView) itemView.findViewById(R.id.txt_action);

            // Uses the cached entity when one is stored. Otherwise it builds a default from string
            // resources and the locally stored reward points.
            merchandiseCardEntity = (MerchandiseCardEntity) new LocationPreferences(_context).getObject("merchandise_card_data", MerchandiseCardEntity.class);
            if (merchandiseCardEntity == null) {
                merchandiseCardEntity = new MerchandiseCardEntity();
                if (PreferenceManager.getDefaultSharedPreferences(_context).getString("PhoneNumber", "").length() < 1) {
                    merchandiseCardEntity.setDeeplink1("http://m.shortlink.example/points-history");
                } else {
                    merchandiseCardEntity.setDeeplink1("http://m.shortlink.example/ry-wallet");
                }
                merchandiseCardEntity.setActionText1(_context.getResources().getString(R.string.ry_point_history));
                merchandiseCardEntity.setActionText2(_context.getResources().getString(R.string.redeem_now));
                merchandiseCardEntity.setDeeplink2("http://m.shortlink.example/merchandise-landing");
                merchandiseCardEntity.setEarnedRewardPoints(_context.getResources().getString(R.string.earned_reward_points));
                merchandiseCardEntity.setDescription(_context.getResources().getString(R.string.merchandise_card_description));
                merchandiseCardEntity.setUserPoints(SharedPreferenceManager.getRYRewardPoints(_context));
            }
            if (PreferenceManager.getDefaultSharedPreferences(_context).getString("PhoneNumber", "").length() < 1) {
                merchandiseCardEntity.setDeeplink1("http://m.shortlink.example/ry-wallet");
            }

            txtAction.setText(merchandiseCardEntity.getActionText2());
            txtActionOne.setText(merchandiseCardEntity.getActionText1());
            txtDescription.setText(merchandiseCardEntity.getDescription());
            // The empty-string concatenation turns the int points into text; setText(int) would
            // instead look up a string resource with that id.
            txtPoints.setText("" + merchandiseCardEntity.getUserPoints());



            txtActionOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The deeplink is read from the holder's entity when the click happens, not
                    // when the listener is set.
                    Intent mIntent = new Intent(_context, DeepLinkingHandler.class);
                    mIntent.setData(Uri.parse(merchandiseCardEntity.getDeeplink1()));
                    mIntent.putExtra("rypoint_specific", true);
                    _context.startActivity(mIntent);
                }
            });


            txtAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(_context, DeepLinkingHandler.class);
                    mIntent.setData(Uri.parse(merchandiseCardEntity.getDeeplink2()));
                    mIntent.putExtra("rypoint_specific", true);
                    _context.startActivity(mIntent);
                }
            });

        }


        /**
         * A null entity in the event hides the whole card. Nothing in this holder makes it visible
         * again.
         */
        @Subscribe
        public void onEvent(MerchandiseCardEvent merchandiseCardEvent) {

            MerchandiseCardEntity merchandiseCardEntity = merchandiseCardEvent.getEntity();
            if (merchandiseCardEntity == null) {
                rlMain.setVisibility(View.GONE);
            } else {
                txtAction.setText(merchandiseCardEntity.getActionText2());
                txtDescription.setText(merchandiseCardEntity.getDescription());
                txtPoints.setText("" + merchandiseCardEntity.getUserPoints());

            }

        }
    }
}
