/*
 * Shows the fan-club tab as a category list next to a grid of the groups in the chosen category.
 * Startup first shows any cached JSON and then fetches fresh data. Each reply is parsed by
 * proessResult, which rebuilds both adapters, and is then saved as the new cache. Tapping a
 * category swaps the grid's adapter. Tapping a grid cell opens the detail screen with the group's
 * name and id, taking the category from the list's checked position.
 */
package com.norderel.qiuba.base.impl;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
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
import com.norderel.qiuba.adapter.QMHMainAdapter;
import com.norderel.qiuba.adapter.QMHMoreAdapter;
import com.norderel.qiuba.base.BasePager;
import com.norderel.qiuba.details.QMHDetails;
import com.norderel.qiuba.domain.DataBean;
import com.norderel.qiuba.utils.CacheUtils;
import com.norderel.qiuba.utils.LogUtil;
import com.norderel.qiuba.utils.PrefUtils;

import java.util.List;

/**
 * 球迷会
 * 
 */
public class QMHPager extends BasePager {
	private GridView mGridView;
	private ListView mListView;
	private static final String TAG = "QMHPager";
	View view;
	QMHMainAdapter mQMHMainAdapter;
	QMHMoreAdapter mQMHMoreAdapter;
	/**
	 * The parsed categories; each proessResult call replaces them, and both click handlers read
	 * them.
	 */
	private List<DataBean> fromjson;

	public QMHPager(Activity activity) {
		super(activity);

	}

	@Override
	public void initData() {
		Log.d(TAG, "初始化");
		btnMenu.setVisibility(View.GONE);
		tvTitle.setText("球迷会");
		view = View.inflate(mActivity, R.layout.qmh_pager, null);
		mListView = (ListView) view.findViewById(R.id.qmh_mainlist);
		mGridView = (GridView) view.findViewById(R.id.qmh_morelist);
		/**
		 * 解决无网络问题；
		 * 第一步查询缓存，缓存中打开的是啥，就显示啥，
		 * 第二步，请求网络---得到数据，更新缓存---刷新--（包处理）
		 * */
		String cache = CacheUtils.getCache(Constants.CATEGORIES_URL, mActivity);
		if (!TextUtils.isEmpty(cache)) {
			LogUtil.d("有缓存");
			proessResult(cache);
		}

		// The fetch runs even after a cache hit, so the page is built twice when both the cache
		// and the server supply data.
		getDataFromServer();
		flContent.addView(view);
	}

	public void getDataFromServer() {
		// Each call builds and starts its own queue, with a disk cache of 1024 * 1024 = 1,048,576
		// bytes, and stops it once the answer or the error has come.
		Cache cache = new DiskBasedCache(mActivity.getCacheDir(), 1024 * 1024);//创建缓存对象
		Network network = new BasicNetwork(new HurlStack()); // 创建网络通道
		final RequestQueue mRequestQueue = new RequestQueue(cache, network);// 创建请求队列（管家）
		mRequestQueue.start();// 开始获取
		// When no user id is stored, "-1" is sent instead.
		String userid=PrefUtils.getString("userId", "-1", mActivity);
		String url =Constants.SERVER_URL + "FansGroup/GetFansGroup?userid="+userid+"&version=1.0.2";
		
		StringRequest mStringRequest = new StringRequest(Request.Method.GET, url,
				
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The queue served only this one request, so it is stopped before the
						// reply is processed.
						mRequestQueue.stop();
						proessResult(response);
						// The reply is parsed before it is cached, so JSON that Gson cannot parse
						// throws before it is stored.
						CacheUtils.setCache(Constants.CATEGORIES_URL,response, mActivity);//保存缓存
					}
				}, new Response.ErrorListener() {


					@Override
					public void onErrorResponse(VolleyError error) {
						mRequestQueue.stop();
						error.printStackTrace();
						Toast.makeText(mActivity, "网络访问失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
		
		mRequestQueue.add(mStringRequest);
	}

	private void proessResult(String json) {
		 
		Gson g = new Gson();
		// The TypeToken carries the generic List<DataBean> type, so Gson builds DataBean items
		// rather than untyped maps.
		fromjson = g.fromJson(json, new TypeToken<List<DataBean>>() {
		}.getType());
		Log.d(TAG, json);
		mQMHMainAdapter = new QMHMainAdapter(mActivity, fromjson);
		mListView.setAdapter(mQMHMainAdapter);
		// 第一次运行时给位置1的item添加背景色
		mQMHMainAdapter.setSelectItem(1);
		mQMHMainAdapter.notifyDataSetChanged();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Single-choice mode updates the checked row on this click, and the grid handler
				// below relies on that.
				initAdapter(fromjson.get(position).fansGroupDetail);
				mQMHMainAdapter.setSelectItem(position);
				mQMHMainAdapter.notifyDataSetChanged();
			}

		});

		// Single choice keeps exactly one checked row. Category 1 starts checked and fills the
		// grid, so a reply needs at least two categories.
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		initAdapter(fromjson.get(1).fansGroupDetail);
		mListView.setItemChecked(1, true);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mActivity, QMHDetails.class);
				int itemPosition = mListView.getCheckedItemPosition();

				// Both extras come from the checked category at the tapped cell; e.g. checked
				// category 1 and cell 3 read fromjson.get(1).fansGroupDetail.get(3).
				intent.putExtra("fansGroupName", fromjson.get(itemPosition).fansGroupDetail.get(position).fansGroupName);
				intent.putExtra("fansGroupId", fromjson.get(itemPosition).fansGroupDetail.get(position).fansGroupId);
				mActivity.startActivity(intent);
			}
		});

	}

	/**
	 * Each call creates a new grid adapter instead of changing the list of the old one.
	 */
	private void initAdapter(List<DataBean.DetailBean> list) {
		mQMHMoreAdapter = new QMHMoreAdapter(mActivity, list);
		mGridView.setAdapter(mQMHMoreAdapter);
		mQMHMoreAdapter.notifyDataSetChanged();
	}

}
