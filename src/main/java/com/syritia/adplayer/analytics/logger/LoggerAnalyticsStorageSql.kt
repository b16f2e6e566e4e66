/*
 * Stores logger analytics events in SQLite, grouped into batches keyed by their creation time in
 * milliseconds, and hands those batches to a sender. Each batch row moves between status 0, 1 and
 * 2: createBatch closes every status 0 batch to 1 and inserts a new status 0 batch,
 * getFullBatchForSending moves the oldest status 1 batch to 2, closeAllSendingBatches moves 2 back
 * to 1, and success or exhausted retries delete the batch together with its events. New events
 * attach to the in-memory openBatch; when there is none they can wait in eventsQueue until
 * createBatch drains it. Each public suspend method first waits up to 3 seconds for dbAccessLock
 * and, if that fails, does nothing and returns null or 0; the *Unlocked helpers expect the caller
 * to hold it already. The event table is capped at maxLogsToStore from the stored SDK config.
 */
package com.syritia.adplayer.analytics.logger

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.AnalyticsEventType
import com.syritia.adplayer.config.StoredSdkConfigProvider
import com.syritia.adplayer.storage.PersistentStorageFactory
import com.syritia.adplayer.utils.deserializeBytesToMap
import com.syritia.adplayer.utils.getBooleanOrNull
import com.syritia.adplayer.utils.serializeMapToBytes
import com.syritia.adplayer.utils.toDbInt
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.utils.getSessionId
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Opens the database with schema version 3; any other stored version makes SQLiteOpenHelper call
 * onUpgrade, which drops and recreates both tables.
 */
