/*
 * Each refresh picks exactly one config source: a debug override URL first, then a debug echo
 * payload, otherwise the regular fetch. A false result from that source reports failure to the
 * RetryOperation.
 */
package com.syritia.adplayer.config

import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.platform.PlatformJson
import com.syritia.adplayermp.utils.RetryOperation

import kotlinx.coroutines.CoroutineScope

internal suspend fun SdkConfigProviderImpl.refreshConfig(
    scope: CoroutineScope,
    operation: RetryOperation,
    analyticsDataProvider: AnalyticsDataProvider,
) {
    val overrideConfigUrl = debugBridge.overrideConfigUrlGet
    if (overrideConfigUrl != null) {
        // override file is given
        if (!fetchJsonFile(overrideConfigUrl))
            operation.operationFailed(scope)
        // Returning here stops a failed override from falling through to the echo or regular
        // fetch.
        return
    }

    val echoConfig: PlatformJson? = debugBridge.echoConfig
    if (echoConfig != null) {
        // response to Echo
        if (!doEchoConfig(echoConfig))
            operation.operationFailed(scope)
        return
    }

    // regular case
    if (!doFetchConfig(analyticsDataProvider))
        operation.operationFailed(scope)
}
