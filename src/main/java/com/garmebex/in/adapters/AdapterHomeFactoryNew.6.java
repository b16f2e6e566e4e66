package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.garmebex.in.activities.SharedLocationOnMapActivity;
import com.garmebex.in.bus.bus_activity.BookBusTicketActivity;
import com.garmebex.in.bus.bus_activity.BusTicketConfirmationActivity;
import com.garmebex.in.bus.bus_entity.BusAnalyticsTracker;
import com.garmebex.in.bus.bus_entity.BusPassengerDetailsEntity;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.entities.CityMapDetail;
import com.garmebex.in.entities.HomePageSliderEntity;
import com.garmebex.in.entities.Shared_Journey_detail;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.food_activity.BookAMealNavigationNew;
import com.garmebex.in.homecards.SliderCard;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AdapterHomeFactoryNew extends RecyclerView.Adapter<AdapterHomeFactoryNew.ViewHolder> implements DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<Object>, RetrofitTaskListener<Object> {
    TripEntity tripEntity;
    SliderCard sliderCard = null;
    Context _context;
    DBAdapter dbAdapter;

    /**
     * Orders shared trips by boarding date as plain strings. With the "yyyy-MM-dd'T'HH:mm:ss"
     * format used elsewhere here, string order matches time order, e.g. "2019-03-02T..." sorts
     * before "2019-11-20T...". A null boarding date on the left side throws.
     */
    class DateComparator1 implements Comparator<Shared_Journey_detail> {
        @Override
        public int compare(Shared_Journey_detail shared_journey_detail, Shared_Journey_detail shared_journey_detail2) {
            return shared_journey_detail.getBoarding_date().compareTo(shared_journey_detail2.getBoarding_date());
        }
    }
    private HomePageSliderEntity homePageSliderEntity;
    private IHomeSliderCardHolder iHomeSliderCardHolder;
    private List<String> date;



    private void showBookBusCard(final IHomeBookBusCardHolder iHomeCardDataHolder) {
        iHomeCardDataHolder.cvBusBookingCard.setVisibility(View.VISIBLE);
        List<BusPassengerDetailsEntity> busPassengerDetailsEntities = dbAdapter.getFutureBusTrips();
        // Holders are recycled, so the return link is hidden up front and each branch sets the
        // visibility of every view it uses. Otherwise a previous bind's state could show through.
        iHomeCardDataHolder.linlyt_returnTicket.setVisibility(View.GONE);

        // Only the first entry of the future bus trips list is shown on the card.
        if (busPassengerDetailsEntities != null && busPassengerDetailsEntities.size() > 0) {
            BusPassengerDetailsEntity busPassengerDetailsEntity = busPassengerDetailsEntities.get(0);
            iHomeCardDataHolder.tvBusBookTitle.setVisibility(View.VISIBLE);
            iHomeCardDataHolder.linlyt_TripDetails.setVisibility(View.VISIBLE);
            iHomeCardDataHolder.tvBusBookingDescription.setVisibility(View.GONE);
            // Held in a final local so the click listeners below can capture it.
            final long busTripId = busPassengerDetailsEntity.getBusTripId();
            // The pickup time is parsed once and re-formatted for display, e.g.
            // "2019-05-07T21:30:00" becomes "07 May".
            Date journeyDateFromTrip = CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", busPassengerDetailsEntity.getPickupTime());
            String dateOfJourney = CommonDateTimeUtility.getFormatDate("yyyy-MM-dd'T'HH:mm:ss", journeyDateFromTrip);
            String formatDateString = CommonDateTimeUtility.getFormatDate("dd MMMM", journeyDateFromTrip);
            final String fromCity = busPassengerDetailsEntity.getSourceCity();
            final String toCity = busPassengerDetailsEntity.getDestinationCity();
            iHomeCardDataHolder.tvBusBookTitle.setText(_context.getResources().getString(R.string.str_bus_to) + " " + toCity);
            iHomeCardDataHolder.tvBusBookingFromCity.setText(fromCity);
            iHomeCardDataHolder.tvBusBookingToCity.setText(toCity);
            iHomeCardDataHolder.tvBusBookingDate.setText(formatDateString);
            iHomeCardDataHolder.tvBookBusTicket.setVisibility(View.GONE);
            iHomeCardDataHolder.linlyt_BusTripPNR.setVisibility(View.VISIBLE);
            iHomeCardDataHolder.tvBusBookingPNR.setText(busPassengerDetailsEntity.getPnr() + " - " + busPassengerDetailsEntity.getBusType());
            // The return-ticket link is offered only when this trip has no return trip yet (return
            // id 0).
            if (busPassengerDetailsEntity.getReturnBusTripId() == 0) {
                iHomeCardDataHolder.linlyt_returnTicket.setVisibility(View.VISIBLE);
            } else {
                iHomeCardDataHolder.linlyt_returnTicket.setVisibility(View.GONE);
            }
            iHomeCardDataHolder.linlyt_BusBooking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent busTicketIntent = new Intent(_context, BusTicketConfirmationActivity.class);
                    busTicketIntent.putExtra("tripId", busTripId);
                    _context.startActivity(busTicketIntent);
                }
            });
            iHomeCardDataHolder.linlyt_returnTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusAnalyticsTracker.getInstance().setSource("return_ticket_home_page");

                    Intent bookBusTicketActivityIntent = new Intent(_context, BookBusTicketActivity.class);
                    // From and to are swapped so the booking screen opens for the reverse route.
                    // The current trip id goes along as RETURN_BUS_TRIP_ID.
                    bookBusTicketActivityIntent.putExtra("FROM_CITY", toCity);
                    bookBusTicketActivityIntent.putExtra("TO_CITY", fromCity);
                    bookBusTicketActivityIntent.putExtra("RETURN_BUS_TRIP_ID", busTripId);
                    bookBusTicketActivityIntent.putExtra("CURRENT_TAB", "1");
                    _context.startActivity(bookBusTicketActivityIntent);
                }
            });

        } else if (tripEntity != null && tripEntity.isRed_bus_status()) {
            iHomeCardDataHolder.tvBookBusTicket.setVisibility(View.VISIBLE);
            iHomeCardDataHolder.linlyt_BusTripPNR.setVisibility(View.GONE);
            iHomeCardDataHolder.tvBusBookingDescription.setVisibility(View.GONE);
            iHomeCardDataHolder.tvBusBookTitle.setVisibility(View.VISIBLE);
            iHomeCardDataHolder.linlyt_TripDetails.setVisibility(View.VISIBLE);

            // The train trip's arrival time becomes the suggested bus journey date, passed on in
            // the same "yyyy-MM-dd'T'HH:mm:ss" form it was parsed from.
            Date journeyDateFromTrip = CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", tripEntity.getArrivalTime());
            final String dateOfJourney = CommonDateTimeUtility.getFormatDate("yyyy-MM-dd'T'HH:mm:ss", journeyDateFromTrip);
            final String formatDateString = CommonDateTimeUtility.getFormatDate("dd MMMM", journeyDateFromTrip);
            String fromCity = tripEntity.getCitymapdetail().getFrom_city_name();
            String toCity = tripEntity.getCitymapdetail().getTo_city_name();

            CityMapDetail cityMapDetail = tripEntity.getCitymapdetail();
            if (cityMapDetail != null) {
                fromCity = cityMapDetail.getFrom_city_name();
                toCity = cityMapDetail.getTo_city_name();
            }

            iHomeCardDataHolder.tvBusBookTitle.setText(toCity + " - " + _context.getResources().getString(R.string.str_book_bus_ticket));
            iHomeCardDataHolder.tvBusBookingFromCity.setText(fromCity);
            iHomeCardDataHolder.tvBusBookingToCity.setText(toCity);
            iHomeCardDataHolder.tvBusBookingDate.setText(formatDateString);
            iHomeCardDataHolder.tvBookBusTicket.setText(_context.getResources().getString(R.string.str_book_confirm_bus_ticket));
            // Final copies are needed because fromCity and toCity are reassigned above and
            // anonymous classes can capture only effectively final locals.
            final String finalFromCity = fromCity;
            final String finalToCity = toCity;
            // In this branch and the generic one the whole card takes the click, while the
            // booked-trip branch listens on linlyt_BusBooking.
            iHomeCardDataHolder.cvBusBookingCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Book Bus Ticket flow from home page");
                    BusAnalyticsTracker.getInstance().setSource("home_page_card_with_trip");

                    Intent bookBusTicketActivityIntent = new Intent(_context, BookBusTicketActivity.class);
                    bookBusTicketActivityIntent.putExtra("FROM_CITY", finalFromCity);
                    bookBusTicketActivityIntent.putExtra("TO_CITY", finalToCity);
                    bookBusTicketActivityIntent.putExtra("date_of_journey", dateOfJourney);
                    bookBusTicketActivityIntent.putExtra("TRAIN_PNR_NO", tripEntity.getPnrNo());
                    bookBusTicketActivityIntent.putExtra("CURRENT_TAB", "1");
                    _context.startActivity(bookBusTicketActivityIntent);
                }
            });

        } else {
            iHomeCardDataHolder.tvBookBusTicket.setVisibility(View.VISIBLE);
            iHomeCardDataHolder.linlyt_BusTripPNR.setVisibility(View.GONE);
            iHomeCardDataHolder.tvBusBookTitle.setVisibility(View.VISIBLE);
            iHomeCardDataHolder.linlyt_TripDetails.setVisibility(View.GONE);
            iHomeCardDataHolder.tvBusBookingDescription.setVisibility(View.VISIBLE);
            iHomeCardDataHolder.tvBusBookTitle.setText(_context.getResources().getString(R.string.str_book_bus_title));
            iHomeCardDataHolder.tvBookBusTicket.setText(_context.getResources().getString(R.string.str_book_bus_tickets));
            iHomeCardDataHolder.tvBusBookingDescription.setText(_context.getResources().getString(R.string.str_book_bus_description));

            iHomeCardDataHolder.cvBusBookingCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusAnalyticsTracker.getInstance().setSource("home_page_card");

                    Intent bookBusTicketActivityIntent = new Intent(_context, BookBusTicketActivity.class);
                    _context.startActivity(bookBusTicketActivityIntent);
                }
            });
        }
    }

    private void showSliderCard(IHomeSliderCardHolder iHomeSliderCardHolder) {
    }

    /**
     * Needs sliderCard to be set. The holder is kept in a field so it can be reached after
     * binding.
     */
    private void showNewSliderCard(IHomeSliderCardHolder iHomeSliderCardHolder) {

        this.iHomeSliderCardHolder = iHomeSliderCardHolder;
        homePageSliderEntity = sliderCard.getHomePageSliderEntity();
        iHomeSliderCardHolder.ivIcon.setImageResource(R.drawable.ic_restaurant_black_24dp);
        iHomeSliderCardHolder.ivIcon.setColorFilter(_context.getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);

        ArrayList<String> imageUrlList = CommonUtility.getImageUrlList(_context, homePageSliderEntity);

        CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(_context, homePageSliderEntity.getDeepLinkUrl(), imageUrlList);
        iHomeSliderCardHolder.mViewPager.setAdapter(mCustomPagerAdapter);
        // The offscreen limit equals the page count, so every slider page stays created instead of
        // being rebuilt while swiping.
        iHomeSliderCardHolder.mViewPager.setOffscreenPageLimit(mCustomPagerAdapter.getCount());
        iHomeSliderCardHolder.mViewPager.setPageMargin(20);
        // Turning off child clipping lets pages draw outside the pager's bounds. Together with the
        // 20 px page margin, this lets neighbouring pages show at the edges.
        iHomeSliderCardHolder.mViewPager.setClipChildren(false);

        //this is done for setting the height of ViewPager
        int heightFromDrawable = _context.getResources().getDrawable(R.drawable.test_card).getIntrinsicHeight();
        // The pager height is taken from the drawable's intrinsic height, so the pager matches
        // that image's size. The side margins below are in pixels: 25 left, 12 right.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightFromDrawable);
        layoutParams.setMargins(25, 0, 12, 0);
        iHomeSliderCardHolder.mViewPager.setLayoutParams(layoutParams);

    }

    private void showShowcaseMenuCard(IHomeShowcaseMenuCardHolder iHomeShowcaseMenuCardHolder) {
        iHomeShowcaseMenuCardHolder.cvShowcaseMenuCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "showcase_menu_card(show all menu)");
                QGraphConfig.createEventOnQGraph(_context.getApplicationContext(), "showcase_menu(show all menu)", new JSONObject());

                Intent intent = new Intent(_context, BookAMealNavigationNew.class);
                Bundle b = new Bundle();
                // Option 1 tells the meal screen to open in show-all-menu mode.
                b.putInt("SHOWCASE_OPTION", 1);
                intent.putExtras(b);
                _context.startActivity(intent);
            }
        });
    }

    /**
     * Reads every shared-location row and shows up to three, earliest boarding date first. The
     * card is hidden when there are no rows.
     */
    private void setTextOnTinyURL(IHomeSharedJourneydetailCardHolder iHomeCardDataHolder) {
        String sel_tiny_URL = String.format("select * from Trip_Location_Share");
        List<Shared_Journey_detail> shared_Journey_detail_List = new DBAdapter(_context).getSharedLocationTrip(sel_tiny_URL);
        Collections.sort(shared_Journey_detail_List, new DateComparator1());

        if (shared_Journey_detail_List != null && shared_Journey_detail_List.size() > 0) {

            int list_size = shared_Journey_detail_List.size();
            iHomeCardDataHolder.cvTinyUrl.setVisibility(View.VISIBLE);
            iHomeCardDataHolder.txtVw_tiny.setText(_context.getResources().getString(R.string.shared_trips));
            // One row fills only the first line and two rows fill two lines. Three or more go to
            // loadsharetriple.
            switch (list_size) {
                case 1:
                    loadsharesingle(shared_Journey_detail_List, iHomeCardDataHolder);
                    break;
                case 2:

                    loadsharedouble(shared_Journey_detail_List, iHomeCardDataHolder);
                    break;
                default:
                    loadsharetriple(shared_Journey_detail_List, iHomeCardDataHolder);
            }
            iHomeCardDataHolder.delete_tiny.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
            iHomeCardDataHolder.delete_tiny.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The positive button carries the cancel label and does nothing. Deletion
                    // happens only on the negative "Confirm" button.
                    new AlertDialog.Builder(_context).setTitle("")
                            .setMessage(Html.fromHtml(_context.getResources().getString(R.string.delete_card)))
                            .setPositiveButton(_context.getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            }).setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Removes every shared trip, not just one. The rebind that follows
                            // lands in the empty case and hides the card.
                            dbAdapter.deleteByQuery("delete from Trip_Location_Share");
                            notifyDataSetChanged();
                        }
                    }).create().show();
                }
            });
        } else {
            iHomeCardDataHolder.cvTinyUrl.setVisibility(View.GONE);
        }

    }

    /**
     * Shows one shared trip. The cast requires _context to be an Activity; any other Context
     * throws ClassCastException.
     */
    public void loadsharesingle(final List<Shared_Journey_detail> shared_Journey_detail_List, final IHomeSharedJourneydetailCardHolder iHomeCardDataHolder) {

        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {
                iHomeCardDataHolder.linLyt_share_first.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.linLyt_share_second.setVisibility(View.GONE);
                iHomeCardDataHolder.linLyt_share_third.setVisibility(View.GONE);

                iHomeCardDataHolder.txtvw_tiny_url.setText(shared_Journey_detail_List.get(0).getTrain_number() + " - " + shared_Journey_detail_List.get(0).getTrain_name());
                iHomeCardDataHolder.txtVw_tinyline.setText(shared_Journey_detail_List.get(0).getFrom_station() + " - " + shared_Journey_detail_List.get(0).getTo_station() + " | " + CommonDateTimeUtility.getFormatDate("dd-MM-yyyy", CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", shared_Journey_detail_List.get(0).getBoarding_date())));

                iHomeCardDataHolder.linLyt_share_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The map screen needs a network connection to resolve the tiny URL, so
                        // without one only a crouton is shown.
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            Intent intent = new Intent(_context, SharedLocationOnMapActivity.class);
                            intent.putExtra("tiny_url", shared_Journey_detail_List.get(0).getTiny_url());
                            _context.startActivity(intent);
                        } else {
                            CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_not_available), R.color.angry_red);
                        }
                    }
                });


            }
        });
    }


    /**
     * Shows two shared trips in date order. Index 0 is the earliest and fills the first line;
     * index 1 fills the second.
     */
    public void loadsharedouble(final List<Shared_Journey_detail> shared_Journey_detail_List, final IHomeSharedJourneydetailCardHolder iHomeCardDataHolder) {

        ((Activity) _context).runOnUiThread(new Runnable() {
            public void run() {


                iHomeCardDataHolder.linLyt_share_first.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.linLyt_share_second.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.linLyt_share_third.setVisibility(View.GONE);


                iHomeCardDataHolder.txtvw_tiny_url.setText(shared_Journey_detail_List.get(0).getTrain_number() + " - " + shared_Journey_detail_List.get(0).getTrain_name());
                iHomeCardDataHolder.txtVw_tinyline.setText(shared_Journey_detail_List.get(0).getFrom_station() + " - " + shared_Journey_detail_List.get(0).getTo_station() + " | " + CommonDateTimeUtility.getFormatDate("dd-MM-yyyy", CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", shared_Journey_detail_List.get(0).getBoarding_date())));

                iHomeCardDataHolder.txtVw_secondline.setText(shared_Journey_detail_List.get(1).getTrain_number() + " - " + shared_Journey_detail_List.get(1).getTrain_name());
                iHomeCardDataHolder.txtvw_second_url.setText(shared_Journey_detail_List.get(1).getFrom_station() + " - " + shared_Journey_detail_List.get(1).getTo_station() + " | " + CommonDateTimeUtility.getFormatDate("dd-MM-yyyy", CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", shared_Journey_detail_List.get(1).getBoarding_date())));

                iHomeCardDataHolder.linLyt_share_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            Intent intent = new Intent(_context, SharedLocationOnMapActivity.class);
                            intent.putExtra("tiny_url", shared_Journey_detail_List.get(0).getTiny_url());
                            _context.startActivity(intent);
                        } else {
                            CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
                        }
                    }
                });
                iHomeCardDataHolder.linLyt_share_second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            Intent intent = new Intent(_context, SharedLocationOnMapActivity.class);
                            intent.putExtra("tiny_url", shared_Journey_detail_List.get(1).getTiny_url());
                            _context.startActivity(intent);
                        } else {
                            CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);
                        }
                    }
                });

            }
        });
    }





    /*ViewHolder Start*/


    public class IHomeShowcaseMenuCardHolder extends ViewHolder {
        public CardView cvShowcaseMenuCard;
        public IHomeShowcaseMenuCardHolder(View itemView) {
            super(itemView);
            // cvShowcaseMenuCard is looked up only when showcaseMenuCard is set. Otherwise the
            // field stays null and showShowcaseMenuCard must not be called with this holder.
            if (showcaseMenuCard != null) {
                cvShowcaseMenuCard = (CardView) itemView.findViewById(R.id.cvShowcaseMenuCard);
            }
        }
    }

    public class IHomeSliderCardHolder extends ViewHolder {
        public ImageView ivIcon;
        public ViewPager mViewPager;
        public CardView linlytSliderCard;

        public IHomeSliderCardHolder(View itemView) {
            super(itemView);
            // The slider views are bound only when sliderCard exists. Otherwise ivIcon and
            // mViewPager stay null.
            if (sliderCard != null) {
                linlytSliderCard = (CardView) itemView.findViewById(R.id.linlytSliderCard);
                ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
                mViewPager = (ViewPager) itemView.findViewById(R.id.viewPager);
            }
        }
    }

    /**
     * Common base type so one adapter can hold the different card holders.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
