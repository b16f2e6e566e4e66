/*
 * Groups two enums whose constants each carry a fixed Int or String value.
 */
package com.garmebex.`in`.common.utils

class CommonEnumUtils {
    enum class SearchType(val value : Int){
        RECENT_SEARCH(1),
        POPULAR_SEARCH(2)
    }

    enum class WhatsApp(val value : String){
        facebook("facebook"),
        whatsapp("whatsapp")
    }
}
