/*
 * Keeps the SDK configuration in a state flow that starts from the stored config and is replaced
 * by JSON fetched over HTTP or echoed back by a server. Each of the three request methods opens
 * its own HttpURLConnection, turns the reply into a PlayerResult and, on success, hands the JSON
 * to onNewConfig, which saves the raw text, parses it, lays any user config over it and publishes
 * the result. User settings given through onUserConfig are kept and reapplied to each later
 * config. refreshConfig returns early while an earlier refresh job is active, skips the network
 * when the debug bridge forces the default config, and otherwise launches a retrying job on the io
 * scope.
 */
package com.syritia.adplayer.config

import com.syritia.adplayer.storage.PersistentStorageFactory
import com.syritia.adplayer.utils.ContextProvider
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.config.SdkConfig
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.config.UserConfig
import com.syritia.adplayermp.debug.DebugBridge
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.network.NetworkError
import com.syritia.adplayermp.network.NetworkProvider
import com.syritia.adplayermp.network.isSuccess
import com.syritia.adplayermp.platform.PlatformJson
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.storage.EditablePersistentStorage
import com.syritia.adplayermp.storage.PersistentStorage
import com.syritia.adplayermp.utils.CoroutineContextProvider
import com.syritia.adplayermp.utils.PlayerResult
import com.syritia.adplayermp.utils.RetryStrategy
import com.syritia.adplayermp.utils.onFailure
import com.syritia.adplayermp.utils.onSuccess
import com.syritia.adplayermp.utils.retryOperation
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.concurrent.withLock
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

/**
 * The persistentStorage, configState and coroutineScope initializers run when the instance is
 * built, so the di container must already resolve ContextProvider, PersistentStorageFactory and
 * CoroutineContextProvider at that point.
 */
internal class SdkConfigProviderImpl : SdkConfigProvider {
    companion object {
        /**
         * The tag is the simple name of the SdkConfigProvider interface, not of this class, so log
         * lines from here appear under the interface name.
         */
        internal val TAG = SdkConfigProvider::class.simpleName.toString()
    }

    /**
     * The `by` expression is evaluated once, at construction, so the lock is held only while
     * di.inject hands back the delegate; later reads of the property go through that delegate
     * without taking the lock.
     */
    private val contextProvider: ContextProvider by lock.lock.withLock { di.inject(ContextProvider::class) }

    private val networkProvider: NetworkProvider by lock.lock.withLock { di.inject(NetworkProvider::class) }

    private val persistentStorageFactory: PersistentStorageFactory by lock.lock.withLock { di.inject(PersistentStorageFactory::class) }
    /**
     * Resolved eagerly, and it reads persistentStorageFactory and contextProvider, so those two
     * properties must stay declared above this one.
     */
    private val persistentStorage: PersistentStorage = persistentStorageFactory.getDefaultStorage(contextProvider.context)

    internal val debugBridge: DebugBridge by lock.lock.withLock { di.inject(DebugBridge::class) }

    /**
     * Built once from the io context that di.get returns at construction; refreshConfig launches
     * its retry job in this scope.
     */
    private val coroutineScope =
        CoroutineScope(lock.lock.withLock { di.get(CoroutineContextProvider::class) }.io)

    /**
     * Seeded from the stored config, so a config saved by an earlier onNewConfig is available
     * before any refresh finishes.
     */
    private val configState =
        MutableStateFlow(StoredSdkConfigProviderObject.getStoredConfig(persistentStorageFactory, contextProvider.context))

    /**
     * Last job launched by refreshConfig; while it is active, further refreshConfig calls return
     * without starting another.
     */
    private var refreshJob: Job? = null
    /**
     * Null until onUserConfig is called; once set, onNewConfig and the force-default branch of
     * refreshConfig apply it on top of every new config.
     */
    private var userConfig: UserConfig? = null


