/*
 * Enum of two constants with lowercase string values; NATIVE_LEAD's value uses a hyphen.
 */
package `in`.garmebex.ads.constants

enum class AdType(val value: String) {
    DFP("dfp"),
    NATIVE_LEAD("native-lead")
}
