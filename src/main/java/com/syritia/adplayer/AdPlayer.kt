/*
 * Coordinates SDK startup and the initialization of publisher tags. Startup runs once under
 * initializeLock: crash and ANR reporting first, then initDependencies registers every component
 * in the DI container, then doInitialize fetches those components and starts them in a fixed
 * order. Each tag gets one TagInitRequest in tagInitRequests; initializePublisher launches an IO
 * coroutine that downloads the tag, and processTagInitResult swaps in the final status and drains
 * the queued callbacks. getTagWhenReady and queueOrDeliver either answer at once from a final
 * status or queue the caller on the request, with requestsLock keeping the status and the callback
 * list consistent.
 */
package com.syritia.adplayer

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.view.OrientationEventListener
import androidx.annotation.NonNull
import androidx.lifecycle.Lifecycle
import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.AnalyticsProvider
import com.syritia.adplayer.analytics.SentryAnalyticsProvider
import com.syritia.adplayer.analytics.adserver.AdServerAnalyticsProvider
import com.syritia.adplayer.analytics.crashreporitng.AnrDetector
import com.syritia.adplayer.analytics.crashreporitng.AnrWatchDog
import com.syritia.adplayer.analytics.crashreporitng.CrashesStorageFactoryObject
import com.syritia.adplayer.analytics.crashreporitng.initCrashesHandler
import com.syritia.adplayer.analytics.initAnalyticsDataProvider
import com.syritia.adplayer.analytics.logger.LoggerAnalyticsProvider
import com.syritia.adplayer.analytics.logger.LoggerAnalyticsStorage
import com.syritia.adplayer.analytics.logger.RealtimeReporter
import com.syritia.adplayer.analytics.logger.RealtimeReporterType
import com.syritia.adplayer.analytics.logger.initRealtimeReporter
import com.syritia.adplayer.analytics.statistics.StatisticsCollector
import com.syritia.adplayer.config.StoredSdkConfigProviderObject
import com.syritia.adplayer.config.initSdkConfigProvider
import com.syritia.adplayer.debug.initDebugBridge
import com.syritia.adplayer.network.initNetworkManager
import com.syritia.adplayer.performance.PerformanceRecorder
import com.syritia.adplayer.placements.FloatingManager
import com.syritia.adplayer.placements.PlacementsManager
import com.syritia.adplayer.placements.PlacementsProvider
import com.syritia.adplayer.player.PlaybackManager
import com.syritia.adplayer.player.native_.NativeAdsPresenterFactory
import com.syritia.adplayer.player.native_.ima.NativePlayerAdsResolversFactory
import com.syritia.adplayer.storage.PersistentStorageFactory
import com.syritia.adplayer.storage.PersistentStorageFactoryObject
import com.syritia.adplayer.storage.initPersistentStorage
import com.syritia.adplayer.tags.AdPlayerPublisherConfiguration
import com.syritia.adplayer.tags.AdPlayerTag
import com.syritia.adplayer.tags.AdPlayerTagInitCallback
import com.syritia.adplayer.tags.PlayerViewProvider
import com.syritia.adplayer.tags.PublisherConfigurationBuilder
import com.syritia.adplayer.tags.TagInitCallbackBuilder
import com.syritia.adplayer.tags.TagInitData
import com.syritia.adplayer.tags.TagsProvider
import com.syritia.adplayer.tags.implicit.InternalAdPlayerClass
import com.syritia.adplayer.utils.ActivityTracker
import com.syritia.adplayer.utils.AdPlayerResult
import com.syritia.adplayer.utils.ApiLevelChecker
import com.syritia.adplayer.utils.ContextProvider
import com.syritia.adplayer.utils.DeviceInformationResolverObject
import com.syritia.adplayer.utils.SessionDataObject
import com.syritia.adplayer.utils.initDeviceInformationResolver
import com.syritia.adplayer.utils.initLocationProvider
import com.syritia.adplayer.utils.initSessionManager
import com.syritia.adplayer.web.PlayerDataProvider
import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.config.UserConfig
import com.syritia.adplayermp.config.UserConfigBuilder
import com.syritia.adplayermp.debug.DebugBridge
import com.syritia.adplayermp.di.DependencyInjection
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.getPublisherId
import com.syritia.adplayermp.getTagId
import com.syritia.adplayermp.network.NetworkManager
import com.syritia.adplayermp.network.NetworkProvider
import com.syritia.adplayermp.platform.Severity
import com.syritia.adplayermp.platform.developerMessage
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.utils.CoroutineContextProvider
import com.syritia.adplayermp.utils.LocationProvider
import com.syritia.adplayermp.utils.SessionManager
import com.syritia.adplayermp.utils.onFailure
import com.syritia.adplayermp.utils.onSuccess
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The public entry point of the ad player: initializes the SDK and the tags of its publishers.
 */
