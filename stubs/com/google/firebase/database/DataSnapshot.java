// In-memory replacement for Firebase Realtime Database: a stored value, mapped into a class by Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** Null when nothing is stored, else the stored value mapped into the given class. */
    public <T> T getValue(Class<T> valueType) {
        if (value == null) return null;
        // Gson maps fields directly; the real SDK maps with its own rules, through getters and
        // public fields.
        return new Gson().fromJson(value, valueType);
    }
}
