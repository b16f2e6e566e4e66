/*
 * Logs the old and new value under tag on every setValue; writes made directly on mutableStateFlow
 * are not logged.
 */
package com.syritia.adplayer.utils

import com.syritia.adplayermp.platform.logd
import kotlinx.coroutines.flow.MutableStateFlow

internal class DebugMutableStateFlow<T>(private val tag: String, val mutableStateFlow: MutableStateFlow<T>) {
    val value: T get() = mutableStateFlow.value
    fun setValue(newValue: T) {
        logd(tag, "value changed from ${mutableStateFlow.value} to $newValue")
        mutableStateFlow.value = newValue
    }
}
