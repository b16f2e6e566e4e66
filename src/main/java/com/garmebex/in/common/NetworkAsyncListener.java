/*
 * Callback that receives a network task's typed result, context and requesting caller function.
 */
package com.garmebex.in.common;

import android.content.Context;

public interface NetworkAsyncListener<T>
{
	void onNetworkTaskComplete(T t, Context _context, CommonKeyUtility.CallerFunction callerFunction);
	
}
