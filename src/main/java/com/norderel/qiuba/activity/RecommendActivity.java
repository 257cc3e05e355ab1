/*
 * Recommended-friends screen: builds the recommend URL from the saved userId (default -1), then
 * uses SearchResultActivity's shared list setup and loader, loading once in onCreate.
 */
package com.norderel.qiuba.activity;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.norderel.qiuba.utils.PrefUtils;

/**
 * 推荐球友：同一球迷会、还不是好友的用户
 */
public class RecommendActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = SearchResultActivity.initView(this, "推荐球友");
        String url = Constants.RECOMMEND + "?userid=" + PrefUtils.getString("userId", "-1", this);
        SearchResultActivity.showUsers(this, list, url);
    }
}
