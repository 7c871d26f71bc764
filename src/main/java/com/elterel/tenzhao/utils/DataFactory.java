/*
 * Turns JSON text into objects with one shared Gson instance; each method logs a parse failure
 * through LogUtils.e and returns null instead of throwing.
 */
package com.elterel.tenzhao.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson helpers: JSON text to beans. Text that is not the expected JSON gives null.
 */
public class DataFactory {

    /**
     * Gson instances are thread-safe, so one static instance serves every call.
     */
    private static final Gson gson = new Gson();

    public static <T> T getInstanceByJson(Class<T> clazz, String json) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            LogUtils.e("DataFactory.getInstanceByJson: " + e.getMessage());
            return null;
        }
    }

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            // getAsJsonArray throws IllegalStateException when the top level is not an array, such
            // as "{}", and the catch turns that into null; "[{...},{...}]" gives a two-element
            // list.
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            ArrayList<T> list = new ArrayList<>();
            for (JsonElement element : array) {
                list.add(gson.fromJson(element, clazz));
            }
            return list;
        } catch (JsonParseException | IllegalStateException e) {
            LogUtils.e("DataFactory.jsonToArrayList: " + e.getMessage());
            return null;
        }
    }

    public static List<String> jsonToListString(String json) {
        try {
            // The anonymous TypeToken subclass carries the generic List<String> type, which a
            // plain class literal cannot express.
            return gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        } catch (JsonParseException e) {
            LogUtils.e("DataFactory.jsonToListString: " + e.getMessage());
            return null;
        }
    }
}
