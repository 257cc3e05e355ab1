/*
 * Shows the fan groups the stored user follows and opens the group chat for the row tapped.
 * onCreate shows a progress dialog and sends a GET for the followed groups. Gson parses the
 * response into a list, and the first element of that list supplies the rows. The dialog is
 * dismissed whether the request succeeds or fails. A row tap sends a second GET with that row's
 * fansGroupId, and the first result gives the room number and title. That room number is searched
 * as a public group id, any matches are stored locally, and the local store then picks the
 * permission-request screen or the chat screen.
 */
package com.norderel.qiuba.activity;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norderel.qiuba.R;
import com.norderel.qiuba.adapter.MyChattingRoomAdapter;
import com.norderel.qiuba.bean.MyChattingRoomBean;
import com.norderel.qiuba.common.CCPAppManager;
import com.norderel.qiuba.domain.QMHDetailsBean;
import com.norderel.qiuba.storage.GroupSqlManager;
import com.norderel.qiuba.ui.SDKCoreHelper;
import com.norderel.qiuba.ui.group.ApplyWithGroupPermissionActivity;
import com.norderel.qiuba.utils.LogUtil;
import com.norderel.qiuba.utils.PrefUtils;
import com.norderel.qiuba.utils.ShowMsg;
import com.norderel.qiuba.utils.ToastUtil;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的聊天室
 */

public class MyChattingRoom extends Activity {
    private ListView mListView;
    private TextView mBack;
    /**
     * Holds the whole parsed response of the first request, though only the first element's
     * fansGroupDetail feeds the list.
     */
    private List<MyChattingRoomBean> fromJson;
    /**
     * Created in onCreate and dismissed by either callback of the first request. If creating it
     * throws, the exception is only printed and the field is left unset.
     */
    private AlertDialog ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mychattinfroom);

        mBack = (TextView) findViewById(R.id.mychattingroom_mime_back);
        //添加等待加载框
        try {
            // Shown before the request is sent, so the dialog covers the whole load.
            ad = ShowMsg.showProgressDialog(this, "正在加载我的聊天室...");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mListView = (ListView) findViewById(R.id.mychattingroom_listview);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sent last, after mListView is assigned, because processResult sets the adapter on it.
        getDataFromServer();
    }

    /**
     * Builds a new request queue for each call and starts it, and whichever callback runs then
     * stops it. Each queue therefore only ever carries this one request.
     */
    private void getDataFromServer() {
        //实例化，并且启动请求队列
        final RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        mRequestQueue.start();
        // When no id is saved, the fallback "-1" is used and parses to the int -1.
        String userId = PrefUtils.getString("userId", "-1", getApplication());
        int userIdInt = Integer.parseInt(userId);
        // The id goes through an int before it is placed in the query, so a stored "007" is sent
        // as 7.
        final String url = Constants.SERVER_URL + "FansGroup/GetFansGroupFocus?userid=" + userIdInt + "&version=1.0.2";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Stops the queue first, because it has no further requests to serve.
                mRequestQueue.stop();
                LogUtil.e(s.toString());
                processResult(s);
                // Dismissed after processResult, so the list is already bound when the dialog
                // disappears.
                ad.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mRequestQueue.stop();
                volleyError.printStackTrace();
                ad.dismiss();
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * 解析请着到的json数据
     *
     * @param s
     */
    private void processResult(String s) {
        Gson gson = new Gson();
        // The TypeToken supplies the generic List type, so Gson builds a list of beans from a
        // top-level JSON array.
        fromJson = gson.fromJson(s, new TypeToken<List<MyChattingRoomBean>>() {
        }.getType());
        // An empty array gives an empty row list and the adapter shows nothing. Otherwise only the
        // first element's fansGroupDetail is used, and any later elements are ignored.
        final List<MyChattingRoomBean.FansGroupDetailEntity> fansGroupDetail = fromJson.isEmpty()
                ? new ArrayList<MyChattingRoomBean.FansGroupDetailEntity>() : fromJson.get(0).fansGroupDetail;
        LogUtil.e(fansGroupDetail.toString() + "pppppppp");
        MyChattingRoomAdapter adapter = new MyChattingRoomAdapter(this, fansGroupDetail);
        mListView.setAdapter(adapter);

        // The listener captures the same list the adapter was given, so position indexes the row
        // that was shown.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //得到粉丝团的id
                int fansGroupId = fansGroupDetail.get(position).fansGroupId;
                // Looks up the tapped group's details and, through them, its chat room.
                getDataFromServerTwo(fansGroupId);
            }
        });
    }

    /**
     * 点击进入他们群聊（对应userid=）；
     */
    private void getDataFromServerTwo(int fansGroupId) {
        //实例化，并且启动请求队列
        final RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        mRequestQueue.start();
        String userId = PrefUtils.getString("userId", "-1", getApplication());
        int userIdInt = Integer.parseInt(userId);
        // The URL joins two constants around the ids. For example, group 12 and user 5 give
        // QMHDetails + "12" + QMHDetails_userid + "5" + "&version=1.0.2".
        final String url = Constants.QMHDetails + fansGroupId + Constants.QMHDetails_userid + userIdInt + "&version=1.0.2";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                mRequestQueue.stop();
                LogUtil.e(s.toString());
                processResultTwo(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mRequestQueue.stop();
                volleyError.printStackTrace();
                // This request shows no progress dialog, so a failure is reported only by a toast.
                ToastUtil.showMessage("网络访问失败");
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * Uses only the first entry of the details response. Its roomNo serves as the search keyword
     * and as the chat contact id, and its fansGroupName serves as the chat title.
     */
    private void processResultTwo(String s) {
        Gson g = new Gson();
        List<QMHDetailsBean> fromJsons = g.fromJson(s, new TypeToken<List<QMHDetailsBean>>() {
        }.getType());
        /**
         * 讲聊天室加入到CCP数据库表里面
         */
        final String contactid = fromJsons.get(0).roomNo;
        final String chattingTitle = fromJsons.get(0).fansGroupName;
        ECGroupManager ecGroupManager = SDKCoreHelper.getECGroupManager();
        // GROUPID search type makes the room number match as a group id rather than as free text.
        ECGroupMatch match = new ECGroupMatch(ECGroupMatch.SearchType.GROUPID);
        match.setkeywords(contactid);
        ecGroupManager.searchPublicGroups(match, new ECGroupManager.OnSearchPublicGroupsListener() {
            @Override
            public void onSearchPublicGroupsComplete(ECError ecError, List<ECGroup> ecGroupList) {
                if (ecError.errorCode == 200) {
                    // A 200 code counts as success, and the found groups are written to the local
                    // group table.
                    GroupSqlManager.insertGroupInfos(ecGroupList, -1);
                } else {
                    // On failure nothing is stored and only the code is shown, but the check below
                    // still runs. It then decides from whatever was stored earlier for this id.
                    ToastUtil.showMessage("查询失败[" + ecError.errorCode + "]");
                }
                // 检索结果存入本地后，再判断是否需要申请
                if (GroupSqlManager.isNeedApply(contactid)) {
                    Intent intent = new Intent(MyChattingRoom.this, ApplyWithGroupPermissionActivity.class);
                    // The permission screen reads the room number from the "group_id" extra.
                    intent.putExtra("group_id", contactid);
                    startActivity(intent);
                } else {
                    // Otherwise the chat opens directly, titled with the group name.
                    CCPAppManager.startChattingAction(MyChattingRoom.this, contactid, chattingTitle);
                }
            }
        });

    }
}
