/*
 * Declares an application class that only inherits ApiApplication and adds nothing.
 */
package android.garmebex.bus

import `in`.garmebex.api.ApiApplication

public class BusApplication : ApiApplication() {

}
