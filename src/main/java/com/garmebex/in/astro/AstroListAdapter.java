/*
 * Feeds a list view with the days of a horoscope, one row per day built from astro_list_item. Each
 * row shows the day and date joined by a space, three message paragraphs, and the rating placed
 * into the astro_rating string.
 */
package com.garmebex.in.astro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmebex.in.astro.Entities.Astro;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;

/**
 * The days of a travel horoscope, one row each: the day and date, its three paragraphs and its
 * rating.
 */
public class AstroListAdapter extends BaseAdapter {

    private final ArrayList<Astro> days;
    private final Context context;

    public AstroListAdapter(ArrayList<Astro> days, Context context) {
        this.days = days;
        this.context = context;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused with every field rewritten, so no text from an earlier day
        // stays behind. New rows are inflated unattached, leaving the list to add them.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.astro_list_item, parent, false);
        Astro day = days.get(position);
        ((TextView) row.findViewById(R.id.day_date)).setText(day.getDay() + " " + day.getDate());
        ((TextView) row.findViewById(R.id.para_one)).setText(day.getMessage1());
        ((TextView) row.findViewById(R.id.para_two)).setText(day.getMessage2());
        ((TextView) row.findViewById(R.id.para_three)).setText(day.getMessage3());
        ((TextView) row.findViewById(R.id.ratings)).setText(context.getString(R.string.astro_rating, day.getRatings()));
        return row;
    }
}
