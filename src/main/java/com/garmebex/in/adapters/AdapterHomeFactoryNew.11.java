package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.garmebex.in.activities.FullImageShowActivity;
import com.garmebex.in.activities.RYBulletinBoardActivity;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.FoodOrderCardEntity;
import com.garmebex.in.entities.News;
import com.garmebex.in.entities.ServerCallBackEntity;
import com.garmebex.in.homecards.RYBulletinCard;
import com.garmebex.in.homecards.Seasons_Card;
import com.garmebex.in.homecards.Trivandrum_Clearness_Card;
import com.garmebex.in.locationutils.LocationSettings;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * RecyclerView adapter for the home screen cards. It also receives the results of local database,
 * NetAsyncTask and Retrofit calls.
 */
@SuppressLint("NewApi")
public class AdapterHomeFactoryNew extends RecyclerView.Adapter<AdapterHomeFactoryNew.ViewHolder> implements DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<Object>, RetrofitTaskListener<Object> {

    Context _context;

    String new_full_image_url_SEASONS;
    String new_full_image_url_TRI;

    FoodOrderCardEntity foodOrderEntityFromListToShow;
    ProgressDialog progressDialog;
    List<FoodOrderCardEntity> foodOrderCardEntityList;
    Seasons_Card seasons_Card = null;
    RYBulletinCard ryBulletinCard = null;
    Trivandrum_Clearness_Card trivandrum_Clearness_Card = null;
    String COMMON_URL;

    String full_image_url;

    /**
     * Binds the food callback card from the FoodCallBack table and wires its delete, "yes" and
     * "no" buttons.
     */
    private void setTextOnFoodOrderCard(IHomeFoodOrderCardHolder iHomeFoodOrderCardHolder) {
        iHomeFoodOrderCardHolder.order_type_icon1.setColorFilter(_context.getResources().getColor(R.color.black),
                PorterDuff.Mode.MULTIPLY);
        DBAdapter dbAdapter = new DBAdapter(_context);
        try {
            // Newest Order_Id comes first, so index 0 is the most recent order.
            foodOrderCardEntityList = dbAdapter.getFoodOrderList("select Order_Id,Order_Date,Food_Object from FoodCallBack ORDER BY Order_Id DESC");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty list hides the whole card. If the list is non-empty but the time check below
        // fails, visibility is left untouched, so the card keeps whatever state its last bind gave
        // it.
        if (foodOrderCardEntityList.size() > 0) {
            if (foodOrderCardEntityList.size() > 1) {
                // the last order of type 2 or type 1 in the list is the one shown
                for (int i = 0; i < foodOrderCardEntityList.size(); i++) {
                    // The query is ordered by Order_Id descending, so "last in the list" means the
                    // lowest Order_Id of type 1 or 2. If no row has either type, the field keeps
                    // the value from an earlier bind.
                    if (foodOrderCardEntityList.get(i).getServerCallBackEntity().getType_Id() == 2) {
                        foodOrderEntityFromListToShow = foodOrderCardEntityList.get(i);
                    } else if (foodOrderCardEntityList.get(i).getServerCallBackEntity().getType_Id() == 1) {
                        foodOrderEntityFromListToShow = foodOrderCardEntityList.get(i);
                    }
                }
            } else {
                foodOrderEntityFromListToShow = foodOrderCardEntityList.get(0);
            }

            iHomeFoodOrderCardHolder.delete_card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmAlertDialog();
                }
            });

