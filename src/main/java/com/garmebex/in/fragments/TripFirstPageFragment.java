package com.garmebex.in.fragments;

/**
 * First page of the trip pager of a city with both services: its local trains.
 */
public class TripFirstPageFragment extends LocalFragment {
}
