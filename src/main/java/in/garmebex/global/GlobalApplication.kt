package `in`.garmebex.global

import android.app.Application

/**
 * Base of the module applications (LtsApplication).
 */
open class GlobalApplication : Application()
