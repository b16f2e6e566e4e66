/*
 * A plain list adapter over hotel_city_list.City objects. The CityClickListener passed to the
 * constructor is the only way the adapter reports a choice. Rows inflate row_hotel_city and show
 * only the city name.
 */
package com.garmebex.in.hotel.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.hotel.hotel_entity.hotel_city_list.City;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * Hotel cities, one name a row; a tap hands the city to the listener.
 */
public class HotelCityAdapter extends RecyclerView.Adapter<HotelCityAdapter.CityHolder> {

    private final Activity activity;
    /**
     * Kept by reference and read at each bind, so the caller must notify the adapter after
     * changing it.
     */
    private final List<City> cities;
    private final CityClickListener listener;

    public HotelCityAdapter(Activity activity, List<City> cities, CityClickListener listener) {
        this.activity = activity;
        this.cities = cities;
        this.listener = listener;
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityHolder(LayoutInflater.from(activity).inflate(R.layout.row_hotel_city, parent, false));
    }

    @Override
    public void onBindViewHolder(CityHolder holder, int position) {
        final City city = cities.get(position);
        // The displayed name passes through CommonUtility.toCamelCase, but the City handed to the
        // listener is the unchanged object.
        holder.nameText.setText(CommonUtility.toCamelCase(city.getName()));
        // A new listener is set on every bind, so a recycled row always reports the city now at
        // its position and never an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCityClicked(city);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return cities == null ? 0 : cities.size();
    }

    /**
     * This is a separate interface from CityAdapter.CityClickListener, because it takes the
     * hotel_city_list.City type and uses the method name onCityClicked.
     */
    public interface CityClickListener {
        void onCityClicked(City city);
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        final TextView nameText;

        CityHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tvHotelCityName);
        }
    }
}
