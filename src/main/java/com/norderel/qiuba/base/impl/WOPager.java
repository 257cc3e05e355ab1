/*
 * Builds the profile tab of the main screen. initData inflates pager_wo into the flContent
 * inherited from BasePager. It then fills the nickname, fan-group line, sex icon and avatar from
 * values saved through PrefUtils, and makes this pager the click listener of eight rows. onClick
 * maps each row id to an activity launch through ActivityUtil. userId is read once in initData and
 * reused by onClick, so a later change in preferences is not seen until initData runs again.
 */
package com.norderel.qiuba.base.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.ActivityAndUtil.MyPhotoActivity;
import com.norderel.qiuba.activity.ActivityAndUtil.SettingsActivity;
import com.norderel.qiuba.activity.ActivityAndUtil.bean.MyQmh;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.ActivityUtil;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.NetCommitUtil;
import com.norderel.qiuba.activity.MyChattingRoom;
import com.norderel.qiuba.activity.MyJF;
import com.norderel.qiuba.activity.MyQMH;
import com.norderel.qiuba.activity.MyQY;
import com.norderel.qiuba.activity.MyUserInfoActivity;
import com.norderel.qiuba.base.BasePager;
import com.norderel.qiuba.global.Constants;
import com.norderel.qiuba.utils.PrefUtils;

import java.util.List;

public class WOPager extends BasePager implements View.OnClickListener {
	private RelativeLayout mInfo;
	private RelativeLayout mSettings;
	private RelativeLayout mPhoto;
	View view;
	private TextView tvName;
	private ImageView imageView;
	private Bundle bundle;
	private RelativeLayout qyQuan;
	private RelativeLayout mChatroom;
	private RelativeLayout mQMH;
	private RelativeLayout mJF;
	private RelativeLayout mQY;
	private ImageView iv_sex;
	private TextView tv_fxid;
	/**
	 * Read from preferences in initData and set to "-1" when no id has been saved. It is sent as
	 * the "userId" extra to MyPhotoActivity.
	 */
	private String userId;

	public WOPager(Activity activity) {
		super(activity);

	}

