/*
 * Extension helpers read and map a PlayerResult by checking whether its stored value is a Failure.
 * Success branches cast the raw value to S, and failure branches unwrap Failure.error. The
 * on-helpers run a side effect and return the same result, so calls can be chained. The transform
 * helpers build a new result through PlayerResult.success or failure.
 */
package com.syritia.adplayermp.utils

internal fun <S : Any, F : Any> PlayerResult<S, F>.successValueOrNull(): S? {
    // The cast is unchecked; isSuccess only rules out a Failure wrapper.
    return if (this.isSuccess) value as S else null
}

internal fun <S : Any, F : Any> PlayerResult<S, F>.errorOrNull(): F? {
    return if (this.value is PlayerResult.Failure<*>) (value as PlayerResult.Failure<F>).error else null
}

internal fun <S : Any, F : Any> PlayerResult<S, F>.onSuccess(action: (S) -> Unit): PlayerResult<S, F> {
    if (this.isSuccess) action(value as S)
    return this
}

internal fun <S : Any, F : Any, TS : Any, TF : Any> PlayerResult<S, F>.transformValues(
    transformSuccess: (S) -> TS,
    transformFailure: (F) -> TF,
): PlayerResult<TS, TF> {
    return if (this.isSuccess) {
        PlayerResult.success(transformSuccess(value as S))
    } else {
        // The error passes through transformFailure and is wrapped again, so a failure stays a
        // failure.
        PlayerResult.failure((value as PlayerResult.Failure<F>).error.let(transformFailure))
    }
}

internal fun <S : Any, F : Any, T : Any> PlayerResult<S, F>.transformSuccess(
    action: (S) -> T,
): PlayerResult<T, F> {
    return if (this.isSuccess) {
        PlayerResult.success(action(value as S))
    } else {
        // The error is carried over unchanged; only the success type changes.
        PlayerResult.failure((value as PlayerResult.Failure<F>).error)
    }
}

internal fun <S : Any, F : Any, T : Any> PlayerResult<S, F>.transformFailure(
    action: (F) -> T,
): PlayerResult<S, T> {
    return if (!this.isSuccess) {
        PlayerResult.failure(action((value as PlayerResult.Failure<F>).error))
    } else {
        // The success value is wrapped again unchanged; only the failure type changes.
        PlayerResult.success(value as S)
    }
}

internal suspend fun <S : Any, F : Any> PlayerResult<S, F>.onSuccessSuspend(
    action: suspend (S) -> Unit,
): PlayerResult<S, F> {
    if (this.isSuccess) action(value as S)
    return this
}

internal fun <S : Any, F : Any> PlayerResult<S, F>.onFailure(action: (F) -> Unit): PlayerResult<S, F> {
    // Relies on errorOrNull, so the action runs only when the value is a Failure.
    errorOrNull()?.let(action)
    return this
}

internal suspend fun <S : Any, F : Any> PlayerResult<S, F>.onFailureSuspend(
    action: suspend (F) -> Unit,
): PlayerResult<S, F> {
    errorOrNull()?.let { action(it) }
    return this
}
