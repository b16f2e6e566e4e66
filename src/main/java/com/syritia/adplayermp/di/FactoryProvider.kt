package com.syritia.adplayermp.di

/**
 * Will create and return a new instance of type [T] every time a dependency of type [T]
 * is requested.
 */
class FactoryProvider<T : Any>(
    private val creator: () -> T,
) : DependencyProvider<T> {
    /**
     * Nothing is cached, so two calls run creator twice and give two instances.
     */
    override fun get(): T = creator()
}
