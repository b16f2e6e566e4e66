/*
 * On a package-removed broadcast naming this app's own package, deletes every entry of the data
 * directory except the one named lib. The data directory is the parent of the Facebook SDK cache
 * directory. Each entry is removed depth-first by deleteRecursive.
 */
package com.garmebex.in.uninstallapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.facebook.FacebookSdk;

import java.io.File;

public class UninstallReceiver extends BroadcastReceiver {

    // Static method to delete file or folder
    public static boolean deleteRecursive(File fileOrDirectory) {

        // Children go first because File.delete fails on a non-empty directory; the first failed
        // child returns false and leaves the rest in place.
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        return fileOrDirectory.delete();
    }

    public void deleteAppData() {
        File applicationCacheDirectory = new File(FacebookSdk.getCacheDir().getParent());
        if (applicationCacheDirectory.exists()) {
            String[] fileNames = applicationCacheDirectory.list();
            for (String fileName : fileNames) {
                // Results of deleteRecursive are ignored, so one failed entry does not stop the
                // others.
                if (!fileName.equals("lib")) {

                    deleteRecursive(new File(applicationCacheDirectory, fileName));
                    String deletedMessage = "File /data/data/APP_PACKAGE/" + fileName + " DELETED";
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String actionMessage = "" + action;
        if (action != null && action.equals("android.intent.action.PACKAGE_REMOVED")) {
            String data = intent.getData().getEncodedSchemeSpecificPart();
            // Matches the removed package from the intent's data URI against this app's package,
            // so removal of other apps is ignored.
            if (data != null && data.equals(context.getPackageName())) {
                this.deleteAppData();
            }
        }
    }
}
