/*
 * Reads sessions and contacts from the current user's IM database. Every contact lookup goes
 * through one query that returns the first row for a where clause. insertContact updates the
 * nickname and inserts a row only when none matched, so each contactid keeps one row. Each method
 * that opens a cursor closes it, except hasContacts, which hands its cursor to the caller.
 */
package com.norderel.qiuba.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.norderel.qiuba.ui.contact.ECContacts;

/** 会话与联系人查询 */
public class ContactSqlManager {

    /** 是否已有该会话 */
    public static boolean hasGroups(String sessionId) {
        Cursor c = hasContacts(sessionId);
        // The cursor is closed before returning, so only the count leaves this method.
        boolean has = c.getCount() > 0;
        c.close();
        return has;
    }

    /** 该会话：0 id, 1 sessionId, 2 contactid, 3 unreadCount, 4 text, 5 dateTime, 6 boxType, 7 sendStatus, 8 type, 9 sumCount */
    public static Cursor hasContacts(String sessionId) {
        // The caller owns the returned cursor and must close it. sessionId is unique, so there is
        // at most one row.
        return IMSQLiteHelper.db().rawQuery("SELECT id, sessionId, contactid, unreadCount, text, dateTime, boxType, sendStatus, type, sumCount"
                + " FROM conversations WHERE sessionId = ?", new String[]{sessionId});
    }

    public static String queryContactName(String contactid) {
        ECContacts contact = getContact(contactid);
        // Returns null when no contact row exists for this id.
        return contact == null ? null : contact.getNickname();
    }

    public static ECContacts getContact(String contactid) {
        return query("contactid = ?", contactid);
    }

    public static ECContacts getContact(long id) {
        return query("id = ?", String.valueOf(id));
    }

    public static ECContacts getCacheContact(String contactid) {
        // Same lookup as getContact. No separate cache is kept here.
        return getContact(contactid);
    }

    /** 记下联系人的昵称（已有则更新昵称） */
    public static void insertContact(String contactid, String nickname) {
        // A null id or nickname is ignored, so no row ever has a null contactid from this method.
        if (contactid == null || nickname == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("nickname", nickname);
        // update returns the number of rows changed. A result of 0 means there is no row for this
        // id yet, so contactid is added to the same values and a new row is inserted.
        if (IMSQLiteHelper.db().update("contacts", v, "contactid = ?", new String[]{contactid}) == 0) {
            v.put("contactid", contactid);
            IMSQLiteHelper.db().insert("contacts", null, v);
        }
    }

    private static ECContacts query(String where, String arg) {
        // The where text comes only from this class's callers. The value itself goes in as a bound
        // argument.
        Cursor c = IMSQLiteHelper.db().rawQuery("SELECT contactid, nickname FROM contacts WHERE " + where, new String[]{arg});
        ECContacts contact = null;
        // Only the first row is read. contactid and id are both unique, so there is at most one
        // row.
        if (c.moveToFirst()) {
            contact = new ECContacts(c.getString(0));
            contact.setNickname(c.getString(1));
        }
        c.close();
        return contact;
    }
}
