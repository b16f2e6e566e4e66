/*
 * Gives stack trace text its own type, and @JvmInline avoids boxing where possible.
 */
package com.syritia.adplayer.analytics.crashreporitng

@JvmInline
value class StackTraceString(val value: String)
