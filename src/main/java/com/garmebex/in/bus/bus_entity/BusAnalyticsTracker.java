package com.garmebex.in.bus.bus_entity;

/**
 * Where the current bus booking was started from (home card, menu, recent search, PNR, ...); the
 * bus screens send it with their analytics events.
 */
public class BusAnalyticsTracker {

    private static final BusAnalyticsTracker INSTANCE = new BusAnalyticsTracker();

    private String source;

    private BusAnalyticsTracker() {
    }

    public static BusAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
