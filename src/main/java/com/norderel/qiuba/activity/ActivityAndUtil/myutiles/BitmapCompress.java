package com.norderel.qiuba.activity.ActivityAndUtil.myutiles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BitmapCompress {
    /** 发帖时选中的图片 */
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();

    /** 按 2 的倍数缩小，使宽高都不超过 1000 */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = new FileInputStream(path);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int scale = 1;
        while (options.outWidth / scale > 1000 || options.outHeight / scale > 1000) {
            scale *= 2;
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        in = new FileInputStream(path);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        if (bitmap == null) {
            throw new IOException("无法解码图片: " + path);
        }
        return bitmap;
    }
}
