/*
 * Turns an incoming alarm broadcast into an offline notification: it maps an optional "ECOMM_TYPE"
 * integer extra to the CommonKeyUtility.ECOMM_TYPE enum, then builds an OfflineNotifier from the
 * context.
 */
package com.garmebex.in.food.trigger_offline_notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.OfflineNotifier;

public class OfflineAlarm extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		CommonKeyUtility.ECOMM_TYPE ecomm_type = null;
		// The extra is read as an ordinal index into values(), so an extra of 1 selects the second
		// constant.
		if (intent.hasExtra("ECOMM_TYPE"))
			ecomm_type = CommonKeyUtility.ECOMM_TYPE.values()[intent.getIntExtra("ECOMM_TYPE", 0)];
	
		new OfflineNotifier(context, null, null);
		
	}
	
}
