/*
 * Converts string-keyed maps to and from bytes with standard Java object serialization for
 * database storage, and maps booleans to integer columns and back. serializeMapToBytes and
 * deserializeBytesToMap are inverses. Any failure in either is rethrown as a plain Exception
 * carrying the original message.
 */
package com.syritia.adplayer.utils

import android.database.Cursor
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

internal fun deserializeBytesToMap(bytes: ByteArray?): Map<String, Any?> {
    try {
        // A null blob gives an empty mutable map rather than an error.
        if (bytes == null) return mutableMapOf()
        ByteArrayInputStream(bytes).use { byteIS ->
            ObjectInputStream(byteIS).use { objIS ->
                @Suppress("UNCHECKED_CAST")
                return objIS.readObject() as MutableMap<String, Any>
            }
        }
    } catch (e: Throwable) {
        throw Exception("Failed to de-serialize bytes to map: ${e.message}")
    }
}

/**
 * Any positive stored integer reads as true, zero or negative as false, and SQL NULL as null.
 */
internal fun Cursor.getBooleanOrNull(columnIndex: Int): Boolean? {
    val value: Int? = if (isNull(columnIndex)) null else getInt(columnIndex)
    return value?.let { it > 0 }
}

internal fun serializeMapToBytes(data: Map<String, Any?>): ByteArray {
    try {
        ByteArrayOutputStream().use { byteOS ->
            ObjectOutputStream(byteOS).use { objOS ->
                objOS.writeObject(data)
                // Flushing pushes the object stream's buffered block data into byteOS before it is
                // copied out.
                objOS.flush()
                return byteOS.toByteArray()
            }
        }
    } catch (e: Throwable) {
        throw Exception("Failed to serialize map to bytes: ${e.message}")
    }
}

/**
 * Pairs with getBooleanOrNull: true is stored as 1 and false as 0.
 */
internal val Boolean.toDbInt: Int
    get() = if (this) 1 else 0
