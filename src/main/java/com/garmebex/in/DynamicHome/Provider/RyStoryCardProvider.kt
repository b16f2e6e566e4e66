/*
 * Binds a story card with a title, subtitle, description, image and two tap targets from a
 * HomeCardEntity. bindView stores the entity, logs a view event, then fills or hides each view. A
 * remote image URL is loaded as a bitmap; any other image value is resolved as a local drawable.
 * The button and the card body each open a different deep link through DeepLinkingHandler. Their
 * click handlers read the homeCardEntity field when tapped, so they use whatever entity was bound
 * last.
 */
package com.garmebex.`in`.DynamicHome.Provider

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.garmebex.cards.card.CardData
import com.garmebex.`in`.DynamicHome.Entities.HomeCardEntity
import com.garmebex.`in`.activities.DeepLinkingHandler
import com.garmebex.`in`.common.AnalyticsTracker
import com.garmebex.`in`.common.DeviceInfo
import com.garmebex.`in`.common.ImageLoader
import com.garmebex.`in`.merchandise.analytics.CardLogger
import com.garmebex.`in`.DynamicHome.utils.DrawableResolver
import com.garmebex.`in`.mobile.R

class RyStoryCardProvider : BaseCardProvider() {
    private var homeCardEntity: HomeCardEntity? = null
    private var context: Context? = null

    /**
     * Returns the entity from the most recent bindView, or null if bindView has not run.
     */
    fun getHomeCardEntity(): HomeCardEntity? {
        return homeCardEntity
    }

    /**
     * The context is cached here, at layout setup, before any bind.
     */
    override fun initLayout() {
        super.initLayout()
        setLayout(R.layout.ry_bulletin_card_provider)
        context = getContext()
    }

