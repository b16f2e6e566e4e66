/*
 * Supplies SDK, app, device, network, display, memory and battery facts through the
 * DeviceInformationResolver interface, reading each from the Android Context held by an injected
 * ContextProvider. Most values are lazy and computed once per instance; deviceName, displayData,
 * ipAddress and totalRam are getters that query the system on every access. Failures are caught
 * and turned into null, false or placeholder numbers instead of propagating.
 * initDeviceInformationResolver registers this class as a singleton factory, taking the same
 * shared lock that guards the ContextProvider injection.
 */
package com.syritia.adplayer.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.utils.DeviceInformationResolver
import com.syritia.adplayermp.utils.DisplayData
import java.util.Locale
import kotlin.concurrent.withLock
import kotlin.math.pow
import kotlin.math.sqrt

internal class DeviceInformationResolverImpl : DeviceInformationResolver {
    override val sdkVersionName: String = "1.5.0"
    override val sdkVersionCode: Int = DeviceInformationResolver.sdkVersionCode
    override val sdkVersionPurpose: String = "publish"
    override val sdkVersionCompatibility: String = "legacy"
    /**
     * Repeats sdkVersionName, sdkVersionCompatibility and sdkVersionPurpose joined by hyphens, so
     * change it together with those fields.
     */
    override val sdkVersionFullName: String = "1.5.0-legacy-publish"
    override val playerApiVersion: String = "2.3.2"
    override val sdkPlatform: String = "Android"

    /**
     * Starts false and only this class can assign it.
     */
    override var sdkDebug: Boolean = false
        private set

    /**
     * The context is read on first access and the result is cached for the instance's lifetime.
     */
    override val bundleId: String? by lazy {
        DeviceInformationResolverObject.getBundleId(contextProvider.context)
    }

    /**
     * Depends on bundleId, so a null bundleId also yields a null appName.
     */
    override val appName: String? by lazy { getAppName(contextProvider.context) }

    override val appVersionName: String? by lazy {
        DeviceInformationResolverObject.getAppVersionName(contextProvider.context)
    }

    override val appVersionCode: Long? by lazy {
        DeviceInformationResolverObject.getAppVersionCode(contextProvider.context)
    }

