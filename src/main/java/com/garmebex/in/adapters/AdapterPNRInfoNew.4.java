package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garmebex.in.activities.MedicalEmergencyForStationActivity;
import com.garmebex.in.activities.PNRStatusActivity;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.entities.TripEntity;
import com.garmebex.in.food.food_activity.StationForFoodSelectionActivity;
import com.garmebex.in.foodfacility.FoodFacilityManager;
import com.garmebex.in.fragments.WisdomFragment;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;
import java.util.HashMap;

/*************************************
 *
 * This Adapter is used to show all the PNR Status
 *
 ************************************/

@SuppressLint("NewApi")
public class AdapterPNRInfoNew extends RecyclerView.Adapter<AdapterPNRInfoNew.ViewHolder> implements RetrofitTaskListener<Object> {



    /**
     * Read only by the train performance and probability cards, which reload the trip row by PNR
     * instead of using upcomingTripEntity.
     */
    private DBAdapter mdb;
    Activity _context;
    /**
     * The meal and wisdom cards read this field directly, so it must be set before those cards are
     * bound.
     */
    public TripEntity upcomingTripEntity;
    ProgressDialog progressDialog;
    /**
     * Lookup key for the journey table. A null value becomes the text "null" through
     * String.valueOf before it is escaped.
     */
    String pnrNo;
    Animation animSlideUp;
    /**
     * Shared across binds and overwritten by each probability card bind; the heights are applied
     * only by the setLayoutParams calls at the end of that method.
     */
    LinearLayout.LayoutParams paramsReschedule, paramsCancel;
    /**
     * Hidden when the wisdom card opens WisdomFragment, so the fragment is not drawn over the
     * list.
     */
    RecyclerView lv;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }


    /**
     * Expects the keys "number", "body" and "date"; a missing key leaves the title or text null.
     * The window size is set after setContentView and before show so the dialog spans the full
     * width.
     */
    public void createOnTimedilog(Context context, final HashMap<String, String> map) {
        final Dialog d = new Dialog(context);
        d.setTitle(map.get("number"));
        d.setContentView(R.layout.dialog_layout_for_message_detail);
        TextView msgText = (TextView) d.findViewById(R.id.txw_message);
        TextView msgDate = (TextView) d.findViewById(R.id.txtVw_date_text);
        Button closeBtn = (Button) d.findViewById(R.id.close_btn);
        msgText.setText(map.get("body"));
        msgDate.setText(map.get("date"));

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                d.cancel();
            }
        });
        d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        d.show();

    }


    /**
     * The dialog cannot be dismissed by Back or an outside tap, so the caller must dismiss it.
     * Each call replaces the stored reference.
     */
    public void showProgressIrctc(Activity _context) {
        progressDialog = new ProgressDialog(_context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }




    /**
     * A non-static inner class, so each holder keeps a reference to this adapter.
     */
    public class IPNRBookMealHolder extends AdapterPNRInfoNew.ViewHolder {
        LinearLayout bookMeal;
        public IPNRBookMealHolder(View view) {
            super(view);
            bookMeal = (LinearLayout) itemView.findViewById(R.id.lyt_bookMeal);


        }

    }

    private void processBookMealCard(IPNRBookMealHolder holder) {

        holder.bookMeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Meal Pe deal");
                GoogleAnalyticsConfig.createEcommerceEvent(_context, 1, "Book A Meal");

                Bundle bundle = new Bundle();
                Intent intent = new Intent(_context, StationForFoodSelectionActivity.class);
                bundle.putSerializable("tripEntity", upcomingTripEntity);
                // The manager singleton is filled in before the activity starts.
                // setVirtualJourney(false) matches the "virtual_journey" value of 0 put in the
                // bundle.
                FoodFacilityManager.getInstance().setBoardingDate(CommonUtility.dateToDDMMYYYY(upcomingTripEntity.getBoardingDate()));
                FoodFacilityManager.getInstance().setSource("pnr");
                FoodFacilityManager.getInstance().setVirtualJourney(false);
                bundle.putInt("virtual_journey", 0);
                _context.startActivity(intent.putExtras(bundle));



            }
        });

    }

    private void processWisdomCard(IPNRWisdomHolder holder) {

        // The animated drawable is a placeholder; it is started on every bind, before the loaded
        // check.
        holder.ivImage.setBackgroundResource(R.drawable.progress_dialog_anim);
        AnimationDrawable anim = (AnimationDrawable) holder.ivImage.getBackground();
        anim.start();

        holder.tvWisdomTitle.setText(_context.getResources().getString(R.string.pnr_rail_wisdom_card_head) + " " + upcomingTripEntity.getToSTNName());

        if (upcomingTripEntity.isWisdomLoaded()) {


            holder.pbWisdom.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.VISIBLE);


            String uri;
            // Double quotes are stripped from the URL before loading. An empty or null URL hides
            // the image instead of loading it.
            if (upcomingTripEntity.getImageUrl()!=null && !upcomingTripEntity.getImageUrl().equals("")) {
                if (upcomingTripEntity.getImageUrl() != null && !upcomingTripEntity.getImageUrl().equals(""))
                    uri = upcomingTripEntity.getImageUrl().replace("\"", "");
                else
                    uri = "";
                Glide.with(_context).load(uri)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            // Returning false in both callbacks lets Glide go on with its default
                            // handling; these callbacks only toggle visibility.
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                holder.ivImage.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                holder.ivImage.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(holder.ivImage);
            } else
                holder.ivImage.setVisibility(View.GONE);




            // The literal text "null" counts as no wisdom, just as null or empty does.
            if (upcomingTripEntity.getWisdomTxt()!=null && !upcomingTripEntity.getWisdomTxt().equals("null") && !upcomingTripEntity.getWisdomTxt().equals(""))
                holder.tvWisdomText.setText(upcomingTripEntity.getWisdomTxt());
            else {
                holder.tvWisdomText.setText(_context.getResources().getString(R.string.no_wisdoms_text));
                holder.tvGoToWisdom.setVisibility(View.GONE);


                // The card tap is wired only when there is no wisdom text. It requires the host to
                // be PNRStatusActivity. The transaction is added to the back stack, so Back pops
                // the fragment.
                holder.mainRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Wisdom");

                        lv.setVisibility(View.GONE);
                        WisdomFragment upcomingFragment = new WisdomFragment();
                        ((PNRStatusActivity) _context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, upcomingFragment).addToBackStack(null).commit();

                    }
                });





            }
            holder.loutShareWisdom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(_context, "PNR Report", "clicked", "Wisdom");

                    Intent gotoMedStnWisdom = new Intent(_context, MedicalEmergencyForStationActivity.class);
                    Bundle mBundle = new Bundle();
                    // Tab "2" is the tab opened for the destination station.
                    mBundle.putString("CURRENT_TAB","2");
                    mBundle.putString("STATION_CODE",upcomingTripEntity.getToSTNCode());
                    mBundle.putString("STATION_NAME",upcomingTripEntity.getToSTNName());
                    _context.startActivity(gotoMedStnWisdom.putExtras(mBundle));
                }
            });

        }
        else {
            // Loading state: the spinner shows and the image stays hidden until isWisdomLoaded()
            // is true.
            holder.pbWisdom.setVisibility(View.VISIBLE);
            holder.ivImage.setVisibility(View.GONE);
            holder.tvWisdomText.setText("Please Wait....");
            holder.tvGoToWisdom.setVisibility(View.GONE);
        }

    }



    private void processTrainPerformanceCard(IPNRTrainPerformanceHolder holder) {


        // sqlEscapeString wraps the PNR in single quotes and doubles any quote inside it. The
        // local upcomingTripEntity hides the field of the same name.
        String query = "select * from User_Configured_Journey where PNRNo =" + DatabaseUtils.sqlEscapeString(String.valueOf(pnrNo));
        TripEntity upcomingTripEntity = mdb.getPnrTripData(query);
        if (upcomingTripEntity!=null) {
            boolean condition;
            // The card is hidden only when both statuses are missing in the same way: both null,
            // both the text "null", or both empty.
            condition= ((upcomingTripEntity.getFrom_status() == null && upcomingTripEntity.getTo_status() == null) || (upcomingTripEntity.getFrom_status().equalsIgnoreCase("null") && upcomingTripEntity.getTo_status().equalsIgnoreCase("null"))
                    || (upcomingTripEntity.getFrom_status().equalsIgnoreCase("") && upcomingTripEntity.getTo_status().equalsIgnoreCase("")));
            if (condition)
                holder.cardTrainPerformance.setVisibility(View.GONE);
            else {




                holder.cardTrainPerformance.setVisibility(View.VISIBLE);

                //from 
                holder.tvFromStnCode.setText(upcomingTripEntity.getStnCode());
                if (upcomingTripEntity.getFrom_status() != null)
                    holder.tvFromStnStatus.setText(upcomingTripEntity.getFrom_status());
                if (upcomingTripEntity.getFrom_station_delay_text() != null && !upcomingTripEntity.getFrom_station_delay_text().equals(""))
                    holder.tvFromStnDelayMsg.setText("(" + upcomingTripEntity.getFrom_station_delay_text() + ")");
                else
                    holder.tvFromStnDelayMsg.setVisibility(View.GONE);

                //to
                holder.tvToStnCode.setText(upcomingTripEntity.getToSTNCode());
                if (upcomingTripEntity.getTo_status() != null)
                    holder.tvToStnStatus.setText(upcomingTripEntity.getTo_status());
                if (upcomingTripEntity.getTo_station_delay_text() != null && !upcomingTripEntity.getTo_station_delay_text().equals(""))
                    holder.tvToStnDelayMsg.setText("(" + upcomingTripEntity.getTo_station_delay_text() + ")");
                else
                    holder.tvToStnDelayMsg.setVisibility(View.GONE);


                // Status colours: good is green, average is orange, bad is red. Any other value,
                // or null, gives a black icon at half alpha and hides the delay text.
                if (upcomingTripEntity.getTo_status() != null) {
                    if (upcomingTripEntity.getTo_status().equalsIgnoreCase("good")) {
                        holder.ivToStn.setImageResource(R.drawable.ic_timer);
                        holder.ivToStn.setColorFilter(_context.getResources().getColor(R.color.green), PorterDuff.Mode.MULTIPLY);
                    }
                    else if (upcomingTripEntity.getTo_status().equalsIgnoreCase("average")) {
                        holder.ivToStn.setImageResource(R.drawable.ic_timer);
                        holder.ivToStn.setColorFilter(_context.getResources().getColor(R.color.orange), PorterDuff.Mode.MULTIPLY);
                    }
                    else if (upcomingTripEntity.getTo_status().equalsIgnoreCase("bad")) {
                        holder.ivToStn.setImageResource(R.drawable.ic_timer);
                        holder.ivToStn.setColorFilter(_context.getResources().getColor(R.color.angry_red), PorterDuff.Mode.MULTIPLY);
                    }
                    else {
                        holder.ivToStn.setImageResource(R.drawable.ic_timer);
                        holder.ivToStn.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                        holder.ivToStn.setAlpha(0.5f);
                        holder.tvToStnDelayMsg.setVisibility(View.GONE);
                    }
                }
                else {
                    holder.ivToStn.setImageResource(R.drawable.ic_timer);
                    holder.ivToStn.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                    holder.ivToStn.setAlpha(0.5f);
                    holder.tvToStnDelayMsg.setVisibility(View.GONE);
                }

                if (upcomingTripEntity.getFrom_status() != null) {
                    if (upcomingTripEntity.getFrom_status().equalsIgnoreCase("good")) {
                        holder.ivFromStn.setImageResource(R.drawable.ic_timer);
                        holder.ivFromStn.setColorFilter(_context.getResources().getColor(R.color.green), PorterDuff.Mode.MULTIPLY);
                    }
                    else if (upcomingTripEntity.getFrom_status().equalsIgnoreCase("average")) {
                        holder.ivFromStn.setImageResource(R.drawable.ic_timer);
                        holder.ivFromStn.setColorFilter(_context.getResources().getColor(R.color.orange), PorterDuff.Mode.MULTIPLY);
                    }
                    else if (upcomingTripEntity.getFrom_status().equalsIgnoreCase("bad")) {
                        holder.ivFromStn.setImageResource(R.drawable.ic_timer);
                        holder.ivFromStn.setColorFilter(_context.getResources().getColor(R.color.angry_red), PorterDuff.Mode.MULTIPLY);
                    }
                    else {
                        holder.tvFromStnDelayMsg.setVisibility(View.GONE);
                        holder.ivFromStn.setImageResource(R.drawable.ic_timer);
                        holder.ivFromStn.setAlpha(0.5f);
                        holder.ivFromStn.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                    }
                }
                else {
                    holder.tvFromStnDelayMsg.setVisibility(View.GONE);
                    holder.ivFromStn.setImageResource(R.drawable.ic_timer);
                    holder.ivFromStn.setAlpha(0.5f);
                    holder.ivFromStn.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                }

            }
        }

    }

    private void processTrainProbabilityCard(IPNRTrainProbabilityHolder holder) {


        // Same escaped lookup as the performance card. This reads a fresh row and does not use the
        // adapter field.
        String query = "select * from User_Configured_Journey where PNRNo =" + DatabaseUtils.sqlEscapeString(String.valueOf(pnrNo));
        TripEntity upcomingTripEntity = mdb.getPnrTripData(query);
        if (upcomingTripEntity!=null) {
            boolean condition;
            // The card is hidden only when the cancel, reschedule and run counts are all 0 and
            // both texts are missing in the same way.
            condition = ((upcomingTripEntity.getCancel_cnt() == 0 && upcomingTripEntity.getReschedule_cnt() == 0 && upcomingTripEntity.getTotal_run() == 0)
                    && ((upcomingTripEntity.getReschedule_txt() == null && upcomingTripEntity.getCancel_txt() == null) ||
                    (upcomingTripEntity.getReschedule_txt().equalsIgnoreCase("null") && upcomingTripEntity.getCancel_txt().equalsIgnoreCase("null")) ||
                    (upcomingTripEntity.getReschedule_txt().equalsIgnoreCase("") && upcomingTripEntity.getCancel_txt().equalsIgnoreCase(""))));
            if (condition)
                holder.cardTrainProbability.setVisibility(View.GONE);
            else {


                holder.cardTrainProbability.setVisibility(View.VISIBLE);


                // A single animation instance is loaded on each bind and started on both bars, so
                // they slide in together.
                animSlideUp = AnimationUtils.loadAnimation(_context, R.anim.slide_in_from_bottom);

                // For example, cancel_cnt 3 and total_run 40 give "3 cancellations in 40 runs".
                String trainProbStatus1 = upcomingTripEntity.getCancel_cnt() + " cancellations in " + upcomingTripEntity.getTotal_run() + " runs";
                String trainProbStatus2 = upcomingTripEntity.getReschedule_cnt() + " reschedule in " + upcomingTripEntity.getTotal_run() + " runs";
                // With 0 runs both summary lines are hidden, so a count over zero runs is never
                // shown.
                if (upcomingTripEntity.getTotal_run() != 0) {
                    holder.tvProbTextCancelBelow.setText(trainProbStatus1);
                    holder.tvProbTextRescheduleBelow.setText(trainProbStatus2);
                } else {
                    holder.tvProbTextRescheduleBelow.setVisibility(View.GONE);
                    holder.tvProbTextCancelBelow.setVisibility(View.GONE);
                }

                // These params are changed in place and applied with setLayoutParams at the end of
                // the method. Setting the height alone does not relayout the view.
                paramsReschedule = (LinearLayout.LayoutParams) holder.viewRescheduleProb.getLayoutParams();

                holder.viewRescheduleProb.startAnimation(animSlideUp);
                holder.viewCancelProb.startAnimation(animSlideUp);
                paramsCancel = (LinearLayout.LayoutParams) holder.viewCancelProb.getLayoutParams();
                if (upcomingTripEntity.getReschedule_txt() != null) {
                    holder.tvProbTextReschedule.setText(upcomingTripEntity.getReschedule_txt().toUpperCase());
                    // Bar height encodes the level: HIGH is 100dp red, MED 66dp orange, LOW 33dp
                    // green, anything else 10dp grey. The float result is truncated, so 33dp at
                    // density 1.5 gives 49.5, which becomes 49px.
                    if (upcomingTripEntity.getReschedule_txt().toUpperCase().equalsIgnoreCase("HIGH")) {
                        paramsReschedule.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, _context.getResources().getDisplayMetrics());
                        holder.viewRescheduleProb.setBackgroundResource(R.color.red);
                    } else if (upcomingTripEntity.getReschedule_txt().toUpperCase().equalsIgnoreCase("MED")) {
                        holder.viewRescheduleProb.setBackgroundResource(R.color.orange);
                        paramsReschedule.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, _context.getResources().getDisplayMetrics());

                    } else if (upcomingTripEntity.getReschedule_txt().toUpperCase().equalsIgnoreCase("LOW")) {
                        holder.viewRescheduleProb.setBackgroundResource(R.color.green);
                        paramsReschedule.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, _context.getResources().getDisplayMetrics());
                    } else {
                        holder.viewRescheduleProb.setBackgroundResource(R.color.grey);
                        paramsReschedule.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, _context.getResources().getDisplayMetrics());
                    }
                } else
                    holder.viewRescheduleProb.setVisibility(View.GONE);
                if (upcomingTripEntity.getCancel_txt() != null) {
                    holder.tvProbTextCancel.setText(upcomingTripEntity.getCancel_txt().toUpperCase());
                    // Same level-to-height mapping as the reschedule bar, so the two bars stay
                    // comparable.
                    if (upcomingTripEntity.getCancel_txt().toUpperCase().equalsIgnoreCase("HIGH")) {
                        holder.viewCancelProb.setBackgroundResource(R.color.red);
                        paramsCancel.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, _context.getResources().getDisplayMetrics());
                    } else if (upcomingTripEntity.getCancel_txt().toUpperCase().equalsIgnoreCase("MED")) {
                        holder.viewCancelProb.setBackgroundResource(R.color.orange);
                        paramsCancel.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, _context.getResources().getDisplayMetrics());
                    } else if (upcomingTripEntity.getCancel_txt().toUpperCase().equalsIgnoreCase("LOW")) {
                        holder.viewCancelProb.setBackgroundResource(R.color.green);
                        paramsCancel.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, _context.getResources().getDisplayMetrics());
                    } else {
                        holder.viewCancelProb.setBackgroundResource(R.color.grey);
                        paramsCancel.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, _context.getResources().getDisplayMetrics());
                    }

                } else
                    holder.viewCancelProb.setVisibility(View.GONE);

                // Applied after both heights are decided. A bar set to GONE still gets its params,
                // but it takes no space.
                holder.viewRescheduleProb.setLayoutParams(paramsReschedule);
                holder.viewCancelProb.setLayoutParams(paramsCancel);
            }

        }
    }

}
