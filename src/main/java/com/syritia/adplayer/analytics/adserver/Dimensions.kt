package com.syritia.adplayer.analytics.adserver

/**
 * Dimension keys used in Analytics.
 */
internal object Dimensions {
    /**
     * The event name
     */
    const val event: String = "e"

    /**
     * The session id.
     */
    const val sessionId: String = "d50"

    /**
     * The tag id
     */
    const val tagId: String = "stagid"

    /**
     * The bundle id of the host application.
     */
    const val bundleId: String = "r"

    /**
     * The name of the host application.
     */
    const val appName: String = "app"

    /**
     * The publisher id
     */
    const val publisherId: String = "pid"

    /**
     * The google advertising id
     */
    const val gaid: String = "aafaid"

    /**
     * The installation id
     */
    const val installationId: String = "d41"

    /**
     * The sdk version name
     */
    const val sdkVersionName: String = "d39"

    /**
     * The duration.
     */
    const val duration: String = "d42"

    /**
     * The player api version.
     */
    const val playerApiVersion: String = "d43"


    /**
     * The timezone offset
     */
    const val timezoneOffset: String = "d44"

    /**
     * The placement type of the video
     */
    const val placementType: String = "d45"

    /**
     * The type of the connection like Wifi or Cellular
     */
    const val connectionType: String = "d46"

    /**
     * Whether device battery saving is on
     */
    const val batterySaving: String = "d47"

    /**
     * The device location latitude
     */
    const val latitude: String = "d48"

    /**
     * The device location longitude
     */
    const val longitude: String = "d49"


}