    /**
     * Posts the given JSON as the body and takes the server's JSON reply as the new config; it
     * resumes with true only after onNewConfig has run, and with false for any request, HTTP or
     * parse failure.
     */
    internal suspend fun doEchoConfig(config: PlatformJson): Boolean = suspendCoroutine { continuation ->
        log(TAG, "doEchoConfig() called with: config = $config")
        // runBlocking holds the calling thread for the whole request, and the inner
        // suspendCancellableCoroutine block resumes before returning, so all network I/O runs on
        // that thread.
        runBlocking {
            val provider = networkProvider
            val requestUrl = adServicesUrl("https://sdk-config.example/echo")
            log("NetworkProvider", "post() called with: url = $requestUrl")
            val builder = NetworkProvider.PostRequestBuilder().apply {
                body = config.toString()
            }
            val method = NetworkProvider.METHOD_POST
            val request = builder.build(requestUrl)
            suspendCancellableCoroutine<PlayerResult<JSONObject, NetworkError>> { requestContinuation ->
                try {
                    // openConnection does not connect yet, which is why the method, headers and
                    // timeouts can still be set on the next lines.
                    val connection = URL(request.url).openConnection() as HttpURLConnection
                    connection.requestMethod = method.value
                    connection.setRequestProperty("User-Agent", System.getProperty("http.agent"))
                    var errorMessage: String? = null
                    request.accept?.let { connection.setRequestProperty("Accept", it.value) }
                    request.contentType?.let { connection.setRequestProperty("Content-type", it.value) }
                    // Long timeouts are narrowed with toInt; for example 2147483648 becomes
                    // -2147483648, and HttpURLConnection rejects a negative timeout with
                    // IllegalArgumentException, which ends in the Generic branch below.
                    connection.connectTimeout = provider.sdkConfigProvider.config.value.networkConnectionTimeoutMilli.toInt()
                    connection.readTimeout = provider.sdkConfigProvider.config.value.networkReadTimeoutMilli.toInt()
                    // The body is written as UTF-8 after the timeouts are set and before the
                    // response is read.
                    request.body?.let { body ->
                        connection.doOutput = true
                        // Closing the writer ends the request body, so the server can answer
                        // before responseCode is read below.
                        OutputStreamWriter(connection.outputStream, "UTF-8").use { writer ->
                            writer.write(body)
                            writer.flush()
                            writer.close()
                            connection.outputStream.close()
                        }
                    }
                    // Reading responseCode here is what sends the request and waits for the
                    // headers, so connection and timeout failures are thrown from this line and
                    // mapped by the catch clauses.
                    log("NetworkProvider", "HTTP(${method.value}): ${connection.url}, code = ${connection.responseCode}, message = ${connection.responseMessage}")
                    log("NetworkProvider", "download of type ${JSONObject::class} for ${request.url}")
                    if (!connection.isSuccess()) {
                        // responseMessage can itself throw; that is swallowed so the failure still
                        // carries the status code, with a null message.
                        try {
                            errorMessage = connection.responseMessage
                        } catch (ignored: Throwable) {
                        }
                        requestContinuation.resume(PlayerResult.failure(NetworkError.Network(connection.responseCode, errorMessage)))
                    } else {
                        // Lines are joined without separators; a reply of "{" and "\"k\": 1}" on
                        // two lines becomes "{\"k\": 1}", which still parses as JSON.
                        BufferedReader(InputStreamReader(connection.inputStream)).use { reader ->
                            val response = StringBuffer()
                            var line = reader.readLine()
                            while (line != null) {
                                response.append(line)
                                line = reader.readLine()
                            }
                            reader.close()
                            log("NetworkProvider", "Response : $response")
                            try {
                                // If the serializer returns something other than a JSONObject, the
                                // cast throws ClassCastException, which is caught below and
                                // reported as SerializationError.
                                requestContinuation.resume(PlayerResult.success(provider.jsonObjectSerializer.serialize(response.toString()) as JSONObject))
                            } catch (e: Throwable) {
                                requestContinuation.resume(PlayerResult.failure(NetworkError.SerializationError(e)))
                            }
                        }
                    }
                    connection.disconnect()
                } catch (e: MalformedURLException) {
                    log("NetworkProvider", "MalformedURLException = $e")
                    requestContinuation.resume(PlayerResult.failure(NetworkError.InvalidUrl(request.url)))
                } catch (e: SocketTimeoutException) {
                    log("NetworkProvider", "SocketTimeoutException = $e")
                    requestContinuation.resume(
                        PlayerResult.failure(
                            NetworkError.Timeout(
                                provider.sdkConfigProvider.config.value.networkConnectionTimeoutMilli,
                                provider.sdkConfigProvider.config.value.networkReadTimeoutMilli
                            )
                        )
                    )
                } catch (e: ProtocolException) {
                    log("NetworkProvider", "ProtocolException = $e")
                    requestContinuation.resume(PlayerResult.failure(NetworkError.Protocol(e.message.orEmpty())))
                } catch (e: Throwable) {
                    log("NetworkProvider", "Exception = $e")
                    requestContinuation.resume(PlayerResult.failure(NetworkError.Generic(e)))
                }
            }.onSuccess {
                log(TAG, "doEchoConfig: success $it")
                // The new config is stored and published before the caller is told true, so a
                // caller seeing true can read it from config.
                onNewConfig(it)
                continuation.resume(true)
            }.onFailure {
                loge(TAG, "doEchoConfig: failed: $it")
                // The caller gets only false; which NetworkError occurred is visible only in the
                // log.
                continuation.resume(false)
            }
        }
    }

