/*
 * Event carrying the Result list from a place search; the final field holds the given list
 * reference, not a copy.
 */
package com.garmebex.in.events;

import com.garmebex.in.cab.GooglePlace.Result;

import java.util.List;

/**
 * The places a search found.
 */
public class PlacesFoundEvent {

    private final List<Result> results;

    public PlacesFoundEvent(List<Result> results) {
        this.results = results;
    }

    public List<Result> getResults() {
        return results;
    }
}
