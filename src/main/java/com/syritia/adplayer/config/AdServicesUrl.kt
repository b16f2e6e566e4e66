package com.syritia.adplayer.config

import java.net.URL

/**
 * System property with the base URL (scheme, host, port) that replaces the hosts of the ad
 * services (SDK config, analytics and crash listener, tracking, tag scripts). Unset, the URLs are
 * used as written.
 */
internal const val AD_SERVICES_URL_PROPERTY = "adplayer.adservices.url"

/**
 * The given ad-service URL with its host replaced by the one the setting names; path and query
 * are kept.
 */
internal fun adServicesUrl(url: String): String {
    val base = System.getProperty(AD_SERVICES_URL_PROPERTY) ?: return url
    val parsed = URL(url)
    return base.trimEnd('/') + parsed.path + (parsed.query?.let { "?$it" } ?: "")
}
