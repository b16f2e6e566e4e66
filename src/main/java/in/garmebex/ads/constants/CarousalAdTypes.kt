/*
 * Enum of eight constants whose integer codes run 0 to 7, matching declaration order.
 */
package `in`.garmebex.ads.constants

enum class CarousalAdTypes(val type: Int) {
    EXPANDO(0),
    VIDEO(1),
    BANNER(2),
    INTERSTITIAL(3),
    NO_EXPAND(4),
    PARALLAX(5),
    ZOOM_IN_ZOOM_OUT(6),
    FOLDABLE(7)
}
