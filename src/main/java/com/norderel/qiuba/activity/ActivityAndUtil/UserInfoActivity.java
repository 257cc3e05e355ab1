/*
 * Edits one field of the current user's profile, chosen by the integer extra "code". Codes 1 to 3
 * show a text box seeded from the intent extras and post the edited text to the server. Code 4
 * hides the box and shows a list of fan groups parsed from JSON cached in preferences. setDate
 * maps the code to the server column and the preference key that onSave later uses, so it runs
 * after initView has bound the views. A successful save caches the text under that key, sets
 * Constants.RESULT_CODE and finishes; picking a group calls another endpoint and returns the group
 * name in the result intent.
 */
package com.norderel.qiuba.activity.ActivityAndUtil;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.ActivityAndUtil.adapter.BiaoQianAdapter;
import com.norderel.qiuba.activity.ActivityAndUtil.bean.MyQmh;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.Logs;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.NetCommitUtil;
import com.norderel.qiuba.utils.PrefUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 修改用户信息(点击事件)
 * 包括(姓名，个性签名，邮箱，标签)
 */
public class UserInfoActivity extends Activity implements View.OnClickListener {
    private EditText user_info_uname;
    private LinearLayout user_info_btBack;
    private TextView user_info_btSave, tvTitle;
    /**
     * One client serves both the field save and the group change.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    private ImageButton user_info_ivBton;//清除按钮
    private LinearLayout user_EditLin;
    private Bundle bundle;
    /**
     * Selects the edited field; it is 0 when the extra is absent, which matches no case in
     * setDate, so column and prefKey stay null.
     */
    private int code;
    /**
     * column is the server field name sent by onSave, and prefKey is the preference key the saved
     * text is cached under; both are set only for codes 1 to 3.
     */
    private String column, userId, prefKey;
    /**
     * Parsed from the "MyQmhJson" preference; only element 0 is read, and its fansGroupDetail list
     * backs the tag list.
     */
    private List<MyQmh> MyQmhs;
    private ListView biaoqian;
    /**
     * Name of the group currently assigned, handed to the adapter so that row shows its marker.
     */
    private String GroupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // getExtras returns null when the intent carries no extras, so the caller is expected to
        // supply at least "code".
        bundle = getIntent().getExtras();
        code = bundle.getInt("code", 0);
        // "-1" is the fallback user id when none is stored, and it is sent as is in both requests.
        userId = PrefUtils.getString("userId", "-1", this);
        // initView must come first because setDate writes into the views it looks up.
        initView();
        setDate();
    }

    private void setDate() {
        switch (code) {
            case 1:
                tvTitle.setText("姓名");
                user_info_uname.setText(bundle.getString("nickName"));
                column = "NickName";
                prefKey = "nickName";
                user_info_btSave.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvTitle.setText("个性签名");
                user_info_uname.setText(bundle.getString("mDescription"));
                column = "Description";
                prefKey = "mDescription";
                user_info_btSave.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvTitle.setText("邮箱");
                user_info_uname.setText(bundle.getString("mail"));
                column = "Mail";
                prefKey = "mail";
                user_info_btSave.setVisibility(View.VISIBLE);
                break;
            // Tags are picked, not typed, so the save button and edit row are hidden and tapping a
            // row submits at once.
            case 4:
                tvTitle.setText("标签");
                GroupName = bundle.getString("GroupName");
                user_info_btSave.setVisibility(View.GONE);
                user_EditLin.setVisibility(View.GONE);
                biaoqian.setVisibility(View.VISIBLE);
                setBqAdapter();
                break;
        }
    }

    private void setBqAdapter() {
        // "-1" means nothing is cached; then the list stays empty and gets no click handler.
        String Json = PrefUtils.getString("MyQmhJson", "-1", this);
        if (Json != null && !"-1".equals(Json)) {
            Logs.e(Json);
            Gson gson = new Gson();
            // The TypeToken keeps the generic List<MyQmh> type, so Gson builds MyQmh elements
            // rather than plain maps.
            MyQmhs = gson.fromJson(Json, new TypeToken<List<MyQmh>>() {
            }.getType());
            biaoqian.setAdapter(new BiaoQianAdapter(this, MyQmhs.get(0).fansGroupDetail, GroupName));
            biaoqian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // position indexes the same fansGroupDetail list given to the adapter, so the
                    // tapped row and the group sent match.
                    reSetBiaoQian(MyQmhs.get(0).fansGroupDetail.get(position).fansGroupName, MyQmhs.get(0).fansGroupDetail.get(position).fansGroupId);
                }
            });
        }
    }

    /**
     * Sends the chosen group id for this user as a GET; with no network nothing is sent and the
     * screen stays open.
     */
    private void reSetBiaoQian(final String bq,int groupId) {
        if (NetCommitUtil.isNetWork(this)) {
            RequestParams params = new RequestParams();
            params.put("FansGroupId", groupId);
            params.put("userid", userId);
            client.get(Constants.RESET_BIAOQIAN, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (response.optInt("ResultStatus") == 0) {
                        // Only a zero ResultStatus sets the result, but finish below runs for any
                        // parsed reply, so other statuses close the screen with no result set.
                        setResult(Constants.RESULT_CODE, new Intent().putExtra("flag", true).putExtra("gruopName", bq));
                    }
                    finish();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // The error body, which may be null, is only logged, and the screen stays
                    // open.
                    Logs.e(String.valueOf(errorResponse));
                }
            });
        }
    }

    private void initView() {
        user_info_uname = (EditText) findViewById(R.id.user_info_uname);
        user_info_btBack = (LinearLayout) findViewById(R.id.title_bar_back);
        user_info_btSave = (TextView) findViewById(R.id.tv_save);
        user_info_ivBton = (ImageButton) findViewById(R.id.user_info_uname_clean);
        tvTitle = (TextView) findViewById(R.id.title_bar_back_tvName);
        user_EditLin = (LinearLayout) findViewById(R.id.user_linearLayout);
        biaoqian= (ListView) findViewById(R.id.user_info_biaoqian);
        user_info_uname.setOnClickListener(this);
        user_info_btBack.setOnClickListener(this);
        user_info_btSave.setOnClickListener(this);
        user_info_ivBton.setOnClickListener(this);
        //设置初始时清除按钮隐藏
        if (user_info_uname.getText().toString().equals("")) {
            user_info_ivBton.setVisibility(View.GONE);
        } else
            user_info_ivBton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the text box installs the watcher that keeps the clear button in step with
            // the text.
            case R.id.user_info_uname:
                dataUpdate();
                break;
            case R.id.user_info_uname_clean:
                user_info_uname.setText("");
                user_info_ivBton.setVisibility(View.GONE);
                break;
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.tv_save:
                onSave();
                break;
        }
    }

    /**
     * Adds a watcher that hides the clear button whenever the text is empty after its spaces are
     * removed, then syncs the button once for the current text.
     */
    private void dataUpdate() {
        user_info_uname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // All spaces are stripped before the empty check, so "a b" shows the button while
                // "   " hides it.
                String User_Name = s.toString().replaceAll(" ", "");
                //如果只输入了一个空格
                if (s.toString().equals(" ")) {
                    // Clearing a lone space runs afterTextChanged again with empty text, and both
                    // that call and this one hide the button.
                    user_info_uname.setText("");
                }
                if (User_Name.equals("")) {
                    user_info_ivBton.setVisibility(View.GONE);
                } else
                    user_info_ivBton.setVisibility(View.VISIBLE);
            }
        });
        //设置初始时清除按钮隐藏
        if (user_info_uname.getText().toString().equals("")) {
            user_info_ivBton.setVisibility(View.GONE);
        } else
            user_info_ivBton.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the screen without setting a result, the same as the title-bar back button,
        // so the caller sees the default cancelled result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds userid, column and value from the box text with spaces kept; with no network the
     * parameters are built but nothing is sent.
     */
    private void onSave() {
        final String text = user_info_uname.getText().toString();
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("column", column);
        params.put("value", text);
        if (NetCommitUtil.isNetWork(this)) {
            client.post(Constants.RESET_URL, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (response.optInt("ResultStatus") == 0) {
                        // The cached value changes only after the server accepts the save.
                        PrefUtils.putString(prefKey, text, UserInfoActivity.this);
                        // No data intent is attached; the new value is reachable through prefKey
                        // in preferences.
                        setResult(Constants.RESULT_CODE, null);
                        finish();
                    }
                    // Every reply is logged, and a non-zero status leaves the screen open with no
                    // message.
                    Logs.e(response.toString());
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    Logs.e(String.valueOf(errorResponse));
                    Toast.makeText(UserInfoActivity.this, "网络访问失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
