/*
 * Works the same way as CommonSpinner but with a language-selection title. createDialog builds and
 * shows a dialog listing the maps. A tap checks one entry, refreshes the adapter, passes the
 * position to the callback and closes the dialog. createDialog must run before any tap, since it
 * sets the adapter and dialog that onItemClick uses.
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

public class CommonSpinnerNew implements AdapterView.OnItemClickListener {

	List<HashMap<String, Object>> list;
	AdapterForCommonSpinner adapterForCommonSpinner;
	Context context;

	private Dialog tatkal_dialog;

	Spinner callback;

	public CommonSpinnerNew(Spinner callback, List<HashMap<String, Object>> list, Context context) {

		this.callback = callback;
		this.list = list;
		this.context = context;

	}

	//...as Tatkal concession
	public void createDialog() {

		tatkal_dialog = new Dialog(context);
		tatkal_dialog.setTitle(context.getResources().getString(R.string.select_language));
		tatkal_dialog.setContentView(R.layout.tatkal_concession_classes);

		ListView list_classes = (ListView) tatkal_dialog.findViewById(R.id.tatkal_concession_list);

		adapterForCommonSpinner = new AdapterForCommonSpinner(context, R.layout.class_list_item, list);
		list_classes.setAdapter(adapterForCommonSpinner);

		list_classes.setOnItemClickListener(this);

		tatkal_dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Unlike CommonSpinner, this walks the whole list, so any list length works and exactly
		// one entry ends up checked.
		for (int i = 0; i < list.size(); i++) {

			HashMap<String, Object> map = list.get(i);
			if (i == position) {
				map.put("checked", true);
			} else {
				map.put("checked", false);
			}
		}

		adapterForCommonSpinner.notifyDataSetChanged();
		callback.listOnClick(position);
		tatkal_dialog.dismiss();

	}

    /**
     * Wraps each of the three labels in a map with "checked" set to false and the label under
     * "number". This gives three entries whose positions 0, 1 and 2 are what the callback
     * receives.
     */
    public List MakeList(int type) {

        List list = new ArrayList<Object>();
        list.add("A");
        list.add("B");
        list.add("C");

        List list_of_arrays = new ArrayList<Object>();

        for (Object obj : list) {

            HashMap<String, Object> map = new HashMap<String, Object>();

            map.put("checked", false);
            map.put("number", obj);
            list_of_arrays.add(map);

        }
        return  list_of_arrays;

    }
}
