/*
 * Broadcast receiver that compares an incoming intent's action with the Firebase App Indexing
 * update-index action, ignoring null intents.
 */
package com.garmebex.appindexing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AppIndexingUpdateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent != null) {
            if ("com.google.firebase.appindexing.UPDATE_INDEX" == intent.getAction()) {
            }
        }
    }
}
