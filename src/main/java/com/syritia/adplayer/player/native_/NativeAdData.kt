/*
 * Carries the ad URL and timeout that each created presenter receives.
 */
package com.syritia.adplayer.player.native_

internal data class NativeAdData(val url: String, val timeout: Long)
