/*
 * One eagerly created instance wraps SharedPreferences access by file name; every call opens the
 * file in private mode, and writes use commit, which saves synchronously before returning.
 */
package com.teltetra.common.utils;

import android.content.Context;

/**
 * SharedPreferences 读写，file 为文件名（user_info / system_info）
 */
public class SharedPreferenceUtils {
    private static SharedPreferenceUtils instance = new SharedPreferenceUtils();

    public static SharedPreferenceUtils getInstance() {
        return instance;
    }

    /** 没有时返回 "" */
    public String getString(Context context, String file, String key) {
        // A missing key gives "", so callers cannot tell it from a stored empty string.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public void put(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public void clear(Context context, String file) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
