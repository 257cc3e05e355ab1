/*
 * Friends screen built on the shared search-result layout. It reveals the new-friend entry, which
 * opens NewFriendActivity, and reloads the friend list from the server each time the screen
 * resumes.
 */
package com.norderel.qiuba.activity;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.norderel.qiuba.R;
import com.norderel.qiuba.utils.PrefUtils;

/**
 * 我的球友：好友列表和新的朋友入口
 */
public class MyQY extends Activity {
    private ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView sets the content view, so the findViewById call below must come after it.
        mList = SearchResultActivity.initView(this, "球友");
        View newFriend = findViewById(R.id.search_newfriend);
        newFriend.setVisibility(View.VISIBLE);
        newFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyQY.this, NewFriendActivity.class));
            }
        });
    }

    // 回到前台时刷新，新加的好友随即显示
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is the first load too. With no saved
        // userId, the query carries -1.
        String url = Constants.SERVER_URL + "Friend/GetFriendList?userId=" + PrefUtils.getString("userId", "-1", this);
        SearchResultActivity.showUsers(this, mList, url);
    }
}
