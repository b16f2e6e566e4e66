/*
 * Sets up Sentry reporting with the application context and tags every later report with the
 * installation id, the session id and the SDK version. Its event and session callbacks do nothing,
 * so analytics events do not reach Sentry.
 */
package com.syritia.adplayer.analytics

import android.content.Context
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.utils.DeviceInformationResolver
import com.syritia.adplayermp.utils.SessionManager
import kotlin.concurrent.withLock
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.android.core.SentryAndroid

internal class SentryAnalyticsProvider : AnalyticsProvider {
    private val deviceInformationResolver: DeviceInformationResolver by lock.lock.withLock {
        di.inject(DeviceInformationResolver::class)
    }
    private val sessionManager: SessionManager by lock.lock.withLock {
        di.inject(SessionManager::class)
    }

    override fun init(context: Context) {
        SentryAndroid.init(context.applicationContext) { options ->
            options.dsn = "YOUR_SENTRY_DSN"
            // Returns each event unchanged, so no report is dropped or edited before it is sent.
            options.setBeforeSend { event: SentryEvent, _ ->
                event
            }
        }

        // The tag values are read once, here after init, so a session id that changes later does
        // not appear on reports.
        Sentry.configureScope { scope ->
            scope.setTag("installationId", sessionManager.installationId)
            scope.setTag("sdkSessionId", sessionManager.sessionId)
            scope.setTag("sdkVersionName", deviceInformationResolver.sdkVersionName)
            scope.setTag("sdkVersionCode", "${deviceInformationResolver.sdkVersionCode}")
        }
    }

    override fun onAnalyticsEvent(event: AnalyticsEvent) {
    }

    override suspend fun onSessionEnded() {
    }
}
