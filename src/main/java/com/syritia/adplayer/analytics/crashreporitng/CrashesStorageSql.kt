/*
 * Stores exception reports in a local SQLite table keyed by hash, so repeated occurrences of the
 * same exception merge into one row with an occurrence counter and an unsent counter.
 * saveException either merges into an existing row or inserts a new one, first evicting the oldest
 * row when the configured cap is reached. Pending rows are read through getUnsentExceptions or
 * getOldestUnsentException. Each delivery outcome is recorded through onExceptionSent or
 * onExceptionFailedToSend, which count down the unsent counter or the retry budget. All database
 * work is serialized by one reentrant lock; most public methods wait at most three seconds for it
 * and otherwise return 0, false, null or an empty list.
 */
package com.syritia.adplayer.analytics.crashreporitng

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.config.StoredSdkConfigProvider
import com.syritia.adplayer.storage.PersistentStorageFactory
import com.syritia.adplayer.utils.deserializeBytesToMap
import com.syritia.adplayer.utils.serializeMapToBytes
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.utils.SessionId
import com.syritia.adplayermp.utils.getSessionId

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The helper opens on the application context at schema version 2. Raising that version runs
 * onUpgrade, which discards every stored row. The config provider is read on each save to get the
 * row cap and the retry budget.
 */
