package com.norderel.qiuba.activity;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.ActivityUtil;
import com.norderel.qiuba.bean.SearchNickNameBean;
import com.norderel.qiuba.utils.LogUtil;
import com.norderel.qiuba.utils.PrefUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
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
        String url = searchUrl(this, i.getStringExtra("etinput"), sex, i.getStringExtra("areainput"), i.getIntExtra("qmhinput", -1));
        showUsers(this, list, url, new TypeToken<List<SearchNickNameBean>>() {
        }.getType());
    }

    static String searchUrl(Context context, String nickname, String sex, String area, int fansGroupId) {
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
                ActivityUtil.toUsersInfo(activity, (int) id);
            }
        });
        return list;
    }

    /**
     * 从服务器获取球友，读成 type 的列表后显示
     */
    static void showUsers(final Activity activity, final ListView list, String url, final Type type) {
        RequestQueue mRequestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e(response);
                List<?> users = new Gson().fromJson(response, type);
                list.setAdapter(new UserAdapter(activity, users));
                list.setEmptyView(activity.findViewById(R.id.search_empty));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Toast.makeText(activity, "网络访问失败", Toast.LENGTH_SHORT).show();
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * 球友行：头像、昵称、地区和球迷会；各 bean 字段同名，按字段名读取
     */
    static class UserAdapter extends BaseAdapter {
        private Activity mActivity;
        private List<JsonObject> rows = new ArrayList<JsonObject>();

        UserAdapter(Activity activity, List<?> users) {
            mActivity = activity;
            Gson gson = new Gson();
            for (Object user : users) {
                JsonObject row = gson.toJsonTree(user).getAsJsonObject();
                if (row.has("userId") && row.get("userId").getAsInt() != 0) {
                    rows.add(row);
                }
            }
        }

        private String text(int position, String key) {
            JsonObject row = rows.get(position);
            return row.has(key) ? row.get(key).getAsString().trim() : "";
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return rows.get(position).get("userId").getAsInt();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.search_user_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.search_user_name)).setText(text(position, "nickName"));
            ((TextView) convertView.findViewById(R.id.search_user_info)).setText(text(position, "location") + "  " + text(position, "fansGroupName"));
            ImageView icon = (ImageView) convertView.findViewById(R.id.search_user_icon);
            String url = text(position, "imagePath");
            if (TextUtils.isEmpty(url)) {
                icon.setImageResource(R.drawable.icon_touxiang_persion_gray);
            } else {
                Picasso.with(mActivity).load(url).placeholder(R.drawable.icon_touxiang_persion_gray)
                        .error(R.drawable.icon_touxiang_persion_gray).into(icon);
            }
            return convertView;
        }
    }
}
