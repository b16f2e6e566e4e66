/*
 * Enum of three constants with integer codes 0 to 2 in declaration order.
 */
package `in`.garmebex.global.utils.enums

enum class ErrorType(val value: Int) {
    NETWORK_FAIL(0),
    TASK_FAIL(1),
    NULL_ERROR(2)
}
