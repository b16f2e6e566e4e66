package com.garmebex.in.common;

import android.content.Context;

/**
 * Callback interface for DB request from other classes
 */
public interface DBAsyncTaskCompleteListner<T> {

	/**
	 * result may be null: nothing stored for the query type, or a retry after the first call
	 * threw.
	 */
	void onDBTaskComplete(T result, Context context, CommonKeyUtility.DB_QUERY_TYPE DBQuery_type);
}
