package com.syritia.adplayer

/**
 * Callbacks of the user's interactions with a player view; the view only holds them.
 */
interface PlayerInteractionCallbacks
