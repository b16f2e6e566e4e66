package com.syritia.adplayermp.di

import com.syritia.adplayermp.platform.PlatformLock
import com.syritia.adplayermp.platform.isAssignableFrom
import com.syritia.adplayermp.platform.isInterface
import com.syritia.adplayermp.platform.log
import kotlin.reflect.KClass

/**
 * An abstract class rather than an interface, so that the reified forms `di.inject<X>()`,
 * `di.inject<X>(diKey = ...)` and `di.getOrNull<X>()` are members that need no import.
 */
abstract class DependencyInjection {
    /**
     * Get a registered dependency of type [T].
     */
    abstract fun <T : DiProvidable> get(cls: KClass<T>): T

    /**
     * Get a registered dependency of type [T] named [name].
     */
    abstract fun <T : DiProvidable> get(cls: KClass<T>, name: String?): T

    /**
     * Lazily get a registered dependency.
     */
    abstract infix fun <T : DiProvidable> inject(cls: KClass<T>): Lazy<T>

    /**
     * Lazily get a registered dependency named [name].
     */
    abstract fun <T : DiProvidable> inject(cls: KClass<T>, name: String?): Lazy<T>

    /**
     * Get a registered dependency or null if not found.
     */
    abstract fun <T : DiProvidable> getOrNull(cls: KClass<T>): T?

    /**
     * Get a registered dependency named [name] or null if not found.
     */
    abstract fun <T : DiProvidable> getOrNull(cls: KClass<T>, name: String?): T?

    /**
     * Lazily get a registered dependency or null if not found.
     */
    abstract fun <T : DiProvidable> injectOrNull(cls: KClass<T>): Lazy<T?>

    /**
     * Lazily get a registered dependency or null if not found or resolution fails.
     */
    abstract fun <T : DiProvidable> injectOrNull(
        cls: KClass<T>,
        name: String? = null,
    ): Lazy<T?>

    /**
     * register a [creator] lambda that will be called the first time a dependency is requested.
     * [inject][injectOrNull] and [get][getOrNull] will be calling this often, but it should always return
     * the same instance. (Think a normal singleton). [inject][injectOrNull] may call this once at a random
     * time when the instance is needed.
     */
    abstract fun <T : DiProvidable> registerSingleton(
        cls: KClass<T>,
        name: String? = null,
        creator: () -> T,
    )

    /**
     * register a [creator] lambda. That [creator][creator] will be called whenever a [get][getOrNull] or
     * [inject][injectOrNull] is called. [inject][injectOrNull] may or may not call this lambda immediately
     * or other times in the process.
     */
    abstract fun <T : DiProvidable> registerFactory(
        cls: KClass<T>,
        name: String? = null,
        creator: () -> T,
    )

    /**
     * Unregister a dependency.
     */
    abstract fun unregister(
        cls: KClass<*>,
        name: String? = null,
    )

    abstract fun isRegistered(
        cls: KClass<*>,
        name: String? = null,
    ): Boolean

    inline fun <reified T : DiProvidable> inject(diKey: String? = null): Lazy<T> = inject(T::class, diKey)

    inline fun <reified T : DiProvidable> getOrNull(diKey: String? = null): T? = getOrNull(T::class, diKey)

    /**
     * Call this before any top-level helper, since every helper reads the lateinit di.
     */
    companion object {
        fun init() {
            // Checked under the shared lock, so concurrent or repeated init() calls create only
            // one DependencyInjectionImpl and later calls keep the first one.
            lock.withLock {
                log("DependencyInjection", "DependencyInjection.init()")
                if (!::di.isInitialized) {
                    di = DependencyInjectionImpl()
                }
            }
        }
    }
}

/**
 * Reading this before DependencyInjection.init() throws UninitializedPropertyAccessException.
 */
lateinit var di: DependencyInjection

/**
 * Every helper below holds this lock while it calls di, so registration, unregistration and lookup
 * never overlap with each other.
 */
val lock = PlatformLock()

private const val VALIDATE_REGISTRATION = false

inline fun <reified T : DiProvidable> get(): T =
    lock.withLock {
        di.get(T::class)
    }

/**
 * Get a registered dependency, result T? will be null if not found or resolution fails.
 */
inline fun <reified T : DiProvidable> getOrNull(name: String? = null): T? =
    lock.withLock {
        // Any exception from the lookup, including one thrown by a creator it runs, becomes null
        // here.
        runCatching {
            di.getOrNull<T>(T::class, name)
        }.getOrNull()
    }

/**
 * This variant is for callers that only hold a KClass at runtime, not a reified type.
 */
fun <T : DiProvidable> inject(cls: KClass<T>): Lazy<T> =
    lock.withLock {
        di.inject(cls)
    }

fun <T : DiProvidable> get(
    cls: KClass<T>,
    name: String?,
): T =
    lock.withLock {
        di.get(cls, name)
    }

/**
 * Lazily get a registered dependency named [name], falling back to the unnamed one.
 */
