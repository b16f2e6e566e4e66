/*
 * Exposes incoming native ad events as a Flow for collectors.
 */
package com.syritia.adplayer.player.native_

import com.syritia.adplayermp.player.web.JsNativeIncoming
import kotlinx.coroutines.flow.Flow

internal interface NativeAdsProvider {
    val nativeAdEvents: Flow<JsNativeIncoming>
}
