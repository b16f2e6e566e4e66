/*
 * Shared constants for text size, speed and units. INDEX_KM and INDEX_MILES select entries of
 * UNIT_MULTIPLIERS.
 */
package com.garmebex.in.common;

public interface Constant {
    int TEXT_SIZE_LARGE = 80;
    int TEXT_SIZE_SMALL = 15;
    int HOUR_MULTIPLIER = 3600;
    int INDEX_KM = 0;
    int INDEX_MILES = 1;
    int REQUEST_ENABLE_BT = 1;
    int DEFAULT_SPEED_LIMIT = 80;
    double[] UNIT_MULTIPLIERS = {0.001, 0.000621371192};
}
