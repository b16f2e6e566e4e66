package com.syritia.adplayer.tags

/**
 * Every method except launch returns a builder so calls chain. Each paired overload offers an
 * interface form for Java and a lambda form for Kotlin; launch ends the chain.
 */
public interface AdPlayerInterstitialBuilder {

    /**
     * @param configuration Interstitial configuration
     */
    public fun withConfiguration(configuration: AdPlayerInterstitialConfiguration): AdPlayerInterstitialBuilder

    /**
     * @param block A function that builds configuration with an [AdPlayerInterstitialConfigurationBuilder]
     */
    public fun withConfiguration(block: AdPlayerInterstitialConfigurationBuilder.() -> Unit): AdPlayerInterstitialBuilder

    /**
     * @param listener SAM interface for [AdPlayerInterstitialDismissListener]
     */
    public fun onDismissed(listener: AdPlayerInterstitialDismissListener): AdPlayerInterstitialBuilder

    /**
     * Kotlin-style callback for dismiss behaviour
     */
    public fun onDismissed(callback: () -> Unit): AdPlayerInterstitialBuilder

    /**
     * Launches the interstitial
     */
    public fun launch()
}
