/*
 * Fills a caller-supplied string map with macro values taken from the device, session, app, time
 * zone, location and consent data. The three helpers come from the di container while the shared
 * lock is held. Each key is written only when its source gives a value. Entries the caller put in
 * the map beforehand stay there unless a key here overwrites them.
 */
package com.syritia.adplayer.web

import com.syritia.adplayer.UserParameters
import com.syritia.adplayer.utils.SessionDataObject
import com.syritia.adplayer.utils.TimeUtils
import com.syritia.adplayer.utils.getNotBlankOrNull
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.utils.DeviceInformationResolver
import com.syritia.adplayermp.utils.LocationProvider
import com.syritia.adplayermp.utils.SessionManager
import kotlin.concurrent.withLock
import java.util.concurrent.TimeUnit

internal class MacroProvider {

    private val deviceInformationResolver by lock.withLock { di.inject(DeviceInformationResolver::class) }
    private val sessionManager by lock.withLock { di.inject(SessionManager::class) }
    private val locationProvider by lock.withLock { di.inject(LocationProvider::class) }

    enum class MacroKeys(val key: String) {
        AID("AV_AID"),
        UUID("AV_UUID"),
        SDK_VERSION("d39"),
        CONSENT("AV_CONSENT"),
        URL("AV_URL"),
        APP_PACKAGE_NAME("AV_APPPKGNAME"),
        APP_NAME("AV_APPNAME"),
        TIME_DIFF("d44"),
        INSTALLATION_ID("d41"),
        SESSION_ID("d50"),
        NETWORK_TYPE("d46"),
        JS_API_VERSION("d43"),
        LATITUDE("AV_LATITUDE"),
        LONGITUDE("AV_LONGITUDE"),
        BATTERY_SAVING("d47")
    }
    fun fillMacros(map: MutableMap<String, String>, parameters: UserParameters?) {
        sessionManager.gaid?.getNotBlankOrNull()?.let { map[MacroKeys.AID.key] = it }
        // The installation id goes under this key and again under INSTALLATION_ID.
        sessionManager.installationId.let { map[MacroKeys.UUID.key] = it }
        deviceInformationResolver.sdkVersionName.let { map[MacroKeys.SDK_VERSION.key] = it }
        // The bundle id fills both the package-name and the URL macro.
        deviceInformationResolver.bundleId?.let {
            map[MacroKeys.APP_PACKAGE_NAME.key] = it
            map[MacroKeys.URL.key] = it
        }
        deviceInformationResolver.appName?.let { map[MacroKeys.APP_NAME.key] = it }
        // rawOffset is in milliseconds and leaves out daylight saving. An offset of 19800000 ms
        // becomes "330", and UTC-5 becomes "-300".
        TimeUnit.MILLISECONDS.toMinutes(TimeUtils.currentTimeZone.rawOffset.toLong()).toString().let { map[MacroKeys.TIME_DIFF.key] = it }
        sessionManager.installationId.let { map[MacroKeys.INSTALLATION_ID.key] = it }
        SessionDataObject.sessionId.let { map[MacroKeys.SESSION_ID.key] = it }
        // Consent is added only when parameters is not null and getNotBlankOrNull yields a value.
        parameters?.consentString?.getNotBlankOrNull()?.let { map[MacroKeys.CONSENT.key] = it }
        deviceInformationResolver.connectionType?.let { map[MacroKeys.NETWORK_TYPE.key] = it }
        deviceInformationResolver.playerApiVersion.let { map[MacroKeys.JS_API_VERSION.key] = it }
        // Latitude and longitude are written together or not at all, each as the Double's default
        // string form.
        locationProvider.lastKnownLiveLocation?.let {
            map[MacroKeys.LATITUDE.key] = "${it.latitude}"
            map[MacroKeys.LONGITUDE.key] = "${it.longitude}"
        }
        deviceInformationResolver.isBatterySaving?.let { map[MacroKeys.BATTERY_SAVING.key] = "$it" }
    }
}
