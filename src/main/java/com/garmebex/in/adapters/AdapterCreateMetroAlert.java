/*
 * Renders integer alert-type codes as rows with a label and an icon, recycling rows through a
 * ViewHolder kept in each row's tag. Codes 1 and 2 get a fixed label and a drawable. The label
 * text is a literal in code rather than a string resource.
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

public class AdapterCreateMetroAlert extends ArrayAdapter<Integer> {
    Context context;
    public List<Integer> alertsTypeList;

    public AdapterCreateMetroAlert(Context context, int textViewResourceId,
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
        // With no recycled row, the layout is inflated and its text and image views are cached in
        // the tag. A recycled row reads them back instead of searching again.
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

        // The embedded newline splits each label over two lines. Codes other than 1 and 2 leave a
        // recycled row showing its previous label and icon.
        switch (typePosition) {

            case 1:
                holder.alert_type_txtvw.setText("Service\nDisruption");
                holder.alert_type_imgvw.setBackgroundResource(R.drawable.service_disruption);
                break;
            case 2:
                holder.alert_type_txtvw.setText("Other\nAlert");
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
