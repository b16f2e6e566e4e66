package com.syritia.adplayermp.config

/**
 * UserConfig class represents the user-supplied configuration settings in the SDK.
 *
 * @property applicationUserIdentifier The identifier for application-specific user identification.
 * @property enableFullscreen Whether fullscreen is enabled; null keeps the SDK config value.
 */
data class UserConfig(
    // Identification of the user by the app
    val applicationUserIdentifier: String?,
    // Fullscreen button control
    val enableFullscreen: Boolean?
) {
    /**
     * Internal function to apply the user configuration to an SdkConfig instance.
     *
     * @param sdkConfig The SdkConfig instance to apply the user configuration to.
     * @return The modified SdkConfig instance with the user configuration applied.
     */
    internal fun applyTo(sdkConfig: SdkConfig): SdkConfig {
        // Only enableFullscreen is merged, and a null keeps the SdkConfig value.
        // applicationUserIdentifier is not written into the copy, and copy leaves all other fields
        // unchanged.
        return sdkConfig.copy(
            enableFullscreen = enableFullscreen ?: sdkConfig.enableFullscreen,
        )
    }
}
