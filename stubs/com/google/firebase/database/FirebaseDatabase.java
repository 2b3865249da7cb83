// In-memory replacement for Firebase Realtime Database: one store per process, values kept by path.
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    final Map<String, JsonElement> values = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        // Needs no FirebaseApp; the real getInstance throws when the default app was never
        // initialized.
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
