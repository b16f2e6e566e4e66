/*
 * Enum of integer codes that equal the ordinal only up to OPERA; IC_APP has ordinal 8 but value
 * 20.
 */
package `in`.garmebex.global.utils.enums

enum class StoreType (val value: Int) {
    NONE(0),
    GOOGLE_PLAY(1),
    UC_WEB(2),
    SAMSUNG(3),
    GET_JAR(4),
    NOKIA_X(5),
    AMAZON_KINDLE(6),
    OPERA(7),
    IC_APP(20),
    HUAWEI(22),
    INDUS_OS(23),
    XIAOMI(26),
    VIVO(27)
}
