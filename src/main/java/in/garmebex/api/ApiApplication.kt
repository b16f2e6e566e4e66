package `in`.garmebex.api

import `in`.garmebex.global.GlobalApplication

/**
 * Base of the applications that call the app's servers (BusApplication).
 */
open class ApiApplication : GlobalApplication()
