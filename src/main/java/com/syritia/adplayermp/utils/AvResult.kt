/*
 * Holds either a success value or a failure value. Its accessors unwrap the success, run a handler
 * on failure, or report which case holds.
 */
package com.syritia.adplayermp.utils

sealed class AvResult<out T, out E> {

    fun getSuccessOrNull(): T? = when (this) {
        is Success -> value
        is Failure -> null
    }
    /**
     * block returns Nothing, so on failure the caller must return or throw, and guard otherwise
     * yields the success value for early-exit code.
     */
    inline fun guard(block: (failure: E) -> Nothing): T = when (this) {
        is Success -> value
        is Failure -> block(value)
    }


    data class Success<out T, out E>(val value: T): AvResult<T, E>()
    data class Failure<out T, out E>(val value: E): AvResult<T, E>()

    inline fun onFailure(block: (failure: E) -> Unit): AvResult<T, E> {
        if (this is Failure) { block(value) }
        return this
    }

    val isFailure: Boolean
        get() = this is Failure

    val isSuccess: Boolean
        get() = this is Success
}
