/*
 * A WorkManager coroutine worker that calls AdPlayer.initializeWithoutApp when it is constructed
 * and then runs SdkConfigRefreshJob.fetch; true ends the work as success, and false asks for a
 * retry.
 */
package com.syritia.adplayer.config

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.syritia.adplayer.AdPlayer

public class SdkConfigRefreshWorker(
    context: Context,
    params: WorkerParameters,

) : CoroutineWorker(context, params) {

    init {
        AdPlayer.initializeWithoutApp(context)
    }

    override suspend fun doWork(): Result {

        return if (SdkConfigRefreshJob.fetch()) {
            Result.success()
        } else {
            Result.retry()
        }
    }
}
