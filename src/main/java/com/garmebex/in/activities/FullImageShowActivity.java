package com.garmebex.in.activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

/**
 * One picture full screen ("image_url"), e.g. a city map or a local train map, titled by "title".
 */
public class FullImageShowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_show);
        String title = title();
        setToolbarTitle(title != null ? title : "");
        String imageUrl = getIntent().getStringExtra("image_url");
        if (imageUrl != null) {
            Glide.with(this).load(imageUrl.trim()).into((ImageView) findViewById(R.id.ivFullImage));
        }
    }

    /** The title the opening screen gave. */
    protected String title() {
        return getIntent().getStringExtra("title");
    }
}
