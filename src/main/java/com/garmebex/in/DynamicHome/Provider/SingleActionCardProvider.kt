/*
 * Renders a home-page card with one tap action from a HomeCardEntity. initLayout picks the layout.
 * bindView logs a view event, stores the card, title, subtitle and image views in fields, then
 * hands off to bindEntity. bindEntity fills those views with texts, optional text colors, a click
 * that logs and opens DeepLinkingHandler, and background and image sources that may be web URLs,
 * hex colors or drawable names.
 */
package com.garmebex.`in`.DynamicHome.Provider

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.garmebex.cards.card.CardData
import com.garmebex.`in`.DynamicHome.Entities.HomeCardEntity
import com.garmebex.`in`.DynamicHome.utils.DrawableResolver
import com.garmebex.`in`.activities.DeepLinkingHandler
import com.garmebex.`in`.common.AnalyticsTracker
import com.garmebex.`in`.common.ImageLoader
import com.garmebex.`in`.entities.FontTextView
import com.garmebex.`in`.mobile.R

class SingleActionCardProvider : BaseCardProvider() {

    private var cardView: CardView? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var imageView: ImageView? = null

    override fun initLayout() {
        super.initLayout()
        setLayout(R.layout.single_action_card_layout)
    }

    override fun bindView(view: View, card: CardData) {
        super.bindView(view, card)
        // The card's data is cast straight to HomeCardEntity, so any other type throws
        // ClassCastException here.
        val entity: HomeCardEntity = this.data as HomeCardEntity

        AnalyticsTracker.track(context, "Home_page_dynamic_card", "viewed", entity.className)

        // The views must be stored before bindEntity runs, because bindEntity dereferences every
        // field with !!.
        cardView = findView(view, R.id.cardView, CardView::class.java)
        titleView = findView(view, R.id.tvTitle, FontTextView::class.java)
        subtitleView = findView(view, R.id.tvSubTitle, FontTextView::class.java)
        imageView = findView(view, R.id.imageView, ImageView::class.java)
        bindEntity(entity)
    }

    private fun bindEntity(entity: HomeCardEntity) {
        titleView!!.text = entity.title
        subtitleView!!.text = entity.subTitle

        // A colour is applied only when it is non-null and non-empty, otherwise the layout's
        // colour stays; for example "#FF0000" parses to red.
        if (entity.titleColor != null && !entity.titleColor.equals("", ignoreCase = true)) {
            titleView!!.setTextColor(Color.parseColor(entity.titleColor.toString()))
        }
        if (entity.subtitleColor != null && !entity.subtitleColor.equals("", ignoreCase = true)) {
            subtitleView!!.setTextColor(Color.parseColor(entity.subtitleColor.toString()))
        }


        // The listener captures this entity, so a tap logs and opens that card's cardAction,
        // passed as the intent's data URI.
        cardView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AnalyticsTracker.track(context, entity.className, "Clicked", entity.cardAction)
                val intent = Intent(context, DeepLinkingHandler::class.java)
                intent.data = Uri.parse(entity.cardAction)
                context!!.startActivity(intent)
            }
        })


        // Null, the text "null" in any case, or an empty value leaves the background unchanged.
        // Text containing "http" anywhere is fetched as a bitmap, a leading "#" is a colour such
        // as "#FFFFFF" for white, and anything else is looked up as a drawable name.
        if (entity.backgroundImage != null && !entity.backgroundImage.equals("null", ignoreCase = true) && entity.backgroundImage != "") {
            if (entity.backgroundImage.contains("http")) {
                // The fetch finishes later, so the callback re-reads the cardView field before
                // setting the background.
                ImageLoader.with(context!!).asBitmap().load(entity.backgroundImage).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (cardView != null) {
                            cardView!!.setBackgroundDrawable(BitmapDrawable(context!!.resources, resource))
                        }
                    }
                })
            } else if (entity.backgroundImage.startsWith("#")) {
                cardView!!.setCardBackgroundColor(Color.parseColor(entity.backgroundImage.toString()))
            } else {
                cardView!!.setBackgroundResource(DrawableResolver.getDrawableId(context, entity.backgroundImage.toString()))
            }
        }


        // Unlike the background, there is no colour branch here: the value is either a URL or a
        // drawable name. A missing value sets GONE, so the image takes no space.
        if (entity.imageOne != null && !entity.imageOne.equals("null", ignoreCase = true) && entity.imageOne != "") {
            imageView!!.visibility = View.VISIBLE
            if (entity.imageOne.contains("http")) {
                ImageLoader.with(context!!).asBitmap().load(entity.imageOne).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (imageView != null) {
                            imageView!!.setBackgroundDrawable(BitmapDrawable(context!!.resources, resource))
                        }
                    }
                })
            } else {
                imageView!!.setBackgroundResource(DrawableResolver.getDrawableId(context, entity.imageOne.toString()))
            }
        } else {
            imageView!!.visibility = View.GONE
        }


    }


}
