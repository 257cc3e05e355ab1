package com.norderel.qiuba.ui;

import android.app.Activity;

/** 可放置 Fragment 的界面基类 */
public class ECFragmentActivity extends Activity {
}
