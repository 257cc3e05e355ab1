/*
 * Builds the chat tab as a fixed list of entries: the first opens the friends screen and each of
 * the others stands for one group id. Tapping a group entry searches the server for that public
 * group and writes the result to the local group store. It then opens either the apply-to-join
 * screen or the chat, depending on what the store reports. The adapter is registered as a message
 * observer on the conversation store and reports back through onCursorChangeAfter, which redraws
 * the rows. initData must run before any tap, because it fills the list field that the click
 * handler reads.
 */
package com.norderel.qiuba.base.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.MyFriendActivity;
import com.norderel.qiuba.adapter.LQAdapter;
import com.norderel.qiuba.base.BasePager;
import com.norderel.qiuba.bean.LQData;
import com.norderel.qiuba.common.CCPAppManager;
import com.norderel.qiuba.storage.ConversationSqlManager;
import com.norderel.qiuba.storage.GroupSqlManager;
import com.norderel.qiuba.ui.SDKCoreHelper;
import com.norderel.qiuba.ui.group.ApplyWithGroupPermissionActivity;
import com.norderel.qiuba.utils.PrefUtils;
import com.norderel.qiuba.utils.ToastUtil;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;

import java.util.ArrayList;
import java.util.List;

public class LQPager extends BasePager implements LQAdapter.OnConversionChangeListener {
	private static final String TAG = "LQPager";
	LQAdapter mLqAdapter;
	public RelativeLayout errorItem;
	public TextView errorText;
	View view;
	private ListView mListView;
	/**
	 * Filled by getDatas and indexed by the click handler with the tapped position, so its order
	 * must match the adapter's rows.
	 */
	List<LQData> list;
	private ECGroup mGroup;

	public LQPager(Activity activity) {
		super(activity);

	}

