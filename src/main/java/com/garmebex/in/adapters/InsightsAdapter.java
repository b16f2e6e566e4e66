/*
 * Builds each page of a swipeable timeline from a list of TimelineEventEntity items.
 * instantiateItem inflates a page, fills in the dates, headline, description and a media image,
 * and wires up the touch and sliding-layer listeners. Pages cycle through four drawable and colour
 * pairs held in a static map, chosen by position % 4. A double tap on the small image shows or
 * hides a full-size zoomable copy, and a double tap on that copy resets its zoom and toggles it
 * again. All pages share one GestureDetector field to recognise the double tap.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.TouchImageView;
import com.garmebex.in.entities.JustifiedTextView;
import com.garmebex.in.entities.TimelineEventEntity;
import com.garmebex.in.mobile.R;
import com.wunderlist.slidinglayer.SlidingLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InsightsAdapter extends PagerAdapter {

    /**
     * Maps a circle drawable to its matching colour. Lookups go by index, not by key, so the cycle
     * order follows HashMap iteration rather than the order of the put calls.
     */
    private static final Map<Integer, Integer> myMap = new HashMap<>();
    Context mContext;
    LayoutInflater mLayoutInflater;
    ArrayList<TimelineEventEntity> timelineEventsList;
    /**
     * Replaced on every instantiateItem call and read at touch time by every page's listeners, so
     * all pages use the most recently created detector.
     */
    GestureDetector gestureDetector;

    static {
        myMap.put(R.drawable.circle_green, Color.parseColor("#45b29d"));
        myMap.put(R.drawable.circle_red, Color.parseColor("#df5a49"));
        myMap.put(R.drawable.circle_orange, Color.parseColor("#e27a3f"));
        myMap.put(R.drawable.circle_yellow, Color.parseColor("#efb700"));

    }

    public InsightsAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public InsightsAdapter(Context context,ArrayList<TimelineEventEntity> timelineEventsList) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.timelineEventsList=timelineEventsList;
    }

    @Override
    public int getCount() {
        return timelineEventsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page root itself as the key object, so a page
        // matches only when it is that very view.
        return view == ((FrameLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        final TimelineEventEntity timelineEventEntity = timelineEventsList.get(position);

        View itemView = mLayoutInflater.inflate(R.layout.railway_timeline_screen, container, false);

        ImageView iv_circle = (ImageView) itemView.findViewById(R.id.iv_cicle);
        // The keySet and values of an unchanged HashMap iterate in the same entry order, so the
        // same index gives a drawable and its paired colour. Position 5 uses index 1, the same as
        // position 1.
        iv_circle.setImageResource((Integer) myMap.keySet().toArray()[position % 4]);

        ImageView iv_pointer = (ImageView) itemView.findViewById(R.id.iv_pointer);
        iv_pointer.setColorFilter((Integer) myMap.values().toArray()[position % 4], PorterDuff.Mode.MULTIPLY);

        LinearLayout ll_data = (LinearLayout) itemView.findViewById(R.id.ll_data);
        ll_data.setBackgroundColor((Integer) myMap.values().toArray()[position % 4]);

        TextView tv_date_month = (TextView) itemView.findViewById(R.id.tv_date_month);
        // A missing date arrives as the text "null", and the view then keeps its layout default.
        // Other dates are parsed as yyyy-MM-dd and split into a day-and-month view and a year
        // view.
        if (!timelineEventEntity.date.equalsIgnoreCase("null")) tv_date_month.setText(CommonUtility.getFormattedDate(timelineEventEntity.date, "yyyy-MM-dd", "dd MMMM"));

        TextView tv_year = (TextView) itemView.findViewById(R.id.tv_year);
        if (!timelineEventEntity.date.equalsIgnoreCase("null")) tv_year.setText(CommonUtility.getFormattedDate(timelineEventEntity.date, "yyyy-MM-dd", "yyyy"));

        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        if (!timelineEventEntity.headline.equalsIgnoreCase("null")) tv_title.setText(Html.fromHtml(timelineEventEntity.headline));

        final ImageView iv_media = (ImageView) itemView.findViewById(R.id.iv_media);
        // The animated background plays as a loading spinner until Glide draws the image over it.
        iv_media.setBackgroundResource(R.drawable.progress_dialog_anim);
        final AnimationDrawable anim = (AnimationDrawable) iv_media.getBackground();
        anim.start();
        Glide.with(mContext).load(timelineEventEntity.mediaUrl).into(iv_media);

        final LinearLayout ll_full = (LinearLayout) itemView.findViewById(R.id.ll_full);
        final TouchImageView iv_media_full = (TouchImageView)itemView.findViewById(R.id.iv_media_full);
        iv_media_full.setBackgroundResource(R.drawable.progress_dialog_anim);
        AnimationDrawable anim1 = (AnimationDrawable)iv_media_full.getBackground();
        anim1.start();
        Glide.with(mContext).load(timelineEventEntity.mediaUrl).into(iv_media_full);

        gestureDetector = new GestureDetector(mContext, new GestureListener());

        iv_media.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // GestureListener makes onTouchEvent return true only for the double tap, since
                // its onDown returns false.
                if (gestureDetector.onTouchEvent(event)) {
                    // double tap fired: toggle the full-screen image
                    ll_full.setVisibility(ll_full.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                    ll_full.setEnabled(true);
                }
                // Consuming every event, including the first down, keeps the rest of the gesture
                // coming to this listener, so a second tap can be detected.
                return true;
            }
        });

        iv_media_full.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (gestureDetector.onTouchEvent(event)) {
                    // double tap fired.
                    iv_media_full.setZoom(1f);
                    // The zoom is reset before the toggle, so the copy opens at normal scale the
                    // next time it is shown.
                    ll_full.setVisibility(ll_full.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                return true;
            }
        });

        TextView tv_headline = (TextView) itemView.findViewById(R.id.tv_headline);
        if (!timelineEventEntity.headline.equalsIgnoreCase("null")) tv_headline.setText(Html.fromHtml(timelineEventEntity.headline));

        JustifiedTextView tv_text = (JustifiedTextView) itemView.findViewById(R.id.tv_text);
        // Html.fromHtml strips the markup, and only its plain text goes to JustifiedTextView.
        if (!timelineEventEntity.description.equalsIgnoreCase("null")) tv_text.setText(Html.fromHtml(timelineEventEntity.description).toString());
        tv_text.setTextColor(Color.WHITE);
        tv_text.setTextSize(2, 15);
        tv_text.setAlignment(Paint.Align.LEFT);
        tv_text.setLineSpacing(1);
        // The font is loaded from assets again for each page created.
        tv_text.setTypeFace(Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf"));

        final ImageView handle = (ImageView) itemView.findViewById(R.id.handle);

        final LinearLayout ll_spacing = (LinearLayout) itemView.findViewById(R.id.ll_spacing);
        SlidingLayer sliderLayout = (SlidingLayer) itemView.findViewById(R.id.slidingLayer1);
        // ll_spacing is visible only once an open starts; preview and close both hide it.
        sliderLayout.setOnInteractListener(new SlidingLayer.OnInteractListener() {
            @Override
            public void onOpen() {
                ll_spacing.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShowPreview() {
                ll_spacing.setVisibility(View.GONE);
            }

            @Override
            public void onClose() {
                ll_spacing.setVisibility(View.GONE);
            }

            @Override
            public void onOpened() {
                // Turns the handle half a turn about its centre, and setFillAfter keeps it at 180
                // degrees once the animation ends.
                final RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(500);
                rotateAnimation.setFillAfter(true);
                handle.startAnimation(rotateAnimation);

            }

            @Override
            public void onPreviewShowed() {

            }

            @Override
            public void onClosed() {

                // Starts from where onOpened left the handle and ends at 360, which looks the same
                // as the starting angle.
                final RotateAnimation rotateAnimation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(500);
                rotateAnimation.setFillAfter(true);
                handle.startAnimation(rotateAnimation);
            }
        });

        // The page is added to the container here, and the returned view is the key later passed
        // to isViewFromObject and destroyItem.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((FrameLayout) object);
    }

    /**
     * Because onDown returns false, single taps are not counted as handled; only onDoubleTap
     * reports true.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }
}
