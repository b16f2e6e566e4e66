/*
 * Shows one Wisdom passed as a Serializable extra. The extra must be present, because every field
 * is read from it without a check. Each optional part is filled when its field is non-null and
 * hidden otherwise.
 */
package com.garmebex.in.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmebex.in.entities.Wisdom;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

/**
 * One traveller's update ("wisdom" extra) in full: where, what, when, by whom, and its picture.
 */
public class WisdomDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wisdom_detail);
        Wisdom wisdom = (Wisdom) getIntent().getSerializableExtra("wisdom");
        // The update's type text becomes the title when set; otherwise the generic title is used.
        setToolbarTitle(wisdom.getWisdomTypeString() != null ? wisdom.getWisdomTypeString() : getString(R.string.rail_wisdom));

        // A station, shown as its name with the code in brackets, comes before a train, shown as
        // number and name. With neither, the place is empty.
        String place = wisdom.getwisdomStationName() != null ? wisdom.getwisdomStationName() + " (" + wisdom.getwisdomStationCode() + ")"
                : wisdom.getTrainNo() != null ? wisdom.getTrainNo() + " - " + wisdom.getTrainName() : "";
        ((TextView) findViewById(R.id.tvWisdomPlace)).setText(place);
        ((TextView) findViewById(R.id.tvWisdomText)).setText(wisdom.getWisdomMsg() != null ? wisdom.getWisdomMsg() : wisdom.getWisdomText());
        TextView dates = (TextView) findViewById(R.id.tvWisdomDates);
        // Dates appear only when a start date exists, shown as start and end joined by a dash.
        if (wisdom.getWisdomStartDate() != null) {
            dates.setText(wisdom.getWisdomStartDate() + " - " + wisdom.getWisdomEndDate());
        } else {
            dates.setVisibility(View.GONE);
        }
        TextView contributor = (TextView) findViewById(R.id.tvWisdomContributor);
        if (wisdom.getWisdomContributorName() != null) {
            // When the contributor's origin is known, it follows the name after a comma.
            contributor.setText(wisdom.getWisdomContributorFrom() != null
                    ? wisdom.getWisdomContributorName() + ", " + wisdom.getWisdomContributorFrom() : wisdom.getWisdomContributorName());
        } else {
            contributor.setVisibility(View.GONE);
        }
        ImageView image = (ImageView) findViewById(R.id.ivWisdomImage);
        // An empty URL is treated like a missing one. Glide loads the picture into the view
        // asynchronously.
        if (wisdom.getImageUrlNew() != null && !wisdom.getImageUrlNew().equals("")) {
            Glide.with(this).load(wisdom.getImageUrlNew()).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
    }
}
