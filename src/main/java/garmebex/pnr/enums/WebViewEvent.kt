/*
 * Enum of three constants, each carrying a lowercase snake_case string value rather than its name.
 */
package garmebex.pnr.enums

enum class WebViewEvent(val value: String) {
    DEFAULT_TO_START_LOADING_WEBVIEW_TIMEOUT("default_to_start_loading_web_view_timeout"),
    LOAD_TIMEOUT("load_timeout"),
    JS_TIMEOUT("js_timeout"),
}
