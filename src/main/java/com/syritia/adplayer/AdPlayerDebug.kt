/*
 * Exposes the library's version code and name as constants, restricted to the library group.
 */
package com.syritia.adplayer

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AdPlayerDebug {
    const val versionCode = 44
    const val versionName = "1.7.8-hotfix01"
}
