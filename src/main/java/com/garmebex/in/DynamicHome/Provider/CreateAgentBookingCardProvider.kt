/*
 * Binds a home-page card that summarises an agent train booking from a HomeCardEntity. bindView
 * logs view analytics and looks up the card's views. It then fills or hides each piece (title,
 * passenger line, route and date, icon, amount, booking id) depending on whether the entity has a
 * value for it. The button goes to trip details through the companion's openTripDetails, which
 * logs a click and hands the entity's upcoming-trip deep link to DeepLinkingHandler. The view
 * fields hold the references from the latest bind.
 */
package com.garmebex.`in`.DynamicHome.Provider

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.garmebex.cards.card.CardLayout
import com.garmebex.`in`.activities.DeepLinkingHandler
import com.garmebex.`in`.DynamicHome.Entities.HomeCardEntity
import com.garmebex.`in`.mobile.R

import com.garmebex.cards.card.CardData

import com.visa.R as VisaR

import com.garmebex.`in`.common.AnalyticsTracker
import com.garmebex.`in`.common.ImageLoader
import com.garmebex.`in`.common.DateUtils
import com.garmebex.`in`.common.CommonUtils

class CreateAgentBookingCardProvider : BaseCardProvider() {

    /**
     * View references are assigned again on every bindView call and point at the most recently
     * bound view; each can be null when findView yields null, which is why every use is checked.
     */
    var cardContainer: ConstraintLayout? = null
    var cardImage: ImageView? = null
    var trainDetails: TextView? = null
    var titleText: TextView? = null
    var paymentText: TextView? = null
    var bookingIdText: TextView? = null
    var passengersText: TextView? = null
    var bookButton: Button? = null
    /**
     * Holds the journey date as shown in the train details line, in dd MMM yyyy form, or empty.
     */
    var journeyDate: String? = null

    companion object {
        /**
         * Builds an Intent aimed at DeepLinkingHandler whose data is the parsed upcoming-trip deep
         * link, and starts it from the provider's context.
         */
        fun openTripDetails(provider: CreateAgentBookingCardProvider, homeCardEntity: HomeCardEntity, view: View?) {
            AnalyticsTracker.trackEvent(provider.getContext(), "home_page_card", "clicked", "TripSummaryCard(Trip detail layout)")
            val trackDeeplinkUpcommomg: String = homeCardEntity.getTrackDeeplinkUpcommomg()
            val intent = Intent(provider.getContext(), DeepLinkingHandler::class.java)
            intent.data = Uri.parse(trackDeeplinkUpcommomg)
            provider.getContext().startActivity(intent)
        }
    }

    override fun initLayout() {
        super.initLayout()
        this.setLayout(R.layout.new_agent_booking_card_provider)
        this.getContext()
    }