object AdPlayer {

    /**
     * Log tag passed to every log and developerMessage call in this object.
     */
    internal val TAG: String = AdPlayer::class.simpleName.toString()

    /**
     * Held so that a later initializeAnrReporting can interrupt the running detector before
     * starting a replacement; the same holds for anrWatchDog below.
     */
    @SuppressLint("StaticFieldLeak")
    private var anrDetector: AnrDetector? = null

    @SuppressLint("StaticFieldLeak")
    private var anrWatchDog: AnrWatchDog? = null

    /**
     * One request per tag id. It lives in tagInitRequests for the rest of the process. Callbacks
     * collect here while the status is New or InProgress, and processTagInitResult drains them
     * when a final status arrives.
     */
    internal data class TagInitRequest(
        val initData: TagInitData,
        var status: TagInitRequestStatus = TagInitRequestStatus.New(),
        val callbacks: MutableList<AdPlayerTagInitCallback> = mutableListOf()
    )

    /**
     * Moves from New to InProgress when initializePublisher launches the download job, and from
     * InProgress to Success or Failure in processTagInitResult.
     */
    internal sealed class TagInitRequestStatus {
        class New : TagInitRequestStatus()
        data class Success(val tag: AdPlayerTag) : TagInitRequestStatus()
        data class Failure(val error: AdPlayerError) : TagInitRequestStatus()
        data class InProgress(val job: Job) : TagInitRequestStatus()
    }

    /**
     * The core ad player version.
     */
    const val version: String = "1.5.0"

    /**
     * Set by getAndSet in initDependencies, so the dependency graph is built at most once even
     * with concurrent callers. It also gates every public API through checkIfInitialized.
     */
    internal val didInitialize: AtomicBoolean = AtomicBoolean(false)

    /**
     * Set only when initializeWithoutApp finishes without throwing.
     */
    internal val didInitializeWithoutApp: AtomicBoolean = AtomicBoolean(false)

