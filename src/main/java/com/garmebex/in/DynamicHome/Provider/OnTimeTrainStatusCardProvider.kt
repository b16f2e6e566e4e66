/*
 * Fills an on-time and delayed status card from a HomeCardEntity and then plays two chained
 * progress animations. bindView reads the entity, logs a view event, caches the child views and
 * sets or hides the header and both subtitles. It then calls animateFirstProgress. When that
 * animation ends, it starts animateSecondProgress. The percentage labels are filled only when the
 * second animation ends, so they stay blank while the bars move.
 */
package com.garmebex.`in`.DynamicHome.Provider

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import com.garmebex.cards.card.CardData
import com.garmebex.`in`.DynamicHome.Entities.HomeCardEntity
import com.garmebex.`in`.common.AnalyticsTracker
import com.garmebex.`in`.mobile.R

class OnTimeTrainStatusCardProvider : BaseCardProvider() {
    /**
     * Views are kept in fields rather than locals because the animator listeners read them after
     * bindView has returned.
     */
    private var progressBar: ProgressBar? = null
    private var secondProgressBar: ProgressBar? = null

    private var onTimeView: TextView? = null
    private var delayedView: TextView? = null
    private var subtitleView: TextView? = null
    private var subtitleOneView: TextView? = null

    private var headerView: TextView? = null

    /**
     * Kept after binding so the second animation and its end callback can read action1Text and
     * action2Text.
     */
    private var homeCardEntity: HomeCardEntity? = null

    override fun initLayout() {
        super.initLayout()
        setLayout(R.layout.on_time_status_card_provider)
    }

    public override fun bindView(view: View, card: CardData) {
        super.bindView(view, card)

        // The entity must be non-null here, because every later access uses !!.
        this.homeCardEntity = getData() as HomeCardEntity?
        AnalyticsTracker.track(getContext(),"Home_page_dynamic_card","viewed",homeCardEntity!!.className)

        progressBar = findView(view, R.id.progressbar, ProgressBar::class.java)
        secondProgressBar = findView(view, R.id.progressbar1, ProgressBar::class.java)

        onTimeView = findView(view, R.id.tv_ontime, TextView::class.java)
        delayedView = findView(view, R.id.tv_delayed, TextView::class.java)
        subtitleView = findView(view, R.id.ftvOntimeText, TextView::class.java)

        subtitleOneView = findView(view, R.id.ftvDelayText, TextView::class.java)
        headerView = findView(view, R.id.ftvHeader, TextView::class.java)
        // Each text field is written only when it is non-empty; otherwise its view is set to GONE
        // so it takes up no space.
        if(!TextUtils.isEmpty(homeCardEntity!!.subTitle)) {
            subtitleView!!.text = homeCardEntity!!.subTitle!!
        }else{
            subtitleView!!.visibility = View.GONE
        }
        if(!TextUtils.isEmpty(homeCardEntity!!.title)) {
            headerView!!.text = homeCardEntity!!.title!!
        }else{
            headerView!!.visibility = View.GONE
        }
        if(!TextUtils.isEmpty(homeCardEntity!!.subtitleOne)) {
            subtitleOneView!!.text = homeCardEntity!!.subtitleOne!!
        }else{
            subtitleOneView!!.visibility = View.GONE
        }
        // Color.parseColor accepts strings such as "#RRGGBB"; a string it cannot parse throws
        // IllegalArgumentException.
        if (!TextUtils.isEmpty(homeCardEntity!!.subtitleColor)) {
            subtitleView!!.setTextColor(Color.parseColor(homeCardEntity!!.subtitleColor))
        }

        if (!TextUtils.isEmpty(homeCardEntity!!.subtitleOneColor)) {
            subtitleOneView!!.setTextColor(Color.parseColor(homeCardEntity!!.subtitleOneColor))
        }

        animateFirstProgress()
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun animateFirstProgress() {

        // With a single target value, ObjectAnimator starts from the property's current value.
        // Resetting to 0 makes each bind animate the full range rather than from wherever a reused
        // view was left.
        progressBar!!.progress = 0
        secondProgressBar!!.progress = 0
        secondProgressBar!!.visibility = View.INVISIBLE
        onTimeView!!.text = ""
        delayedView!!.text = ""

        // Fills the first bar from 0 to 100 over 700 ms, slowing near the end.
        val anim: ObjectAnimator =
                ObjectAnimator.ofInt(progressBar, "progress", *intArrayOf(100))
        anim.setDuration(700)
        anim.setInterpolator(DecelerateInterpolator())

        anim.addListener(object : Animator.AnimatorListener{
            // Only the end callback is used. It chains the second animation, so the two bars fill
            // one after the other.
            override fun onAnimationEnd(animator: Animator) {
                secondProgressBar!!.visibility = View.VISIBLE
                animateSecondProgress()
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }

            override fun onAnimationStart(animator: Animator) {

            }

        })

        anim.start()
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun animateSecondProgress() {

        // A value of "82" animates the bar to 82. A null or non-numeric value such as "abc" parses
        // to null, so the bar animates to 0.
        val anim: ObjectAnimator =
                ObjectAnimator.ofInt(secondProgressBar, "progress", *intArrayOf(homeCardEntity!!.action1Text?.toIntOrNull() ?: 0))

        anim.setDuration(700)
        anim.setInterpolator(DecelerateInterpolator())

        anim.addListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                // The labels use the raw strings, so "abc" still shows as "abc %" even though its
                // bar went to 0.
                if (homeCardEntity!!.action1Text != null && !homeCardEntity!!.action1Text.equals("")) {
                    onTimeView!!.text = homeCardEntity!!.action1Text+" %"
                }
                if (homeCardEntity!!.action2Text != null && !homeCardEntity!!.action2Text.equals("")) {
                    delayedView!!.text = homeCardEntity!!.action2Text+" %"
                }
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }

        })

        anim.start()
    }
}
