/*
 * Shows rush alerts in a RecyclerView, one row_rush_detail row per RushAlertData entry, and lets
 * each row be shared as text. onCreateViewHolder inflates a row, and RushAlertHolder looks up its
 * views once. onBindViewHolder fills those views from the entry at the given position. It also
 * attaches a share listener that builds a message from that entry plus two app string resources
 * and passes it to CommonUtility.ShareDialogWithChooser. getItemCount reads the size of the list
 * held by reference.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.RushAlertData;

import java.util.List;

public class AdapterRushAlerts extends RecyclerView.Adapter<AdapterRushAlerts.RushAlertHolder> {

    /**
     * Needed at click time, both to read the share string resources and to open the share chooser.
     */
    Context context;
    List<RushAlertData> rushAlertData;

    public AdapterRushAlerts(Context context, List<RushAlertData> rushAlertData) {
        this.context = context;
        this.rushAlertData = rushAlertData;
    }

    @Override
    public RushAlertHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent here, which the RecyclerView does itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rush_detail, parent, false);
        return new RushAlertHolder(view);
    }

    @Override
    public void onBindViewHolder(RushAlertHolder holder, int position) {

        holder.tvAlert.setText(rushAlertData.get(position).getAlert());
        holder.tvAlertDescription.setText(rushAlertData.get(position).getDesc());
        holder.tvAlertName.setText(rushAlertData.get(position).getTitle());
        holder.tvCity.setText(rushAlertData.get(position).getCity());
        holder.tvEventDate.setText(rushAlertData.get(position).getEventDateString());
        // The validity dates go through the same CommonUtility.getFormattedDate pattern pair that
        // the share text uses, so the row and the shared message show them alike.
        holder.tvFromDate.setText(CommonUtility.getFormattedDate(rushAlertData.get(position).getValidFrom(), "yyyy-mm-dd", "dd-mm-yyyy"));
        holder.tvToDate.setText(CommonUtility.getFormattedDate(rushAlertData.get(position).getValidTo(), "yyyy-mm-dd", "dd-mm-yyyy"));
        holder.tvStations.setText(rushAlertData.get(position).getStationCode());
        // The share values are copied into final locals at bind time, so the listener shares this
        // position's data. Binding the holder to another position sets a new listener that
        // replaces this one.
        final String alert = rushAlertData.get(position).getAlert();

        final String alertDesc = rushAlertData.get(position).getDesc();

        // For example, title "Fair" and station code "NDLS" give "Fair from <from> to <to>", then
        // a blank line, then " Affected stations : NDLS".
        final String rushAlertReasonText = rushAlertData.get(position).getTitle() + " from " +
                CommonUtility.getFormattedDate(rushAlertData.get(position).getValidFrom(), "yyyy-mm-dd", "dd-mm-yyyy")
                + " to " + CommonUtility.getFormattedDate(rushAlertData.get(position).getValidTo(), "yyyy-mm-dd", "dd-mm-yyyy") +
                "\n\n Affected stations : " + rushAlertData.get(position).getStationCode();

        holder.loutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = alert;
                // Message order is: alert, the "Expect rush due to" reason, the download message,
                // the download URL, then the description.
                msg += "\n\nExpect rush due to " + rushAlertReasonText + "\n\n\n" +
                        context.getResources().getString(R.string.app_download_msg) +
                        "\n" +
                        context.getResources().getString(R.string.url_app_download) +
                        "\n\n" + alertDesc;
                CommonUtility.ShareDialogWithChooser(context, msg);

            }
        });
    }

    @Override
    public int getItemCount() {
        return rushAlertData.size();
    }

    /**
     * Caches the row's views so each bind avoids repeated findViewById lookups.
     */
    public class RushAlertHolder extends RecyclerView.ViewHolder {
        TextView tvStations, tvAlertName, tvCity, tvEventDate, tvFromDate, tvToDate, tvAlert, tvAlertDescription;
        LinearLayout loutShare;
        public RushAlertHolder(View itemView) {
            super(itemView);
            tvStations = (TextView) itemView.findViewById(R.id.tvStations);
            tvAlertName = (TextView) itemView.findViewById(R.id.tvAlertName);
            tvCity = (TextView) itemView.findViewById(R.id.tvCity);
            tvEventDate = (TextView) itemView.findViewById(R.id.tvEventDate);
            tvFromDate = (TextView) itemView.findViewById(R.id.tvFromDate);
            tvToDate = (TextView) itemView.findViewById(R.id.tvToDate);
            tvAlert = (TextView) itemView.findViewById(R.id.tvAlert);
            tvAlertDescription = (TextView) itemView.findViewById(R.id.tvAlertDescription);
            loutShare = (LinearLayout) itemView.findViewById(R.id.loutShare);
        }
    }
}
