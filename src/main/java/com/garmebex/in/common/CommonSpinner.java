/*
 * Shows a list of numbered choices in a dialog and reports which one the user taps. Each list
 * entry is a map with a "checked" flag and a "number" value, as MakeList builds them. The
 * constructor only stores the callback, list and context. createDialog must run before any tap,
 * because onItemClick uses the adapter and dialog that it sets.
 */
package com.garmebex.in.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garmebex.in.adapters.AdapterForCommonSpinner;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonSpinner implements AdapterView.OnItemClickListener {

    List<HashMap<String, Object>> list;
    AdapterForCommonSpinner adapterForCommonSpinner;
    Context context;

    private Dialog tatkal_dialog;

    Spinner callback;

    public CommonSpinner(Spinner callback, List<HashMap<String, Object>> list, Context context) {

        this.callback = callback;
        this.list = list;
        this.context = context;

    }

    //...as Tatkal concession
    public void createDialog() {

        tatkal_dialog = new Dialog(context);
        tatkal_dialog.setTitle(context.getResources().getString(R.string.plz_select_platform));
        tatkal_dialog.setContentView(R.layout.tatkal_concession_classes);

        ListView list_classes = (ListView) tatkal_dialog.findViewById(R.id.tatkal_concession_list);

        adapterForCommonSpinner = new AdapterForCommonSpinner(context, R.layout.class_list_item, list);
        list_classes.setAdapter(adapterForCommonSpinner);

        list_classes.setOnItemClickListener(this);

        tatkal_dialog.show();


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Marks only the tapped row as checked and clears the rest. The loop walks a fixed 25
        // entries, so the list must hold at least that many, and rows after the 25th keep their
        // old flag.
        for (int i = 0; i < 25; i++) {

            HashMap<String, Object> map = list.get(i);
            if (i == position) {
                map.put("checked", true);
            } else {
                map.put("checked", false);
            }
        }

        adapterForCommonSpinner.notifyDataSetChanged();
        // The callback receives the zero-based row index, not the stored number, so tapping the
        // row numbered 1 reports 0.
        callback.listOnClick(position);
        tatkal_dialog.dismiss();

    }

    public List MakeList(int type) {

        List list = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            HashMap<String, Object> map = new HashMap<>();

            map.put("checked", false);
            map.put("number", i);
            list.add(map);

        }
        return list;

    }
}
