package com.syritia.adplayer.player

import com.syritia.adplayermp.platform.loge

/** a PlayerState represents the state of the Player and a link to its previous player state.
 *  The states can be used to observe the player state changes and react accordingly
 *
 *  States can be inherited from the the following classes:
 *   - PlayerState.Detached : the player is detached from a parent view
 *   - PlayerState.Stopped : the player is detached from its web view
 *   - PlayerState.Paused.Ad.Native : ie for Native MP4 Ad pause
 *   - PlayerState.Paused.Ad.Js : ie during a script tag content pause
 *   - PlayerState.Paused.Content : ie user pause during content playback
 *   - PlayerState.Playing.Ad.Native: ie for native MP4 ad playback
 *   - PlayerState.Playing.Ad.Js: ie for script tag playback
 *   - PlayerState.Playing.Content: for user content playback
 *   - PlayerState.InBetweenAds: for ad sequence management
 *   - PlayerState.Initial: initial state of the player.
 *
 * Each player state has a reference to its previous state so it is possible to re-create the state chain.
 * Some player states already define variables internally in order to recreate the state chain.
 */
sealed class PlayerState private constructor(state: PlayerState?) {
    /**
     * Every subclass except Initial requires a non-null predecessor, so following prevState always
     * ends at an Initial state.
     */
    open val prevState: PlayerState? = state

    private var _prevState: PlayerState? = null

    /**
     * Only the newest state in a chain keeps a non-null _prevState, because building a successor
     * clears it on the state passed in. The public prevState of that state is left as it was.
     */
    init {
        // Clear the previous state's own link to its previous state
        state?.let { it._prevState = null }
        _prevState = state
    }

    // The initial state is only conteining a null prevState
    class Initial : PlayerState(null)

    class InBetweenAds(override val prevState: PlayerState) : PlayerState(prevState) {
        override fun toString(): String {
            return "${InBetweenAds::class.simpleName}.${InBetweenAds::class.simpleName}"
        }
    }

    /**
     * A Detached state built from another Detached state only logs an error. The state is still
     * created and linked.
     */
    class Detached(override val prevState: PlayerState) : PlayerState(prevState) {
        init {
            if (prevState is Detached)
                loge("${PlayerState::class.simpleName}","Creating a detached state with previous state detached as well!!!")
        }
    }

    class Stopped(override val prevState: PlayerState) : PlayerState(prevState)

    sealed class Playing private constructor(override val prevState: PlayerState) : PlayerState(prevState) {

        class Content(override val prevState: PlayerState) : Playing(prevState)

        /**
         * wasSkipped is not a constructor argument, so every new Ad state starts with it false.
         * wasPlayingContent is set at construction and stays mutable afterwards.
         */
        sealed class Ad private constructor(override val prevState: PlayerState, var wasPlayingContent: Boolean) : Playing(prevState) {
            class Native(override val prevState: PlayerState, wasPlayingContent: Boolean): Ad(prevState, wasPlayingContent) {
                override fun toString(): String {
                    return "${Playing::class.simpleName}.${Ad::class.simpleName}.${Native::class.simpleName}(wasSkipped=$wasSkipped, wasPlayingContent=$wasPlayingContent)"
                }
            }
            class Js(override val prevState: PlayerState, wasPlayingContent: Boolean): Ad(prevState, wasPlayingContent) {
                override fun toString(): String {
                    return "${Playing::class.simpleName}.${Ad::class.simpleName}.${Js::class.simpleName}(wasSkipped=$wasSkipped, wasPlayingContent=$wasPlayingContent)"
                }
            }
            var wasSkipped = false
        }

        override fun toString(): String {
            return "${Playing::class.simpleName}.${this::class.simpleName}"
        }
    }

    /**
     * in case of Paused state the prevState is containing the state it was paused from
     * the wasPlayingContent is used to determine if the state was paused during ad playback or content
     */

    sealed class Paused private constructor(override val prevState: PlayerState) : PlayerState(prevState) {

        class Content(override val prevState: PlayerState) : Paused(prevState)

        sealed class Ad private constructor(override val prevState: PlayerState, var wasPlayingContent: Boolean) : Paused(prevState) {
            class Native(override val prevState: PlayerState, wasPlayingContent: Boolean): Ad(prevState, wasPlayingContent) {
                override fun toString(): String {
                    return "${Paused::class.simpleName}.${Ad::class.simpleName}.${Native::class.simpleName}(wasSkipped=$wasSkipped, wasPlayingContent=$wasPlayingContent)"
                }
            }
            class Js(override val prevState: PlayerState, wasPlayingContent: Boolean): Ad(prevState, wasPlayingContent) {
                override fun toString(): String {
                    return "${Paused::class.simpleName}.${Ad::class.simpleName}.${Js::class.simpleName}(wasSkipped=$wasSkipped, wasPlayingContent=$wasPlayingContent)"
                }
            }
            var wasSkipped = false
        }

        override fun toString(): String {
            return "${Paused::class.simpleName}.${this::class.simpleName}"
        }
    }

    /**
     * Equality and hash depend only on the runtime class, and prevState, wasSkipped and
     * wasPlayingContent are ignored. For example, two Playing.Content states with different
     * predecessors are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return true
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    override fun toString(): String {
        return "${this::class.simpleName}"
    }
}
