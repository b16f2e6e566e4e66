package com.syritia.adplayermp.network

import kotlin.reflect.KClass

/**
 * Represents a Network Error
 */
sealed class NetworkError(
    open val message: String?
) {
    /**
     * Represents a generic error
     */
    data class Generic(
        val e: Throwable
    ) : NetworkError(e.message)

    /**
     * Plain class, not data class, so two Cancelled instances are never equal.
     */
    class Cancelled : NetworkError("Cancelled")

    /**
     * Represents a timeout error
     */
    data class Timeout(
        val connectionTimeoutMilli: Long,
        val readTimeoutMilli: Long
    ) : NetworkError("Timeout($connectionTimeoutMilli, $readTimeoutMilli)")

    /**
     * Represents an invalid Url error
     */
    data class InvalidUrl(
        val url: String
    ) : NetworkError("InvalidUrl($url)")

    /**
     * Represents an unsupported protocol error
     */
    class Protocol(
        protocol: String
    ) : NetworkError(protocol)

    /**
     * Represents an invalid response error
     */
    data class InvalidResponse(
        override val message: String
    ) : NetworkError(message)

    /**
     * Represents a network error with its response code
     */
    data class Network(
        val code: Int,
        override val message: String?
    ) : NetworkError("Network($code, $message)")

    /**
     * Represents a serialization error
     */
    data class SerializationError(
        val e: Throwable
    ) : NetworkError(e.message)

    /**
     * Represents an unsupported response type error
     */
    data class UnsupportedResponseType(
        val clazz: KClass<*>
    ) : NetworkError("UnsupportedResponseType(${clazz.qualifiedName})")

    data class Native(
        override val message: String
    ) : NetworkError(message)
}