    /**
     * The SupervisorJob keeps a failing child, such as the network observer, from cancelling its
     * siblings. Work that must reach app code is switched to Dispatchers.Main explicitly.
     */
    private val coroutineScope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Default) }
    /**
     * Scope for the tag download jobs launched by initializePublisher.
     */
    private val networkCoroutineScope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

    /**
     * Resolved once on first access and cached by lazy. getOrNull lets the failure paths in
     * doInitialize and initializeWithoutApp report through ?. even when Analytics is not
     * registered.
     */
    internal val analytics: Analytics? by lazy { lock.lock.withLock { di.getOrNull(Analytics::class, null) } }
    internal val networkManager: NetworkManager by lazy { lock.lock.withLock { di.get(NetworkManager::class) } }
    /**
     * Keyed by the TagId made with getTagId. Nothing in this object removes an entry, so each tag
     * id is requested at most once per process, and later calls reuse its request. New entries are
     * added only while initializeLock is held.
     */
    private val tagInitRequests: MutableMap<TagId, TagInitRequest> = mutableMapOf()
    /**
     * Guards each TagInitRequest's status and callbacks together. A callback added under this lock
     * is either drained by processTagInitResult or finds a final status in queueOrDeliver, so it
     * is never left waiting.
     */
    private val requestsLock: ReentrantLock = ReentrantLock()
    /**
     * Nullable because the download coroutine handles a missing provider by failing the request
     * with an Internal error.
     */
    private val tagsProvider: TagsProvider? by lazy { lock.lock.withLock { di.getOrNull(TagsProvider::class, null) } }
    private val sessionManager: SessionManager by lazy { lock.lock.withLock { di.get(SessionManager::class) } }
    private val placementsManager: PlacementsManager by lazy { lock.lock.withLock { di.get(PlacementsManager::class) } }

    /**
     * Serializes doInitialize, initializeWithoutApp, initializePublisher and the map lookup in
     * getTagWhenReady.
     */
    private val initializeLock: ReentrantLock = ReentrantLock()

    internal var lastLifecycleEvent: Lifecycle.Event? = null

    internal var isFirstRun = true

    internal var isFirstNetworkChange = true

    /**
     * Delivers the tag with [tagId] to [callback] once it is initialized. If the tag is still being
     * initialized, the callback is queued until the initialization finishes.
     */
    @JvmStatic
    fun getTagWhenReady(tagId: String?, callback: AdPlayerTagInitCallback?) {
        log(TAG, "getTagWhenReady() called with: tagId = $tagId, callback = $callback")
        // Throws before the null check, so calling this before initialize fails even for a null
        // tag id.
        checkIfInitialized()
        // A null tag id is reported with a null tag id argument, and only when a callback exists.
        if (tagId == null) {
            developerMessage(TAG, "getTagWhenReady: unable to get null tag", Severity.ERROR)
            callback?.onError(AdPlayerError.InvalidInput("Unable to get null tag"), null)
            return
        }
        // A missing callback is logged and recorded as misuse. The lookup still runs, but nothing
        // can be delivered.
        callback?.let {
            analytics?.onAnalyticsEvent(AnalyticsEvent.ApiCall("getTagWhenReady"))
        } ?: run {
            developerMessage(
                TAG,
                "getTagWhenReady: unable to return a tag if no callback is provided",
                Severity.WARNING
            )
            analytics?.onAnalyticsEvent(
                AnalyticsEvent.Misuse(
                    "getTagWhenReady",
                    "nullCallback",
                    mapOf("tagId" to tagId)
                )
            )
        }
        // Read under initializeLock so the lookup cannot interleave with initializePublisher
        // adding requests.
        val initRequest = initializeLock.withLock { tagInitRequests[tagId.getTagId()] }
        val initRequestStatus = initRequest?.status
        // This status is read outside requestsLock. For the in-flight states, queueOrDeliver reads
        // it again under the lock before deciding.
        when (initRequestStatus) {
            is TagInitRequestStatus.Failure -> {
                // Final states are delivered at once on the calling thread, not posted to Main as
                // the download path does.
                callback?.onError(initRequestStatus.error, tagId)
            }

            is TagInitRequestStatus.InProgress -> {
                if (callback != null) {
                    // initRequest is non-null here because its status was non-null.
                    queueOrDeliver(initRequest!!, callback, tagId)
                }
            }

            is TagInitRequestStatus.New -> {
                if (callback != null) {
                    queueOrDeliver(initRequest!!, callback, tagId)
                }
            }

            is TagInitRequestStatus.Success -> {
                callback?.onTagReady(initRequestStatus.tag)
            }

            // No request exists for this id, meaning no initializePublisher call has included this
            // tag.
            null -> {
                if (callback != null) {
                    callback.onError(
                        AdPlayerError.Uninitialized(
                            "${AdPlayerTag::class.simpleName} with ID $tagId is not initialized! " +
                                    "Please call AdPlayer.initPublisher() after adding " +
                                    "this tag to its' publisher."
                        ), tagId
                    )
                }
            }
        }
    }

    /**
     * Suspends until the tag with [tagId] is ready or failed to initialize.
     */
    suspend fun getTagWhenReady(tagId: String?): AdPlayerResult<AdPlayerTag, AdPlayerError> =
        suspendCoroutine { continuation ->
            getTagWhenReady(tagId, object : AdPlayerTagInitCallback {
                // Bridges the callback API to a coroutine. A null tag id or an unknown tag resumes
                // with a failure, and the UninitializedPropertyAccessException from
                // checkIfInitialized propagates out of the suspend call.
                override fun onTagReady(tag: AdPlayerTag) {
                    continuation.resume(AdPlayerResult.success(tag))
                }

                override fun onError(error: AdPlayerError, tagId: String?) {
                    continuation.resume(AdPlayerResult.failure(error))
                }
            })
        }

    /**
     * The flag is set before any work is done. If a later step throws, the flag stays true and
     * later calls skip this block. The order matters: ContextProvider and CoroutineContextProvider
     * are registered first, persistent storage exists before LoggerAnalyticsStorage uses it, and
     * initSdkConfigProvider runs before the config is read for the analytics providers.
     */
    private fun initDependencies(context: Context) {
        if (!didInitialize.getAndSet(true)) {
            appContext = context.applicationContext
            DependencyInjection.init()
            lock.lock.withLock {
                di.registerSingleton(ContextProvider::class, null) {
                    ContextProviderFactory(context)()
                }
            }
            ApiLevelChecker.init()
            lock.lock.withLock {
                di.registerSingleton(CoroutineContextProvider::class, null) {
                    CoroutineContextProviderFactory()
                }
            }
            PersistentStorageFactory.init()
            initPersistentStorage(context.applicationContext)
            PerformanceRecorder.init()
            initDeviceInformationResolver()
            ActivityTracker.init(context.applicationContext)
            LoggerAnalyticsStorage.init(
                context.applicationContext,
                PersistentStorageFactoryObject,
                StoredSdkConfigProviderObject
            )
            initNetworkManager()
            NetworkProvider.init()
            initLocationProvider()
            initDebugBridge()
            initSdkConfigProvider()
            initAnalyticsDataProvider()
            initRealtimeReporter(RealtimeReporterType.CRASH)
            initRealtimeReporter(RealtimeReporterType.ANALYTICS)
            // Order of providers: Sentry if enabled, the logger always, the ad server if enabled,
            // then the statistics collector always. For example, useSentry=false with
            // sendTrackingEvents=true gives [Logger, AdServer, StatisticsCollector].
            val analyticsProviders: MutableList<AnalyticsProvider> = mutableListOf()
            // Reads the current value of the config flow, which at this point has not yet been
            // refreshed by doInitialize.
            if (lock.lock.withLock { di.get(SdkConfigProvider::class) }.config.value.useSentry) {
                analyticsProviders += SentryAnalyticsProvider()
            }
            analyticsProviders += LoggerAnalyticsProvider()

            if (lock.lock.withLock { di.get(SdkConfigProvider::class) }.config.value.sendTrackingEvents) {
                analyticsProviders += AdServerAnalyticsProvider()
            }

            analyticsProviders += StatisticsCollector()
            Analytics.init(analyticsProviders)
            initSessionManager()
            // The Analytics instance gets the application context only after the session manager
            // is registered.
            lock.lock.withLock { di.get(Analytics::class) }.init(context.applicationContext)
            NativePlayerAdsResolversFactory.init()
            NativeAdsPresenterFactory.init()
            PlayerViewProvider.init()
            PlayerDataProvider.init()
            TagsProvider.init()
            PlacementsProvider.init()
            PlacementsManager.init()
            PlaybackManager.init()
            FloatingManager.init()
            // FloatingManager.init registers the manager; the registered instance is then
            // initialized on its own.
            lock.lock.withLock { di.get(FloatingManager::class) }.init()
        }
    }

    /**
     * Initializes the SDK, optionally with an integration ID.
     */
    @JvmStatic
    fun initialize(
        @SuppressLint("KotlinNullnessAnnotation") @NonNull context: Context?,
        integrationId: String?
    ) {
        // The parameter is nullable for Java callers, so a null context raises this explicit
        // NullPointerException. A non-null integration id becomes UserConfig(id, null); a null id
        // applies no user config.
        if (context == null) {
            throw NullPointerException("${AdPlayer::class.simpleName} may not be initialized with null context!")
        }
        doInitialize(context, integrationId?.let { UserConfig(it, null) })
    }

    @JvmStatic
    fun initialize(
        @SuppressLint("KotlinNullnessAnnotation") @NonNull context: Context?,
        userConfig: UserConfig?
    ) {
        if (context == null) {
            throw NullPointerException("${AdPlayer::class.simpleName} may not be initialized with null context!")
        }
        doInitialize(context, userConfig)
    }

    @JvmStatic
    fun initialize(@SuppressLint("KotlinNullnessAnnotation") @NonNull context: Context?) {
        if (context == null) {
            throw NullPointerException("${AdPlayer::class.simpleName} may not be initialized with null context!")
        }
        doInitialize(context, null)
    }

    /**
     * Always passes a built UserConfig, with the builder's defaults when configure is null.
     */
    fun initialize(context: Context, configure: (UserConfigBuilder.() -> Unit)? = null) {
        val builder = UserConfigBuilder()
        configure?.invoke(builder)
        doInitialize(context, builder.build())
    }

    /**
     * Extension declared inside the object, so it is callable within AdPlayer's scope. The
     * Application itself serves as the context.
     */
    fun Application.initializeAdPlayer(configure: (UserConfigBuilder.() -> Unit)? = null) {
        val builder = UserConfigBuilder()
        configure?.invoke(builder)
        doInitialize(this, builder.build())
    }

    fun Application.initializeAdPlayerPublisher(
        id: String,
        configuration: PublisherConfigurationBuilder.() -> InternalAdPlayerClass
    ): TagInitCallbackBuilder = initializePublisher(id, configuration)

    /**
     * didInitialize is also set by initializeWithoutApp and testInit, so a call made after either
     * of them takes this early return.
     */
    private fun doInitialize(context: Context, config: UserConfig?) {
        initializeLock.withLock {
            if (didInitialize.get()) {
                developerMessage(
                    TAG,
                    "initialize: calling initialize more than once. This call will be ignored.",
                    Severity.WARNING
                )
                return
            }
            log(TAG, "initialize: initializing AdPlayer with userConfig: $config")
            try {
                // Start time for the InitCompleted event: now=1000 and a finish at 1250 report 250
                // ms.
                val now = SystemClock.elapsedRealtime()
                // Crash and ANR reporting read the stored config straight from persistent storage.
                // They therefore run before initDependencies and do not need the container.
                initializeCrashReporting(context.applicationContext)
                initializeAnrReporting(context.applicationContext)
                initDependencies(context.applicationContext)

                val sessionManager = lock.lock.withLock { di.get(SessionManager::class) }
                sessionManager.startSession()

                val activityTracker = lock.lock.withLock { di.get(ActivityTracker::class) }
                activityTracker.init()

                val locationProvider = lock.lock.withLock { di.get(LocationProvider::class) }
                locationProvider.loadLastKnownLocation()

                val networkManager = lock.lock.withLock { di.get(NetworkManager::class) }
                networkManager.start()

                val configProvider = lock.lock.withLock { di.get(SdkConfigProvider::class) }

                // User config is applied before the debug bridge receives the config text and
                // before refreshConfig runs.
                config?.let {
                    configProvider.onUserConfig(it)
                }

                val debugBridge = lock.lock.withLock { di.get(DebugBridge::class) }

                debugBridge.onNewConfig(configProvider.config.value.toString())

                configProvider.refreshConfig(lock.lock.withLock { di.get(AnalyticsDataProvider::class) })

                val placementsManager = lock.lock.withLock { di.get(PlacementsManager::class) }
                placementsManager.start()

                val playbackManager = lock.lock.withLock { di.get(PlaybackManager::class) }
                playbackManager.start()

                // Two RealtimeReporter singletons share a type and are told apart by the reporter
                // type's diKey.
                val crashReporter = lock.lock.withLock {
                    di.get(RealtimeReporter::class, RealtimeReporterType.CRASH.diKey)
                }
                crashReporter.start()

                val analyticsReporter = lock.lock.withLock {
                    di.get(RealtimeReporter::class, RealtimeReporterType.ANALYTICS.diKey)
                }
                analyticsReporter.start()

                coroutineScope.launch {
                    NetworkConnectionObserver()
                }

                // The listener is not stored and is never disabled here, so it stays active for
                // the process.
                observeOrientation(context)
                coroutineScope.launch(Dispatchers.Main) {
                    ProcessLifecycleRegistrar()
                }

                analytics?.onAnalyticsEvent(
                    AnalyticsEvent.InitCompleted(
                        SystemClock.elapsedRealtime() - now
                    )
                )

                log(TAG, "initialize: initialized AdPlayer")
            } catch (t: Throwable) {
                developerMessage(TAG, "initialize: failed to initialize AdPlayer", Severity.ERROR, t)
                analytics?.onAnalyticsEvent(
                    AnalyticsEvent.Error(
                        "AdPlayerInitFailed",
                        t.message
                    )
                )
            }
        }
    }

    /**
     * A reduced startup with crash reporting and dependency registration only. No ANR reporting,
     * no session start and no managers are started.
     */
    internal fun initializeWithoutApp(context: Context) {
        initializeLock.withLock {
            try {
                initializeCrashReporting(context)
                initDependencies(context)
                didInitializeWithoutApp.set(true)
            } catch (t: Throwable) {
                developerMessage(TAG, "initializeWithoutApp: failed to initialize AdPlayer", Severity.ERROR, t)
                analytics?.onAnalyticsEvent(
                    AnalyticsEvent.Error(
                        "AdPlayerWithoutAppInitFailed",
                        t.message
                    )
                )
            }
        }
    }

    /**
     * Marks the SDK initialized and registers only the given coroutine context provider. A later
     * initDependencies or doInitialize is then skipped.
     */
    internal fun testInit(coroutineContextProvider: CoroutineContextProvider) {
        if (!didInitialize.getAndSet(true)) {
            DependencyInjection.init()
            lock.lock.withLock {
                di.registerSingleton(CoroutineContextProvider::class, null) {
                    coroutineContextProvider
                }
            }
        }
    }

    /**
     * Installs the crash handler only when the stored config has sendCrashReports set.
     */
    private fun initializeCrashReporting(context: Context) {
        val persistentStorageFactory = PersistentStorageFactoryObject
        if (StoredSdkConfigProviderObject.getStoredConfig(
                persistentStorageFactory,
                context.applicationContext
            ).sendCrashReports
        ) {
            initCrashesHandler(
                context.applicationContext,
                persistentStorageFactory,
                CrashesStorageFactoryObject,
                StoredSdkConfigProviderObject,
                SessionDataObject,
                DeviceInformationResolverObject.sdkVersionCode
            )
        }
    }

    /**
     * Two independent ANR mechanisms, each gated by its own stored-config flag. A running instance
     * is interrupted before being replaced, so this object holds at most one of each.
     */
    private fun initializeAnrReporting(context: Context) {
        val persistentStorageFactory = PersistentStorageFactoryObject

        StoredSdkConfigProviderObject.getStoredConfig(persistentStorageFactory, context.applicationContext)
            .also { config ->
                if (config.sendAnrReportsAd) {
                    anrDetector?.interrupt()
                    anrDetector = AnrDetector(
                        context.applicationContext,
                        config.anrSamplingRateMilli
                    ).also { it.start() }
                }

                if (config.sendAnrReportsAwd) {
                    anrWatchDog?.interrupt()
                    anrWatchDog = AnrWatchDog(context.applicationContext).also { it.start() }
                }
            }
    }

    /**
     * Builds a publisher configuration with [configuration], initializes its tags and returns a
     * builder through which the results of the initialization can be received.
     */
    fun initializePublisher(
        id: String,
        configuration: PublisherConfigurationBuilder.() -> InternalAdPlayerClass
    ): TagInitCallbackBuilder {
        // The builder is filled by the lambda, and build(id) produces the configuration for that
        // publisher id. callbackBuilder is returned right away, while the tag inits reported
        // through the adapter finish later on their own coroutines.
        val builder = PublisherConfigurationBuilder()
        configuration.invoke(builder)
        val callbackBuilder = TagInitCallbackBuilder()
        initializePublisher(builder.build(id), TagInitCallbackAdapter(callbackBuilder))
        return callbackBuilder
    }

    /**
     * Initializes all tags of the given publisher configuration. Tags that were already requested
     * reuse their existing init request; the result of each tag is reported through [callback].
     */
    @JvmStatic
    @JvmOverloads
    fun initializePublisher(
        publisherConfiguration: AdPlayerPublisherConfiguration?,
        callback: AdPlayerTagInitCallback? = null
    ) {
        // The whole body runs under initializeLock. checkIfInitialized throws before the
        // null-configuration check.
        log(
            TAG,
            "initializePublisher() called with: publisherConfiguration = $publisherConfiguration"
        )

        initializeLock.withLock {
            checkIfInitialized()
            if (publisherConfiguration == null) {
                throw NullPointerException("${AdPlayer::class.simpleName}: unable to initialize null publisher!")
            }

            // Lookup failures are swallowed, so a missing recorder only skips the performance log.
            lock.lock.withLock {
                try {
                    di.getOrNull(PerformanceRecorder::class, null)
                } catch (e: Throwable) {
                    null
                }
            }?.info("publisher initialize requested")

            // The first publisher to be initialized becomes the default publisher
            sessionManager.defaultPublisherId ?: run {
                log(
                    TAG,
                    "initializePublisher: setting ${publisherConfiguration.publisherId} as default publisher"
                )
                sessionManager.defaultPublisherId = publisherConfiguration.publisherId.getPublisherId()
            }

            // Holds this call's requests, reused and new alike, so the dispatch loop below treats
            // them the same way.
            val tagInitRequestList: MutableList<TagInitRequest> = mutableListOf()

            publisherConfiguration.tagsConfigurations.values.forEach { tagConfiguration ->
                // Reuse the existing init request if this tag was already requested
                tagInitRequests[tagConfiguration.tagId.getTagId()].also { prevRequest ->
                    if (prevRequest != null) {
                        // A reused request is not traced again and keeps its current status.
                        tagInitRequestList += prevRequest
                        return@forEach
                    }
                }

                // Start tracing the initialization of this tag
                lock.lock.withLock {
                    try {
                        di.getOrNull(PerformanceRecorder::class, null)
                    } catch (e: Throwable) {
                        null
                    }
                }
                    ?.traceTag(tagConfiguration.tagId.getTagId())
                    ?.start()

                // Introduce a new init request for this tag
                TagInitRequest(initData = tagConfiguration.build(publisherConfiguration.publisherId))
                    .also {
                        // The map entry exists before the job starts, so a getTagWhenReady call,
                        // which waits on initializeLock, finds the request.
                        tagInitRequests[tagConfiguration.tagId.getTagId()] = it
                        tagInitRequestList += it
                    }
            }

            // Dispatch by status. For example, a tag that succeeded in an earlier call gets
            // onTagReady at once on this thread, while a fresh tag gets a download job.
            tagInitRequestList.forEach { initRequest ->
                when (val status = initRequest.status) {
                    is TagInitRequestStatus.Success -> {
                        log(
                            TAG,
                            "initializePublisher: ${initRequest.initData.tagId} " + "is already initialized"
                        )
                        callback?.onTagReady(status.tag)
                    }

                    is TagInitRequestStatus.InProgress -> {
                        log(
                            TAG,
                            "initializePublisher: request for init of ${initRequest.initData.tagId} " + "is already in progress"
                        )

                        // The running init process notifies all queued callbacks when it finishes
                        callback?.let {
                            requestsLock.withLock { initRequest.callbacks += it }
                        }
                    }

                    is TagInitRequestStatus.Failure -> {
                        log(
                            TAG,
                            "initializePublisher: request for tag ${initRequest.initData.tagId} " + "failed"
                        )
                        // No retry happens: an earlier failure is reported again, and the failed
                        // request stays in the map.
                        callback?.onError(status.error, initRequest.initData.tagId.value)
                    }

                    else -> {
                        // A new init request, register the current callback
                        callback?.let {
                            // The callback is registered before the job exists, so the result
                            // cannot arrive before the callback is queued.
                            requestsLock.withLock { initRequest.callbacks += it }
                        }
                        log(
                            TAG,
                            "initializePublisher: requesting tag " + "${initRequest.initData.tagId} from tags manager"
                        )
                        // The job is created with LAZY start so that the status becomes InProgress
                        // before the job body runs. Otherwise a fast result could set Success and
                        // then be overwritten by this InProgress.
                        initRequest.status = TagInitRequestStatus.InProgress(
                            networkCoroutineScope.launch(start = CoroutineStart.LAZY) {
                                // Resolves the lazy tags provider on the IO thread, at the first
                                // download.
                                val provider = tagsProvider

                                if (provider == null) {
                                    developerMessage(
                                        TAG,
                                        "initializePublisher: tags provider is null",
                                        Severity.ERROR
                                    )
                                    val error = AdPlayerError.Internal(
                                        "Dependencies initialization error: ${TagsProvider::class.simpleName}"
                                    )
                                    // In this path the queued callbacks run on this IO coroutine,
                                    // not on Main.
                                    processTagInitResult(initRequest, TagInitRequestStatus.Failure(error))
                                        .forEach { it.onError(error, initRequest.initData.tagId.value) }
                                    return@launch
                                }

                                // Turns the provider's result into a final status and notifies
                                // everyone queued on the request.
                                val tagInitCallback = object : AdPlayerTagInitCallback {

                                    override fun onTagReady(tag: AdPlayerTag) {
                                        log(
                                            TAG,
                                            "onTagReady() called for ${initRequest.initData.who}"
                                        )
                                        // The status swap and the drain happen under requestsLock.
                                        // Delivery is posted to Main and runs outside the lock.
                                        val callbacks = processTagInitResult(
                                            initRequest, TagInitRequestStatus.Success(tag)
                                        )

                                        coroutineScope.launch(Dispatchers.Main) {
                                            callbacks.forEach { it.onTagReady(tag) }
                                        }
                                    }

                                    override fun onError(error: AdPlayerError, tagId: String?) {
                                        log(
                                            TAG,
                                            "onError() called with: error = $error, tagId = $tagId, who: ${initRequest.initData.who}"
                                        )
                                        // Uses the tag id reported by the provider result, not the
                                        // request's id.
                                        val callbacks = processTagInitResult(
                                            initRequest, TagInitRequestStatus.Failure(error)
                                        )

                                        coroutineScope.launch(Dispatchers.Main) {
                                            callbacks.forEach { it.onError(error, tagId) }
                                        }
                                    }
                                }
                                // A success goes to onTagReady. A failure goes to onError with the
                                // request's tag id value.
                                provider.getOrDownloadTag(initRequest.initData) { result ->
                                    result.onSuccess { tagInitCallback.onTagReady(it) }
                                        .onFailure { tagInitCallback.onError(it, initRequest.initData.tagId.value) }
                                }
                            }
                        )
                        (initRequest.status as TagInitRequestStatus.InProgress).job.start()
                    }
                }
            }
        }
    }

    /**
     * OrientationEventListener reports sensor angle changes continuously, and each report triggers
     * a placement re-layout; the angle itself is ignored.
     */
    private fun observeOrientation(context: Context) {
        object : OrientationEventListener(context) {
            override fun onOrientationChanged(orientation: Int) {
                placementsManager.onLayoutChanged()
            }
        }.enable()
    }

    /**
     * The check and the enqueue happen together under requestsLock. Either the callback is queued
     * before processTagInitResult drains the list, or the final status is already set and is
     * delivered here, on the caller thread and outside the lock.
     */
    private fun queueOrDeliver(initRequest: TagInitRequest, callback: AdPlayerTagInitCallback, tagId: String) {
        val status = requestsLock.withLock {
            initRequest.status.also {
                if (it !is TagInitRequestStatus.Success && it !is TagInitRequestStatus.Failure) {
                    initRequest.callbacks.add(callback)
                }
            }
        }
        when (status) {
            is TagInitRequestStatus.Success -> callback.onTagReady(status.tag)
            is TagInitRequestStatus.Failure -> callback.onError(status.error, tagId)
            else -> Unit
        }
    }

    /**
     * Swaps the status and takes a copy of the callback list, then clears it, all under
     * requestsLock. With two callbacks queued, both are returned and the list ends empty, so a
     * later call returns only callbacks added since.
     */
    internal fun processTagInitResult(
        initRequest: TagInitRequest,
        newStatus: TagInitRequestStatus
    ): List<AdPlayerTagInitCallback> {
        log(
            TAG,
            "processTagInitResult() called with: initRequest = ${initRequest.initData.who}, " +
                    "newStatus = $newStatus, callbacks ${initRequest.callbacks.size}"
        )

        val callbacks: MutableList<AdPlayerTagInitCallback> = mutableListOf()
        requestsLock.withLock {
            initRequest.status = newStatus
            callbacks.addAll(initRequest.callbacks)
            initRequest.callbacks.clear()
        }

        return callbacks
    }

    /**
     * Tells the SDK that the layout of the app has changed, so that the placements manager can
     * re-evaluate the ad placements.
     */
    @JvmStatic
    fun reportLayoutChange() {
        // Requires initialize; forwards to the placements manager, as each orientation change also
        // does.
        log(TAG, "reportLayoutChange() called")
        checkIfInitialized()
        placementsManager.onLayoutChanged()
    }

    /**
     * initializeWithoutApp and testInit also set didInitialize, so they satisfy this check too.
     */
    internal fun checkIfInitialized() {
        if (!didInitialize.get()) {
            throw UninitializedPropertyAccessException("Unable to access ${AdPlayer::class.simpleName} APIs before calling ${AdPlayer::class.simpleName}.initialize()!")
        }
    }

    /**
     * True once any request exists for the tag, whatever its status, including InProgress or
     * Failure.
     */
    internal fun isTagInitiated(tagId: TagId): Boolean {
        return didInitialize.get() && tagInitRequests.containsKey(tagId)
    }
}
