/*
 * Turns a flat set of singleton state tags, which carry no history, into the public PlayerState
 * chain. toPlayerState first works out wasPlayingContent from the given previous state, then
 * builds the PlayerState subclass that matches this tag and links it to that previous state. Only
 * the ad variants take the flag; the other states take just the link.
 */
package com.syritia.adplayer.player

internal sealed class PlayerStateInternal private constructor() {
    sealed class Playing private constructor() : PlayerStateInternal() {
        sealed class Ad private constructor() : Playing() {
            object Native : Ad() {
                override fun toString(): String {
                    return "${Playing::class.simpleName}.${Ad::class.simpleName}.${Native::class.simpleName}"
                }
            }
            object Js : Ad() {
                override fun toString(): String {
                    return "${Playing::class.simpleName}.${Ad::class.simpleName}.${Js::class.simpleName}"
                }

            }
        }
        object Content : Playing() {
            override fun toString(): String {
                return "${Playing::class.simpleName}.${Content::class.simpleName}"
            }
        }
    }

    sealed class Paused private constructor() : PlayerStateInternal() {
        sealed class Ad private constructor() : Paused() {
            object Native : Ad() {
                override fun toString(): String {
                    return "${Paused::class.simpleName}.${Ad::class.simpleName}.${Native::class.simpleName}"
                }
            }
            object Js : Ad() {
                override fun toString(): String {
                    return "${Paused::class.simpleName}.${Ad::class.simpleName}.${Ad.Js::class.simpleName}"
                }

            }
        }
        object Content : Paused() {
            override fun toString(): String {
                return "${Paused::class.simpleName}.${Content::class.simpleName}"
            }
        }
    }

    object InBetweenAds : PlayerStateInternal()

    object Detached : PlayerStateInternal()

    /**
     * Example: with prevState Playing.Content, the tag Playing.Ad.Native yields
     * PlayerState.Playing.Ad.Native(prevState, true). A later Paused.Ad.Native tag built from that
     * ad state copies its true flag. After Paused.Content, InBetweenAds, Stopped, Detached or
     * Initial, the flag stays false.
     */
    fun toPlayerState(prevState: PlayerState): PlayerState {
        //pause can go over many states in order to avoid writing all the states and the duplication of them
        //we returned the wasPlayingContent from the pause state
        var wasPlayingContent = false
        /**
         * Detached and Initial are skipped here, so the flag keeps its false default for them, the
         * same value the inner branches give.
         */
        if (prevState !is PlayerState.Detached && prevState !is PlayerState.Initial) {
            when(prevState) {
                is PlayerState.Paused.Ad -> wasPlayingContent = prevState.wasPlayingContent
                is PlayerState.Paused.Content -> wasPlayingContent = false
                is PlayerState.Playing.Ad -> wasPlayingContent = prevState.wasPlayingContent
                is PlayerState.Playing.Content -> wasPlayingContent = true
                is PlayerState.InBetweenAds,
                is PlayerState.Stopped -> wasPlayingContent = false
                is PlayerState.Detached,
                is PlayerState.Initial -> wasPlayingContent = false
            }
        }
        /**
         * As an expression over the sealed hierarchy, this when must cover every tag, so a new
         * object fails to compile until it gets a branch here. No tag yields PlayerState.Stopped
         * or PlayerState.Initial.
         */
        return when(this) {
            is Detached -> PlayerState.Detached(prevState)
            is Paused.Ad.Js -> PlayerState.Paused.Ad.Js(prevState, wasPlayingContent)
            is Paused.Ad.Native -> PlayerState.Paused.Ad.Native(prevState, wasPlayingContent)
            is Paused.Content -> PlayerState.Paused.Content(prevState)
            is Playing.Ad.Js -> PlayerState.Playing.Ad.Js(prevState, wasPlayingContent)
            is Playing.Ad.Native -> PlayerState.Playing.Ad.Native(prevState, wasPlayingContent)
            is Playing.Content -> PlayerState.Playing.Content(prevState)
            is InBetweenAds -> PlayerState.InBetweenAds(prevState)
        }
    }

    /**
     * Used by InBetweenAds and Detached, which have no toString of their own, so they print just
     * the simple name, such as "Detached". The nested objects print a dotted path such as
     * "Paused.Ad.Js".
     */
    override fun toString(): String {
        return this::class.simpleName.toString()
    }
}
