package com.syritia.adplayermp.platform

import kotlin.reflect.KClass

internal fun isInterface(any: KClass<*>): Boolean {
    return any.java.isInterface
}

/**
 * True when any is from or a subtype of it; the argument order is the reverse of
 * Class.isAssignableFrom.
 */
internal fun isAssignableFrom(any: KClass<*>, from: KClass<*>): Boolean {
    return from.java.isAssignableFrom(any.java)
}
