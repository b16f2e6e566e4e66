/*
 * Lifecycle states of the IMA ads manager; only Stopped carries data, whether the ad was skipped,
 * which defaults to false.
 */
package com.syritia.adplayer.player.native_.ima

sealed class ImaAdsManagerState {
    override fun toString(): String {
        return this::class.simpleName.toString()
    }

    object Loading : ImaAdsManagerState()
    object Playing : ImaAdsManagerState()
    object Paused : ImaAdsManagerState()
    class Stopped(val wasSkipped: Boolean = false) : ImaAdsManagerState()
}
