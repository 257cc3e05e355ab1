/*
 * Lists the stored user's friends and opens a one-to-one chat with the friend tapped. Each fetch
 * sends a GET with the user id, parses the JSON array into QYBean items, and installs a new
 * adapter and click listener. onCreate fetches once and onResume fetches again, so a first launch
 * sends two requests.
 */
package com.norderel.qiuba.activity;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norderel.qiuba.R;
import com.norderel.qiuba.adapter.MyFriendAdapter;
import com.norderel.qiuba.bean.QYBean;
import com.norderel.qiuba.common.CCPAppManager;
import com.norderel.qiuba.utils.LogUtil;
import com.norderel.qiuba.utils.PrefUtils;

import java.util.List;

/*
*好友列表
*/
public class MyFriendActivity extends Activity {
    private LinearLayout mback;
    private ListView mlist;
    /**
     * Replaced with a new adapter on every successful fetch.
     */
    private MyFriendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfriend);
        mback = (LinearLayout) findViewById(R.id.back);
        mlist = (ListView) findViewById(R.id.list);
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getDataFromserver();
    }

    private void getDataFromserver() {
        //实例化，并且启动请求队列
        final RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        mRequestQueue.start();
        String userId = PrefUtils.getString("userId", "-1", getApplication());
        // The stored id string goes into the query unparsed, so the "-1" fallback is sent as text.
        final String url = Constants.SERVER_URL + "Friend/GetFriendList?userId=" + userId;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The per-call queue is stopped as soon as its single request answers.
                mRequestQueue.stop();
                LogUtil.e(response.toString());
                processResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRequestQueue.stop();
                // On failure the list keeps whatever adapter an earlier fetch set.
                error.printStackTrace();
            }
        });
        mRequestQueue.add(request);
    }

    private void processResult(String response) {
        Gson gson = new Gson();
        // Declared final so the click listener can index the same list the adapter shows.
        final List<QYBean> fromjson = gson.fromJson(response, new TypeToken<List<QYBean>>() {
        }.getType());
        adapter = new MyFriendAdapter(this, fromjson);
        mlist.setAdapter(adapter);
        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The numeric userId becomes the contact id by string concatenation, so 42 becomes
                // "42". The nickname becomes the chat title, and true is passed as the extra flag.
                CCPAppManager.startChattingAction(MyFriendActivity.this, "" + fromjson.get(position).userId, fromjson.get(position).nickName, true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again each time the screen returns to the foreground, so the list is reloaded
        // after coming back from a chat.
        getDataFromserver();
    }
}
