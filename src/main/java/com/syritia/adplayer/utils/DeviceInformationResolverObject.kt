/*
 * Collects device, app and network facts from Android system services for the shared
 * DeviceInformationResolver. Each method takes a Context and reads its answer on demand, with
 * nothing cached between calls. Nearly every reader catches any Throwable and returns null (or 0
 * for orientation) instead of throwing, so callers must handle missing values. The two version
 * readers look up the package through getBundleId, and getConnectionType joins the two private
 * description mappers into one label.
 */
package com.syritia.adplayer.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.telephony.TelephonyManager

import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.utils.DeviceInformationResolver

object DeviceInformationResolverObject {

    /**
     * The log tag uses the simple name of DeviceInformationResolver, not of this object, so
     * messages from here appear under that name.
     */
    val TAG = DeviceInformationResolver::class.simpleName.toString()

    /**
     * Looks up this package's PackageInfo with flags 0 and returns its versionName. A null package
     * name, a null versionName or any exception from the lookup all give null, and the exception
     * message is logged.
     */
    internal fun getAppVersionName(context: Context): String? {
        return try {
            val packageInfo = getBundleId(context)?.let {
                context.packageManager.getPackageInfo(
                    it, 0
                )

            }

            packageInfo?.versionName

        } catch (e: Throwable) {
            log(TAG, "failed to get app version name: ${e.message}")
            null
        }
    }

    /**
     * Delegates to DeviceInformationResolver rather than reading Build here.
     */
    val sdkVersionCode: Int
        get() = DeviceInformationResolver.sdkVersionCode

    /**
     * Returns the package version code as a Long. Below Android P the int versionCode is widened;
     * from P on, longVersionCode is read directly. Failures are logged as errors and yield null.
     */
    @SuppressLint("ObsoleteSdkInt")
    internal fun getAppVersionCode(context: Context): Long? {
        return try {
            val packageInfo = getBundleId(context)?.let {
                context.packageManager.getPackageInfo(
                    it, 0
                )
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                @Suppress("DEPRECATION") packageInfo?.versionCode?.toLong()

            } else {
                packageInfo?.longVersionCode
            }

        } catch (e: Throwable) {
            loge(TAG, "failed to get app version code: ${e.message}")
            null
        }
    }

    // Available memory in megabytes
    internal fun getAvailableRam(context: Context): Long? {
        // Fills a MemoryInfo from ActivityManager and divides availMem by 1048576 (1024 × 1024),
        // so 2147483648 bytes become 2048. Returns null when the service is not an
        // ActivityManager.
        return try {
            val memoryInfo = ActivityManager.MemoryInfo()
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            activityManager?.getMemoryInfo(memoryInfo)

            activityManager?.let { memoryInfo.availMem / 1048576L }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }

    }

