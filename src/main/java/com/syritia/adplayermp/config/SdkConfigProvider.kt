package com.syritia.adplayermp.config

import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.di.DiProvidable
import kotlinx.coroutines.flow.StateFlow

/**
 * The `SdkConfigProvider` interface defines the contract for providing access to SDK configuration
 * and updating configuration-related data.
 */
internal interface SdkConfigProvider : DiProvidable {
    /**
     * Changing this string means anything stored under the old key is no longer found by lookups
     * that use this constant.
     */
    companion object {
        const val CACHE_KEY = "sdk_config"
    }

    /**
     * Flow of `SdkConfig` instances holding the current configuration settings.
     */
    val config: StateFlow<SdkConfig>


    /**
     * Called when the user configuration is applied.
     *
     * @param userConfig The new `UserConfig` that has been applied.
     */
    fun onUserConfig(userConfig: UserConfig)
    /**
     * Requests a refresh of the configuration data.
     *
     * @param analyticsDataProvider An `AnalyticsDataProvider` instance for providing analytics data.
     */
    fun refreshConfig(analyticsDataProvider: AnalyticsDataProvider)

    /**
     * Retrieves the user's application-specific identifier.
     *
     * @return The user's application-specific identifier as a string.
     */
    val applicationUserIdentifier: String?


}
