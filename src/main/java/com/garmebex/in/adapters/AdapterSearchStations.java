/*
 * Renders station search results in an ArrayAdapter-backed list, each entry shown either as a city
 * or as a station. getView inflates row_station_search when no recycled view is given, then picks
 * a display per entry. An entry with a nonzero city id and a city name shows that name with a city
 * icon. Otherwise it shows "name [code]" with a station icon, and it hides both views when neither
 * set of data is present. The same list is given to ArrayAdapter, which supplies getCount and
 * getItem.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.entities.SearchStationEntity;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterSearchStations extends ArrayAdapter<SearchStationEntity> {

    List<SearchStationEntity> list;
    Context _context;
    int LayoutResourceId;
    LayoutInflater inflater;

    public AdapterSearchStations(Context context, int resourceId, List<SearchStationEntity> list) {
        super(context, resourceId, list);
        LayoutResourceId = resourceId;
        this._context = context;
        this.list = list;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater lInflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = lInflater.inflate(R.layout.row_station_search,
                    parent, false);
        }
        // Reads from the list field directly rather than through getItem; a null entry returns the
        // view as it is.
        SearchStationEntity user = list.get(position);
        if (user != null) {
            TextView findStationGetStationName = (TextView) convertView
                    .findViewById(R.id.txtStationName);
            ImageView _stationLogo = (ImageView) convertView
                    .findViewById(R.id.ivLogo);
            // Both views are made visible first because a recycled row may have been hidden by the
            // last branch.
            findStationGetStationName.setVisibility(View.VISIBLE);
            _stationLogo.setVisibility(View.VISIBLE);
            // City data wins over station data: an entry with a nonzero city id and name "Pune"
            // shows "Pune" and the city icon even if it also has a station code.
            if (user.getCityId() != 0 && (user.getCityName() != null)) {
                findStationGetStationName.setText(user.getCityName());
                _stationLogo.setImageResource(R.drawable.ic_city_search);

                _stationLogo.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
            } else if (user.getStationCode() != null
                    && !user.getStationCode().equals("")
                    && user.getStationName() != null
                    && !user.getStationName().equals("")) {
                String stationCode = user.getStationCode();
                // For example, name "Central" and code "CST" give "Central [CST]".
                findStationGetStationName.setText(user.getStationName().concat(
                        " [" + stationCode + "]"));
                _stationLogo.setImageResource(R.drawable.ic_station_search);
                _stationLogo.setColorFilter(_context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
            } else {
                // An entry with neither city nor complete station data leaves the row itself
                // visible but with both of its views gone.
                convertView.setVisibility(View.VISIBLE);
                findStationGetStationName.setVisibility(View.GONE);
                _stationLogo.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public SearchStationEntity getItem(int position) {
        return super.getItem(position);
    }

}
