package com.syritia.adplayermp.utils

/**
 * Device location data combining location coordinates with metadata.
 *
 * @property latitude Latitude of the location
 * @property longitude Longitude of the location
 * @property accuracyMeters Accuracy of the location in meters
 * @property provider Location provider used
 * @property ageMilli Age of the location in milliseconds
 */
internal data class SdkLocation(
    val latitude: Latitude,
    val longitude: Longitude,
    val accuracyMeters: Float,
    val provider: String,
    val ageMilli: Long
)
