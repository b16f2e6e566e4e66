package com.garmebex.`in`.profile.utils

/**
 * Enum of five constants, each carrying a string value identical to its constant name.
 */
enum class ProfileType (val value: String) {
    ADD_PHONE_NUMBER("ADD_PHONE_NUMBER"),
    ADD_ROUTE("ADD_ROUTE"),
    ADD_PASSENGER("ADD_PASSENGER"),
    ADD_IRCTC_ID("ADD_IRCTC_ID"),
    RATE_APP("RATE_APP")
}
