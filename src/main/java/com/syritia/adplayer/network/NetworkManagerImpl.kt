/*
 * Tracks whether the device has a connection and whether that connection is metered, and publishes
 * both as state flows. Dependencies come from the DI container under its lock, and the metered
 * flag is seeded from the active network during construction. After start, Nougat and later
 * devices get updates through a default network callback, and older ones through the connectivity
 * broadcast. The callback changes each flag only when the reported state differs, and the
 * broadcast path rechecks metering in a coroutine on the default context.
 */
package com.syritia.adplayer.network

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import com.syritia.adplayer.utils.ApiLevelChecker
import com.syritia.adplayer.utils.ContextProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.network.NetworkManager
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.utils.CoroutineContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.concurrent.withLock

class NetworkManagerImpl : NetworkManager {

	companion object {
		private const val TAG = "NetworkManager"
	}

	private val contextProvider: ContextProvider by lock.lock.withLock {
		di.inject(ContextProvider::class)
	}

	private val coroutineContextProvider: CoroutineContextProvider by lock.lock.withLock {
		di.inject(CoroutineContextProvider::class)
	}

	/**
	 * Relies on coroutineContextProvider being declared above, because property initializers run
	 * in declaration order.
	 */
	private val coroutineScope = CoroutineScope(coroutineContextProvider.default)

	/**
	 * Lazy, but the isConnectionMetered initializer forces it during construction.
	 */
	private val connectivityManager: ConnectivityManager by lazy {
		contextProvider.context
			.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
	}

	private val apiLevelChecker: ApiLevelChecker by lock.lock.withLock {
		di.inject(ApiLevelChecker::class)
	}

	/**
	 * Starts false and becomes true only once a callback or broadcast reports a connection.
	 */
	override val isConnected = MutableStateFlow(false)

	override val isConnectionMetered =
		MutableStateFlow(connectivityManager.isActiveNetworkMetered)

	/**
	 * The callback and receiver are declared below but are set during construction, so they
	 * already exist when start runs.
	 */
	override fun start() {
		if (apiLevelChecker.isNougatOrHigher())
			connectivityManager.registerDefaultNetworkCallback(connectivityCallback)
		else
			contextProvider.context.registerReceiver(
				connectivityReceiver,
				IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
			)
	}

	@TargetApi(Build.VERSION_CODES.N)
	private val connectivityCallback = object : NetworkCallback() {
		override fun onCapabilitiesChanged(
			network: Network,
			networkCapabilities: NetworkCapabilities
		) {
			// True when the network is not metered, despite the name; e.g. a metered flag of true
			// plus this capability flips the flag to false.
			val activeNetwork = networkCapabilities.hasCapability(
				NetworkCapabilities.NET_CAPABILITY_NOT_METERED
			)

			if  (isConnectionMetered.value && activeNetwork) {
				// changes from metered to not metered
				log(TAG, "onCapabilitiesChanged: connection metered false")

				isConnectionMetered.value = false
			} else if (!isConnectionMetered.value && !activeNetwork) {
				isConnectionMetered.value = true
				log(TAG, "onCapabilitiesChanged: connection metered true")
			}
		}

		// Guarded so the flow is written only when the value changes; onLost mirrors this for
		// false.
		override fun onAvailable(network: Network) {
			if (!isConnected.value) {
				isConnected.value = true
			}
		}

		override fun onLost(network: Network) {
			if (isConnected.value) {
				isConnected.value = false
			}
		}
	}

	private val connectivityReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent?) {
			// A null intent or a missing extra counts as connected.
			val noConnectivity =
				intent?.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false) ?: false
			if (isConnected.value && noConnectivity) {
				isConnected.value = false
				log(TAG, "onReceive: isConnected false")
			} else if (!isConnected.value && !noConnectivity) {
				isConnected.value = true
				log(TAG, "onReceive: isConnected true")
			}
			// Runs on every broadcast, even when connectivity did not change.
			sentConnectionMeteredIfChanged()
		}
	}

	private fun sentConnectionMeteredIfChanged() {
		// Queries the active network inside a coroutine on the default context and writes only
		// when the result differs from the current flag.
		coroutineScope.launch {
			val activeNetwork = connectivityManager.isActiveNetworkMetered

			if (activeNetwork != isConnectionMetered.value) {
				isConnectionMetered.value = activeNetwork
			}
		}
	}
}
@Suppress("UNUSED")
fun initNetworkManager() {
	lock.lock.withLock {
		di.registerSingleton(NetworkManager::class, null) {
			NetworkManagerImpl()
		}
	}
}
