package com.syritia.adplayermp.utils

import com.syritia.adplayermp.PublisherId
import com.syritia.adplayermp.di.DiProvidable

/**
 * The ids of this installation and of this process's session.
 */
internal interface SessionManager : DiProvidable {
    val sessionId: String
    val installationId: String

    /**
     * The Google advertising id, null until it is loaded or when ad tracking is limited.
     */
    val gaid: String?

    /**
     * The publisher initialized first in this session.
     */
    var defaultPublisherId: PublisherId?

    fun startSession()
}
