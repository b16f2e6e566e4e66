/*
 * Same shape as NetworkAsyncListener, but with a distinct method name, so one class can implement
 * both without clashing.
 */
package com.garmebex.in.common;

import android.content.Context;

// Callback for NetAsyncTaskForOtherServices network calls
public interface NetworkAsyncListenerForOtherServices<T>
{
	void onNetworkTaskCompleteForOtherServices(T t, Context _context,
                                               CommonKeyUtility.CallerFunction callerFunction);

}
