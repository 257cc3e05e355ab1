package com.norderel.qiuba;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：在任何界面之前初始化图片加载器，并保存应用上下文供工具类与存储使用
 */
public class QiubaApplication extends Application {

    private static QiubaApplication instance;

    public static QiubaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
