package com.syritia.adplayer

import com.syritia.adplayer.tags.TagsProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import kotlin.concurrent.withLock

internal object AdPlayerTagsProvider: () -> TagsProvider? {
    override fun invoke(): TagsProvider? = lock.lock.withLock {
        // Any failure, including an uninitialized DI container, yields no provider
        try {
            di.getOrNull(TagsProvider::class, null)
        } catch (e: Throwable) {
            // The cast sits outside the try, so a result of another type still throws.
            null
        } as TagsProvider?
    }
}
