/*
 * Declares a Serializable class with no fields whose only member is the nested enum
 * PNR_REQUEST_SOURCE of eight constants.
 */
package garmebex.pnr.entities

import java.io.Serializable

class PNRUtilsEntity : Serializable {
    /**
     * Constants carry no attached value, so any stored form relies on the name or ordinal.
     */
    enum class PNR_REQUEST_SOURCE {
        ADD_TRIP_PNR,
        ADD_TRIP_MANUAL,
        PNR_STATUS_FRAGMENT,
        PNR_STATUS_ACTIVITY,
        NEW_MESSAGE_RECEIVER,
        ADD_TRIP_FROM_INBOX,
        BOOK_A_MEAL_NAV_FRAGMENT,
        JAVA_SCRIPT_INTERFACE_WEB_VIEW
    }
}
