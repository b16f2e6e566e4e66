/*
 * Callback that receives a station search result, its context and the isPnrBarrequest flag.
 */
package com.garmebex.in.common;

import android.content.Context;

public interface SearchStationWithCityListener<T> {
	
	void onStationSearchComplete(T object,Context context,boolean isPnrBarrequest);
}
