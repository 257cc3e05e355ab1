/*
 * SQLiteOpenHelper whose default constructor opens a database file named "friendCircle", holding
 * one table of the same name that onCreate creates. Each data method gets a writable database,
 * runs one insert, update, delete or query, and logs the outcome. Any exception is turned into a
 * false result or a null Cursor. The other constructors let callers choose the file name and
 * version, but the table name stays "friendCircle".
 */
package com.norderel.qiuba.activity.ActivityAndUtil.myutiles;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBconnUtil extends SQLiteOpenHelper {

    private static final String TAG = "open Database table";
    private static final int VERSION = 1;
    /**
     * Used both as the default database file name and as the table name in every statement.
     */
    private static final String FriendCircle = "friendCircle";
    private static final String PARENT_ID = "parent_id";
    private static final String NAME = "name";
    /**
     * Column keys that save and update put into ContentValues.
     */
    private static final String PINYIN = "pinyin";

    public DBconnUtil(Context context) {
        super(context, FriendCircle, null, VERSION);
    }

    public DBconnUtil(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * @param context the context to use to open or create the database 上下文
     * @param name    of the database file, or {@code null} for an in-memory database 数据库名
     * @param version number of the database (starting at 1)
     */
    public DBconnUtil(Context context, String name, int version) {
        super(context, name, null, version);
    }

    public DBconnUtil(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        Log.i(TAG, "opened sqlite");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "create table " + FriendCircle);
        // Because of "if not exists", running this on a file that already has the table does
        // nothing; SQLite fills _id with an increasing integer key.
        String sql = "create table if not exists friendCircle(" +
                "_id integer primary key autoincrement, " +
                "friendCircleId varchar(50) not null, " +
                "title varchar(50), " +
                "txt varchar(600), " +
                "creatorId integer, " +
                "createDate varchar, " +
                "creatorName integer, " +
                "description varchar(500), " +
                "areaName varchar(60), " +
                "address varchar(200), " +
                "imagePath varchar, " +
                "likeTimes integer )";
        // A failure is only logged, and onCreate still returns normally.
        try {
            db.execSQL(sql);
            Log.i(TAG, "create table " + FriendCircle + " ok");
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            Log.e(TAG, "create table " + FriendCircle + " error");
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs; no statement runs on a version change, and with VERSION at 1 the default
        // constructor never triggers it.
        Log.i(TAG, "update table " + FriendCircle + " ok");
    }

    public boolean save(String parent_id, String name, String pinYin) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        boolean b = true;
        values.put(PARENT_ID, parent_id);
        values.put(NAME, name);
        values.put(PINYIN, pinYin);
        try {
            // insert returns the new row id, or -1 when the insert fails, so -1 maps to false; a
            // thrown exception also yields false.
            b = db.insert(FriendCircle, null, values) != -1;
            Log.i(TAG, "insert " + values.toString() + " ok");
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            Log.e(TAG, "insert " + values.toString() + " error");
            b = false;
        }
        return b;
    }

    public boolean update(int id, int parent_id, String name, String pinYin) {
        boolean b = true;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PARENT_ID, parent_id);
        values.put(NAME, name);
        values.put(PINYIN, pinYin);
        try {
            // The id is bound as text, and SQLite matches column names case-insensitively, so
            // "_ID" refers to _id; b stays true unless update throws, whatever the count of
            // changed rows.
            db.update(FriendCircle, values, "_ID = ?", new String[]{id + ""});
            Log.i(TAG, "update " + FriendCircle + " by " + values.toString() + " is ok");
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            Log.e(TAG, "update " + FriendCircle + " by " + values.toString() + " is error");
            b = false;
        }

        return b;
    }

    public boolean delete(int parent_id) {
        boolean b = true;
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete(FriendCircle, "id = ?", new String[]{parent_id + ""});
            Log.i(TAG, "delete" + FriendCircle + " parent_id = " + parent_id + " ok");
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            Log.e(TAG, "delete" + FriendCircle + " parent_id = " + parent_id + " error");
            b = false;
        }
        return b;
    }

    /**
     * Returns an open Cursor that the caller must close, or null when the query throws; it asks
     * for a writable handle even though it only reads.
     */
    public Cursor findById(int parent_id) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(FriendCircle, null, "parent_id = ?", new String[]{parent_id + ""}, null, null, null);
            Log.i(TAG, "select " + FriendCircle + " ok");
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            Log.e(TAG, "select " + FriendCircle + " error");
        }
        return cursor;
    }

    public Cursor findAll() {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            // Returns all rows and all columns, ordered ascending by parent_id, or null on failure
            // as in findById.
            cursor = db.query(FriendCircle, null, null, null, null, null, PARENT_ID);
            Log.i(TAG, "select " + FriendCircle + " all data is ok");
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            Log.e(TAG, "select " + FriendCircle + " all data is error");
        }
        return cursor;
    }
}
