/*
 * Keeps group details in the local database and answers whether joining a group needs an
 * application.
 */
package com.norderel.qiuba.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.List;

/** 本地群组信息 */
public class GroupSqlManager {

    /** 保存群组；joined 为 1/0 时记为已加入/未加入，-1 时按群组自身的状态 */
    public static void insertGroupInfos(List<ECGroup> groups, int joined) {
        // A null list saves nothing.
        if (groups == null) {
            return;
        }
        for (ECGroup g : groups) {
            ContentValues v = new ContentValues();
            v.put("groupId", g.getGroupId());
            v.put("name", g.getName());
            v.put("needApply", g.isNeedApply() ? 1 : 0);
            // Example: joined -1 copies g.isJoined(). joined 0 stores 0. Any positive value stores
            // 1.
            v.put("joined", (joined < 0 ? g.isJoined() : joined != 0) ? 1 : 0);
            // groupId is the primary key, so saving a group again replaces its row.
            IMSQLiteHelper.db().insertWithOnConflict("group_info", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** 加入该群是否需要申请（需要验证且尚未加入） */
    public static boolean isNeedApply(String groupId) {
        Cursor c = IMSQLiteHelper.db().rawQuery("SELECT 1 FROM group_info WHERE groupId = ? AND needApply = 1 AND joined = 0",
                new String[]{groupId});
        // This is true only when a row has needApply 1 and joined 0. An unknown group gives false.
        boolean need = c.moveToFirst();
        c.close();
        return need;
    }
}
