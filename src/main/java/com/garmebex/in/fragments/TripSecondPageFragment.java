package com.garmebex.in.fragments;

/**
 * Second page of the trip pager of a city with both services: its metro.
 */
public class TripSecondPageFragment extends MetroFragment {
}
