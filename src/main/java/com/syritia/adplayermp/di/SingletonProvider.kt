package com.syritia.adplayermp.di

/**
 * Will create an instance of type [T] once, and return the instance for all future requests.
 */
class SingletonProvider<T : Any>(
    private val creator: () -> T,
) : DependencyProvider<T> {
    private var instance: T? = null

    override fun get(): T {
        // If creator throws, instance stays null and the next get() runs creator again.
        if (instance == null) {
            instance = creator()
        }
        return instance!!
    }
}
