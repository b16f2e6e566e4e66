/*
 * Feeds a RecyclerView from a list of News items, choosing a banner-ad row or a bulletin card row
 * for each item by its view_type. Card rows bind the title, date, description, an optional image
 * and two optional links, and expand or collapse on tap through the shared positionTapped field.
 * The share button shows a progress dialog and runs an AsyncTask that tries to save the post image
 * to the media store, then opens a share chooser with or without that image. The feedback button
 * opens a dialog whose send action builds a prefilled mailto intent with device details.
 */
package com.garmebex.in.adapters;

import android.Manifest;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.garmebex.in.activities.WebviewRYBulletinActivity;
import com.garmebex.in.broadcastreceiver.PushNotificationReceiver;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CustomDialogBox;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.customviews.CustomCardView;
import com.garmebex.in.entities.News;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterNewsMessageBoard extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType: a News view_type of 0 maps to the ad row, and
     * every other value maps to the card row.
     */
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_NATIVE_AD = 1;
    Context context;
    CustomDialogBox customDialogBox;
    /**
     * Position of the card row bound most recently; onBindViewHolder compares it with
     * positionTapped.
     */
    int pos;
    ProgressDialog progressDialog;
    /**
     * Index of the expanded card row, or -1 when no row is expanded, so at most one row is
     * expanded at a time.
     */
    private int positionTapped = -1;
    /**
     * Position read from the row tag when share was tapped, used to pick the News item to share.
     */
    private int positionShared = -1;
    private ArrayList<News> newsList;
    int layoutResourceId;
    /**
     * Index into ArrayListAdUnitList for the next ad load; it steps 0, 1, 2, 3 and then wraps to
     * 0.
     */
    private int selector = 0;
    /**
     * Ad unit ids copied from the ad_unit_id string array; since selector wraps only after 3,
     * indexes up to 3 are read, so at least four entries are needed.
     */
    private ArrayList<String> ArrayListAdUnitList;

    /**
     * Sets only the context; newsList, layoutResourceId and the ad unit list are filled by the
     * three-argument constructor, which the list methods depend on.
     */
    public AdapterNewsMessageBoard(Context context) {
        this.context = context;
    }

    /**
     * @param context      context application which can be passed further
     * @param resourceId   resource id of layout passed
     * @param newsArrayList news information list object
     */
    public AdapterNewsMessageBoard(Context context, int resourceId, ArrayList<News> newsArrayList) {
        this.context = context;
        this.layoutResourceId = resourceId;
        this.newsList = newsArrayList;
        // Copies the resource array into a modifiable list of ad unit ids.
        ArrayListAdUnitList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.ad_unit_id)));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType is one of the two codes from getItemViewType; any value other than
        // VIEW_TYPE_NORMAL gets the ad layout.
        if (viewType == VIEW_TYPE_NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_message_board_card, parent, false);
            holder = new NewsMessageHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_bulletin, parent, false);
            holder = new NativeAdHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NativeAdHolder) {
            NativeAdHolder nativeAdHolder = (NativeAdHolder) holder;
            // A fresh AdView, sized from integer resources, is built on every bind of an ad row.
            AdView mAdView = new AdView(context);
            mAdView.setAdSize(new AdSize(context.getResources().getInteger(R.integer.size_width), context.getResources().getInteger(R.integer.size_height)));
            // Only positions divisible by 5 load an ad: ad rows at 5 and 10 load one, while an ad
            // row at 7 keeps whatever its container already held. Each load advances selector, so
            // successive loads rotate through ad units 0 to 3.
            if (position % 5 == 0) {
                mAdView.setAdUnitId(ArrayListAdUnitList.get(selector));
                nativeAdHolder.rlAdView.removeAllViews();
                nativeAdHolder.rlAdView.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                if (selector == 3) {
                    selector = 0;
                } else {
                    selector++;
                }
            }
            // An ad row at position 0 is hidden, so the list never opens with an ad.
            if (position == 0) {
                nativeAdHolder.rlAdView.setVisibility(View.GONE);
            } else {
                nativeAdHolder.rlAdView.setVisibility(View.VISIBLE);
            }
            nativeAdHolder.rlAdView.clearFocus();


        } else {
            // Card rows index newsList directly by adapter position, so ad rows take up their own
            // entries in the same list.
            final News news = newsList.get(position);
            pos = position;
            final NewsMessageHolder newsHolder = (NewsMessageHolder) holder;
            // The share and write icons are tinted grey again on every bind.
            newsHolder.shareIconColors.setColorFilter(context.getResources().getColor(R.color.grey), android.graphics.PorterDuff.Mode.MULTIPLY);
            newsHolder.ivWrite.setColorFilter(context.getResources().getColor(R.color.grey), android.graphics.PorterDuff.Mode.MULTIPLY);
            // The tag carries this binding's position, and the click handlers read it back at
            // click time.
            newsHolder.rlClickable.setTag(position);

            // Expand and collapse work as a toggle. A tap sets positionTapped and rebinds that
            // row, which then expands on every bind. A second tap on the same row sets
            // positionTapped back to -1, so the row collapses.
            if (pos == positionTapped) {
                newsHolder.tvDescription.setMaxLines(Integer.MAX_VALUE);
                newsHolder.tvDescription.setEllipsize(null);
                newsHolder.tvDeepLink.setVisibility(View.VISIBLE);
            } else {
                newsHolder.tvDescription.setMaxLines(2);
                newsHolder.tvDescription.setEllipsize(TextUtils.TruncateAt.END);
                newsHolder.tvDeepLink.setVisibility(View.GONE);
            }


            newsHolder.lytPostShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the position from the tag makes the shared item match this row's
                    // current binding.
                    positionShared = (int) newsHolder.rlClickable.getTag();
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "sharing", "post_shared", newsList.get(positionShared).id + "");
                    //  push analytics
                    QGraphConfig.createEventOnQGraph(context.getApplicationContext(), "Ry_Bulletin_Share", new JSONObject());

                    //*************progress dialog****************************************
                    progressDialog = new ProgressDialog(context);
                    // The dialog is kept in the field and passed along; onPostExecute of the share
                    // task dismisses it once the chooser has been started.
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("Please wait..");
                    progressDialog.setCancelable(true);
                    // Back press can cancel the dialog, but a touch outside it cannot.
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    shareRYBulletin(context.getContentResolver(), newsList.get(positionShared), progressDialog);
                }
            });

            newsHolder.lyWriteToUs.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String allText = context.getString(R.string.feedback) + "\n" + news.getTitle();

                    // The dialog shows the feedback title, the hint and the news title; its send
                    // listener reads the trimmed message, passes it with the news id to sendEmail,
                    // then dismisses the dialog.
                    customDialogBox = new CustomDialogBox(context, context.getString(R.string.feedback),
                            context.getString(R.string.ry_bulletin_hint), news.getTitle(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String message = customDialogBox.ed_message.getText().toString().trim();
                                    sendEmail(news.id, message);
                                    if (customDialogBox != null)
                                        customDialogBox.dismiss();
                                }
                            });

                    customDialogBox.show();
                    // Stretches the dialog to the full screen width, with its height fitted to the
                    // content.
                    customDialogBox.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            });

            newsHolder.rlClickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only items with view_type 1 expand; taps on other card rows do nothing.
                    if (newsList.get((int) newsHolder.rlClickable.getTag()).getView_type() == 1) {
                        int tapped = (int) newsHolder.rlClickable.getTag();
                        int previous = positionTapped;
                        // Toggle trace: with positionTapped at 3, tapping row 5 sets it to 5, and
                        // tapping row 5 again sets it to -1.
                        positionTapped = tapped == previous ? -1 : tapped;
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "ry_bulletin", "post_expanded", newsList.get(tapped).id + "");
                        // Rebinding the tapped row, and the row expanded before it, lets
                        // onBindViewHolder apply each one's state.
                        notifyItemChanged(tapped);
                        // The row expanded before is rebound too so that it collapses, unless it
                        // is the same row or no row was expanded.
                        if (previous != -1 && previous != tapped) {
                            notifyItemChanged(previous);
                        }
                    }
                }
            });
            // isHtml decides whether each text field is rendered as HTML or as plain text.
            newsHolder.tvTitle.setText(news.isHtml ? Html.fromHtml(news.title) : news.title);
            newsHolder.tvDate.setText(CommonDateTimeUtility.formatToYesterdayOrToday(news.timestamp, "yyyy-MM-dd", "dd MMM yyyy"));
            newsHolder.tvDescription.setText(news.isHtml ? Html.fromHtml(news.description) : news.description);
            if (news.hasImage) {
                newsHolder.ivImage.setVisibility(View.VISIBLE);
                // A frame animation runs as the view's background while Glide loads the picture
                // into the foreground of the same view.
                newsHolder.ivImage.setBackgroundResource(R.drawable.progress_dialog_anim);
                AnimationDrawable frameAnimation = (AnimationDrawable) newsHolder.ivImage.getBackground();
                frameAnimation.start();
                Glide.with(context).load(news.imageUrl).into(newsHolder.ivImage);
            } else {
                newsHolder.ivImage.setVisibility(View.GONE);
            }
            if (news.hasDeepLink) {
                // Only the text is set here; visibility was already chosen by the expand state
                // above, so the link appears only on an expanded row.
                newsHolder.tvDeepLink.setText(news.isHtml ? Html.fromHtml(news.deepLinkText) : news.deepLinkText);
                newsHolder.tvDeepLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //  push analytics
                        QGraphConfig.createEventOnQGraph(context.getApplicationContext(), "Ry_Bulletin_Book_Now", new JSONObject());


                        // The deep link goes to PushNotificationReceiver as if a notification had
                        // been opened, with push_type 3 and the URL as push_data.
                        Intent onNotificationOpenIntent = new Intent(context, PushNotificationReceiver.class);
                        onNotificationOpenIntent.setAction("ACTION_NOTIFICATION_OPENED");
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("push_type", 3);
                            jsonObject.put("push_data", news.deepLinkingUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        onNotificationOpenIntent.putExtra("push_data", jsonObject.toString());
                        // The request code is the clock in milliseconds truncated to int, so it
                        // differs between taps; FLAG_CANCEL_CURRENT cancels any existing matching
                        // PendingIntent, and the new one is sent at once.
                        long requestCode = System.currentTimeMillis();
                        PendingIntent onNotificationOpenPendingIntent = PendingIntent.getBroadcast(context, (int) requestCode, onNotificationOpenIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                        try {
                            onNotificationOpenPendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                newsHolder.tvDeepLink.setVisibility(View.GONE);
            }
            if (news.hasExternalLink) {
                newsHolder.tvExternalLink.setText(news.isHtml ? Html.fromHtml(news.externalLinkText) : news.externalLinkText);
                newsHolder.tvExternalLink.setVisibility(View.VISIBLE);
                newsHolder.tvExternalLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QGraphConfig.createEventOnQGraph(context.getApplicationContext(), "Ry_Bulletin_Read_More", new JSONObject());
                        // URLs that contain the blog host string in this check open in
                        // WebviewRYBulletinActivity, passed as the "URL" extra; all other URLs go
                        // to whatever app handles ACTION_VIEW.
                        if (news.externalLinkUrl.contains("blog.acme.example")) {
                            Intent intent = new Intent(context, WebviewRYBulletinActivity.class);
                            intent.putExtra("URL", news.externalLinkUrl);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(news.externalLinkUrl));
                            context.startActivity(intent);
                        }
                    }
                });
            } else {
                newsHolder.tvExternalLink.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public int getItemViewType(int position) {
        // A view_type of 0 marks an ad slot; every other value, including 1, is a card row.
        if (newsList.get(position).getView_type() == 0) {
            return VIEW_TYPE_NATIVE_AD;
        }
        return VIEW_TYPE_NORMAL;

    }

    /**
     * This method is used to share the rybulletin post to other downloaded app
     *
     * @param ctr             content resolver used to store the post image
     * @param news            -- news whose post is being created
     * @param progressDialog
     */
    void shareRYBulletin(ContentResolver ctr, News news, ProgressDialog progressDialog) {
        // Delegates straight to cacheAndShareRYbulletinPost.
        cacheAndShareRYbulletinPost(ctr, news, progressDialog);
    }

    /**
     * The image download and the media store insert run in doInBackground. onPostExecute, on the
     * main thread, builds the share intent and dismisses progressDialog, which must already be
     * showing.
     */
    public void cacheAndShareRYbulletinPost(final ContentResolver ctr, final News news, final ProgressDialog progressDialog) {

        new AsyncTask<Void, Void, Uri>() {
            Uri uri = null;
            String path;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Uri doInBackground(Void... params) {
                try {
                    //  checking permission to write extertnal storage for saving the image
                    if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        //  Extraction the input stream of the image from url
                        URL bitmap_url = new URL(news.imageUrl);
                        URLConnection bitmap_connection = bitmap_url.openConnection();
                        InputStream bitmap_inputStream = bitmap_connection.getInputStream();

                        //  creating the bitmap from  result
                        Bitmap result;
                        try {
                            // The stream is closed whether or not decoding succeeds.
                            result = BitmapFactory.decodeStream(bitmap_inputStream);
                        } finally {
                            bitmap_inputStream.close();
                        }

                        //   inserting the bitmap into the image store of the device
                        path = MediaStore.Images.Media.insertImage(ctr, result, "Image Description", null);

                        //  if file is there then
                        //   Storing the image path to Uri uri
                        if (path != null) {
                            uri = Uri.parse(path);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return uri;
            }

            @Override
            protected void onPostExecute(Uri uri) {
                super.onPostExecute(uri);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                //  adding the news data with media stream
                intent.putExtra(Intent.EXTRA_TEXT, news.title + "\n\n" +
                        context.getResources().getString(R.string.url_deeplink_share_rybulletin_post) +
                        news.id + "\n" + context.getResources().getString(R.string.app_download_msg)
                        + "\n" + context.getResources().getString(R.string.url_app_download));
                // When an image was saved, the intent carries it as EXTRA_STREAM with an image
                // type; otherwise the intent is sent as plain text.
                if (uri != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("image/*");
                } else {
                    intent.setType("text/plain");
                }
                context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_rybulletin_post_txt)));
                progressDialog.dismiss();
            }
        }.execute();
    }

    //  sending intent to send a feedback email
    private void sendEmail(int id, String text) {
        // Collects the phone model, location, app version and Android version for a device block
        // that follows the user's text in the mail body.
        String phoneModel = Build.MODEL;
        // The coordinates stay 0 when getDeviceLocation returns no location.
        double latitude = 0;
        double longitude = 0;
        Location location = ((MainApplication) context.getApplicationContext()).getDeviceLocation();
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        // Falls back to "Not Available" when the package lookup fails.
        String versionName = "Not Available";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String androidVersion = Build.VERSION.RELEASE;
        // Subject and body are URI-encoded so that spaces and line breaks survive in the mailto
        // link; the body ends with the device block and the bulletin id.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@acme.example?subject=" + Uri.encode("Your Bulletin Feedback") + "&body=" + Uri.encode(text + "\n \n====================\nDevice Information\n====================\nAndroid Version = " + androidVersion + "\nAcme App Version = " + versionName + "\nPhone = " + phoneModel + "\nLat = " + latitude + "\nLong = " + longitude + "\nBulletin Id = " + id)));
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Counts ad slots and card rows alike, because both kinds live in newsList.
        return newsList.size();
    }

    /**
     * Holds the container that each ad load clears and refills with a new AdView.
     */
    public class NativeAdHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlAdView;

        public NativeAdHolder(View itemView) {
            super(itemView);
            rlAdView = (RelativeLayout) itemView.findViewById(R.id.adMobView);
        }
    }

    /**
     * View Holder for News information for Message board
     */
    public class NewsMessageHolder extends RecyclerView.ViewHolder {
        CustomCardView cvRYBulletin;
        News news;
        TextView tvTitle;
        LinearLayout lytPostShare;
        TextView tvDescription;
        TextView tvDate;
        TextView tvDeepLink;
        TextView tvExternalLink;
        ImageView ivImage;
        ImageView shareIconColors;
        LinearLayout lyWriteToUs, internalDeepLink;
        ImageView ivWrite;
        RelativeLayout rlClickable;

        public NewsMessageHolder(View view) {
            super(view);
            lytPostShare = ((LinearLayout) view.findViewById(R.id.lytPostShare));
            lyWriteToUs = ((LinearLayout) view.findViewById(R.id.lyWriteToUs));
            shareIconColors = ((ImageView) view.findViewById(R.id.shareIconColors));
            ivWrite = ((ImageView) view.findViewById(R.id.ivWrite));
            rlClickable = ((RelativeLayout) view.findViewById(R.id.rlClickable));
            tvTitle = ((TextView) view.findViewById(R.id.tvTitle));
            tvDescription = ((TextView) view.findViewById(R.id.tvDescription));
            tvDate = ((TextView) view.findViewById(R.id.tvDate));
            // The deep link text sits in the layout view with the id tvInternalLink.
            tvDeepLink = ((TextView) view.findViewById(R.id.tvInternalLink));
            tvExternalLink = ((TextView) view.findViewById(R.id.tvExternalLink));
            ivImage = ((ImageView) view.findViewById(R.id.mealImage));
            cvRYBulletin = (CustomCardView) view.findViewById(R.id.cvRYBulletin);
        }
    }

}
