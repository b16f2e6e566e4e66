package com.syritia.adplayer

/**
 * Represents an error that can occur during the operation of the [AdPlayer].
 * This sealed class hierarchy provides a structured way to handle different error scenarios.
 *
 * @property type The category of the error (e.g., [AdPlayerErrorType.INTERNAL]).
 * @property message A human-readable message describing the error.
 */
sealed class AdPlayerError private constructor(
    val type: AdPlayerErrorType,
    val message: String
) {

    /**
     * This uses the runtime subclass name and leaves out type, so Internal("x") prints
     * "Internal(message=x)".
     */
    override fun toString(): String {
        return "${this::class.simpleName}(message=$message)"
    }

    /**
     * Represents an internal error within the [AdPlayer] SDK.
     *
     * @param message A human-readable message describing the error.
     */
    class Internal(message: String) : AdPlayerError(
        type = AdPlayerErrorType.INTERNAL,
        message = message
    )

    /**
     * Represents a network-related error.
     *
     * @param message A human-readable message describing the error.
     * @param code The network error code.
     */
    class Network(message: String, val code: Int) : AdPlayerError(
        type = AdPlayerErrorType.NETWORK,
        message = message
    ) {

        /**
         * The code is appended after the base text, so Network("timeout", 504) prints
         * "Network(message=timeout)(code=504)".
         */
        override fun toString(): String {
            return "${super.toString()}(code=$code)"
        }
    }

    /**
     * Represents an error caused by an invalid input parameter to an [AdPlayer] method.
     *
     * @param message A human-readable message describing the error.
     */
    class InvalidInput(message: String) : AdPlayerError(
        type = AdPlayerErrorType.INVALID_INPUT,
        message = message
    )

    /**
     * Represents an error that occurs when the [AdPlayer] has not been properly initialized.
     *
     * @param message A human-readable message describing the error.
     */
    class Uninitialized(message: String) : AdPlayerError(
        type = AdPlayerErrorType.UNINITIALIZED,
        message = message
    )
}
