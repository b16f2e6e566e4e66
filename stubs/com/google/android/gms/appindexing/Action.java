// Stand-in for Play services App Indexing (play-services-appindexing, which no registry serves): a user action on
// a page of the app (viewing it), as reported to the index.
package com.google.android.gms.appindexing;

import android.net.Uri;

/** What the user did (TYPE_VIEW), on which page (name and URL). */
public final class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private final String type;
    private final String objectName;
    private final Uri objectUrl;

    private Action(String type, String objectName, Uri objectUrl) {
        this.type = type;
        this.objectName = objectName;
        this.objectUrl = objectUrl;
    }

    public static Action newAction(String type, String objectName, Uri objectUrl) {
        return new Action(type, objectName, objectUrl);
    }

    public String getObjectName() {
        return objectName;
    }

    public Uri getObjectUrl() {
        return objectUrl;
    }
}
