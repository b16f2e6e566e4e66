/*
 * Reads two initialization flags on AdPlayer and throws an ExtendedException built from a
 * throwable and extra stack text.
 */
package com.syritia.adplayermp.utils

import com.syritia.adplayer.AdPlayer

internal fun didInitialize(): Boolean = AdPlayer.didInitialize.get()
internal fun didInitializeWithoutApp(): Boolean = AdPlayer.didInitializeWithoutApp.get()
/**
 * The Nothing return type lets callers use this call where any expression type is expected.
 */
fun throwExtendedException(original: Throwable, extraStackTrace: List<String>): Nothing =
    throw ExtendedException(original, extraStackTrace)
