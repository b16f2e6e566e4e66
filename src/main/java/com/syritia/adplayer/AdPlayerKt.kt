/*
 * Holds the application Context, which must be assigned before its first read or the access
 * throws.
 */
package com.syritia.adplayer

import android.content.Context

internal lateinit var appContext: Context
