package com.norderel.qiuba;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.norderel.qiuba.base.BasePager;
import com.norderel.qiuba.base.impl.LQPager;
import com.norderel.qiuba.base.impl.QMHPager;
import com.norderel.qiuba.base.impl.WOPager;
import com.norderel.qiuba.base.impl.ZBPager;
import com.norderel.qiuba.global.Constants;

/**
 * 主页面：底部 聊球/球迷会/找吧/我 四个tab，每个tab对应一个pager，第一次选中时初始化
 */
public class MainActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
	private BasePager[] mPagers;
	private boolean[] mInited;
	private FrameLayout flMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		flMain = (FrameLayout) findViewById(R.id.main_content);
		mPagers = new BasePager[] { new LQPager(this), new QMHPager(this),
				new ZBPager(this), new WOPager(this) };
		mInited = new boolean[mPagers.length];
		RadioGroup rgTabs = (RadioGroup) findViewById(R.id.main_tabs);
		rgTabs.setOnCheckedChangeListener(this);
		rgTabs.check(R.id.main_tab_lq);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = group.indexOfChild(group.findViewById(checkedId));
		if (!mInited[index]) {
			mInited[index] = true;// pager每次initData都会往flContent加布局，只调一次
			mPagers[index].initData();
		}
		flMain.removeAllViews();
		flMain.addView(mPagers[index].mRootView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Constants.RESULT_CODE) {// 个人信息改过后重建"我"
			mPagers[3].flContent.removeAllViews();
			mPagers[3].initData();
		}
	}
}
