/*
 * Static helpers that build an explicit Intent for a target class and start it from the given
 * context, optionally with a Bundle of extras or a request code. The request-code overloads cast
 * the context to Activity, so they need an Activity context.
 */
package com.norderel.qiuba.activity.ActivityAndUtil.myutiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norderel.qiuba.global.GlobalDetails;

/*
    Activity 跳转
 */
public class ActivityUtil {

    // 没有参数---启动
    public static void startToActivity(Context context, Class<?> clazz) {
        context.startActivity(new Intent(context, clazz));
    }

    // Bundle --- 启动
    public static void startToActivity(Context context, Class<?> clazz, Bundle bundle) {
        context.startActivity(new Intent(context, clazz).putExtras(bundle));
    }

    // 需要回调结果 ——  没有参数
    public static void startToActivity(Context context, Class<?> clazz, int requestCode) {
        ((Activity)context).startActivityForResult(new Intent(context, clazz), requestCode);
    }

    // 需要回调结果——带bundle传参数
    public static void startToActivity(Context context, Class<?> clazz, Bundle bundle, int requestCode) {
        ((Activity)context).startActivityForResult(new Intent(context, clazz).putExtras(bundle), requestCode);
    }

    /**
     * Opens GlobalDetails for one user, passing the id as the int extra "raw_id"; PlListAdapter
     * calls this when a commenter's name is tapped.
     */
    public static void toUsersInfo(Context context, int userId) {
        Intent intent = new Intent(context, GlobalDetails.class);
        intent.putExtra("raw_id", userId);
        context.startActivity(intent);
    }
}
