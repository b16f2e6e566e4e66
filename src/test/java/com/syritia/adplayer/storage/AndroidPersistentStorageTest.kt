package com.syritia.adplayer.storage

import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// The SDK is a library: its storage needs only a plain Application, not the host app's.
@Config(application = android.app.Application::class)
class AndroidPersistentStorageTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun valuesSurviveARoundTripThroughSharedPreferences() {
        // Built here rather than taken from the factory, whose storage an earlier test of this
        // process may have made over that test's application.
        val storage = AndroidPersistentStorage(
            context.getSharedPreferences("com.syritia.adplayer.preferences", Context.MODE_PRIVATE)
        )
        storage.putString("s", "text")
        storage.putDouble("d", 51.5074)
        storage.putLong("l", 1L shl 40)
        storage.putStringSet("set", setOf("a", "b"))

        // A second storage over the same preferences file reads what the first one wrote.
        val again = AndroidPersistentStorage(
            context.getSharedPreferences("com.syritia.adplayer.preferences", Context.MODE_PRIVATE)
        )
        assertEquals("text", again.getString("s", ""))
        assertEquals(51.5074, again.getDouble("d", 0.0), 0.0)
        assertEquals(1L shl 40, again.getLong("l", 0))
        assertEquals(setOf("a", "b"), again.getStringSet("set", null))
        assertNull(again.getStringOrNull("missing"))

        again.remove("s")
        assertFalse(storage.contains("s"))
    }

    @Test
    fun aBatchWritesNothingUntilItsOperationReturns() {
        val storage = PersistentStorageFactoryObject.getDefaultStorage(context)
        storage.batch {
            putDouble("lat", 1.25)
            putInt("count", 3)
            assertFalse(storage.contains("lat"))
        }
        assertTrue(storage.containsAll("lat", "count"))
        assertEquals(1.25, storage.getDouble("lat", 0.0), 0.0)
    }
}
