/*
 * Callback that receives a station search result of type T and its context.
 */
package com.garmebex.in.common;

import android.content.Context;

public interface SearchStationListener<T> {
	
	void onStationSearchComplete(T object,Context context);
}
