/*
 * onCreate wraps each URL in an ImageSource-backed GalleryItem and hands the list to
 * ScrollGalleryView, with zoom enabled and the support fragment manager set.
 */
package com.garmebex.in.merchandise.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garmebex.in.merchandise.ScrollView.GalleryItem;
import com.garmebex.in.merchandise.ScrollView.ScrollGalleryView;
import com.garmebex.in.merchandise.utils.ImageSource;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a scrollable gallery of the image URLs passed in the "images" extra.
 */
public class GalleryActivity extends AppCompatActivity {
    private ScrollGalleryView galleryView;
    /**
     * The field is static, but onCreate gives it a fresh list each time, so URLs from an earlier
     * launch never mix in.
     */
    private static ArrayList<String> imageUrls = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchandise_gallery);
        setupToolbar();
        imageUrls = new ArrayList<String>();

        // The "images" extra must be present, because a null list makes addAll throw
        // NullPointerException.
        imageUrls.addAll(getIntent().getStringArrayListExtra("images"));

        // Gallery items keep the order of the URLs in the extra.
        List<GalleryItem> galleryItems = new ArrayList<>(imageUrls.size());

        for (String imageUrl : imageUrls) {
            galleryItems.add(GalleryItem.from(new ImageSource(imageUrl)));
        }

        galleryView = (ScrollGalleryView) findViewById(R.id.scroll_gallery_view);
        galleryView.setThumbnailSize(100)
                    .setZoomEnabled(true)
                    .setFragmentManager(getSupportFragmentManager())
                    .addItems(galleryItems);

    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The empty title leaves only the up arrow in the toolbar.
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
