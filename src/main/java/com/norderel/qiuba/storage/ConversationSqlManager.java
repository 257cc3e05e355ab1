/*
 * Stores chat messages and keeps one summary row per session in step with them. insertMessage
 * writes the message and makes sure the session row exists. It then overwrites that row's
 * last-message fields, adds to its unread count and recounts its messages. Finally it notifies
 * each registered observer. markRead resets the unread count and notifies only when a row actually
 * changed.
 */
package com.norderel.qiuba.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yuntongxun.ecsdk.ECMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/** 消息与会话：保存一条消息时更新它的会话，并通知观察者 */
public class ConversationSqlManager {
    /**
     * Observers are held weakly. An observer with no other live reference can drop out without
     * unregistering, so callers must keep their own reference.
     */
    private static final Set<OnMessageChange> sObservers =
            Collections.newSetFromMap(new WeakHashMap<OnMessageChange, Boolean>());

    public static void registerMsgObserver(OnMessageChange observer) {
        sObservers.add(observer);
    }

    public static void unregisterMsgObserver(OnMessageChange observer) {
        sObservers.remove(observer);
    }

    private static void notifyChanged(String sessionId) {
        // The loop runs over a copy, so an observer may register or unregister during its
        // callback. Callbacks run on the caller's thread.
        for (OnMessageChange o : new ArrayList<>(sObservers)) {
            o.onChanged(sessionId);
        }
    }

    /** 保存（或按 msgId 更新）一条消息及其会话；unread 为会话未读数的增量 */
    public static void insertMessage(ECMessage msg, int unread) {
        SQLiteDatabase db = IMSQLiteHelper.db();
        String session = msg.getSessionId();
        ContentValues v = new ContentValues();
        v.put("msgId", msg.getMsgId());
        v.put("sessionId", session);
        v.put("sender", msg.getFrom());
        v.put("receiver", msg.getTo());
        v.put("nickname", msg.getNickName());
        v.put("text", msg.getText());
        v.put("dateTime", msg.getMsgTime());
        v.put("boxType", msg.getDirection().ordinal());
        v.put("sendStatus", msg.getMsgStatus().ordinal());
        // msgId is unique, so saving the same message again replaces its row, and the new row gets
        // a new id.
        db.insertWithOnConflict("messages", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        // This creates the session row only if it is missing. The unique sessionId turns repeats
        // into a no-op, so the update below always finds a row.
        db.execSQL("INSERT OR IGNORE INTO conversations (sessionId) VALUES (?)", new Object[]{session});
        // sumCount is recounted rather than incremented, so a replaced message is not counted
        // twice. Example: a session with unreadCount 3 and two stored messages, given unread 1,
        // ends with unreadCount 4 and sumCount 2.
        db.execSQL("UPDATE conversations SET contactid = ?, text = ?, dateTime = ?, boxType = ?, sendStatus = ?, type = ?,"
                        + " unreadCount = unreadCount + ?, sumCount = (SELECT COUNT(*) FROM messages WHERE sessionId = ?) WHERE sessionId = ?",
                new Object[]{msg.getFrom(), msg.getText(), String.valueOf(msg.getMsgTime()), msg.getDirection().ordinal(),
                        msg.getMsgStatus().ordinal(), msg.getType().ordinal(), unread, session, session});
        notifyChanged(session);
    }

    /** 会话的消息，按时间先后 */
    public static List<ECMessage> queryMessages(String sessionId) {
        List<ECMessage> list = new ArrayList<>();
        // Messages are ordered by time, and the row id breaks ties between messages with the same
        // time.
        Cursor c = IMSQLiteHelper.db().rawQuery("SELECT msgId, sender, receiver, nickname, text, dateTime, boxType, sendStatus"
                + " FROM messages WHERE sessionId = ? ORDER BY dateTime, id", new String[]{sessionId});
        while (c.moveToNext()) {
            ECMessage m = new ECMessage();
            m.setMsgId(c.getString(0));
            m.setFrom(c.getString(1));
            m.setTo(c.getString(2));
            m.setNickName(c.getString(3));
            m.setText(c.getString(4));
            m.setMsgTime(c.getLong(5));
            // Direction and status are stored as enum ordinals, so the enum order must stay the
            // same between saving and reading.
            m.setDirection(ECMessage.Direction.values()[c.getInt(6)]);
            m.setMsgStatus(ECMessage.MessageStatus.values()[c.getInt(7)]);
            list.add(m);
        }
        c.close();
        return list;
    }

    /** 会话已读：未读数清零（有变化时通知） */
    public static void markRead(String sessionId) {
        ContentValues v = new ContentValues();
        v.put("unreadCount", 0);
        // The unreadCount > 0 condition makes update return 0 for a session that is already read,
        // so observers are not told again.
        if (IMSQLiteHelper.db().update("conversations", v, "sessionId = ? AND unreadCount > 0", new String[]{sessionId}) > 0) {
            notifyChanged(sessionId);
        }
    }
}
