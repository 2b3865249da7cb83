// In-memory replacement for Firebase Realtime Database: a path in the store.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Stores the value, as Gson's tree of it, under this path; null removes it. */
    public void setValue(Object value) {
        // Takes effect at once and only in memory; the real call writes asynchronously and returns
        // a Task.
        if (value == null) database.values.remove(path);
        else database.values.put(path, new Gson().toJsonTree(value));
    }

    /** Hands the listener, on the main thread, a snapshot of what is stored here now. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        // onCancelled is never called here; the real read calls it when the read is denied.
        final DataSnapshot snapshot = new DataSnapshot(database.values.get(path));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
