package com.syritia.adplayer.network

import android.Manifest
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.syritia.adplayer.appContext

/**
 * Utility object to identify the type of network provided by Android SDK
 * and translate it to a simpler Network Type
 *
 * Optional permissions:
 * <uses-permission android:name="android.permission.READ_PHONE_STATE" />
 *
 * with one of the phone state permissions the cellular data network type is read from TelephonyManager
 * on API 29+, otherwise the network info subtype is used
 */
object NetworkTypeProvider {

    /**
     * Looked up once, on first use of this object, and may be null. A null manager yields a null
     * code downstream, which maps to CellularNetworkType.Unknown.
     */
    private val telephonyManager: TelephonyManager? =
        ContextCompat.getSystemService(appContext, TelephonyManager::class.java)

    private val connectivityManager: ConnectivityManager? =
        ContextCompat.getSystemService(appContext, ConnectivityManager::class.java)

    /**
     * Returns the network type of the current network, Unknown on any failure
     */
    fun getNetworkType(): NetworkType {
        // Any Exception from the system services is printed and turned into Unknown, so callers
        // get a value instead of a throw.
        return try {
            getNetworkTypeApi23()
        } catch (e: Exception) {
            e.printStackTrace()
            NetworkType.Unknown
        }
    }

    /**
     * API 23, reads the transport of the active network's capabilities;
     * for cellular networks the cellular type is resolved as well
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun getNetworkTypeApi23(): NetworkType {
        // get the system current connectivity manager or return unknown network
        val connectionManager = ContextCompat.getSystemService(appContext, ConnectivityManager::class.java)
            ?: return NetworkType.Unknown
        // get the active network and its capabilities
        val activeNetwork: Network = connectionManager.activeNetwork ?: return NetworkType.Unknown
        // Each lookup returns Unknown on null rather than guessing a transport.
        val activeNetworkCapabilities: NetworkCapabilities =
            connectionManager.getNetworkCapabilities(activeNetwork) ?: return NetworkType.Unknown

        // Transports are checked in the order cellular, WiFi, Ethernet. A network reporting
        // several transports is reported as the first one that matches.
        return when {
            // Check if has a cellular network Capability via the Transport Info
            activeNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                NetworkType.Cellular(type = getCellularNetworkType(activeNetwork))

            // Check if has a wifi network Capability via the Transport Info
            activeNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
                NetworkType.WiFi

            // Check if has an ethernet network Capability via the Transport Info
            activeNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ->
                NetworkType.Ethernet

            //  Unknown by default
            else -> NetworkType.Unknown
        }
    }

    /**
     * depending on the SDK version, different methods are used:
     * SDK>=29: android.telephony.TelephonyManager.getDataNetworkType() when permitted
     * otherwise: android.net.NetworkInfo.getSubtype()
     */
    private fun getCellularNetworkType(network: Network): CellularNetworkType {

        // Caught here as well, so a failure while reading the cellular type still gives
        // Cellular(Unknown), ref1 3. Without this catch the whole result would drop to
        // NetworkType.Unknown, ref1 0.
        return try {
            // get the type from api 29 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getCellularNetworkTypeApi29(network)
            } else {
                getCellularNetworkTypeApiBase(network)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CellularNetworkType.Unknown
        }
    }

    // api 29+ should use DataNetworkType
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun getCellularNetworkTypeApi29(network: Network): CellularNetworkType {
        // getting the data network type requires a phone state permission
        val hasPermission = listOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_BASIC_PHONE_STATE,
        ).any {
            // Either permission is enough. Without both, the legacy NetworkInfo subtype is used
            // instead of calling dataNetworkType.
            appContext.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
        }


        return if (hasPermission) {
            // A null telephonyManager gives a null code, which maps to Unknown.
            CellularNetworkType.fromAndroidNetworkType(telephonyManager?.dataNetworkType)
        } else {
            getCellularNetworkTypeApiBase(network)
        }
    }


    // legacy network info subtype of the given network
    private fun getCellularNetworkTypeApiBase(network: Network): CellularNetworkType {
        // getNetworkInfo may return null
        val networkInfo = connectivityManager?.getNetworkInfo(network)

        // A null networkInfo gives a null subtype, which maps to Unknown.
        return CellularNetworkType.fromAndroidNetworkType(networkInfo?.subtype)
    }

    /**
     * Legacy lookup through the deprecated active network info type
     */
    private fun getNetworkTypeApiBase(): NetworkType {
        // get the system current connectivity manager
        val connectionManager = ContextCompat.getSystemService(appContext, ConnectivityManager::class.java)
            ?: return NetworkType.Unknown
        // get the currently active network info
        val networkInfo = connectionManager.activeNetworkInfo
            ?: return NetworkType.Unknown
        return when (networkInfo.type) {
            ConnectivityManager.TYPE_MOBILE ->
                NetworkType.Cellular(type = CellularNetworkType.fromAndroidNetworkType(networkInfo.subtype))
            ConnectivityManager.TYPE_WIFI -> NetworkType.WiFi
            ConnectivityManager.TYPE_ETHERNET -> NetworkType.Ethernet
            else -> NetworkType.Unknown
        }
    }
}