    /**
     * Posts the analytics config data to the config server and takes the JSON reply as the new
     * config; it resumes with false on any failure, including errors thrown before the request is
     * sent.
     */
    internal suspend fun doFetchConfig(analyticsDataProvider: AnalyticsDataProvider): Boolean = suspendCoroutine { continuation ->
        try {
            runBlocking {
                // A non-null POST override from the debug bridge replaces the default config URL.
                val requestUrl = debugBridge.overrideConfigUrlPost ?: adServicesUrl("https://sdk-config.example/config/sdk")
                log(TAG, "doFetchConfig: fetching config from $requestUrl")
                val provider = networkProvider
                log("NetworkProvider", "post() called with: url = $requestUrl")
                val builder = NetworkProvider.PostRequestBuilder().apply {
                    // The report location of the current config is passed in, and each key/value
                    // entry becomes a field of the body; entries a to 1 and b to "x" give a body
                    // such as {"a":1,"b":"x"}.
                    val data = analyticsDataProvider.getConfigData(configState.value.reportLocation)
                    body = JSONObject().apply {
                        data.forEach { (key, value) ->
                            put(key, value)
                        }
                    }.toString()
                }
                val method = NetworkProvider.METHOD_POST
                val request = builder.build(requestUrl)
                suspendCancellableCoroutine<PlayerResult<JSONObject, NetworkError>> { requestContinuation ->
                    try {
                        val connection = URL(request.url).openConnection() as HttpURLConnection
                        connection.requestMethod = method.value
                        connection.setRequestProperty("User-Agent", System.getProperty("http.agent"))
                        var errorMessage: String? = null
                        request.accept?.let { connection.setRequestProperty("Accept", it.value) }
                        request.contentType?.let { connection.setRequestProperty("Content-type", it.value) }
                        connection.connectTimeout = provider.sdkConfigProvider.config.value.networkConnectionTimeoutMilli.toInt()
                        connection.readTimeout = provider.sdkConfigProvider.config.value.networkReadTimeoutMilli.toInt()
                        request.body?.let { body ->
                            connection.doOutput = true
                            OutputStreamWriter(connection.outputStream, "UTF-8").use { writer ->
                                writer.write(body)
                                writer.flush()
                                writer.close()
                                connection.outputStream.close()
                            }
                        }
                        // As in doEchoConfig, this read of responseCode sends the request, so
                        // network errors surface here.
                        log("NetworkProvider", "HTTP(${method.value}): ${connection.url}, code = ${connection.responseCode}, message = ${connection.responseMessage}")
                        log("NetworkProvider", "download of type ${JSONObject::class} for ${request.url}")
                        if (!connection.isSuccess()) {
                            try {
                                errorMessage = connection.responseMessage
                            } catch (ignored: Throwable) {
                            }
                            requestContinuation.resume(PlayerResult.failure(NetworkError.Network(connection.responseCode, errorMessage)))
                        } else {
                            BufferedReader(InputStreamReader(connection.inputStream)).use { reader ->
                                val response = StringBuffer()
                                var line = reader.readLine()
                                while (line != null) {
                                    response.append(line)
                                    line = reader.readLine()
                                }
                                reader.close()
                                log("NetworkProvider", "Response : $response")
                                try {
                                    // A reply that does not parse into a JSONObject becomes
                                    // SerializationError rather than an exception.
                                    requestContinuation.resume(PlayerResult.success(provider.jsonObjectSerializer.serialize(response.toString()) as JSONObject))
                                } catch (e: Throwable) {
                                    requestContinuation.resume(PlayerResult.failure(NetworkError.SerializationError(e)))
                                }
                            }
                        }
                        connection.disconnect()
                    } catch (e: MalformedURLException) {
                        log("NetworkProvider", "MalformedURLException = $e")
                        requestContinuation.resume(PlayerResult.failure(NetworkError.InvalidUrl(request.url)))
                    } catch (e: SocketTimeoutException) {
                        log("NetworkProvider", "SocketTimeoutException = $e")
                        requestContinuation.resume(
                            PlayerResult.failure(
                                NetworkError.Timeout(
                                    provider.sdkConfigProvider.config.value.networkConnectionTimeoutMilli,
                                    provider.sdkConfigProvider.config.value.networkReadTimeoutMilli
                                )
                            )
                        )
                    } catch (e: ProtocolException) {
                        log("NetworkProvider", "ProtocolException = $e")
                        requestContinuation.resume(PlayerResult.failure(NetworkError.Protocol(e.message.orEmpty())))
                    } catch (e: Throwable) {
                        log("NetworkProvider", "Exception = $e")
                        requestContinuation.resume(PlayerResult.failure(NetworkError.Generic(e)))
                    }
                }.onSuccess {
                    log(TAG, "doFetchConfig: success $it")
                    // On success the reply goes through onNewConfig, which stores, parses and
                    // publishes it.
                    onNewConfig(it)
                    continuation.resume(true)
                }.onFailure {
                    loge(TAG, "doFetchConfig: failed: $it")
                    continuation.resume(false)
                }
            }
        } catch (ex: Throwable) {
            // Catches what escapes runBlocking, such as a throw from getConfigData while building
            // the body, and turns it into false instead of propagating it.
            loge(TAG, "doFetchConfig: failed: $ex")
            continuation.resume(false)
        }
    }

