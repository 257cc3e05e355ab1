package com.norderel.qiuba.activity.ActivityAndUtil.myview;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 点赞人、评论行：只有点到链接(ClickableSpan)时才消费触摸，其余交给父布局（列表行的点击）
 */
public class MyTextView extends TextView {
    private boolean linkHit;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        linkHit = false;
        super.onTouchEvent(event);
        return linkHit;
    }

    public static class LocalLinkMoventMethod extends LinkMovementMethod {
        private static LocalLinkMoventMethod sInstance;

        public static LocalLinkMoventMethod getInstance() {
            if (sInstance == null) sInstance = new LocalLinkMoventMethod();
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            Layout layout = widget.getLayout();
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) && layout != null) {
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                if (buffer.getSpans(off, off, ClickableSpan.class).length > 0) {
                    if (widget instanceof MyTextView) ((MyTextView) widget).linkHit = true;
                    return super.onTouchEvent(widget, buffer, event);
                }
                Selection.removeSelection(buffer);
            }
            return false;
        }
    }
}
