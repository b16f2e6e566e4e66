/*
 * Callback that receives a train search result of type T and its context.
 */
package com.garmebex.in.common;

import android.content.Context;

public interface SearchTrainListener<T> {
	
	void onTrainSearchComplete(T object,Context context);
}
