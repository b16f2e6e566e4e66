/*
 * Table and column names for stored events, each linked to a batch through batch_id.
 */
package com.syritia.adplayer.analytics.logger

internal object EventsTable {
    const val NAME = "event"
    const val COLUMN_TYPE = "type"
    const val COLUMN_TIME = "time"
    const val COLUMN_DATA = "data"
    const val COLUMN_BATCH_ID = "batch_id"
}
