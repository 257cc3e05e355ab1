package com.norderel.qiuba.activity.ActivityAndUtil.myutiles;

import java.io.File;
import java.text.DecimalFormat;

/** 缓存大小与清理 */
public class CleanCacheUtil {
    /** 删除目录下的文件（目录本身保留） */
    public static void deleteFilesByDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteFilesByDirectory(f);
            }
            f.delete();
        }
    }

    /** 目录大小，如 0B、1.2KB、3.5MB */
    public static String getCacheSize(File file) {
        double size = getFolderSize(file);
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return new DecimalFormat("0.#").format(size) + units[i];
    }

    private static long getFolderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }
}
