/*
 * Shows the user's followed fan groups in an expandable list that keeps at most one group open at
 * a time. onCreate sends the same followed-groups GET as the chatting-room screen, then binds the
 * views and listeners. When the response arrives, the parsed list is handed to
 * ExpandableGridAdapter along with CHILDREN, which is ten identical rows of two labels. Group
 * clicks are handled entirely by the listener, which records the open group's position in sign.
 */
package com.norderel.qiuba.activity;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norderel.qiuba.R;
import com.norderel.qiuba.adapter.ExpandableGridAdapter;
import com.norderel.qiuba.bean.MyChattingRoomBean;
import com.norderel.qiuba.utils.LogUtil;
import com.norderel.qiuba.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class MyQMH extends Activity
{
    private static final String TAG = "MainActivity";

    /**
     * 查看粉丝体详情和进入群聊跳转数据
     */
    private List<MyChattingRoomBean> fromJson;

    // 控制列表项的中箭头位置以及区分展开和收缩
    private int sign = -1;
    // 声明自定义的适配器
    ExpandableGridAdapter adapter;

    // 子项文本内容
    private static final String[][] CHILDREN =
            { { "进入", "退出" }, { "进入", "退出" }, { "进入", "退出" },
                    { "进入", "退出" }, { "进入", "退出" } ,{ "进入", "退出" }, { "进入", "退出" }, { "进入", "退出" },
                    { "进入", "退出" }, { "进入", "退出" }};
    private ExpandableListView expandableGridView;
    private ImageView ivback;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myqiumihui);

        // Sent before init, but Volley delivers the response on the main thread only after
        // onCreate returns. By then expandableGridView has been assigned.
        getDataFromServer();

        init();
        setListener();

    }

    private void init()
    {
        expandableGridView = (ExpandableListView) findViewById(R.id.list);
        ivback = (ImageView) findViewById(R.id.back);
    }

    private void setListener()
    {
        // sign is -1 when no group is open, and otherwise holds the position of the one open
        // group.
        expandableGridView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {
                // 如果没有展开
                if (sign == -1) {
                    // 展开被点击的组
                    expandableGridView.expandGroup(groupPosition);
                    // 设置被选中的组
                    expandableGridView.setSelectedGroup(groupPosition);
                    // Opening from the all-closed state records the new group as the open one.
                    sign = groupPosition;
                }
                // 如果点击的组已经展开
                else if (sign == groupPosition) {
                    expandableGridView.collapseGroup(sign);
                    // Tapping the open group closes it and returns to the all-closed state.
                    sign = -1;
                }
                // 展开其他组的时候将另外展开的组收缩
                else {
                    // For example, with group 2 open, tapping group 4 collapses 2, expands 4 and
                    // sets sign to 4. Tapping 4 again collapses it and resets sign to -1.
                    expandableGridView.collapseGroup(sign);
                    // 展开被点击的组
                    expandableGridView.expandGroup(groupPosition);
                    // 设置被选中的组
                    expandableGridView.setSelectedGroup(groupPosition);
                    sign = groupPosition;
                }
                // Returning true marks the click as handled, so the list's own expand toggling
                // does not also run.
                return true;
            }
        });

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getDataFromServer() {
        //实例化，并且启动请求队列
        final RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        mRequestQueue.start();
        String userId = PrefUtils.getString("userId", "-1", getApplication());
        // The id goes through an int before it is placed in the query, so "-1" is sent when no id
        // is saved.
        int userIdInt = Integer.parseInt(userId);
        final String url = Constants.SERVER_URL + "FansGroup/GetFansGroupFocus?userid=" + userIdInt + "&version=1.0.2";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The per-call queue is stopped once its single request answers. On failure only
                // the stack trace is printed.
                mRequestQueue.stop();
                LogUtil.e(s.toString());
                processResult(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mRequestQueue.stop();
                volleyError.printStackTrace();
            }
        });
        mRequestQueue.add(request);
    }


    private void processResult(String s) {
        Gson gson = new Gson();
        fromJson = gson.fromJson(s, new TypeToken<List<MyChattingRoomBean>>() {
        }.getType());
        // The row list is computed and logged here, but the adapter below receives the full parsed
        // list and CHILDREN instead.
        final List<MyChattingRoomBean.FansGroupDetailEntity> fansGroupDetail = fromJson.isEmpty()
                ? new ArrayList<MyChattingRoomBean.FansGroupDetailEntity>() : fromJson.get(0).fansGroupDetail;
        LogUtil.e(fansGroupDetail.toString() + "pppppppp");


        // 通过名称数组创建一个自定义适配器
        adapter = new ExpandableGridAdapter(this, fromJson, CHILDREN);
        // 绑定适配器
        expandableGridView.setAdapter(adapter);

    }
}
