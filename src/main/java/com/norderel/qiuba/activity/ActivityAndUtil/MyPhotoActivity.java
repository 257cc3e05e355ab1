/*
 * Shows a pull-to-refresh list of friend-circle posts or an album for one user, fetched as a JSON
 * array and handed to ListItemAdapter. onCreate reads the mode, group and user ids from the Intent
 * and picks the endpoint. It starts the first getData before initView builds the list and adapter,
 * and the asynchronous reply later refreshes the adapter. Taps on a post's like button or its
 * comments come back through sendMsg, which stores the post and comment in myFc and fcle; the like
 * popup, the comment bar, sendZan and delLike read those fields and reload the list on success.
 * Touching anywhere outside the comment field closes the popup, the keyboard and the comment bar.
 */
package com.norderel.qiuba.activity.ActivityAndUtil;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.ActivityAndUtil.adapter.ListItemAdapter;
import com.norderel.qiuba.activity.ActivityAndUtil.bean.FriendCircle;
import com.norderel.qiuba.activity.ActivityAndUtil.bean.MyQmh;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.Logs;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.NetCommitUtil;
import com.norderel.qiuba.activity.ActivityAndUtil.myview.mview.ActionSheetDialog;
import com.norderel.qiuba.global.GlobalDetails;
import com.norderel.qiuba.utils.PrefUtils;
import com.norderel.qiuba.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 朋友圈 与 相册
 */
public class MyPhotoActivity extends Activity implements View.OnClickListener, ListItemAdapter.MyItemClickListener, XListView.IXListViewListener {

    private XListView rListView;
    public LinearLayout linBack;
    private TextView tvTitle;
    private TextView tvSend;
    //是朋友圈  还是  个人相册  或者其他的相册
    private int photoType;


    private ListItemAdapter adapter;
    private List<MyQmh> MyQmhs;
    /**
     * Latest result from the server; each getData reply replaces it rather than appending to it.
     */
    private List<FriendCircle> list;
    /**
     * Post and comment last reported through sendMsg. sendZan, showPop and delLike act on them, so
     * a list callback must have run before any of these.
     */
    private FriendCircle myFc;
    private FriendCircle.ListfcdEntity fcle;
    private AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Item range sent as s and e. start stays 1 and only end grows, so each request returns the
     * list from the first item.
     */
    private int start = 1;
    private int end = 20;
    private String url;
    private int userId;
    private int myId;// 登录的用户：赞、评论由他发出
    private int groupId;
    private int showType;


    private Handler mHandler;
    private int likeNum;


    @Bind(R.id.plun_tvTxt)
    EditText plunTvTxt;
    @Bind(R.id.plun_btOk)
    Button plunBtOk;
    @Bind(R.id.plun_linearLyaout_id)
    LinearLayout plunLin;

    @Bind(R.id.my_photo_layout_id)
    LinearLayout activity_layoud_Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Mode 1 selects the friend-circle endpoint and title, mode 2 the album, and mode 3 only
        // an endpoint. Missing extras fall back to 1 and -1.
        photoType = intent.getIntExtra("typeCode", 1);
        groupId = intent.getIntExtra("groupId", -1);
        showType = intent.getIntExtra("groupType", -1);
        // The userId extra must be a numeric string; a missing or non-numeric value throws here.
        userId = Integer.parseInt(intent.getStringExtra("userId"));
        // The logged-in id comes from preferences and is -1 when none is stored.
        myId = Integer.parseInt(PrefUtils.getString("userId", "-1", this));

        mHandler = new Handler();

        switch (photoType) {
            case 1:
                url = Constants.QMHDetailsFriends;
                break;
            case 2:
                url = Constants.QMHDetailsMyPhoto;
                break;
            case 3://相册
                url = Constants.QYQ;
                break;
        }
        setContentView(R.layout.my_photo_layout);
        ButterKnife.bind(this);
        // Both branches issue the same request; groupId reaches the server through getData's
        // fansgroupid parameter.
        if (groupId == -1) {
            getData();
        } else {
            getMyGroupData();
        }

        // Fetching before initView works because the reply handler runs on this thread after
        // onCreate returns, and by then the adapter exists.
        initView();


