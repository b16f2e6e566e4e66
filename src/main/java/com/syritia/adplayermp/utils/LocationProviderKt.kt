package com.syritia.adplayermp.utils

/**
 * Wraps the value unchanged, with no range check or normalization.
 */
internal fun getAsLatitude(value: Double) = Latitude(value)

internal fun getAsLongitude(value: Double) = Longitude(value)
