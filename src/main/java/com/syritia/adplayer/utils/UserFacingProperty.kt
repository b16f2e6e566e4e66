package com.syritia.adplayer.utils

/**
 * Wraps a value with a flag that setByUser raises and setInternal leaves alone; nothing clears it.
 */
class UserFacingProperty<T>(value: T) {
    var value: T = value
        private set

    var wasSetByUser: Boolean = false
        private set

    fun setByUser(value: T) {
        this.value = value
        wasSetByUser = true
    }

    fun setInternal(value: T) {
        this.value = value
    }
}
