// Stands in for the maker's unpublished utility library (its JSON reader, on Gson).
package com.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Reads a JSON array of items; null, empty or "null" text gives an empty list.
     */
    public static <T> List<T> listFromJson(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
        return list != null ? list : new ArrayList<>();
    }
}
