/*
 * Opens the current user's IM database. db() builds the file name from the saved userId and reuses
 * one static helper. When that name or the application context changes, it closes the old helper
 * and opens the new file. onCreate builds the four tables the storage managers use.
 */
package com.norderel.qiuba.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norderel.qiuba.QiubaApplication;
import com.norderel.qiuba.utils.PrefUtils;

/** 即时通讯本地库（每个登录用户一个）：会话、消息、群组、联系人 */
class IMSQLiteHelper extends SQLiteOpenHelper {
    private static IMSQLiteHelper sHelper;
    private static Context sContext;
    private static String sName;

    private IMSQLiteHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    static SQLiteDatabase db() {
        Context ctx = QiubaApplication.getInstance();
        // Example: userId 42 gives im_42.db. With no saved id the file is im_-1.db.
        String name = "im_" + PrefUtils.getString("userId", "-1", ctx) + ".db";
        // This check runs on every call, so logging in as another user switches files without an
        // explicit reset.
        if (sHelper == null || sContext != ctx || !name.equals(sName)) {
            // The previous user's database is closed before its helper is replaced.
            if (sHelper != null) sHelper.close();
            sHelper = new IMSQLiteHelper(ctx, name);
            sContext = ctx;
            sName = name;
        }
        // getWritableDatabase opens or creates the file on first use for this helper and returns
        // the same open database after that.
        return sHelper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // sessionId and msgId are UNIQUE, and the INSERT OR IGNORE and replace-on-conflict writes
        // rely on that.
        db.execSQL("CREATE TABLE conversations (id INTEGER PRIMARY KEY AUTOINCREMENT, sessionId TEXT UNIQUE, contactid TEXT,"
                + " unreadCount INTEGER DEFAULT 0, text TEXT, dateTime TEXT, boxType INTEGER, sendStatus INTEGER, type INTEGER, sumCount INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY AUTOINCREMENT, msgId TEXT UNIQUE, sessionId TEXT, sender TEXT, receiver TEXT,"
                + " nickname TEXT, text TEXT, dateTime INTEGER, boxType INTEGER, sendStatus INTEGER)");
        db.execSQL("CREATE TABLE group_info (groupId TEXT PRIMARY KEY, name TEXT, needApply INTEGER, joined INTEGER)");
        db.execSQL("CREATE TABLE contacts (id INTEGER PRIMARY KEY AUTOINCREMENT, contactid TEXT UNIQUE, nickname TEXT)");
    }

    /**
     * The version passed to the constructor is 1, so this does not run. A schema change needs a
     * higher version and steps here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
