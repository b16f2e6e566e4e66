/*
 * Tests NetworkProvider against a local JDK HttpServer. The /config endpoint echoes the request
 * method in JSON together with n = 7, /events records the posted body and answers 204, and /broken
 * answers text that is not JSON. setUp registers a config provider in the global container before
 * calling NetworkProvider.init(). The tests then check typed results from get and post, and how
 * failures map to NetworkError kinds: a 404 gives Network with its code, an unparsable body gives
 * SerializationError, and a URL without a scheme gives InvalidUrl.
 */
package com.syritia.adplayermp.network

import com.sun.net.httpserver.HttpServer
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.config.SdkConfig
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.config.UserConfig
import com.syritia.adplayermp.di.DependencyInjection
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.platform.PlatformJson
import com.syritia.adplayermp.utils.errorOrNull
import com.syritia.adplayermp.utils.successValueOrNull
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class NetworkProviderTest {

    /** Only the network timeouts are read by NetworkProvider; every Long field gets 5000 ms. */
    private class TestSdkConfigProvider : SdkConfigProvider {
        /**
         * Reflection picks the only constructor with more than one parameter; single throws if
         * there are none or several. Each parameter is filled by its type: Long gets 5000, Int
         * gets 0, Boolean gets false, Float gets 0f, String gets an empty string, and any other
         * type gets an empty list. newInstance fails if such a parameter cannot accept a list.
         */
        override val config: StateFlow<SdkConfig> = MutableStateFlow(
            SdkConfig::class.java.constructors.single { it.parameterCount > 1 }.let { ctor ->
                ctor.newInstance(*ctor.parameterTypes.map {
                    when (it) {
                        java.lang.Long.TYPE -> 5000L
                        java.lang.Integer.TYPE -> 0
                        java.lang.Boolean.TYPE -> false
                        java.lang.Float.TYPE -> 0f
                        String::class.java -> ""
                        else -> emptyList<Int>()
                    }
                }.toTypedArray()) as SdkConfig
            }
        )
        override fun onUserConfig(userConfig: UserConfig) {}
        override fun refreshConfig(analyticsDataProvider: AnalyticsDataProvider) {}
        override val applicationUserIdentifier: String? = null
    }

    private lateinit var server: HttpServer
    /**
     * Set by the server's handler for /events and read by the test after post has returned.
     */
    private var postedBody = ""
    private lateinit var baseUrl: String

    @Before
    fun setUp() {
        // Port 0 lets the OS pick a free port; backlog 0 uses the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/config") { exchange ->
            val body = """{"method":"${exchange.requestMethod}","n":7}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.createContext("/events") { exchange ->
            postedBody = exchange.requestBody.bufferedReader().readText()
            // A length of -1 sends the 204 with no body.
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        server.createContext("/broken") { exchange ->
            val body = "not json".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // The URL is built from the port the server actually bound.
        baseUrl = "http://127.0.0.1:${server.address.port}"

        DependencyInjection.init()
        di.registerSingleton(SdkConfigProvider::class) { TestSdkConfigProvider() }
        NetworkProvider.init()
    }

    @After
    fun tearDown() {
        // stop(0) does not wait for open exchanges to finish.
        server.stop(0)
    }

    @Test
    fun getParsesTheResponseAndPostSendsItsBody() = runBlocking {
        val network = di.get(NetworkProvider::class)

        // successValueOrNull gives null on failure, which makes the asserts fail on a null rather
        // than throw.
        val json = network.get<JSONObject>("$baseUrl/config").successValueOrNull()
        assertEquals("GET", json?.getString("method"))
        assertEquals(7, network.get<PlatformJson>("$baseUrl/config").successValueOrNull()?.getInt("n", 0))

        val posted = network.post<Unit>("$baseUrl/events") { body = """{"e":"start"}""" }
        assertTrue(posted.isSuccess)
        assertEquals("""{"e":"start"}""", postedBody)
    }

    @Test
    fun failuresComeBackAsNetworkErrors() = runBlocking {
        val network = di.get(NetworkProvider::class)

        val missing = network.get<JSONObject>("$baseUrl/missing").errorOrNull()
        // No context matches /missing, so HttpServer answers 404, which is expected to arrive as
        // NetworkError.Network carrying that code.
        assertEquals(404, (missing as NetworkError.Network).code)
        assertTrue(network.get<JSONObject>("$baseUrl/broken").errorOrNull() is NetworkError.SerializationError)
        assertTrue(network.get<JSONObject>("no-scheme").errorOrNull() is NetworkError.InvalidUrl)
    }
}
