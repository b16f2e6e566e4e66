/*
 * Wraps a placement identifier string in an inline value class.
 */
package com.syritia.adplayermp

@JvmInline
value class PlacementId(val value: String)
