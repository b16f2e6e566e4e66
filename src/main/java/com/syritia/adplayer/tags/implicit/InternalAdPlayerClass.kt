package com.syritia.adplayer.tags.implicit

/**
 * The result of PublisherConfigurationBuilder.addTag, so a publisher block ends with an addTag call.
 */
class InternalAdPlayerClass internal constructor()
