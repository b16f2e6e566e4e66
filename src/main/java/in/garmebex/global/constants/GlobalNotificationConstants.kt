package `in`.garmebex.global.constants

class GlobalNotificationConstants {
    /**
     * Values differ from constant names, e.g. PRIMARY maps to "GarmeBex".
     */
    enum class NotificationChannel(val value: String) {
        DEFAULT("Default"),
        PRIMARY("GarmeBex"),
        RY_ALARM("RY_Alarm")
    }
}
