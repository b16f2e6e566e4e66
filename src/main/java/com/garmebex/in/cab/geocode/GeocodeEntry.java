/*
 * Mirrors the geometry, location, lat and lng nesting of a geocoding result so Gson can fill it.
 * Reading a coordinate means walking through geometry and then location, and either one is null
 * when it is absent.
 */
package com.garmebex.in.cab.geocode;

import com.google.gson.annotations.SerializedName;

/**
 * One place of a geocoding answer, with its coordinates.
 */
public class GeocodeEntry {

    @SerializedName("geometry")
    private Geometry geometry;

    public Geometry getGeometry() {
        return geometry;
    }

    public static class Geometry {

        @SerializedName("location")
        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    public static class Location {

        /**
         * The coordinate is a boxed Double, so a missing value reads as null and unboxing it
         * throws.
         */
        @SerializedName("lat")
        private Double lat;

        @SerializedName("lng")
        private Double lng;

        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }
    }
}