    override val appDebug: Boolean by lazy {
        try {
            // Tests the FLAG_DEBUGGABLE bit; any error reading the flags counts as not debuggable.
            val flags = contextProvider.context.applicationInfo.flags
            (flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (_: Throwable) {
            false
        }
    }

    override val locale: String? by lazy { getLocale(contextProvider.context) }

    override val country: String? by lazy { getUserCountryByNetwork(contextProvider.context) }

    override val manufacturer: String = Build.MANUFACTURER

    override val model: String = Build.MODEL

    override val deviceName: String?
        get() = try {
            // The secure bluetooth_name setting is tried first and the system device_name setting
            // is the fallback.
            Settings.Secure.getString(contextProvider.context.contentResolver, "bluetooth_name")
                ?: Settings.System.getString(contextProvider.context.contentResolver, "device_name")
        } catch (_: Throwable) {
            null
        }

    override val carrier: String? by lazy { getCarrierName(contextProvider.context) }

    /**
     * Only releases that parse as a plain number survive: "11" gives 11.0, while "4.4.2" has two
     * dots and gives null.
     */
    override val osVersion: Double? = Build.VERSION.RELEASE?.toDoubleOrNull()

    override val osApiLevel: Int = Build.VERSION.SDK_INT

    override val connectionType: String? by lazy {
        DeviceInformationResolverObject.getConnectionType(contextProvider.context)
    }

    /**
     * Rebuilt on each read, so it follows configuration changes; on failure every field is zero.
     */
    override val displayData: DisplayData
        get() = try {
            DisplayData(
                heightPx = contextProvider.context.resources.displayMetrics.heightPixels,
                widthPx = contextProvider.context.resources.displayMetrics.widthPixels,
                scale = contextProvider.context.resources.displayMetrics.density,
                screenSizeInch = getScreenSizeInches(contextProvider.context),
            )
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            DisplayData(
                heightPx = 0,
                widthPx = 0,
                scale = 0f,
                screenSizeInch = 0f,
            )
        }

    /**
     * Property initializers run top to bottom, so eager properties declared above must not read
     * contextProvider; only lazy ones and getters do. The delegate is taken from di.inject while
     * holding the shared lock.
     */
    private val contextProvider: ContextProvider by lock.lock.withLock {
        di.inject(ContextProvider::class)
    }

    override val ipAddress: String?
        get() {
            return try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val connectivityManager =
                        contextProvider.context.getSystemService(Context.CONNECTIVITY_SERVICE)
                                as? ConnectivityManager?
                    connectivityManager?.getLinkProperties(connectivityManager.activeNetwork)
                        ?.linkAddresses?.firstOrNull()?.toString()
                } else {
                    // Older devices report only the Wi‑Fi address. For example, the int 0x0501A8C0
                    // unpacks byte by byte to 192.168.1.5.
                    val wifiManager = contextProvider.context.applicationContext
                        .getSystemService(Context.WIFI_SERVICE) as? WifiManager?
                    val ipAddressInt: Int? = wifiManager?.connectionInfo?.ipAddress
                    // The IPv4 address is packed little-endian into the int
                    ipAddressInt?.let { ip ->
                        String.format(
                            "%d.%d.%d.%d",
                            (ip and 0xff),
                            (ip shr 8 and 0xff),
                            (ip shr 16 and 0xff),
                            (ip shr 24 and 0xff),
                        )
                    }
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                null
            }
        }

    /**
     * Cached at first access, unlike totalRam, which is queried on each read.
     */
    override val availableRam: Long? by lazy {
        DeviceInformationResolverObject.getAvailableRam(contextProvider.context)
    }

    override val totalRam: Long?
        get() {
            return try {
                val memoryInfo = ActivityManager.MemoryInfo()
                val activityManager = contextProvider.context.getSystemService(Context.ACTIVITY_SERVICE)
                        as ActivityManager?
                activityManager?.getMemoryInfo(memoryInfo)
                // Total memory in megabytes
                activityManager?.let { memoryInfo.totalMem / 1048576L }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }

    override val batteryLevel: Float? by lazy {
        DeviceInformationResolverObject.getBatteryLevel(contextProvider.context)
    }

    override val isBatterySaving: Boolean? by lazy {
        DeviceInformationResolverObject.isBatterySaving(contextProvider.context)
    }

    /**
     * Computed once, so later reads keep the orientation seen at first access.
     */
    override val orientation: Int by lazy {
        DeviceInformationResolverObject.getOrientation(contextProvider.context)
    }

    /**
     * Derives the diagonal from pixel size divided by pixels per inch on each axis. It uses window
     * bounds from API 30 and the real display size before that. For example, 1080×2400 at 400 dpi
     * gives 2.7 and 6.0 inches, about 6.58 before roundTo(1). Negative results mark failures: -3
     * for NumberFormatException and -2 for anything else, distinct from the 0 used by
     * displayData's fallback.
     */
    private fun getScreenSizeInches(context: Context): Float {
        return try {
            val (width, height) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val bounds = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    .currentWindowMetrics.bounds
                bounds.width() to bounds.height()
            } else {
                val point = Point()
                @Suppress("DEPRECATION")
                (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    .defaultDisplay.getRealSize(point)
                point.x to point.y
            }

            val dm: DisplayMetrics = context.resources.displayMetrics
            val widthInches = width / dm.xdpi
            val heightInches = height / dm.ydpi
            sqrt(widthInches.pow(2) + heightInches.pow(2)).roundTo(1)
        } catch (_: java.lang.NumberFormatException) {
            -3f
        } catch (_: Throwable) {
            -2f
        }
    }

    private fun getUserCountryByNetwork(context: Context): String? {
        return try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE)
                    as TelephonyManager
            val simCountryIso = telephonyManager.simCountryIso
            // A two-letter SIM country wins. Lowercasing with Locale.US keeps letters like "i"
            // unchanged under locales with special case rules.
            if (simCountryIso != null && simCountryIso.length == 2) return simCountryIso.lowercase(
                Locale.US
            )
            // CDMA devices skip the network country and give null.
            if (telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                telephonyManager.networkCountryIso?.let { iso ->
                    if (iso.length == 2) iso.lowercase(Locale.US) else null
                }
            } else null
        } catch (_: Throwable) {
            null
        }
    }

    private fun getAppName(context: Context): String? {
        try {
            bundleId?.let { bundleId ->
                val packageManager = context.packageManager
                try {
                    // Looks up this app's own package by bundleId.
                    val appInfo = packageManager.getApplicationInfo(
                        bundleId,
                        PackageManager.GET_META_DATA,
                    )
                    // The cast yields null when the label is a non-String CharSequence, such as
                    // styled text.
                    return packageManager.getApplicationLabel(appInfo) as? String
                } catch (e: PackageManager.NameNotFoundException) {
                    log(TAG, "Cannot resolve app name", e)
                    return null
                }
            }
        } catch (t: Throwable) {
            // Errors other than a missing package are logged at error level, and control falls
            // through to return null.
            loge(TAG, "getAppName: ${t.message}", t)
        }
        return null
    }

    private fun getLocale(context: Context): String? {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Reports the three-letter country of the primary locale, e.g. en_US gives "USA".
                // A locale without such a code throws, and that is caught as null.
                context.resources.configuration.locales[0].isO3Country
            } else {
                context.resources.configuration.locale.isO3Country
            }
        } catch (_: Throwable) {
            null
        }
    }

    private fun getCarrierName(context: Context): String? {
        return try {
            // The safe cast turns a missing telephony service into a null name.
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            manager?.networkOperatorName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    companion object {
        /**
         * Shares the tag with DeviceInformationResolverObject, so both write logs under one tag.
         */
        private val TAG = DeviceInformationResolverObject.TAG
    }
}

fun initDeviceInformationResolver() {
    // Registration takes the same lock as the ContextProvider injection, so the two never
    // interleave.
    lock.lock.withLock {
        di.registerSingleton(DeviceInformationResolver::class, null) { DeviceInformationResolverImpl() }
    }
}
