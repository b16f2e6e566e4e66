/*
 * Enumerates expando ad kinds, each tied to a fixed integer code from 0 to 2.
 */
package com.garmebex.`in`.ads

enum class ExpandoAdTypes(val type: Int) {
    OTHER(0),
    VIDEO(1),
    BANNER(2)
}
