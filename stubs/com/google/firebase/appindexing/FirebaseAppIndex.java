// Stand-in for Firebase App Indexing (firebase-appindexing, which no registry serves): the on-device index of the
// app's content, kept in memory and keyed by URL.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/** Adds or replaces the app's entries in the index. */
public class FirebaseAppIndex {
    private static FirebaseAppIndex instance;

    private final Map<String, Indexable> index = new LinkedHashMap<>();

    public static synchronized FirebaseAppIndex getInstance() {
        if (instance == null) instance = new FirebaseAppIndex();
        return instance;
    }

    public synchronized Task<Void> update(Indexable... indexables) {
        for (Indexable indexable : indexables) index.put(((IndexEntry) indexable).url, indexable);
        return Tasks.forResult(null);
    }
}
