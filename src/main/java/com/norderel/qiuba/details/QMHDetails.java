/*
 * Shows one fans group's details and its actions. onCreate reads the group name and id from the
 * launching Intent, binds the views, sets the titles, starts a GET for the details and wires the
 * three action icons and two navigation rows. When the details arrive, proessResult parses a JSON
 * list, fills the logo and counters from its first element, and only then wires the chat and
 * members rows, since they need roomNo and id from that response. The action icons call
 * getDataFromServerTwo with operate code 0, 1 or 3. That method picks an endpoint, shows the
 * server's message in a dialog and, on the matching status, bumps a bracketed counter read back
 * out of its TextView.
 */
package com.norderel.qiuba.details;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.ActivityAndUtil.MyPhotoActivity;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.QmhUtil;
import com.norderel.qiuba.bean.QmhDetailsInner;
import com.norderel.qiuba.common.CCPAppManager;
import com.norderel.qiuba.domain.QMHDetailsBean;
import com.norderel.qiuba.storage.GroupSqlManager;
import com.norderel.qiuba.ui.SDKCoreHelper;
import com.norderel.qiuba.ui.group.ApplyWithGroupPermissionActivity;
import com.norderel.qiuba.utils.CacheUtils;
import com.norderel.qiuba.utils.LogUtil;
import com.norderel.qiuba.utils.PrefUtils;
import com.norderel.qiuba.utils.ToastUtil;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;

import java.util.List;

public class QMHDetails extends Activity {
	private static final String TAG = "QMHDetails";
	/**
	 * These fields are filled by the binder in the same package, which assigns them directly, so
	 * they must not become private.
	 */
	@Bind(R.id.qmh_iv_tubiao)protected ImageView mIvTuBiao;
	@Bind(R.id.qmh_iv_fenyixia)protected ImageView mivfenyixia;
	@Bind(R.id.qmh_iv_jiaru)protected ImageView mivjiaru;
	@Bind(R.id.qmh_iv_heiyixia)protected ImageView mivheiyixia;
	
	@Bind(R.id.qmh_rl_ballfans)protected RelativeLayout mQiuYouQuan;
	@Bind(R.id.qmh_rl_qiuyou)protected RelativeLayout mQiuYou;
	@Bind(R.id.qmh_rl_liaotiaoshi)protected RelativeLayout mLiaoTianShi;
	@Bind(R.id.qmh_rl_xiangce)protected RelativeLayout mXiangCe;

	@Bind(R.id.qmhdetails_ranks)protected TextView mTextRanks;
	@Bind(R.id.qmhdetails_femalecnt)protected TextView mFemaleCnt;
	
	@Bind(R.id.qmh_iv_fenyixia_count)protected TextView mFYXCount;
	@Bind(R.id.qmh_iv_jiaru_count)protected TextView mJRCount;
	@Bind(R.id.qmh_iv_heiyixia_count)protected TextView mHYXCount;
	
