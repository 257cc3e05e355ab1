package com.norderel.qiuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.CleanCacheUtil;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.DBManager;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.FileUtils;
import com.norderel.qiuba.utils.CacheUtils;
import com.norderel.qiuba.utils.DateUtil;
import com.norderel.qiuba.utils.ValidateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The helpers' rules the jobs rest on (issue 4). */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void phoneNumbersAreMainlandMobiles() {
        assertTrue(ValidateUtil.isPhoneNO("13012345678"));
        assertTrue(ValidateUtil.isPhoneNO("19912345678"));
        assertFalse(ValidateUtil.isPhoneNO("12912345678"));
        assertFalse(ValidateUtil.isPhoneNO("23912345678"));
        assertFalse(ValidateUtil.isPhoneNO("1391234567"));
        assertFalse(ValidateUtil.isPhoneNO("139123456789"));
        assertFalse(ValidateUtil.isPhoneNO("1391234567a"));
        assertFalse(ValidateUtil.isPhoneNO(""));
    }

    private static String ago(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() - millis);
    }

    @Test
    public void postTimesAreRelative() {
        long min = 60000, hour = 60 * min, day = 24 * hour;
        assertEquals("刚刚", FileUtils.getdiffTime(ago(20000)));
        assertEquals("5分钟前", FileUtils.getdiffTime(ago(5 * min + 5000)));
        assertEquals("59分钟前", FileUtils.getdiffTime(ago(hour - 5000)));
        assertEquals("3小时前", FileUtils.getdiffTime(ago(3 * hour + min)));
        assertEquals("2天前", FileUtils.getdiffTime(ago(2 * day + min)));
        assertEquals("6天前", FileUtils.getdiffTime(ago(7 * day - min)));
        String old = ago(7 * day + min);
        assertEquals(old.substring(0, 10), FileUtils.getdiffTime(old));
        assertEquals("昨天", FileUtils.getdiffTime("昨天"));
    }

    @Test
    public void cacheIsKeptPerUrl() {
        String a = "http://127.0.0.1:9091/api/FansGroup/GetFansGroup?userid=1&version=1.0.2";
        String b = "http://127.0.0.1:9091/api/Account/GetUserById?userid=2";
        assertNull(CacheUtils.getCache(a, TestSupport.app()));
        CacheUtils.setCache(a, "[1]", TestSupport.app());
        CacheUtils.setCache(b, "{\"userId\":2}", TestSupport.app());
        CacheUtils.setCache(a, "[2]", TestSupport.app());
        assertEquals("[2]", CacheUtils.getCache(a, TestSupport.app()));
        assertEquals("{\"userId\":2}", CacheUtils.getCache(b, TestSupport.app()));
        assertNull(CacheUtils.getCache(a + "x", TestSupport.app()));
    }

    @Test
    public void cacheSizeCountsNestedFilesAndCleanEmptiesTheFolder() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        assertEquals("0B", CleanCacheUtil.getCacheSize(dir));
        File sub = new File(dir, "img");
        sub.mkdir();
        try (FileOutputStream a = new FileOutputStream(new File(dir, "a")); FileOutputStream b = new FileOutputStream(new File(sub, "b"))) {
            a.write(new byte[1024]);
            b.write(new byte[512]);
        }
        assertEquals("1.5KB", CleanCacheUtil.getCacheSize(dir));
        CleanCacheUtil.deleteFilesByDirectory(dir);
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
        assertEquals("0B", CleanCacheUtil.getCacheSize(dir));
        assertEquals("0B", CleanCacheUtil.getCacheSize(new File(dir, "none")));
    }

    private static List<String[]> children(SQLiteDatabase db, String parent) {
        List<String[]> r = new ArrayList<>();
        try (Cursor c = db.query("citys", new String[]{"id", "name"}, "parent_id = ?", new String[]{parent}, null, null, "id")) {
            while (c.moveToNext()) {
                r.add(new String[]{c.getString(0), c.getString(1)});
            }
        }
        return r;
    }

    @Test
    public void citiesHaveThreeLevelsLoadedOnce() {
        DBManager m = new DBManager(TestSupport.app());
        m.openDatabase();
        List<String[]> provinces = children(m.getDatabase(), "1");
        assertTrue(provinces.size() >= 2);
        assertEquals("北京市", provinces.get(0)[1]);
        for (String[] p : provinces) {
            List<String[]> cities = children(m.getDatabase(), p[0]);
            assertFalse(p[1], cities.isEmpty());
            for (String[] c : cities) {
                assertFalse(c[1], children(m.getDatabase(), c[0]).isEmpty());
            }
        }
        long rows = DatabaseUtils.queryNumEntries(m.getDatabase(), "citys");
        m.closeDatabase();
        m.openDatabase();
        assertEquals(rows, DatabaseUtils.queryNumEntries(m.getDatabase(), "citys"));
        m.closeDatabase();
    }

    @Test
    public void conversationTimesShowTimeDayOrYear() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 5);
        long today = c.getTimeInMillis();
        assertEquals("00:05", DateUtil.getDateString(today, DateUtil.SHOW_TYPE_CONVERSATION));
        c.add(Calendar.DAY_OF_YEAR, -1);
        String day = c.get(Calendar.YEAR) == year ? "MM-dd" : "yyyy-MM-dd";
        assertEquals(new SimpleDateFormat(day).format(c.getTime()), DateUtil.getDateString(c.getTimeInMillis(), 3));
        c.setTimeInMillis(today);
        c.add(Calendar.YEAR, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), DateUtil.getDateString(c.getTimeInMillis(), 3));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(today), DateUtil.getDateString(today, 0));
    }
}
