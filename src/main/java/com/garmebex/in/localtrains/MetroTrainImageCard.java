/*
 * Binds one metro route image card. init finds the card's views and keeps the route, then setData
 * shows an animated placeholder, loads the thumbnail with Glide and sets the title from the
 * route's city. Tapping the thumbnail opens FullImageShowActivity with the full image URL, or
 * shows a red crouton when there is none. init must run before setData, because setData reads the
 * views and the route that init stores.
 */
package com.garmebex.in.localtrains;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmebex.in.activities.FullImageShowActivity;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.entities.MetroRouteData;
import com.garmebex.in.mobile.R;

public class MetroTrainImageCard {
    TextView txtVw_image_title;
    ProgressBar progressBar_Local_Train;
    ImageView local_train_thumbnailimage;
    RelativeLayout image_card_lyt;

    Drawable img_drawable;
    Bitmap myLogo;

    private MetroRouteData metroRouteData;

    int windowwidth;
    int windowheight;


    /**
     * The views are looked up from convertView on every call, so a recycled row binds to its own
     * children and not to those of an earlier row.
     */
    public void init(View convertView, MetroRouteData mMetroRouteData) {
        this.metroRouteData = mMetroRouteData;
        txtVw_image_title = (TextView) convertView.findViewById(R.id.txtVw_image_title);
        local_train_thumbnailimage = (ImageView) convertView.findViewById(R.id.local_train_thumbnailimage);
        image_card_lyt = (RelativeLayout) convertView.findViewById(R.id.image_card_lyt);
        progressBar_Local_Train = (ProgressBar) convertView.findViewById(R.id.progressBar_Local_Train);
    }


    public void setData(final Context context, final MetroTrainImageEntity metroTrainImageEntity) {

        // The animated background acts as the loading indicator while the thumbnail is fetched.
        // The isRunning check starts it only when it is not already playing.
        local_train_thumbnailimage.setBackgroundResource(R.drawable.progress_dialog_anim);
        AnimationDrawable progressDialogAnim = (AnimationDrawable) local_train_thumbnailimage.getBackground();
        if (!progressDialogAnim.isRunning()) {
            progressDialogAnim.start();
        }

        // A null or empty thumbnail URL falls back to the bundled default image instead of passing
        // an empty path to Glide.
        if (metroTrainImageEntity.getThumbnail_url() == null || metroTrainImageEntity.getThumbnail_url().equals("")) {
            // Loading through Glide replaces any request still pending on this reused view.
            Glide.with(context)
                    .load(R.drawable.default_image)
                    .into(local_train_thumbnailimage);
        } else {
            DeBug.showLog("Thumbnail", metroTrainImageEntity.getThumbnail_url());
            Glide.with(context)
                    .load(metroTrainImageEntity.getThumbnail_url())
                    .into(local_train_thumbnailimage);
        }

        // setting title of the image showing on the screen
        txtVw_image_title.setText(" " + metroRouteData.getCity() + " " + context.getResources().getString(R.string.str_metro));

        // A new listener is attached on each setData call, capturing this call's context and
        // entity. The crouton branch casts context to Activity, so a card bound with a
        // non-Activity context throws there when there is no image URL.
        local_train_thumbnailimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a non-empty full image URL opens the viewer. The title extra adds " Trains"
                // to the card label, so a city Pune gives "Pune <metro string> Trains", without
                // the label's leading space.
                if (metroTrainImageEntity.getImage_url() != null && !(metroTrainImageEntity.getImage_url().equals(""))) {
                    // Pass the image title to FullImageShowActivity
                    Intent intent = new Intent(context, FullImageShowActivity.class);
                    intent.putExtra("title", metroRouteData.getCity() + " " + context.getResources().getString(R.string.str_metro) + " Trains");

                    // Pass the image url to FullImageShowActivity
                    intent.putExtra("image_url", metroTrainImageEntity.getImage_url());
                    context.startActivity(intent);
                    DeBug.showLog("full image url", metroTrainImageEntity.getImage_url());
                } else
                    CustomCrouton.make((Activity) context, "No Image to Display", R.color.angry_red);

            }
        });
    }


}
