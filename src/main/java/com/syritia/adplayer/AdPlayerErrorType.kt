package com.syritia.adplayer

/**
 * The category of an [AdPlayerError].
 */
enum class AdPlayerErrorType {
    INTERNAL,
    NETWORK,
    INVALID_INPUT,
    UNINITIALIZED,
}
