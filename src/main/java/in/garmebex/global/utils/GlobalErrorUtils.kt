package `in`.garmebex.global.utils

import android.util.Log

/**
 * Reports errors that the code caught and went on from.
 */
object GlobalErrorUtils {

    private const val TAG = "GlobalErrorUtils"

    /**
     * Logs the error when log is true; with rethrow it is thrown again to the caller.
     */
    @JvmStatic
    fun reportException(throwable: Throwable, log: Boolean, rethrow: Boolean) {
        if (log) {
            Log.e(TAG, "caught", throwable)
        }
        if (rethrow) {
            throw throwable
        }
    }
}
