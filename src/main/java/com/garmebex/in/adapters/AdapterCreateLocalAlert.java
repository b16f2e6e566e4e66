/*
 * Shows a list of alert-type codes as rows with a label and an icon. Each list entry is an integer
 * code chosen by the caller. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag. It then maps codes 1, 2 and 3 to a string resource and a drawable.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.common.DeBug;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * Item count and positions follow the same list handed to ArrayAdapter. getView inflates
 * alert_row_layout itself instead of the resource id passed to super.
 */
public class AdapterCreateLocalAlert extends ArrayAdapter<Integer> {
    Context context;
    public List<Integer> alertsTypeList;

    public AdapterCreateLocalAlert(Context context, int textViewResourceId,
                                   List<Integer> alertsTypeList) {
        super(context, textViewResourceId, alertsTypeList);
        this.context = context;
        this.alertsTypeList = alertsTypeList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeBug.showLog("ConvertView", String.valueOf(position));

        View v = convertView;
        ViewHolder holder;
        // A null convertView means there is no row to recycle. The layout is inflated and its two
        // child views are looked up once and cached in the tag, so later calls with a recycled row
        // skip findViewById.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.alert_row_layout, null);

            holder = new ViewHolder();
            holder.alert_type_txtvw = (TextView) v.findViewById(R.id.alert_type_txtvw);
            holder.alert_type_imgvw = (ImageView) v.findViewById(R.id.alert_type_imgvw);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        int typePosition = alertsTypeList.get(position);

        // A code other than 1, 2 or 3 sets nothing, so a recycled row keeps the label and icon of
        // the entry it showed before.
        switch (typePosition) {

            case 1:
                holder.alert_type_txtvw.setText(context.getResources().getString(R.string.service_description));
                holder.alert_type_imgvw.setBackgroundResource(R.drawable.service_disruption);
                break;
            case 2:
                holder.alert_type_txtvw.setText(context.getResources().getString(R.string.on_board));
                holder.alert_type_imgvw.setBackgroundResource(R.drawable.ticket_check);
                break;
            case 3:
                holder.alert_type_txtvw.setText(context.getResources().getString(R.string.create_other_alert));
                holder.alert_type_imgvw.setBackgroundResource(R.drawable.other_alerts);
                break;


        }
        return v;

    }

    // Layout elements
    public class ViewHolder {
        ImageView alert_type_imgvw;
        TextView alert_type_txtvw;
    }
}
