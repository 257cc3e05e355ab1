/*
 * Thin accessors over the private "config" preferences, looked up from the given context on every
 * call. Readers return the supplied default when the key is absent. Every write uses commit, which
 * writes to storage before returning.
 */
package com.norderel.qiuba.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** SharedPreferences "config" 读写 */
public class PrefUtils {
    private static SharedPreferences sp(Context ctx) {
        return ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * SDKCoreHelper and ChattingActivity read "userId" with default "-1" and "nickName" with
     * default "" through this method.
     */
    public static String getString(String key, String defValue, Context ctx) {
        return sp(ctx).getString(key, defValue);
    }

    public static void putString(String key, String value, Context ctx) {
        sp(ctx).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue, Context ctx) {
        return sp(ctx).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context ctx) {
        sp(ctx).edit().putBoolean(key, value).commit();
    }

    public static void putInt(String key, int value, Context ctx) {
        sp(ctx).edit().putInt(key, value).commit();
    }

    public static void remove(String key, Context ctx) {
        sp(ctx).edit().remove(key).commit();
    }
}
