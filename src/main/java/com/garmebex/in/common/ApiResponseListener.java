package com.garmebex.in.common;

/**
 * A screen that is told a picked value: the value (a date as dd-MM-yyyy from CalendarPicker) and what it was
 * picked for.
 */
public interface ApiResponseListener {

    default void onResult(String result, String type) {
    }
}
