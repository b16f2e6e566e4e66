/*
 * Flattens the search matches and the recent and popular lists into one mixed row list. fillRows
 * builds it in the constructor and again on each refresh. Each row is either a City or a heading
 * String, and onBindViewHolder tells them apart by runtime type. City rows get normal text and a
 * click handler; heading rows get bold text and no handler.
 */
package com.garmebex.in.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.hotel.hotel_entity.ShortStayPouplarCity;
import com.garmebex.in.hotel.hotel_entity.hotel_city_list.short_stay.City;
import com.garmebex.in.hotel.hotel_entity.search_by_name.HotelNameSearchData;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Short-stay cities, one name a row: the cities that match a search, or the user's recent and the popular cities
 * under their headings. A tap hands the city to the listener.
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityHolder> {

    private final Context context;
    /**
     * Mixed list of City rows and heading Strings, in exactly the order they are displayed;
     * getItemCount and onBindViewHolder both read it.
     */
    private final List<Object> rows = new ArrayList<>();
    private final List<City> cities;
    private final ShortStayPouplarCity popularCities;
    private final CityClickListener listener;

    public CityAdapter(Context context, List<City> cities, List<HotelNameSearchData> hotels, ShortStayPouplarCity popularCities, CityClickListener listener) {
        this.context = context;
        this.cities = cities;
        this.popularCities = popularCities;
        this.listener = listener;
        fillRows();
    }

    /**
     * Clears the list first so that repeated calls do not duplicate rows. The order is the search
     * matches, then the recent heading and entries, then the popular heading and entries. A
     * heading is added only when its list is non-null and non-empty. For example, 2 matches, an
     * empty recent list and 3 popular entries give 2 + 1 + 3 = 6 rows.
     */
    private void fillRows() {
        rows.clear();
        if (cities != null) {
            rows.addAll(cities);
        }
        if (popularCities != null) {
            if (popularCities.getRecentCities() != null && !popularCities.getRecentCities().isEmpty()) {
                rows.add(context.getString(R.string.str_recent_cities));
                rows.addAll(popularCities.getRecentCities());
            }
            if (popularCities.getPopularCities() != null && !popularCities.getPopularCities().isEmpty()) {
                rows.add(context.getString(R.string.str_popular_cities));
                rows.addAll(popularCities.getPopularCities());
            }
        }
    }

    /** Shows the rows again from the adapter's lists. */
    public void refresh() {
        // Rebuilds the rows from the same list references the constructor received, so it picks up
        // changes made to those lists in place.
        fillRows();
        notifyDataSetChanged();
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityHolder(LayoutInflater.from(context).inflate(R.layout.row_hotel_city, parent, false));
    }

    @Override
    public void onBindViewHolder(CityHolder holder, int position) {
        Object row = rows.get(position);
        // Any row that is not a City is cast to String, so only City objects and headings may be
        // placed in rows.
        if (row instanceof City) {
            final City city = (City) row;
            // The name is shown after CommonUtility.toCamelCase; the City passed to the listener
            // is the original object.
            holder.nameText.setText(CommonUtility.toCamelCase(city.getName()));
            // The typeface is set on every bind because a holder can be reused for either a city
            // or a heading. Without it, a recycled heading holder would keep bold text on a city
            // row.
            holder.nameText.setTypeface(null, android.graphics.Typeface.NORMAL);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCityClick(city);
                }
            });
        } else {
            holder.nameText.setText((String) row);
            holder.nameText.setTypeface(null, android.graphics.Typeface.BOLD);
            // Removes a listener left over from a recycled city row, so headings do nothing when
            // tapped.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public interface CityClickListener {
        void onCityClick(City city);
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        final TextView nameText;

        CityHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tvHotelCityName);
        }
    }
}
