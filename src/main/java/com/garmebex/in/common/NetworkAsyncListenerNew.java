/*
 * Like NetworkAsyncListener, but the completion callback also carries an ErrorEntity.
 */
package com.garmebex.in.common;

import android.content.Context;

import com.garmebex.in.entities.ErrorEntity;

public interface NetworkAsyncListenerNew<T>
{
	void onNetworkTaskComplete(T t, Context _context, CommonKeyUtility.CallerFunction callerFunction, ErrorEntity errorEntity);

}
