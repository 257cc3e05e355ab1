/*
 * Lets the user pick a fans group from a two-level list and returns the choice to the caller. The
 * left list shows the DataBean categories, and the right list shows the fansGroupDetail of the
 * selected category. Any cached copy of CATEGORIES_URL is shown first, then the server is always
 * queried. A successful reply re-renders both lists and overwrites the cache. Tapping a right-hand
 * entry returns its name and id with result code 2 and finishes.
 */
package com.norderel.qiuba.activity;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norderel.qiuba.R;
import com.norderel.qiuba.adapter.QMHMainAdapter;
import com.norderel.qiuba.adapter.QMHMoreMoreAdapter;
import com.norderel.qiuba.domain.DataBean;
import com.norderel.qiuba.utils.CacheUtils;
import com.norderel.qiuba.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 选择球迷会
 */
public class SearchQmhActivity extends Activity {


	private ListView mListView ,mMoreList;
    QMHMainAdapter mQMHMainAdapter;
    QMHMoreMoreAdapter mQMHMoreAdapter;
    private ImageButton mBack;
    /**
     * The latest parsed list. Both click handlers read it at click time, so after a server reply
     * they use the fresh data.
     */
    private List<DataBean> fromjson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchqmh);
        mListView = (ListView) findViewById(R.id.qmh_mainlist);
        mMoreList = (ListView) findViewById(R.id.qmh_morelist);
        mBack = (ImageButton) findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The cached copy is keyed by the request URL.
        String cacheData = CacheUtils.getCache(Constants.CATEGORIES_URL, getApplicationContext());
        if (!TextUtils.isEmpty(cacheData)) {
            LogUtil.d("有缓存");
            proessResult(cacheData);
        }

        // The data is fetched even when a cached copy exists, so the screen can be rendered twice.
        getDataFromServer();
    }

    public void getDataFromServer() {
        // Builds a queue by hand with a 1024*1024 = 1048576-byte disk cache in the app's cache
        // directory.
        Cache cache = new DiskBasedCache(getCacheDir(), 1024*1024);
        Network network = new BasicNetwork(new HurlStack());
        final RequestQueue mRequestQueue = new RequestQueue(cache, network);
        mRequestQueue.start();

        StringRequest stringRequest = new StringRequest(Method.GET, Constants.CATEGORIES_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mRequestQueue.stop();
                // The reply is parsed before it is stored. If parsing throws, setCache is never
                // reached, so an unparsable reply is not cached.
                proessResult(response);
                CacheUtils.setCache(Constants.CATEGORIES_URL, response, getApplicationContext());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRequestQueue.stop();
                error.printStackTrace();
                Toast.makeText(getApplicationContext(), "网络访问失败", Toast.LENGTH_SHORT).show();
            }
        });

        mRequestQueue.add(stringRequest);

    }

    private void proessResult(String json) {
        Gson g=new Gson();
        // The reply is expected to be a JSON array of DataBean objects.
        fromjson = g.fromJson(json, new TypeToken<List<DataBean>>(){}.getType());
        LogUtil.e(json);

        // 左边的mainList
        mQMHMainAdapter = new QMHMainAdapter(SearchQmhActivity.this, fromjson);
        mListView.setAdapter(mQMHMainAdapter);

        // Tapping a category shows its details on the right, marks it as selected in the adapter
        // and redraws the left list.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                initAdapter(fromjson.get(position).fansGroupDetail);
                mQMHMainAdapter.setSelectItem(position);
                mQMHMainAdapter.notifyDataSetChanged();
            }
        });

        // In single-choice mode, tapping a left row also updates its checked state, which the
        // right-hand click handler reads back.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE); // 设置ListView单选
        // Checking row 0 makes getCheckedItemPosition return 0 before any tap, which matches the
        // details shown by the next line.
        mListView.setItemChecked(0, true);
        // An empty category list yields an empty right-hand list instead of calling get(0).
        initAdapter(fromjson.isEmpty() ? new ArrayList<DataBean.DetailBean>() : fromjson.get(0).fansGroupDetail);

        mMoreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The checked category index; it relies on the single-choice setup above.
                int checkedItemPosition = mListView.getCheckedItemPosition();
                LogUtil.e(checkedItemPosition+"====================================");
                intent.putExtra("fansGroupName", fromjson.get(checkedItemPosition).fansGroupDetail.get(position).fansGroupName);
                intent.putExtra("fansGroupId", fromjson.get(checkedItemPosition).fansGroupDetail.get(position).fansGroupId);
                // The caller receives result code 2 with the extras fansGroupName and fansGroupId.
                setResult(2, intent);
                finish();
            }
        });
    }

    /**
     * Builds a new right-hand adapter for the given details each time a category is shown.
     */
    private void initAdapter( List<DataBean.DetailBean> fansGroupDetail) {
        // 右边的girdList
        mQMHMoreAdapter = new QMHMoreMoreAdapter(SearchQmhActivity.this,
                fansGroupDetail);
        mMoreList.setAdapter(mQMHMoreAdapter);
        mQMHMoreAdapter.notifyDataSetChanged();

    }

}
