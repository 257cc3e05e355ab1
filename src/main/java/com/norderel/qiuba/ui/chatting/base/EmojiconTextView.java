/*
 * A TextView subclass that adds no behaviour and provides only the constructor used for XML
 * inflation.
 */
package com.norderel.qiuba.ui.chatting.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** 显示消息文字的 TextView */
public class EmojiconTextView extends TextView {
    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
