package com.syritia.adplayermp.utils

/**
 * The class represents a result of processing. It holds either a success value or a [Failure] and for both there are
 * their own types:
 *
 * [S] is the type of the success value.
 * [F] is the type of the [Failure] error.
 *
 * @property value the success value itself, or a [Failure] wrapping the error
 */
@JvmInline
internal value class PlayerResult<out S : Any, out F : Any>(val value: Any) {

    val isFailure: Boolean get() = value is Failure<*>
    val isSuccess: Boolean get() = value !is Failure<*>

    /**
     * Failures are told apart from successes only by this wrapper, so a success value must never
     * be a Failure.
     */
    class Failure<F : Any>(val error: F)

    companion object {
        private fun <F : Any> createFailure(error: F): Failure<F> = Failure(error)

        fun <S : Any, F : Any> success(value: S): PlayerResult<S, F> = PlayerResult(value)

        fun <S : Any, F : Any> failure(error: F): PlayerResult<S, F> = PlayerResult(createFailure(error))
    }
}