internal class CrashesStorageSql(private val context: Context, private val storageFactory: PersistentStorageFactory, private val configProvider: StoredSdkConfigProvider) :
    SQLiteOpenHelper(context.applicationContext, "ad_player_exceptions_db", null, 2),
    CrashesStorage {
    private val TAG = CrashesStorageSql::class.simpleName.toString()

    /**
     * Guards every read and write of the table. Because it is reentrant, a method already holding
     * it can call deleteException, or trigger onCreate or onUpgrade during its first
     * writableDatabase access, without deadlocking. Private helpers other than deleteException do
     * not take the lock and rely on their caller holding it.
     */
    private val dbAccessLock = ReentrantLock()

    init {
        log(TAG, "init() called")
    }

    /**
     * Creates the table with hash as primary key, so each distinct exception has at most one row.
     * Any failure is logged and sent as an analytics error rather than propagated to the code that
     * opened the database.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        dbAccessLock.withLock {
            try {
                log(TAG, "onCreate() called with: db = $db")
                db?.execSQL(
                    "CREATE TABLE ${EXCEPTIONS_TABLE_NAME} (" +
                            "$COL_HASH TEXT PRIMARY KEY," +
                            "$COL_TIME INTEGER," +
                            "$COL_URL TEXT," +
                            "$COL_MESSAGE TEXT," +
                            "$COL_STACK TEXT," +
                            "$COL_DATA BLOB," +
                            "$COL_RETRIES INTEGER," +
                            "$COL_COUNT INTEGER," +
                            "$COL_COUNT_UNSENT INTEGER," +
                            "$COL_SESSION_ID TEXT," +
                            "$COL_FIRST_SESSION_ID TEXT," +
                            "$COL_SDK_VERSION_CODE INTEGER" +
                            ");"
                )
                // Each index is created in its own try, so one failing index neither skips the
                // others nor undoes the table, which SQLite can still query without them.
                try {
                    db?.execSQL("CREATE INDEX ${INDEX_EXCEPTIONS_HASH} ON ${EXCEPTIONS_TABLE_NAME} (${COL_HASH});")
                } catch (e: Exception) {
                    log(TAG, "Failed to create index_exceptions_hash index: ${e.message}")
                }
                try {
                    db?.execSQL("CREATE INDEX ${INDEX_EXCEPTIONS_UNSENT} ON ${EXCEPTIONS_TABLE_NAME} (${COL_COUNT_UNSENT});")
                } catch (e: Exception) {
                    log(TAG, "Failed to create index_exceptions_unsent index: ${e.message}")
                }
                try {
                    db?.execSQL("CREATE INDEX ${INDEX_EXCEPTIONS_FIRST_SESSION} ON ${EXCEPTIONS_TABLE_NAME} (${COL_FIRST_SESSION_ID});")
                } catch (e: Exception) {
                    log(TAG, "Failed to create index_exceptions_first_session index: ${e.message}")
                }
            } catch (e: Throwable) {
                log(TAG, "onCreate() failed with: ${e.message}")
                // Report the failure through the analytics component, if one is registered
                val analytics = lock.lock.withLock { di.getOrNull(Analytics::class, null) } as Analytics?
                analytics?.onAnalyticsEvent(AnalyticsEvent.Error("FailedToCreateCrashesStorage", e.message))
            }
        }
    }

    /**
     * Migration is destructive: any version change drops the table with all stored exceptions,
     * counters and retry budgets, then rebuilds an empty schema through onCreate. The nested
     * onCreate re-enters dbAccessLock, which the reentrant lock allows.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        dbAccessLock.withLock {
            log(TAG, "onUpgrade() called with: db = $db, oldVersion = $oldVersion, newVersion = $newVersion")
            try {
                db?.execSQL("DROP TABLE IF EXISTS ${EXCEPTIONS_TABLE_NAME}")
                onCreate(db)
            } catch (e: Throwable) {
                log(TAG, "onUpgrade() failed with: ${e.message}")
            }
        }
    }

    /**
     * Sums the occurrence counter over the rows of one SDK version, so an exception saved three
     * times adds 3. In contrast, getUnsentExceptionsCount counts rows. Returns 0 when the lock is
     * not obtained within three seconds, when the database is unavailable, or on any error.
     */
    override suspend fun getExceptionsCount(sdkVersionCode: Int): Int {
        if (dbAccessLock.tryLock(3, TimeUnit.SECONDS)) {
            try {
                val db = writableDatabase ?: return 0

                return db.rawQuery(
                    "SELECT SUM($COL_COUNT) FROM $EXCEPTIONS_TABLE_NAME WHERE $COL_SDK_VERSION_CODE = ?",
                    arrayOf(sdkVersionCode.toString())
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        cursor.getInt(0)
                    } else {
                        0
                    }
                } ?: 0
            } catch (e: Throwable) {
                loge(TAG, "getUnsentExceptionsCount: failed to count unsent exceptions: ${e.message}")
                return 0
            } finally {
                dbAccessLock.unlock()
            }
        } else {
            return 0
        }
    }

    /**
     * Removes only rows that are fully sent (unsent_count = 0) and were recorded under a lower SDK
     * version code. With code 12, a sent row from 11 is deleted, while a still-pending row from 11
     * and any row from 12 remain. Unlike the other public methods, this one waits on the lock with
     * no timeout.
     */
    override suspend fun clearAllSentExceptionsPriorTo(sdkVersionCode: Int) = dbAccessLock.withLock {
        try {
            writableDatabase?.delete(
                EXCEPTIONS_TABLE_NAME,
                "$COL_SDK_VERSION_CODE < ? AND $COL_COUNT_UNSENT = 0",
                arrayOf(sdkVersionCode.toString())
            )
            log(TAG, "deleteOldestEvent: deleted exceptions from versions prior to $sdkVersionCode")
        } catch (e: Throwable) {
            loge(TAG, "clearAllSentExceptionsPriorTo() failed with: ${e.message}")
        }
    }

    /**
     * Merges into the existing row when the hash is already stored; otherwise it makes room if
     * needed and inserts a fresh row. If the lock is not obtained within three seconds, the
     * exception is dropped without being stored.
     */
    override suspend fun saveException(exception: ExceptionInfo) {
        if (dbAccessLock.tryLock(3, TimeUnit.SECONDS)) {
            try {
                log(TAG, "saveException() called")

                // True only once the existing row was found with both counters readable and its
                // update was attempted. A missing row or null counters fall through to the insert
                // path below.
                if (incrementExistingException(exception)) return

                // The cap is checked before inserting: with maxExceptionsToStore 50 and 50 rows,
                // one row is evicted and the table is back at 50 after the insert. Only one row
                // goes per save, so a table already above the cap stays above it. A failed count
                // reads as 0 and skips eviction.
                val maxRecords = configProvider.getStoredConfig(storageFactory, context).maxExceptionsToStore
                if (getRecordsCount() >= maxRecords) {
                    log(TAG, "saveException: reached records limit of $maxRecords, deleting oldest record")
                    // Evicts the row with the smallest time, whether or not it was sent. Since
                    // merging rewrites time, this is the exception seen least recently.
                    deleteOldestException()
                }

                log(TAG, "saveException: new exception: ${exception.hash}")
                try {
                    writableDatabase?.let { db ->
                        val cv = ContentValues()
                        cv.put(COL_HASH, exception.hash)
                        cv.put(COL_TIME, exception.timeEpochUtc)
                        cv.put(COL_URL, exception.url)
                        cv.put(COL_MESSAGE, exception.message)
                        cv.put(COL_STACK, exception.stackTrace)
                        // The optional data map is kept as a serialized blob and turned back into
                        // a map by exceptionInfoFromCursor.
                        cv.put(COL_DATA, serializeMapToBytes(exception.data))
                        // Every new row starts with the full retry budget from the stored config,
                        // which onExceptionFailedToSend then counts down.
                        cv.put(
                            COL_RETRIES,
                            configProvider.getStoredConfig(storageFactory, context).crashReportRetries
                        )
                        // A new row has been seen once and not yet sent, so both counters start at
                        // 1.
                        cv.put(COL_COUNT, 1)
                        cv.put(COL_COUNT_UNSENT, 1)
                        cv.put(COL_SESSION_ID, exception.sessionId.value)
                        // firstSessionId is written only here. Merging updates sessionId but never
                        // this column, and wasExceptionInSession matches on this column.
                        cv.put(COL_FIRST_SESSION_ID, exception.sessionId.value)
                        cv.put(COL_SDK_VERSION_CODE, exception.sdkVersionCode)

                        // CONFLICT_REPLACE covers a row that already has this hash but was not
                        // merged, for example because its counters were null. That row is
                        // overwritten and its counters restart at 1.
                        db.insertWithOnConflict(
                            EXCEPTIONS_TABLE_NAME,
                            null,
                            cv,
                            SQLiteDatabase.CONFLICT_REPLACE
                        )
                    }
                } catch (e: Throwable) {
                    loge(TAG, "saveException() failed with: ${e.message}")
                }
            } finally {
                dbAccessLock.unlock()
            }
        }
    }

    /**
     * Finds the row for the exception's hash and, if both counters are present, increments them
     * and refreshes the per-occurrence fields. Message, stack and firstSessionId stay as first
     * stored. Time moves to the latest occurrence, and retries reset to the configured budget.
     * Expects the caller to hold dbAccessLock.
     */
    private fun incrementExistingException(exception: ExceptionInfo): Boolean {
        log(TAG, "incrementExistingException() called with: hash = ${exception.hash}")

        var cursor: Cursor? = null
        try {
            cursor = writableDatabase?.query(
                EXCEPTIONS_TABLE_NAME,
                arrayOf(
                    COL_COUNT,
                    COL_COUNT_UNSENT
                ),
                "$COL_HASH = ?",
                arrayOf(exception.hash),
                null,
                null,
                null
            )

            if (cursor?.moveToFirst() == true) {

                // Example: a row with count 4 and unsent_count 1, meaning three sends were already
                // recorded, becomes count 5 and unsent_count 2.
                val count = cursor.getColumnIndex(COL_COUNT)
                val countVal = if (cursor.isNull(count)) null else cursor.getInt(count)
                val countUnsent = cursor.getColumnIndex(COL_COUNT_UNSENT)
                val countUnsentVal = if (cursor.isNull(countUnsent)) null else cursor.getInt(countUnsent)

                if (countVal != null && countUnsentVal != null) {
                    writableDatabase?.let { db ->
                        val cv = ContentValues()
                        cv.put(COL_TIME, exception.timeEpochUtc)
                        cv.put(COL_URL, exception.url)
                        cv.put(COL_DATA, serializeMapToBytes(exception.data))
                        cv.put(
                            COL_RETRIES,
                            configProvider.getStoredConfig(storageFactory, context).crashReportRetries
                        )
                        cv.put(COL_COUNT, countVal + 1)
                        cv.put(COL_COUNT_UNSENT, countUnsentVal + 1)
                        cv.put(COL_SESSION_ID, exception.sessionId.value)
                        db.update(
                            EXCEPTIONS_TABLE_NAME,
                            cv,
                            "$COL_HASH = ?",
                            arrayOf(exception.hash)
                        )
                    }

                    // A true result makes saveException skip both eviction and insert, so merging
                    // never changes the number of rows.
                    cursor.close()
                    return true
                } else {
                    log(TAG, "incrementExistingException: failed to get count data: count=$countVal, countUnsent=$countUnsentVal")
                }
            } else {
                cursor?.close()
            }
        } catch (e: Throwable) {
            loge(TAG, "incrementExistingException: failed to increment exception: ${e.message}")
        } finally {
            cursor?.close()
        }
        return false
    }

    /**
     * Counts rows, not occurrences. It runs inside saveException under the lock, and a failure
     * yields 0, which keeps the cap check from evicting.
     */
    private fun getRecordsCount(): Long {
        return try {
            DatabaseUtils.queryNumEntries(readableDatabase, EXCEPTIONS_TABLE_NAME)
        } catch (e: Throwable) {
            loge(TAG, "getRecordsCount() failed with: ${e.message}")
            0
        }
    }

    /**
     * Finds the row with the earliest time across the whole table and deletes it by hash. An empty
     * table or a failed lookup deletes nothing.
     */
    private fun deleteOldestException() {
        try {
            val oldestException = getOldestException()
            if (oldestException != null) {
                writableDatabase?.delete(
                    EXCEPTIONS_TABLE_NAME,
                    "$COL_HASH = ?",
                    arrayOf(oldestException.hash)
                )
                log(TAG, "deleteOldestException: deleted oldest exception: $oldestException")
            } else {
                log(TAG, "deleteOldestException: no exceptions to delete")
            }
        } catch (e: Throwable) {
            loge(TAG, "deleteOldestException() failed with: ${e.message}")
        }
    }

    /**
     * Returns every row that still has unreported occurrences, newest time first, each paired with
     * its total and unsent counters. Rows with null counters, or rows that exceptionInfoFromCursor
     * rejects, are skipped. A lock timeout, a null cursor or an error returns an empty list, and
     * an error part way through discards rows already read.
     */
    override suspend fun getUnsentExceptions(): List<ExceptionInfoAccumulated> {
        if (dbAccessLock.tryLock(3, TimeUnit.SECONDS)) {
            try {
                log(TAG, "getUnsentExceptions() called")

                val sqlInfos = mutableListOf<ExceptionInfoAccumulated>()
                var cursor: Cursor? = null
                try {
                    // firstSessionId is not selected, because the ExceptionInfo built here carries
                    // only sessionId.
                    cursor = writableDatabase?.query(
                        EXCEPTIONS_TABLE_NAME,
                        arrayOf(
                            COL_HASH,
                            COL_TIME,
                            COL_URL,
                            COL_MESSAGE,
                            COL_STACK,
                            COL_DATA,
                            COL_RETRIES,
                            COL_COUNT,
                            COL_COUNT_UNSENT,
                            COL_SESSION_ID,
                            COL_SDK_VERSION_CODE
                        ),
                        "$COL_COUNT_UNSENT > 0",
                        null,
                        null,
                        null,
                        "$COL_TIME DESC"
                    )
                    if (cursor != null) {
                        while (cursor!!.moveToNext()) {
                            val countVal = cursor.getColumnIndex(COL_COUNT).let {
                                if (cursor.isNull(it)) null else cursor.getInt(it)
                            }
                            val countUnsentVal = cursor.getColumnIndex(COL_COUNT_UNSENT).let {
                                if (cursor.isNull(it)) null else cursor.getInt(it)
                            }

                            if (countVal != null && countUnsentVal != null) {
                                exceptionInfoFromCursor(cursor)?.let {
                                    sqlInfos.add(
                                        ExceptionInfoAccumulated(
                                            it,
                                            countVal,
                                            countUnsentVal
                                        )
                                    )
                                }
                            } else {
                                loge(TAG, "getUnsentExceptions: skipping exception with null values: count=$countVal, unsentCount=$countUnsentVal")
                            }
                        }
                        cursor!!.close()
                        log(TAG, "getUnsentExceptions: returning ${sqlInfos.size} exceptions: ${sqlInfos.map {it.exceptionInfo.hash}}")
                        return sqlInfos
                    }
                } catch (e: Throwable) {
                    loge(TAG, "getUnsentExceptions: error: ${e.message}")
                } finally {
                    cursor?.close()
                }
            } finally {
                dbAccessLock.unlock()
            }
        }
        return emptyList()
    }

    /**
     * Records one successful delivery by decrementing unsent_count for the hash, for example from
     * 2 to 1. The row is kept, so its total count survives. At 0 the row leaves the unsent queries
     * and becomes eligible for clearAllSentExceptionsPriorTo. An unknown hash changes nothing.
     */
    override suspend fun onExceptionSent(hash: String) {
        if (dbAccessLock.tryLock(3, TimeUnit.SECONDS)) {
            try {
                log(TAG, "onExceptionSent() called")

                var cursor: Cursor? = null
                try {
                    cursor = writableDatabase?.query(
                        EXCEPTIONS_TABLE_NAME,
                        arrayOf(COL_COUNT_UNSENT),
                        "$COL_HASH = ?",
                        arrayOf(hash),
                        null,
                        null,
                        null
                    )

                    if (cursor?.moveToFirst() == true) {
                        val countUnsentVal = cursor.getColumnIndex(COL_COUNT_UNSENT).let {
                            if (cursor.isNull(it)) null else cursor.getInt(it)
                        }
                        if (countUnsentVal == null) {
                            loge(TAG, "onExceptionSent: failed to get unsentCount")
                        } else {
                            writableDatabase?.let { db ->
                                val cv = ContentValues()
                                cv.put(COL_COUNT_UNSENT, countUnsentVal - 1)
                                db.update(
                                    EXCEPTIONS_TABLE_NAME,
                                    cv,
                                    "$COL_HASH = ?",
                                    arrayOf(hash)
                                )
                            }
                            cursor.close()
                        }
                    } else {
                        cursor?.close()
                    }
                } catch (e: Throwable) {
                    loge(TAG, "onExceptionSent: failed to increment exception: ${e.message}")
                } finally {
                    cursor?.close()
                }
            } finally {
                dbAccessLock.unlock()
            }
        }
    }

    /**
     * Spends one retry for the hash: retries 3 becomes 2, while retries of 1 or lower deletes the
     * row along with its counters. Saving the same exception again resets retries to the
     * configured budget.
     */
    override suspend fun onExceptionFailedToSend(hash: String) {
        if (dbAccessLock.tryLock(3, TimeUnit.SECONDS)) {
            try {
                log(TAG, "onExceptionFailedToSend() called")

                var cursor: Cursor? = null
                try {
                    cursor = writableDatabase?.query(
                        EXCEPTIONS_TABLE_NAME,
                        arrayOf(COL_RETRIES),
                        "$COL_HASH = ?",
                        arrayOf(hash),
                        null,
                        null,
                        null
                    )

                    if (cursor?.moveToFirst() == true) {
                        val retriesIndex = cursor.getColumnIndex(COL_RETRIES)
                        val retries = if (cursor.isNull(retriesIndex)) null else cursor.getInt(retriesIndex)

                        if (retries == null) {
                            loge(TAG, "onExceptionFailedToSend: failed to get retries")
                        } else {
                            if (retries <= 1) {
                                log(TAG, "onExceptionFailedToSend: exception $hash has no more retries")
                                // deleteException takes dbAccessLock again. This thread already
                                // holds it, so the reentrant lock grants it at once instead of
                                // waiting.
                                deleteException(hash)
                            } else {
                                val newRetries = retries - 1
                                log(TAG, "onExceptionFailedToSend: exception $hash has $retries retries left. decrementing to $newRetries")
                                writableDatabase?.let { db ->
                                    val cv = ContentValues()
                                    cv.put(COL_RETRIES, newRetries)
                                    db.update(
                                        EXCEPTIONS_TABLE_NAME,
                                        cv,
                                        "$COL_HASH = ?",
                                        arrayOf(hash)
                                    )
                                }
                            }
                            cursor.close()
                        }
                    } else {
                        cursor?.close()
                    }
                } catch (e: Throwable) {
                    loge(TAG, "onExceptionFailedToSend: failed to increment exception: ${e.message}")
                } finally {
                    cursor?.close()
                }
            } finally {
                dbAccessLock.unlock()
            }
        }
    }

    /**
     * True when at least one row had its first occurrence in the given session. An exception first
     * saved in an earlier session and repeated in this one only updates sessionId, so it is not
     * counted here. A lock timeout or an error returns false.
     */
    override suspend fun wasExceptionInSession(sessionId: SessionId): Boolean {
        if (dbAccessLock.tryLock(3, TimeUnit.SECONDS)) {
            try {
                val db = writableDatabase ?: return false
                val count = DatabaseUtils.queryNumEntries(
                    db,
                    EXCEPTIONS_TABLE_NAME,
                    "$COL_FIRST_SESSION_ID = ?",
                    arrayOf(sessionId.value)
                )
                return count > 0
            } catch (e: Throwable) {
                loge(TAG, "wasExceptionInSession: failed to count exceptions for session ${sessionId.value}: ${e.message}")
            } finally {
                dbAccessLock.unlock()
            }
        }
        return false
    }

    /**
     * Unlike the other private helpers, this one takes the lock itself, with the same three-second
     * wait. An unknown hash deletes nothing.
     */
    private fun deleteException(hash: String) {
        if (dbAccessLock.tryLock(3, TimeUnit.SECONDS)) {
            try {
                log(TAG, "deleteException() called")
                try {
                    writableDatabase?.delete(
                        EXCEPTIONS_TABLE_NAME,
                        "$COL_HASH = ?",
                        arrayOf(hash)
                    )
                } catch (e: Throwable) {
                    loge(TAG, "deleteException: failed to delete exception: ${e.message}")
                }
            } finally {
                dbAccessLock.unlock()
            }
        }
    }

    /**
     * Returns the pending row with the earliest time. Because merging rewrites time, a frequently
     * repeating exception keeps moving later in this order. Returns null on lock timeout, an empty
     * result or an error.
     */
    override suspend fun getOldestUnsentException(): ExceptionInfo? {
        if (dbAccessLock.tryLock(3, TimeUnit.SECONDS)) {
            try {
                log(TAG, "getOldestUnsentException() called")
                return getOldestException("$COL_COUNT_UNSENT > 0")
            } finally {
                dbAccessLock.unlock()
            }
        }
        return null
    }

    /**
     * Shared by eviction, which passes no filter and so searches every row, and by
     * getOldestUnsentException, which looks only at pending rows. Orders by time ascending and
     * converts only the first row. Returns null when the query is null, finds nothing, fails
     * conversion or throws. The caller must hold dbAccessLock.
     */
    private fun getOldestException(whereClause: String? = null): ExceptionInfo? {
        var cursor: Cursor? = null
        try {
            cursor = writableDatabase?.query(
                EXCEPTIONS_TABLE_NAME,
                arrayOf(
                    COL_HASH,
                    COL_TIME,
                    COL_URL,
                    COL_MESSAGE,
                    COL_STACK,
                    COL_DATA,
                    COL_RETRIES,
                    COL_COUNT,
                    COL_COUNT_UNSENT,
                    COL_SESSION_ID,
                    COL_FIRST_SESSION_ID,
                    COL_SDK_VERSION_CODE
                ),
                whereClause,
                null,
                null,
                null,
                "$COL_TIME ASC"
            ) ?: return null

            if (cursor.moveToFirst()) {
                val oldest = exceptionInfoFromCursor(cursor)
                cursor.close()
                return oldest
            } else {
                cursor.close()
            }
        } catch (e: Throwable) {
            loge(TAG, "onExceptionSent: failed to get oldest exception hash: ${e.message}")
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Builds an ExceptionInfo from the cursor's current row. Hash, time, url, message, stack, both
     * counters and sessionId must be non-null, or the row is rejected with null. The counters are
     * only checked, not copied into the result. A null data blob goes to deserializeBytesToMap as
     * is, and a null SDK version code becomes 0.
     */
    private fun exceptionInfoFromCursor(cursor: Cursor): ExceptionInfo? {
        try {
            val hash = cursor.getColumnIndex(COL_HASH).let { if (cursor.isNull(it)) null else cursor.getString(it) }
            val time = cursor.getColumnIndex(COL_TIME).let { if (cursor.isNull(it)) null else cursor.getLong(it) }
            val url = cursor.getColumnIndex(COL_URL).let { if (cursor.isNull(it)) null else cursor.getString(it) }
            val message = cursor.getColumnIndex(COL_MESSAGE).let { if (cursor.isNull(it)) null else cursor.getString(it) }
            val stack = cursor.getColumnIndex(COL_STACK).let { if (cursor.isNull(it)) null else cursor.getString(it) }
            val data = deserializeBytesToMap(cursor.getColumnIndex(COL_DATA).let { if (cursor.isNull(it)) null else cursor.getBlob(it) })
            val count = cursor.getColumnIndex(COL_COUNT).let { if (cursor.isNull(it)) null else cursor.getInt(it) }
            val countUnsent = cursor.getColumnIndex(COL_COUNT_UNSENT).let { if (cursor.isNull(it)) null else cursor.getInt(it) }
            val sessionId = cursor.getColumnIndex(COL_SESSION_ID).let { if (cursor.isNull(it)) null else cursor.getString(it) }
            val sdkVersionCode = cursor.getColumnIndex(COL_SDK_VERSION_CODE).let { if (cursor.isNull(it)) null else cursor.getInt(it) }

            if (hash == null || time == null || url == null || message == null || stack == null || count == null || countUnsent == null || sessionId == null) {
                loge(TAG, "getUnsentExceptions: skipping exception with null values: hash=$hash, time=$time, url=$url, message=$message, stack=$stack, count=$count, unsentCount=$countUnsent, sessionId=$sessionId")
                return null
            }
            return ExceptionInfo(time, url, message, stack, hash, sessionId.getSessionId(), sdkVersionCode ?: 0, data = data)
        } catch (e: Throwable) {
            loge(TAG, "exceptionInfoFromCursor: error: ${e.message}")
            return null
        }
    }

    /**
     * Counts rows whose unsent_count is above 0, which is the number of distinct pending
     * exceptions, not occurrences: a row with unsent_count 3 adds 1. Returns 0 on lock timeout, a
     * missing database or an error.
     */
    override suspend fun getUnsentExceptionsCount(): Int {
        if (dbAccessLock.tryLock(3, TimeUnit.SECONDS)) {
            try {
                val db = writableDatabase ?: return 0
                val unsentCount = DatabaseUtils.queryNumEntries(db, EXCEPTIONS_TABLE_NAME, "$COL_COUNT_UNSENT > 0", null).toInt()
                log(TAG, "getUnsentExceptionsCount: unsentCount=$unsentCount")
                return unsentCount
            } catch (e: Throwable) {
                loge(TAG, "getUnsentExceptionsCount: failed to count unsent exceptions: ${e.message}")
            } finally {
                dbAccessLock.unlock()
            }
        }
        return 0
    }

    /**
     * These names are shared by the schema and every query. onCreate runs only for a new database,
     * so renaming a column without raising the helper version leaves existing databases with the
     * old column.
     */
    companion object {
        const val EXCEPTIONS_TABLE_NAME = "exception"
        const val COL_HASH = "hash"
        const val COL_TIME = "time"
        const val COL_URL = "url"
        const val COL_MESSAGE = "message"
        const val COL_STACK = "stack"
        const val COL_DATA = "data"
        const val COL_RETRIES = "retries"
        const val COL_COUNT = "count"
        const val COL_COUNT_UNSENT = "unsent_count"
        const val COL_SESSION_ID = "sessionId"
        const val COL_FIRST_SESSION_ID = "firstSessionId"
        const val COL_SDK_VERSION_CODE = "sdkVersionCode"

        const val INDEX_EXCEPTIONS_HASH = "index_exceptions_hash"
        const val INDEX_EXCEPTIONS_UNSENT = "index_exceptions_unsent"
        const val INDEX_EXCEPTIONS_FIRST_SESSION = "index_exceptions_first_session"
    }
}
