/*
 * Wraps a Double as a distinct latitude type, with no range check.
 */
package com.syritia.adplayermp.utils

@JvmInline
internal value class Latitude(val value: Double)
