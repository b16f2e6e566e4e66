/*
 * Provides copy-on-write helpers for a MutableStateFlow holding a List or Map, plus shallow-copy
 * extensions and a SharedFlow factory. Each updater copies the current value, changes the copy and
 * assigns it back, so the flow receives a new instance. Because StateFlow compares values with
 * equals, a change that leaves the contents equal, such as removing an absent element, emits
 * nothing.
 */
package com.syritia.adplayer.utils

import kotlinx.coroutines.channels.BufferOverflow

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Removes only the first element equal to value.
 */
fun <T> MutableStateFlow<List<T>>.removeValue(value: T) {
    val copy = this.value.mutableCopyOf()
    copy.remove(value)
    this.value = copy
}

fun <T> MutableStateFlow<List<T>>.add(value: T) {
    val copy = this.value.mutableCopyOf()
    copy.add(value)
    this.value = copy
}

fun <K, V> MutableStateFlow<Map<K, V>>.remove(key: K) {
    val copy = this.value.mutableCopyOf()
    copy.remove(key)
    this.value = copy
}

fun <K, V> MutableStateFlow<Map<K, V>>.put(key: K, value: V) {
    val copy = this.value.mutableCopyOf()
    copy[key] = value
    this.value = copy
}

/**
 * With no replay, new collectors see only later emissions. Ten extra buffer slots absorb bursts;
 * once they are full, emit suspends until collectors catch up.
 */
fun <T> MutableSharedFlowConfigured(): MutableSharedFlow<T> {
    return MutableSharedFlow<T>(
        replay = 0, extraBufferCapacity = 10, onBufferOverflow = BufferOverflow.SUSPEND
    )
}

/**
 * The list is new, but the element references are shared with the original.
 */
fun <T> List<T>.mutableCopyOf(): MutableList<T> {
    return mutableListOf<T>().apply {
        addAll(this@mutableCopyOf)
    }
}

fun <T> List<T>.copyOf(): List<T> {
    return mutableListOf<T>().apply {
        addAll(this@copyOf)
    }
}

fun <K, V> Map<K, V>.mutableCopyOf(): MutableMap<K, V> {
    return mutableMapOf<K, V>().apply {
        putAll(this@mutableCopyOf)
    }
}

fun <K, V> Map<K, V>.copyOf(): Map<K, V> {
    return mutableMapOf<K, V>().apply {
        putAll(this@copyOf)
    }
}

fun <T> Collection<T>.mutableCopyOf(): MutableCollection<T> {
    return mutableListOf<T>().apply {
        addAll(this@mutableCopyOf)
    }
}

fun <T> Collection<T>.copyOf(): Collection<T> {
    return mutableListOf<T>().apply {
        addAll(this@copyOf)
    }
}
