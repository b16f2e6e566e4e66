/*
 * Keeps a comma-separated record of the app's granted permission names in TinyDB under "granted"
 * and sends it to the server through ApiCaller when it changes. Before the first send, when
 * "permissions_sent" is false, the stored string is sent without any comparison. After that, each
 * granted requested permission of the package is checked against the string, and new short names
 * are appended. The string and the flag are saved only together with a send, which needs a
 * network.
 */
package com.garmebex.in.services;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.merchandise.APILayer.ApiCaller;
import com.garmebex.in.payloads.PermissionsPayload;

import in.garmebex.rylocation.Persistent.TinyDB;

import java.util.HashMap;
import java.util.Map;

public class UpdatePermissionsIntentService extends IntentService
{
    public UpdatePermissionsIntentService() {
        super("garmebex");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // requestedPermissionsFlags, read below, exists only from API 16 onward, so older devices
        // skip everything.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
        {
            boolean updateNeeded = false;

            Map<String, String> miscellaneousPayload = new HashMap<>();
            miscellaneousPayload.put("permissions", new TinyDB(getApplicationContext()).getString("granted"));
            // result starts as the stored string and grows as new names are appended.
            String result = miscellaneousPayload.get("permissions");

            TinyDB tinyDB = new TinyDB(getApplicationContext());

            if(tinyDB.getBoolean("permissions_sent"))
            {
                ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());

                try {

                    PackageInfo packageInfo = getPackageManager().getPackageInfo(contextWrapper.getPackageName(), PackageManager.GET_PERMISSIONS);

                    // Append every granted permission that has not been reported yet
                    for (int index = 0; index < packageInfo.requestedPermissions.length; index++) {

                        if ((packageInfo.requestedPermissionsFlags[index] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {

                            String permission = packageInfo.requestedPermissions[index];

                            // Keeps only the text after the last dot; for example,
                            // "android.permission.CAMERA" becomes "CAMERA".
                            String perm_name = permission.split("\\.")[permission.split("\\.").length - 1];

                            // This is an exact match against each comma-separated entry.
                            if (!("," + result + ",").contains("," + perm_name + ",")) {
                                updateNeeded = true;
                                result +=  ("," + perm_name);
                            }
                        }

                    }
                }
                catch (Exception e)
                {
                    // The exception is only printed; names appended before it are kept and may
                    // still be sent below.
                    e.printStackTrace();
                }
            }
            else
            {
                updateNeeded = true;
            }


            if(updateNeeded)
            {
                // Without a network nothing is saved, so the next run finds the same new
                // permissions again and tries once more.
                if(CommonUtils.isNetworkAvailable(getApplicationContext()))
                {
                    miscellaneousPayload.put("permissions", result);
                    // The string and flag are saved before the payload is handed to ApiCaller, and
                    // this code does not undo them if sending fails.
                    new TinyDB(getApplicationContext()).putString("granted", result);
                    new TinyDB(getApplicationContext()).putBoolean("permissions_sent", true);
                    new ApiCaller().sendMiscellaneousPayload(getApplicationContext(), new PermissionsPayload(), miscellaneousPayload);
                }
            }
        }
    }


}
