package com.syritia.adplayermp.config

/**
 * UserConfigBuilder class represents a builder for creating a UserConfig instance.
 */


class UserConfigBuilder {
    /**
     * The application-specific user identifier.
     */
    var applicationUserIdentifier: String? = null
    /**
     * Left null, the SDK config's fullscreen setting is kept unchanged by applyTo.
     */
    var enableFullscreen: Boolean? = null



    /**
     * Builds a UserConfig instance based on the configuration set in this builder.
     * Returns null if neither the application user identifier nor enableFullscreen is set.
     */
    internal fun build(): UserConfig? {
        // With both fields null there is nothing to apply, so null is returned instead of an empty
        // UserConfig. One non-null field is enough.
        if (applicationUserIdentifier == null && enableFullscreen == null) {
            return null
        }
        return UserConfig(applicationUserIdentifier, enableFullscreen)
    }


}
