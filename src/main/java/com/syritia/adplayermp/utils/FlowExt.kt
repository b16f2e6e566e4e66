/*
 * Launches flow collection as a child coroutine of the given scope and returns its Job for
 * cancellation. The Latest variants cancel the running collector block when a newer value arrives.
 * The Now variants start with CoroutineStart.UNDISPATCHED, so collection runs on the calling
 * thread until its first suspension.
 */
package com.syritia.adplayermp.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

fun <T> Flow<T>.collectInScope(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    collector: FlowCollector<T>
): Job {
    return scope.launch(context, start) {
        collect(collector)
    }
}

/**
 * For example, if value 2 arrives while the block for value 1 is suspended, the block for 1 is
 * cancelled and only the block for 2 completes.
 */
fun <T> Flow<T>.collectInScopeLatest(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    collector: suspend (T) -> Unit
): Job {
    return scope.launch(context, start) {
        collectLatest(collector)
    }
}

fun <T> Flow<T>.collectInScopeLatestNow(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    collector: suspend (T) -> Unit
): Job {
    return collectInScopeLatest(scope, context, CoroutineStart.UNDISPATCHED, collector)
}

fun <T> Flow<T>.collectInScopeNow(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    collector: FlowCollector<T>
): Job {
    return collectInScope(scope, context, CoroutineStart.UNDISPATCHED, collector)
}
