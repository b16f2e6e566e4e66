package com.syritia.adplayer.player.native_

/**
 * The ad SDKs a native player can resolve VAST ads with.
 */
internal enum class NativeAdType {
    GOOGLE,
}