            Date currentDate = CommonDateTimeUtility.getDateWithTime(CommonDateTimeUtility.getDateTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            Date orderDate = CommonDateTimeUtility.getDateWithTime(foodOrderEntityFromListToShow.getServerCallBackEntity()
                    .getDate_time());
            // the card only shows up once enough time has passed since the order
            if (calendar.getTime().after(CommonDateTimeUtility.addMinutes(orderDate).getTime())) {
                iHomeFoodOrderCardHolder.cvFoodOrder.setVisibility(View.VISIBLE);
                iHomeFoodOrderCardHolder.first_card.setVisibility(View.VISIBLE);
                if (foodOrderEntityFromListToShow.getServerCallBackEntity().getTrain_Number() == null) {
                    iHomeFoodOrderCardHolder.f_trainName.setText(CommonUtility.getFixSizeString(
                            foodOrderEntityFromListToShow.getServerCallBackEntity().getCity()));
                } else {
                    iHomeFoodOrderCardHolder.f_trainName.setText(foodOrderEntityFromListToShow.getServerCallBackEntity().getTrain_Number()
                            + " - "
                            + CommonUtility.includeBreakLine(foodOrderEntityFromListToShow.getServerCallBackEntity()
                            .getTrain_name(), 0, 16));
                }
                iHomeFoodOrderCardHolder.order_type_icon1.setImageResource(R.drawable.ic_food);
                iHomeFoodOrderCardHolder.order_type_icon1.setBackgroundColor(_context.getResources()
                        .getColor(R.color.food_order_bg));

                iHomeFoodOrderCardHolder.yes_call_back_recieved1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // notifyDataSetChanged rebinds the cards, which reruns the food-order
                        // query and picks the next order to show.
                        if (deleteCard(foodOrderEntityFromListToShow.getOrder_id())) {
                            notifyDataSetChanged();
                            Toast.makeText(_context, _context.getResources().getString(R.string.glad_work),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });

                iHomeFoodOrderCardHolder.no_call_back_recieved1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This always resends list entry 0, the highest Order_Id. That is not
                        // necessarily the order the card displays when the list has more than one
                        // row.
                        sendRequestAgain(foodOrderCardEntityList, 0);
                    }
                });
            }
        } else {
            iHomeFoodOrderCardHolder.cvFoodOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Re-posts the callback lead at index i of the list with escalation set. It shows a progress
     * dialog while the request runs, or a no-connection message when offline.
     */
    protected void sendRequestAgain(List<FoodOrderCardEntity> list, int i) {
        if (CommonUtility.isNetworkAvailable(_context)) {
            progressDialog = new ProgressDialog(_context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Requesting another call back.... ");
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            ServerCallBackEntity requestCabForCityOrTrain = list.get(i).getServerCallBackEntity();
            // The escalation flag must be set before serialization so that it is included in the
            // posted JSON.
            requestCabForCityOrTrain.setEscalation(true);
            String json = new Gson().toJson(requestCabForCityOrTrain);
            // This compares an enum ordinal with a numeric type id. Reordering the constants of
            // LeadType changes which endpoint a lead is routed to.
            if ((CommonKeyUtility.LeadType.FOOD.ordinal() == requestCabForCityOrTrain.getType_Id())) {
                COMMON_URL = ServerConfig.URL_FOOD_CALLBACK();
            } else {
                // A non-food lead with no train number is treated as a city request and goes to
                // the city endpoint.
                if (requestCabForCityOrTrain.getTrain_Number() == null) {
                    COMMON_URL = ServerConfig.URL_REQUEST_TEXI_FOR_CITY().replace(" ", "");
                } else {
                    COMMON_URL = ServerConfig.URL_TEXI_CALLBACK();
                }
            }

            DeBug.showLog("lead url", COMMON_URL);
            DeBug.showLog("lead json", json);
            // The base URLs must carry no query string, because "?" starts the parameters here. If
            // the second append throws, the exception is swallowed and only the first parameter is
            // sent.
            try {
                COMMON_URL = COMMON_URL + "?is_location_access_enabled=" + LocationSettings.isLocationAccessEnabled(_context);
                COMMON_URL = COMMON_URL + "&is_gps_enabled=" + LocationSettings.isGpsEnabled(_context);
            } catch (Exception e) {
            }

            // The URL has spaces stripped once more, so spaces in the appended parameters are
            // removed as well.
            NetAsyncTask<Object> loadRequest = new NetAsyncTask<>(
                    this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST, CommonKeyUtility.CallerFunction.POST_CALLBACK_RESPONSE,
                    COMMON_URL.replace(" ", ""), _context, json);
            loadRequest.execute();
        } else {
            // The cast requires the adapter's context to be an Activity.
            CustomCrouton.make((Activity) _context, "No Internet Connection", R.color.angry_red);
        }
    }

    /**
     * Binds the bulletin card from ryBulletinCard's news item. The whole card and "read article"
     * both open the bulletin board, and the latter adds the via_read_article extra.
     */
    private void SetTextOnRYBulletinCARD(IHomeRYBulletinCardHolder iHomeRYBulletinCardHolder) {

        final News ryBulletinPost = ryBulletinCard.getNews();
        iHomeRYBulletinCardHolder.pinImage.setImageResource(R.drawable.ic_bulletin);
        iHomeRYBulletinCardHolder.pinImage.setColorFilter(_context.getResources().getColor(R.color.black),
                PorterDuff.Mode.MULTIPLY);

        iHomeRYBulletinCardHolder.ivPostShare.setImageResource(R.drawable.ic_share);
        iHomeRYBulletinCardHolder.ivPostShare.setColorFilter(_context.getResources().getColor(R.color.black),
                PorterDuff.Mode.MULTIPLY);

        CharSequence title;

        // The title is parsed as HTML only when the post is flagged as HTML. Otherwise the raw
        // text is shown.
        title = ryBulletinPost.isHtml() ? Html.fromHtml(ryBulletinPost.getTitle()) : ryBulletinPost.getTitle();
        iHomeRYBulletinCardHolder.tvRYBulletinTitle.setText(title);
        CommonUtility.setColorFilterOnTextviewDrawable(_context, iHomeRYBulletinCardHolder.tvRYBulletinReadArticle, R.color.blue_midtone, false, 0);


        if (!ryBulletinPost.isHasImage()) {
            iHomeRYBulletinCardHolder.ivRYBulletinImage.setVisibility(View.GONE);
        } else {
            iHomeRYBulletinCardHolder.ivRYBulletinImage.setVisibility(View.VISIBLE);
            // The animation is set as the background so it shows through until Glide draws the
            // loaded image in front. The cast below requires progress_dialog_anim to be an
            // animation drawable.
            iHomeRYBulletinCardHolder.ivRYBulletinImage.setBackgroundResource(R.drawable.progress_dialog_anim);
            ((AnimationDrawable) iHomeRYBulletinCardHolder.ivRYBulletinImage.getBackground()).start();
            Glide.with(_context).load(ryBulletinPost.getImageUrl())
                    .into(iHomeRYBulletinCardHolder.ivRYBulletinImage);
        }

        iHomeRYBulletinCardHolder.RYBulletin_card_lyt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card",
                        "clicked",
                        "RY bulletin");
                Intent i = new Intent(_context, RYBulletinBoardActivity.class);
                _context.startActivity(i);

            }
        });


        iHomeRYBulletinCardHolder.tvRYBulletinReadArticle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card",
                        "clicked",
                        "RY bulletin read article");
                Intent i = new Intent(_context, RYBulletinBoardActivity.class);
                i.putExtra("via_read_article", true);
                _context.startActivity(i);
            }
        });

        iHomeRYBulletinCardHolder.ivPostShare.setColorFilter(_context.getResources().getColor(R.color.black),
                PorterDuff.Mode.MULTIPLY);
        iHomeRYBulletinCardHolder.ivPostShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card",
                        "clicked",
                        ryBulletinPost.getId() + " RY bulletin shared image");
                // The dialog is stored in the shared field and handed to the share call. Each tap
                // replaces the previous reference.
                progressDialog = new ProgressDialog(_context);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Please wait..");
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                AdapterNewsMessageBoard adapterNewsMessageBoard = new AdapterNewsMessageBoard(_context);
                adapterNewsMessageBoard.shareRYBulletin(_context.getContentResolver(), ryBulletinPost, progressDialog);
            }
        });
    }

    /**
     * Binds the Trivandrum card. Tapping the thumbnail opens the full image screen with the
     * thumbnail URL.
     */
    public void setTextOnTRIVANDRUM_CLEARNESS_CARD(IHomeTrivandrumClearnessCardHolder iHomeTrivandrumClearnessCardHolder) {
        // Only the empty string counts as "no image" here. The click listener is attached only
        // when a URL was built.
        if (trivandrum_Clearness_Card.getIMAGE_URL().equals("")) {
            iHomeTrivandrumClearnessCardHolder.thumbnailimage_for_Trivandram
                    .setImageResource(R.drawable.default_image);
        } else {
            // The card stores only a file name, which is appended to a fixed thumbnail path.
            new_full_image_url_TRI = "http://www.trainapp.example/img/thumbnails/".concat(trivandrum_Clearness_Card.getIMAGE_URL());
            // Same placeholder pattern as the bulletin image: the background animation stays
            // visible until the thumbnail loads.
            iHomeTrivandrumClearnessCardHolder.thumbnailimage_for_Trivandram.setBackgroundResource(R.drawable.progress_dialog_anim);
            ((AnimationDrawable) iHomeTrivandrumClearnessCardHolder.thumbnailimage_for_Trivandram.getBackground()).start();
            Glide.with(_context).load(new_full_image_url_TRI)
                    .into(iHomeTrivandrumClearnessCardHolder.thumbnailimage_for_Trivandram);

            iHomeTrivandrumClearnessCardHolder.cvImageTrivandaram.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (new_full_image_url_TRI == null || new_full_image_url_TRI.equals("")) {
                        CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.no_image),
                                R.color.angry_red);
                    } else {
                        Intent int_image = new Intent(_context, FullImageShowActivity.class);
                        int_image.putExtra("image_url", new_full_image_url_TRI);
                        _context.startActivity(int_image);
                    }
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card",
                            "clicked",
                            "TRIVANDRUM_CLEARNESS_CARD");
                }
            });
        }

        iHomeTrivandrumClearnessCardHolder.txtVw_TrivandramTitle.setText(
                trivandrum_Clearness_Card.getCARD_TITLE());

        iHomeTrivandrumClearnessCardHolder.textView_TrivandramMessage.setText(
                trivandrum_Clearness_Card.getCARD_MESSAGE());
    }

    /**
     * Binds the seasons card. The thumbnail URL feeds the card image, and the separate full image
     * URL is opened on tap.
     */
    public void setTextOnSeasons_Card(IHomeSeasonsCardCardHolder iHomeSeasonsCardCardHolder) {

        // CARD for Seasons
        if (seasons_Card.getThumbnails_image_url() != null && seasons_Card.getImageUrlNew() != null
                && !seasons_Card.getThumbnails_image_url().equals("")
                && !seasons_Card.getImageUrlNew().equals("")) {
            // The stored URLs can contain literal double quotes, which are stripped before use.
            // For example, "\"a.jpg\"" becomes a.jpg.
            new_full_image_url_SEASONS = seasons_Card.getThumbnails_image_url().replace("\"", "");
            full_image_url = seasons_Card.getImageUrlNew().replace("\"", "");

            iHomeSeasonsCardCardHolder.thumbnailimageforClearness.setBackgroundResource(R.drawable.progress_dialog_anim);
            ((AnimationDrawable) iHomeSeasonsCardCardHolder.thumbnailimageforClearness.getBackground()).start();

            Glide.with(_context).load(new_full_image_url_SEASONS)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            //return false so that glide can set image view
                            return false;
                        }

                    })
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(iHomeSeasonsCardCardHolder.thumbnailimageforClearness);
            iHomeSeasonsCardCardHolder.cvForClearness_card.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (full_image_url == null || full_image_url.equals("")) {
                        CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.no_image),
                                R.color.angry_red);

                    } else {
                        Intent int_image = new Intent(_context, FullImageShowActivity.class);
                        int_image.putExtra("image_url", full_image_url);
                        _context.startActivity(int_image);
                    }
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card",
                            "clicked",
                            "Seasons_Card");
                }
            });
        } else {
            iHomeSeasonsCardCardHolder.thumbnailimageforClearness.setImageResource(R.drawable.default_image);
        }

        // Title and message are made visible only when non-empty. Otherwise the visibility set by
        // the layout stays as it is.
        if (seasons_Card.getCARD_TITLE() != null && !seasons_Card.getCARD_TITLE().equals("")) {
            iHomeSeasonsCardCardHolder.txtVw_SeasonsTitle.setVisibility(View.VISIBLE);
            iHomeSeasonsCardCardHolder.txtVw_SeasonsTitle
                    .setText(seasons_Card.getCARD_TITLE());
        }

        if (seasons_Card.getCARD_MESSAGE() != null && !seasons_Card.getCARD_MESSAGE().equals("")) {
            iHomeSeasonsCardCardHolder.textView_Seasons_message.setVisibility(View.VISIBLE);
            iHomeSeasonsCardCardHolder.textView_Seasons_message.setText(seasons_Card.getCARD_MESSAGE());
        }


    }


    public void showForceUpdateCard(IHomeForceVersionUpdateCardHolder iHomeForceVersionUpdateCardHolder) {
        iHomeForceVersionUpdateCardHolder.cvimageView.setColorFilter(_context.getResources().getColor(R.color.black),
                PorterDuff.Mode.MULTIPLY);

        iHomeForceVersionUpdateCardHolder.buttonViewForceUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the store page of this app's own package through the market: scheme.
                Uri uri = Uri.parse("market://details?id=com.garmebex.in.mobile");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                _context.startActivity(goToMarket);
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "home_page_card",
                        "clicked",
                        "ForceUpdateCard");
            }
        });

    }


    /**
     * Base holder with no views of its own. Each card type subclasses it and looks up its own
     * views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);

        }

    }


    public class IHomeSeasonsCardCardHolder extends ViewHolder {
        public ImageView thumbnailimageforClearness;
        public CardView cvForClearness_card;
        public TextView txtVw_SeasonsTitle;
        public TextView textView_Seasons_message;

        public IHomeSeasonsCardCardHolder(View v) {
            super(v);
            // Views are looked up only if seasons_Card is non-null when the holder is created.
            // Otherwise every field stays null.
            if (seasons_Card != null) {
                thumbnailimageforClearness = (ImageView) v.findViewById(R.id.thumbnailimage_for_clearness);
                cvForClearness_card = (CardView) v.findViewById(R.id.cvForClearness_card);
                txtVw_SeasonsTitle = (TextView) v.findViewById(R.id.txtVw_SeasonsTitle);
                textView_Seasons_message =
                        (TextView) v.findViewById(R.id.textView_Seasons_message);
            }
        }

    }


    public class IHomeForceVersionUpdateCardHolder extends ViewHolder {
        public Button buttonViewForceUpdate;
        public ImageView cvimageView;

        public IHomeForceVersionUpdateCardHolder(View v) {
            super(v);
            // As with the seasons holder, the views are resolved only when forceVersionUpdate is
            // set at construction time.
            if (forceVersionUpdate != null) {

                buttonViewForceUpdate = (Button) v.findViewById(R.id.buttonViewForceUpdate);
                cvimageView = (ImageView) v.findViewById(R.id.cvimageView);
            }
        }
    }


}
