package com.syritia.adplayer

/**
 * Represents a key/value macro.
 *
 * @property key The macro key.
 * @property value The macro value.
 */
sealed class AdPlayerMacro private constructor(val key: String, val value: String?) {
    /**
     * Custom Macro.
     */
    internal class Custom(key: String, value: String) : AdPlayerMacro(key, value)

    /**
     * The [CmsId] represents the CMS ID macro.
     *
     * @property value The CMS ID value.
     */
    class CmsId(value: String?) : AdPlayerMacro("AV_CMS_TYPE", value)

    /**
     * The [PlaylistId] represents the playlist ID macro.
     *
     * @property value The playlist ID value.
     */
    class PlaylistId(value: String?) : AdPlayerMacro("AV_PLAYLIST_ID", value)
}