    /**
     * Downloads JSON from the given URL with a GET and, on success, stores and publishes it
     * through onNewConfig exactly like a server fetch.
     */
    internal suspend fun fetchJsonFile(jsonFileUrl: String): Boolean = suspendCoroutine { continuation ->
        runBlocking {
            val provider = networkProvider
            log("NetworkProvider", "get() called with: url = $jsonFileUrl")
            val builder = NetworkProvider.GetRequestBuilder()
            val method = NetworkProvider.METHOD_GET
            // The request body check below still runs, but it writes only if the built GET request
            // carries a body.
            val request = builder.build(jsonFileUrl)
            suspendCancellableCoroutine<PlayerResult<JSONObject, NetworkError>> { requestContinuation ->
                try {
                    val connection = URL(request.url).openConnection() as HttpURLConnection
                    connection.requestMethod = method.value
                    connection.setRequestProperty("User-Agent", System.getProperty("http.agent"))
                    var errorMessage: String? = null
                    request.accept?.let { connection.setRequestProperty("Accept", it.value) }
                    request.contentType?.let { connection.setRequestProperty("Content-type", it.value) }
                    connection.connectTimeout = provider.sdkConfigProvider.config.value.networkConnectionTimeoutMilli.toInt()
                    connection.readTimeout = provider.sdkConfigProvider.config.value.networkReadTimeoutMilli.toInt()
                    request.body?.let { body ->
                        connection.doOutput = true
                        OutputStreamWriter(connection.outputStream, "UTF-8").use { writer ->
                            writer.write(body)
                            writer.flush()
                            writer.close()
                            connection.outputStream.close()
                        }
                    }
                    // Reading responseCode sends the GET and waits for the headers, so failures
                    // are thrown here.
                    log("NetworkProvider", "HTTP(${method.value}): ${connection.url}, code = ${connection.responseCode}, message = ${connection.responseMessage}")
                    log("NetworkProvider", "download of type ${JSONObject::class} for ${request.url}")
                    if (!connection.isSuccess()) {
                        try {
                            errorMessage = connection.responseMessage
                        } catch (ignored: Throwable) {
                        }
                        requestContinuation.resume(PlayerResult.failure(NetworkError.Network(connection.responseCode, errorMessage)))
                    } else {
                        BufferedReader(InputStreamReader(connection.inputStream)).use { reader ->
                            val response = StringBuffer()
                            var line = reader.readLine()
                            while (line != null) {
                                response.append(line)
                                line = reader.readLine()
                            }
                            reader.close()
                            log("NetworkProvider", "Response : $response")
                            try {
                                // Any non-JSONObject result or parse error is reported as
                                // SerializationError.
                                requestContinuation.resume(PlayerResult.success(provider.jsonObjectSerializer.serialize(response.toString()) as JSONObject))
                            } catch (e: Throwable) {
                                requestContinuation.resume(PlayerResult.failure(NetworkError.SerializationError(e)))
                            }
                        }
                    }
                    connection.disconnect()
                } catch (e: MalformedURLException) {
                    log("NetworkProvider", "MalformedURLException = $e")
                    requestContinuation.resume(PlayerResult.failure(NetworkError.InvalidUrl(request.url)))
                } catch (e: SocketTimeoutException) {
                    log("NetworkProvider", "SocketTimeoutException = $e")
                    requestContinuation.resume(
                        PlayerResult.failure(
                            NetworkError.Timeout(
                                provider.sdkConfigProvider.config.value.networkConnectionTimeoutMilli,
                                provider.sdkConfigProvider.config.value.networkReadTimeoutMilli
                            )
                        )
                    )
                } catch (e: ProtocolException) {
                    log("NetworkProvider", "ProtocolException = $e")
                    requestContinuation.resume(PlayerResult.failure(NetworkError.Protocol(e.message.orEmpty())))
                } catch (e: Throwable) {
                    log("NetworkProvider", "Exception = $e")
                    requestContinuation.resume(PlayerResult.failure(NetworkError.Generic(e)))
                }
            }.onSuccess {
                log(TAG, "fetchJsonFile: success $it")
                // A successful download replaces the current config just as doFetchConfig does.
                onNewConfig(it)
                continuation.resume(true)
            }.onFailure {
                loge(TAG, "fetchJsonFile: failed: $it")
                continuation.resume(false)
            }
        }
    }

