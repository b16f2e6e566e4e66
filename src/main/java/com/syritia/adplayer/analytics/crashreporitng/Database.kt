/*
 * Holds the name and schema version of the exceptions database.
 */
package com.syritia.adplayer.analytics.crashreporitng

object Database {
    const val NAME = "ad_player_exceptions_db"
    const val VERSION = 2

}
