/*
 * Holds the host app's id and version, which sendEvent attaches to each forwarded event.
 */
package com.syritia.adplayer

data class AdPlayerAnalyticsIdentity(
        val externalId: String,
        val externalVersionName: String,
        val externalVersionCode: Int
)
