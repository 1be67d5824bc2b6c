// Stand-in for the Polyv VOD SDK's stored value: one value under a key, kept in SharedPreferences when the SDK
// client has a context (Boolean, String, Integer, Long, Float), else in memory for the process.
package com.easefun.polyvsdk.storage.value;

import android.content.Context;
import android.content.SharedPreferences;

import com.easefun.polyvsdk.PolyvSDKClient;

import java.util.HashMap;
import java.util.Map;

public class StoredValue<T> {

    private static final Map<String, Object> MEMORY = new HashMap<>();
    private final String key;

    public StoredValue(String key) {
        this.key = key;
    }

    private static SharedPreferences prefs() {
        Context context = PolyvSDKClient.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences("polyv_stored_value", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public T get() {
        SharedPreferences prefs = prefs();
        if (prefs != null && prefs.contains(key)) {
            return (T) prefs.getAll().get(key);
        }
        synchronized (MEMORY) {
            return (T) MEMORY.get(key);
        }
    }

    public void set(T value) {
        SharedPreferences prefs = prefs();
        if (prefs != null && (value == null || value instanceof Boolean || value instanceof String
                || value instanceof Integer || value instanceof Long || value instanceof Float)) {
            SharedPreferences.Editor editor = prefs.edit();
            if (value == null) editor.remove(key);
            else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
            else if (value instanceof String) editor.putString(key, (String) value);
            else if (value instanceof Integer) editor.putInt(key, (Integer) value);
            else if (value instanceof Long) editor.putLong(key, (Long) value);
            else editor.putFloat(key, (Float) value);
            editor.apply();
            return;
        }
        synchronized (MEMORY) {
            MEMORY.put(key, value);
        }
    }
}