	@Override
	public void initData() {
		// 给toolbar 输入标题
		tvTitle.setText("我");
		// 不显示toolbar上的按钮
		btnMenu.setVisibility(View.GONE);
		// 初始化pager_wo布局view
		view = View.inflate(mActivity, R.layout.pager_wo, null);
		mInfo = (RelativeLayout) view.findViewById(R.id.re_myinfo);

		tvName = (TextView) view.findViewById(R.id.tv_name);
		tv_fxid = (TextView) view.findViewById(R.id.tv_fxid);
		iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
		imageView = (ImageView) view.findViewById(R.id.iv_avatar);
		mPhoto = (RelativeLayout) view.findViewById(R.id.re_xiangce);
		mSettings = (RelativeLayout) view.findViewById(R.id.re_setting);
		qyQuan = (RelativeLayout) view.findViewById(R.id.re_qiuyouquan);
		mChatroom = (RelativeLayout) view.findViewById(R.id.re_chatroom);
		mQMH = (RelativeLayout) view.findViewById(R.id.re_qiumihui);
		mJF = (RelativeLayout) view.findViewById(R.id.re_jifen);
		mQY = (RelativeLayout) view.findViewById(R.id.re_qiuyou);
		qyQuan.setOnClickListener(this);
		// 设置WO界面的昵称和球迷会
		tvName.setText(PrefUtils.getString("nickName", "昵称", mActivity));
		userId=PrefUtils.getString("userId", "-1", mActivity);
		// MyQmhJson holds a JSON array of MyQmh. The default "-1" marks that nothing was saved,
		// and in that case the label is set to the empty string.
		String myQmhJson=PrefUtils.getString("MyQmhJson", "-1", mActivity);
		String s="";
		if(myQmhJson!=null&&!"-1".equals(myQmhJson)){
			Gson gson=new Gson();
			List<MyQmh> mMyQmh=gson.fromJson(myQmhJson, new TypeToken<List<MyQmh>>(){}.getType());
			// Only the first MyQmh entry is read, and at most two of its group names are shown.
			// Groups [A, B, C] give "A,  B", a single group A gives "A", and no groups leave the
			// empty string.
			if(mMyQmh.get(0).fansGroupDetail.size()>1){
				s=mMyQmh.get(0).fansGroupDetail.get(0).fansGroupName+",  "+mMyQmh.get(0).fansGroupDetail.get(1).fansGroupName;
			}
			if(mMyQmh.get(0).fansGroupDetail.size()==1){
				s=mMyQmh.get(0).fansGroupDetail.get(0).fansGroupName;
			}
			
			tv_fxid.setText(s);
		}else{
			tv_fxid.setText(s);
		}
		
		
		// BitmapFactory.decodeFile returns null when the path is empty or the file cannot be
		// decoded, which sends the code to the network fallback below.
		String avatarPath = PrefUtils.getString("ImgNamePath", "", mActivity);
		// 获取本地保存的头像图片
		Bitmap avatar = BitmapFactory.decodeFile(avatarPath);
		// Only the stored values "M" and "W" choose an icon. Any other value, including the
		// default, leaves iv_sex as the layout defines it.
		String sex = PrefUtils.getString("sex", "男", mActivity);
		switch (sex) {
		case "M":
			iv_sex.setBackgroundDrawable(mActivity.getResources().getDrawable(
					R.mipmap.ic_sex_male));
			break;
		case "W":
			iv_sex.setBackgroundDrawable(mActivity.getResources().getDrawable(
					R.mipmap.ic_sex_female));
		}
		if (avatar != null) {
			imageView.setImageBitmap(avatar);
		}
		// 否则去网络获取，设置显示到头像imageView中
		else {
			// ImgNetPath defaults to an empty string when no network path was saved.
			String path = PrefUtils.getString("ImgNetPath", "", mActivity);
			NetCommitUtil.LoadImgToImageView(mActivity, path, imageView);
		}
		
		// Attaches the filled layout to the content area inherited from BasePager.
		flContent.addView(view);
		// 信息按钮绑定监听器
		mInfo.setOnClickListener(this);
		mPhoto.setOnClickListener(this);
		mSettings.setOnClickListener(this);
		mChatroom.setOnClickListener(this);
		mQMH.setOnClickListener(this);
		mJF.setOnClickListener(this);
		mQY.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by row id. Ids not listed here start nothing.
		switch (v.getId()) {
		case R.id.re_myinfo:
			// This is the only launch that passes Constants.RESULT_CODE through ActivityUtil.
			ActivityUtil.startToActivity(mActivity, MyUserInfoActivity.class,
					Constants.RESULT_CODE);
			break;
		case R.id.re_qiuyouquan:
			// re_qiuyouquan and re_xiangce open the same MyPhotoActivity and differ only in
			// typeCode, which is 1 here and 2 below. A new Bundle is built for each click.
			bundle=new Bundle();
			bundle.putInt("typeCode", 1);
			bundle.putString("userId", userId);
			ActivityUtil
					.startToActivity(mActivity, MyPhotoActivity.class,bundle);
			break;
		case R.id.re_qiuyou:
			ActivityUtil
			.startToActivity(mActivity, MyQY.class);
			break;
		case R.id.re_qiumihui:
			ActivityUtil
			.startToActivity(mActivity, MyQMH.class);
			break;
		case R.id.re_chatroom:
			ActivityUtil
			.startToActivity(mActivity, MyChattingRoom.class);
			break;
		case R.id.re_xiangce:
			bundle=new Bundle();
			bundle.putInt("typeCode", 2);
			bundle.putString("userId", userId);
			ActivityUtil
					.startToActivity(mActivity, MyPhotoActivity.class,bundle);
			break;
		case R.id.re_jifen:
			 ActivityUtil
			  .startToActivity(mActivity, MyJF.class);
			break;
		case R.id.re_setting:
			ActivityUtil
					.startToActivity(mActivity, SettingsActivity.class);
			break;
		}
	}

}
