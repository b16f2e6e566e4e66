/*
 * Orders events by their UTC epoch time, earliest first; equal times compare as zero.
 */
package com.syritia.adplayer.analytics.logger

private class EventTimeComparator : Comparator<EventData> {
    override fun compare(o1: EventData, o2: EventData): Int {
        return compareValues(o1.timeEpochUtc, o2.timeEpochUtc)
    }
}
