/*
 * Tests of the dependency-injection container. They cover singletons created lazily and only once,
 * factories that build a new instance on every get, named registrations beside unnamed ones,
 * lookups that return null, and unregistering. The first two tests use a private
 * DependencyInjectionImpl. The last one uses the global container behind di and inject.
 */
package com.syritia.adplayermp.di

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class DependencyInjectionTest {

    private interface Greeter : DiProvidable {
        fun greet(): String
    }

    private class NamedGreeter(private val name: String) : Greeter {
        override fun greet() = "hello $name"
    }

    @Test
    fun singletonIsLookedUpByItsTypeAndCreatedOnceOnFirstUse() {
        val di: DependencyInjection = DependencyInjectionImpl()
        var created = 0
        // created counts calls to the singleton's builder.
        di.registerSingleton(Greeter::class) { created++; NamedGreeter("a") }

        val lazy = di inject Greeter::class
        // inject returns a lazy value, so nothing is built until it is read.
        assertEquals(0, created)
        // get is typed by the KClass, so members of the registered type are reachable directly.
        assertEquals("hello a", di.get(Greeter::class).greet())
        assertSame(di.get(Greeter::class), lazy.value)
        assertEquals(1, created)
    }

    @Test
    fun factoriesNamesAndMissingRegistrations() {
        val di: DependencyInjection = DependencyInjectionImpl()
        di.registerFactory(Greeter::class) { NamedGreeter("plain") }
        di.registerSingleton(Greeter::class, "b") { NamedGreeter("b") }

        // A factory builds a fresh instance for each get.
        assertNotSame(di.get(Greeter::class), di.get(Greeter::class))
        assertEquals("hello b", di.get(Greeter::class, "b").greet())
        // With no name given, the unnamed factory registration answers, not the named "b".
        assertEquals("hello plain", di.getOrNull<Greeter>()?.greet())
        assertNull(di.getOrNull(Greeter::class, "c"))
        assertNull(di.injectOrNull(Greeter::class, "c").value)

        di.unregister(Greeter::class, "b")
        try {
            di.get(Greeter::class, "b")
            fail("an unregistered name must not resolve")
        } catch (e: DiException) {
            // The error message names the type that could not be resolved.
            assertTrue(e.message!!.contains("Greeter"))
        }
    }

    @Test
    fun injectWithAnUnregisteredNameFallsBackToTheUnnamedOne() {
        DependencyInjection.init()
        di.registerSingleton(Greeter::class) { NamedGreeter("plain") }

        // There is no registration named "missing", yet inject resolves to the unnamed Greeter.
        assertEquals("hello plain", inject(Greeter::class, "missing").value.greet())
    }
}
