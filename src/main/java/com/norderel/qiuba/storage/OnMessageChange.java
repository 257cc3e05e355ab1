/*
 * Callback that receives the id of a session whose messages or unread count changed.
 */
package com.norderel.qiuba.storage;

/** 会话变化的观察者（ConversationSqlManager.registerMsgObserver 登记） */
public interface OnMessageChange {
    void onChanged(String sessionId);
}