fun <T : DiProvidable> inject(
    cls: KClass<T>,
    name: String?,
): Lazy<T> =
    lock.withLock {
        // A null name goes straight to the unnamed lookup.
        if (name == null) {
            di.inject(cls)
        } else {
            lazy { di.getOrNull(cls, name) ?: di.get(cls) }
        }
    }

/**
 * Lazily get a registered dependency, or a lazy null if resolution fails.
 */
inline fun <reified T : DiProvidable> injectOrNull(name: String? = null): Lazy<T?> =
    lock.withLock {
        // A lookup that throws still returns a Lazy, one whose value is null, so this call itself
        // never throws from resolution.
        runCatching {
            di.injectOrNull<T>(T::class, name)
        }.getOrElse {
            lazy { null }
        }
    }

inline fun <reified T : DiProvidable> inject(): Lazy<T> =
    lock.withLock {
        di.inject(T::class)
    }

inline fun <reified T : DiProvidable> inject(named: String): Lazy<T> =
    lock.withLock {
        di.inject(T::class, named)
    }

inline fun <reified T : DiProvidable> get(named: String?): T =
    lock.withLock {
        di.get(T::class, named)
    }

/**
 * register a [creator] lambda that will be called the first time a dependency is requested.
 * [inject][injectOrNull] and [get][getOrNull] will be calling this often, but it should always return
 * the same instance. (Think a normal singleton). [inject][injectOrNull] may call this once at a random
 * time when the instance is needed.
 */
inline fun <reified T : DiProvidable> registerSingleton(
    name: String? = null,
    noinline creator: () -> T,
) = lock.withLock {
    // T is the type argument given here, which may be an interface that the creator's result
    // implements.
    di.registerSingleton(T::class, name, creator)
}

/**
 * register a [creator] lambda. That [creator][creator] will be called whenever a [get][getOrNull] or
 * [inject][injectOrNull] is called. [inject][injectOrNull] may or may not call this lambda immediately
 * or other times in the process.
 */
inline fun <reified T : DiProvidable> registerFactory(
    name: String? = null,
    noinline creator: () -> T,
) = lock.withLock {
    di.registerFactory(T::class, name, creator)
}

inline fun <reified T : DiProvidable> unregister(name: String? = null) = lock.withLock {
    di.unregister(T::class, name)
}

private fun isInterface(cls: KClass<*>): Boolean = cls.isInterface()

private fun getCanBeInjected(cls: KClass<*>): Boolean = isInterface(cls) || cls.isAssignableFrom(DiProvidableClass::class)

/**
 * Holds one provider per type and name. Every call takes the shared [lock], so lookups that
 * happen later through a Lazy from inject are guarded too.
 */
internal class DependencyInjectionImpl : DependencyInjection() {
    private val providers: MutableMap<Pair<KClass<*>, String?>, DependencyProvider<*>> = mutableMapOf()

    override fun <T : DiProvidable> get(cls: KClass<T>): T = get(cls, null)

    override fun <T : DiProvidable> get(cls: KClass<T>, name: String?): T =
        getOrNull(cls, name)
            ?: throw DiException("No dependency registered for ${cls.simpleName}${name?.let { " named $it" } ?: ""}")

    override fun <T : DiProvidable> inject(cls: KClass<T>): Lazy<T> = inject(cls, null)

    override fun <T : DiProvidable> inject(cls: KClass<T>, name: String?): Lazy<T> = lazy { get(cls, name) }

    override fun <T : DiProvidable> getOrNull(cls: KClass<T>): T? = getOrNull(cls, null)

    @Suppress("UNCHECKED_CAST")
    override fun <T : DiProvidable> getOrNull(cls: KClass<T>, name: String?): T? =
        lock.withLock { providers[cls to name]?.get() as T? }

    override fun <T : DiProvidable> injectOrNull(cls: KClass<T>): Lazy<T?> = injectOrNull(cls, null)

    override fun <T : DiProvidable> injectOrNull(cls: KClass<T>, name: String?): Lazy<T?> =
        lazy { getOrNull(cls, name) }

    override fun <T : DiProvidable> registerSingleton(cls: KClass<T>, name: String?, creator: () -> T) {
        register(cls, name, SingletonProvider(creator))
    }

    override fun <T : DiProvidable> registerFactory(cls: KClass<T>, name: String?, creator: () -> T) {
        register(cls, name, FactoryProvider(creator))
    }

    override fun unregister(cls: KClass<*>, name: String?) {
        lock.withLock { providers.remove(cls to name) }
    }

    override fun isRegistered(cls: KClass<*>, name: String?): Boolean =
        lock.withLock { providers.containsKey(cls to name) }

    private fun register(cls: KClass<*>, name: String?, provider: DependencyProvider<*>) {
        if (VALIDATE_REGISTRATION && !getCanBeInjected(cls)) {
            throw DiException("${cls.simpleName} is neither an interface nor a DiProvidableClass")
        }
        lock.withLock { providers[cls to name] = provider }
    }
}
