/*
 * Shows local route entries in a list and hands each row's layout and binding to a LocalRouteTest
 * instance.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.garmebex.in.entities.LocalRouteData;
import com.garmebex.in.entities.LocalRouteTest;

import java.util.List;


public class AdapterLocalRoute extends
        ArrayAdapter<LocalRouteData> {
    List<LocalRouteData> routeDatas;


    int layoutResource;
    Context context;

    public AdapterLocalRoute(Context context,
                             int layoutResource, List<LocalRouteData> data_list) {
        super(context, layoutResource, data_list);
        this.routeDatas = data_list;
        this.context = context;
        this.layoutResource = layoutResource;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and ignores convertView. The holder is never stored in the
        // tag, so nothing is reused between binds.
        TrainRouteHolder holder = new TrainRouteHolder();

        // The cast requires the context to be an Activity.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(layoutResource, parent, false);

        holder.localroutetest = new LocalRouteTest();
        // init is given the freshly inflated view before setData fills it with this position's
        // route data.
        holder.localroutetest.init(view);
        holder.localroutetest.setData(routeDatas.get(position));
        return view;
    }



    class TrainRouteHolder {
        LocalRouteTest localroutetest;
    }
}
