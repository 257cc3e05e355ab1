/*
 * An ImageView subclass with only the XML-inflation constructor, so layouts can declare it like a
 * plain ImageView.
 */
package com.norderel.qiuba.activity.ActivityAndUtil.myview.mview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 朋友圈头像
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
