/*
 * Turns an activity's lifecycle into a flow of Lifecycle.State values, finding the activity from
 * any Context through findActivity. A context with no activity, or an activity that is not a
 * ComponentActivity, gives an empty flow that completes at once.
 */
package com.syritia.adplayer.utils

import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow

internal fun Activity.trackLifecycle(): Flow<Lifecycle.State> {
    if (this !is ComponentActivity) {
        return emptyFlow()
    }

    val stateFlow = MutableStateFlow(Lifecycle.State.INITIALIZED)
    val observer = LifecycleEventObserver { _, event ->
        stateFlow.value = event.targetState
    }

    // The observer is added only when collection starts and is removed in finally when the
    // collector is cancelled or the flow ends, so it does not outlive collection.
    return flow {
        try {
            lifecycle.addObserver(observer)
            emitAll(stateFlow)
        } finally {
            lifecycle.removeObserver(observer)
        }
    }
}

internal fun Context.trackActivityLifecycle(): Flow<Lifecycle.State> {
    val activity = findActivity()
    return if (activity != null) {
        activity.trackLifecycle()
    } else {
        emptyFlow()
    }
}
