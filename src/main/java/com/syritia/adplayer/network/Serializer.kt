/*
 * Contract for converting a raw string into a non-null value of type T.
 */
package com.syritia.adplayer.network

interface Serializer<T : Any> {
    fun serialize(input: String): T
}
