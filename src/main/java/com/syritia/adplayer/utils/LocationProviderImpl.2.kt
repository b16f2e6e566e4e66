package com.syritia.adplayer.utils

import android.location.Location
import android.os.SystemClock
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.storage.PersistentStorage
import com.syritia.adplayermp.utils.LocationProvider
import com.syritia.adplayermp.utils.SdkLocation
import com.syritia.adplayermp.utils.getAsLatitude
import com.syritia.adplayermp.utils.getAsLongitude
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock

/**
 * Uses the monotonic elapsed-realtime clock, so wall-clock changes do not affect the age. Example:
 * now 5,000,000,000 ns and fix at 2,000,000,000 ns gives 3000 ms.
 */
internal fun Location.getAgeMilli(): Long = TimeUnit.NANOSECONDS.toMillis(SystemClock.elapsedRealtimeNanos() - this.elapsedRealtimeNanos)

internal fun Location.getLongDescription(): String = "[${this.latitude},${this.longitude}] (${this.accuracy}) - ${this.provider} - age milli: ${this.getAgeMilli()}"

internal fun Location.getShortDescription(): String = "[${this.latitude},${this.longitude}]"

/**
 * The age is frozen at conversion time. A null provider becomes "unknown".
 */
internal fun Location.getAsSdkLocation(): SdkLocation = SdkLocation(
    latitude = this.latitude.getAsLatitude(),
    longitude = this.longitude.getAsLongitude(),
    accuracyMeters = this.accuracy,
    provider = this.provider ?: "unknown",
    ageMilli = this.getAgeMilli(),
)

private const val SDK_LOCATION_LATITUDE_KEY = "sdk_location_latitude"
private const val SDK_LOCATION_LONGITUDE_KEY = "sdk_location_longitude"
private const val SDK_LOCATION_ACCURACY_KEY = "sdk_location_accuracy"
private const val SDK_LOCATION_AGE_KEY = "sdk_location_age"
private const val SDK_LOCATION_PROVIDER_KEY = "sdk_location_provider"

/**
 * All five keys are written in one batch because getSdkLocation returns a value only when every
 * key exists. The stored age is not advanced later.
 */
internal fun putSdkLocation(storage: PersistentStorage, location: SdkLocation) {
    storage.batch {
        putDouble(SDK_LOCATION_LATITUDE_KEY, location.latitude.value)
        putDouble(SDK_LOCATION_LONGITUDE_KEY, location.longitude.value)
        putFloat(SDK_LOCATION_ACCURACY_KEY, location.accuracyMeters)
        putString(SDK_LOCATION_PROVIDER_KEY, location.provider)
        putLong(SDK_LOCATION_AGE_KEY, location.ageMilli)
    }
}

/**
 * Returns null unless all five keys are present, so the fallback defaults below are not reached by
 * a partial write.
 */
internal fun getSdkLocation(storage: PersistentStorage): SdkLocation? {
    return if (storage.containsAll(
            SDK_LOCATION_LATITUDE_KEY,
            SDK_LOCATION_LONGITUDE_KEY,
            SDK_LOCATION_ACCURACY_KEY,
            SDK_LOCATION_AGE_KEY,
            SDK_LOCATION_PROVIDER_KEY,
        )
    ) {
        SdkLocation(
            latitude = storage.getDouble(SDK_LOCATION_LATITUDE_KEY, 0.0).getAsLatitude(),
            longitude = storage.getDouble(SDK_LOCATION_LONGITUDE_KEY, 0.0).getAsLongitude(),
            accuracyMeters = storage.getFloat(SDK_LOCATION_ACCURACY_KEY, 0.0f),
            provider = storage.getString(SDK_LOCATION_PROVIDER_KEY, "unknown"),
            ageMilli = storage.getLong(SDK_LOCATION_AGE_KEY, 0L),
        )
    } else {
        null
    }
}

/**
 * Registration is done under the shared DI lock so it cannot interleave with other registrations.
 */
internal fun initLocationProvider() {
    lock.lock.withLock {
        di.registerSingleton(LocationProvider::class, null) { LocationProviderImpl() }
    }
}
