package com.norderel.qiuba;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.norderel.qiuba.base.BasePager;
import com.norderel.qiuba.base.impl.LQPager;
import com.norderel.qiuba.base.impl.QMHPager;
import com.norderel.qiuba.base.impl.WOPager;
import com.norderel.qiuba.base.impl.ZBPager;

/**
 * 主页面：底部 聊球/球迷会/找吧/我 四个tab，每个tab对应一个pager，第一次选中时初始化
 */
public class MainActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
	private BasePager[] mPagers;
	private boolean[] mInited;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		FrameLayout flMain = (FrameLayout) findViewById(R.id.main_content);
		mPagers = new BasePager[] { new LQPager(this), new QMHPager(this),
				new ZBPager(this), new WOPager(this) };
		mInited = new boolean[mPagers.length];
		for (BasePager pager : mPagers) {
			pager.mRootView.setVisibility(View.GONE);
			flMain.addView(pager.mRootView);
		}
		RadioGroup rgTabs = (RadioGroup) findViewById(R.id.main_tabs);
		rgTabs.setOnCheckedChangeListener(this);
		rgTabs.check(R.id.main_tab_lq);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = group.indexOfChild(group.findViewById(checkedId));
		for (int i = 0; i < mPagers.length; i++) {
			if (i == index && !mInited[i]) {
				mInited[i] = true;// pager每次initData都会往flContent加布局，只调一次
				mPagers[i].initData();
			}
			mPagers[i].mRootView.setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
	}
}
