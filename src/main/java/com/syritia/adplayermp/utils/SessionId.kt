/*
 * Wraps a session identifier string in its own inline type.
 */
package com.syritia.adplayermp.utils

@JvmInline
value class SessionId(val value: String)