	@Bind(R.id.qmhdetails_members)protected TextView mMembers;
	@Bind(R.id.title_bar_back)LinearLayout QmhBack;
	@Bind(R.id.title_bar_back_tvName)TextView QmhTitle;
	@Bind(R.id.title_back_tvName)TextView backName;
	@Bind(R.id.tv_save)TextView tvSave;
	/**
	 * Holds the list parsed from the latest details response. It is null until proessResult runs.
	 */
	List<QMHDetailsBean> fromJson;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qmhdetails);
		// Binding has to follow setContentView, because the lookups search the content view that
		// was just set.
		ButterKnife.bind(this);
		//获取上一个页面传的数据
		Intent intent = getIntent();
		final String fansGroupName = intent.getStringExtra("fansGroupName");
		// If no id extra was passed, -1 is used, and that value goes into every URL and Intent
		// built below.
		final int fansGroupId = intent.getIntExtra("fansGroupId", -1);
		// The save action is unused on this screen, so it is hidden rather than left clickable.
		tvSave.setVisibility(View.GONE);
		backName.setText("球迷会");
		QmhTitle.setText(fansGroupName);
		//联网获取数据
		getDataFromServer(fansGroupId);
		//分一下
		mivfenyixia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点UI获取网络，改数
				getDataFromServerTwo(fansGroupId,0);

			}
		});
		//加入
		mivjiaru.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 3 sends getDataFromServerTwo to the Join endpoint instead of the like
				// endpoint.
				getDataFromServerTwo(fansGroupId,3);

			}
		});
		//不感冒
		mivheiyixia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 1 goes to the same like endpoint as code 0 and differs only in its
				// operatetype value.
				getDataFromServerTwo(fansGroupId,1);
			}
		});
		//跳转到球迷圈页面
		mQiuYouQuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// goPhoto with type 1 opens the circle feed; the album row below passes 3 to the
				// same activity.
				goPhoto(fansGroupId,1);
			}
		});
		//跳转到相册页面
		mXiangCe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goPhoto(fansGroupId,3);
			}
		});
	}
	
	/**
	 * The type is sent under two keys, typeCode and groupType. The user id is read from prefs,
	 * falling back to "-1".
	 */
	private void goPhoto(int Id, int type) {
		startActivity(new Intent(this, MyPhotoActivity.class).putExtra("typeCode", type).putExtra( "groupId", Id).putExtra("groupType", type).putExtra("userId", PrefUtils.getString("userId", "-1", this)));
		
	}

	//联网获取QMHdetailsJson数据
	private void getDataFromServer(int fansgroupid) {
		//缓存类
		Cache cache = new DiskBasedCache(getCacheDir(), 1024 * 1024);
		//网络类
		Network network = new BasicNetwork(new HurlStack());
		//初始化工具类
		final RequestQueue mRequestQueue = new RequestQueue(cache, network);
		//开始工作
		mRequestQueue.start();
		// The stored user id is parsed to an int. The "-1" default parses to -1, so a missing user
		// is sent to the server as -1.
		String userId = PrefUtils.getString("userId", "-1", getApplication());
		int userIdInt = Integer.parseInt(userId);
		// For example, group 7 and user 42 give Constants.QMHDetails + "7" +
		// Constants.QMHDetails_userid + "42" + "&version=1.0.2".
		final String url = Constants.QMHDetails+fansgroupid+Constants.QMHDetails_userid+userIdInt+"&version=1.0.2";	//准备方式：信息、表头信息、正确返回值、错误返回值
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The queue above is created for this single request with a 1 MB disk
						// cache, so it is stopped as soon as a reply or error arrives.
						mRequestQueue.stop();
						proessResult(response);
						// The raw response is stored under the full URL only after it has been
						// parsed and shown.
						CacheUtils.setCache(url, response, QMHDetails.this);
					};
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mRequestQueue.stop();
						error.printStackTrace();
						Toast.makeText(QMHDetails.this, "网络访问失败",
								Toast.LENGTH_SHORT).show();
					}
				});
		//发送请求
		mRequestQueue.add(request);
	}
	//联网拿数据的过程
	private void proessResult(String response) {
		Log.d(TAG, response);
		Gson g = new Gson();
		// The body must be a JSON array of QMHDetailsBean, and only element 0 is read below.
		fromJson= g.fromJson(response, new TypeToken<List<QMHDetailsBean>>() {}.getType());
		// roomNo, the name and the id are final because the chat and members listeners capture
		// them.
		final String roomNo = fromJson.get(0).roomNo;
		final String fansGroupNamee = fromJson.get(0).fansGroupName;
		String logoPath120 = fromJson.get(0).logoPath120;
		int ranks = fromJson.get(0).ranks;
		int femaleCnt = fromJson.get(0).femaleCnt;
		final int id = fromJson.get(0).id;
		int unlikeCnt = fromJson.get(0).unlikeCnt;
		int likeCnt = fromJson.get(0).likeCnt;
		int fansCnt = fromJson.get(0).fansCnt;
		int onLineCnt = fromJson.get(0).onLineCnt;
		//拿完数据就把图片请求下来
		Picasso.with(this).load(logoPath120)
			.placeholder(R.mipmap.ic_launcher)
			.error(R.mipmap.ic_launcher)
			.into(mIvTuBiao);
		//拿完数据对应的设置给View宝宝
		mTextRanks.setText("排   名:"+ranks);
		mFemaleCnt.setText("女会员:"+femaleCnt);
		// The members line shows online over total; for example, onLineCnt 12 and fansCnt 300 give
		// "会   员:12/300".
		mMembers.setText("会   员:"+onLineCnt+"/"+fansCnt);
		// Counts are wrapped in parentheses, and getDataFromServerTwo depends on that format when
		// it strips the first and last characters.
		mFYXCount.setText("("+likeCnt+")");
		// The join counter shows fansCnt, the same total that appears in the members line.
		mJRCount.setText("("+fansCnt+")");
		mHYXCount.setText("("+unlikeCnt+")");
		Log.d(TAG, fansGroupNamee);
		//跳转到聊天
		mLiaoTianShi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 开始准备必要的数据群号
				String contactid = roomNo;
				//准备本人id
				String userId = PrefUtils.getString("useId", "0", getApplication());
				//拿到当前群的标题
				String chattingTitle = fansGroupNamee;
				//获取群组管理器
				final ECGroupManager ecGroupManager = SDKCoreHelper.getECGroupManager();
				//需要根据群号去检索相关的信息
				ECGroupMatch ecGroupMatch = new ECGroupMatch(ECGroupMatch.SearchType.GROUPID);   // 设置查询类型，按照群组ID查询
				// roomNo is used as the group id keyword, so the search looks for exactly this
				// room.
				ecGroupMatch.setkeywords(contactid);
				ecGroupManager.searchPublicGroups(ecGroupMatch, new ECGroupManager.OnSearchPublicGroupsListener() {
					@Override
					public void onSearchPublicGroupsComplete(ECError error, List<ECGroup> groups) {
						//返回状态，需要处理的业务逻辑
						if (error.errorCode == 200) {
							// A successful search is written to local storage before isNeedApply
							// is checked, so the check sees the fresh result.
							GroupSqlManager.insertGroupInfos(groups, -1);
						} else {
							// On a non-200 code only a toast is shown, and the apply-or-chat
							// decision below still runs on whatever is stored locally.
							ToastUtil.showMessage("查询失败[" + error.errorCode + "]");
						}
						//检索结果存入本地后，根据群组Id判断是否需要申请
						if (GroupSqlManager.isNeedApply(contactid)) {
							// Groups that need permission open the apply screen with the room
							// number under "group_id" instead of opening the chat.
							Intent intent = new Intent(QMHDetails.this, ApplyWithGroupPermissionActivity.class);
							intent.putExtra("group_id", contactid);
							startActivity(intent);
						}else{
							//进入对应的群聊
							CCPAppManager.startChattingAction(QMHDetails.this, contactid, chattingTitle);
						}
					}
				});

			}
		});
		//跳转到球友
		mQiuYou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QMHDetails.this,QmhQy.class);
				// The keys "fansgroupid" and "fansgroupname" must match those QmhQy.initData
				// reads.
				intent.putExtra("fansgroupid",id);
				intent.putExtra("fansgroupname",fansGroupNamee);
				startActivity(intent);

			}
		});
	}

	//具体处理点击之后的分一下加入不喜欢
	private void getDataFromServerTwo(int id,final int operate) {
		LogUtil.d("AAAAAAAA");
		//准备请求队列
		final RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		mRequestQueue.start();
		final String url;
		String userId = PrefUtils.getString("userId", "-1", getApplication());
		int userIdInt = Integer.parseInt(userId);
		//按下不同按钮，url不一样，那么连接的数据结果也不一样
		switch (operate) {
			case 3:
				url = Constants.SERVER_URL + "fansgroup/Join?userid="+userIdInt+"&fansgroupid="+id;
				break;
			default:
				url = Constants.SERVER_URL + "fansgroup/fansgrouplike?userid="+userIdInt+"&fansgroupid="+id+"&operatetype="+operate;
				break;
		}
		//准备网络连接的Stringrequest接口
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						mRequestQueue.stop();
						QmhDetailsInner qmhDetailsInner = proessResultTwo(response);
						int resultStatus = qmhDetailsInner.ResultStatus;
						AlertDialog.Builder builder = new AlertDialog.Builder(QMHDetails.this);
						builder.setTitle("提示");
						// The server's Message is shown for every reply, whatever its status.
						builder.setMessage(qmhDetailsInner.Message);
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();

						// Like and unlike counters go up only on ResultStatus 1, while join goes
						// up on status 0; any other pair leaves the counters as they are. For
						// example, "(12)" gives substring(1, 3) = "12", which becomes 13 and is
						// shown as "(13)".
						if(resultStatus==1&&operate==0) {
						String countText = (String) mFYXCount.getText();
						String count = countText.substring(1, countText.length() - 1);
						int newfyCount = Integer.parseInt(count);
						newfyCount++;
						mFYXCount.setText("(" + newfyCount + ")");
						}else if(resultStatus==1&&operate==1){
							String countText = (String) mHYXCount.getText();
							// 去掉两边的括号取出数字
							String count = countText.substring(1, countText.length() - 1);
							int newhyCount = Integer.parseInt(count);
							newhyCount++;
							mHYXCount.setText("(" + newhyCount + ")");
						}else if (resultStatus==0&&operate==3){
							String countText = (String) mJRCount.getText();
							String count = countText.substring(1, countText.length() - 1);
							int newjrCount = Integer.parseInt(count);
							newjrCount++;
							mJRCount.setText("(" + newjrCount + ")");
							//如果用户加入了，就更新我的球迷会界面
							QmhUtil.getMyQmh(QMHDetails.this);

						}

					};
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mRequestQueue.stop();
						error.printStackTrace();
						Toast.makeText(QMHDetails.this, "网络访问失败",
								Toast.LENGTH_SHORT).show();
					}
				});
		//发送请求
				mRequestQueue.add(request);
	}

	/**
	 * Parses a single JSON object, unlike proessResult, which expects an array.
	 */
	private QmhDetailsInner proessResultTwo(String response) {
		Gson gson = new Gson();
		QmhDetailsInner qmhDetailsInner = gson.fromJson(response, QmhDetailsInner.class);
		LogUtil.d(qmhDetailsInner.toString()+"AAAAAAAA");
		return qmhDetailsInner;

	}

	/**
	 * The binder gives the back view a debounced listener that calls this, so the screen closes
	 * once per tap.
	 */
	@OnClick(R.id.title_bar_back)
	public void clickBack(){
		finish();
	}
}
