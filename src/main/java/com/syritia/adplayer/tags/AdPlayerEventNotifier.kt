/*
 * Passes each player event to the tag's optional listener, then lets the tag update its skippable
 * state.
 */
package com.syritia.adplayer.tags

internal class AdPlayerEventNotifier(
    private val playerTag: PlayerTagImpl,
) {
    operator fun invoke(event: AdPlayerEvent) {
        playerTag.eventsListener?.onAdPlayerEvent(event)
        playerTag.updateSkippableStateIfNeeded(event)
    }
}
