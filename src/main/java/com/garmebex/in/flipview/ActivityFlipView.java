/*
 * Shows a profile's description as pages in a FlipView and lets the user share it. onCreate reads
 * the title, Profile, id and image URL from the launching Intent's extras and computes a usable
 * page height from the screen metrics. splitText then cuts the description into a half-height
 * first page followed by full-height pages, which feed FlipPageAdapter. The share button opens a
 * progress dialog and passes it to shareRestaurant. Its background task saves the image to the
 * media store, and its onPostExecute opens the share chooser and then dismisses that dialog.
 */
package com.garmebex.in.flipview;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;

import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.PageSplitter;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.Profile;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import se.emilsjolander.flipview.FlipView;
import se.emilsjolander.flipview.OverFlipMode;

public class ActivityFlipView extends BaseActivity implements FlipPageAdapter.PageListener,
        FlipView.OnFlipListener,
        FlipView.OnOverFlipListener {

    Context context;
    String restId;
    Toolbar toolbar;
    String restaurantTitle;
    ProgressDialog progressDialog;
    int pageHeight;
    String description;
    String fullText;
    Profile profile;
    int bottomPaddingDp;
    String imageUrl;
    FloatingActionButton shareFab;
    private FlipView flipView;
    private FlipPageAdapter pageAdapter;
    int screenWidth;
    int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flipview);

        context = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            restaurantTitle = bundle.getString("restaurantTitle");
            profile = (Profile) bundle.getSerializable("profile");
            restId = bundle.getString("rest_id");
            imageUrl = bundle.getString("imageForFlipView");
        }


        // Turns the two-character sequence backslash-n into real line breaks, so the page splitter
        // sees actual newlines. profile comes only from the "profile" extra and must be set by
        // this point.
        description = profile.getDescription().replace("\\n", "\n");

        // Prefixes one newline, so the text starts a line down on the first page.
        fullText = "" + "\n" + description;

        setupToolbar(restaurantTitle);

        shareFab = (FloatingActionButton) findViewById(R.id.fabShareRestaurant);
        shareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on each tap and handed to shareRestaurant, which is the
                // only place it gets dismissed, after the chooser opens.
                progressDialog = new ProgressDialog(context);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Please wait..");
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                shareRestaurant(context.getContentResolver(), profile, progressDialog);
            }
        });
        // Pixel size of 10dp; eight of these are taken off the page height in every density branch
        // below.
        int paddingDp = CommonUtility.getPxFromDp(this, 10);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        flipView = (FlipView) findViewById(R.id.flip_view);
        flipView.setOnFlipListener(this);
        flipView.setOverFlipMode(OverFlipMode.RUBBER_BAND);
        flipView.setOnOverFlipListener(this);

        // Calculate ActionBar height
        android.content.res.TypedArray styledAttributes = getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // Resolves the theme's action bar height to pixels, falling back to 0 if it is not
        // defined. recycle must come after reading, because the TypedArray cannot be used
        // afterwards.
        int actionBarHeight = (int) styledAttributes.getDimension(0, 0.0F);
        styledAttributes.recycle();

        // The branches differ only in bottom padding: 24dp for low density, 48dp for high, and
        // 32dp for medium and everything else. Example: with a screen 1920px tall, a 168px action
        // bar, 96px of bottom padding and 30px per 10dp, pageHeight is 1920 - 96 - 168 - 240 =
        // 1416.
        switch (displaymetrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                bottomPaddingDp = 24;
                pageHeight = screenHeight - CommonUtility.getPxFromDp(this, bottomPaddingDp) - actionBarHeight - (paddingDp * 8);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                bottomPaddingDp = 32;
                pageHeight = screenHeight - CommonUtility.getPxFromDp(this, bottomPaddingDp) - actionBarHeight - (paddingDp * 8);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                bottomPaddingDp = 48;
                pageHeight = screenHeight - CommonUtility.getPxFromDp(this, bottomPaddingDp) - actionBarHeight - (paddingDp * 8);
                break;

            default:
                bottomPaddingDp = 32;
                pageHeight = screenHeight - CommonUtility.getPxFromDp(this, bottomPaddingDp) - actionBarHeight - (paddingDp * 8);
        }


        // Both page kinds use the screen width minus 20dp. The first page gets half of pageHeight
        // and every later page the full height, so the first page carries less text.
        ArrayList<CharSequence> contentList = splitText(screenWidth - CommonUtility.getPxFromDp(this, 20),
                screenWidth - CommonUtility.getPxFromDp(this, 20),
                pageHeight / 2, pageHeight, fullText);
        DeBug.showLog("contentList flip_size", "" + contentList.size());
        for (int i = 0; i < contentList.size(); i++) {
            DeBug.showLog("flip_text " + i, contentList.get(i).toString());
        }

        // The adapter receives the pages together with the profile and image URL, and reports page
        // events back to this activity through PageListener.
        pageAdapter = new FlipPageAdapter(this, contentList, profile, imageUrl);
        pageAdapter.setPageListener(this);

        flipView.setAdapter(pageAdapter);
        flipView.peakNext(true);

    }

    /**
     * Makes the layout's Toolbar the support action bar with the given title and an up arrow.
     * Tapping that arrow runs onBackPressed rather than navigating up through a parent activity.
     */
    private void setupToolbar(String title) {
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Flip and over-flip callbacks only log the position or distance; they do not change any
     * state.
     */
    @Override
    public void onFlippedToPage(FlipView v, int position, long id) {

        DeBug.showLog("pageflip", "Page: " + position);

    }

    @Override
    public void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance, float flipDistancePerPage) {

        DeBug.showLog("overflip", "overFlipDistance = " + overFlipDistance);
    }

    /**
     * Runs two splitters over the same text. splitter1 lays everything out at the first-page size,
     * and only its page 0 is kept. That page's text is then removed from the input with
     * String.replace, and splitter2 paginates the remainder at the later-page size. The result is
     * the first page followed by all of splitter2's pages.
     */
    public ArrayList<CharSequence> splitText(int pageWidth1, int pageWidth2, int pageHeight1, int pageHeight2, String textToSplit) {
        ArrayList<CharSequence> contentList = new ArrayList<CharSequence>();
        PageSplitter splitter1 = new PageSplitter(pageWidth1, pageHeight1, 1, 0);
        PageSplitter splitter2 = new PageSplitter(pageWidth2, pageHeight2, 1, 0);

        TextPaint textPaint = new TextPaint();
        // Both splitters measure with this one paint and text size, so their line breaks are
        // computed on the same metrics.
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_page_splitter));
        splitter1.append(textToSplit, textPaint);
        String firstPage = splitter1.getPages().get(0).toString();
        String restOfText = textToSplit.replace(firstPage, "");
        contentList.add(firstPage);
        splitter2.append(restOfText, textPaint);
        contentList.addAll(splitter2.getPages());
        return contentList;
    }

    /**
     * Runs in the background so the network download and media-store insert stay off the UI
     * thread. The Uri it produces decides whether the share carries an image or only text.
     */
    public void shareRestaurant(final ContentResolver cr, final Profile profile, final ProgressDialog progressDialog) {
        AsyncTask<Void, Void, Uri> asyncTask = new AsyncTask<Void, Void, Uri>() {
            Uri imageUri = null;
            String imagePath;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Uri doInBackground(Void... params) {
                try {
                    // The image is fetched only when WRITE_EXTERNAL_STORAGE is granted. Otherwise
                    // imageUri stays null and the share goes out as text only.
                    int hasWriteExternalStoragePermision = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteExternalStoragePermision == PackageManager.PERMISSION_GRANTED) {// if permission is granted

                        // download the file
                        URL url = new URL(imageUrl);
                        URLConnection connection = url.openConnection();
                        InputStream input = connection.getInputStream();
                        Bitmap myBitmap;
                        try {
                            myBitmap = BitmapFactory.decodeStream(input);
                        } finally {
                            // Closing in finally releases the connection stream even when decoding
                            // throws.
                            input.close();
                        }
                        // insertImage returns the new entry's URI as a string, or null on failure.
                        // In that case imageUri stays null.
                        imagePath = MediaStore.Images.Media.insertImage(cr, myBitmap, "Image Description", null);

                        if (imagePath != null) {
                            imageUri = Uri.parse(imagePath);
                        }
                    }

                } catch (Exception e) {
                    // Any failure, such as a bad URL or an I/O error, is logged and swallowed. The
                    // task still returns null and the text share goes ahead.
                    e.printStackTrace();
                }
                return imageUri;
            }

            @Override
            protected void onPostExecute(Uri uri) {
                super.onPostExecute(uri);

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                if (uri != null) {
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                }
                share.putExtra(Intent.EXTRA_SUBJECT, "" + profile.getDescriptionTitle());
                // The text reads as title, " - ", the summary, a newline, then the share link
                // string resource with restId appended directly to its end. For example, restId 42
                // ends the message with that link followed by 42.
                share.putExtra(Intent.EXTRA_TEXT, "" + restaurantTitle + " - " + profile.getSummary() + "\n" + context.getResources().getString(R.string.url_deeplink_share_about_restaurant) + restId);
                share.setType(uri != null ? "image/*" : "text/plain");
                context.startActivity(Intent.createChooser(share,
                        context.getResources().getString(R.string.share_about_restaurant_post_txt)));
                // Dismissing only after the chooser is launched keeps the spinner visible for the
                // whole download and insert.
                progressDialog.dismiss();
            }

        };
        asyncTask.execute();
    }

}
