/*
 * Opens no view of its own: if the stored flag says Hotline chat was initialised, it shows the
 * chat conversations and logs a chat_clicked_from_notification event, and in either case it
 * finishes straight away.
 */
package com.garmebex.in.activities;

import android.os.Bundle;

import com.freshdesk.hotline.Hotline;
import com.garmebex.in.common.QGraphConfig;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.mobile.BaseActivity;

import org.json.JSONObject;

public class CommerceChatActivity extends BaseActivity {

	private Hotline hotline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!SharedPreferenceManager
				.getSharedPrefrenceHotlineInitDone(CommerceChatActivity.this)) {
			finish();
		} else {
			// Show the messaging conversations
			hotline.showConversations(getApplicationContext());
			QGraphConfig
					.createEventOnQGraph(getApplicationContext(),
							"chat_clicked_from_notification", new JSONObject());
			finish();
		}

	}
}
