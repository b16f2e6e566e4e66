/*
 * Feeds a RecyclerView from a WisdomEntity: one row per entry of its wisdom list, followed by one
 * extra card listing nearest stations. getItemCount adds one slot for that card, and
 * getItemViewType gives the last position the station type and splits the other positions by each
 * entry's isAd flag. onCreateViewHolder inflates a layout per type. For the station card it also
 * builds the shared nearestStationCard, which setTextOnNearestStation and its click handlers read
 * later. Wisdom rows share positionTapped to expand and collapse, and their buttons share or copy
 * the text; ad rows load a native express ad, and station rows open activities.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.garmebex.in.activities.MedicalEmergencyForStationActivity;
import com.garmebex.in.activities.RailWisdomActivity;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.IWisdomCardData;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.customviews.CardViewHelper;
import com.garmebex.in.entities.NearestStationCard;
import com.garmebex.in.entities.NearestStationForWisdom;
import com.garmebex.in.entities.Wisdom;
import com.garmebex.in.entities.WisdomEntity;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterEndlessWisdomNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; the
     * holder class, not the code, picks the branch in onBindViewHolder.
     */
    private static final int WISDOMS_TYPE = 0;
    private static final int THREE_NEATEST_STATION = 2;
    private static final int AD_TYPE = 3;
    /**
     * Position of the expanded wisdom row; -1 means no row is expanded.
     */
    private int positionTapped = -1;
    int LayoutResourceId;
    Context _context;
    /**
     * Source of both the wisdom list and the nearest-station list; getItemCount and
     * getItemViewType read it on every layout pass, so it must be set before the RecyclerView asks
     * for items.
     */
    WisdomEntity wisdomEntity;
    /**
     * Shared across rows: holds the contributor image URL of whichever expanded row was bound
     * last.
     */
    String image_url;
    /**
     * Built in onCreateViewHolder when a station holder is created, and read by
     * setTextOnNearestStation and its three click handlers.
     */
    NearestStationCard nearestStationCard;
    byte[] byteArray;
    Bitmap bitmap;
    NativeExpressAdView adView;

    OnWisdomClickListener onWisdomClickListener;
    OnNearestStationClickListener onNearestStationClickListener;

    /**
     * Keeps only the context and layout id, so wisdomEntity stays null until addItems supplies
     * one.
     */
    public AdapterEndlessWisdomNew(Context context, int layoutResourceId, List<IWisdomCardData> wisdoms) {
        this.LayoutResourceId = layoutResourceId;
        this._context = context;
    }

    /**
     * Main constructor: takes the entity to show and the two click callbacks.
     */
    public AdapterEndlessWisdomNew(Context _context, int LayoutResource_Id, WisdomEntity wisdomEntity, OnWisdomClickListener onWisdomClickListener, OnNearestStationClickListener onNearestStationClickListener) {
        this.LayoutResourceId = LayoutResource_Id;
        this._context = _context;
        this.wisdomEntity = wisdomEntity;
        this.onWisdomClickListener = onWisdomClickListener;
        this.onNearestStationClickListener = onNearestStationClickListener;

    }

    /**
     * Replaces the entity reference only; nothing here notifies the RecyclerView, so the caller
     * has to call a notify method for new items to appear.
     */
    public void addItems(WisdomEntity wisdomEntity)
    {
       this.wisdomEntity = wisdomEntity;
    }

    /**
     * Example: a wisdom list of 5 gives a count of 6; positions 0 to 4 are checked for isAd, and
     * position 5 becomes the station card.
     */
    @Override
    public int getItemViewType(int position) {
        // The last position is always the nearest-station card
        if(position!=getItemCount()-1) {
          // Ads are entries inside the wisdom list, flagged by isAd, so the position indexes that
          // list directly.
          if(wisdomEntity.getWisdomList().get(position).isAd()) {
              DeBug.showLog("wisdom_ad", "pos_view_type:" + position);
              return AD_TYPE;
          }
          else {
              DeBug.showLog("wisdom", "pos_view_type:" + position);
              return WISDOMS_TYPE;
          }
        }
        else {
            DeBug.showLog("wisdom_three", "pos_view_type:" + position);
            return THREE_NEATEST_STATION;
        }
    }

    /**
     * A view type outside the three codes falls through the switch and returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder recyclerViewHolder = null;
        ((Activity) _context).getLayoutInflater();

        switch (viewType) {

            case WISDOMS_TYPE: {
                DeBug.showLog("wisdom", "pos_oncreate:" + viewType);
                // attachToRoot is false because the RecyclerView adds the row to itself.
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_message_board_card, parent, false);
                recyclerViewHolder = new WisdomHolder(row);
                break;
            }

            case THREE_NEATEST_STATION: {
                DeBug.showLog("wisdom_three", "pos_oncreate:" + viewType);
                // The card takes the entity's station list as it is when this holder is created; a
                // later bind does not rebuild it.
                nearestStationCard = new NearestStationCard();
                nearestStationCard.setNearestStationForWisdoms(wisdomEntity.getNearestStationForWisdomList());
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_wisdom_for_all_station, parent, false);
                recyclerViewHolder = new ThreeStationHolder(row);
                break;
            }

            case AD_TYPE: {
                DeBug.showLog("wisdom_ad", "pos_oncreate:" + viewType);
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_wisdom280x150, parent, false);
                recyclerViewHolder = new NativeAdHolder(row);
                break;
            }
        }

        return recyclerViewHolder;
    }



    /**
     * Dispatches on the holder's class; each branch fills its own row type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       if(holder instanceof WisdomHolder) {
            WisdomHolder wisdomHolder = (WisdomHolder) holder;
            // The wisdom is stored on the holder so that the share and copy handlers read the
            // row's current entry when tapped.
            wisdomHolder.wisdom = wisdomEntity.getWisdomList().get(holder.getAdapterPosition());
           DeBug.showLog("wisdom","pos_bind"+holder.getAdapterPosition());

        // Fills the image and text first; the visibility resets that follow matter because a
        // recycled holder may still show the state of a previously expanded row.
        setTextOnImageCard(wisdomHolder);

        wisdomHolder.wisdom_contributor.setVisibility(View.VISIBLE);
        wisdomHolder.laybulletin.setVisibility(View.GONE);
        wisdomHolder.View02.setVisibility(View.GONE);
        wisdomHolder.tvTitle.setVisibility(View.GONE);
        wisdomHolder.tvDate.setVisibility(View.GONE);
        wisdomHolder.tvExternalLink.setVisibility(View.GONE);
        wisdomHolder.tvInternalLink.setVisibility(View.GONE);
        wisdomHolder.txtVw_contributer.setVisibility(View.GONE);
        wisdomHolder.contributer_image.setVisibility(View.GONE);
        wisdomHolder.shareIconColors.setVisibility(View.GONE);
        wisdomHolder.content_copy.setVisibility(View.GONE);

        // The tag carries this bind's position to the row click handler, which reads it back at
        // tap time.
        wisdomHolder.rlClickable.setTag(position);

        // Toggle rule, for example: tap row 3 sets positionTapped=3, so the row expands on every
        // bind. Tap row 3 again sets positionTapped back to -1, so the row falls to
        // the collapse branch. A third tap expands it again.
        if (position == positionTapped) {


            // Integer.MAX_VALUE with no ellipsis shows the full wisdom text when the row is
            // expanded.
            wisdomHolder.txtVw_detail_wisdom.setMaxLines(Integer.MAX_VALUE);
            wisdomHolder.txtVw_detail_wisdom.setEllipsize(null);
            wisdomHolder.shareandcopy.setVisibility(View.VISIBLE);

            wisdomHolder.txtVw_contributer.setVisibility(View.VISIBLE);
            wisdomHolder.contributer_image.setVisibility(View.VISIBLE);
            wisdomHolder.laybulletin.setVisibility(View.VISIBLE);
            wisdomHolder.shareIconColors.setColorFilter(_context.getResources().getColor(R.color.grey), PorterDuff.Mode.MULTIPLY);
            wisdomHolder.shareIconColors.setVisibility(View.VISIBLE);
            wisdomHolder.content_copy.setColorFilter(_context.getResources().getColor(R.color.grey), PorterDuff.Mode.MULTIPLY);
            wisdomHolder.content_copy.setVisibility(View.VISIBLE);


            // Only the four-letter text "null" selects the default profile picture; any other
            // value is passed to Glide as a URL.
            if (wisdomHolder.wisdom.getContributorImage().equals("null")) {

                wisdomHolder.contributer_image.setImageResource(R.drawable.fb_profile_pic);

            } else {
                image_url = wisdomHolder.wisdom.getContributorImage();


                    // An animated spinner is set as the background and stays behind the image
                    // while Glide loads the foreground.
                    wisdomHolder.contributer_image.setBackgroundResource(R.drawable.progress_dialog_anim);
                    AnimationDrawable animationDrawable = (AnimationDrawable) wisdomHolder.contributer_image.getBackground();
                    animationDrawable.start();
                    Glide.with(_context).load(image_url).into(wisdomHolder.contributer_image);

            }
        } else {
            // Collapsed rows show two lines ending in an ellipsis and hide the contributor line
            // and picture.
            wisdomHolder.txtVw_detail_wisdom.setMaxLines(2);
            wisdomHolder.txtVw_detail_wisdom.setEllipsize(TextUtils.TruncateAt.END);

            wisdomHolder.txtVw_contributer.setVisibility(View.GONE);
            wisdomHolder.contributer_image.setVisibility(View.GONE);
        }


        // A new listener is attached on every bind, replacing the one from the holder's previous
        // row.
        wisdomHolder.rlClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tapped = (int) wisdomHolder.rlClickable.getTag();
                int previous = positionTapped;
                positionTapped = tapped == previous ? -1 : tapped;
                // The tapped row and any row expanded before it are rebound; each bind then
                // decides between expanding and collapsing.
                notifyItemChanged(tapped);
                if (previous != -1 && previous != tapped) {
                    notifyItemChanged(previous);
                }


            }
        });
        // Shares plain text made of station name and code, wisdom text, wisdom ID and a station
        // link, through the system chooser.
        wisdomHolder.shareIconColors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Logs a "Shared" analytics event, with the wisdom ID as the label.
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "RYWisdom", "Shared", "" + wisdomHolder.wisdom.getWisdomID());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, wisdomHolder.wisdom.wisdomStationName + " (" + wisdomHolder.wisdom.wisdomStationCode + ") "
                        + "\n\n" + wisdomHolder.wisdom.WisdomText + "\n" + wisdomHolder.wisdom.WisdomID + "\n" + "http://m.wisdom-share.example/Rail-Wisdom/" + wisdomHolder.wisdom.wisdomStationCode);
                _context.startActivity(Intent.createChooser(shareIntent, "Share RYWisdom to:"));
            }
        });

        // Copies only the wisdom text to the clipboard, logs a "Copied" event and shows a toast.
        wisdomHolder.content_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "RYWisdom", "Copied", "" + wisdomHolder.wisdom.getWisdomID());
                ClipboardManager clipboard = (ClipboardManager) _context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", wisdomHolder.wisdom.WisdomText);
                clipboard.setPrimaryClip(clip);
                if (clip != null) {
                    Toast.makeText(_context, "Wisdom Copied..", Toast.LENGTH_LONG).show();
                }
            }
        });

       }

       else if(holder instanceof NativeAdHolder) {
              // A new ad request is started each time an ad holder is bound, including on rebind
              // after recycling.
              NativeAdHolder nativeAdHolder = (NativeAdHolder) holder;
              NativeAdload(nativeAdHolder);
              DeBug.showLog("wisdom_ad", "pos_bind" + holder.getAdapterPosition());
        }

       else if(holder instanceof ThreeStationHolder) {
           // Stores the entity's current station list on the holder, then fills the search link
           // and the station rows.
           ThreeStationHolder threeStationHolder = (ThreeStationHolder) holder;
           threeStationHolder.nearestStationsList = wisdomEntity.getNearestStationForWisdomList();
           DeBug.showLog("wisdom_three", "pos_bind" + holder.getAdapterPosition());
           setTextOnSearchForAllStationCard(threeStationHolder);
           setTextOnNearestStation(threeStationHolder);
       }

    }

    public void setTextOnImageCard(WisdomHolder wisdomHolder) {

        Wisdom wisdoms = wisdomHolder.wisdom;

        // Only wisdoms with type ID 1 get their image and text filled in; for other types the
        // previous content is cleared.
        if (wisdoms.getWisdomTypeID() != null && wisdoms.getWisdomTypeID().intValue() == 1) {
            // An empty imageUrlNew gives the default image; otherwise the image loaded comes from
            // getThumbnails_image_url, a different field.
            if (wisdoms.getImageUrlNew().equals("")) {
                wisdomHolder.thumbnailimage.setImageResource(R.drawable.default_image);
            } else {
                String thumbnails_image_url = wisdoms.getThumbnails_image_url();

                wisdomHolder.thumbnailimage.setBackgroundResource(R.drawable.progress_dialog_anim);
                AnimationDrawable animationDrawable = (AnimationDrawable) wisdomHolder.thumbnailimage.getBackground();
                animationDrawable.start();

                // Both callbacks return false, so Glide goes on with its default handling and
                // places the result or error into the view itself.
                Glide.with(_context).load(thumbnails_image_url).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
                        return false;
                    }
                }).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(wisdomHolder.thumbnailimage);
            }

            // Contributor line takes the form "name, from".
            wisdomHolder.txtVw_contributer.setText(wisdoms.getWisdomContributorName() + ", " + wisdoms.getWisdomContributorFrom());
            wisdomHolder.txtVw_detail_wisdom.setText(wisdoms.getWisdomText());
        } else {
            // Clearing cancels any pending load for this view, so a recycled holder does not show
            // the thumbnail of an earlier row.
            Glide.with(_context).clear(wisdomHolder.thumbnailimage);
            wisdomHolder.txtVw_contributer.setText("");
            wisdomHolder.txtVw_detail_wisdom.setText("");
        }
    }

    /**
     * Sets the fixed search label and opens RailWisdomActivity on tap.
     */
    public void setTextOnSearchForAllStationCard(ThreeStationHolder threeStationHolder) {
        threeStationHolder.tvSearchForAllStation.setText(_context.getResources().getString(R.string.str_search_railwisdom_for_all_station));
        threeStationHolder.tvSearchForAllStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_context,RailWisdomActivity.class);
                _context.startActivity(intent);
            }
        });

    }
    /**
     * Shows up to three stations: a 2-entry list hides the third row, a 1-entry list hides the
     * second and third, and a missing or empty list hides the whole block. It relies on
     * nearestStationCard, which is only set when a station holder is created.
     */
    public void setTextOnNearestStation(ThreeStationHolder threeStationHolder) {

        if (nearestStationCard.nearestStationForWisdoms != null && nearestStationCard.nearestStationForWisdoms.size() > 0) {
            threeStationHolder.f_near_stn_tv.setText(nearestStationCard.nearestStationForWisdoms.get(0).getNearest_stn_Name() + " (" + nearestStationCard.nearestStationForWisdoms.get(0).getNearest_stn_Code() + ")");
            if (nearestStationCard.nearestStationForWisdoms.size() > 1) {
                threeStationHolder.s_near_stn_tv.setText(nearestStationCard.nearestStationForWisdoms.get(1).getNearest_stn_Name() + " (" + nearestStationCard.nearestStationForWisdoms.get(1).getNearest_stn_Code() + ")");
                if (nearestStationCard.nearestStationForWisdoms.size() > 2) {
                    threeStationHolder.t_near_stn_tv.setText(nearestStationCard.nearestStationForWisdoms.get(2).getNearest_stn_Name() + " (" + nearestStationCard.nearestStationForWisdoms.get(2).getNearest_stn_Code() + ")");
                } else {
                    threeStationHolder.t_near_stn.setVisibility(View.GONE);
                }

            } else {
                threeStationHolder.s_near_stn.setVisibility(View.GONE);
                threeStationHolder.t_near_stn.setVisibility(View.GONE);
            }
        } else {
            threeStationHolder.linLytnear.setVisibility(View.GONE);
        }

        // Each of the three handlers indexes a fixed list position (0, 1 or 2); a row set to GONE
        // cannot be tapped, so a short list does not reach the missing index through a hidden row.
        threeStationHolder.f_near_stn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(_context, MedicalEmergencyForStationActivity.class);
                Bundle bundle = new Bundle();
                // Extras are read by MedicalEmergencyForStationActivity: CURRENT_TAB as the string
                // "2", plus the chosen station's code and name.
                bundle.putString("CURRENT_TAB", "2");
                bundle.putString("STATION_CODE", nearestStationCard.nearestStationForWisdoms.get(0).getNearest_stn_Code());
                bundle.putString("STATION_NAME", nearestStationCard.nearestStationForWisdoms.get(0).getNearest_stn_Name());
                _context.startActivity(intent.putExtras(bundle));

            }
        });


        threeStationHolder.s_near_stn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(_context, MedicalEmergencyForStationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("CURRENT_TAB", "2");
                bundle.putString("STATION_CODE", nearestStationCard.nearestStationForWisdoms.get(1).getNearest_stn_Code());
                bundle.putString("STATION_NAME", nearestStationCard.nearestStationForWisdoms.get(1).getNearest_stn_Name());
                _context.startActivity(intent.putExtras(bundle));

            }
        });


        threeStationHolder.t_near_stn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(_context, MedicalEmergencyForStationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("CURRENT_TAB", "2");
                bundle.putString("STATION_CODE", nearestStationCard.nearestStationForWisdoms.get(2).getNearest_stn_Code());
                bundle.putString("STATION_NAME", nearestStationCard.nearestStationForWisdoms.get(2).getNearest_stn_Name());
                _context.startActivity(intent.putExtras(bundle));

            }
        });
    }

    /**
     * One more than the wisdom list size, for the trailing station card; an empty list still gives
     * a count of 1, showing only that card.
     */
    @Override
    public int getItemCount() {
        DeBug.showLog("wisdom_count","size"+wisdomEntity.getWisdomList().size());
        return wisdomEntity.getWisdomList().size() +1;
    }

    /**
     * Holds a wisdom row; the views are looked up once here so that binding only sets their
     * content and visibility.
     */
    class WisdomHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailimage, contributer_image, shareIconColors, content_copy, ivWrite;
        TextView txtVw_detail_wisdom, txtVw_contributer, tvTitle, tvDate, tvExternalLink, tvInternalLink, txtWisdomSourceStnCode, f_near_stn_tv, s_near_stn_tv, t_near_stn_tv;
        LinearLayout laybulletin, shareandcopy, wisdom_contributor;

        View View02;
        RelativeLayout rlClickable;
        /**
         * Set in onBindViewHolder and read by the share and copy handlers when tapped.
         */
        Wisdom wisdom;

        public WisdomHolder(View itemView) {
            super(itemView);
            thumbnailimage = (ImageView) itemView.findViewById(R.id.mealImage);
            txtVw_detail_wisdom = (TextView) itemView.findViewById(R.id.tvDescription);
            shareandcopy = (LinearLayout) itemView.findViewById(R.id.shareandcopy);
            rlClickable = (RelativeLayout) itemView.findViewById(R.id.rlClickable);
            txtVw_contributer = (TextView) itemView.findViewById(R.id.txtVw_contributer);
            contributer_image = (ImageView) itemView.findViewById(R.id.contributer_image);
            View02 = itemView.findViewById(R.id.View02);
            laybulletin = (LinearLayout) itemView.findViewById(R.id.laybulletin);
            wisdom_contributor = (LinearLayout) itemView.findViewById(R.id.wisdom_contributor);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvInternalLink = (TextView) itemView.findViewById(R.id.tvInternalLink);
            tvExternalLink = (TextView) itemView.findViewById(R.id.tvExternalLink);
            shareIconColors = (ImageView) itemView.findViewById(R.id.shareIconColors1);
            content_copy = (ImageView) itemView.findViewById(R.id.content_copy);
            ivWrite = (ImageView) itemView.findViewById(R.id.ivWrite);
        }
    }

    /**
     * Holds the native express ad view that NativeAdload fills.
     */
    public class NativeAdHolder extends RecyclerView.ViewHolder {

        NativeExpressAdView adView;
        public NativeAdHolder(View view) {
            super(view);
            adView = (NativeExpressAdView) view.findViewById(R.id.adView);

        }
    }

    /**
     * Holds the trailing card: the search link, the wrapper of the station block and three station
     * rows with their text views.
     */
    class ThreeStationHolder extends RecyclerView.ViewHolder {
       TextView tvSearchForAllStation;
        public List<NearestStationForWisdom> nearestStationsList;
        LinearLayout s_near_stn,t_near_stn,f_near_stn,linLytnear;
        TextView f_near_stn_tv,s_near_stn_tv,t_near_stn_tv;

        public ThreeStationHolder(View itemView) {
            super(itemView);
            tvSearchForAllStation = (TextView) itemView.findViewById(R.id.tvSearchForAllStation);
            // Field names and layout ids are offset: s_near_stn is found by R.id.f_near_stn,
            // t_near_stn by R.id.s_near_stn and f_near_stn by R.id.text_txtvw, and the text views
            // are offset the same way; the binding code goes by the field names.
            s_near_stn = (LinearLayout) itemView.findViewById(R.id.f_near_stn) ;
            t_near_stn = (LinearLayout) itemView.findViewById(R.id.s_near_stn) ;
            f_near_stn = (LinearLayout) itemView.findViewById(R.id.text_txtvw) ;

            f_near_stn_tv = (TextView)itemView.findViewById(R.id.text_tv) ;
            s_near_stn_tv = (TextView)itemView.findViewById(R.id.f_near_stn_tv) ;
            t_near_stn_tv = (TextView)itemView.findViewById(R.id.s_near_stn_tv) ;

            linLytnear = (LinearLayout) itemView.findViewById(R.id.linLytnear) ;

        }
    }

    /**
     * Requests an ad and keeps the view hidden until the listener reports a result.
     */
    public void NativeAdload(final NativeAdHolder nativeAdHolder) {
        AdRequest adRequest = new AdRequest.Builder().build();
        nativeAdHolder.adView.loadAd(adRequest);
         // Hidden right after the request; only onAdLoaded makes the view visible.
         nativeAdHolder.adView.setVisibility(View.GONE);

        // The user ID is read once per bind and reused by both the impression and the click
        // events.
        final String userId = SharedPreferenceManager.getSharedPrefrenceUserId(_context);
        nativeAdHolder.adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                nativeAdHolder.adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                nativeAdHolder.adView.setVisibility(View.VISIBLE);
                // Once visible, the view is passed to CardViewHelper.expand and an impression is
                // logged with the ad unit ID.
                CardViewHelper.expand(nativeAdHolder.adView);
                CommonUtility.adAnalytics(_context, nativeAdHolder.adView.getAdUnitId(), userId, "impression");
            }

            @Override
            public void onAdOpened() {
                // Opening the ad is logged as a click, with the same ad unit ID and user ID.
                CommonUtility.adAnalytics(_context, nativeAdHolder.adView.getAdUnitId(), userId, "click");
                super.onAdOpened();
            }
        });
    }



    /**
     * Callback for a single wisdom; an instance is passed to the main constructor and kept in
     * onWisdomClickListener.
     */
    public interface OnWisdomClickListener {
        public void onWisdomClick(Wisdom wisdom);
    }

    /**
     * Callback for a nearest station; an instance is passed to the main constructor and kept in
     * onNearestStationClickListener.
     */
    public interface OnNearestStationClickListener {
        public void onNearestStationClick(NearestStationForWisdom station);
    }


}
