/*
 * Binds five TextViews under a given root view and fills them from a LocalRouteData. init must run
 * before setData, or the unset views throw NullPointerException.
 */
package com.garmebex.in.entities;

import android.view.View;
import android.widget.TextView;

import com.garmebex.in.mobile.R;

public class LocalRouteTest {
    TextView city,tag,from,to,id;

    public void init(View root){
        city = (TextView)root.findViewById(R.id.textView_city);
        tag = (TextView)root.findViewById(R.id.textView_Tag);
        from = (TextView)root.findViewById(R.id.textView_from);
        id = (TextView)root.findViewById(R.id.textView_id);
        to = (TextView)root.findViewById(R.id.textView_to);
    }

    /**
     * Shows the station codes rather than the names, and leaves the timestamp and success flag off
     * screen.
     */
    public void setData(LocalRouteData data){
        tag.setText(data.getRoute_Tag());
        city.setText(data.getCity());
        from.setText(data.getFrom_Station_Code());
        to.setText(data.getTo_Station_Code());
        id.setText(data.getRoute_id());
    }
}
