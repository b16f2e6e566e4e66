/*
 * Renders alert rows from AlertEntity objects: an icon chosen by user type, the alert type, a
 * from→to route line built as HTML, an optional message and a formatted valid-from time. trainType
 * decides whether station codes appear in the route line. updateList swaps the backing list, and
 * getCount and getView read this class's own field, so they follow the new list.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.entities.AlertEntity;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterAllAlerts extends ArrayAdapter<AlertEntity> {
    
    Context context;
    /**
     * trainType 0 shows station codes in parentheses after the names; any other value shows names
     * only.
     */
    int LayoutResourceId, trainType;
    List<AlertEntity> allAlertsList;
    
    public AdapterAllAlerts(Context context, int layoutResourceId, List<AlertEntity> allAlertsList, int trainType) {
        super(context, layoutResourceId, allAlertsList);
        this.context = context;
        LayoutResourceId = layoutResourceId;
        this.allAlertsList = allAlertsList;
        this.trainType = trainType;
    }
    
    /**
     * clear() empties the list the adapter was built with, the same object the caller and the
     * ArrayAdapter superclass hold. The field then points at the new list, which is what getCount
     * and getView read from then on.
     */
    public void updateList(List<AlertEntity> list) {
        allAlertsList.clear();
        allAlertsList = list;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return allAlertsList.size();
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        AllAlertsItemHolder holder;
        
        String str_train_info;
        // For trainType 0 a row reads like "Name(CODE) ➔ Name(CODE)", with names in black and the
        // arrow in bold, once Html.fromHtml renders it.
        if (trainType == 0) {
            str_train_info = "<font color='#000000'>" + allAlertsList.get(position).getFrom_st_name() + "</font>(" + allAlertsList.get(position).getFrom_st_code() + ")<b> ➔ </b>"
                    + "<font color='#000000'>" + allAlertsList.get(position).getTo_st_name() + "</font>("
                    + allAlertsList.get(position).getTo_st_code() + ")";
        } else {
            str_train_info = "<font color='#000000'>" + allAlertsList.get(position).getFrom_st_name() + "</font><b> ➔ </b>" + "<font color='#000000'>"
                    + allAlertsList.get(position).getTo_st_name() + "</font>";
        }
        
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(LayoutResourceId, parent, false);
            
            holder = new AllAlertsItemHolder();
            holder.tv_alerttype = (TextView) row.findViewById(R.id.tv_alerttype);
            holder.tv_train_servc_info = (TextView) row.findViewById(R.id.tv_train_servc_info);
            holder.tv_servc_notice = (TextView) row.findViewById(R.id.tv_servc_notice);
            holder.tv_alertdate_time = (TextView) row.findViewById(R.id.tv_alertdate_time);
            holder.img_alert_type = (ImageView) row.findViewById(R.id.img_alert_type);
            row.setTag(holder);
        } else {
            holder = (AllAlertsItemHolder) row.getTag();
        }
        // user_type 1 gets the logo alert icon; every other value gets the person icon.
        if (allAlertsList.get(position).getUser_type() == 1) {
            holder.img_alert_type.setImageResource(R.drawable.ry_logo_alert);
        } else {
            holder.img_alert_type.setImageResource(R.drawable.person_img);
        }
        holder.tv_alerttype.setText(allAlertsList.get(position).getAlert_type());
        holder.tv_train_servc_info.setText(Html.fromHtml(str_train_info));
        
        // A null or empty message hides the notice with GONE, so it takes no space; a recycled row
        // is made visible again when text exists.
        if (allAlertsList.get(position).getMessage() != null && !allAlertsList.get(position).getMessage().equals("")) {
            holder.tv_servc_notice.setText(allAlertsList.get(position).getMessage());
            holder.tv_servc_notice.setVisibility(View.VISIBLE);
        } else {
            holder.tv_servc_notice.setVisibility(View.GONE);
        }
        
        // Converts the valid-from timestamp from the ISO-style input pattern into day, comma,
        // short month, year and a 12-hour time followed by ":" and the am/pm marker.
        String datetime=CommonUtility.getFormattedDate(allAlertsList.get(position).getValid_from(),"yyyy-MM-dd'T'HH:mm:ssZ","dd', 'MMM' 'yyyy hh:mm:a");
        holder.tv_alertdate_time.setText(datetime);
        
        return row;
        
        
    }
    
    static class AllAlertsItemHolder {
        
        TextView tv_alerttype;
        TextView tv_train_servc_info;
        TextView tv_servc_notice;
        TextView tv_alertdate_time;
        ImageView img_alert_type;
        
    }

}
