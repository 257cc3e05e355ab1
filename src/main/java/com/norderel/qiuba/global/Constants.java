/*
 * Holds the app's shared constants: endpoint URLs, query fragments, key names, storage paths and
 * one result code. Every URL is built once, at class load, by appending a path to SERVER_URL,
 * which takes the qiuba.server system property when it is set and a fixed default otherwise.
 * Several constants are fragments that must be joined in order after an endpoint, such as Details,
 * then a user id, then Details_Myid. LOGININTEGRAL and MYQMH embed VERSION and end with '=', so
 * the caller appends only the id.
 */
package com.norderel.qiuba.global;

public class Constants {
	
	public static final String TAG = "com.norderel.qiuba";
	
	//服务器地址
	public static final String SERVER_URL = System.getProperty("qiuba.server", "http://203.0.113.10:9091/api/");
	//注册
	public static final String REGIST_URL = SERVER_URL+"account/Register";
	//登陆
	public static final String LOGIN_URL = SERVER_URL+"account/Login";
	//重置密码或者修改个人资料
	public static final String RESET_URL = SERVER_URL+"account/ChangeInfo";
	//附近的人
	public static final String NEARBYPEOPLE_URL = SERVER_URL+"account/GetNearbyUser";
	//重置标签
	public static final String RESET_BIAOQIAN = SERVER_URL+"account/UpdateMyLable";
	//重置头像
	public static final String RESET_HEAD_PHOTO_URL = SERVER_URL+"account/ChangeInfoByImagePath";
	//获取球群汇分类
	public static final String CATEGORIES_URL = SERVER_URL+"FansGroup/GetFansGroup?userid=1&version=1.0.2";
	
	//请求的参数
	public static final String RESPONSE = "ResponseJson";
	//响应回来的参数
	public static final String RESULT = "ResultStatus";
	/**
	 * A key-name string paired with RESULT, not a URL.
	 */
	public static final String MSG = "Message";
	
	public static final String POST = "POST";
	//整合参数用
	public static final String VERSION = "version=1.0.2";
	/**
	 * A subfolder of CACHE_FILE; both paths end with a slash, so a file name can be appended
	 * directly.
	 */
	public static final String DATA_FILE = "/sdcard/norderel/data/";
	//登录积分
	public static final String LOGININTEGRAL = SERVER_URL+"account/LoginIntegral?"+VERSION+"&userId=";
	public static final String CACHE_FILE = "/sdcard/norderel/";
	public static final String LOCAL_RESULT = "local_result";
	public static final String LOCAL_IF_CLEAR = "local_clear";
	/**
	 * 0x008 is simply 8.
	 */
	public static final int RESULT_CODE = 0x008;
	//获取我的可用球群汇
	public static final String MYQMH = SERVER_URL+"FansGroup/GetFansGroupFocus?"+VERSION+"&userid=";
	/**
	 * Intent extra key; GlobalDetails reads it with a default of 0.
	 */
	public static final String MY_FRIEND = "myfriend";
//	获取详细资料
	public static final String Details = SERVER_URL+"Account/GetUserById?userid=";
	/**
	 * Goes after Details plus the viewed user's id: Details + 42 + "&myid=" + 7 gives
	 * "...GetUserById?userid=42&myid=7".
	 */
	public static final String Details_Myid ="&myid=";
//	球群汇详情页面
	public static final String QMHDetails = SERVER_URL+"fansgroup/SelectInfo?fansgroupid=";
//	球群汇朋友圈
	public static final String QMHDetailsFriends = SERVER_URL+"Friend/GetFriendCircle";
//	球群汇朋友圈点赞
	public static final String QMHDetailsSendFriendsZan = SERVER_URL+"Friend/SendFriendCircleDetail";
//	球群汇朋友圈：我的相册
	public static final String QMHDetailsMyPhoto = SERVER_URL+"Friend/GetMyFriendCircle";
//	球群汇朋友圈发表
	public static final String QMHDetailsSendFriends = SERVER_URL+"Friend/SendFriendCircle";
	//	球群汇朋友圈删除点赞
	public static final String QMHDetailsDelLike = SERVER_URL+"Friend/DelFriendCircleDetail";
//	发好友打招呼
	public static final String HELLOW = SERVER_URL+"Friend/InsertFollowDetail";
	/**
	 * Starts with '&', so it must follow a QMHDetails URL that already carries the group id.
	 */
	public static final String QMHDetails_userid = "&userid=";
//	球群汇亲友榜
	public static final String QYQ = SERVER_URL+"Friend/GetFriendCirclePic";
	/**
	 * Ends with '?', so QMHQY_MYID has no leading '&': QMHQY + "myId=" + 7 + "&fangroupid=" + 3
	 * forms the full query.
	 */
	public static final String QMHQY =  SERVER_URL+"Friend/GetFansFriend?";
	public static final String QMHQY_MYID = "myId=";
	/**
	 * Must come after QMHQY_MYID and its value, since it starts with '&'.
	 */
	public static final String QMHQY_GROUPID = "&fangroupid=";
//	球群汇圈聊友圈详情
	public static final String QMH_THIS_DETAILS =  SERVER_URL+"FriendCircle/GetFriendCircleByID";
//	搜索球友：userid, nickname, sex, area, fansgroupid
	public static final String SEARCH_USER = SERVER_URL+"Friend/SearchUser";
//	推荐球友：userid
	public static final String RECOMMEND = SERVER_URL+"Friend/GetRecommend";
}
