/*
 * Logging shortcuts: the one-argument forms forward to Logs, the tag forms call android.util.Log
 * with the given tag.
 */
package com.norderel.qiuba.utils;

import android.util.Log;

import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.Logs;

public class LogUtil {
    public static void d(String msg) {
        Logs.d(msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Logs.e(msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
