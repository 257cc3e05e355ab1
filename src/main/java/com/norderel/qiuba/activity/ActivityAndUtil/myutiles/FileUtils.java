package com.norderel.qiuba.activity.ActivityAndUtil.myutiles;

import android.graphics.Bitmap;

import com.norderel.qiuba.utils.FileAccessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    /** 服务器时间 yyyy-MM-dd HH:mm:ss 转为：刚刚 / N分钟前 / N小时前 / N天前（7 天内）/ 日期 */
    public static String getdiffTime(String createDate) {
        try {
            long diff = System.currentTimeMillis()
                    - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(createDate).getTime();
            long minutes = diff / 60000;
            if (minutes < 1) {
                return "刚刚";
            } else if (minutes < 60) {
                return minutes + "分钟前";
            } else if (minutes < 24 * 60) {
                return minutes / 60 + "小时前";
            } else if (minutes < 7 * 24 * 60) {
                return minutes / (24 * 60) + "天前";
            }
            return createDate.substring(0, 10);
        } catch (Exception e) {
            return createDate;
        }
    }

    /** 以当前时间命名的图片文件名 */
    public static String getTimes() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date()) + ".jpg";
    }

    /** 保存到图片目录 FileAccessor.IMESSAGE_IMAGE + name */
    public static void saveBitmap(String name, Bitmap bm) {
        File dir = new File(FileAccessor.IMESSAGE_IMAGE);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
