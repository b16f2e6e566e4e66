package com.syritia.adplayer.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager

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

import kotlin.concurrent.withLock

class LocationProviderImpl : LocationProvider {

    private val TAG = LocationProvider::class.simpleName.toString()

    /**
     * Dependencies are resolved on first use, each under the shared DI lock.
     */
    private val contextProvider by lock.lock.withLock { di.inject(ContextProvider::class) }
    private val persistentStorageFactory by lock.lock.withLock { di.inject(PersistentStorageFactory::class) }
    private val persistentStorage by lock.lock.withLock { di.inject(PersistentStorage::class) }


    private val locationManager by lazy {
        contextProvider.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    override val lastKnownLiveLocation: SdkLocation?
        @SuppressLint("MissingPermission")
        get() {
            log(TAG, "requesting last known location")

            return try {
                // The live config is preferred; if the provider is unregistered or its lookup
                // throws, the stored config is used instead.
                val config = try {
                    lock.lock.withLock {
                        di.getOrNull(SdkConfigProvider::class, null)
                    }
                } catch (e: Throwable) {
                    null
                }?.config?.value ?: StoredSdkConfigProviderObject.getStoredConfig(
                    persistentStorageFactory, contextProvider.context
                )

                // Returns null unless fine or coarse permission is granted and the config allows
                // location reporting.
                if (!isLocationPermission || !config.reportLocation) {
                    log(TAG, "no permission")
                    null
                } else {

                    val gpsLocation =
                        locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    val networkLocation =
                        locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

                    var location = gpsLocation?.let { gps ->
                        networkLocation?.let { network ->
                            if (gps.accuracy > network.accuracy) gps else network
                        } ?: gps
                    } ?: networkLocation

                    // Fixes older than the configured expiry are discarded. For example, with an
                    // expiry of 600000 ms, a fix taken 11 minutes ago gives null.
                    location =
                        if (location == null || System.currentTimeMillis() - location.time > config.locationExpirationTimeMilli) null
                        else location

                    log(TAG, "returning location ${location?.getLongDescription()}")

                    // A fresh fix is persisted so lastKnownSavedLocation can return it later.
                    location?.let { persistentStorage.putSdkLocation(it.getAsSdkLocation()) }
                    location?.getAsSdkLocation()
                }
            } catch (e: Throwable) {
                // Any failure, including a permission revoked mid-call, yields null instead of
                // propagating.
                null
            }
        }

    override val lastKnownSavedLocation: SdkLocation?
        get() = persistentStorage.getSdkLocation()

    override val isLocationPermission: Boolean
        get() = ContextCompat.checkSelfPermission(
            contextProvider.context, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
            contextProvider.context, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Runs a live lookup; any result is written to persistent storage.
     */
    override fun loadLastKnownLocation() {
        this.lastKnownLiveLocation?.let {
            persistentStorage.putSdkLocation(it)
        }
    }
}
