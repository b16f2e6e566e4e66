package com.syritia.adplayer.placements

import android.annotation.SuppressLint
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.syritia.adplayer.player.PlayerWrapper

/**
 * A view that hosts a player and reports when the player is detached from it.
 */
@SuppressLint("ViewConstructor")
internal class AdPlayerContainer(
    context: Context,
    private val playerDetachDelegate: (PlayerWrapper) -> Unit
) : ConstraintLayout(context) {
    /**
     * Only forwards to the delegate given at construction; the container keeps no record of the
     * detached player.
     */
    fun onPlayerDetached(player: PlayerWrapper) {
        playerDetachDelegate.invoke(player)
    }

}
