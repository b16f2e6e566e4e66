package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.garmebex.in.activities.LocalTrainsInputActivity;
import com.garmebex.in.activities.SharedLocationOnMapActivity;
import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.CustomCrouton;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.entities.Shared_Journey_detail;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;
import java.util.List;

@SuppressLint("NewApi")
public class AdapterHomeFactoryNew extends RecyclerView.Adapter<AdapterHomeFactoryNew.ViewHolder>
        implements DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<Object>, RetrofitTaskListener<Object> {
    /**
     * Must hold an Activity, because the methods below cast it to Activity and would throw
     * ClassCastException otherwise.
     */
    Context _context;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Expects at least three entries: only indices 0 to 2 are read, and later entries are ignored.
     * A shorter list throws IndexOutOfBoundsException inside the posted runnable, not at this
     * call.
     */
    public void loadsharetriple(List<Shared_Journey_detail> shared_Journey_detail_List, IHomeSharedJourneydetailCardHolder iHomeCardDataHolder) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                iHomeCardDataHolder.linLyt_share_first.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.linLyt_share_second.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.linLyt_share_third.setVisibility(View.VISIBLE);
                iHomeCardDataHolder.txtvw_tiny_url.setText(shared_Journey_detail_List.get(0).getTrain_number() + " - " + shared_Journey_detail_List.get(0).getTrain_name());
                // The boarding date is parsed as yyyy-MM-dd'T'HH:mm:ss and shown as dd-MM-yyyy, so
                // the time of day is dropped.
                iHomeCardDataHolder.txtVw_tinyline.setText(shared_Journey_detail_List.get(0).getFrom_station() + " - " + shared_Journey_detail_List.get(0).getTo_station()
                        + " | " + CommonDateTimeUtility.getFormatDate("dd-MM-yyyy", CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", shared_Journey_detail_List.get(0).getBoarding_date())));

                iHomeCardDataHolder.txtVw_secondline.setText(shared_Journey_detail_List.get(1).getTrain_number() + " - " + shared_Journey_detail_List.get(1).getTrain_name());
                iHomeCardDataHolder.txtvw_second_url.setText(shared_Journey_detail_List.get(1).getFrom_station() + " - " + shared_Journey_detail_List.get(1).getTo_station()
                        + " | " + CommonDateTimeUtility.getFormatDate("dd-MM-yyyy", CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", shared_Journey_detail_List.get(1).getBoarding_date())));

                iHomeCardDataHolder.txtvw_third_url.setText(shared_Journey_detail_List.get(2).getTrain_number() + " - " + shared_Journey_detail_List.get(2).getTrain_name());
                iHomeCardDataHolder.txtVw_thirdline.setText(shared_Journey_detail_List.get(2).getFrom_station() + " - " + shared_Journey_detail_List.get(2).getTo_station()
                        + " | " + CommonDateTimeUtility.getFormatDate("dd-MM-yyyy", CommonDateTimeUtility.parseDate("yyyy-MM-dd'T'HH:mm:ss", shared_Journey_detail_List.get(2).getBoarding_date())));

                // The network is checked when the row is tapped, not when it is filled in, so a
                // card bound offline still works once the connection returns.
                iHomeCardDataHolder.linLyt_share_first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            Intent intent = new Intent(_context, SharedLocationOnMapActivity.class);
                            // This index must match the row whose text was filled in above, or the
                            // tap opens a different journey.
                            intent.putExtra("tiny_url", shared_Journey_detail_List.get(0).getTiny_url());
                            _context.startActivity(intent);

                        } else {
                            CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);

                        }
                    }
                });
                iHomeCardDataHolder.linLyt_share_second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            Intent intent = new Intent(_context, SharedLocationOnMapActivity.class);
                            intent.putExtra("tiny_url", shared_Journey_detail_List.get(1).getTiny_url());
                            _context.startActivity(intent);
                        } else {
                            CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);

                        }
                    }
                });
                iHomeCardDataHolder.linLyt_share_third.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtility.isNetworkAvailable(_context)) {
                            Intent intent = new Intent(_context, SharedLocationOnMapActivity.class);
                            intent.putExtra("tiny_url", shared_Journey_detail_List.get(2).getTiny_url());

                            _context.startActivity(intent);

                        } else {
                            CustomCrouton.make((Activity) _context, _context.getResources().getString(R.string.network_alert), R.color.angry_red);

                        }
                    }
                });

            }
        });

    }

    public void localTrainOnClick(String cityName_tar) {
        if (CommonUtility.isNetworkAvailable(_context)) {
            Bundle trdata = new Bundle();
            // The city name is passed on as given, including null.
            trdata.putString("city", cityName_tar);
            Intent intent = new Intent(_context, LocalTrainsInputActivity.class);
            intent.putExtras(trdata);
            _context.startActivity(intent);
        } else {

            // Offline, this path raises an alert dialog, whereas the shared-journey rows show a
            // crouton.
            CommonUtility.createNoNetworkAlert(((Activity) _context));

        }
    }
}
