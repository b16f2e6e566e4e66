package com.syritia.adplayer.tags

import com.syritia.adplayermp.platform.log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Releases the player once the delay has passed, unless the scope was cancelled meanwhile.
private suspend inline fun CoroutineScope.schedulePlayerRelease(tag: PlayerTagImpl, delay: Long) {
    delay(delay)
    // delay throws if cancelled while waiting; isActive covers cancellation right after it
    // resumes.
    if (isActive) {
        log(tag.TAG, "schedulePlayerRelease: releasing player after delay")
        tag.releasePlayer()
    }
}
