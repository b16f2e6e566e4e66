package com.syritia.adplayermp.network

import com.syritia.adplayermp.di.DiProvidable

import kotlinx.coroutines.flow.StateFlow

/**
 * The interface for Network Manager. This will provide the quality of network connection to the consumers.
 * Available only for the SDK's internal usage.
 */
internal interface NetworkManager : DiProvidable {
    /**
     * As a StateFlow it always holds a current value and skips repeats of an equal value.
     */
    val isConnected: StateFlow<Boolean>
    val isConnectionMetered: StateFlow<Boolean>

    fun start()
}
