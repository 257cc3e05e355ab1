/*
 * Shows another user's profile: nickname, area, sex icon, description, avatar and up to three
 * album photos. onCreate reads the target id from the raw_id extra and binds the views. initData
 * then renders any cached JSON at once and always requests a fresh copy. Each successful reply is
 * rendered by proessResult and written back to the cache under the same key, so the next visit
 * starts from it. Taps open the album, open the greeting screen Hello with the user id, show a
 * report toast, or close the screen.
 */
package com.norderel.qiuba.global;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.squareup.picasso.Picasso;
import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.ActivityAndUtil.MyPhotoActivity;
import com.norderel.qiuba.bean.DetailsBean;
import com.norderel.qiuba.utils.CacheUtils;
import com.norderel.qiuba.utils.LogUtil;
import com.norderel.qiuba.utils.PrefUtils;

public class GlobalDetails extends Activity implements View.OnClickListener{

	private TextView mNickname;

	private TextView mSmallName;

	private TextView mArea;

	private ImageView mSex;

	/**
	 * The viewed user's id from the raw_id extra, 0 when absent. It is used in the cache key and
	 * request URL and is passed on to the album and greeting screens.
	 */
	private int userIds;

	private TextView mDesc;

	private TextView mDZH;

	private TextView mJuBao;

	private ImageView mInfoIMG;

	private ImageView mOneIMG;

	private ImageView mTwoIMG;

	private ImageView mThreeIMG;

	private RelativeLayout detail_xiangce;

	private TextView tvTitle;

	private TextView tvSave;

	private LinearLayout linBack;




	private int mfriend;

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_global);

		Intent intent = getIntent();
		userIds = intent.getIntExtra("raw_id", 0);
		mfriend = intent.getIntExtra(Constants.MY_FRIEND, 0);
		LogUtil.e("AmapError", userIds + "oooooooooo");
		// initView must run first, because initData may call proessResult synchronously with
		// cached JSON, and that writes into these views.
		initView();
		initData(userIds);
		// 默认的先当的非好友处理
		mDZH.setText("发消息");
		mJuBao.setVisibility(View.GONE);
		
		initEvent();
	}
	
	private void initEvent() {
		mDZH.setOnClickListener(this);
		mJuBao.setOnClickListener(this);
		detail_xiangce.setOnClickListener(this);
	}
	

