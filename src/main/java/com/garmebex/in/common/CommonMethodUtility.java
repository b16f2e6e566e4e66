/*
 * Helpers that gather device and app data. One path shares this app's installed APK through the
 * Bluetooth app, adding the newest saved time table written out as JSON; another fills an
 * InsertUserParams with the last known location, app version, e-mail address and store type.
 * sendAPk drives the sharing path by calling getInstalledApps for the APK and getTimeTableFile for
 * the time table, so it needs an Activity context. getAllInsertUserParams is static and keeps no
 * state between calls.
 */
package com.garmebex.in.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.google.gson.Gson;
import com.garmebex.in.entities.InsertUserParams;
import com.garmebex.in.entities.TimeTableEntity;
import com.garmebex.in.mobile.MainApplication;

import in.garmebex.global.utils.enums.StoreType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommonMethodUtility<T> {

    /**
     * Reads only the newest SavedTimeTables row (sorted by saved_timestamp descending, limit 1),
     * turns it into JSON with Gson and has MyFileWriter write it under the fixed name used here.
     * It returns null when there is no row or any step throws, and sendAPk treats null as having
     * no time table to send.
     */
    private File getTimeTableFile(Context context) {
        File timeTableFile = null;
        try {
            DBAdapter dbAdapter = new DBAdapter(context);
            List<TimeTableEntity> records = dbAdapter.getTimeTableRecords("Select * from SavedTimeTables ORDER BY saved_timestamp DESC limit 1");
            if (records != null && records.size() > 0) {
                String json = new Gson().toJson(records.get(0));
                timeTableFile = MyFileWriter.writeTimeTable("RecentTimeTable.png", json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeTableFile;
    }

    /**
     * Shares this app's APK through the Bluetooth app, with the latest time table added when one
     * exists. The context must be an Activity, because it is cast for the package lookup. The files
     * go as content URIs of the app's FileProvider, since Android 7 and later refuse file URIs.
     */
    public void sendAPk(Context context) {
        // Both files are looked up before any intent is built. The cast throws ClassCastException
        // if the context is not an Activity.
        File apkFile = getInstalledApps((Activity) context);
        File timeTableFile = getTimeTableFile(context);

        File[] fileArr;

        ArrayList<Uri> uris = new ArrayList<Uri>();
        Intent MultiIntent;

        // Exactly one of the two branches runs, so the shared uris list ends up with either one
        // URI (the APK) or two (the APK, then the time table).
        if (timeTableFile == null) {
            fileArr = new File[]{apkFile};

            MultiIntent = new Intent();
            MultiIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            MultiIntent.setType("*/*");

            for (int i = 0; i < fileArr.length; i++) {
                // The authority string must match the authority of the app's FileProvider
                // declaration.
                uris.add(FileProvider.getUriForFile(context, "com.garmebex.in.mobile.fileprovider", fileArr[i]));
            }

            MultiIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // Pinning the package sends the intent straight to the Bluetooth app instead of
            // showing a chooser. If no activity there accepts it, startActivity throws
            // ActivityNotFoundException.
            MultiIntent.setPackage("com.android.bluetooth");
            context.startActivity(MultiIntent);
        }

        if (timeTableFile != null) {
            fileArr = new File[]{apkFile, timeTableFile};

            MultiIntent = new Intent();
            MultiIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            MultiIntent.setType("*/*");

            for (int i = 0; i < fileArr.length; i++) {
                uris.add(FileProvider.getUriForFile(context, "com.garmebex.in.mobile.fileprovider", fileArr[i]));
            }

            MultiIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            MultiIntent.setPackage("com.android.bluetooth");
            context.startActivity(MultiIntent);
        }
    }

    /**
     * Returns the APK of com.garmebex.in.mobile, or null if that package is not in the installed
     * list. The name match ignores case and stops at the first hit.
     */
    public File getInstalledApps(Activity act) {
        File f = null;
        /*Returns a list of application packages installed on the device*/
        List<PackageInfo> packs = act.getPackageManager().getInstalledPackages(0);

        /*Find this app's own package and take its APK file*/
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);

            if (p.packageName.equalsIgnoreCase("com.garmebex.in.mobile")) {

                PackageInfoStruct newInfo = new PackageInfoStruct();
                newInfo.appname = p.applicationInfo.loadLabel(act.getPackageManager()).toString();
                newInfo.pname = p.packageName;
                newInfo.datadir = p.applicationInfo.dataDir;
                newInfo.versionName = p.versionName;
                newInfo.versionCode = p.versionCode;
                newInfo.icon = p.applicationInfo.loadIcon(act.getPackageManager());

                // publicSourceDir is the readable path of the installed APK, so the returned File
                // is the package file itself.
                f = new File(p.applicationInfo.publicSourceDir);
                break;
            }
        }
        DeBug.showLog("TAG", "return apkFile " + f);
        return f;
    }


    /**
     * Collects the values for an InsertUserParams. The location fields fall back to 0.0, 0.0, 0,
     * 0.0f and the text "null" when there is no fix. They also fall back when the context is not
     * the MainApplication instance, because the failing cast is caught with any other exception.
     * For example, a fix from "gps" with accuracy 12.5 fills all five fields, while an Activity
     * context leaves all five at their defaults.
     */
    public static InsertUserParams getAllInsertUserParams(Context context) {
        double latitude = 0.0, longitude = 0.0;
        long millisecond = 0;
        float accuracy = 0.0f;
        String provider = "null";

        try {
            Location current_loc = ((MainApplication) context).getCurrentLocation();
            if (current_loc != null) {
                latitude = current_loc.getLatitude();
                longitude = current_loc.getLongitude();
                millisecond = current_loc.getTime();
                accuracy = current_loc.getAccuracy();
                provider = current_loc.getProvider();
            }
        } catch (Exception ex) {
            // location is optional; keep the defaults gathered so far
        }

        String versionName = "", versionCode = "";

        // Expects a two-item list with the version name first and the code second. Null or any
        // other size leaves both as empty strings.
        List<String> versionNameCode = CommonUtility.VersionName(context);
        if (versionNameCode != null && versionNameCode.size() == 2) {
            versionName = versionNameCode.get(0);
            versionCode = versionNameCode.get(1);
        }

        // The store type is set twice, as the enum and as its ordinal, and both name the same
        // constant.
        int storeType = StoreType.GOOGLE_PLAY.ordinal();

        InsertUserParams insertUserParams = new InsertUserParams();
        insertUserParams.setLat(latitude);
        insertUserParams.setLong(longitude);
        insertUserParams.setUserEmailID(CommonUtility.getEmailAddress(context));
        insertUserParams.setAppVersionName(versionName);
        insertUserParams.setAppVersionCode(versionCode);
        insertUserParams.setType(StoreType.GOOGLE_PLAY);
        insertUserParams.setType_ordinal(storeType);

        insertUserParams.setProvider(provider);
        insertUserParams.setTimeCaptured(millisecond);
        insertUserParams.setAccuracy(accuracy);

        return insertUserParams;
    }

    public class PackageInfoStruct {
        String appname = "";
        String pname = "";
        String versionName = "";
        int versionCode = 0;
        Drawable icon;
        String datadir = "";
    }

}
