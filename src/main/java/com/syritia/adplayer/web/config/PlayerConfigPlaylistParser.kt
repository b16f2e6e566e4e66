/*
 * Reads a playlist plugin's config object: "src" is required, and three flags come from an
 * optional nested "settings" object.
 */
package com.syritia.adplayer.web.config

import org.json.JSONObject

object PlayerConfigPlaylistParser {

    fun process(json: JSONObject?): PlayerConfigPlaylist? {
        return try {
            json?.let {
                // getJSONObject throws when "settings" is missing or not an object. The inner
                // catch turns that into null, so the flags fall back to false instead of the whole
                // playlist being lost.
                val settings: JSONObject? = try { json.getJSONObject(OBJ_SETTINGS) } catch (t: Throwable) { null }

                // getString throws on a missing "src", and the outer catch then returns null for
                // the whole playlist.
                PlayerConfigPlaylist(
                    url = json.getString(STRING_SRC),
                    showEntryTitles = settings?.optBoolean(BOOL_SHOW_ENTITY_TITLES, false) ?: false,
                    infinite = settings?.optBoolean(BOOL_INFINITE, false) ?: false,
                    locateBelow = settings?.optBoolean(BOOL_LOCATE_BELOW, false) ?: false,
                )
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    const val OBJ_SETTINGS = "settings"
    const val STRING_SRC = "src"
    const val BOOL_SHOW_ENTITY_TITLES = "showEntryTitles"
    const val BOOL_INFINITE = "infinite"
    const val BOOL_LOCATE_BELOW = "locateBelow"
}
