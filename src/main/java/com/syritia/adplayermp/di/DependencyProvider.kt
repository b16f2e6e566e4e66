/*
 * Supplies instances for each type-and-name key; SingletonProvider reuses one, while
 * FactoryProvider builds a new one on every get.
 */
package com.syritia.adplayermp.di

fun interface DependencyProvider<T : Any> {
    fun get(): T
}
