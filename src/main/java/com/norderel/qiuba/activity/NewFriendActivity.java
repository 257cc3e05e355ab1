/*
 * Shows the users the server returns for the stored user id, and lets the user confirm adding one
 * of them as a friend. onCreate inflates the layout, finds the views, wires the clicks and then
 * requests Friend/GetFollow. processResults parses the reply into `fromjson` and hands that same
 * list to NewFriendAdapter. A row's pass button leads through showInfo to processTask, which sends
 * Friend/Follow, and the row is then removed from the shared list. Three header rows open the
 * condition, recommend and nickname search screens.
 */
package com.norderel.qiuba.activity;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.norderel.qiuba.R;
import com.norderel.qiuba.bean.QYTJBean;
import com.norderel.qiuba.utils.LogUtil;
import com.norderel.qiuba.utils.PrefUtils;

import java.util.List;

public class NewFriendActivity extends Activity implements View.OnClickListener {

	private ImageView mBack;
	private RelativeLayout mCondition;
	private RelativeLayout mRecommend;
	private RelativeLayout mNickName;
	private ListView mlistview;
	private FrameLayout mRootView;
	/**
	 * The adapter stores this same list object, so a removal made here in showInfo also shrinks
	 * what the adapter shows.
	 */
	private List<QYTJBean> fromjson;
	/**
	 * Stays null until processResults receives usable data. showInfo uses it, but showInfo is only
	 * reached from rows this adapter built.
	 */
	private NewFriendAdapter adapter = null;
	private ImageView mNoMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newfriend);
		// The views must be found before initEvent sets listeners on them and before the fetch
		// callback touches mlistview or mNoMessage.
		initView();
		initEvent();
		getDataFromServer();
	}

	private void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mCondition = (RelativeLayout) findViewById(R.id.newfriend_rl_tiaojian);
		mRecommend = (RelativeLayout) findViewById(R.id.newfriend_rl_tuijian);
		mNickName = (RelativeLayout) findViewById(R.id.newfriend_rl_nickname);
		mRootView = (FrameLayout) findViewById(R.id.new_fl_content);
		mNoMessage = (ImageView) findViewById(R.id.newfriend_fl_iv);
		mlistview = (ListView) findViewById(R.id.newfriend_fl_lv);

	}

	private void initEvent() {
		mBack.setOnClickListener(this);
		mCondition.setOnClickListener(this);
		mRecommend.setOnClickListener(this);
		mNickName.setOnClickListener(this);


	}

	// 从服务器获取想添加为好友的好友信息
	private void getDataFromServer() {
		// A new queue is made for each call and started here. Both callbacks stop it once the
		// single request has finished.
		final RequestQueue mRequestQueue = Volley
				.newRequestQueue(getApplicationContext());
		mRequestQueue.start();
		// When no user id is stored, "-1" is sent as followid.
		String userId = PrefUtils.getString("userId", "-1", getApplication());
		// Example: a stored userId "42" gives SERVER_URL + "Friend/GetFollow?followid=42".
		String url = Constants.SERVER_URL + "Friend/GetFollow?followid=" + userId;

		StringRequest stringRequest = new StringRequest(Method.GET,
				url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				mRequestQueue.stop();
				LogUtil.e(response.toString());
				// Volley delivers this callback on the main thread, so processResults can update
				// views directly.
				processResults(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mRequestQueue.stop();
				error.printStackTrace();
				Toast.makeText(NewFriendActivity.this, "网络访问失败", Toast.LENGTH_SHORT).show();
			}
		});
		mRequestQueue.add(stringRequest);
	}

	/**
	 * 处理返回结果
	 */
	private void processResults(String response) {
		LogUtil.e(response.toString());
		Gson gson = new Gson();
		// The reply is expected to be a JSON array of QYTJBean objects; the anonymous TypeToken
		// keeps the generic List type for Gson.
		fromjson = gson.fromJson(response,
				new TypeToken<List<QYTJBean>>() {
				}.getType());
		LogUtil.e("===+++"+fromjson.toString());

		// A reply counts as data only if it is non-empty and its first entry has a nonzero userId.
		// For example, [{"userId":0}] leaves the list hidden and the no-message image in place.
		if (!fromjson.isEmpty() && fromjson.get(0).userId != 0) {
			// A new adapter is built for each successful reply.
			adapter = new NewFriendAdapter(fromjson);
			mlistview.setAdapter(adapter);
			mNoMessage.setVisibility(View.GONE);
			mlistview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.newfriend_rl_tiaojian:
			Intent intent3 = new Intent(NewFriendActivity.this,
					ConditionActivity.class);
			startActivity(intent3);
			break;
		case R.id.newfriend_rl_tuijian:
			Intent intent = new Intent(NewFriendActivity.this,
					RecommendActivity.class);
			startActivity(intent);
			break;
		case R.id.newfriend_rl_nickname:
			Intent intent2 = new Intent(NewFriendActivity.this,
					SearchNickName.class);
			startActivity(intent2);
			break;
		default:
			break;
		}

	}

	/**
	 * 确定要添加？
	 */
	public void showInfo(final int position) {
		// The dialog has only a positive button, so dismissing it in any other way does nothing.
		new AlertDialog.Builder(this).setTitle("我的提示").setMessage("确定要添加吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The userId is read before the row is removed. The Follow request is sent
						// without waiting for its result, and the row disappears right away.
						adapter.processTask(fromjson.get(position).userId);
						fromjson.remove(position);
						// Setting the adapter again makes the ListView re-read the shrunken shared
						// list.
						mlistview.setAdapter(adapter);
					}
				}).show();
	}

	/**
	 * Binds each entry of the shared list to a row and routes that row's pass button to showInfo
	 * with the row's position.
	 */
	private class NewFriendAdapter extends BaseAdapter {
		private List<QYTJBean> fromjson;

		public NewFriendAdapter(List<QYTJBean> fromjson) {
			this.fromjson = fromjson;

		}

		@Override
		public int getCount() {
			return fromjson.size();
		}

		@Override
		public Object getItem(int position) {
			return fromjson.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			// New rows are inflated and their child views looked up once. Recycled rows get their
			// holder back from the tag.
			if (convertView == null) {
				// 将布局文件转化为View对象
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(NewFriendActivity.this)
						.inflate(R.layout.item_qiuyounewfriend_list, null);
				viewHolder.ivIcon = (ImageView) convertView
						.findViewById(R.id.iv_qiuyou_item);
				viewHolder.tvNickName = (TextView) convertView
						.findViewById(R.id.nickname);
				viewHolder.tvContent = (TextView) convertView
						.findViewById(R.id.content);
				viewHolder.tvPass = (TextView) convertView
						.findViewById(R.id.tv_pass);

				// 将viewHolder和convertView关联
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Spaces are stripped only to test whether a path exists; Picasso loads the unstripped
			// path. For example, " " becomes "" and no load is started.
			String url = fromjson.get(position).imagePath
					.replaceAll(" ", "");
			if (!TextUtils.isEmpty(url)) {
				Picasso.with(NewFriendActivity.this)
						.load(fromjson.get(position).imagePath)
						.placeholder(R.drawable.tubiaodefault)
						.error(R.drawable.tubiaodefault).into(viewHolder.ivIcon);
			}

			viewHolder.tvNickName.setText(fromjson.get(position).nickName);

			// When an entry has no content, a default request text is shown instead.
			if (fromjson.get(position).content != null) {
				viewHolder.tvContent.setText(fromjson.get(position).content);
			} else {
				viewHolder.tvContent.setText("请求添加好友");

			}

			// The listener is created on every bind so that it captures this row's current
			// position, not the position the recycled view was first made for.
			viewHolder.tvPass.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showInfo(position);
				}

			});

			return convertView;
		}

		/**
		 * 处理要添加为好友的网络请求
		 * 
		 * @param frienduserId
		 */
		private void processTask(int frienduserId) {
			// Sends the stored id as userid and the chosen friend as followid. Example: a stored
			// "42" and friend 7 give "Friend/Follow?userid=42&followid=7". The reply is only
			// logged; a failure shows a toast.
			final RequestQueue mRequestQueue = Volley
					.newRequestQueue(getApplicationContext());
			mRequestQueue.start();
			String userIds = PrefUtils.getString("userId", "-1",
					getApplication());
			String url = Constants.SERVER_URL + "Friend/Follow?userid=" + userIds + "&followid=" + frienduserId;
			StringRequest stringRequest = new StringRequest(Method.GET,
					url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							mRequestQueue.stop();
							LogUtil.e(response.toString());

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							mRequestQueue.stop();
							error.printStackTrace();
							Toast.makeText(NewFriendActivity.this, "网络访问失败", Toast.LENGTH_SHORT).show();
						}
					});
			mRequestQueue.add(stringRequest);
		}
	}

	/**
	 * Caches a row's child views so that getView does not call findViewById again on recycled
	 * rows.
	 */
	static class ViewHolder {
		ImageView ivIcon;
		TextView tvNickName;
		TextView tvContent;
		TextView tvPass;
	}

}