        // Installs the hide-keyboard touch listeners over the whole bound layout, so it must
        // follow ButterKnife.bind.
        setupUI(activity_layoud_Id);

    }

    private void getMyGroupData() {
        getData();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.title_bar_back_tvName);
        linBack = (LinearLayout) findViewById(R.id.title_bar_back);
        tvSend = (TextView) findViewById(R.id.tv_save);
        tvSend.setText("发一条");
        plunBtOk.setOnClickListener(this);
        rListView = (XListView) findViewById(R.id.my_photo_refresh_listview);
        // Needs rListView, tvTitle and tvSend to be assigned above.
        setViewData();
        linBack.setOnClickListener(this);
        tvSend.setOnClickListener(this);

    }


    private void setViewData() {
        switch (photoType) {
            case 1:
                tvTitle.setText("球友圈");
                tvSend.setVisibility(View.VISIBLE);

                break;
            case 2:
                tvSend.setVisibility(View.GONE);
                tvTitle.setText("相册");
                break;
        }

        // The head row is added before setAdapter; it is one reason item positions are shifted in
        // getData's click listener.
        rListView.addHeaderView(getHeadView());

        rListView.setDrawSelectorOnTop(false);
        // Load-more stays enabled; each pull grows end in onLoadMore.
        rListView.setPullLoadEnable(true);
        rListView.setRefreshTime(getTimes());


        rListView.setXListViewListener(this);
        // list is still null here unless a reply has already arrived; data reaches the adapter
        // later through updateAdapter.
        adapter = new ListItemAdapter(this, list, this);
        rListView.setAdapter(adapter);


    }

    private String getTimes() {
        // Labels the first refresh time with the current local time in a Chinese date format.
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }

    //    得到 头布局 内容
    public View getHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.photo_head_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.photo_head_layout_img);
        TextView tvName = (TextView) view.findViewById(R.id.photo_head_layout_tvName);
        tvName.setText(PrefUtils.getString("nickName", "昵称", this));
//        头像
        Bitmap bitmap = BitmapFactory.decodeFile(PrefUtils.getString("ImgNamePath", "", this));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            String path = PrefUtils.getString("ImgNetPath", "", this);
            NetCommitUtil.LoadImgToImageView(this, path, imageView);
        }
        // Tapping the avatar opens the profile of the user whose list is shown, which may not be
        // the logged-in user.
        imageView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plun_btOk:
                String Msg = plunTvTxt.getText().toString();
                // Blank input is ignored; otherwise the text is posted as a comment (type 1) on
                // myFc and the field is cleared.
                if (!TextUtils.isEmpty(Msg)) {
//						点评
                    sendZan(1, Msg);
                    plunTvTxt.setText("");
                }
                break;
            case R.id.photo_head_layout_img://头像
                toUsersInfo(userId);
                break;
            case R.id.title_bar_back://返回
                finish();
                break;
            case R.id.tv_save:
