/*
 * Thin wrappers over android.util.Log that send each message at its level under one fixed tag, so
 * callers pass only the text.
 */
package com.norderel.qiuba.activity.ActivityAndUtil.myutiles;

import android.util.Log;

public class Logs {
    private static final String TAG = "com.norderel.qiuba";

    public static void i(String log) {
        Log.i(TAG, log);
    }

    public static void d(String log) {
        Log.d(TAG, log);
    }

    public static void v(String log) {
        Log.v(TAG, log);
    }

    public static void w(String log) {
        Log.w(TAG, log);
    }

    public static void e(String log) {
        Log.e(TAG, log);
    }
}
