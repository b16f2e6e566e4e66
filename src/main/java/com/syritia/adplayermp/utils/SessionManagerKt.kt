/*
 * Wraps a raw string as an InstallationId or SessionId without checking its content.
 */
@file:JvmName("SessionManagerKt")

package com.syritia.adplayermp.utils

internal fun String.getInstallationId(): InstallationId = InstallationId(this)
fun String.getSessionId(): SessionId = SessionId(this)
