package com.syritia.adplayer.player

/**
 * Who asked the player to play or pause: the user, the app through the public API, or the SDK
 * because another tag started playing.
 */
enum class ExternalSource {
    USER,
    API,
    OTHER_AD_PLAYER_TAG_PLAY,
}