    public override fun bindView(view: View, card: CardData) {
        super.bindView(view, card)
        // This is a hard cast, so a null or differently typed payload fails here, before any view
        // is touched.
        homeCardEntity = getData() as HomeCardEntity
        AnalyticsTracker.track(
                getContext(),
                "Home_page_dynamic_card",
                "viewed",
                homeCardEntity!!.name
        )

        // The title is optional in the layout. When the text is empty, the existing layout text is
        // kept rather than hidden.
        val title = findView(view,R.id.ftvTitle, TextView::class.java)
        if (title != null) {
            if (!TextUtils.isEmpty(homeCardEntity!!.title)) {
                title.text = homeCardEntity!!.title
            }

            if (!TextUtils.isEmpty(homeCardEntity!!.titleColor)) {
                title.setTextColor(Color.parseColor(homeCardEntity!!.titleColor))
            }
        }


        // Unlike the title, an empty subtitle hides the view. VISIBLE is set again on the
        // non-empty path so a reused view that was hidden earlier comes back.
        val subTitle = findView(view,R.id.ftvSubTitle, TextView::class.java)
        if (subTitle != null) {
            if (!TextUtils.isEmpty(homeCardEntity!!.subTitle)) {
                subTitle.visibility = View.VISIBLE
                subTitle.text = homeCardEntity!!.subTitle
                if (!TextUtils.isEmpty(homeCardEntity!!.subtitleColor)) {
                    subTitle.setTextColor(Color.parseColor(homeCardEntity!!.subtitleColor))
                }
            } else {
                subTitle.visibility = View.GONE
            }
        }


        // The description view is required: the !! assumes the layout always contains
        // ftvDescription.
        val description = findView(view,R.id.ftvDescription, TextView::class.java)
        if (!TextUtils.isEmpty(homeCardEntity!!.description)) {
            description!!.visibility = View.VISIBLE
            description.text = homeCardEntity!!.description

            if (!TextUtils.isEmpty(homeCardEntity!!.descriptionColor)) {
                description.setTextColor(Color.parseColor(homeCardEntity!!.descriptionColor))
            }
        } else {
            description!!.visibility = View.GONE
        }

        // An image view is shown only when imageOne is non-empty; otherwise it is set to GONE.
        val imageView = findView(view,R.id.ivImage, ImageView::class.java)
        if (!TextUtils.isEmpty(homeCardEntity!!.imageOne)) {
            if (imageView != null) {
                imageView.visibility = View.VISIBLE
            }
            // Remote images are loaded as bitmaps, anything else is treated as a local drawable name
            if (homeCardEntity!!.imageOne.toString().contains("http")) {
                // The request chain uses Glide's RequestListener and SimpleTarget. The listener
                // adjusts the bitmap, and the target puts it in the view.
                ImageLoader.with(getContext())
                        .asBitmap()
                        .load(homeCardEntity!!.imageOne)
                        .listener(object : RequestListener<Bitmap> {
                            override fun onResourceReady(
                                    resource: Bitmap,
                                    model: Any,
                                    target: Target<Bitmap>,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                            ): Boolean {
                                // Setting the bitmap's density to the screen's densityDpi means
                                // the BitmapDrawable built from the same resources is drawn at the
                                // bitmap's pixel size, without density scaling.
                                resource.density = getContext().resources.displayMetrics.densityDpi
                                return false
                            }

                            override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any,
                                    target: Target<Bitmap>,
                                    isFirstResource: Boolean
                            ): Boolean {
                                // Returning false from both listener methods lets Glide go on and
                                // deliver the result, or the failure, to the target.
                                return false
                            }
                        })
                        .into(object : SimpleTarget<Bitmap>() {
                            // The bitmap is wrapped in a BitmapDrawable with this context's
                            // resources, so the density set above matches the one the drawable
                            // uses.
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                if (imageView != null) {
                                    imageView.setImageDrawable(BitmapDrawable(getContext().resources, resource))
                                }
                            }
                        })
            } else {
                if (imageView != null) {
                    // Local images are set as the background, whereas remote images are set as the
                    // image drawable.
                    imageView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), homeCardEntity!!.imageOne.toString()))
                }
            }
        } else {
            if (imageView != null) {
                imageView.visibility = View.GONE
            }
        }

        // The viewAll button follows action1Dplink. The lytMain card body follows action2Dplink.
        val btnShop = findView(view,R.id.viewAll, View::class.java)
        if (btnShop != null) {
            btnShop.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // When the link is empty, a tap does nothing: no analytics event is logged and
                    // no activity is started.
                    if (!TextUtils.isEmpty(homeCardEntity!!.action1Dplink)) {
                        AnalyticsTracker.track(
                                getContext(),
                                "Home_page_dynamic_card",
                                "clicked",
                                homeCardEntity!!.name
                        )
                        CardLogger.log(homeCardEntity!!.name + " card click")
                        DeviceInfo.record(getContext(), homeCardEntity!!.name + " card click")

                        // The deep link is passed as the intent's data URI, and DeepLinkingHandler
                        // decides where it leads.
                        val intent = Intent(
                                getContext(),
                                DeepLinkingHandler::class.java
                        )
                        intent.data = Uri.parse(homeCardEntity!!.action1Dplink)
                        getContext().startActivity(intent)
                    }
                }
            })
        }

        val rlCardView = findView(view,R.id.lytMain, LinearLayout::class.java)
        if (rlCardView != null) {
            rlCardView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // This uses the same event name and log text as the button. The only
                    // difference is which deep link field is followed.
                    if (!TextUtils.isEmpty(homeCardEntity!!.action2Dplink)) {
                        AnalyticsTracker.track(
                                getContext(),
                                "Home_page_dynamic_card",
                                "clicked",
                                homeCardEntity!!.name
                        )
                        CardLogger.log(homeCardEntity!!.name + " card click")
                        DeviceInfo.record(getContext(), homeCardEntity!!.name + " card click")

                        val intent = Intent(
                                getContext(),
                                DeepLinkingHandler::class.java
                        )
                        intent.data = Uri.parse(homeCardEntity!!.action2Dplink)
                        getContext().startActivity(intent)
                    }
                }
            })
        }
    }
}
