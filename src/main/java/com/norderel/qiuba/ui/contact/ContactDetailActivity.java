/*
 * Shows one contact's profile. The contact comes from the intent extras, either a stored raw id or
 * a mobile number with a display name. Its profile JSON is shown from the local cache if present,
 * then fetched again by a GET request whose response redraws the views and replaces the cache. The
 * message button opens a chat and closes with RESULT_OK. The album and real-name rows open other
 * screens, and a returned real name replaces the shown one.
 */
package com.norderel.qiuba.ui.contact;

import com.norderel.qiuba.global.Constants;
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
import com.norderel.qiuba.activity.ActivityAndUtil.RealNameActivity;
import com.norderel.qiuba.bean.DetailsBean;
import com.norderel.qiuba.common.CCPAppManager;
import com.norderel.qiuba.storage.ContactSqlManager;
import com.norderel.qiuba.ui.ECSuperActivity;
import com.norderel.qiuba.utils.CacheUtils;
import com.norderel.qiuba.utils.LogUtil;
import com.norderel.qiuba.utils.PrefUtils;
import com.norderel.qiuba.utils.ToastUtil;

/**
 * 联系人详情
 */
public class ContactDetailActivity extends ECSuperActivity implements View.OnClickListener {
    /**
     * Intent extra keys: a RAW_ID other than -1 selects a stored contact; otherwise MOBILE and
     * DISPLAY_NAME are used.
     */
    public static final String RAW_ID = "raw_id";
    public static final String MOBILE = "mobile";
    public static final String DISPLAY_NAME = "display_name";
    private LinearLayout linBack;
    private TextView tvSave;
    private TextView tvTitle;
    private TextView mNickname;
    private TextView mSmallName;
    private TextView mArea;
    private TextView mDesc;
    private ImageView mInfoIMG, mSex;
    private TextView mDZH, mJuBao;
    private RelativeLayout userFC;
    private ImageView mOneIMG, mTwoIMG, mThreeIMG;
    private TextView RealName;
    /**
     * Contact id as an int, reused as the cache key suffix, in the request path and as the userId
     * extra for the album and real-name screens.
     */
    private int contactids;
    private ECContacts mContacts;
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mContacts != null) {
                // The chat title is the remark, unless it is null or made only of spaces, in which
                // case the nickname is used; a remark of "  " gives the nickname.
                CCPAppManager.startChattingAction(ContactDetailActivity.this, mContacts.getContactid(),
                        (mContacts.getRemark() == null || mContacts.getRemark().replaceAll(" ", "").isEmpty()) ? mContacts
                                .getNickname() : mContacts.getRemark(), true);
                // Returns RESULT_OK to the caller and closes this page once the chat has been
                // started.
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.detail_global;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up first, because initActivityState can bind cached data into
        // them straight away.
        initView();
        initActivityState(savedInstanceState);
        getTopBarView().setVisibility(View.GONE);
        // The report button is hidden and the greeting button is relabelled as a send-message
        // button.
        mJuBao.setVisibility(View.GONE);
        mDZH.setText("发消息");
    }

    /**
     * With no raw id, a cached contact is looked up by mobile, and failing that one is built from
     * the mobile and display name, so that branch always yields a contact; only the raw-id path
     * can end with none.
     */
    private void initActivityState(Bundle savedInstanceState) {
        long rawId = getIntent().getLongExtra(RAW_ID, -1);
        if (rawId == -1) {
            String mobile = getIntent().getStringExtra(MOBILE);
            String displayname = getIntent().getStringExtra(DISPLAY_NAME);
            mContacts = ContactSqlManager.getCacheContact(mobile);
            if (mContacts == null) {
                mContacts = new ECContacts(mobile);
                mContacts.setNickname(displayname);
            }
        }
        if (mContacts == null && rawId != -1) {
            mContacts = ContactSqlManager.getContact(rawId);
        }

        if (mContacts == null) {
            ToastUtil.showMessage(R.string.contact_none);
            // The return exits only this method; onCreate still runs its remaining lines after
            // finish().
            finish();
            return;
        } else {
            // The contact id must be a decimal integer string, or parseInt throws
            // NumberFormatException.
            contactids = Integer.parseInt(mContacts.getContactid());
            initData(contactids);
        }
    }

    private void initData(int userIds) {
        // Cached JSON is drawn first for an immediate display; the server request always follows
        // and redraws the views when it answers.
        String json = CacheUtils.getCache(Constants.Details + userIds, this);
        if (!TextUtils.isEmpty(json)) {
            LogUtil.e("有缓存");
            proessResult(json);
        }
        getDataFromServer(userIds);
    }

    private void getDataFromServer(int userid) {
        // Each call builds and starts its own queue with a 1024 * 1024 = 1,048,576 byte disk cache
        // in the app cache directory; both callbacks stop it after the single request.
        Cache cache = new DiskBasedCache(getCacheDir(), 1024 * 1024);
        Network network = new BasicNetwork(new HurlStack());
        final RequestQueue mRequestQueue = new RequestQueue(cache, network);
        mRequestQueue.start();

        // The user's own id comes from preferences and defaults to an empty string when unset.
        String userId = PrefUtils.getString("userId", "", getApplication());

        // For contact 42 and own id 7 the URL is Constants.Details + "42" + Constants.Details_Myid
        // + "7".
        String path = Constants.Details + userid + Constants.Details_Myid + userId + "";
        LogUtil.d(path);
        StringRequest stringRequest = new StringRequest
                (Request.Method.GET, path, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        mRequestQueue.stop();
                        LogUtil.d(response.toString());
                        proessResult(response);

                        // Stored under the same key initData reads, so the next visit shows this
                        // response at once.
                        CacheUtils.setCache(Constants.Details + userid, response,
                                ContactDetailActivity.this);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mRequestQueue.stop();
                        error.printStackTrace();
                        // On failure only a "network access failed" toast appears; any cached
                        // profile already drawn stays on screen.
                        Toast.makeText(ContactDetailActivity.this, "网络访问失败", Toast.LENGTH_SHORT).show();
                    }
                });
        mRequestQueue.add(stringRequest);
    }

    private void proessResult(String response) {
        Gson gson = new Gson();
        // Gson maps the JSON onto DetailsBean; the fields read below come from that bean.
        DetailsBean detailsBean = gson.fromJson(response, DetailsBean.class);

        LogUtil.d(detailsBean.toString());

        mNickname.setText(detailsBean.nickName);
        mArea.setText(detailsBean.location);
        mSmallName.setText(detailsBean.realName);
        // Sex "W" shows the female icon and any other value the male icon; sex must be non-null
        // for equals to be called.
        if (detailsBean.sex.equals("W")) {
            mSex.setImageResource(R.drawable.nearby_femal);
        } else
            mSex.setImageResource(R.drawable.nearby_man);
        mDesc.setText(detailsBean.mDescription);


        Picasso.with(this).load(detailsBean.imagePath).into(mInfoIMG);

        // Fills up to three album thumbnails in order: one picture fills the first slot, two fill
        // two, and three or more fill all three, so a list of five shows only the first three. An
        // empty list leaves the slots untouched.
        if (detailsBean.listpic.size() != 0) {
            if (detailsBean.listpic.size() == 1) {
                Picasso.with(this).load(detailsBean.listpic.get(0).filename).into(mOneIMG);
            } else if (detailsBean.listpic.size() == 2) {
                Picasso.with(this).load(detailsBean.listpic.get(0).filename).into(mOneIMG);
                Picasso.with(this).load(detailsBean.listpic.get(1).filename).into(mTwoIMG);
            } else if (detailsBean.listpic.size() >= 3) {
                Picasso.with(this).load(detailsBean.listpic.get(0).filename).into(mOneIMG);
                Picasso.with(this).load(detailsBean.listpic.get(1).filename).into(mTwoIMG);
                Picasso.with(this).load(detailsBean.listpic.get(2).filename).into(mThreeIMG);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the listener and contact references when the activity is destroyed.
        onClickListener = null;
        mContacts = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                // The soft keyboard is hidden before leaving the page.
                hideSoftKeyboard();
                finish();
                break;
            case R.id.detail_xiangce:
                // The album screen gets the contact id as a string and typeCode 2.
                startCCPActivity(MyPhotoActivity.class, new Intent()
                        .putExtra("userId", contactids + "").putExtra("typeCode", 2));
                break;
            case R.id.RealName:
                // Started for a result under Constants.RESULT_CODE so that onActivityResult can
                // pick up an edited real name.
                startActivityForResult(new Intent(this, RealNameActivity.class)
                        .putExtra("userId", contactids + ""), Constants.RESULT_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked: any RESULT_OK result with data replaces the shown real name
        // with its "realName" extra.
        if (resultCode == RESULT_OK && data != null) {

            mSmallName.setText(data.getStringExtra("realName"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The back, album and real-name views share this activity's onClick switch, while the message
     * button uses the separate onClickListener; the save button is hidden and the title reads
     * "详细资料".
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.title_bar_back_tvName);
        tvSave = (TextView) findViewById(R.id.tv_save);

        mNickname = (TextView) findViewById(R.id.detail_info_name);
        mSmallName = (TextView) findViewById(R.id.detail_info_smallname);
        mArea = (TextView) findViewById(R.id.detail_tv_area);
        mDesc = (TextView) findViewById(R.id.detail_tv_desc);
        mDZH = (TextView) findViewById(R.id.detail_dazhaohu);
        mJuBao = (TextView) findViewById(R.id.detail_jubao);
        mInfoIMG = (ImageView) findViewById(R.id.info_head);
        mSex = (ImageView) findViewById(R.id.detail_info_sex);

        mOneIMG = (ImageView) findViewById(R.id.detail_xiangce_iv_one);
        mTwoIMG = (ImageView) findViewById(R.id.detail_xiangce_iv_two);
        mThreeIMG = (ImageView) findViewById(R.id.detail_xiangce_iv_three);

        RealName = (TextView) findViewById(R.id.RealName);
        userFC = (RelativeLayout) findViewById(R.id.detail_xiangce);
        linBack = (LinearLayout) findViewById(R.id.title_bar_back);

        tvSave.setVisibility(View.GONE);
        tvTitle.setText("详细资料");

        linBack.setOnClickListener(this);
        userFC.setOnClickListener(this);
        mDZH.setOnClickListener(onClickListener);
        RealName.setOnClickListener(this);

    }
}
