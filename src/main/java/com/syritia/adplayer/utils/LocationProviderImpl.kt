/*
 * Supplies the device location to the SDK. LocationProviderImpl reads the last fixes known to
 * Android's LocationManager, keeps the better one if it is permitted and fresh enough, and saves
 * it as an SdkLocation in PersistentStorage. The storage extensions at the bottom write and read
 * that record under five fixed keys, so the saved value can be served later without asking the
 * system. initLocationProvider registers the implementation as the LocationProvider singleton in
 * di, and every di access in this file happens while holding the shared lock.
 */
package com.syritia.adplayer.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock

import androidx.core.content.ContextCompat

import com.syritia.adplayer.config.StoredSdkConfigProviderObject
import com.syritia.adplayer.storage.PersistentStorageFactory
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.storage.PersistentStorage
import com.syritia.adplayermp.utils.LocationProvider
import com.syritia.adplayermp.utils.SdkLocation
import com.syritia.adplayermp.utils.getAsLatitude
import com.syritia.adplayermp.utils.getAsLongitude
import java.util.concurrent.TimeUnit

import kotlin.concurrent.withLock

internal class LocationProviderImpl : LocationProvider {

    private val TAG = LocationProvider::class.simpleName.toString()

    /**
     * Each dependency is resolved through di while holding the shared lock.
     */
    private val contextProvider by lock.lock.withLock { di.inject(ContextProvider::class) }
    private val persistentStorageFactory by lock.lock.withLock { di.inject(PersistentStorageFactory::class) }
    private val persistentStorage by lock.lock.withLock { di.inject(PersistentStorage::class) }


    /**
     * Created on first use, so the system service is requested only when a live location is first
     * read.
     */
    private val locationManager by lazy {
        contextProvider.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    /**
     * Returns the most accurate recent fix, or null; any exception thrown along the way yields
     * null instead of propagating.
     */
    override val lastKnownLiveLocation: SdkLocation?
        @SuppressLint("MissingPermission")
        get() {
            log(TAG, "requesting last known location")

            return try {
                // Prefers the live config from a registered SdkConfigProvider. If none is
                // registered, its config value is null, or the lookup throws, the stored config is
                // read from persistent storage instead.
                val config = try {
                    lock.lock.withLock {
                        di.getOrNull(SdkConfigProvider::class, null)
                    }
                } catch (e: Throwable) {
                    null
                }?.config?.value ?: StoredSdkConfigProviderObject.getStoredConfig(
                    persistentStorageFactory, contextProvider.context
                )

                // Both conditions must hold, a granted location permission and the config's
                // reportLocation flag; otherwise nothing is read or saved.
                if (!isLocationPermission || !config.reportLocation) {
                    log(TAG, "no permission")
                    null
                } else {

                    val gpsLocation =
                        locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    val networkLocation =
                        locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

                    // A smaller accuracy value means a tighter radius, so the lower one wins and
                    // GPS wins ties; for example, GPS at 20 m against network at 15 m picks
                    // network. If only one provider has a fix, that fix is used.
                    var location = gpsLocation?.let { gps ->
                        networkLocation?.let { network ->
                            if (gps.accuracy <= network.accuracy) gps else network
                        } ?: gps
                    } ?: networkLocation

                    // Drops fixes older than the config's expiration, measured on the wall clock
                    // against Location.time. For example, with a 600000 ms limit, a fix taken
                    // 700000 ms ago gives null.
                    location =
                        if (location == null || System.currentTimeMillis() - location.time > config.locationExpirationTimeMilli) null
                        else location

                    log(TAG, "returning location ${location?.getLongDescription()}")

                    // Every accepted fix overwrites the saved record, so lastKnownSavedLocation
                    // reflects the latest successful live read.
                    location?.let { persistentStorage.putSdkLocation(it.getAsSdkLocation()) }
                    location?.getAsSdkLocation()
                }
            } catch (e: Throwable) {
                null
            }
        }

    /**
     * Reads the record written by putSdkLocation without querying the system. Its ageMilli is the
     * age at save time and is not advanced on read.
     */
    override val lastKnownSavedLocation: SdkLocation?
        get() = persistentStorage.getSdkLocation()

    /**
     * Checks the fine permission first and the coarse one only if fine is denied; either grant is
     * enough.
     */
    override val isLocationPermission: Boolean
        get() = ContextCompat.checkSelfPermission(
            contextProvider.context, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
            contextProvider.context, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Triggers a live read, which saves any fix it accepts; a null result leaves the stored record
     * untouched.
     */
    override fun loadLastKnownLocation() {
        this.lastKnownLiveLocation?.let {
            persistentStorage.putSdkLocation(it)
        }
    }
}

/**
 * The age comes from the monotonic elapsed-realtime clock, so changes to the wall clock do not
 * affect it.
 */
internal fun Location.getAgeMilli(): Long = TimeUnit.NANOSECONDS.toMillis(SystemClock.elapsedRealtimeNanos() - this.elapsedRealtimeNanos)

internal fun Location.getLongDescription(): String = "[${this.latitude},${this.longitude}] (${this.accuracy}) - ${this.provider} - age milli: ${this.getAgeMilli()}"

internal fun Location.getShortDescription(): String = "[${this.latitude},${this.longitude}]"

/**
 * A null provider becomes "unknown", and the age is computed at the moment of conversion.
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
 * Writes all five keys inside one batch call; getSdkLocation needs every one of them present to
 * return a value.
 */
internal fun PersistentStorage.putSdkLocation(location: SdkLocation) {
    batch {
        putDouble(SDK_LOCATION_LATITUDE_KEY, location.latitude.value)
        putDouble(SDK_LOCATION_LONGITUDE_KEY, location.longitude.value)
        putFloat(SDK_LOCATION_ACCURACY_KEY, location.accuracyMeters)
        putString(SDK_LOCATION_PROVIDER_KEY, location.provider)
        putLong(SDK_LOCATION_AGE_KEY, location.ageMilli)
    }
}

/**
 * Returns null unless all five keys exist, for example before the first accepted fix has been
 * saved.
 */
internal fun PersistentStorage.getSdkLocation(): SdkLocation? {
    return if (containsAll(
            SDK_LOCATION_LATITUDE_KEY,
            SDK_LOCATION_LONGITUDE_KEY,
            SDK_LOCATION_ACCURACY_KEY,
            SDK_LOCATION_AGE_KEY,
            SDK_LOCATION_PROVIDER_KEY,
        )
    ) {
        SdkLocation(
            latitude = getDouble(SDK_LOCATION_LATITUDE_KEY, 0.0).getAsLatitude(),
            longitude = getDouble(SDK_LOCATION_LONGITUDE_KEY, 0.0).getAsLongitude(),
            accuracyMeters = getFloat(SDK_LOCATION_ACCURACY_KEY, 0.0f),
            provider = getString(SDK_LOCATION_PROVIDER_KEY, "unknown"),
            ageMilli = getLong(SDK_LOCATION_AGE_KEY, 0L),
        )
    } else {
        null
    }
}

/**
 * Registers a factory lambda, so LocationProviderImpl and its dependencies are created by di
 * rather than here.
 */
internal fun initLocationProvider() {
    lock.lock.withLock {
        di.registerSingleton(LocationProvider::class, null) { LocationProviderImpl() }
    }
}
