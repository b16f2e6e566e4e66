/*
 * Collects placement settings, each starting from DEFAULT_CONFIGURATION, and turns them into the
 * internal PlacementConfiguration. Callers set the fields and then call build, or call
 * buildFromPublic. buildFromPublic keeps the builder's type, parent, GUI state and collapse flag
 * but takes the sharing policy from the public configuration, so the builder's own
 * playerSharingPolicy has no effect there.
 */
package com.syritia.adplayer.placements

import com.syritia.adplayer.tags.AdPlayerGuiState
import com.syritia.adplayermp.PlacementId

/**
 * Builder for configuration of a placement, optionally taking values from
 * the public [AdPlayerPlacementConfiguration].
 * */
class AdPlayerPlacementConfigurationBuilder {
    /**
     * Only build reads this field; buildFromPublic takes the policy from its argument.
     */
    internal var playerSharingPolicy: AdPlayerSharingPolicy = DEFAULT_CONFIGURATION.playerSharingPolicy
    internal var type: PlacementType = DEFAULT_CONFIGURATION.type
    internal var parentPlacementId: PlacementId? = DEFAULT_CONFIGURATION.parentPlacementId
    var allowedGuiState: AdPlayerGuiState = DEFAULT_CONFIGURATION.allowedGuiState
    var collapseBetweenAds: Boolean = DEFAULT_CONFIGURATION.collapseBetweenAds

    /** Create config from the builder's values. */
    internal fun build() = PlacementConfiguration(
        type = type,
        parentPlacementId = parentPlacementId,
        allowedGuiState = allowedGuiState,
        playerSharingPolicy = playerSharingPolicy,
        collapseBetweenAds = collapseBetweenAds,
    )

    /** Create config from the public API. */
    internal fun buildFromPublic(
        `public`: AdPlayerPlacementConfiguration
    ) = PlacementConfiguration(
        type = type,
        parentPlacementId = parentPlacementId,
        allowedGuiState = allowedGuiState,
        playerSharingPolicy = `public`.playerSharingPolicy,
        collapseBetweenAds = collapseBetweenAds
    )
}
