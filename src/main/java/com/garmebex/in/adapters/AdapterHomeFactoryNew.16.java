package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.activities.EndlessWisdomsActivity;
import com.garmebex.in.activities.MedicalEmergencyForStationActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.IHomeCardData;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.customviews.CardViewHelper;
import com.garmebex.in.entities.DynamicCardData;
import com.garmebex.in.entities.DynamicWebViewCardData;
import com.garmebex.in.entities.HomeFactory;
import com.garmebex.in.entities.MyNearestStation;
import com.garmebex.in.fragments.StationAlertsFragment;
import com.garmebex.in.network.RetrofitTaskListener;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.webviewgeneric.WebViewJsBridge;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * RecyclerView adapter for the home screen cards. It is also the callback for local DB tasks,
 * network tasks and Retrofit tasks, so one instance receives results from several kinds of
 * background work.
 */
@SuppressLint("NewApi")
public class AdapterHomeFactoryNew extends RecyclerView.Adapter<AdapterHomeFactoryNew.ViewHolder>
        implements DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<Object>, RetrofitTaskListener<Object> {
    Context _context;
    List<IHomeCardData> iHomeCardList;
    DBAdapter dbAdapter;
    HomeFactory homeFactory;
    RecyclerView actualListView;
    ProgressDialog progressDialog;
    MyNearestStation my_Nearest_Station = null;
    String stationToSave;
    /**
     * Set before a dismiss request goes out. A later Boolean response uses these flags to decide
     * which favourites table and card to remove.
     */
    boolean is_metro_dismiss = false;
    boolean is_local_dismiss = false;
    /**
     * Indexes into iHomeCardList for the card to drop once the server confirms the dismiss.
     */
    int localTrain_Fav_card_position;
    int metroTrain_Fav_card_position;
    DBAsyncTask<Boolean> dbAsyncTask;
    AdapterHomeFactoryNew adapterHomeFactoryNew;
    RotateAnimation rotate;
    private String TAG = "AdapterHomeFactory";

    /**
     * Card View Click Listener For Nearest Station Card
     */
    private void clickListenerOnNearestStation(final IHomeMyNearestStationCardHolder iHomeCardDataHolder) {
        // Acts only when dbAdapter.CountFavorites returns false for the station. The DB insert
        // runs in an async task and the server call on its own thread, so the icon and message
        // change at once without waiting for either result.
        iHomeCardDataHolder.imageAddFav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Nearest Station(Fav image)");

                if (!dbAdapter.CountFavorites(stationToSave)) {
                    // The type "4" is placed into the SQL unquoted, so it must stay a numeric
                    // literal.
                    saveFavIntoDB("4", stationToSave);
                    saveToServer(stationToSave);
                    iHomeCardDataHolder.imageAddFav.setImageResource(R.drawable.ic_favorite);
                    CustomCrouton.make((Activity) _context,
                            stationToSave + " " + _context.getResources().getString(R.string.marked_fav),
                            R.color.dark_sky_blue);

                }
            }
        });

        iHomeCardDataHolder.linLytArrival.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Nearest Station(Arr/Dep)");

                // Every listener below that reads my_Nearest_Station assumes it has been set. It
                // starts as null.
                Location current_location = ((MainApplication) _context
                        .getApplicationContext()).getCurrentLocation();

                // Without a known location there is no start point, so the tap does nothing.
                if (current_location != null) {
                    Intent intent = new Intent(_context,
                            MedicalEmergencyForStationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("CURRENT_TAB", "1");
                    bundle.putString("STATION_CODE", my_Nearest_Station.getCode());
                    bundle.putString("STATION_NAME", my_Nearest_Station.getName());
                    _context.startActivity(intent.putExtras(bundle));
                }
            }

        });

        iHomeCardDataHolder.linLytTake.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Nearest Station(Map)");

                Location current_location = ((MainApplication) _context
                        .getApplicationContext()).getCurrentLocation();

                if (current_location != null) {
                    // Directions run from the current position to the station in transit mode.
                    // Lat/lng are joined with a comma, as in "saddr=12.3,45.6".
                    Intent intent = new Intent(
                            android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?saddr="
                                    + current_location.getLatitude() + ","
                                    + current_location.getLongitude()
                                    + "&daddr=" + my_Nearest_Station.getLat() + ","
                                    + my_Nearest_Station.getLng()
                                    + "&mode=transit"));
                    _context.startActivity(intent);
                }
            }
        });

        iHomeCardDataHolder.linLytInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Nearest Station(City info)");
                Intent i = new Intent(_context, EndlessWisdomsActivity.class);
                Bundle b = new Bundle();
                b.putInt("TYPE", CommonKeyUtility.WISDOM_ALERT_TYPE.stnCode.ordinal());
                b.putString("stnCode", my_Nearest_Station.getCode());
                _context.startActivity(i.putExtras(b));
            }
        });

        iHomeCardDataHolder.linLytAlert.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "Nearest Station(Alerts)");
                StationAlertsFragment stationAlertFragment = new StationAlertsFragment();
                Bundle bundle = new Bundle();
                // The station code is wrapped in brackets, e.g. "ABC" becomes "[ABC]".
                bundle.putString("VENUE_NAME", "[" + my_Nearest_Station.getCode() + "]");
                stationAlertFragment.setArguments(bundle);
                ((FragmentActivity) _context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, stationAlertFragment).commit();
            }
        });

    }

    /**
     * Stores a favourite with the current local time as "yyyy-MM-dd HH:mm:ss". INSERT OR IGNORE
     * skips a row that breaks a uniqueness constraint instead of raising an error.
     */
    private void saveFavIntoDB(String faV, String fav_text) {
        String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis()));

        // Double quotes inside the text are doubled so the quoted literal stays intact
        String query = String.format(
                "INSERT OR IGNORE INTO Favorites (FavoriteText,FavoriteType,EntryDate) VALUES (%s,%s,%s)",
                "\"" + (fav_text == null ? null : fav_text.replace("\"", "\"\"")) + "\"", faV, "\"" + currentDate + "\"");

        dbAsyncTask = new DBAsyncTask<>(this,
                CommonKeyUtility.DB_QUERY_TYPE.INSERT_FAV, query, _context);
        // Completion goes to onDBTaskComplete, which ignores the result.
        dbAsyncTask.execute("");
    }

    /**
     * Runs off the main thread because the web call blocks. Its response is not read.
     */
    private void saveToServer(final String favName) {
        (new Thread(new Runnable() {
            public void run() {

                // favName must contain "[" before "]". The text between them is the station code,
                // e.g. "Some Station [ABC]" gives "ABC". Without both brackets, substring throws
                // on the worker thread.
                String station_code = favName.substring(favName.indexOf("[") + 1, favName.indexOf("]"));

                String url = String.format(ServerConfig.URL_SAVE_FAV_STN(),
                        SharedPreferenceManager
                                .getSharedPrefrenceAppId(_context),
                        station_code, "false", "true");

                DeBug.showLog("URL is  ", url);

                CommonUtility.getWebServiceData(url,
                        CommonKeyUtility.HTTP_REQUEST_TYPE.GET, _context, "");

            }
        })).start();
    }

    @Override
    public void onDBTaskComplete(Boolean cursor, Context context, CommonKeyUtility.DB_QUERY_TYPE query_type) {
    }

    @Override
    public void onNetworkTaskComplete(Object webResponse, Context context, CommonKeyUtility.CallerFunction caller) {
        // The progress dialog is closed on every outcome, including a null response.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (null != webResponse) {
            if (webResponse instanceof List) {
                // Expects at least two flags. A success alert shows only when both are true; every
                // other combination shows the generic error.
                List<Boolean> isDeliver_list = (List<Boolean>) webResponse;
                if (isDeliver_list.get(0)) {
                    if (isDeliver_list.get(1)) {
                        CommonUtility.simpleAlertDialog(
                                (Activity) _context,
                                _context.getResources().getString(
                                        R.string.request_submitted),
                                _context.getResources().getString(
                                        R.string.expect_call_back), "Done");
                    } else {
                        CommonUtility.simpleAlertDialog(
                                (Activity) _context,
                                "",
                                context.getResources().getString(
                                        R.string.Str_err_msg),
                                _context.getResources().getString(R.string.ok));
                    }
                } else {
                    CommonUtility.simpleAlertDialog(
                            (Activity) _context,
                            "",
                            context.getResources().getString(
                                    R.string.Str_err_msg),
                            _context.getResources().getString(R.string.ok));
                }


            } else if (webResponse instanceof Boolean) {
                // A true response removes the stored route favourites and the matching card. Only
                // one branch runs, and metro is checked first.
                if(((Boolean) webResponse) && is_metro_dismiss) {
                    DBAdapter dbAdapter=new DBAdapter(_context);
                    dbAdapter.deleteFavorite("delete from Metro_Train_Route_Favorites");
                    iHomeCardList.remove(metroTrain_Fav_card_position);
                    adapterHomeFactoryNew= new AdapterHomeFactoryNew(context,R.layout.fragment_card_trainno_timetablenew,iHomeCardList,homeFactory,actualListView);
                    actualListView.setAdapter(adapterHomeFactoryNew);
                    notifyDataSetChanged();
                }
                else if(((Boolean) webResponse)&&is_local_dismiss){
                    DeBug.showLog("card_position", "" + localTrain_Fav_card_position);
                    DBAdapter dbAdapter = new DBAdapter(_context);
                    dbAdapter.deleteFavorite("delete from Local_Train_Route_Favorites");
                    iHomeCardList.remove(localTrain_Fav_card_position);
                    adapterHomeFactoryNew = new AdapterHomeFactoryNew(context, R.layout.fragment_card_trainno_timetablenew, iHomeCardList, homeFactory, actualListView);
                    actualListView.setAdapter(adapterHomeFactoryNew);
                    notifyDataSetChanged();
                }
                // Both flags are cleared after any Boolean response, so a false or failed dismiss
                // must be requested again.
                is_metro_dismiss=false;
                is_local_dismiss=false;
            }

        } else
            CommonUtility.simpleAlertDialog(
                    (Activity) _context,
                    "",
                    context.getResources().getString(
                            R.string.Str_err_msg), "OK");

    }
    /* fun to delete cards*/

    private Boolean deleteCard(int click_position) {
        // -1 means every FoodCallBack row. Any other value is matched as a quoted Order_Id.
        String query = click_position == -1 ? "DELETE from FoodCallBack"
                : String.format("DELETE from FoodCallBack WHERE Order_Id =%s", "\"" + click_position + "\"");

        return dbAdapter.deleteFavorite(query).booleanValue();
    }

    private void confirmAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context);
        alertDialogBuilder.setTitle(_context.getResources().getString(
                R.string.confirm));

        // set dialog message
        alertDialogBuilder
                .setMessage(
                        _context.getResources().getString(
                                R.string.call_back))
                .setPositiveButton("Yes, delete all", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg0) {
                        // The list refreshes only when the delete reports success.
                        Boolean isDeleted = deleteCard(-1);
                        if (isDeleted)
                            notifyDataSetChanged();
                    }
                });

        alertDialogBuilder.setNegativeButton("No, keep all",

                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Do Nothing
                    }
                });


        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }

    private void refreshAnimation(ImageView imageView) {
        // Spins around the view's centre, one turn per 600 ms, with no end until completeRefresh
        // clears it. Each call replaces the stored rotate instance.
        rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(600);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(rotate);
    }

    private void completeRefresh(ImageView imageView) {
        imageView.clearAnimation();
    }

    public void clear() {

        iHomeCardList.clear();
        notifyDataSetChanged();

    }

    private void showDynamicCard(final IHomeDynamicCardHolder holder) {
        final DynamicCardData dynamicCardData = holder.dynamicCardData;

        holder.tvEventTitle.setText(dynamicCardData.getTitle());
        holder.tvEventShortDescription.setText(dynamicCardData.getShortDescription());
        holder.tvEventActionText.setText(dynamicCardData.getActionText());

        // Color.parseColor throws IllegalArgumentException on a null or unrecognised string, so
        // each colour must be a form like "#RRGGBB" or "#AARRGGBB".
        holder.tvEventTitle.setTextColor(Color.parseColor(dynamicCardData.getTitleTextColor()));
        holder.tvEventShortDescription.setTextColor(Color.parseColor(dynamicCardData.getDescTextColor()));
        holder.cvEventCard.setBackgroundColor(Color.parseColor(dynamicCardData.getCardBackgroundColor()));
        holder.tvEventActionText.setTextColor(Color.parseColor(dynamicCardData.getEventActionTextColor()));

        Glide.with(_context).load(dynamicCardData.getThumbnailUrl()).into(holder.ivEventThumbnail);

        holder.cvEventCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card", "clicked", "dynamic " +
                        dynamicCardData.getTitle());
                Intent intent = new Intent(_context, DeepLinkingHandler.class);
                // Every tap goes through DeepLinkingHandler with the card's deeplink as the intent
                // data.
                intent.setData(Uri.parse(dynamicCardData.getDeeplink()));
                _context.startActivity(intent);
            }
        });
    }

    private void showDynamicCard(final IHomeDynamicWebViewCardHolder iHomeDynamicWebViewCardHolder) {

        // The card stays hidden until the page finishes loading, so a failed page never shows a
        // half-drawn card.
        iHomeDynamicWebViewCardHolder.cvEventCard.setVisibility(View.GONE);
        final DynamicWebViewCardData dynamicWebViewCardData = iHomeDynamicWebViewCardHolder.dynamicWebViewCardData;

        iHomeDynamicWebViewCardHolder.wvDynamicCard.getSettings().setJavaScriptEnabled(true);

        WebViewJsBridge webViewJsBridge = new WebViewJsBridge(_context);

        // Scripts in this page can reach WebViewJsBridge as the global object "GarmeBex".
        iHomeDynamicWebViewCardHolder.wvDynamicCard.addJavascriptInterface(webViewJsBridge, "GarmeBex");

        iHomeDynamicWebViewCardHolder.wvDynamicCard.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                iHomeDynamicWebViewCardHolder.cvEventCard.setVisibility(View.VISIBLE);
                CardViewHelper.expand(iHomeDynamicWebViewCardHolder.cvEventCard);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                DeBug.showLog(TAG, " Error occured while loading the web page at Url" + failingUrl + "." + description);

                // Loads a blank page so the error page is not kept in the view, then hides the
                // card.
                view.loadUrl("about:blank");
                iHomeDynamicWebViewCardHolder.cvEventCard.setVisibility(View.GONE);
                CardViewHelper.collapse(iHomeDynamicWebViewCardHolder.cvEventCard);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // "tel:" links open the dialer, and the card page is reloaded.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    _context.startActivity(intent);
                    view.reload();
                } else if (isSameOrigin(url, dynamicWebViewCardData.getUrl())) {
                    view.loadUrl(url);
                } else {
                    // Other links go to an external app. A missing handler is only logged, so the
                    // tap does nothing instead of crashing.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        _context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        DeBug.showLog(TAG, "No activity found to open " + url);
                    }
                }
                return true;
            }
        });

        iHomeDynamicWebViewCardHolder.wvDynamicCard.loadUrl(dynamicWebViewCardData.getUrl());
    }

    private static boolean isSameOrigin(String url, String baseUrl) {
        if (url == null || baseUrl == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(baseUrl);
        return target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getPort() == base.getPort();
    }

    /**
     * Animates v from 1 px to its measured height. Duration is 4 ms per dp, e.g. 300 px at density
     * 2.0 is 150 dp, giving 600 ms.
     */
    private static void expand(final View v) {
        v.measure(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT so later content changes can still
                // resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? RecyclerView.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density) * 4);
        v.startAnimation(a);
    }

    /**
     * Shrinks v from its current measured height and sets it GONE on the last frame. The layout
     * height is left at the last step's value. Duration follows the same 4 ms per dp rule as
     * expand.
     */
    private static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density) * 4);
        v.startAnimation(a);
    }

    /**
     * Holder for a card whose content is a web page. It holds the frame that is shown or hidden
     * and the WebView inside it.
     */
    public class IHomeDynamicWebViewCardHolder extends ViewHolder {

        FrameLayout cvEventCard;
        WebView wvDynamicCard;

        DynamicWebViewCardData dynamicWebViewCardData;

        public IHomeDynamicWebViewCardHolder(View view, final DynamicWebViewCardData dynamicWebViewCardData) {
            super(view);

            if (dynamicCard != null) {
                cvEventCard = (FrameLayout) view.findViewById(R.id.cvEventCard);
                wvDynamicCard = (WebView) view.findViewById(R.id.wvDynamicCard);
                this.dynamicWebViewCardData = dynamicWebViewCardData;

            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
