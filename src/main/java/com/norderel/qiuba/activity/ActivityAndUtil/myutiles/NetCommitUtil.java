/*
 * Network helpers: a connectivity check and two Volley image downloads. Each download builds its
 * own RequestQueue, adds one ImageRequest and stops the queue in whichever callback fires. A
 * decoded bitmap is written to a file named by FileUtils.getTimes(). Its path under
 * FileAccessor.IMESSAGE_IMAGE is stored in the preference "ImgNamePath", replacing the previous
 * value.
 */
package com.norderel.qiuba.activity.ActivityAndUtil.myutiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.norderel.qiuba.utils.FileAccessor;
import com.norderel.qiuba.utils.PrefUtils;

/**
 * Description: 网络通信字类
 */
public class NetCommitUtil {
    /**
     * 判断网络是否可用
     */
    public static boolean isNetWork(@NonNull Context context) {
        // Returns false with an error log when there is no active network; otherwise it returns
        // whether that network reports itself available.
        boolean flag = true;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null) {
            flag = cm.getActiveNetworkInfo().isAvailable();
        } else {
            Logs.e("网络连接异常,请稍候再试...");
            flag = false;
        }
        return flag;
    }

    /**
     * 将图片通过 url 加载到 ImageView 中
     */
    public static void LoadImgToImageView(@NonNull final Context context, @NonNull String url, @NonNull final ImageView imageView) {
        // An empty url does nothing, and no request is made.
        if (!TextUtils.isEmpty(url)) {
            final RequestQueue queue = Volley.newRequestQueue(context);
            // Bitmaps are decoded to at most 480 by 480 in RGB_565 at 2 bytes a pixel, so a
            // full-size result takes 480 × 480 × 2 = 460,800 bytes.
            ImageRequest imageRequest = new ImageRequest(url,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            queue.stop();
                            if (response != null) {
                                imageView.setImageBitmap(response);
                                String name = FileUtils.getTimes();
                                FileUtils.saveBitmap(name, response);
                                // The stored value is the directory constant plus the generated
                                // name, so readers of "ImgNamePath" get the newest download.
                                PrefUtils.putString("ImgNamePath", FileAccessor.IMESSAGE_IMAGE + name, context);
                                Log.i("com.norderel.qiuba", name);
                            }
                        }
                    }, 480, 480, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            queue.stop();
                            Log.e("com.norderel.qiuba", error.toString());
                        }
                    });
            queue.add(imageRequest);
        }

    }

    /**
     * 传图片路径加载到sd上
     */
    public static void saveImage(@NonNull final Context context, @NonNull String url, final String imgPath) {
        if (!TextUtils.isEmpty(url)) {
            final RequestQueue queue = Volley.newRequestQueue(context);
            ImageRequest imageRequest = new ImageRequest(url,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            queue.stop();
                            if (response != null) {
                                String name = FileUtils.getTimes();
                                FileUtils.saveBitmap(name, response);
                                // imgPath acts only as a switch: its value is never read, and an
                                // empty or null path skips recording the saved file in
                                // "ImgNamePath".
                                if (!TextUtils.isEmpty(imgPath)) {
                                    PrefUtils.putString("ImgNamePath", FileAccessor.IMESSAGE_IMAGE + name, context);
                                }
                                Log.i("com.norderel.qiuba", name);
                            }
                        }
                    }, 480, 480, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            queue.stop();
                            Log.e("com.norderel.qiuba", error.toString());
                        }
                    });
            queue.add(imageRequest);
        } else {
            Log.i("com.norderel.qiuba", "url为空！");
        }
    }
}
