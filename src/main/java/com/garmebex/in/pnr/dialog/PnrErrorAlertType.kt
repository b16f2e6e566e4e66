/*
 * Two PNR error alert kinds, each carrying a lowercase string value.
 */
package com.garmebex.`in`.pnr.dialog

enum class PnrErrorAlertType( val value : String){
    DEFAULT("default"),
    TRACK_ORDER("track_order")
}
