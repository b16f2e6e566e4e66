/*
 * Names the exception table and each of its columns as compile-time string constants.
 */
package com.syritia.adplayer.analytics.crashreporitng

object ExceptionsTable {
    const val NAME = "exception"
    const val COLUMN_TIME = "time"
    const val COLUMN_URL = "url"
    const val COLUMN_MESSAGE = "message"
    const val COLUMN_STACK = "stack"
    const val COLUMN_HASH = "hash"
    const val COLUMN_SESSION_ID = "sessionId"
    const val COLUMN_SDK_VERSION_CODE = "sdkVersionCode"
    /**
     * Retries, count, unsent_count and firstSessionId have no matching field in ExceptionInfo.
     */
    const val COLUMN_RETRIES = "retries"
    const val COLUMN_COUNT = "count"
    const val COLUMN_DATA = "data"
    /**
     * This name uses an underscore while the others use camelCase, so it must be spelled exactly
     * as written.
     */
    const val COLUMN_UNSENT_COUNT = "unsent_count"
    const val COLUMN_FIRST_SESSION_ID = "firstSessionId"
}
