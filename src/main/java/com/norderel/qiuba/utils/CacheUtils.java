/*
 * Stores response JSON in the private "cache" preferences keyed by url; a later setCache for the
 * same url overwrites it, and commit writes before returning.
 */
package com.norderel.qiuba.utils;

import android.content.Context;

/** 以 url 为键缓存服务器返回的 json */
public class CacheUtils {
    /** 没有缓存时返回 null */
    public static String getCache(String url, Context ctx) {
        return ctx.getSharedPreferences("cache", Context.MODE_PRIVATE).getString(url, null);
    }

    public static void setCache(String url, String json, Context ctx) {
        ctx.getSharedPreferences("cache", Context.MODE_PRIVATE).edit().putString(url, json).commit();
    }
}
