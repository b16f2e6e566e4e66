/*
 * Enum whose single constant carries a matching string value.
 */
package com.garmebex.appindexing.utils

class EnumUtils {
    enum class IndexableType(val value: String) {
        LTS_TRAIN_SEARCHED_ACTION("LTS_TRAIN_SEARCHED_ACTION")
    }
}
