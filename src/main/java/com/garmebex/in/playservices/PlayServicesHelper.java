package com.garmebex.in.playservices;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;

/**
 * A screen's page in the app index while it shows (App Indexing). The Play services client of App
 * Indexing (play-services-appindexing) is not served, so there is no client to connect: the page
 * goes to the app index (FirebaseAppIndex) when the screen starts.
 */
public class PlayServicesHelper {

    /** The App Indexing client; none, as its API is not served. */
    public static GoogleApiClient buildApiClient(Context context) {
        return null;
    }

    /** The view of a page: its title, description, address and the web page it stands for. */
    public static Action buildViewAction(String title, String description, String url, String webUrl) {
        return Action.newAction(Action.TYPE_VIEW, title, Uri.parse(url));
    }

    public static void startAppIndexing(GoogleApiClient apiClient, Action action) {
        FirebaseAppIndex.getInstance().update(new Indexable.Builder()
                .setName(action.getObjectName())
                .setUrl(action.getObjectUrl().toString())
                .build());
    }

    public static void endAppIndexing(GoogleApiClient apiClient, Action action) {
    }
}
