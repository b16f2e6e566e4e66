/*
 * Walks down ContextWrapper base contexts until it reaches an Activity, returning null at a
 * non-wrapper or at a base that is null or the wrapper itself, which stops endless loops.
 */
package com.syritia.adplayer.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

internal fun Context.findActivity(): Activity? {
    var nextContext: Context? = this
    while(nextContext !is Activity) {
        nextContext = (nextContext as? ContextWrapper)?.let { wrapper ->
            if(wrapper.baseContext == null || wrapper.baseContext == nextContext) {
                null
            } else {
                wrapper.baseContext
            }
        } ?: return null
    }

    return nextContext as? Activity
}
