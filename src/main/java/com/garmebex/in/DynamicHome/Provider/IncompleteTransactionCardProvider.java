/*
 * Builds a home-screen card that shows either a server-configured promotion or a saved unfinished
 * purchase. bindView finds each child view and stores it in shared fields. The entity's local flag
 * then picks bindRemoteCard, which copies text, colours and a deep link from the HomeCardEntity,
 * or bindCachedCart, which reads one saved cart from DatabaseHelper and switches on its type code.
 * Each cart branch reads the stored JSON with Gson, fills the same views, and sets a click
 * listener that primes shared singletons, preferences or intent extras before starting that
 * vertical's screen. Branches that find missing or unreadable data hide the card, and initLayout
 * must run first because it supplies the context and database used during binding.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.bus.bus_activity.BusSeatSelectionActivity;
import com.garmebex.in.bus.bus_activity.BusSeatAndBoardingPointConfirmActivity;
import com.garmebex.in.bus.bus_entity.AvailableTrip;
import com.garmebex.in.bus.bus_entity.BusAnalyticsTracker;
import com.garmebex.in.bus.bus_entity.BusSeat;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.bus.bus_entity.QuickBookBusTripEntity;
import com.garmebex.in.bus.manager.BusTripManager;
import com.garmebex.in.cab.cab_activity.OutStationCabsActivity;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.DateUtils;
import com.garmebex.in.common.DatabaseHelper;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.common.SharedPrefs;
import com.garmebex.in.entities.CabIncompleteTransactionEntity;
import com.garmebex.in.entities.CabToFromEntity;
import com.garmebex.in.entities.CartJourney;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.entities.FoodIncompleteCartEntity;
import com.garmebex.in.entities.IncompleteCartEntity;
import com.garmebex.in.entities.MerchandiseIncompleteCartEntity;
import com.garmebex.in.food.food_activity.ViewCartActivity;
import com.garmebex.in.foodfacility.CartOrder;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.hotel.helper.CouponState;
import com.garmebex.in.hotel.hotel_activity.ActivityShortStayDetails;
import com.garmebex.in.hotel.hotel_activity.HotelDetailActivityNew;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.HotelList;
import com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail.ProvisionalHotelBookingEntity;
import com.garmebex.in.merchandise.analytics.CardLogger;
import com.garmebex.in.merchandise.activity.ReviewCartActivity;
import com.garmebex.in.merchandise.entities.MerchandiseProduct;
import com.garmebex.in.mobile.R;

import in.garmebex.rylocation.Persistent.TinyDB;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The click listeners read context and ecommType from fields at click time, not from values
 * captured when they were created.
 */
public class IncompleteTransactionCardProvider extends BaseCardProvider {

    /**
     * These views are looked up again in every bindView call and are written by both bind paths,
     * so a branch that leaves a view untouched keeps whatever an earlier bind put there.
     */
    TextView itemTitle, itemDescription, itemPrice, itemSubtitle, orderButton, itemCost, itemSavings;
    ImageView itemImage;
    CardView cardView;
    /**
     * Created once in initLayout and queried in bindCachedCart for the saved cart and, for food
     * carts, for the stored journey.
     */
    DatabaseHelper database;
    Context context;
    /**
     * Cart type code of the last cart read: 0 food, 1 bus, 2 hotel, 3 merchandise, 8 outstation
     * cab, and any other value goes to the default case, which hides the card. It is only
     * overwritten when a cart is found, so a bind with no saved cart switches on an earlier value,
     * and every case then hides the card because the cart is null.
     */
    int ecommType = -1;
    /**
     * Rebuilt on each cab-card click and saved through TinyDB before the cab screen opens.
     */
    private CabToFromEntity cabToFromEntity;

    @Override
    protected void initLayout() {
        super.initLayout();
        context = getContext();
        database = new DatabaseHelper(context);
        setLayout(R.layout.home_incomplete_card_layout);
    }

    @Override
    public void bindView(View view, CardData cardData) {
        super.bindView(view, cardData);
        // The card data must be a HomeCardEntity, because the cast fails for any other type.
        final HomeCardEntity entity = (HomeCardEntity) getData();
        // Logs a view event on every bind, so a card bound several times is counted each time.
        AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "viewed", entity.getClassName());

        FontTextView tvCardTitle = findView(view, R.id.tv_card_title, FontTextView.class);
        if (tvCardTitle != null) {
            // A missing or empty title writes an empty string instead of skipping, so a reused
            // view does not keep an older title.
            if ((entity.getTitle() != null) && (!entity.getTitle().equalsIgnoreCase("")))
                tvCardTitle.setText(entity.getTitle());
            else
                tvCardTitle.setText("");

            // The colour is applied only when one is given, and Color.parseColor throws
            // IllegalArgumentException for a string it cannot read, such as one without the
            // leading #.
            if (!TextUtils.isEmpty(entity.getTitleColor())) {
                tvCardTitle.setTextColor(Color.parseColor(entity.getTitleColor()));
            }
        }
        // Looked up on each bind because each bind may receive a different view.
        cardView = findView(view, R.id.cv_popular_train, CardView.class);

        itemImage = findView(view, R.id.iv_item_image, ImageView.class);
        // Found as FontTextView but kept in plain TextView fields, since only TextView and View
        // methods are used on them below.
        itemTitle = (TextView) findView(view, R.id.tv_item_title, FontTextView.class);
        itemDescription = (TextView) findView(view, R.id.tv_item_description, FontTextView.class);
        itemSubtitle = (TextView) findView(view, R.id.tv_item_description1, FontTextView.class);
        itemPrice = (TextView) findView(view, R.id.tv_item_price, FontTextView.class);
        orderButton = (TextView) findView(view, R.id.tv_order_now, FontTextView.class);

