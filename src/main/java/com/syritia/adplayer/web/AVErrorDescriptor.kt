package com.syritia.adplayer.web

import androidx.annotation.Keep

/**
 * List of the internal webview errors.
 */
@Keep
enum class AVErrorDescriptor(val code: Int) {
    /**
     * Codes are matched numerically by findByCode, so each must stay unique; an unknown code
     * yields null.
     */
    FailedToExecuteRequest(1),

    FailedToFetchScript(2),

    FailedToParseScript(3),

    FailedToLoadCompleted(4),

    FailedToLoadDueError(5),

    FailedOnClickThrough(105);

    companion object {

        /**
         * Returns the [AVErrorDescriptor] related to the [code] provided. If not found, returns null.
         */
        fun findByCode(code: Int) = values().firstOrNull { it.code == code }
    }
}
