/*
 * Works on one HotelFilterEntity and edits its selection flags in place. The constructor may first
 * pre-mark flags from the search details, then hands that same entity to the activity, so later
 * check-box changes are visible to the activity without a copy. Which of the three lists is shown
 * is decided on each call by comparing filterType. Binding and counting both go through values().
 */
package com.garmebex.in.hotel.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garmebex.in.hotel.hotel_entity.Amenity;
import com.garmebex.in.hotel.hotel_entity.CheckInOutDetailsEntity;
import com.garmebex.in.hotel.hotel_entity.HotelFilterEntity;
import com.garmebex.in.hotel.hotel_entity.Locality;
import com.garmebex.in.hotel.hotel_entity.TempleFilter;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * The values of one hotel filter (localities, amenities or temples, by the filter type), one check box each. A check
 * marks the value selected (1) in the filter entity; with a filter applied, the values the search already holds
 * start checked. The entity is handed to the screen (a FilterSelectionListener) once the list is set up.
 */
public class HotelFilterAdapter extends RecyclerView.Adapter<HotelFilterAdapter.FilterHolder> {

    private final Activity activity;
    /**
     * Shared with the activity through onFilterEntityLoaded; the adapter writes selection flags
     * into its items.
     */
    private final HotelFilterEntity filterEntity;
    private final String filterType;

    /**
     * The activity must implement FilterSelectionListener. Pre-marking runs before the callback,
     * so the listener receives the flags already set from the search.
     */
    public HotelFilterAdapter(Activity activity, HotelFilterEntity filterEntity, String filterType, CheckInOutDetailsEntity checkInOutDetails, boolean filterApplied) {
        this.activity = activity;
        this.filterEntity = filterEntity;
        this.filterType = filterType;
        if (filterApplied && checkInOutDetails != null) {
            markSearchSelections(checkInOutDetails);
        }
        ((FilterSelectionListener) activity).onFilterEntityLoaded(filterEntity);
    }

    /**
     * Only flags that are still null are set, so a value that already holds 1 or 0 is left alone.
     * Matching uses contains on the search's value: locality area ids and amenity ids are turned
     * into strings first, and temples match by name. For example, area id 12 is compared as "12".
     * Only the list named by filterType is touched.
     */
    private void markSearchSelections(CheckInOutDetailsEntity details) {
        if (isLocality() && details.getLocality() != null && filterEntity.getLocality() != null) {
            for (Locality locality : filterEntity.getLocality()) {
                if (locality.getLocalitySelected() == null && details.getLocality().contains(locality.getAreaId() + "")) {
                    locality.setLocalitySelected(1);
                }
            }
        } else if (isAmenity() && details.getAmenities() != null && filterEntity.getAmenities() != null) {
            for (Amenity amenity : filterEntity.getAmenities()) {
                if (amenity.getAmenitySelected() == null && details.getAmenities().contains(amenity.getAmenityid() + "")) {
                    amenity.setAmenitySelected(1);
                }
            }
        } else if (!isLocality() && !isAmenity() && details.getTemples() != null && filterEntity.getTemples() != null) {
            for (TempleFilter temple : filterEntity.getTemples()) {
                if (temple.getTempleSelected() == null && details.getTemples().contains(temple.getTempleName())) {
                    temple.setTempleSelected(1);
                }
            }
        }
    }

    private boolean isLocality() {
        // The comparison ignores case, so "hotel_locality" also selects localities.
        return filterType.equalsIgnoreCase("HOTEL_LOCALITY");
    }

    private boolean isAmenity() {
        // The key is spelled HOTEL_AMINITY, and the filter type must use that exact spelling, in
        // any case, to show amenities.
        return filterType.equalsIgnoreCase("HOTEL_AMINITY");
    }

    /**
     * Returns null when there is no entity. getItemCount treats that as zero rows, so
     * onBindViewHolder never runs in that case.
     */
    private List<?> values() {
        if (filterEntity == null) {
            return null;
        }
        return isLocality() ? filterEntity.getLocality() : isAmenity() ? filterEntity.getAmenities() : filterEntity.getTemples();
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(activity).inflate(R.layout.row_hotel_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        // Elements are told apart by runtime type; anything that is not a Locality or an Amenity
        // is cast to TempleFilter.
        final Object value = values().get(position);
        String name;
        Integer selected;
        if (value instanceof Locality) {
            name = ((Locality) value).getAreaName();
            selected = ((Locality) value).getLocalitySelected();
        } else if (value instanceof Amenity) {
            name = ((Amenity) value).getName();
            selected = ((Amenity) value).getAmenitySelected();
        } else {
            name = ((TempleFilter) value).getTempleName();
            selected = ((TempleFilter) value).getTempleSelected();
        }
        // The old listener is removed before setChecked. Otherwise, restoring the state of a
        // recycled row would fire the previous value's listener and overwrite that value's flag.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(name);
        // Null and 0 both show as unchecked; only 1 shows as checked.
        holder.checkBox.setChecked(selected != null && selected == 1);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking stores 0 rather than null, so a later pre-marking pass will not
                // re-check a value the user cleared.
                int flag = isChecked ? 1 : 0;
                if (value instanceof Locality) {
                    ((Locality) value).setLocalitySelected(flag);
                } else if (value instanceof Amenity) {
                    ((Amenity) value).setAmenitySelected(flag);
                } else {
                    ((TempleFilter) value).setTempleSelected(flag);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        List<?> values = values();
        // A missing entity or a null list for the current type both give zero rows.
        return values == null ? 0 : values.size();
    }

    public interface FilterSelectionListener {
        void onFilterEntityLoaded(HotelFilterEntity hotelFilterEntity);
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        FilterHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.cbHotelFilter);
        }
    }
}
