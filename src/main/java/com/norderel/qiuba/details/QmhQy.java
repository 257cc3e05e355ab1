/*
 * Lists the members of one fans group. initData reads the group id and name from the Intent and
 * builds the members URL. It shows any cached response for that URL at once, then always requests
 * fresh data, which is parsed, shown and cached under the same URL. proessResult can therefore run
 * twice, first from the cache and then from the network, and each run installs a new adapter and
 * item listener. Tapping a row opens GlobalDetails for that row's user, and the back text finishes
 * the activity.
 */
package com.norderel.qiuba.details;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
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
import com.norderel.qiuba.adapter.QmhQyAdapter;
import com.norderel.qiuba.bean.CeShi;
import com.norderel.qiuba.global.GlobalDetails;
import com.norderel.qiuba.utils.CacheUtils;
import com.norderel.qiuba.utils.LogUtil;
import com.norderel.qiuba.utils.PrefUtils;

import java.util.List;

public class QmhQy extends Activity {
	private TextView mBack;
	private ListView mQlistview;
	private TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avtivity_qmhqy);
		mBack = (TextView) findViewById(R.id.qmhqy_mime_back);
		mTitle = (TextView) findViewById(R.id.qmhqy_tv_title);
		mQlistview = (ListView) findViewById(R.id.qmhqy_listview);
		
		initData();
		initEvent();
	}

	private void initEvent() {
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		//准备获取上一个界面传过来的数据
		Intent i = getIntent();
		// The id defaults to 0 when the caller sent no "fansgroupid" extra.
		final int fansgroupid = i.getIntExtra("fansgroupid", 0);
		final String fansgroupname = i.getStringExtra("fansgroupname");
		String userId = PrefUtils.getString("userId", "0", getApplication());
		final int userID = Integer.parseInt(userId);
		//准备urls
		final String urls=Constants.QMHQY + Constants.QMHQY_MYID + userID + Constants.QMHQY_GROUPID+fansgroupid ;
		mTitle.setText(fansgroupname+"球友");
		//首先读取缓存
		String cache = CacheUtils.getCache(urls, getApplication());
		// A null or empty cache skips the early display, and the network request below runs in
		// either case.
		if(!TextUtils.isEmpty(cache)){
			LogUtil.d("有缓存");
			proessResult(cache);
		}
		getDataFromSerer(fansgroupid, fansgroupname,userID);
	}

	private void getDataFromSerer( int fansgroupid, final String fansgroupname,int userID) {
		//准备缓存
		Cache cache = new DiskBasedCache(getCacheDir(), 1024 * 1024);
		//网络类
		Network network = new BasicNetwork(new HurlStack());
		//初始化工具类
		final RequestQueue mRequestQueue = new RequestQueue(cache, network);
		//开始工作
		mRequestQueue.start();
		final String url =Constants.QMHQY + Constants.QMHQY_MYID + userID + Constants.QMHQY_GROUPID+fansgroupid;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The queue is built for this one request, so it is stopped in both
						// callbacks.
						mRequestQueue.stop();
						LogUtil.e(response.toString()+"QQQQQQQQ");
						proessResult(response);
						// Caching after display means the next visit shows this list before its
						// own network reply arrives.
						CacheUtils.setCache(url, response, getApplication());
					};
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mRequestQueue.stop();
						error.printStackTrace();
						Toast.makeText(getApplicationContext(), "网络访问失败",
								Toast.LENGTH_SHORT).show();
					}
				});
		//发送请求
		mRequestQueue.add(request);
	}

	private void proessResult(String response) {
		LogUtil.e(response.toString()+"QQQQQQQQ");
		Gson gson = new Gson();
		// The body must be a JSON array of CeShi, and each row's position indexes this list.
		final List<CeShi> fromjsons = gson.fromJson(response, new TypeToken<List<CeShi>>() {}.getType());
		final QmhQyAdapter madapter = new QmhQyAdapter(this,fromjsons);
		// An empty list, or one whose first entry has userId 0, is treated as having no members,
		// so no adapter is set for it.
		if(!fromjsons.isEmpty() && fromjsons.get(0).userId!=0) {
			mQlistview.setAdapter(madapter);
		}
		mQlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(QmhQy.this, GlobalDetails.class);
				// The tapped row's userId is passed as "raw_id" to the details screen.
				i.putExtra("raw_id",fromjsons.get(position).userId);
				QmhQy.this.startActivity(i);
			}

		});

	}
}
