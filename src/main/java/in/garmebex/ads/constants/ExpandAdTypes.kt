/*
 * Enum of three constants with codes 0 to 2; VIDEO and BANNER use the same codes as in
 * CarousalAdTypes.
 */
package `in`.garmebex.ads.constants

enum class ExpandAdTypes(val type: Int) {
    OTHER(0),
    VIDEO(1),
    BANNER(2)
}
