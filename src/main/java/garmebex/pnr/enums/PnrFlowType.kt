/*
 * Plain enum of six constants with no attached values; ordinals follow declaration order, so BLANK
 * is 0.
 */
package garmebex.pnr.enums

enum class PnrFlowType {
    BLANK,
    RY_FLOW,
    CAPTCHA_FLOW,
    IR_WEBVIEW,
    OCR_FLOW,
    MAKE_IR_CALL
}
