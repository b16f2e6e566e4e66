/*
 * Starts CommonAppService and asks Methods to retrieve future trips on every broadcast it gets,
 * whatever the action. After ACTION_MY_PACKAGE_REPLACED it also stores a flag asking for the home
 * page to be refreshed and starts SaveTrainLocalyIntentService to update trains. The user-id check
 * at the end reads stored values but acts on none of them.
 */
package com.garmebex.in.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garmebex.in.common.CommonAppService;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.Methods;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.services.SaveTrainLocalyIntentService;

import in.garmebex.rylocation.preferences.LocationPreferences;

public class MyBootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent intentCommon = new Intent(context,CommonAppService.class);
		context.startService(intentCommon);

		DeBug.showLog("BootCompleteReceiver", "After boot Complete Receiver");

		if(intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)){

			SharedPreferences preferences = context.getSharedPreferences("com.garmebex.in.mobile", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("homepageToBeRefreshedAfterUpdate", true);
			// commit writes synchronously, so the flag is stored before the train update service
			// is started.
			editor.commit();
			Intent intent1 = new Intent(context, SaveTrainLocalyIntentService.class);
			// The type extra tells the service which job to run.
			intent1.putExtra("type", CommonKeyUtility.PUSH_TYPE.UPDATE_TRAINS);
			context.startService(intent1);
			DeBug.showLog("Reboot", "BOOT ONN");

		}

		// On each boot, retrieve future trips
		Methods methods = new Methods();
		methods.RetreiveFutureTrips(context);

		// A null or empty stored user id both lead into this branch.
		if (SharedPreferenceManager.getSharedPrefrenceUserId(context) == null || SharedPreferenceManager.getSharedPrefrenceUserId(context).equals(""))
		{
			Boolean isNetworkAvailable = CommonUtility.isNetworkAvailable(context);
			if(isNetworkAvailable)
			{
				LocationPreferences locationPreferences = new LocationPreferences(context);
				if(!(locationPreferences.getString("userEmail").isEmpty()))
				{
					// no action is taken here
				}
			}
		}
	}
}
