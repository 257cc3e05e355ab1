/*
 * Nickname search screen: shows the search bar on the shared result layout. On each tap of the go
 * button it builds a fresh search URL from the typed text and reloads the list.
 */
package com.norderel.qiuba.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.norderel.qiuba.R;

/**
 * 按昵称搜索球友
 */
public class SearchNickName extends Activity {
    private ListView mList;
    private EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = SearchResultActivity.initView(this, "昵称搜索");
        findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
        mInput = (EditText) findViewById(R.id.search_input);
        findViewById(R.id.search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = mInput.getText().toString().trim();
                // Input of only spaces trims to empty and is rejected with a toast, so no request
                // is sent.
                if (TextUtils.isEmpty(nickname)) {
                    Toast.makeText(SearchNickName.this, "请输入昵称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sex -1, empty area and fan group -1 match what SearchResultActivity sends when a
                // filter is absent, so the nickname is the only criterion given.
                String url = SearchResultActivity.searchUrl(SearchNickName.this, nickname, "-1", "", -1);
                // Each tap sends a new request and replaces the list's adapter when the reply
                // arrives.
                SearchResultActivity.showUsers(SearchNickName.this, mList, url);
            }
        });
    }
}
