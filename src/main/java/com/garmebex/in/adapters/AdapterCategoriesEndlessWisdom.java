/*
 * Binds a mixed list of wisdom cards into list rows, choosing the layout and the views to fill
 * from each item's card type. getView records the current item in the shared _wisdom or
 * nearestStationCard field, inflates or reuses a row, then calls getWisdomHolder and
 * setTextOnImageCard. Those two methods read the shared fields instead of taking the item as an
 * argument, so they must run after getView has set them for the same position. Only wisdom cards
 * get a title, thumbnail and text snippet; nearest-station rows are returned with whatever the
 * layout or recycled row already shows.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmebex.in.common.IWisdomCardData;
import com.garmebex.in.entities.NearestStationCard;
import com.garmebex.in.entities.Wisdom;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterCategoriesEndlessWisdom extends ArrayAdapter<IWisdomCardData>
{
    int     LayoutResourceId;
    Context _context;
    Bitmap  bitmap;
    byte[]  byteArray;
    /**
     * Item being bound by the current getView call; set to null for a nearest-station row, which
     * is how getWisdomHolder tells the two kinds apart.
     */
    Wisdom  _wisdom;

    /**
     * Set only for nearest-station rows; getWisdomHolder checks it when _wisdom is null.
     */
    NearestStationCard nearestStationCard;
    List<IWisdomCardData> WisdomList;

    String wisdom_Text;
    int            img_position;

    /**
     * View slots for one row; getWisdomHolder fills only the slots the current wisdom type needs,
     * and the rest stay null.
     */
    public class WisdomHolder
    {

        public TextView  txtWisdomType, txtWisdomDate, txtWisdomMonth, txtWisdomSourceStnCode, txtWisdomDestinationStnCode, txtWisdomSourceStnName, txtWisdomDestinationStnName;
        public TextView  txtVw_nwStopTitle, txtVw_trainName, txtvw_nStopname, txtVw_endingDate, txtVw_favStn_update, txtVw_detail_wisdom;
        public RelativeLayout card_bg;
        public RelativeLayout RelLyt_FromToDetail;
        public LinearLayout   lnrLyt_date_details;
        public LinearLayout   lnrLyt_newStop;
        public ImageView      imgVw_arrow, thumbnailimage;
        public View           arrow_triangle;
        public ProgressBar progress;

    }

    public AdapterCategoriesEndlessWisdom(Context context, int resource, List<IWisdomCardData> objects)
    {
        super(context, resource, objects);
        LayoutResourceId = resource;
        _context = context;
        this.WisdomList = objects;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        img_position = position;
        WisdomHolder htlHolder = null;
        // The cast requires the adapter's context to be an Activity.
        LayoutInflater mInflater = ((Activity)_context).getLayoutInflater();
        /*
         * Wisdom Card Binding Into Row
         */

        switch (WisdomList.get(position).getWisdomCardType())
        {
            case WISDOMS_TYPE:
                _wisdom = (Wisdom)WisdomList.get(position);
                // A wisdom row is inflated fresh on every call, so any recycled convertView is
                // discarded; with a null root the layout's own root layout params are not applied.
                row = mInflater.inflate(R.layout.row_wisdom_card, null);
                break;
            // A recycled convertView is kept; otherwise the adapter's own resource layout is inflated.
            case THREE_NEATEST_STATION:
                nearestStationCard = (NearestStationCard)WisdomList.get(position);
                _wisdom = null;
                if (row == null)
                {
                    row = mInflater.inflate(LayoutResourceId, null);
                }
                break;
            default:
                break;
        }
        // Runs after the switch because getWisdomHolder picks which views to look up from the
        // fields the switch just set.
        htlHolder = getWisdomHolder(row);
        // Content is bound only for wisdom cards; every other type is returned as inflated or
        // recycled.
        switch (WisdomList.get(position).getWisdomCardType())
        {
            case WISDOMS_TYPE:
                setTextOnImageCard(htlHolder);
                break;
            default:
                break;

        }

        return row;

    }

    /**
     * Expects _wisdom to be non-null and the holder to come from getWisdomHolder for that same
     * wisdom, since it writes only to the views that method looked up.
     */
    public void setTextOnImageCard(WisdomHolder wisdomHolder)
    {

        if (_wisdom.getWisdomTypeID() != null)
        {

            // The title reads as station name followed by the code in parentheses.
            wisdomHolder.txtWisdomSourceStnCode.setText(_wisdom.getwisdomStationName() + " (" + _wisdom.getwisdomStationCode() + ")");

            if (_wisdom.getWisdomTypeID() == 1)
            {
                // An empty image name shows the bundled default image instead of loading anything.
                if(_wisdom.getImageURL().equals("")){
                    wisdomHolder.thumbnailimage.setImageResource(R.drawable.default_image);
                }else{
                    String WisdomImageURL = "http://www.travelsite.example/img/thumbnails/".concat(_wisdom.getImageURL() );
                    // The frame animation is set as the background so it plays behind the image
                    // while Glide loads the thumbnail into the foreground.
                    wisdomHolder.thumbnailimage.setBackgroundResource(R.drawable.progress_dialog_anim);
                    AnimationDrawable frameAnimation = (AnimationDrawable)wisdomHolder.thumbnailimage.getBackground();
                    frameAnimation.start();
                    Glide.with(_context).load(WisdomImageURL).into(wisdomHolder.thumbnailimage);

                }

                // Texts over 56 characters are cut to 55, so a 60-character text shows its first
                // 55 characters plus "..."; a 56-character text is kept whole, and "..." is
                // appended in both cases.
                if (_wisdom.getWisdomText().length() > 56)
                {
                    wisdom_Text = _wisdom.getWisdomText().substring(0, Math.min(_wisdom.getWisdomText().length(), 55));
                }
                else
                {
                    wisdom_Text = _wisdom.getWisdomText();
                }

                wisdomHolder.txtVw_detail_wisdom.setText(wisdom_Text + "...");

            }

        }

    }

    public void setTextOnNearestStation(WisdomHolder wisdomHolder)
    {
        /*
         * Nearest Station
         */

    }

    /**
     * Looks up the station title for any wisdom with a type id and the other views only for a
     * type-1 wisdom; in every other case the holder's fields stay null.
     */
    public WisdomHolder getWisdomHolder(View row)
    {
        WisdomHolder htlHolder = new WisdomHolder();

        if (_wisdom != null)
        {
            if (_wisdom.getWisdomTypeID() != null)
            {
                htlHolder.txtWisdomSourceStnCode = (TextView)row.findViewById(R.id.txtVw_FogReportTitle);
            }
            if (_wisdom.getWisdomTypeID() != null && _wisdom.getWisdomTypeID() == 1)
            {

                htlHolder.thumbnailimage = (ImageView)row.findViewById(R.id.thumbnailimage);
                htlHolder.txtVw_detail_wisdom = (TextView)row.findViewById(R.id.txtVw_detail_wisdom);



            }

        }
        else if (nearestStationCard != null)
        {
            /*
             * Nearest Station on Fly
             */

        }

        return htlHolder;
    }

}
