/*
 * Builds the search tab. initData inflates pager_zb into the inherited flContent and makes this
 * pager the click listener of three rows. onClick then starts an activity for the tapped row
 * directly with an Intent.
 */
package com.norderel.qiuba.base.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.NearbyPeopleActivity;
import com.norderel.qiuba.activity.SearchResultActivityTwo;
import com.norderel.qiuba.base.BasePager;

/**
 * 主页面找吧tab
 * 
 *
 */
public class ZBPager extends BasePager implements View.OnClickListener {
	private RelativeLayout mRecent;
	private RelativeLayout mGirlFried;
	private RelativeLayout mBoyFried;

	View view;

	public ZBPager(Activity activity) {
		super(activity);

	}

	@Override
	public void initData() {
		// 给toolbar 输入标题
		tvTitle.setText("找吧");
		// 不显示toolbar上的按钮
		btnMenu.setVisibility(View.GONE);

		// 初始化pager_zb布局view
		view = View.inflate(mActivity, R.layout.pager_zb, null);
		// 初始化最近布局RelativeLayout
		mRecent = (RelativeLayout) view.findViewById(R.id.zb_rl_recent);
		// 初始化女球友Relativelayout
		mGirlFried = (RelativeLayout) view.findViewById(R.id.zb_woman_ballfriend);
		// 初始化男球友Relativelayout
		mBoyFried = (RelativeLayout) view.findViewById(R.id.zb_man_ballfriend);

		// 绑定这三个rl的监听器 
		mGirlFried.setOnClickListener(this);
		mBoyFried.setOnClickListener(this);
		mRecent.setOnClickListener(this);
		flContent.addView(view);

	}

	@Override
	public void onClick(View v) {
		// Both gender rows open SearchResultActivityTwo and differ only in the "sexinput" extra,
		// which is "女" or "男". The recent row opens NearbyPeopleActivity with no extras, and other
		// ids start nothing.
		Intent  intent;
		switch (v.getId()) {
		case R.id.zb_rl_recent:
			// 点击最近，跳转到附近界面
			intent = new Intent(mActivity, NearbyPeopleActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.zb_woman_ballfriend:
			// 跳转到搜索
			intent = new Intent(mActivity, SearchResultActivityTwo.class);
			intent.putExtra("sexinput", "女");
			mActivity.startActivity(intent);
			break;
		case R.id.zb_man_ballfriend:
			// 跳转到搜索
			intent = new Intent(mActivity, SearchResultActivityTwo.class);
			intent.putExtra("sexinput", "男");
			mActivity.startActivity(intent);
			break;
		}
	}

}
