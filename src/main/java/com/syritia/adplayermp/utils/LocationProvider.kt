package com.syritia.adplayermp.utils

import com.syritia.adplayermp.di.DiProvidable

internal interface LocationProvider : DiProvidable {
    /**
     * The device's last known location, null without permission, when reporting is off or when
     * the fix is too old.
     */
    val lastKnownLiveLocation: SdkLocation?

    /**
     * The location stored by the last successful live lookup.
     */
    val lastKnownSavedLocation: SdkLocation?

    val isLocationPermission: Boolean

    /**
     * Looks the location up and stores it.
     */
    fun loadLastKnownLocation()
}