internal class LoggerAnalyticsStorageSql(
    context: Context,
    storageFactory: PersistentStorageFactory,
    configProvider: StoredSdkConfigProvider
) : SQLiteOpenHelper(
    context,
    "ad_player_logger_analytics",
    null,
    3
), LoggerAnalyticsStorage {

    private val TAG = LoggerAnalyticsStorageSql::class.simpleName.toString()
    /**
     * Must be reentrant: getWritableDatabase can run onCreate or onUpgrade, which take this lock,
     * on the same thread while a public method already holds it, and createBatch calls insertEvent
     * while holding it.
     */
    private val dbAccessLock = ReentrantLock()

    /**
     * Holds events that arrive while no batch is open; it is read and written only under
     * dbAccessLock, is capped at 100 entries in insertEvent and is emptied by createBatch.
     */
    private val eventsQueue: Queue<EventData> = LinkedList<EventData>()
    /**
     * Read once at construction, so a later config change takes effect only on a new instance.
     */
    private val maxEventsToSave: Int = configProvider.getStoredConfig(storageFactory, context).maxLogsToStore

    /**
     * Time key of the batch that new events attach to; it is never loaded from the database, so
     * after a restart it stays null until createBatch runs.
     */
    private var openBatch: Long? = null

    /**
     * Sets every status 0 batch to status 1, newest first; it does not clear openBatch, so callers
     * reset or replace it themselves.
     */
    private fun closeOpenBatchesUnlocked() {
        var cursor: Cursor? = null
        try {
            cursor =
                writableDatabase?.query("batch", arrayOf("time"), "status = ?", arrayOf("0"), null, null, "time DESC")
            log(TAG, "createBatch: found ${cursor?.count} open batches")
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // A null time becomes the string "null" in the where argument, so that update
                    // matches no row.
                    val time = cursor.getColumnIndex("time").let { if (cursor.isNull(it)) null else cursor.getLong(it) }
                    log(TAG, "createBatch: closing open batch $time")
                    val contentValues = ContentValues().apply {
                        put("status", 1)
                    }
                    writableDatabase.update(
                        "batch",
                        contentValues, "time = ?",
                        arrayOf(time.toString())
                    )
                }
                cursor.close()
            } else {
                log(TAG, "null cursor!")
            }
        } catch (e: Throwable) {
            loge(TAG, "closeOpenBatches: failed to close open batches: ${e.message}")
        } finally {
            cursor?.close()
        }
    }

    /**
     * Deletes the single event with the smallest time; time is the event primary key, so the
     * delete removes at most one row.
     */
    private fun deleteOldestEvent() {
        try {
            val eventTime: Long? = getOldestEventTime()
            if (eventTime != null) {
                writableDatabase?.delete("event", "time = ?", arrayOf(eventTime.toString()))
                log(TAG, "deleteOldestEvent: deleted oldest event: $eventTime")
            } else {
                log(TAG, "deleteOldestEvent: no exceptions to delete")
            }
        } catch (e: Exception) {
            loge(TAG, "deleteOldestEvent() failed with: ${e.message}")
        }
    }

    /**
     * Returns the batch's events oldest first and skips rows with a null time, type or data. An
     * empty list means the batch has no events, while null means the query failed, and
     * getFullBatchForSending then removes the batch.
     */
    private fun getBatchEvents(time: Long): MutableList<EventData>? {
        var cursor: Cursor? = null
        val list = ArrayList<EventData>()
        try {
            cursor =
                writableDatabase?.query(
                    "event",
                    arrayOf("time", "type", "data"),
                    "batch_id = ?",
                    arrayOf(time.toString()),
                    null,
                    null,
                    "time ASC"
                )
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val eventTime = cursor.getColumnIndex("time").let { if (cursor.isNull(it)) null else cursor.getLong(it) }
                    val type = cursor.getColumnIndex("type").let { if (cursor.isNull(it)) null else cursor.getInt(it) }
                    val data = cursor.getColumnIndex("data").let { if (cursor.isNull(it)) null else cursor.getBlob(it) }
                    if (eventTime != null && data != null && type != null) {
                        list.add(EventData(eventTime, type, deserializeBytesToMap(data).toMutableMap()))
                    } else {
                        loge(TAG, "getBatchEvents: error: null time, data or type!")
                    }
                }
                cursor.close()
            } else {
                loge(TAG, "null cursor!")
                return null
            }
            return list
        } catch (e: Exception) {
            loge(TAG, "getBatchEvents: error: ${e.message}")
            return null
        } finally {
            cursor?.close()
        }
    }

    /**
     * Returns 0 on failure, so insertEvent then deletes nothing.
     */
    private fun getEventsCount(): Long {
        return try {
            DatabaseUtils.queryNumEntries(readableDatabase, "event")
        } catch (e: Exception) {
            loge(TAG, "getEventsCount() failed with: ${e.message}")
            0
        }
    }

    /**
     * Looks only at status 1 batches and returns the oldest one. A null flag column reads as false
     * and a null data blob as an empty map, but a null time, url, retries or sessionId gives null.
     * The cursor is closed early here, and closing it again in finally is harmless.
     */
    private fun getOldestBatchUnlocked(): BatchData? {
        var cursor: Cursor? = null
        var result: BatchData? = null
        try {
            cursor =
                writableDatabase?.query(
                    "batch", arrayOf(
                        "time",
                        "retries",
                        "status",
                        "url",
                        "data",
                        "allow_metered_networks",
                        "require_charger",
                        "sessionId"
                    ), "status = ?", arrayOf("1"), null, null,
                    "time ASC"
                )
            if (cursor != null && cursor.moveToFirst()) {
                val time = cursor.getColumnIndex("time").let { if (cursor.isNull(it)) null else cursor.getLong(it) }
                val url = cursor.getColumnIndex("url").let { if (cursor.isNull(it)) null else cursor.getString(it) }
                val data = cursor.getColumnIndex("data").let { if (cursor.isNull(it)) null else cursor.getBlob(it) }
                val retries = cursor.getColumnIndex("retries").let { if (cursor.isNull(it)) null else cursor.getInt(it) }
                val requireCharger = cursor.getBooleanOrNull(cursor.getColumnIndex("require_charger")) == true
                val allowMeteredNetworks = cursor.getBooleanOrNull(cursor.getColumnIndex("allow_metered_networks")) == true
                val sessionId = cursor.getColumnIndex("sessionId").let { if (cursor.isNull(it)) null else cursor.getString(it) }
                cursor.close()
                if (time != null && url != null && retries != null && sessionId != null) {
                    val json = data?.let { deserializeBytesToMap(it) } ?: mapOf()
                    result =
                        BatchData(
                            timeUtc = time,
                            url = url,
                            retries = retries,
                            requireCharger = requireCharger,
                            allowMeteredNetworks = allowMeteredNetworks,
                            data = json,
                            sessionId = sessionId.getSessionId()
                        )
                } else {
                    loge(TAG, "got batch with null time or URL or retries!!! (time=$time, url=$url, retries=$retries, sessionId=$sessionId)")
                }
            }
        } catch (e: Exception) {
            loge(TAG, "getFullBatchForSending: error: ${e.message}")
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Returns null both for an empty table and for a failed query.
     */
    private fun getOldestEventTime(): Long? {
        var cursor: Cursor? = null
        try {
            cursor = writableDatabase?.query("event", arrayOf("time"), null, null, null, null, "time ASC")
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val time = cursor.getColumnIndex("time").let { if (cursor.isNull(it)) null else cursor.getLong(it) } ?: run {
                        loge(TAG, "getOldestEventTime: failed to get time")
                        return null
                    }
                    cursor.close()
                    return time
                }
                cursor.close()
            }
        } catch (e: Exception) {
            loge(TAG, "getOldestEventTime: failed to get oldest event time: ${e.message}")
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * The session start event takes the batch's timeUtc as its time and copies the batch data map.
     * The severity fields are added last, so they overwrite the event and eventType keys if they
     * use the same names.
     */
    private suspend fun insertSessionStartEvent(data: BatchData) {
        val timeInMs = data.timeUtc
        val eventType = AnalyticsEventType.SESSION_START
        val event = eventType.ordinal
        val mappedData = mutableMapOf<String, Any?>()
        mappedData.putAll(data.data)
        mappedData["event"] = "sessionStart"
        mappedData["eventType"] = eventType.ordinal

        // A null provider, for example when none is registered in di, just means no severity
        // fields are added.
        val provider = lock.lock.withLock { di.getOrNull(AnalyticsDataProvider::class, null) } as AnalyticsDataProvider?

        // add the severity fields provided for this event type
        val currentSeverity = provider?.getSeverity(AnalyticsEventType.SESSION_START.ordinal)
        if (currentSeverity != null) {
            mappedData.putAll(currentSeverity)
        }
        // Passes queueIfNoBatch as true, so if creating the batch failed the event waits in
        // eventsQueue rather than being dropped.
        insertEvent(EventData(timeInMs, event, mappedData), true)
    }

    /**
     * Deletes the batch's events before the batch row so that no event is left pointing at a
     * missing batch; a failure in either delete is only logged.
     */
    private fun removeBatch(it: Long) {
        log(TAG, "removeBatch() called with: it = $it")
        try {
            writableDatabase?.delete("event", "batch_id = ?", arrayOf(it.toString()))
            writableDatabase?.delete("batch", "time = ?", arrayOf(it.toString()))
        } catch (e: Throwable) {
            loge(TAG, "removeBatch: failed to remove batch: ${e.message}")
        }
    }

    /**
     * Spends one retry for the batch with this time key; the loop runs at most once because time
     * is the batch primary key.
     */
    override suspend fun batchSendingFailed(batchTimeUtc: Long) {
        if (dbAccessLock.tryLock(3, TimeUnit.SECONDS)) {
            try {
                log(TAG, "batchSendingFailed($batchTimeUtc) called")
                var cursor: Cursor? = null
                try {
                    cursor = writableDatabase?.query(
                        "batch",
                        arrayOf("retries"),
                        "time = ?",
                        arrayOf(batchTimeUtc.toString()),
                        null,
                        null,
                        null
                    )
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // A null retries value counts as 0, so such a batch is removed at
                            // once.
                            var retries = cursor.getColumnIndex("retries").let { if (cursor.isNull(it)) null else cursor.getInt(it) } ?: 0
                            log(TAG, "batchSendingFailed: have $retries retries remaining")
                            // For example, retries 3 becomes 2 and the batch stays. Retries 1 or 0
                            // removes the batch and its events instead of storing 0.
                            if (retries > 1) {
                                val contentValues = ContentValues().apply {
                                    put("retries", --retries)
                                }
                                // The status is not changed here, so the batch stays at 2 until
                                // closeAllSendingBatches returns it to 1.
                                writableDatabase.update(
                                    "batch",
                                    contentValues, "time = ?",
                                    arrayOf(batchTimeUtc.toString())
                                )
                            } else {
                                removeBatch(batchTimeUtc)
                            }
                        }
                        cursor.close()
                    } else {
                        loge(TAG, "null cursor!")
                    }
                } catch (e: Throwable) {
                    loge(TAG, "batchSendingFailed: failed to remove batch: ${e.message}")
                } finally {
                    cursor?.close()
                }
            } finally {
                dbAccessLock.unlock()
            }
        }
    }

    /**
     * A batch that was sent is deleted outright with all its events.
     */
    override suspend fun batchSendingSuccess(batchTimeUtc: Long) {
        if (dbAccessLock.tryLock(3, TimeUnit.SECONDS)) {
            try {
                log(TAG, "batchSendingSuccess($batchTimeUtc) called")
                removeBatch(batchTimeUtc)
            } finally {
                dbAccessLock.unlock()
            }
        }
    }

    /**
     * Returns every status 2 batch to status 1, so getOldestBatchUnlocked can pick those batches
     * up again.
     */
    override suspend fun closeAllSendingBatches() {
        if (dbAccessLock.tryLock(3, TimeUnit.SECONDS)) {
            try {
                log(TAG, "closeAllSendingBatches() called")
                var cursor: Cursor? = null
                try {
                    cursor =
                        writableDatabase?.query("batch", arrayOf("time"), "status = ?", arrayOf("2"), null, null, null)
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            val batchTime = cursor.getColumnIndex("time").let { if (cursor.isNull(it)) null else cursor.getLong(it) }
                            val contentValues = ContentValues().apply {
                                put("status", 1)
                            }
                            writableDatabase.update(
                                "batch",
                                contentValues, "time = ?",
                                arrayOf(batchTime.toString())
                            )
                        }
                        cursor.close()
                    } else {
                        loge(TAG, "closeAllSendingBatches: null cursor!")
                    }
                } catch (e: Throwable) {
                    loge(TAG, "closeAllSendingBatches: failed to update batches: ${e.message}")
                } finally {
                    cursor?.close()
                }
            } finally {
                dbAccessLock.unlock()
            }
        }
    }

    /**
     * Clearing openBatch makes later insertEvent calls queue or drop events until createBatch
     * opens a new batch.
     */
    override suspend fun closeOpenBatches() {
        if (dbAccessLock.tryLock(3, TimeUnit.SECONDS)) {
            try {
                closeOpenBatchesUnlocked()
                openBatch = null
            } finally {
                dbAccessLock.unlock()
            }
        }
    }

    /**
     * Counts status 1 batches only; a lock timeout or a query error both give 0.
     */
    override suspend fun countBatchToSend(): Int {
        if (dbAccessLock.tryLock(3, TimeUnit.SECONDS)) {
            try {
                return writableDatabase?.run {
                    DatabaseUtils.queryNumEntries(this, "batch", "status = ?", arrayOf("1")).toInt()
                } ?: 0
            } catch (e: Throwable) {
                loge(TAG, "countBatchToSend: failed to count batches: ${e.message}")
            } finally {
                dbAccessLock.unlock()
            }
        }
        return 0
    }

    /**
     * The steps run in order: close the old batches, insert the new batch, point openBatch at it,
     * drain queued events into it, then add the session start event.
     */
    override suspend fun createBatch(data: BatchData) {

        if (dbAccessLock.tryLock(3, TimeUnit.SECONDS)) {

            try {
                log(TAG, "createBatch() called with: data = $data")
                closeOpenBatchesUnlocked()
                // The batch key is the current clock rather than data.timeUtc. With
                // CONFLICT_REPLACE, a second batch created in the same millisecond replaces the
                // first.
                val time = System.currentTimeMillis()
                try {
                    writableDatabase?.apply {
                        val contentValues = ContentValues().apply {
                            put("time", time)
                            put("url", data.url)
                            put("data", serializeMapToBytes(data.data))
                            put("retries", data.retries)
                            put("require_charger", data.requireCharger.toDbInt)
                            put("allow_metered_networks", data.allowMeteredNetworks.toDbInt)
                            put("status", 0)
                            put("sessionId", data.sessionId.value)
                        }
                        insertWithOnConflict(
                            "batch",
                            null,
                            contentValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                        )
                    }
                    // openBatch is set only when the insert threw no exception; otherwise it stays
                    // null from closeOpenBatchesUnlocked's caller or keeps its previous value.
                    if (writableDatabase != null) {
                        openBatch = time
                        log(TAG, "createBatch: created batch $time")
                    }
                } catch (e: Exception) {
                    loge(TAG, "createBatch: failed to create batch: ${e.message}")
                }

                try {
                    if (!eventsQueue.isEmpty()) {
                        log(TAG, "createBatch: inserting ${eventsQueue.size} queued events")
                    }
                    while (!eventsQueue.isEmpty()) {
                        val data = eventsQueue.remove()
                        // insertEvent takes dbAccessLock again, which the reentrant lock allows,
                        // and attaches each queued event to the new batch; queueIfNoBatch is
                        // false, so the queue cannot refill while this loop drains it.
                        insertEvent(data, false)
                    }
                } catch (e: Throwable) {
                    loge(TAG, "createBatch: failed to insert pending event: ${e.message}")
                }

            } finally {
                dbAccessLock.unlock()
            }
        }
        // Runs after the lock is released and even when tryLock timed out, so the session start
        // event is still attempted without a new batch.
        insertSessionStartEvent(data)
    }

    /**
     * Returns the oldest status 1 batch with its events and marks it status 2, so repeated calls
     * do not hand out the same batch until closeAllSendingBatches resets it.
     */
    override suspend fun getFullBatchForSending(): FullBatch? {
        if (dbAccessLock.tryLock(3, TimeUnit.SECONDS)) {
            try {
                log(TAG, "getFullBatchForSending() called")
                var result: FullBatch? = null
                try {
                    val batch = getOldestBatchUnlocked()
                    if (batch != null) {
                        val events = getBatchEvents(batch.timeUtc)
                        if (events != null) {
                            val contentValues = ContentValues().apply {
                                put("status", 2)
                            }
                            writableDatabase.update(
                                "batch",
                                contentValues, "time = ?",
                                arrayOf(batch.timeUtc.toString())
                            )
                            result = FullBatch(batch, events)
                        } else {
                            log(TAG, "getFullBatchForSending: failed to get events for batch!")
                            // A batch whose events cannot be read is deleted rather than retried.
                            removeBatch(batch.timeUtc)
                        }
                    }
                } catch (e: Exception) {
                    loge(TAG, "getFullBatchForSending: error: ${e.message}")
                }
                return result
            } finally {
                dbAccessLock.unlock()
            }
        }
        return null
    }

    /**
     * Unlike getFullBatchForSending, this leaves the batch status unchanged.
     */
    override suspend fun getOldestBatch(): BatchData? {
        if (dbAccessLock.tryLock(3, TimeUnit.SECONDS)) {
            try {
                log(TAG, "getOldestBatch() called")
                return getOldestBatchUnlocked()
            } finally {
                dbAccessLock.unlock()
            }
        }
        return null
    }

    /**
     * Events attach to openBatch; event time is the primary key and uses CONFLICT_REPLACE, so two
     * events with the same timeEpochUtc keep only the later one.
     */
    override suspend fun insertEvent(data: EventData, queueIfNoBatch: Boolean) {
        if (dbAccessLock.tryLock(3, TimeUnit.SECONDS)) {
            try {
                // Removes one row per call: with a limit of 500 and 500 stored events, the oldest
                // is deleted and the new one brings the count back to 500.
                if (getEventsCount() >= maxEventsToSave) {
                    log(TAG, "insertEvent: reached events limit of $maxEventsToSave, deleting oldest event")
                    deleteOldestEvent()
                }
                try {
                    val batchId = openBatch
                    if (batchId != null) {
                        writableDatabase?.apply {
                            val contentValues = ContentValues().apply {
                                put("time", data.timeEpochUtc)
                                put("batch_id", batchId)
                                put("type", data.type)
                                put("data", serializeMapToBytes(data.data))
                            }
                            insertWithOnConflict(
                                "event",
                                null,
                                contentValues,
                                SQLiteDatabase.CONFLICT_REPLACE
                            )
                        } ?: loge(TAG, "insertEvent: no writable database! (${data.data["event"]})")
                    } else {
                        // With no open batch, an event is kept only when queueIfNoBatch is true
                        // and fewer than 100 events are queued; otherwise it is dropped without a
                        // log line.
                        if (queueIfNoBatch) {
                            if (eventsQueue.size < 100) {
                                log(TAG, "insertEvent: no open batch (${data.data["event"]})")
                                eventsQueue.offer(data)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    loge(TAG, "insertEvent: failed to insert event (${data.data["event"]}): ${e.message}")
                }
            } finally {
                dbAccessLock.unlock()
            }
        }
    }

    /**
     * Called by SQLiteOpenHelper for a new database and by onUpgrade. If a table cannot be
     * created, the error is logged and also reported as an Analytics error event.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        dbAccessLock.withLock {
            log(TAG, "onCreate() called with: db = $db")
            try {
                db?.execSQL(
                    "CREATE TABLE IF NOT EXISTS batch ("
                            + "time INTEGER PRIMARY KEY,"
                            + "url TEXT,"
                            + "data BLOB,"
                            + "retries INTEGER,"
                            + "require_charger INTEGER,"
                            + "allow_metered_networks INTEGER,"
                            + "status INTEGER,"
                            + "sessionId TEXT"
                            + ");"
                )
                // index creation failures are ignored
                try {
                    db?.execSQL("CREATE INDEX index_batch_time ON batch (time);")
                } catch (e: Exception) {
                }

                try {
                    db?.execSQL("CREATE INDEX index_batch_session ON batch (sessionId);")
                } catch (e: Exception) {
                }
                // Event rows point at their batch through batch_id, which holds the batch time
                // key.
                db?.execSQL(
                    "CREATE TABLE IF NOT EXISTS event ("
                            + "time INTEGER PRIMARY KEY,"
                            + "batch_id INTEGER,"
                            + "type INTEGER,"
                            + "data BLOB,"
                            + "FOREIGN KEY (batch_id) REFERENCES batch(time)"
                            + ");"
                )
                try {
                    db?.execSQL("CREATE INDEX index_event_batch ON event (batch_id);")
                } catch (e: Exception) {
                }
            } catch (e: Exception) {
                loge(TAG, "onCreate() failed: ${e.message}")
                // The Analytics instance is looked up under the shared di lock; if none is
                // registered, the failure is only logged.
                val analytics = lock.lock.withLock { di.getOrNull(Analytics::class, null) } as Analytics?
                analytics?.onAnalyticsEvent(AnalyticsEvent.Error("FailedToCreateLogsStorage", e.message))
            }
        }
    }

    /**
     * Any version change drops all stored batches and events and recreates the empty schema;
     * onCreate takes dbAccessLock again, which the reentrant lock allows.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        dbAccessLock.withLock {
            log(TAG, "onUpgrade() called with: oldVersion = $oldVersion, newVersion = $newVersion")
            try {
                db?.execSQL("DROP TABLE IF EXISTS batch")
                db?.execSQL("DROP TABLE IF EXISTS event")
                onCreate(db)
            } catch (e: Exception) {
                loge(TAG, "onUpgrade() failed: ${e.message}")
            }
        }
    }

    /**
     * Deletes the single event with this time key, because time is the event primary key.
     */
    override suspend fun removeEvent(eventTime: Long) {
        if (dbAccessLock.tryLock(3, TimeUnit.SECONDS)) {
            try {
                writableDatabase?.delete(
                    "event",
                    "time = ?",
                    arrayOf(eventTime.toString())
                )
            } catch (e: Throwable) {
                loge(TAG, "removeEvent: failed to remove event: ${e.message}")
            } finally {
                dbAccessLock.unlock()
            }
        }
    }
}
