package com.syritia.adplayer.utils

/**
 * The result of an SDK call: a success value of type [S] or a failure value of type [F].
 */
class AdPlayerResult<out S, out F> @PublishedApi internal constructor(
    @PublishedApi internal val value: Any?,
    @PublishedApi internal val isSuccess: Boolean,
) {
    companion object {
        fun <S> success(value: S): AdPlayerResult<S, Nothing> = AdPlayerResult(value, true)

        fun <F> failure(error: F): AdPlayerResult<Nothing, F> = AdPlayerResult(error, false)
    }
}

/**
 * Runs [action] with the value on success; returns this for chaining.
 */
@Suppress("UNCHECKED_CAST")
inline fun <S, F> AdPlayerResult<S, F>.onSuccess(action: (S) -> Unit): AdPlayerResult<S, F> {
    if (isSuccess) action(value as S)
    return this
}

/**
 * Runs [action] with the error on failure; returns this for chaining.
 */
@Suppress("UNCHECKED_CAST")
inline fun <S, F> AdPlayerResult<S, F>.onFailure(action: (F) -> Unit): AdPlayerResult<S, F> {
    if (!isSuccess) action(value as F)
    return this
}
