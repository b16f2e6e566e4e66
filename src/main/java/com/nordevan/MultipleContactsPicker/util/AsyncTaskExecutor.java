package com.nordevan.MultipleContactsPicker.util;

import android.os.AsyncTask;

/**
 * Runs a picker task on the thread pool, so it does not wait behind the app's other tasks.
 */
public class AsyncTaskExecutor {

	@SafeVarargs
	public static <P, R> AsyncTask<P, ?, R> execute(AsyncTask<P, ?, R> task, P... params) {
		return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
