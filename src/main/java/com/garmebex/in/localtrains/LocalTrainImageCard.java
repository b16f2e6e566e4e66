/*
 * Binds one local-train image card. init finds the title text, thumbnail image, card layout and
 * progress bar inside a given root view and keeps the route data. setData then starts a frame
 * animation behind the thumbnail and loads the thumbnail with Glide, or a default image when no
 * URL is given. It also writes the city title and makes a tap open the full image screen. init
 * must run before setData, because setData uses the views it found and the route data it stored.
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
import com.garmebex.in.entities.LocalRouteData;
import com.garmebex.in.mobile.R;

public class LocalTrainImageCard {

    TextView txtVw_image_title;
    ImageView local_train_thumbnailimage;
    RelativeLayout image_card_lyt;
    Drawable img_drawable;
    Bitmap myLogo;
    int windowwidth;
    int windowheight;
    ProgressBar progressBar_Local_Train;
    LocalRouteData localRouteData;

    /**
     * @param root pass the view from where u want to find the widget
     * @param data local route data
     */
    public void init(View root, LocalRouteData data) {
        // Kept for setData, which builds both the card title and the full-screen title from this
        // route's city.
        localRouteData = data;
        txtVw_image_title = (TextView) root.findViewById(R.id.txtVw_image_title);

        local_train_thumbnailimage = (ImageView) root.findViewById(R.id.local_train_thumbnailimage);
        image_card_lyt = (RelativeLayout) root.findViewById(R.id.image_card_lyt);
        progressBar_Local_Train = (ProgressBar) root.findViewById(R.id.progressBar_Local_Train);

    }

    /**
     * sets the thumbnail image and the city title of the local train image card.
     *
     */

    public void setData(final Context context, final LocalTrainImageEntity localTrainImageEntity) {

        //set the background of the image to a frame anim drawable
        local_train_thumbnailimage.setBackgroundResource(R.drawable.progress_dialog_anim);

        // The cast assumes progress_dialog_anim is a frame animation resource. Because it is set
        // as the background, it keeps playing behind the image that Glide sets in the foreground.
        AnimationDrawable frameAnimation = (AnimationDrawable) local_train_thumbnailimage.getBackground();
        frameAnimation.start();

        //load the thumbnail if a url is present
        if (localTrainImageEntity.getThumbnail_url() != null && !localTrainImageEntity.getThumbnail_url().equals("")) {
            DeBug.showLog("Thumbnail", localTrainImageEntity.getThumbnail_url());
            Glide.with(context).load(localTrainImageEntity.getThumbnail_url()).into(local_train_thumbnailimage);
        } else {
            //set dummy image in case data is not comming
            Glide.with(context).load(R.drawable.default_image).into(local_train_thumbnailimage);
        }
        // The title starts with a space, then the city, a space, and the str_local string.
        txtVw_image_title.setText(" " + localRouteData.getCity() + " " + context.getResources().getString(R.string.str_local));


        //setting on click listeners
        local_train_thumbnailimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full image URL is checked when the tap happens, not when the card is bound.
                if (localTrainImageEntity.getImage_url() != null && !localTrainImageEntity.getImage_url().equals("")) {
                    Intent next = new Intent(context, FullImageShowActivity.class);
                    // Uses the same city and label as the card title, followed by " Trains".
                    next.putExtra("title", localRouteData.getCity() + " " + context.getResources().getString(R.string.str_local) + " Trains");
                    next.putExtra("image_url", localTrainImageEntity.getImage_url());
                    context.startActivity(next);
                    DeBug.showLog("full image url", localTrainImageEntity.getImage_url());
                } else {
                    // The cast requires the context given to setData to be an Activity, or the tap
                    // throws ClassCastException.
                    CustomCrouton.make((Activity) context, "No Image to Display", R.color.angry_red);
                }
            }
        });
    }
}
