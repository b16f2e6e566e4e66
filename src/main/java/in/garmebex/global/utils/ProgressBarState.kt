/*
 * Plain enum of four progress states with no attached values, UNDEFINED first.
 */
package `in`.garmebex.global.utils

enum class ProgressBarState {
    UNDEFINED,
    LOADING,
    COMPLETE,
    ERROR
}
