package com.norderel.qiuba.activity.ActivityAndUtil.myview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 朋友圈正文：超过 MAX_LINES 行时折叠，下方“全文 / 收起”切换
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_LINES = 5;
    private TextView mContent, mToggle;
    private boolean mCollapsed = true, mRelayout;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContent = new TextView(context);
        mContent.setTextColor(Color.BLACK);
        mToggle = new TextView(context);
        mToggle.setTextColor(0xFF576B95);
        mToggle.setPadding(0, 8, 0, 8);
        mToggle.setVisibility(GONE);
        mToggle.setOnClickListener(this);
        addView(mContent);
        addView(mToggle);
    }

    public void setText(CharSequence text) {
        mCollapsed = true;
        mRelayout = true;
        mContent.setText(text);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        mRelayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mRelayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        mToggle.setVisibility(GONE);
        mContent.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mContent.getLineCount() <= MAX_LINES) return;
        if (mCollapsed) mContent.setMaxLines(MAX_LINES);
        mToggle.setText(mCollapsed ? "全文" : "收起");
        mToggle.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
