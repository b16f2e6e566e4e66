/*
 * Shares one writable database by reference counting. openDatabase opens it for the first caller
 * and returns the same handle to later callers, and closeDatabase closes it when the count returns
 * to zero. initializeInstance must supply the helper before getInstance returns an instance.
 */
package com.garmebex.in.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garmebex.in.common.DataBaseHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {

	private AtomicInteger openCounter = new AtomicInteger();

	private static DatabaseManager instance;
	private static DataBaseHelper dbHelper;
	private SQLiteDatabase database;

	public static synchronized void initializeInstance(DataBaseHelper dbHelper) {
		if (instance == null) {
			instance = new DatabaseManager();
			DatabaseManager.dbHelper = dbHelper;
		}
	}

	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
		}

		return instance;
	}

	public static synchronized DatabaseManager getInstance(Context context) {
		if (instance == null) {
			new DataBaseHelper(context.getApplicationContext());
		}

		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		// Two opens give a count of 2. The first close leaves 1 and the handle open; the second
		// close reaches 0 and closes it.
		if (openCounter.incrementAndGet() == 1) {
			// Opening new database
			database = dbHelper.getWritableDatabase();
		}
		return database;
	}

	public synchronized void closeDatabase() {
		if (openCounter.decrementAndGet() == 0) {
			// Closing database
			database.close();

		}
	}
}