//初始化控件
	private void initView() {
		mNickname = (TextView) findViewById(R.id.detail_info_name);
		mSmallName = (TextView) findViewById(R.id.detail_info_smallname);
		mArea = (TextView) findViewById(R.id.detail_tv_area);
		mDesc = (TextView) findViewById(R.id.detail_tv_desc);
		mDZH = (TextView) findViewById(R.id.detail_dazhaohu);
		mJuBao = (TextView) findViewById(R.id.detail_jubao);
		tvTitle = (TextView) findViewById(R.id.title_bar_back_tvName);
		tvSave = (TextView) findViewById(R.id.tv_save);

		mInfoIMG = (ImageView) findViewById(R.id.info_head);
		mSex = (ImageView) findViewById(R.id.detail_info_sex);
		mOneIMG = (ImageView) findViewById(R.id.detail_xiangce_iv_one);
		mTwoIMG = (ImageView) findViewById(R.id.detail_xiangce_iv_two);
		mThreeIMG = (ImageView) findViewById(R.id.detail_xiangce_iv_three);

		detail_xiangce = (RelativeLayout) findViewById(R.id.detail_xiangce);

		linBack = (LinearLayout) findViewById(R.id.title_bar_back);
		tvTitle.setText("详细资料");
		tvSave.setVisibility(View.GONE);
		linBack.setOnClickListener(this);

	}

	private void initData(int userId) {
//		先获取缓存
		String cache = CacheUtils.getCache(Constants.Details + userId, this);
		if (!TextUtils.isEmpty(cache)) {
			LogUtil.e("有缓存");
			proessResult(cache);
		}
//		从服务器获取
		getDataFromServer(userId);
	}

	/**
	 * Builds a new queue on every call, with a disk cache of 1024*1024*1 = 1,048,576 bytes in the
	 * app cache directory. The queue is started here and stopped in whichever callback fires.
	 */
	private void getDataFromServer(int userid) {
		Cache cache = new DiskBasedCache(getCacheDir(), 1024*1024*1);
		Network network = new BasicNetwork(new HurlStack());
		final RequestQueue mRequestQueue = new RequestQueue(cache, network);
		mRequestQueue.start();
		// Defaults to "" when no id is stored, in which case the URL ends in "&myid=".
		String userId = PrefUtils.getString("userId", "", getApplication());
		String url = Constants.Details+userid+Constants.Details_Myid+userId;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Stopping the queue ends its worker threads after this single request, since
				// nothing else is queued on it.
				mRequestQueue.stop();
				LogUtil.d(response.toString());
				proessResult(response);
				// Cached only after a successful render, so a later visit can show this reply
				// before the network returns.
				CacheUtils.setCache(Constants.Details + userid, response, GlobalDetails.this);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mRequestQueue.stop();
				error.printStackTrace();
				// On failure, whatever the cached render put on screen stays as is.
				Toast.makeText(GlobalDetails.this, "网络访问失败", Toast.LENGTH_SHORT).show();
			}
		});
		mRequestQueue.add(stringRequest);
	}
	/**
	 * Parses the JSON with Gson into DetailsBean. The screen is updated only when Message equals
	 * the exact success text; any other message leaves the views untouched.
	 */
	private void proessResult(String response) {
		Gson gson = new Gson();
		DetailsBean detailsBean = gson.fromJson(response, DetailsBean.class);
		LogUtil.d(detailsBean.toString());
		if(detailsBean.Message.equals("获取个人信息成功")){
			String myfriend = detailsBean.myfriend;
			String nickName = detailsBean.nickName;
			if(!myfriend.equals("0")){
				
			}
		mDZH.setText("打招呼");
		mJuBao.setVisibility(View.VISIBLE);
		mNickname.setText(detailsBean.nickName);
		mArea.setText(detailsBean.location);
		mSmallName.setText(detailsBean.nickName);
		// "W" selects the female icon; any other value, including empty, shows the male icon.
		if(detailsBean.sex.equals("W")){
			mSex.setImageResource(R.drawable.nearby_femal);
		}else{
			mSex.setImageResource(R.drawable.nearby_man);
		}
		mDesc.setText((detailsBean.mDescription));
		// Picasso shows the default icon both while loading and when the load fails.
		Picasso.with(this).load(detailsBean.imagePath).placeholder(R.drawable.tubiaodefault).error(R.drawable.tubiaodefault).into(mInfoIMG);
		
		LogUtil.e(detailsBean.listpic.size()+"----------------");
		// Photo slots fill in order: one photo fills the first slot, two fill the first two, and
		// three or more fill all three, with the rest ignored. An empty list leaves every slot
		// unchanged.
		if(detailsBean.listpic.size()!=0){
			if(detailsBean.listpic.size() == 1){
				Picasso.with(this).load(detailsBean.listpic.get(0).filename).placeholder(R.drawable.tubiaodefault).error(R.drawable.tubiaodefault).into(mOneIMG);
			}else if(detailsBean.listpic.size() == 2){
				Picasso.with(this).load(detailsBean.listpic.get(0).filename).placeholder(R.drawable.tubiaodefault).error(R.drawable.tubiaodefault).into(mOneIMG);
				Picasso.with(this).load(detailsBean.listpic.get(1).filename).placeholder(R.drawable.tubiaodefault).error(R.drawable.tubiaodefault).into(mTwoIMG);
			}else if(detailsBean.listpic.size() >= 3){
				Picasso.with(this).load(detailsBean.listpic.get(0).filename).placeholder(R.drawable.tubiaodefault).error(R.drawable.tubiaodefault).into(mOneIMG);
				Picasso.with(this).load(detailsBean.listpic.get(1).filename).placeholder(R.drawable.tubiaodefault).error(R.drawable.tubiaodefault).into(mTwoIMG);
				Picasso.with(this).load(detailsBean.listpic.get(2).filename).placeholder(R.drawable.tubiaodefault).error(R.drawable.tubiaodefault).into(mThreeIMG);
			}
		}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_xiangce:
			// The album screen gets typeCode 2 and the id as a String: 42 becomes "42".
			startActivity(new Intent(this, MyPhotoActivity.class).putExtra("typeCode", 2).putExtra("userId", userIds+""));
			break;
		case R.id.detail_dazhaohu:
			Intent intent = new Intent(this, Hello.class);
			// The key "useid" must match the key Hello reads in its onCreate.
			intent.putExtra("useid", userIds);
			startActivity(intent);
			break;
		case R.id.detail_jubao:
			// Reporting only shows a toast; no request is sent.
			Toast.makeText(getApplicationContext(), "举报成功，即将处理", Toast.LENGTH_SHORT).show();
			break;
		case R.id.title_bar_back:
			finish();
			break;
		default:
			break;
		}
		
	}

}
