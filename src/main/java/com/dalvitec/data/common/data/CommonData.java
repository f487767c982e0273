/*
 * Lazily creates one shared instance whose map getData and putData read and write, so a value put
 * under an existing key replaces the old one.
 */
package com.dalvitec.data.common.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Values shared between screens for the life of the process.
 */
public class CommonData {
    private static CommonData instance;
    private final Map<String, Object> data = new HashMap<>();

    public static CommonData getInstance() {
        if (instance == null) {
            instance = new CommonData();
        }
        return instance;
    }

    public Object getData(String key) {
        // Returns null both for a key never put and for a key stored with a null value.
        return data.get(key);
    }

    public void putData(String key, Object value) {
        data.put(key, value);
    }
}
