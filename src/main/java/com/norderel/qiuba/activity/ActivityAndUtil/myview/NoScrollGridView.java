package com.norderel.qiuba.activity.ActivityAndUtil.myview;

import android.content.Context;
import android.util.AttributeSet;

import com.norderel.qiuba.view.MyGridView;

/**
 * 不滚动、高度完全展开的GridView（朋友圈图片）
 */
public class NoScrollGridView extends MyGridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
