/*
 * Turns a raw Double into Latitude or Longitude without checking its range.
 */
package com.syritia.adplayermp.utils

internal fun Double.getAsLatitude() = Latitude(this)

internal fun Double.getAsLongitude() = Longitude(this)
