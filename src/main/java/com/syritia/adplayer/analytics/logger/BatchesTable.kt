/*
 * Table and column names for stored batches: status, time, data, URL, session id, retries, and
 * metered-network and charger requirements.
 */
package com.syritia.adplayer.analytics.logger

internal object BatchesTable {
    const val NAME = "batch"
    const val COLUMN_STATUS = "status"
    const val COLUMN_TIME = "time"
    const val COLUMN_DATA = "data"
    const val COLUMN_URL = "url"
    const val COLUMN_SESSION_ID = "sessionId"
    const val COLUMN_RETRIES = "retries"
    const val COLUMN_ALLOW_METERED_NETWORKS = "allow_metered_networks"
    const val COLUMN_REQUIRE_CHARGER = "require_charger"
}
