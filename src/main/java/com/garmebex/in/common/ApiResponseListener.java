package com.garmebex.in.common;

/**
 * A screen that is told a picked value: the value (a date as dd-MM-yyyy from CalendarPicker) and what it was
 * picked for; a cab search's cities once both are picked, and that its fares were asked for again.
 */
public interface ApiResponseListener {

    default void onResult(String result, String type) {
    }

    default void onCitiesSelected(String fromCity, String toCity) {
    }

    default void onRefresh() {
    }
}
