/*
 * Holds the current chat user in a static field and opens ChattingActivity for a contact id and
 * title. The user stays null until setClientUser is called, so callers of getClientUser must
 * handle null.
 */
package com.norderel.qiuba.common;

import android.content.Context;
import android.content.Intent;

import com.norderel.qiuba.ui.chatting.ChattingActivity;

/** 当前 IM 用户与打开聊天 */
public class CCPAppManager {
    /**
     * It is static, so one value is shared by every caller for as long as the process lives.
     */
    private static ClientUser sClientUser;

    /** 已登录 IM 的用户 */
    public static class ClientUser {
        private final String userName;

        public ClientUser(String userName) {
            this.userName = userName;
        }

        public String getUserName() {
            return userName;
        }
    }

    /** IM 未登录时为 null */
    public static ClientUser getClientUser() {
        return sClientUser;
    }

    public static void setClientUser(ClientUser user) {
        sClientUser = user;
    }

    public static void startChattingAction(Context context, String contactId, String title) {
        // clearTop defaults to false, so the back stack is left as it is.
        startChattingAction(context, contactId, title, false);
    }

    /** 打开与 contactId（群号或用户 id）的聊天；clearTop 时关掉栈中其上的界面 */
    public static void startChattingAction(Context context, String contactId, String title, boolean clearTop) {
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra(ChattingActivity.RECIPIENTS, contactId);
        intent.putExtra(ChattingActivity.CONTACT_USER, title);
        if (clearTop) {
            // With CLEAR_TOP, any activities above an existing ChattingActivity in the task are
            // finished, instead of a new one being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }
}
