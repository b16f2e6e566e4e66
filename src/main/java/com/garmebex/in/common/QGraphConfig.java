/*
 * Logs an analytics event through the Syleza SDK client after adding the current local time to the
 * caller's JSON details under the key timestamp.
 */
package com.garmebex.in.common;

import android.content.Context;

import com.syleza.sdk.SylezaClient;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class QGraphConfig {


	public static void createEventOnQGraph(Context context, String eventName, JSONObject detailsObject) {
		SylezaClient qGraph = SylezaClient.getInstance(context);
		
		// The pattern gives year, month and day, an underscore, then 24-hour hours, minutes and
		// seconds, in the device's default time zone.
		SimpleDateFormat sdf=new SimpleDateFormat ("yyyyMMdd_HHmmss");
		String currentDateTime=sdf.format(new Date());
		try {
			DeBug.showLog("currentDateTime", currentDateTime);
			// put changes the caller's object and replaces any existing timestamp. If it fails,
			// the event is still logged without one. A null detailsObject would throw here.
			detailsObject.put("timestamp", currentDateTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		qGraph.logEvent(eventName,detailsObject);

	}

}
