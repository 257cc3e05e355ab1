/*
 * A ListView with a pull-to-refresh header and a load-more footer, both driven from onTouchEvent.
 * Dragging down at the top grows the header at a damped rate; releasing beyond 60dp enters
 * refreshing, pins the header at 60dp and calls onRefresh until stopRefresh collapses it.
 * Load-more starts from a footer click or an upward drag of more than 60dp at the list end, only
 * while enabled, and stays locked until stopLoadMore. A null listener just skips the callbacks.
 */
package com.norderel.qiuba.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norderel.qiuba.R;

/**
 * 下拉刷新、上拉(或点击底部)加载更多的ListView。自己只加一个头部(位置0)和一个底部
 */
public class XListView extends ListView {
    /**
     * -1 means no tracked touch; it is reset on up or cancel and seeded again by the next event.
     */
    private float mLastY = -1;
    private View mHeaderContent;
    private TextView mHeaderHint, mHeaderTime, mFooter;
    /**
     * mHeaderHeight is the 60dp threshold in pixels, e.g. 180 at density 3; mPullUp adds up upward
     * drag at the list end during one gesture.
     */
    private int mHeaderHeight, mPullUp;
    private boolean mPullLoad, mRefreshing, mLoading;
    private IXListViewListener mListener;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        mHeaderContent = LayoutInflater.from(context).inflate(R.layout.view_xlistview_header, null);
        // The content starts at height 0 inside a wrapper, so the header takes no space until
        // pulled, and its layout height is the pull state.
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderHint = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_hint);
        mHeaderTime = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_time);
        // Added with isSelectable false so the header cannot be clicked or selected.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        mFooter = (TextView) LayoutInflater.from(context).inflate(R.layout.view_xlistview_footer, null);
        footer.addView(mFooter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Hidden until setPullLoadEnable(true).
        mFooter.setVisibility(GONE);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
        mFooter.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("最后更新：" + time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        mLoading = false;
        // Clears the lock and restores the footer text whether or not a load was running.
        mFooter.setText("查看更多");
    }

    private int headerHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // The height is clamped at 0, but the hint uses the unclamped value: refreshing text
        // during a refresh, the release hint above the threshold, the pull hint otherwise.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
        mHeaderHint.setText(mRefreshing ? "正在刷新..." : height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
    }

    private void startLoadMore() {
        if (mPullLoad && !mLoading) {
            mLoading = true;
            mFooter.setText("正在加载...");
            if (mListener != null) mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the last position when a gesture arrives with no DOWN since the last reset.
        if (mLastY == -1) mLastY = ev.getRawY();
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dy = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            // The header follows the finger at the top when it is already open or the move is
            // downward, so moving up shrinks it; dividing by 1.8 damps it, e.g. a 90px finger move
            // adds 50px. setSelection(0) keeps the header in view.
            if (!mRefreshing && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || dy > 0)) {
                setHeaderHeight(headerHeight() + (int) (dy / 1.8f));
                setSelection(0);
            } else if (mPullLoad && dy < 0 && getLastVisiblePosition() == getCount() - 1) {
                // dy is negative when moving up, so subtracting adds distance: two moves of -40
                // give 80.
                mPullUp -= dy;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mLastY = -1;
            // Past the threshold the header snaps to 60dp and refresh starts; below it collapses
            // to 0. During a refresh the header is left as it is.
            if (!mRefreshing && headerHeight() > mHeaderHeight) {
                mRefreshing = true;
                setHeaderHeight(mHeaderHeight);
                if (mListener != null) mListener.onRefresh();
            } else if (!mRefreshing) {
                setHeaderHeight(0);
            }
            // With a 180px threshold, more than 180px of upward drag at the end starts a load;
            // startLoadMore still checks mPullLoad and mLoading.
            if (mPullUp > mHeaderHeight) startLoadMore();
            mPullUp = 0;
        }
        return super.onTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