	@Override
	public void initData() {
		tvTitle.setText("聊球");
		btnMenu.setVisibility(View.GONE);
		view = View.inflate(mActivity, R.layout.pager_lq, null);
		errorItem = (RelativeLayout) view.findViewById(R.id.rl_error_item);
		errorText = (TextView) view.findViewById(R.id.tv_connect_errormsg);
		mListView = (ListView) view.findViewById(R.id.list);
		// getDatas also assigns the list field, so the adapter and the click handler see the same
		// entries.
		mLqAdapter = new LQAdapter(mActivity, getDatas());
		mLqAdapter.setOnCursorChangeListener(this);
		// The adapter is registered with the conversation store for message changes, and the
		// listener set on the line above routes them back to this pager.
		ConversationSqlManager.registerMsgObserver(mLqAdapter);
		// The connection error bar starts hidden.
		errorItem.setVisibility(View.GONE);
		mListView.setAdapter(mLqAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// An empty group id marks the friends entry, the first one built by getDatas, so
				// that entry skips the group search.
				if (list.get(position).getGroupid().equals("")) {
					Intent intent = new Intent(mActivity,
							MyFriendActivity.class);
					mActivity.startActivity(intent);
				}else 	{
					String contactid = list.get(position).getGroupid();
					PrefUtils.getString("useId", "225",
							mActivity);

					// getLqtitle holds a string resource id. The title is resolved here, and the
					// callback later captures it.
					String chattingTitle = mActivity.getString(list.get(position)
							.getLqtitle());
					ECGroupManager ecGroupManager = SDKCoreHelper
							.getECGroupManager();
					// The search matches on group id, using the tapped entry's id as its keyword.
					ECGroupMatch groupMatch = new ECGroupMatch(
							ECGroupMatch.SearchType.GROUPID);
					groupMatch.setkeywords(contactid);
					ecGroupManager
							.searchPublicGroups(
									groupMatch,
									new ECGroupManager.OnSearchPublicGroupsListener() {

										@Override
										public void onSearchPublicGroupsComplete(
												ECError error,
												List<ECGroup> groups) {
											// Only code 200 counts as success. Any other code
											// shows a toast with that code, e.g. 404 gives
											// "查询失败[404]". Either way, the flow goes on to the
											// check below.
											if (error.errorCode == 200) {
												GroupSqlManager.insertGroupInfos(
														groups, -1);
											} else {
												ToastUtil
														.showMessage("查询失败["
																+ error.errorCode
																+ "]");
											}
											// isNeedApply reads the local store, once the search
											// above has written to it. When it is true, the user goes
											// to the apply screen with the id under "group_id";
											// otherwise chatting starts directly.
											if (GroupSqlManager.isNeedApply(contactid)) {
												// 跳转到申请加入群
												Intent intent = new Intent(mActivity,
														ApplyWithGroupPermissionActivity.class);
												intent.putExtra("group_id", contactid);
												mActivity.startActivity(intent);
											} else {
												CCPAppManager.startChattingAction(mActivity, contactid,
														chattingTitle, true);
											}
										}
									});
				}
				
			}
		});
		// The page is attached to the base pager's content frame only after its list, adapter and
		// click handler are set up.
		flContent.addView(view);
	}

	/**
	 * Builds 21 fixed entries in display order, each pairing an icon resource, a title string
	 * resource and a group id. Only the first entry has an empty id. Each call replaces the list
	 * field with a new list.
	 */
	private List<LQData> getDatas() {
		list = new ArrayList<LQData>();
		LQData lqdata = new LQData();
		lqdata.setLqimage(R.mipmap.hyxx);
		lqdata.setLqtitle(R.string.hyxx);
		lqdata.setGroupid("");
		
		list.add(lqdata);
		// A fresh LQData is assigned before each add, so every slot of the list holds its own
		// object.
		lqdata = new LQData();
		lqdata.setLqimage(R.mipmap.gglts);
		lqdata.setLqtitle(R.string.lq_gglts);
		lqdata.setGroupid("gg80007834104");
		list.add(lqdata);
		lqdata = new LQData();
		lqdata.setLqimage(R.mipmap.basa);
		lqdata.setLqtitle(R.string.basailuona);
		lqdata.setGroupid("gg80007834126");
		list.add(lqdata);
		lqdata = new LQData();
		lqdata.setLqimage(R.mipmap.shsg);
		lqdata.setLqtitle(R.string.shsg);
		lqdata.setGroupid("gg80007834127");
		list.add(lqdata);
		lqdata = new LQData();
		lqdata.setLqimage(R.mipmap.shlm);
		lqdata.setLqtitle(R.string.lmqmh);
		lqdata.setGroupid("gg80007834128");
		list.add(lqdata);
		lqdata = new LQData();
		lqdata.setLqimage(R.mipmap.ml);
		lqdata.setLqtitle(R.string.ml);
		lqdata.setGroupid("gg80007834129");
		list.add(lqdata);
		lqdata = new LQData();
		lqdata.setLqimage(R.mipmap.ggml);
		lqdata.setLqtitle(R.string.ggml);
		lqdata.setGroupid("gg80007834107");
		list.add(lqdata);
		lqdata = new LQData();
		lqdata.setLqimage(R.mipmap.br);
		lqdata.setLqtitle(R.string.brmnh);
		lqdata.setGroupid("gg80007834130");
		list.add(lqdata);
		lqdata = new LQData();
		lqdata.setLqimage(R.mipmap.asn);
		lqdata.setLqtitle(R.string.asn);
		lqdata.setGroupid("gg80007834131");
		list.add(lqdata);
		lqdata = new LQData();
		lqdata.setLqimage(R.mipmap.gzhdtb);
		lqdata.setLqtitle(R.string.gzhdtb);
		lqdata.setGroupid("gg80007834132");
		list.add(lqdata);
		lqdata = new LQData();
		lqdata.setLqimage(R.mipmap.shldsh);
		lqdata.setLqtitle(R.string.shldsh);
		lqdata.setGroupid("gg80007834133");
		list.add(lqdata);
		lqdata = new LQData();
		lqdata.setLqimage(R.mipmap.hm);
		lqdata.setLqtitle(R.string.hm);
		lqdata.setGroupid("gg80007834134");
		list.add(lqdata);
		lqdata = new LQData();
		lqdata.setLqimage(R.mipmap.ac);
		lqdata.setLqtitle(R.string.acml);
		lqdata.setGroupid("gg80007834135");
		list.add(lqdata);
		lqdata = new LQData();
		lqdata.setLqimage(R.mipmap.zg);
		lqdata.setLqtitle(R.string.zg);
		lqdata.setGroupid("gg80007834136");
		list.add(lqdata);
		lqdata = new LQData();
		lqdata.setLqimage(R.mipmap.qxcl);
		lqdata.setLqtitle(R.string.qxcl);
		lqdata.setGroupid("gg80007834137");
		list.add(lqdata);
		lqdata = new LQData();
		lqdata.setLqimage(R.mipmap.qxmx);
		lqdata.setLqtitle(R.string.qxmx);
		lqdata.setGroupid("gg80007834138");
		list.add(lqdata);
		lqdata = new LQData();
		lqdata.setLqimage(R.mipmap.gjdg);
		lqdata.setLqtitle(R.string.gjdg);
		lqdata.setGroupid("gg80007834139");
		list.add(lqdata);
		lqdata = new LQData();
		lqdata.setLqimage(R.mipmap.guoan);
		lqdata.setLqtitle(R.string.guoan);
		lqdata.setGroupid("gg80007834140");
		list.add(lqdata);
		lqdata = new LQData();
		lqdata.setLqimage(R.mipmap.manc);
		lqdata.setLqtitle(R.string.manc);
		lqdata.setGroupid("gg80007834141");
		list.add(lqdata);
		lqdata = new LQData();
		lqdata.setLqimage(R.mipmap.sdln);
		lqdata.setLqtitle(R.string.sdln);
		lqdata.setGroupid("gg80007834142");
		list.add(lqdata);
		lqdata = new LQData();
		lqdata.setLqimage(R.mipmap.ywts);
		lqdata.setLqtitle(R.string.ywts);
		lqdata.setGroupid("gg80007834143");
		list.add(lqdata);
		return list;
	}

	/**
	 * Called back by the adapter when conversation data changes; it redraws the visible rows.
	 */
	@Override
	public void onCursorChangeAfter() {
		mLqAdapter.notifyDataSetChanged();
	}
}