    override fun bindView(view: View, card: CardData) {
        super.bindView(view, card)
        // The bound data is cast straight to HomeCardEntity, so binding any other data type throws
        // ClassCastException.
        val homeCardEntity = this.getData() as HomeCardEntity
        // Name and class name are logged separately, so a card with both produces two viewed
        // events per bind.
        if (CommonUtils.isNotEmpty(homeCardEntity.name)) {
            AnalyticsTracker.trackEvent(this.getContext(), "Home_page_dynamic_card", "viewed", homeCardEntity.name)
        }
        if (CommonUtils.isNotEmpty(homeCardEntity.className)) {
            AnalyticsTracker.trackEvent(this.getContext(), "Home_page_dynamic_card", "viewed", homeCardEntity.className)
        }
        // Views are looked up on each bind and stored in fields, so a recycled view gets fresh
        // references.
        cardContainer = findView(view, R.id.card_container, ConstraintLayout::class.java)
        val constraintLayout = findView(view, R.id.cl_details, ConstraintLayout::class.java)
        trainDetails = findView(view, R.id.tv_train_details, TextView::class.java)
        titleText = findView(view, VisaR.id.title, TextView::class.java)
        val cls = findView(view, R.id.cl, CardLayout::class.java)
        cardImage = findView(view, R.id.iv_img, ImageView::class.java)
        paymentText = findView(view, R.id.tv_payment, TextView::class.java)
        val tvAgentStatus = findView(view, R.id.tv_agent_status, TextView::class.java)
        bookingIdText = findView(view, R.id.tv_booking_id, TextView::class.java)
        passengersText = findView(view, R.id.tv_passengers_details, TextView::class.java)
        bookButton = findView(view, R.id.btn_book_one_click, Button::class.java)
        // The title decides whether the whole card shows. With an empty title the container and
        // title are set to GONE, otherwise VISIBLE.
        if (!TextUtils.isEmpty(homeCardEntity.getTitle())) {
            if (cardContainer != null) {
                cardContainer!!.setVisibility(View.VISIBLE)
            }
            if (titleText != null) {
                titleText!!.setVisibility(View.VISIBLE)
            }
            if (titleText != null) {
                titleText!!.setText(homeCardEntity.getTitle())
            }
        } else {
            if (cardContainer != null) {
                cardContainer!!.setVisibility(View.GONE)
            }
            if (titleText != null) {
                titleText!!.setVisibility(View.GONE)
            }
        }
        try {
            // A count other than 1 gets the plural label, e.g. 3 gives "3 Travellers  |  Class
            // ..."; exactly 1 gives "1 Traveller". An exception while building the text is printed
            // and leaves the line as it was.
            if (homeCardEntity.getPassengerCount() == null || homeCardEntity.getPassengerCount() != 1 || homeCardEntity.getPassengerCount() == null) {
                if (passengersText != null) {
                    passengersText!!.setText(homeCardEntity.getPassengerCount()!!.toString() + " Travellers  |  Class " + homeCardEntity.getClassType() + " |  Quota - " + homeCardEntity.quota)
                }
            } else if (passengersText != null) {
                passengersText!!.setText(homeCardEntity.getPassengerCount()!!.toString() + " Traveller  |  Class " + homeCardEntity.getClassType() + " |  Quota - " + homeCardEntity.quota)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // journeyDate is a field; it is set to empty when no date is present.
        if (homeCardEntity.getDate_of_journey() != null) {
            // Reformats the stored yyyy-MM-dd date into day, short month name and year for
            // display.
            journeyDate = DateUtils.convertDateFormat(homeCardEntity.getDate_of_journey(), "yyyy-MM-dd", "dd MMM yyyy")
        } else {
            journeyDate = ""
        }
        if (trainDetails != null) {
            trainDetails!!.setText(homeCardEntity.trainNumberUpcomming + " | " + homeCardEntity.fromStationUpcommimg + " -> " + homeCardEntity.toStnUpcomming + " | " + journeyDate)
        }
        // The icon is shown only when a ref icon exists; loading goes through ImageLoader, and any
        // failure is printed so the rest of the card still binds.
        if (homeCardEntity.getRef_icon() != null) {
            if (cardImage != null) {
                cardImage!!.setVisibility(View.VISIBLE)
            }
            try {
                ImageLoader.with(this.getContext()).load(homeCardEntity.getRef_icon()).into(cardImage!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (cardImage != null) {
            cardImage!!.setVisibility(View.GONE)
        }
        // The amount string is shown exactly as given, with no formatting; an empty or null amount
        // hides the view.
        if (!TextUtils.isEmpty(homeCardEntity.getTotal_amount())) {
            if (paymentText != null) {
                paymentText!!.setVisibility(View.VISIBLE)
            }
            if (paymentText != null) {
                paymentText!!.setText(homeCardEntity.getTotal_amount())
            }
        } else if (paymentText != null) {
            paymentText!!.setVisibility(View.GONE)
        }
        if (!TextUtils.isEmpty(homeCardEntity.getBooking_id())) {
            if (bookingIdText != null) {
                bookingIdText!!.setVisibility(View.VISIBLE)
            }
            if (bookingIdText != null) {
                // The id gets a fixed "Booking ID" prefix followed by two spaces.
                bookingIdText!!.setText("Booking ID  " + homeCardEntity.getBooking_id())
            }
        } else if (bookingIdText != null) {
            bookingIdText!!.setVisibility(View.GONE)
        }
        if (bookButton != null) {
            // The listener captures this bind's entity, so each tap opens the deep link of the
            // data bound last to this view.
            bookButton!!.setOnClickListener { openTripDetails(this, homeCardEntity, it) }
        }
    }
}
