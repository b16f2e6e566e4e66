/*
 * Holder class whose only member is a nested enum of seven constants, each with a string value
 * equal to its name.
 */
package `in`.garmebex.rylocation.utils

class EnumUtils {
    enum class RequestType(val value: String) {
        FAST("FAST"),
        FOREGROUND("FOREGROUND"),
        ON_TRIP("ON_TRIP"),
        IDLE("IDLE"),
        MAP_LOCATION("MAP_LOCATION"),
        GPS("GPS"),
        LTS("LTS")
    }
}
