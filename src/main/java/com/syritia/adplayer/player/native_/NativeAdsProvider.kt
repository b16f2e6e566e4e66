package com.syritia.adplayer.player.native_

import com.syritia.adplayermp.player.web.JsNativeIncoming
import o.a.f3.d

internal interface NativeAdsProvider {
    /**
     * Incoming native-ad messages, the counterpart of the presenter's outgoing adEvents.
     */
    val nativeAdEvents: d<JsNativeIncoming>
}
