/*
 * Shows short toasts from text or a string resource, using the application instance as context so
 * callers pass none.
 */
package com.norderel.qiuba.utils;

import android.widget.Toast;

import com.norderel.qiuba.QiubaApplication;

public class ToastUtil {
    public static void showMessage(String msg) {
        Toast.makeText(QiubaApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(int resId) {
        Toast.makeText(QiubaApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
