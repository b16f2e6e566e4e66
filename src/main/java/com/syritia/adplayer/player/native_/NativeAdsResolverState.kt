/*
 * Models the resolver's states as a sealed hierarchy: Preparing holds VAST text, each later active
 * state holds a media URL, and Stopped records whether the ad was skipped.
 */
package com.syritia.adplayer.player.native_

internal sealed class NativeAdsResolverState {
    /**
     * Prints only the subclass name, so Playing("x") shows as Playing.
     */
    override fun toString(): String = this::class.simpleName.toString()

    /**
     * Stopped keeps the generated toString, so it prints as Stopped(wasSkipped=true).
     */
    data class Stopped(val wasSkipped: Boolean = false) : NativeAdsResolverState()

    data class Preparing(val vast: String) : NativeAdsResolverState() {
        // Data classes generate their own toString, so each one must override it again to print
        // the bare name without its string field.
        override fun toString(): String = super.toString()
    }

    data class Loading(val mediaUrl: String) : NativeAdsResolverState() {
        override fun toString(): String = super.toString()
    }

    data class Ready(val mediaUrl: String) : NativeAdsResolverState() {
        override fun toString(): String = super.toString()
    }

    data class Playing(val mediaUrl: String) : NativeAdsResolverState() {
        override fun toString(): String = super.toString()
    }

    data class Paused(val mediaUrl: String) : NativeAdsResolverState() {
        override fun toString(): String = super.toString()
    }
}