    /**
     * Builds a label from the active network's type: a mobile LTE connection gives "Mobile - LTE
     * (4G ~ 10+ Mbps)" and Wi-Fi gives "Wifi". With no active network, or on any failure, the
     * result is null.
     */
    internal fun getConnectionType(context: Context): String? {
        return try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            @Suppress("DEPRECATION") connectivityManager.activeNetworkInfo?.let {
                val value = it.type
                var typeAsString = getConnectionTypeDescription(value)
                // The radio subtype description is appended only for mobile networks.
                if (value == ConnectivityManager.TYPE_MOBILE) {
                    val subType = getMobileSubTypeDescription(it.subtype)
                    typeAsString += " - $subType"
                }
                typeAsString
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

     /**
      * Returns the Configuration orientation constant, falling back to 0 if reading the resources
      * throws.
      */
     fun getOrientation(context: Context) = try {
        context.resources.configuration.orientation
    } catch (e: Throwable) {
        e.printStackTrace()
        0
    }

    /**
     * Reads the sticky battery broadcast and returns the charge as a percentage; for example,
     * level 45 on scale 50 gives 4500 / 50 = 90.0.
     */
    internal fun getBatteryLevel(context: Context): Float? {
        return try {
            val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // Passing a null receiver registers nothing and only returns the current sticky
            // ACTION_BATTERY_CHANGED intent, or null when there is none.
            val batteryStatus = context.registerReceiver(null, ifilter)

            batteryStatus?.let {
                val value = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val level = (100 * value).toFloat()
                val scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                level / scale
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Reports PowerManager's power-save flag from Lollipop on. Older releases, a missing
     * PowerManager or any exception give null.
     */
    internal fun isBatterySaving(context: Context): Boolean? {
        return try {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isPowerSaveMode
            } else {
                null
            }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Maps a TelephonyManager network type to a readable label with a rough speed. Codes not
     * listed come back as their decimal string, and "unknown" is kept if the mapping throws.
     */
    private fun getMobileSubTypeDescription(value: Int): String {
        var typeAsString = "unknown"

        try {
            typeAsString = when (value) {
                TelephonyManager.NETWORK_TYPE_1xRTT -> "1xRTT (3G ~ 50-100 kbps)"
                TelephonyManager.NETWORK_TYPE_CDMA -> "CDMA (3G ~ 14-64 kbps)"
                TelephonyManager.NETWORK_TYPE_EDGE -> "EDGE (3G ~ 50-100 kbps)"
                TelephonyManager.NETWORK_TYPE_EHRPD -> "EHRPD (3G ~ 1-2 Mbps)"
                TelephonyManager.NETWORK_TYPE_EVDO_0 -> "EVDO_0 (3G ~ 400-1000 kbps)"
                TelephonyManager.NETWORK_TYPE_EVDO_A -> "EVDO_A (3G ~ 600-1400 kbps)"
                TelephonyManager.NETWORK_TYPE_EVDO_B -> "EVDO_B (3G ~ 5 Mbps)"
                TelephonyManager.NETWORK_TYPE_GPRS -> "GPRS (2G ~ 100 kbps)"
                TelephonyManager.NETWORK_TYPE_HSDPA -> "HSDPA (3G  ~ 2-14 Mbps)"
                TelephonyManager.NETWORK_TYPE_HSPA -> "HSPA (3G ~ 700-1700 kbps)"
                TelephonyManager.NETWORK_TYPE_HSPAP -> "HSPAP (3G ~ 10-20 Mbps)"
                TelephonyManager.NETWORK_TYPE_HSUPA -> "HSUPA (3G ~ 1-23 Mbps)"
                TelephonyManager.NETWORK_TYPE_IDEN -> "IDEN (MIRS-PTT ~ 25 kbps)"
                TelephonyManager.NETWORK_TYPE_IWLAN -> "IWLAN (Mobile over Wifi ~ ?)"
                TelephonyManager.NETWORK_TYPE_LTE -> "LTE (4G ~ 10+ Mbps)"
                TelephonyManager.NETWORK_TYPE_UMTS -> "UMTS (3G ~ 400-7000 kbps)"
                TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "TD_SCDMA (3G ~ 1-2 Mbps)"
                TelephonyManager.NETWORK_TYPE_UNKNOWN -> "unknown"
                TelephonyManager.NETWORK_TYPE_GSM -> "GSM (2G ~ 10 kbps)"
                TelephonyManager.NETWORK_TYPE_NR -> "5G New Radio (100-400 Mbps)"
                else -> value.toString()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return typeAsString
    }

    /**
     * Names only the mobile and Wi-Fi types; any other type value comes back as its number in
     * text.
     */
    private fun getConnectionTypeDescription(value: Int): String {
        var typeAsString = value.toString()

        try {
            typeAsString = when (value) {
                ConnectivityManager.TYPE_MOBILE -> "Mobile"
                ConnectivityManager.TYPE_WIFI -> "Wifi"
                else -> value.toString()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return typeAsString
    }

    /**
     * Returns the Context package name, which is the key for the PackageManager lookups above; it
     * is null only if reading it throws.
     */
    fun getBundleId(context: Context): String? {
        return try {
            context.packageName
        } catch (e: Throwable) {
            null
        }
    }
}
