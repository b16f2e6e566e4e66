/*
 * Time helpers: the current time in milliseconds, and formatting of milliseconds as ISO 8601
 * strings in a given zone, with either a literal Z suffix or a numeric offset.
 */
package com.syritia.adplayer.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object TimeUtils {
    /**
     * The 'Z' is a quoted literal, so the text claims UTC whatever zone is used; millis 0 in GMT
     * gives 1970-01-01T00:00:00.000Z.
     */
    internal const val ISO_8601_WITHOUT_TIMEZONE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    internal const val ISO_8601_WITH_TIMEZONE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"

    val timeZoneUtc: TimeZone =  TimeZone.getTimeZone("GMT")
    val currentTimeZone: TimeZone
        get() = TimeZone.getDefault()

    val currentTime: Long
        get() = Calendar.getInstance(currentTimeZone).timeInMillis

    val currentTimeUtc: Long
        get() = Calendar.getInstance(timeZoneUtc).timeInMillis
}

@Synchronized
private fun toIos8601(millis: Long, timeZone: TimeZone?, format: String?): String {
    val calendar = Calendar.getInstance(timeZone)
    calendar.timeInMillis = millis
    val dateFormat = SimpleDateFormat(format, Locale.US)
    dateFormat.timeZone = timeZone
    return dateFormat.format(calendar.time)
}

@Synchronized
internal fun toIos8601WithTimezone(millis: Long, timeZone: TimeZone = TimeUtils.currentTimeZone): String {
    return toIos8601(millis, timeZone, TimeUtils.ISO_8601_WITH_TIMEZONE_FORMAT)
}

@Synchronized
internal fun toIos8601WithoutTimezone(millis: Long, timeZone: TimeZone): String {
    return toIos8601(millis, timeZone, TimeUtils.ISO_8601_WITHOUT_TIMEZONE_FORMAT)
}
