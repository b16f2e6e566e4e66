/*
 * Lists three PNR alert kinds, each carrying a lowercase string value.
 */
package com.garmebex.`in`.pnr.dialog

enum class PnrAlertType(val value: String) {
    PNR_COPIED_TO_CLIPBOARD("pnr_copied_to_clipboard"),
    PNR_CANCEL_TICKET("pnr_cancel_ticket"),
    PNR_PARTIALLY_CANCEL_TICKET("pnr_partially_cancel_ticket")
}
