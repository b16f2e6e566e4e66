/*
 * Wraps raw strings into PlacementId, PublisherId and TagId values.
 */
package com.syritia.adplayermp

fun String.getPlacementId() = PlacementId(this)

fun String.getPublisherId() = PublisherId(this)

fun String.getTagId() = TagId(this)
