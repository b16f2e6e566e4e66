/*
 * Truncates to at most length characters; maps null to "unknown".
 */
package com.syritia.adplayer.utils

internal fun String.maxLength(length: Int) = substring(0, this.length.coerceAtMost(length))

internal fun getOrUnknown(value: String?) = value ?: "unknown"
