/*
 * Adds a clear icon as the right compound drawable of an EditText. showDel recomputes it at
 * construction, on every text change and on focus change, so it shows only while the field is
 * focused and not empty. A touch release inside the right padding while the icon shows clears the
 * text, and the resulting text change hides the icon again.
 */
package com.norderel.qiuba.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带删除按钮的输入框：有文字且获得焦点时右侧显示删除图标，点击图标清空
 */
public class EditTextWithDel extends EditText {
    private Drawable mDel;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDel = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // Bounds must be set here because setCompoundDrawables draws each drawable with its own
        // bounds.
        mDel.setBounds(0, 0, mDel.getIntrinsicWidth(), mDel.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showDel();
            }

            public void afterTextChanged(Editable s) {
            }
        });
        showDel();
    }

    private void showDel() {
        Drawable[] d = getCompoundDrawables();
        // Only the right slot changes; the left, top and bottom drawables are passed back as they
        // were.
        setCompoundDrawables(d[0], d[1], isFocused() && length() > 0 ? mDel : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showDel();
    }
}
