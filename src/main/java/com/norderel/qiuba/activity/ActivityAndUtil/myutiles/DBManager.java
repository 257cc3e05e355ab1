package com.norderel.qiuba.activity.ActivityAndUtil.myutiles;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** 城市库：表 citys(id, name, parent_id)，省的 parent_id 为 1；首次打开时从 assets/citys.txt 导入 */
public class DBManager {
    private Context context;
    private SQLiteDatabase database;

    public DBManager(Context context) {
        this.context = context;
    }

    public void openDatabase() {
        database = context.openOrCreateDatabase("citys.db", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS citys(id INTEGER PRIMARY KEY, name TEXT, parent_id INTEGER)");
        if (DatabaseUtils.queryNumEntries(database, "citys") == 0) {
            load();
        }
    }

    // 每行：id,parent_id,name
    private void load() {
        database.beginTransaction();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("citys.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.split(",");
                if (f.length == 3) {
                    database.execSQL("INSERT INTO citys(id, parent_id, name) VALUES(?, ?, ?)", new Object[]{f[0], f[1], f[2]});
                }
            }
            reader.close();
            database.setTransactionSuccessful();
        } catch (IOException e) {
            Logs.e(e.toString());
        } finally {
            database.endTransaction();
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }
}
