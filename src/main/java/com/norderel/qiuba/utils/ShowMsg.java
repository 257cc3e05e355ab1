/*
 * Wraps ProgressDialog.show with no title and cancelable set true, returning the dialog itself.
 */
package com.norderel.qiuba.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

public class ShowMsg {
    /** 显示加载框，由调用者 dismiss，返回键也可关闭 */
    public static AlertDialog showProgressDialog(Context context, String msg) {
        return ProgressDialog.show(context, null, msg, false, true);
    }
}
