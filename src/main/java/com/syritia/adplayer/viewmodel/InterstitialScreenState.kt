/*
 * Models what an interstitial screen shows: a loading state, or an ad image with a countdown in
 * seconds or a close option.
 */
package com.syritia.adplayer.viewmodel

import android.graphics.drawable.Drawable

sealed class InterstitialScreenState {
    object Loading : InterstitialScreenState()

    sealed class Ad(val image: Drawable) : InterstitialScreenState() {
        class Countdown(image: Drawable, val seconds: Int) : Ad(image)
        class Closable(image: Drawable) : Ad(image)
    }
}