        itemCost = (TextView) findView(view, R.id.tv_item_cost, FontTextView.class);
        itemSavings = (TextView) findView(view, R.id.tv_item_savings, FontTextView.class);

        // The local flag picks the source: a cart saved in the database, or text and a link sent
        // with the card.
        if (entity.getIsLocal()) {
            bindCachedCart();
        } else {
            bindRemoteCard(entity);
        }
    }

    /**
     * Maps server fields onto the views: subtitle to the title view, description to the
     * description view, and action1 to action4 to the subtitle, cost, price and button views, in
     * that order.
     */
    private void bindRemoteCard(final HomeCardEntity entity) {
        // Made visible first, so a card hidden by an earlier cart bind shows again.
        cardView.setVisibility(View.VISIBLE);
        // Only values containing "http" are loaded; otherwise the image view keeps what it showed
        // before. The bitmap arrives asynchronously through a SimpleTarget and is wrapped in a
        // BitmapDrawable built with the context's resources.
        if (entity.getImageOne().toString().contains("http")) {
            ImageLoader.with(getContext()).asBitmap().load(entity.getImageOne().toString()).apply(new RequestOptions().placeholder(R.drawable.placeholderry)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    itemImage.setImageDrawable(new BitmapDrawable(getContext().getResources(), bitmap));
                }
            });
        }

        // Each text view is shown only when its text is non-empty and hidden otherwise, so empty
        // fields take up no space.
        if (!TextUtils.isEmpty(entity.getSubTitle())) {
            itemTitle.setVisibility(View.VISIBLE);
            itemTitle.setText(entity.getSubTitle());
        } else {
            itemTitle.setVisibility(View.GONE);
        }

        // Colours are checked separately from the text, so a colour is still set on a view that
        // has just been hidden.
        if (((entity.getSubtitleColor() != null) && !entity.getSubtitleColor().equalsIgnoreCase(""))) {
            itemTitle.setTextColor(Color.parseColor(entity.getSubtitleColor().toString()));
        }
        if (!TextUtils.isEmpty(entity.getDescription())) {
            itemDescription.setVisibility(View.VISIBLE);
            itemDescription.setText(entity.getDescription());
        } else {
            itemDescription.setVisibility(View.GONE);
        }

        if (((entity.getDescriptionColor() != null) && !entity.getDescriptionColor().equalsIgnoreCase(""))) {
            itemDescription.setTextColor(Color.parseColor(entity.getDescriptionColor().toString()));
        }

        if (!TextUtils.isEmpty(entity.getAction1Text())) {
            itemSubtitle.setVisibility(View.VISIBLE);
            itemSubtitle.setText(entity.getAction1Text());
        } else {
            itemSubtitle.setVisibility(View.GONE);
        }
        if (((entity.getAction1Color() != null) && !entity.getAction1Color().equalsIgnoreCase(""))) {
            itemSubtitle.setTextColor(Color.parseColor(entity.getAction1Color().toString()));
        }

        if (!TextUtils.isEmpty(entity.getAction2Text())) {
            itemCost.setVisibility(View.VISIBLE);
            itemCost.setText(entity.getAction2Text());
        } else {
            itemCost.setVisibility(View.GONE);
        }
        if (((entity.getAction2Color() != null) && !entity.getAction2Color().equalsIgnoreCase(""))) {
            itemCost.setTextColor(Color.parseColor(entity.getAction2Color().toString()));
        }

        // Unlike the other actions, action3's colour is only applied when its text is present.
        if (((entity.getAction3Text() != null) && !entity.getAction3Text().equalsIgnoreCase(""))) {
            itemPrice.setVisibility(View.VISIBLE);
            itemPrice.setText(entity.getAction3Text());

            if (((entity.getAction3Color() != null) && !entity.getAction3Color().equalsIgnoreCase(""))) {
                itemPrice.setTextColor(Color.parseColor(entity.getAction3Color().toString()));
            }
        } else {
            itemPrice.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entity.getAction4Text())) {
            orderButton.setVisibility(View.VISIBLE);
            orderButton.setText(entity.getAction4Text());
        } else {
            orderButton.setVisibility(View.GONE);
        }
        if (((entity.getAction4Color() != null) && !entity.getAction4Color().equalsIgnoreCase(""))) {
            // action4's colour paints the button background, not its text.
            orderButton.setBackgroundColor(Color.parseColor(entity.getAction4Color().toString()));
        }
        // The remote card never shows savings, so this view is hidden to clear any value left by a
        // cart bind.
        itemSavings.setVisibility(View.GONE);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the same category and class-name label as the view event logged in
                // bindView.
                AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "clicked", entity.getClassName());

                // Every remote card opens through DeepLinkingHandler, which receives the action4
                // deep link as the intent data.
                Intent intent = new Intent(getContext(), DeepLinkingHandler.class);
                intent.setData(Uri.parse(entity.getAction4Dplink()));

                // The package detail payload is attached only when it is non-null and non-empty,
                // so otherwise the handler gets no such extra.
                if (entity.getPackageDetailData() != null && !entity.getPackageDetailData().equals("")) {
                    intent.putExtra("package_detail_data", entity.getPackageDetailData());
                }
                getContext().startActivity(intent);
            }
        });

    }

    /**
     * Reads the single saved cart and fills the card for its type. The card is hidden when the
     * cart is absent, empty, or cannot be turned into a displayable entity.
     */
    private void bindCachedCart() {
        // Shown first so a card hidden by an earlier bind reappears; each branch below hides it
        // again on failure.
        cardView.setVisibility(View.VISIBLE);
        IncompleteCartEntity object = database.getIncompleteCart(null);

        if (object != null) {
            ecommType = object.getEcommType();
            try {
                // Converts the cart through Gson into a JSONObject only to log it with a one-space
                // indent, so a JSONException affects the log and not the card.
                JSONObject jsonObject = new JSONObject(new Gson().toJson(object));
                DebugLog.log("Incomplete_cart", jsonObject.toString(1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The cases only fill views and set listeners. No screen starts until the card is clicked.
        switch (ecommType) {
            case 0: // food
                // A null cart or empty cart data hides the card. getCartData() must not be null,
                // since equalsIgnoreCase is called on it.
                if (object != null && !object.getCartData().equalsIgnoreCase("")) {
                    CartJourney cartJourney = null;
                    // Final because the click listener reads its journey id, train number, route
                    // and chat flag.
                    final FoodIncompleteCartEntity foodEntity = new Gson().fromJson(object.getCartData(), FoodIncompleteCartEntity.class);
                    // A journey id of -1 marks a cart with no stored journey. In that case the
                    // journey is looked up by train number and the virtual-journey flag is set to
                    // true.
                    if (foodEntity.getJourneyId() != -1) {
                        FoodFacilityManager.getInstance().setVirtualJourney(false);
                        cartJourney = database.getCartJourney((foodEntity.getJourneyId() + ""));
                    } else {
                        FoodFacilityManager.getInstance().setVirtualJourney(true);
                        try {
                            // A stored id above zero selects the journey directly; otherwise the
                            // lookup falls back to the train number, so an id of "0" goes to
                            // getCartJourneyByTrainNo. A null or non-numeric id throws inside this
                            // try and leaves cartJourney null, which hides the card below.
                            String journeyId = database.getJourneyIdByTrainNo(foodEntity.getTrainNo());

                            if (Integer.parseInt(journeyId) > 0) {
                                cartJourney = database.getCartJourney(journeyId + "");
                            } else {
                                cartJourney = database.getCartJourneyByTrainNo(foodEntity.getTrainNo() + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (cartJourney != null) {

                        // Overrides the flag set above with the value saved in the cart, so once a
                        // journey is found the final setting comes from the cart entity.
                        FoodFacilityManager.getInstance().setVirtualJourney(foodEntity.isVirtualJourney());
                        List<CartOrder> cartOrders = cartJourney.getCartOrders();

                        // Only the journey's first order is shown, and a journey with no orders
                        // hides the card.
                        if (cartOrders != null && cartOrders.size() > 0) {
                            final CartOrder order = cartOrders.get(0);
                            orderButton.setText("Order Now");
                            orderButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_alert_color_cornered));
                            itemTitle.setText("Place your order");
                            try {
                                // The delivery date is rewritten from dd-MM-yyyy to dd-MMM-yyyy
                                // and followed by " at " and the formatted time, and if formatDate
                                // returns null only the time is shown. A missing time, or any
                                // parse failure, hides the description.
                                if (order.getDeliveryTime() != null && !order.getDeliveryTime().equalsIgnoreCase("")) {
                                    Date date = DateUtils.parseDate("dd-MM-yyyy", order.getDeliveryDate());
                                    String tempDate = DateUtils.formatDate("dd-MMM-yyyy", date);
                                    itemDescription.setText(((tempDate != null) ? (tempDate + " at ") : "") + DateUtils.formatTime(order.getDeliveryTime()));
                                } else {
                                    itemDescription.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                itemDescription.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                            // Shows the station name followed by its code in brackets, with no
                            // space between them.
                            itemSubtitle.setText(order.getStationName() + "(" + order.getStationCode() + ")");
                            try {
                                // Rounds the subtotal to a whole number with %.0f, so 249.6
                                // becomes "250". If this throws, the price view keeps its previous
                                // text.
                                itemPrice.setText(context.getString(R.string.rupee_sign) + " " + String.format("%.0f", order.getSubOrderTotal()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            itemCost.setVisibility(View.GONE);
                            itemSavings.setVisibility(View.GONE);
                            itemImage.setImageDrawable(context.getResources().getDrawable(R.drawable.wow_box));
                            cardView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "clicked", "incomplete cart " + ecommType);

                                    // When the cart carries a route, any stored STATION_LIST is
                                    // removed and this cart's route is written in its place.
                                    if (foodEntity.getTrainRout() != null && !foodEntity.getTrainRout().equalsIgnoreCase("")) {

                                        if (SharedPrefs.contains("STATION_LIST")) {
                                            SharedPrefs.remove("STATION_LIST");
                                        }

                                        if (!SharedPrefs.contains("STATION_LIST")) {
                                            SharedPrefs.putString("STATION_LIST", foodEntity.getTrainRout());
                                        }
                                    }
                                    // The entry point is recorded on both the food manager and
                                    // DeviceInfo before the cart screen starts.
                                    FoodFacilityManager.getInstance().setEntryPoint("Incomplete_Card");
                                    DeviceInfo.setEntryPoint(context, "Incomplete_Card");
                                    Intent intent = new Intent(context, ViewCartActivity.class);
                                    // The journey id is sent as a string, so a cart with no stored
                                    // journey sends "-1", and the train number goes along as
                                    // tempJourneyId.
                                    intent.putExtra("JourneyId", foodEntity.getJourneyId() + "");
                                    intent.putExtra("tempJourneyId", foodEntity.getTrainNo());
                                    intent.putExtra("showChat", foodEntity.isShowChat());
                                    intent.putExtra("Incomplete_Card", true);
                                    // The incomplete-card flag is set on the shared food manager
                                    // as well as in the Incomplete_Card extra.
                                    FoodFacilityManager.getInstance().setFromIncompleteCard(true);
                                    context.startActivity(intent);
                                }

                            });

                        } else {
                            cardView.setVisibility(View.GONE);
                        }
                    } else
                        cardView.setVisibility(View.GONE);
                } else
                    cardView.setVisibility(View.GONE);

                break;
            case 1://Bus
                if (object != null && !object.getCartData().equalsIgnoreCase("")) {
                    orderButton.setText("Book Now");
                    // Button text and style are set before the cart data is examined, so they stay
                    // even when a later check hides the card.
                    orderButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cornered_rectangle_button_midtoneblue));
                    String cartData = object.getCartData();
                    // Bus carts come in two shapes. A BusTripManager with trip details resumes at seat
                    // selection, and anything else is read as a quick-book trip.
                    BusTripManager busBundle = new Gson().fromJson(cartData, BusTripManager.class);
                    if (busBundle != null && busBundle.getBusTripDetailedEntity() != null) {
                        // Copies the saved trip into the shared BusTripManager singleton, which the bus
                        // screens read instead of intent extras.
                        final BusTripManager busbundle = BusTripManager.getInstance();
                        busbundle.setBusTripDetailedEntity(busBundle.getBusTripDetailedEntity());
                        busbundle.setOriginalBusDetailsEntity(busBundle.getOriginalBusDetailsEntity());
                        busbundle.setSrc(busBundle.isSrc());
                        // Marks the trip as resumed from this card for the bus screens that read
                        // the singleton.
                        busbundle.setFromIncompleteTransactionCard(true);

                        BusTripDetailedEntity busTripDetailedEntity = busbundle.getBusTripDetailedEntity();
                        final AvailableTrip availableTrip = busTripDetailedEntity.getAvailableTrip();
                        // The route title is set only when both city names exist; otherwise the
                        // title view keeps its previous text.
                        if (busTripDetailedEntity != null && busTripDetailedEntity.getFromCity() != null && busTripDetailedEntity.getFromCity().getCityName() != null && busTripDetailedEntity.getToCity() != null && busTripDetailedEntity.getToCity().getCityName() != null) {
                            itemTitle.setText(busTripDetailedEntity.getFromCity().getCityName() + " - " + busTripDetailedEntity.getToCity().getCityName());
                        }

                        try {
                            if (busTripDetailedEntity.getDoj() != null) {
                                // The journey date is stored as yyyy-MM-dd'T'HH:mm:ss and shown as
                                // dd-MMM-yyyy plus the boarding time. A date that parses to null
                                // leaves the description unchanged, while a null date or any
                                // exception hides it.
                                Date date = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", busTripDetailedEntity.getDoj());
                                if (date != null) {
                                    String tempDate = DateUtils.formatDate("dd-MMM-yyyy", date);
                                    String time = DateUtils.formatTime(busTripDetailedEntity.getBusPassengerDetailsEntity().getBoardingTime());
                                    itemDescription.setText(tempDate + " at " + time);
                                }

                            } else {
                                itemDescription.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            itemDescription.setVisibility(View.GONE);
                        }

                        itemSubtitle.setText(availableTrip.getTravels());
                        itemImage.setImageDrawable(context.getResources().getDrawable(R.drawable.bus_image));
                        // Totals the suggested seats, and only index 0 (fare) and index 4
                        // (convenience charge) are used. For example, two seats with fares 500 and
                        // 600 and a charge of 20 each give 1100 + 40 = 1140, shown as "1140".
                        Double[] sumReq = sumSeatFares(busTripDetailedEntity.getBusTripDetailEntity().getSuggestedSeats());
                        try {
                            double bookingCost = sumReq[0] + sumReq[4];
                            itemPrice.setText(context.getString(R.string.rupee_sign) + " " + String.format("%.0f", bookingCost));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        itemCost.setVisibility(View.GONE);
                        itemSavings.setVisibility(View.GONE);
                        cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "clicked", "incomplete cart " + ecommType);
                                // Copies the saved trip into the singleton again at click time, so
                                // the seat screen opens on this cart's trip even if the singleton
                                // changed after binding.
                                BusTripManager busbundle = BusTripManager.getInstance();
                                busbundle.setBusTripDetailedEntity(busBundle.getBusTripDetailedEntity());
                                busbundle.setOriginalBusDetailsEntity(busBundle.getOriginalBusDetailsEntity());
                                busbundle.setSrc(busBundle.isSrc());
                                busbundle.setFromIncompleteTransactionCard(true);
                                BusAnalyticsTracker.getInstance().setSource("Incomplete_Card");
                                DeviceInfo.setEntryPoint(context, "Incomplete_Card");
                                // No extras are passed, because the seat selection screen takes
                                // the trip from the singleton set just above.
                                Intent intent = new Intent(context, BusSeatSelectionActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    } else {

                        // In this fallback the cart is read as a quick-book trip, and the card
                        // shows only when that trip holds a non-null AvailableTrip.
                        QuickBookBusTripEntity quickBookBusTripEntity = new Gson().fromJson(cartData, QuickBookBusTripEntity.class);

                        if (quickBookBusTripEntity != null) {
                            final AvailableTrip quickBookTrip = quickBookBusTripEntity.getQuickBookTrip();
                            if (quickBookTrip != null) {


                                // Unlike the full-trip case, the route comes from the entity's own
                                // source and destination strings.
                                itemTitle.setText(quickBookBusTripEntity.getSource() + " - " + quickBookBusTripEntity.getDestination());

                                try {
                                    if (quickBookBusTripEntity.getQuickBookTrip().getDoj() != null) {
                                        // The stored date is first reformatted by
                                        // CommonUtils.convertDateFormat using the two patterns
                                        // shown, so it can be parsed with the same pattern as in
                                        // the full-trip case.
                                        Date date = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", CommonUtils.convertDateFormat(quickBookBusTripEntity.getQuickBookTrip().getDoj(), "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss"));
                                        if (date != null) {
                                            String tempDate = DateUtils.formatDate("dd-MMM-yyyy", date);
                                            // The time comes from the entity's boarding times, not
                                            // from passenger details.
                                            String time = DateUtils.formatTime(quickBookBusTripEntity.getBoardingTimes().getTime());
                                            itemDescription.setText(tempDate + " at " + time);
                                        }

                                    } else {
                                        itemDescription.setVisibility(View.GONE);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    itemDescription.setVisibility(View.GONE);
                                }

                                itemSubtitle.setText(quickBookTrip.getTravels());
                                itemImage.setImageDrawable(context.getResources().getDrawable(R.drawable.bus_image));
                                Double[] sumReq = sumSeatFares(quickBookBusTripEntity.getSeatLayout().getSuggestedSeats());
                                try {
                                    double bookingCost = sumReq[0] + sumReq[4];
                                    itemPrice.setText(context.getString(R.string.rupee_sign) + " " + String.format("%.0f", bookingCost));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                itemCost.setVisibility(View.GONE);
                                itemSavings.setVisibility(View.GONE);
                                cardView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "clicked", "incomplete cart " + ecommType);
                                        BusAnalyticsTracker.getInstance().setSource("Incomplete_Card");
                                        DeviceInfo.setEntryPoint(context, "Incomplete_Card");
                                        // Opens the confirm screen instead of seat selection and
                                        // passes only the incomplete_cart flag. Nothing from this
                                        // quick-book entity is put into the intent or into the
                                        // BusTripManager singleton here.
                                        Intent intent = new Intent(context, BusSeatAndBoardingPointConfirmActivity.class);
                                        intent.putExtra("incomplete_cart", true);
                                        context.startActivity(intent);
                                    }
                                });
                            } else {
                                cardView.setVisibility(View.GONE);
                            }
                        } else {
                            cardView.setVisibility(View.GONE);
                        }
                    }
                } else
                    cardView.setVisibility(View.GONE);

                break;
            case 2://Hotel
                // The whole hotel case runs inside one try, so a null cart or an unreadable field
                // hides the card instead of failing the bind.
                try {
                    String cartData = object.getCartData();
                    // Final because both click listeners below read booking fields from it.
                    final ProvisionalHotelBookingEntity hotelEntity = new Gson().fromJson(cartData, ProvisionalHotelBookingEntity.class);
                    // A stay with an end date and no check-in time is a full-day booking. Anything
                    // else, including a null entity, goes to the hourly branch below, where a
                    // failure hides the card.
                    if (hotelEntity != null && hotelEntity.getEnd_date() != null && hotelEntity.getCheckInTIme() == null) {
                        itemTitle.setText(hotelEntity.getHotel_name());
                        Date startDate = DateUtils.parseDate("yyyy-MM-dd", hotelEntity.getStart_date());
                        Date endDate = DateUtils.parseDate("yyyy-MM-dd", hotelEntity.getEnd_date());
                        // Shows each date as the day and short month name, with the two dates
                        // joined by " - ".
                        itemSubtitle.setText(DateUtils.formatDate("dd", startDate) + " " + DateUtils.formatDate("MMM", startDate) + " - " + DateUtils.formatDate("dd", endDate) + " " + DateUtils.formatDate("MMM", endDate));
                        itemDescription.setText(hotelEntity.getCity_name());

                        // With a positive discount, the price is the total minus the discount, the
                        // total is struck through, and savings shows the discount. For example, a
                        // total of 2500 and a discount of 300 show 2200.00, 2500.00 and 300.00.
                        if (hotelEntity.getDiscount() != null && Double.valueOf(hotelEntity.getDiscount()) > 0) {
                            itemPrice.setText(context.getString(R.string.rupee_sign) + " " + String.format("%.2f", (Double.valueOf(hotelEntity.getTotalAmtAlldaysWtTax()) - Double.valueOf(hotelEntity.getDiscount()))));
                            itemCost.setText(context.getString(R.string.rupee_sign) + " " + String.format("%.2f", Double.valueOf(hotelEntity.getTotalAmtAlldaysWtTax())));
                            itemSavings.setText(context.getString(R.string.rupee_sign) + " " + String.format("%.2f", Double.valueOf(hotelEntity.getDiscount())));
                            itemCost.setPaintFlags(itemCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        } else {
                            itemPrice.setText(context.getString(R.string.rupee_sign) + " " + String.format("%.2f", Double.valueOf(hotelEntity.getTotalAmtAlldaysWtTax())));
                            itemCost.setVisibility(View.GONE);
                            itemSavings.setVisibility(View.GONE);
                        }
                        orderButton.setText("Book Now");
                        // Integer.MIN_VALUE is Glide's original-size marker, so the image is not
                        // scaled down. RESOURCE caches the decoded image on disk, and dontAnimate
                        // drops the fade-in.
                        ImageLoader.with(context).load(hotelEntity.getHotel_image()).apply(new RequestOptions().override(Integer.MIN_VALUE, Integer.MIN_VALUE).placeholder(R.drawable.empty_state).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate()).into(itemImage);
                        orderButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cornered_rectangle_button_midtoneblue));
                        cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "clicked", "incomplete cart " + ecommType);

                                CouponState.getInstance().setEntryPoint("Incomplete_Card");
                                DeviceInfo.setEntryPoint(context, "Incomplete_Card");
                                // The detail screen gets the stay through a
                                // CheckInOutDetailsEntity extra built from the saved booking.
                                Intent intent = new Intent(context, HotelDetailActivityNew.class);
                                CheckInOutDetailsEntity checkInOutDetailsEntity = new CheckInOutDetailsEntity();
                                checkInOutDetailsEntity.setCity(hotelEntity.getCity_name());
                                checkInOutDetailsEntity.setReviewCount(hotelEntity.getReview_count());
                                checkInOutDetailsEntity.setRating(hotelEntity.getRating());
                                checkInOutDetailsEntity.setEndDate(hotelEntity.getEnd_date());
                                checkInOutDetailsEntity.setStartDate(hotelEntity.getStart_date());
                                checkInOutDetailsEntity.setRoomsOcpu(hotelEntity.getRoomsOcpus());
                                checkInOutDetailsEntity.setHotelCode(hotelEntity.getHotel_code());
                                checkInOutDetailsEntity.setRoom_type_code(hotelEntity.getRoom_type_code());
                                // Hotel codes that start with "TB" are sent with the source "TB",
                                // and every other code is sent as "CLRT".
                                if (hotelEntity.getHotel_code().startsWith("TB"))
                                    checkInOutDetailsEntity.setSrc("TB");
                                else
                                    checkInOutDetailsEntity.setSrc("CLRT");
                                intent.putExtra("checkInOutEntity", checkInOutDetailsEntity);
                                // The detail screen reads the hotel's code, name and rating from the list item.
                                HotelList hotelListItem = new HotelList();
                                hotelListItem.setHotelCode(hotelEntity.getHotel_code());
                                hotelListItem.setName(hotelEntity.getHotel_name());
                                hotelListItem.setRating(hotelEntity.getRating());
                                hotelListItem.setReview_count(hotelEntity.getReview_count());
                                intent.putExtra("hotelListItem", hotelListItem);
                                context.startActivity(intent);
                            }
                        });
                    } else {

                        // Hourly stay: this inner try hides the card when the check-in time or
                        // duration is missing or malformed.
                        try {

                            itemTitle.setText(hotelEntity.getHotel_name());
                            Date startDate = DateUtils.parseDate("yyyy-MM-dd", hotelEntity.getStart_date());
                            // The end hour is the check-in hour plus the duration, wrapped once it
                            // passes 24. For example, check-in "22:30" with duration "6" gives 28,
                            // which becomes 4 and is shown through formatTime("4:30"), while a sum
                            // of exactly 24 stays 24.
                            int endTime = Integer.parseInt(hotelEntity.getCheckInTIme().split(":")[0]) + Integer.parseInt(hotelEntity.getDuration());
                            String min = hotelEntity.getCheckInTIme().split(":")[1];
                            if (endTime > 24)
                                endTime = endTime - 24;
                            itemSubtitle.setText("" + DateUtils.formatDate("dd", startDate) + " " + DateUtils.formatDate("MMM", startDate) + " - " + ((hotelEntity.getCheckInTIme() != null) ? DateUtils.formatTime(hotelEntity.getCheckInTIme()) : "") + " - " + DateUtils.formatTime(endTime + ":" + min));
                            itemDescription.setText(hotelEntity.getCity_name());
                            if (hotelEntity.getDiscount() != null && Double.valueOf(hotelEntity.getDiscount()) > 0) {
                                // Hourly prices carry a suffix built from the stored duration,
                                // such as " / 6 Hrs".
                                itemPrice.setText(context.getString(R.string.rupee_sign) + " " + String.format("%.2f", (Double.valueOf(hotelEntity.getTotalAmtAlldaysWtTax()) - Double.valueOf(hotelEntity.getDiscount()))) + " / " + hotelEntity.getDuration() + " " + "Hrs");
                                itemCost.setText(context.getString(R.string.rupee_sign) + " " + String.format("%.2f", Double.valueOf(hotelEntity.getTotalAmtAlldaysWtTax())));
                                itemSavings.setText(context.getString(R.string.rupee_sign) + " " + String.format("%.2f", Double.valueOf(hotelEntity.getDiscount())));
                                itemCost.setPaintFlags(itemPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            } else {
                                itemPrice.setText(context.getString(R.string.rupee_sign) + " " + String.format("%.2f", Double.valueOf(hotelEntity.getTotalAmtAlldaysWtTax())) + " / " + hotelEntity.getDuration() + " " + "Hrs");

                                itemCost.setVisibility(View.GONE);
                                itemSavings.setVisibility(View.GONE);
                            }
                            orderButton.setText("Book Now");
                            ImageLoader.with(context).load(hotelEntity.getHotel_image()).apply(new RequestOptions().override(Integer.MIN_VALUE, Integer.MIN_VALUE).placeholder(R.drawable.empty_state).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate()).into(itemImage);
                            orderButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cornered_rectangle_button_midtoneblue));
                            cardView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Short stays open ActivityShortStayDetails with the check-in
                                    // time and duration instead of an end date.
                                    Intent intent = new Intent(context, ActivityShortStayDetails.class);
                                    CheckInOutDetailsEntity checkInOutDetailsEntity = new CheckInOutDetailsEntity();
                                    checkInOutDetailsEntity.setCity(hotelEntity.getCity_name());
                                    checkInOutDetailsEntity.setCheckInTime(hotelEntity.getCheckInTIme());
                                    checkInOutDetailsEntity.setStartDate(hotelEntity.getStart_date());
                                    checkInOutDetailsEntity.setRoomsOcpu(hotelEntity.getRoomsOcpus());
                                    checkInOutDetailsEntity.setHotel_id(hotelEntity.getHotel_id());
                                    checkInOutDetailsEntity.setRoom_type_code(hotelEntity.getRoom_type_code());
                                    checkInOutDetailsEntity.setDuration(hotelEntity.getDuration());
                                    // Uses the saved source when there is one and "SHORT_STAY"
                                    // otherwise.
                                    if (hotelEntity.getSrc() != null)
                                        checkInOutDetailsEntity.setSrc(hotelEntity.getSrc());
                                    else
                                        checkInOutDetailsEntity.setSrc("SHORT_STAY");
                                    intent.putExtra("checkInOutDetailsEntity", checkInOutDetailsEntity);
                                    context.startActivity(intent);
                                }
                            });

                        } catch (Exception e) {
                            cardView.setVisibility(View.GONE);

                        }

                    }
                } catch (Exception e) {
                    cardView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                break;
            case 3://Merchandise

                // Merchandise carts store a JSON list of products, read through a TypeToken so
                // Gson builds MerchandiseProduct elements.
                if (object != null && !object.getCartData().equalsIgnoreCase("")) {

                    List<MerchandiseProduct> merchandiseProducts = new Gson().fromJson(object.getCartData(), new TypeToken<List<MerchandiseProduct>>() {
                    }.getType());
                    MerchandiseIncompleteCartEntity merchandiseIncompleteCartEntity = new MerchandiseIncompleteCartEntity();
                    merchandiseIncompleteCartEntity.setProductList(merchandiseProducts);

                    // Only the last product in the list is shown, so the list must hold at least
                    // one product.
                    final MerchandiseProduct singleProduct = merchandiseIncompleteCartEntity.getProductList().get(merchandiseIncompleteCartEntity.getProductList().size() - 1);
                    itemTitle.setText(singleProduct.getName());
                    itemDescription.setVisibility(View.GONE);
                    itemSubtitle.setVisibility(View.GONE);
                    itemPrice.setVisibility(View.VISIBLE);
                    // The price is unit price times quantity, and the struck cost and savings
                    // below scale the same way. For example, MRP 999, price 799 and quantity 2
                    // give 1598, a struck 1998 and Save 400.
                    itemPrice.setText(context.getString(R.string.rupee_sign) + " " + (singleProduct.getPrice() * singleProduct.getQuantity()));

                    double discountPrice = Double.valueOf(singleProduct.getMrp()) - Double.valueOf(singleProduct.getPrice());
                    // Both discount branches show the same figures. When the highlight flag is on,
                    // the savings view also gets a white background and green text.
                    if (CardLogger.isDiscountHighlightEnabled() && (discountPrice > 0)) {

                        // Clears the background drawable before setting a plain colour.
                        itemSavings.setBackground(null);
                        itemSavings.setBackgroundColor(context.getResources().getColor(R.color.white));
                        itemSavings.setTextColor(context.getResources().getColor(R.color.happy_green));

                        itemCost.setVisibility(View.VISIBLE);
                        itemSavings.setVisibility(View.VISIBLE);
                        itemCost.setText(context.getString(R.string.rupee_sign) + " " + (singleProduct.getMrp() * singleProduct.getQuantity()));
                        itemSavings.setText("Save " + context.getString(R.string.rupee_sign) + " " + ((singleProduct.getMrp() - singleProduct.getPrice()) * singleProduct.getQuantity()));
                        itemCost.setPaintFlags(itemCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    } else if (discountPrice > 0) {
                        itemCost.setVisibility(View.VISIBLE);
                        itemSavings.setVisibility(View.VISIBLE);
                        itemCost.setText(context.getString(R.string.rupee_sign) + " " + (singleProduct.getMrp() * singleProduct.getQuantity()));
                        itemSavings.setText("Save " + context.getString(R.string.rupee_sign) + " " + ((singleProduct.getMrp() - singleProduct.getPrice()) * singleProduct.getQuantity()));
                        itemCost.setPaintFlags(itemCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        itemCost.setVisibility(View.GONE);
                        itemSavings.setVisibility(View.GONE);
                    }

                    ImageLoader.with(context).load(singleProduct.getImageUrl()).apply(new RequestOptions().override(Integer.MIN_VALUE, Integer.MIN_VALUE).placeholder(R.drawable.empty_state).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate()).into(itemImage);
                    orderButton.setText("Buy Now");
                    orderButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_dark_red_cornered));
                    cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "clicked", "incomplete cart " + ecommType);
                            // Checks the cart again before opening the review screen, which gets
                            // no extras, only the entry point set on CardLogger.
                            if (object != null && !object.getCartData().equalsIgnoreCase("")) {

                                CardLogger.setEntryPoint("Incomplete_Card");
                                context.startActivity(new Intent(context, ReviewCartActivity.class));
                            }
                        }
                    });
                } else
                    cardView.setVisibility(View.GONE);
                break;

            case 8: //Outstation Cab
                if (object != null && !object.getCartData().equalsIgnoreCase("")) {
                    orderButton.setText("Book Now");
                    orderButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cornered_rectangle_button_midtoneblue));
                    String cartData = object.getCartData();
                    itemTitle.setText("Outstation Cabs");
                    // Final because the click listener builds its extras from it.
                    final CabIncompleteTransactionEntity cabEntity = new Gson().fromJson(cartData, CabIncompleteTransactionEntity.class);
                    // The description shows the two city names joined by " - ".
                    itemDescription.setText(cabEntity.getFromCity() + " - " + cabEntity.getToCity());
                    try {
                        if (cabEntity.getDate() != null) {
                            // The pickup date is stored as dd MMM,yy and shown as dd-MM-yyyy
                            // followed by the formatted time. A null date or any exception hides
                            // the subtitle.
                            Date date = DateUtils.parseDate("dd MMM,yy", cabEntity.getDate());
                            if (date != null) {
                                String tempDate = DateUtils.formatDate("dd-MM-yyyy", date);
                                String time = DateUtils.formatTime(cabEntity.getTime());
                                itemSubtitle.setText(tempDate + " at " + time);
                            }
                        } else {
                            itemSubtitle.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        itemSubtitle.setVisibility(View.GONE);
                    }
                    // Cab cards show no price, cost or savings.
                    itemPrice.setVisibility(View.GONE);
                    itemCost.setVisibility(View.GONE);
                    itemSavings.setVisibility(View.GONE);
                    itemImage.setImageDrawable(context.getResources().getDrawable(R.drawable.outstation_cab));
                    cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "clicked", "incomplete cart " + ecommType);

                            if (object != null && !object.getCartData().equalsIgnoreCase("")) {
                                DeviceInfo.setEntryPoint(context, "Incomplete_Card");
                                Intent intent = new Intent(context, OutStationCabsActivity.class);
                                // Trip details go to the cab screen as extras, including the
                                // round-trip flag, return date and number of days.
                                intent.putExtra("to_city", cabEntity.getToCity());
                                intent.putExtra("from_city", cabEntity.getFromCity());
                                intent.putExtra("pickup_date", cabEntity.getDate());
                                intent.putExtra("pickup_time", cabEntity.getTime());
                                intent.putExtra("round_trip", cabEntity.isRoundTrip());
                                intent.putExtra("incomplete_card", true);
                                intent.putExtra("returnDate", cabEntity.getReturnDate());
                                intent.putExtra("noOfDays", cabEntity.getNoOfDays());
                                // The city pair is also saved through TinyDB under
                                // cabToFromCityName before the screen starts.
                                TinyDB tinyDB = new TinyDB(context);
                                cabToFromEntity = new CabToFromEntity();
                                cabToFromEntity.setCabFrom(cabEntity.getFromCity());
                                cabToFromEntity.setCabTo(cabEntity.getToCity());
                                tinyDB.putObject("cabToFromCityName", cabToFromEntity);
                                context.startActivity(intent);
                            }
                        }
                    });

                } else
                    cardView.setVisibility(View.GONE);
                break;

            default:
                // Unknown type codes, including the initial -1, hide the card.
                cardView.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Sums nine per-seat amounts into fixed positions: 0 fare, 1 base fare, 2 service tax, 3
     * operator service charge, 4 convenience charge, 5 operator GST, 6 reduced base fare amount, 7
     * reduced base fare, 8 last-row discount. A null or empty list returns all zeros, and null
     * seats are skipped.
     */
    private Double[] sumSeatFares(List<BusSeat> suggestedSeats) {
        Double fare = 0D;
        Double baseFare = 0D;
        Double serviceTax = 0D;
        Double serviceChargeAmt = 0D;
        Double convenienceChargeAmt = 0D;
        Double gst = 0D;
        Double reducedBaseFareAmt = 0D;
        Double reducedBaseFare = 0D;
        Double lastRowDiscount = 0D;

        // The array starts from the zero locals. Each addition replaces an array slot with a new
        // Double and leaves the locals unchanged.
        Double[] seatAmts = {fare, baseFare, serviceTax, serviceChargeAmt, convenienceChargeAmt,
                gst, reducedBaseFareAmt, reducedBaseFare, lastRowDiscount};

        if (suggestedSeats != null && suggestedSeats.size() > 0) {
            for (BusSeat seat : suggestedSeats) {
                if (seat != null) {
                    seatAmts[0] = seatAmts[0] + seat.getFare();
                    seatAmts[1] = seatAmts[1] + seat.getBaseFare();
                    seatAmts[2] = seatAmts[2] + seat.getServiceTaxAbsolute();
                    seatAmts[3] = seatAmts[3] + seat.getOperatorServiceChargeAbsolute();
                    seatAmts[4] = seatAmts[4] + seat.getConvenienceCharge();
                    seatAmts[5] = seatAmts[5] + seat.getOperatorGst();
                    seatAmts[6] = seatAmts[6] + seat.getReducedBaseFareAmt();
                    seatAmts[7] = seatAmts[7] + seat.getReducedBaseFare();
                    seatAmts[8] = seatAmts[8] + seat.getLastRowDiscount();
                }
            }
        }
        return seatAmts;
    }

    /**
     * Leaves the views and listeners in place. The next bindView looks the views up again, and
     * every branch that shows the card sets a new listener.
     */
    @Override
    public void unbindView(View view, CardData cardData) {

    }

}
