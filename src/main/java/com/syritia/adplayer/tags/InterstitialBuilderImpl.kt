/*
 * Collects an optional interstitial configuration and an optional dismiss listener through chained
 * calls, and launch hands them to the tag together. The last call of each kind wins, so the
 * listener may be set before or after the configuration.
 */
package com.syritia.adplayer.tags

internal class InterstitialBuilderImpl(val tag: PlayerTag): AdPlayerInterstitialBuilder {
    private var configuration: AdPlayerInterstitialConfiguration? = null
    private var dismissListener: AdPlayerInterstitialDismissListener? = null

    override fun launch() {
        val configuration = configuration
        // When both are set, the listener is written onto the stored configuration object, so a
        // configuration given to withConfiguration is changed in place.
        if (configuration != null && dismissListener != null) {
            configuration.dismissListener = dismissListener
        } else if (dismissListener != null) {
            this.configuration = AdPlayerInterstitialConfiguration(null, null, null).also { cfg ->
                cfg.dismissListener = dismissListener
            }
        }

        // With neither set, or only a configuration, the stored configuration is passed unchanged
        // and may be null.
        tag.launchInterstitial(this.configuration)
    }

    override fun onDismissed(listener: () -> Unit): AdPlayerInterstitialBuilder {
        dismissListener = object: AdPlayerInterstitialDismissListener {
            override fun onDismissed() {
                listener()
            }
        }
        return this
    }

    override fun onDismissed(listener: AdPlayerInterstitialDismissListener): AdPlayerInterstitialBuilder {
        this.dismissListener = listener
        return this
    }

    override fun withConfiguration(configuration: AdPlayerInterstitialConfiguration): AdPlayerInterstitialBuilder {
        this.configuration = configuration
        return this
    }

    override fun withConfiguration(config: AdPlayerInterstitialConfigurationBuilder.() -> Unit): AdPlayerInterstitialBuilder {
        this.configuration = AdPlayerInterstitialConfigurationBuilder().let {builder ->
            config(builder)
            builder.build()
        }

        return this
    }

}
