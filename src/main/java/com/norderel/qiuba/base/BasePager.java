/*
 * Base class for one main tab. The constructor inflates main_base_pager and finds the title, the
 * menu button and the content frame. Subclasses fill flContent in initData. The constructor does
 * not call initData, so the owner must call it.
 */
package com.norderel.qiuba.base;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norderel.qiuba.R;

/**
 * 主页面一个tab的基类：标题栏(tvTitle, btnMenu) + 内容区 flContent，子类在 initData() 中填充内容
 */
public class BasePager {
	public Activity mActivity;
	public View mRootView;// tab的根布局
	public TextView tvTitle;
	public ImageButton btnMenu;
	public FrameLayout flContent;

	public BasePager(Activity activity) {
		mActivity = activity;
		// It is inflated without a parent, so the owner must add mRootView to a container.
		mRootView = View.inflate(activity, R.layout.main_base_pager, null);
		tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
		btnMenu = (ImageButton) mRootView.findViewById(R.id.btn_menu);
		flContent = (FrameLayout) mRootView.findViewById(R.id.fl_content);
	}

	/** 初始化数据，子类覆盖 */
	public void initData() {
	}
}
