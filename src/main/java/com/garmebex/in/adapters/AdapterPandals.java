/*
 * List adapter for pandal entries that shows name, distance and address. Entries flagged special
 * also get an animated image. Rows are recycled through convertView, and the holder is kept in the
 * row's tag. localTrainPandals supplies the single image URL shared by every special row, and the
 * context must be an Activity for the inflater cast.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmebex.in.localtrains.LocalTrainPandals;
import com.garmebex.in.localtrains.Pandals;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterPandals extends ArrayAdapter<Pandals> {

    Context _context;
    int LayoutResourceId;
    List<Pandals> pandalList;
    LocalTrainPandals localTrainPandals;

    public AdapterPandals(Context context, int LayoutResourceId, List<Pandals> trainLiveModelList, LocalTrainPandals localTrainPandals) {
        super(context, LayoutResourceId, trainLiveModelList);
        this.LayoutResourceId = LayoutResourceId;
        this._context = context;
        this.pandalList = trainLiveModelList;
        this.localTrainPandals = localTrainPandals;
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        TimeTableHolder timeTableHolder;
        // A row is inflated only when none is recycled; otherwise the holder comes from the tag.
        // Every field below is therefore set on each bind, so it overwrites the values left by the
        // previous entry.
        if (row == null) {

            row = ((Activity) _context).getLayoutInflater().inflate(this.LayoutResourceId, parent, false);
            timeTableHolder = new TimeTableHolder();
            timeTableHolder.pandal_name = (TextView) row.findViewById(R.id.pandal_name);
            timeTableHolder.distance = (TextView) row.findViewById(R.id.distance);
            timeTableHolder.address = (TextView) row.findViewById(R.id.address);
            timeTableHolder.special = (ImageView) row.findViewById(R.id.special_img);
            row.setTag(timeTableHolder);
        } else {
            timeTableHolder = (TimeTableHolder) row.getTag();
        }
        final Pandals pandals = this.pandalList.get(position);
        timeTableHolder.pandal_name.setText(pandals.getEventPlaceName());
        timeTableHolder.distance.setText(pandals.getDistance());
        timeTableHolder.address.setText(pandals.getEventPlaceAddress());
        // Needs both getSpecial() == 1 and a non-empty shared URL; otherwise the image is set
        // GONE, so a recycled row does not keep the previous entry's picture.
        if (pandals.getSpecial() == 1 && localTrainPandals.getSpcial_img_url() != null && !localTrainPandals.getSpcial_img_url().equals("")) {
            timeTableHolder.special.setVisibility(View.VISIBLE);
            // The cast requires progress_dialog_anim to be an animation list. Its frames run as
            // the background while Glide sets the downloaded image as the view's foreground
            // drawable.
            timeTableHolder.special.setBackgroundResource(R.drawable.progress_dialog_anim);
            AnimationDrawable frameAnimation = (AnimationDrawable) timeTableHolder.special.getBackground();
            frameAnimation.start();
            Glide.with(_context).load(localTrainPandals.getSpcial_img_url()).into(timeTableHolder.special);
        } else {
            timeTableHolder.special.setVisibility(View.GONE);
        }

        return row;
    }

    class TimeTableHolder {
        TextView pandal_name, distance, address;
        ImageView special;
    }


}
