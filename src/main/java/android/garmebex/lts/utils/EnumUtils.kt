/*
 * Groups the enums this code uses. Location modes and train status keys carry string codes, while
 * start days, dialogs and message bubbles carry integers. View, no-halt and stoppage types are
 * plain constants with no value.
 */
package android.garmebex.lts.utils

object EnumUtils {

    /**
     * value holds the lowercase form of each constant's name, such as "mode_gps" for MODE_GPS.
     */
    enum class LocationMode(val value: String) {
        MODE_INTERNET("mode_internet"),
        MODE_GPS("mode_gps"),
        MODE_CELL_TOWER("mode_cell_tower")
    }

    enum class TrainStatusType(val value: String) {
        //For CROSSED , key will come as T.
        CROSSED_AT("T"),

        //For ARRIVED , key will come as A.
        ARRIVED_AT("A"),

        //For DEPARTED , Key will come as D.
        DEPARTED_AT("D");
    }

    enum class LTSViewType {
        LOADER,
        LIVE_STATUS,
        ERROR_MESSAGE,
        NETWORK_FAILURE
    }

    enum class NoHaltType {
        PREVIOUS,
        CURRENT,
        UPCOMING,
        TIMETABLE,
        UNDEFINED
    }

    enum class StoppageType {
        PREVIOUS_STOPPAGE,
        CURRENT_STOPPAGE,
        NEXT_STOPPAGE,
        UPCOMING_STOPPAGE,
        TIMETABLE_STOPPAGE,
        UNDEFINED_STOPPAGE,
        NONE
    }

    enum class DialogType(val value: Int) {
        ASK_USER(1),
        SUGGEST_USER(2)
    }

    /**
     * value equals how many days before today the start day lies, so YESTERDAY is 1 and
     * FOUR_DAYS_AGO is 4.
     */
    enum class StartDayType(val value: Int) {
        TODAY(0),
        YESTERDAY(1),
        TWO_DAYS_AGO(2),
        THREE_DAYS_AGO(3),
        FOUR_DAYS_AGO(4);
    }

    enum class MessageBubbleType(val value: Int) {
        TYPE_FOOD(5),
        TYPE_SINGLE_ACTION(6)
    }
}
