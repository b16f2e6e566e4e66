/*
 * Extends the public AdPlayerTag with internal members. StateFlow values expose GUI, volume, ad
 * mute, playback, playlist and placement state to observers. Commands show, hide, resize and close
 * the player or show it in an interstitial.
 */
package com.syritia.adplayer.tags

import com.syritia.adplayer.placements.PlacementType
import com.syritia.adplayer.placements.PlayerPlacement
import com.syritia.adplayer.player.PlayerState
import com.syritia.adplayer.web.HtmlProvider
import com.syritia.adplayer.web.config.PlayerConfig
import com.syritia.adplayermp.web.config.Position
import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.config.SdkConfig
import com.syritia.adplayermp.player.Height
import com.syritia.adplayermp.player.Width
import com.syritia.adplayermp.utils.DisplayData
import kotlinx.coroutines.flow.StateFlow

internal interface PlayerTag : AdPlayerTag {
    val type: PlayerType
    val playerConfig: PlayerConfig
    val who: String
    val script: HtmlProvider
    val playerGuiState: StateFlow<PlayerGuiState>
    val hasPlayer: Boolean
    val contentVolumeState: StateFlow<Float>
    /**
     * Ad sound is a mute flag while content sound is a volume level, and they are set separately
     * through setAdMuted and setContentVolume.
     */
    val adMutedState: StateFlow<Boolean>
    val internalPlayerState: StateFlow<PlayerState?>
    val playlistEnabled: StateFlow<Boolean>
    val showPlaylist: StateFlow<Boolean>
    /**
     * Holds null while the player is attached to no placement.
     */
    val attachedToPlacement: StateFlow<PlayerPlacement?>

    var didLaunchFullscreenActivity: Boolean
    fun hidePlayer()

    /**
     * This is a non-null Int, unlike the nullable backgroundColor of AdPlayerTag, so an
     * implementation must always supply a color.
     */
    val playlistHighlightColor: Int
    val playlistBackgroundColor: Int
    /**
     * Returns nothing, so a caller must read any outcome from the tag's state rather than from
     * this call.
     */
    fun canShowPlaylist()
    fun shouldHidePlaylist()
    fun showPlayer()
    val shouldPlay: StateFlow<Boolean>
    /**
     * A typed id that sits alongside the String id inherited from AdPlayerTag.
     */
    val tagId: TagId
    /**
     * Placement height and player height are requested separately, each for the same requested
     * width and placement type.
     */
    fun getPlacementHeightForWidth(playerWidthToRequest: Width, placementType: PlacementType): Height
    fun getPlayerHeightForWidth(playerWidthToRequest: Width, placementType: PlacementType): Height
    fun onPlayerSizeChanged()
    fun setContentVolume(volume: Float)
    fun setAdMuted(mute: Boolean)
    fun requestPlayerLayout()
    fun shouldShowCloseButton(placementType: PlacementType): Boolean
    val closeButtonPosition: Position

    fun getCloseButtonSize(
        sdkConfig: SdkConfig,
        displayData: DisplayData
    ): Int

    fun close()

    /**
     * The configuration of the interstitial last launched with this tag.
     */
    val interstitialConfiguration: AdPlayerInterstitialConfiguration?

    /**
     * Shows this tag in the interstitial screen.
     */
    fun launchInterstitial(configuration: AdPlayerInterstitialConfiguration?)

    /**
     * Closes the interstitial screen showing this tag.
     */
    fun dismissInterstitial()

    companion object {
        // Default ad muted state
        const val AD_MUTED_DEFAULT = true
    }
}
