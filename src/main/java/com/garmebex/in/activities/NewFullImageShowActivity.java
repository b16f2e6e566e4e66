package com.garmebex.in.activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

/**
 * One picture full screen ("image_url"), titled by "text_class" (e.g. a coach's seat layout).
 */
public class NewFullImageShowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_full_image_show);
        Bundle extras = getIntent().getExtras();
        String title = extras != null ? extras.getString("text_class") : null;
        setToolbarTitle(title != null ? title : getString(R.string.Str_Seat_Map));
        String imageUrl = extras != null ? extras.getString("image_url") : null;
        if (imageUrl != null) {
            Glide.with(this).load(imageUrl.trim()).into((ImageView) findViewById(R.id.ivFullImage));
        }
    }
}
