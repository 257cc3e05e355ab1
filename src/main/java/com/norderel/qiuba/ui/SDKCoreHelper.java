/*
 * Connects the app to the IM SDK and keeps incoming chat in local storage. init first registers a
 * receive listener that records each sender as a contact and stores the message with second
 * argument 1. It then logs in with the saved userId and, on the connect result, sets the client
 * user from the saved nickname only for code 200. The code is broadcast in every case, limited to
 * this app's package.
 */
package com.norderel.qiuba.ui;

import android.content.Context;
import android.content.Intent;

import com.norderel.qiuba.common.CCPAppManager;
import com.norderel.qiuba.storage.ContactSqlManager;
import com.norderel.qiuba.storage.ConversationSqlManager;
import com.norderel.qiuba.utils.PrefUtils;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMessage;

/** IM 登录：用本地保存的 userId 登录，收到的消息存入本地库，并广播连接结果（extra "error" 为错误码，200 成功） */
public class SDKCoreHelper {
    public static final String ACTION_SDK_CONNECT = "com.yuntongxun.Intent_Action_SDK_CONNECT";

    public static void init(Context context, ECInitParams.LoginMode mode) {
        // The application context is captured by both listeners, which can fire after the calling
        // component is gone.
        final Context ctx = context.getApplicationContext();
        ECDevice.setOnChatReceiveListener(new ECDevice.OnChatReceiveListener() {
            @Override
            public void onReceivedMessage(ECMessage msg) {
                ContactSqlManager.insertContact(msg.getFrom(), msg.getNickName());
                ConversationSqlManager.insertMessage(msg, 1);
            }
        });
        // When no userId has been saved, the login call receives "-1", the default given here.
        ECDevice.login(PrefUtils.getString("userId", "-1", ctx), mode, new ECDevice.OnECDeviceConnectListener() {
            @Override
            public void onConnectState(ECError error) {
                if (error.errorCode == 200) {
                    CCPAppManager.setClientUser(new CCPAppManager.ClientUser(PrefUtils.getString("nickName", "", ctx)));
                }
                ctx.sendBroadcast(new Intent(ACTION_SDK_CONNECT).setPackage(ctx.getPackageName()).putExtra("error", error.errorCode));
            }
        });
    }

    public static ECGroupManager getECGroupManager() {
        return ECDevice.getECGroupManager();
    }
}
