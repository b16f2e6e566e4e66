package com.garmebex.in.cab;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An answer of Google's Places text search: the places found around a point.
 */
public class GooglePlace {

    @SerializedName("results")
    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }

    /**
     * One place found.
     */
    public static class Result {

        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