    /**
     * Shared success path of all three request methods: the raw JSON is saved, parsed, overlaid
     * with the user config and published to the flow and the debug bridge.
     */
    internal fun onNewConfig(config: JSONObject) {
        (persistentStorage as EditablePersistentStorage).putString("sdk_config", config.toString())
        var parsed = SdkConfigParser.parse(config)
        configState.apply {
            // Without reapplying the user config, each new server config would drop the values set
            // through onUserConfig.
            parsed = this@SdkConfigProviderImpl.userConfig?.applyTo(parsed) ?: parsed
            value = parsed
        }
        // The debug bridge gets the string form of the final config, after user overrides.
        debugBridge.onNewConfig(configState.value.toString())
        log(TAG, "onNewConfig() called with: it = $config, parsed = ${configState.value}")
    }
    /**
     * Exposes the mutable flow itself, so callers can observe the config and also write to it.
     */
    override val config: MutableStateFlow<SdkConfig>
        get() = configState

    /**
     * Null until onUserConfig has been called.
     */
    override val applicationUserIdentifier
        get() = userConfig?.applicationUserIdentifier

    /**
     * Applies the user config to the current value at once and keeps it, so onNewConfig and the
     * force-default branch apply it to later configs too.
     */
    override fun onUserConfig(userConfig: UserConfig) {
        log(TAG, "onUserConfig() called with: userConfig = $userConfig")
        this.userConfig = userConfig
        configState.value = userConfig.applyTo(configState.value)
    }

    /**
     * Returns immediately; the download runs in a job on the io scope, and its outcome reaches
     * callers only through the config flow.
     */
    override fun refreshConfig(analyticsDataProvider: AnalyticsDataProvider) {
        log(TAG, "refreshConfig() called ${debugBridge.overrideConfigUrlPost}, ${debugBridge.overrideConfigUrlGet}")
        // A job that is still running makes this call a no-op instead of starting a second
        // download.
        if (refreshJob?.isActive == true) {
            log(TAG, "refreshConfig: already in progress")
            return
        }
        // Forcing the default config bypasses the network and storage; the default, with the user
        // config applied if one is set, is published and refreshJob is left as it was.
        if (debugBridge.forceDefaultConfig) {
            log(TAG, "refreshConfig: forceDefaultConfig")
            configState.value = userConfig?.applyTo(SdkConfigParser.DEFAULT) ?: SdkConfigParser.DEFAULT
            debugBridge.onNewConfig(configState.value.toString())
            return
        }
        // The debug bridge is told the current config before the background download starts.
        debugBridge.onNewConfig(configState.value.toString())

        refreshJob = coroutineScope.launch {
            // The retry count and base delay are read from the config once, when the job launches,
            // so a config that arrives during the retries does not change them.
            retryOperation(
                configState.value.configDownloadRetries,
                0L,
                configState.value.configDownloadRetryBaseMilli,
                RetryStrategy.EXPONENTIAL,
                true
            ) {
                // One try: the GET override, the echo config or the regular fetch; a failed try
                // asks the retry operation for another.
                refreshConfig(this@launch, this, analyticsDataProvider)
            }
        }
    }


}