//                发圈子
                showDialog();

                break;
        }
    }

    private void showDialog() {
        // The sheet's two items open SendMessageActivity with code 1 or 2; the final
        // setCanceledOnTouchOutside(true) overrides the earlier false.
        new ActionSheetDialog(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("发表文字", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                toSendMessage(1);
                            }
                        })
                .addSheetItem("发表帖子", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                toSendMessage(2);
                            }
                        }).setCanceledOnTouchOutside(true).show();
    }


    private void getData() {
        RequestParams params = new RequestParams();
        // userid is the owner of the shown list, not the logged-in user.
        params.put("userid", userId);
        params.put("s", start);
        params.put("e", end);

        // typeStatus is left out only for group type 3. fansgroupid is sent in every mode but 2
        // and carries -1 when no group was given.
        if (showType != 3) {
            params.put("typeStatus", "040001");
        }
        if (photoType != 2) {
            params.put("fansgroupid", groupId);
        }

        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Gson gson = new Gson();
                // The JSON array is parsed into FriendCircle objects, which replace list.
                list = gson.fromJson(response.toString(), new TypeToken<List<FriendCircle>>() {
                }.getType());

                Logs.e(response.toString());
                adapter.updateAdapter(list);

                // The item listener is set again on every successful reply; the list view keeps
                // only the latest one.
                rListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Two leading rows come before the posts, one of them the head view from
                        // setViewData. Position 2 maps to item 0 and smaller positions are
                        // ignored. The chosen post is passed to PhotoItemActivity as JSON.
                        int positions = position - 2;
                        if (positions > -1) {
                            startActivityForResult(new Intent(MyPhotoActivity.this, PhotoItemActivity.class)
                                    .putExtra("friendCircle", new Gson().toJson(adapter.getItem(positions))), Constants.RESULT_CODE);
                        }
                    }
                });


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failures are only logged, and the current list stays.
                Logs.e(String.valueOf(errorResponse));
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //存在Listview中的三个按钮接口回调的方法
    @Override
    public void sendMsg(View view, FriendCircle.ListfcdEntity lsfcd, FriendCircle fcd) {
        // Stored for the popup and comment actions that follow.
        fcle = lsfcd;
        myFc = fcd;
        switch (view.getId()) {
            case R.id.my_friendCircle_zan:
                // flag alternates on each like-button tap, so only every second tap opens the
                // popup. Closing paths elsewhere reset it to false.
                flag = !flag;
                if (flag) {
                    showPop(view);
                }
                break;
            default:
                // A tap on the post itself (no comment) or on the user's own comment offers
                // delete. A tap on someone else's comment opens the comment bar to reply.
                if (lsfcd == null || myId == lsfcd.userId1) {

                    showDialogs();
                } else {

                    showPlun();
                }

                break;
        }
    }

    private void showDialogs() {
        new AlertDialog.Builder(this).setItems(new String[]{"删除", "取消"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 is the delete entry and item 1 the cancel entry, in the order of the
                // array above.
                switch (which) {
                    case 0:
                        Toast.makeText(MyPhotoActivity.this, "删除失败...", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        dialog.dismiss();
                        break;
                }

            }
        }).show();
    }


    //   评论 codeType=1       点赞codeType=0
    private void sendZan(int code, String Msg) {
        // The reply target is the author of the stored comment, or -1 when the action is on the
        // post itself.
        int uId2 = -1;
        if (fcle != null) uId2 = fcle.userId1;
        RequestParams params = new RequestParams();
        // myFc must already be set by sendMsg; comments from the bar and likes from the popup both
        // depend on it.
        params.put("friendCircleId", myFc.friendCircleId);
        params.put("userId1", myId);
        params.put("userId2", uId2);
        //0点赞   1评论
        params.put("detailType", code);
        params.put("content", Msg);

        client.post(Constants.QMHDetailsSendFriendsZan, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // ResultStatus 0 means accepted; the list is then reloaded so the new like or
                    // comment appears.
                    if (response.getInt("ResultStatus") == 0) {//提交成功
                        getData();
                    }
                    Logs.e(response.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logs.e(e.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                Logs.e(String.valueOf(errorResponse));
            }
        });
    }

    private PopupWindow popuWind;
    private int popLayoutHeight;
    private int popLayoutWidth;
    /**
     * True while the like popup counts as open; see sendMsg.
     */
    boolean flag;

    private void showPop(View view) {

        View v = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.zan_popuwindow_layout, null, false);
        popuWind = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches can dismiss the popup.
        popuWind.setBackgroundDrawable(new BitmapDrawable());
        popuWind.setOutsideTouchable(true);
        // Measuring with unspecified specs gives the popup's natural size before it is shown, for
        // the offsets below.
        v.measure(0, 0);
        popLayoutWidth = v.getMeasuredWidth();
        popLayoutHeight = v.getMeasuredHeight();
        View parent = popuWind.getContentView();
        TextView like = (TextView) parent.findViewById(R.id.pop_zan_tv);
        TextView plun = (TextView) parent.findViewById(R.id.pop_plun_tv);
        List<FriendCircle.ListfcdEntity> listfcd = myFc.listfcd;
        likeNum = 0;
        if (listfcd != null) {
            for (FriendCircle.ListfcdEntity fc : listfcd) {
                // detailType 0 marks a like, as sent by sendZan(0, ...). likeNum counts my likes
                // of this post.
                if (fc.detailType == 0 && fc.userId1 == myId) {//我点过赞
                    likeNum++;
                }
            }
        }
        // The first popup action toggles: it likes when the user has no like on this post and
        // otherwise removes the like.
        if (likeNum > 0) {
            like.setText("取消");
        } else {
            like.setText("赞");
        }

        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The choice uses likeNum from the scan above. flag is reset because the popup
                // closes.
                if (likeNum == 0) {
                    //赞 codeType=0,显示codeTypevalue=-1
                    sendZan(0, "-1");
                } else {
//                    取消赞
                    delLike(myFc.friendCircleId);
                }
                flag = false;
                popuWind.dismiss();
            }
        });
        plun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuWind.dismiss();
                flag = false;
                showPlun();
                //弹出键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // A new PopupWindow is built on each call, so this check finds it hidden and shows it.
        if (!popuWind.isShowing()) {
            int heightBtnView = view.getHeight();
            // These offsets place the popup to the left of the button with a 10 px gap and centre
            // it vertically. A 200x60 popup beside a 40-high button gives x -210 and y -(60+40)/2
            // = -50. Its top then sits 10 above the button, and its middle lines up with the
            // button's middle.
            popuWind.showAsDropDown(view, -(popLayoutWidth + 10), -(popLayoutHeight + heightBtnView) / 2);

        } else {
            popuWind.dismiss();
        }
    }

    private void delLike(String fcId) {
        RequestParams params = new RequestParams();
        // Removes this user's like on the post. On status 0, likeNum is reset and the list is
        // reloaded so the popup shows 赞 next time.
        params.put("userid1", myId);
        params.put("friendCircleId", fcId);
        client.post(Constants.QMHDetailsDelLike, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logs.e(response.toString());
                if (response.optInt("ResultStatus") == 0) {
                    likeNum = 0;
                    getData();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Logs.e(String.valueOf(errorResponse));
                Toast.makeText(MyPhotoActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showPlun() {
        // Shows the comment bar and moves focus to its field; the keyboard is toggled by the
        // caller or by the user's tap.
        plunLin.setVisibility(View.VISIBLE);
        plunTvTxt.setFocusable(true);
        plunTvTxt.setFocusableInTouchMode(true);
        plunTvTxt.requestFocus();
        plunTvTxt.requestFocusFromTouch();
    }

    //	去 发布文字  或者帖子页面
    public void toSendMessage(int code) {
        Intent intent = new Intent();
        //	1发表文字  2发帖
        intent.putExtra("code", code);
        intent.setClass(MyPhotoActivity.this, SendMessageActivity.class);
        // RESULT_CODE is also the request code. onActivityResult reloads only when the result code
        // matches it and flag is true.
        startActivityForResult(intent, Constants.RESULT_CODE);
    }

    /**
     * 设置点击输入框之外 其他地方软件盘消失
     */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            // Each non-text view gets a listener, so a touch anywhere but the comment field closes
            // the popup, the keyboard and the comment bar.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popuWind != null) {
                        popuWind.dismiss();
                        flag = false;
                    }

                    hideSoftKeyboard(MyPhotoActivity.this);
                    plunLin.setVisibility(View.GONE);
                    // Returning false leaves the touch to the view's normal handling, so list
                    // scrolling and clicks still work.
                    return false;
                }
            });
        }
        // The recursion reaches every descendant of a group, including nested layouts.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With nothing focused there is no window token to use, so nothing is hidden.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result whose code equals the request code and that carries flag true triggers a
        // reload, whether it comes from PhotoItemActivity or SendMessageActivity.
        if (requestCode == resultCode && data != null) {
            boolean flag = data.getBooleanExtra("flag", false);
            if (flag) {
                getData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void toUsersInfo(int id) {
        Intent intent = new Intent(this, GlobalDetails.class);
        intent.putExtra("raw_id", id);
        startActivity(intent);

    }

    @Override
    public void onRefresh() {
        // After 1.5 s the list is fetched again and the indicators are stopped right away, without
        // waiting for the reply.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
                onLoad();
            }
        }, 1500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The requested range grows by 10 on each load-more, for example 1..20 and then
                // 1..30. It is always refetched from start.
                end += 10;
                getData();
                onLoad();
            }
        }, 1500);
    }

    private void onLoad() {
        // Ends both the refresh and load-more animations and labels the refresh time as just now.
        rListView.stopRefresh();
        rListView.stopLoadMore();
        rListView.setRefreshTime("刚刚");
    }

}
