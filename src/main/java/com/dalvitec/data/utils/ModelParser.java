package com.dalvitec.data.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * JSON to and from models, with Gson.
 */
public class ModelParser {
    private static ModelParser instance;
    private final Gson gson = new Gson();

    public static ModelParser instance() {
        if (instance == null) {
            instance = new ModelParser();
        }
        return instance;
    }

    public String toJson(Object model) {
        return gson.toJson(model);
    }

    /**
     * Null where the text is empty or not JSON of that model.
     */
    public <T> T toModel(String json, Class<T> clazz) {
        try {
            // Gson returns null for null or empty input without throwing. Malformed input throws
            // and is logged along with the text.
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            DataLog.e("ModelParser", "cannot parse: " + json);
            return null;
        }
    }

    public Map<String, Object> fromJson(String json) {
        // Unlike toModel, parse errors propagate here. Gson reads every JSON number in this map as
        // a Double.
        return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
