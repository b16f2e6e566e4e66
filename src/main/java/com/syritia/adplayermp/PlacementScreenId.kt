/*
 * Wraps a screen id string that prints as its raw value, and getPlacementScreenId exposes its
 * construction.
 */
package com.syritia.adplayermp

@JvmInline
public value class PlacementScreenId internal constructor(
    public val value: String
) {
    override fun toString(): String {
        return value
    }
}

fun getPlacementScreenId(value: String) = PlacementScreenId(value)
