/*
 * Wraps a Double as a distinct longitude type, with no range check.
 */
package com.syritia.adplayermp.utils

@JvmInline
internal value class Longitude(val value: Double)
