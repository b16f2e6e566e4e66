/*
 * Fills a ListView with six identical placeholder rows from row_loading_placeholder. The screen
 * name is kept only to be returned as every item; no row shows any data.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garmebex.in.mobile.R;

/**
 * Grey placeholder rows that a list shows while its first answer loads (the screen's name tells whose list it is).
 */
public class AdapterToShowLoading extends BaseAdapter {

    private static final int ROWS = 6;

    private final Context context;
    private final String screen;

    public AdapterToShowLoading(Context context, String screen) {
        this.context = context;
        this.screen = screen;
    }

    @Override
    public int getCount() {
        // The count is fixed at six whatever the screen.
        return ROWS;
    }

    @Override
    public Object getItem(int position) {
        return screen;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows hold no data, so a recycled view is returned as it is, with no binding.
        return convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.row_loading_placeholder, parent, false);
    }
}
