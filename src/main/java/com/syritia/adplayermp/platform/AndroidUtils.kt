package com.syritia.adplayermp.platform

import kotlin.reflect.KClass

internal fun KClass<*>.isInterface(): Boolean {
    return java.isInterface
}

/**
 * True when the receiver is from or a subtype of it; the argument order is the reverse of
 * Class.isAssignableFrom.
 */
internal fun KClass<*>.isAssignableFrom(from: KClass<*>): Boolean {
    return from.java.isAssignableFrom(java)
}
