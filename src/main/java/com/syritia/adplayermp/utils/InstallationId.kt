/*
 * Wraps a string in its own inline type so it cannot be confused with other strings.
 */
package com.syritia.adplayermp.utils

@JvmInline
internal value class InstallationId(val value: String)
