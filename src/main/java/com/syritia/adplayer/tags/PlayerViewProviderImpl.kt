/*
 * Default provider: each call builds a new PlayerWrapperView from the given tag, context and
 * display data.
 */
package com.syritia.adplayer.tags

import android.content.Context
import com.syritia.adplayer.player.PlayerWrapper
import com.syritia.adplayer.player.PlayerWrapperView
import com.syritia.adplayermp.player.PlayerDisplayData

internal class PlayerViewProviderImpl : PlayerViewProvider {
    override fun createPlayerView(
        context: Context,
        tag: PlayerTag,
        displayData: PlayerDisplayData,
    ): PlayerWrapper {
        return PlayerWrapperView(tag, context, displayData)
    }
}
