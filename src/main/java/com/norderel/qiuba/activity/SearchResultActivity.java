/*
 * Friend search results, plus static helpers that the other friend-list screens share. initView
 * sets the search_result layout, the title, the back button and a row click that opens user
 * details by adapter id. searchUrl builds an encoded query. showUsers fetches a JSON array with
 * Volley, parses it with Gson and installs a QmhQyAdapter. initView must run before showUsers,
 * because the response handler looks up the empty view in the activity's content.
 */
package com.norderel.qiuba.activity;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.ActivityUtil;
import com.norderel.qiuba.adapter.QmhQyAdapter;
import com.norderel.qiuba.bean.CeShi;
import com.norderel.qiuba.utils.LogUtil;
import com.norderel.qiuba.utils.PrefUtils;

import java.util.List;

/**
 * 搜索结果：按昵称、性别、地区、球迷会搜索球友
 */
public class SearchResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = initView(this, "搜索结果");
        Intent i = getIntent();
        String sex = i.getStringExtra("sexinput");
        // 性别按 ChangeInfo 保存的值：男 M，女 W，其它不限
        sex = "男".equals(sex) ? "M" : "女".equals(sex) ? "W" : "-1";
        // A missing nickname or area extra arrives as null and becomes an empty string in
        // searchUrl. A missing fan group becomes -1.
        String url = searchUrl(this, i.getStringExtra("etinput"), sex, i.getStringExtra("areainput"), i.getIntExtra("qmhinput", -1));
        showUsers(this, list, url);
    }

    static String searchUrl(Context context, String nickname, String sex, String area, int fansGroupId) {
        // Uri.Builder percent-encodes each value, so Chinese nicknames and areas travel encoded in
        // the query. Null nickname or area is sent as empty, and fansGroupId -1 is sent as the
        // text -1.
        return Uri.parse(Constants.SEARCH_USER).buildUpon()
                .appendQueryParameter("userid", PrefUtils.getString("userId", "-1", context))
                .appendQueryParameter("nickname", nickname == null ? "" : nickname)
                .appendQueryParameter("sex", sex)
                .appendQueryParameter("area", area == null ? "" : area)
                .appendQueryParameter("fansgroupid", "" + fansGroupId).build().toString();
    }

    /**
     * 球友列表页：标题栏、列表，点击打开详细资料
     */
    static ListView initView(final Activity activity, String title) {
        // This replaces the whole content view, so call it once and before any findViewById on the
        // activity.
        activity.setContentView(R.layout.search_result);
        ((TextView) activity.findViewById(R.id.search_title)).setText(title);
        activity.findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        ListView list = (ListView) activity.findViewById(R.id.search_list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // id comes from the adapter's getItemId. With QmhQyAdapter that is the user's
                // userId, narrowed here from long to int.
                ActivityUtil.toUsersInfo(activity, (int) id);
            }
        });
        return list;
    }

    /**
     * 从服务器获取球友，按球友行显示
     */
    static void showUsers(final Activity activity, final ListView list, String url) {
        // Every call builds a new request queue from the application context.
        RequestQueue mRequestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers responses on the main thread, so the list can be updated
                // directly here.
                LogUtil.e(response);
                Gson gson = new Gson();
                // The body must be a JSON array of user objects. A JSON null parses to a null
                // list, which the adapter shows as empty.
                List<CeShi> users = gson.fromJson(response, new TypeToken<List<CeShi>>() {
                }.getType());
                list.setAdapter(new QmhQyAdapter(activity, users));
                // setEmptyView checks the adapter just set, so the empty view shows only when the
                // parsed list has no rows.
                list.setEmptyView(activity.findViewById(R.id.search_empty));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only shows a toast. The list keeps whatever adapter it had before.
                error.printStackTrace();
                Toast.makeText(activity, "网络访问失败", Toast.LENGTH_SHORT).show();
            }
        });
        mRequestQueue.add(request);
    }
}
