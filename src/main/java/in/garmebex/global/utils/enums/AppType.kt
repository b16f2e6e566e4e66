package `in`.garmebex.global.utils.enums

/**
 * Codes match declaration order: GARMEBEX is 0 and INTRCITY is 1.
 */
enum class AppType(val value: Int) {
    GARMEBEX(0),
    INTRCITY(1)
}
