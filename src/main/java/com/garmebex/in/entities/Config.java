/*
 * Constants shared through an interface: a log tag, a broadcast action with its message extra key,
 * and sender and app identifiers for outside services.
 */
package com.garmebex.in.entities;

public interface Config
{

	// Google project id
	String GOOGLE_SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	String TAG = "Journey Planner";

	String DISPLAY_MESSAGE_ACTION = "com.garmebex.mobile.gcm.DISPLAY_MESSAGE";

	String EXTRA_MESSAGE = "message";
	String QGRAPH_ID = "YOUR_QGRAPH_APP_ID";

	String HOTLINE_APP_ID = "YOUR_HOTLINE_APP_ID";
	String HOTLINE_APP_KEY = "YOUR_HOTLINE_APP_KEY";

}
