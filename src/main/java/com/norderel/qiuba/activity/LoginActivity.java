/*
 * Signs a user in by phone number and password or through QQ, and starts a WeChat authorization
 * request. The password and QQ paths both post JSON with Volley, each on a new request queue that
 * is stopped in its callbacks. Both treat ResultStatus 0 as success and call startMain. startMain
 * writes the returned profile to PrefUtils, clears the file cache when the account changes, sets
 * the logining flag, initialises SDKCoreHelper with FORCE_LOGIN, requests the user's fan group and
 * replaces this screen with MainActivity. The issure field is the shared success flag: startMain
 * sets it true and the password-login failure callbacks set it false.
 */
package com.norderel.qiuba.activity;

import com.norderel.qiuba.global.Constants;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norderel.qiuba.MainActivity;
import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.CleanCacheUtil;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.Logs;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.NetCommitUtil;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.QmhUtil;
import com.norderel.qiuba.ui.ECSuperActivity;
import com.norderel.qiuba.ui.SDKCoreHelper;
import com.norderel.qiuba.utils.LogUtil;
import com.norderel.qiuba.utils.PrefUtils;
import com.norderel.qiuba.utils.ValidateUtil;
import com.yuntongxun.ecsdk.ECInitParams;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends ECSuperActivity implements View.OnClickListener,PlatformActionListener{
    private EditText phone_edt;
    private EditText pwd_edt;
    private TextView login_btn;
    private ImageView cancel;
    private TextView regist_btn;
    private TextView forget_btn;
    private String username;
    private String password;
    /**
     * login() returns this flag after it has sent the request.
     */
    private boolean issure=false;
    private LinearLayout qq_lin;
    private LinearLayout weixin_lin;
    private LinearLayout weibo_lin ;
    /**
     * Recreated by shareWeixin on every WeChat click.
     */
    private IWXAPI mApi;//微信登录
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Keeps the soft keyboard closed when the screen first shows.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
        setLintener();
        // Subscribes to SDKCoreHelper.ACTION_SDK_CONNECT through the base class's
        // registerReceiver.
        registerReceiver(new String[]{SDKCoreHelper.ACTION_SDK_CONNECT});
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    private void initView(){
        cancel = (ImageView) findViewById(R.id.login_cancel);
        phone_edt = (EditText) findViewById(R.id.ET_phone);
        pwd_edt = (EditText) findViewById(R.id.ET_userPass);
        login_btn = (TextView) findViewById(R.id.TV_login);
        regist_btn = (TextView) findViewById(R.id.activity_user_login_register);
        forget_btn = (TextView) findViewById(R.id.activity_user_login_forget_pwd);
        qq_lin = (LinearLayout) findViewById(R.id.activity_user_login_linear_qq);
        weixin_lin= (LinearLayout) findViewById(R.id.activity_user_login_linear_weixin);
        weibo_lin = (LinearLayout) findViewById(R.id.activity_user_login_linear_weibo);
        // The close icon is hidden, so the screen shows no cancel control.
        cancel.setVisibility(View.GONE);


    }
    private void setLintener(){
        regist_btn.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        weixin_lin.setOnClickListener(this);
        qq_lin.setOnClickListener(this);
    }

    @Override
    protected void onResume(){
        super.onResume();
        initConfig();
    }
    private void initConfig(){
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TV_login://登录

                // Opens MainActivity only when login() returns true. A successful reply also opens
                // it from startMain.
                if(login()) {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.activity_user_login_register://注册
                Intent intent=new Intent(LoginActivity.this,RegistActivity.class);
                startActivity(intent);

                break;
            case R.id.activity_user_login_linear_qq:
                shareqq();
                break;
            case R.id.activity_user_login_linear_weixin://微信登录
                shareWeixin();
                break;

        }
    }

    /**
     * QQ登陆
     */
    private void shareqq(){
        // Initialised on every QQ click, before the platform is fetched.
        ShareSDK.initSDK(this);
        //get the QQ platform instance
        final Platform qq = ShareSDK.getPlatform(QQ.NAME);
        //Enable SSO
        qq.SSOSetting(false);
        //listen to the status about authorization
        qq.setPlatformActionListener(this);
        // The name, icon and id come from the platform's local store as it is at this moment,
        // before authorize() runs later in the response callback.
        String username=qq.getDb().getUserName();
        String userIcon=qq.getDb().getUserIcon();
        String userId=qq.getDb().getUserId();
        LogUtil.e(username+"--"+userIcon+"--"+userId);
        String url=Constants.SERVER_URL + "account/LoginThird";
        RequestQueue requestQueue= Volley.newRequestQueue(getApplicationContext());
        Map<String,String> map=new HashMap<>();
        // QQ's id becomes the server username. sourcetype is fixed at 1 and sex at M for every
        // request on this path.
        map.put("username", userId);//QQ唯一标示id作为username
        map.put("nickname", username);//QQ昵称
        map.put("imagepath", userIcon);//头像URL
        map.put("sourcetype","1");
        map.put("sex", "M");
        JSONObject jsonObject=new JSONObject(map);
        JsonRequest<JSONObject> jsonRequest=new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Each call builds its own queue, so the callback stops that queue once the reply
                // arrives.
                requestQueue.stop();
                String s=response.toString();
                System.out.println(s);
                int resultStatus=response.optInt("ResultStatus");
                String message=response.optString("Message");
                // Authorization is requested on every reply, whatever the status.
                qq.authorize();//单独授权,OnComplete返回的hashmap是空的
                // Status 0 goes through startMain. Any other status only clears the logining flag
                // and shows no message.
                if (resultStatus==0){
                    startMain(response);
                }else{ //qq未链接时无反应 所以用户再次登陆qq
                    PrefUtils.putBoolean("logining", false, getApplication());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                // A request failure only shows a toast; logining and issure stay as they were.
                Toast.makeText(getApplicationContext(),"出错啦...",Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonRequest);
    }

    private void startMain(JSONObject response){
        // Sets the success flag that login() reads.
        issure = true;

        // Defaults to -1, so with no stored id the comparison below fails and the cache is
        // cleared, as on the first login on a device.
        String userIdOld = PrefUtils.getString("userId", "-1", this);

        // optString yields an empty string for absent keys, so missing fields are stored as empty
        // values rather than skipped.
        String nickName=response.optString("nickName");
        String userName=response.optString("userName");
        String userId=response.optString("userId");
        String mDescription=response.optString("mDescription");
        String location=response.optString("location");
        String mail=response.optString("mail");
        String sex=response.optString("sex");
        String img = response.optString("imagePath");
        //分组
        String groupName = response.optString("fansGroupName");
        //账号不同,删除缓存
        if (!userIdOld.equals(userId)) {
            // Deletes the files under Constants.CACHE_FILE whenever the stored id differs from the
            // new one, for example -1 versus 42.
            CleanCacheUtil.deleteFilesByDirectory(new File(Constants.CACHE_FILE));
        }
        // Only the last comma-separated group name is kept. fansGroupName a,b,c stores c, a single
        // name a stores a, and an empty value removes GroupName.
        String[] str = null;
        if(!TextUtils.isEmpty(groupName)) {
            str = groupName.split(",");
            if(str.length == 1){
                groupName = str[0];
            }else{
                groupName = str[str.length-1];
            }
            PrefUtils.putString("GroupName", groupName, this);
        } else {
            PrefUtils.remove("GroupName", this);
        }


        PrefUtils.putString("nickName",nickName,getApplication());
        PrefUtils.putString("userName", userName, getApplication());
        PrefUtils.putString("userId",userId,getApplication());
        PrefUtils.putString("mDescription",mDescription,getApplication());
        PrefUtils.putString("ImgNetPath",img,getApplication());
        PrefUtils.putString("sex",sex,getApplication());
        PrefUtils.putString("mail",mail,getApplication());
        PrefUtils.putString("location", location, getApplication());

        // With an image path, the picture is saved through NetCommitUtil with flag 1. Without one,
        // the stored ImgNamePath entry is removed.
        if (!TextUtils.isEmpty(img)) {
            NetCommitUtil.saveImage(this,img,"1");
        }else{
            PrefUtils.remove("ImgNamePath", this);
        }
        // logining is set true only after the profile fields are stored.
        PrefUtils.putBoolean("logining", true, getApplication());
        // Calls SDKCoreHelper.init with FORCE_LOGIN on each successful login.
        SDKRegist();

        //request fansGroup id by userId
        QmhUtil.getMyQmh(this);

        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return to it.
        Intent intent=new Intent(LoginActivity.this,MainActivity.class);
        startActivity(intent);
        finish();
    }
    private void SDKRegist(){
        SDKCoreHelper.init(this, ECInitParams.LoginMode.FORCE_LOGIN);
    }
    private void loginWeiBo(){

    }
    /**
     * 微信登陆
     */
    private void shareWeixin() {
        // The API object is created and registered on every WeChat click, using the same app id
        // string both times.
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mApi.registerApp("YOUR_WECHAT_APP_ID");

        // The request is sent only when the WeChat app is installed; otherwise a toast is shown.
        if (mApi != null && mApi.isWXAppInstalled()) {
            Logs.e("================微信");
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test_neng";
            mApi.sendReq(req);
        }else {
            Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Checks run in a fixed order and stop at the first failure: empty phone, phone format via
     * ValidateUtil, empty password, then a password shorter than 6 characters. For example, 12345
     * is refused with a toast and false.
     */
    private boolean login(){
        username = phone_edt.getText().toString().trim();
        password = pwd_edt.getText().toString().trim();
        if (TextUtils.isEmpty(username)){
            Toast.makeText(this,"请输入手机号",Toast.LENGTH_SHORT).show();
        }else if (!ValidateUtil.isPhoneNO(username)){
            Toast.makeText(this,"手机格式不正确",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(password)){
            Toast.makeText(this,"请输入密码",Toast.LENGTH_SHORT).show();
        }else if (password.length()<6){
            Toast.makeText(this,"密码不能少于6位",Toast.LENGTH_SHORT).show();
        }else {
            // Only input that passes every check reaches the network, and the keyboard is hidden
            // first.
            hideKb();
            loginUser(username,password);
            System.out.print(issure+"2222222");
            // Returns issure as it stands right after the request is queued. The reply itself
            // arrives later, through loginUser's callbacks.
            return issure;
        }
        return false;
    }
    private void loginUser(String username,String password){
        // Posts username and password as a JSON body to Constants.LOGIN_URL.
        String url=Constants.LOGIN_URL;
        RequestQueue requestQueue= Volley.newRequestQueue(getApplicationContext());
        Map<String,String> map=new HashMap<>();
        map.put("username",username);
        map.put("password",password);
        JSONObject jsonObject=new JSONObject(map);
        JsonRequest<JSONObject> jsonRequest=new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                requestQueue.stop();
                String s=response.toString();
                Logs.e(s);
                int resultStatus=response.optInt("ResultStatus");
                String message=response.optString("Message");
                // Status 0 hands the reply to startMain. Any other status shows the server's
                // Message text and clears both issure and logining.
                if (resultStatus==0){
                    startMain(response);
                }else{
                    Toast.makeText(LoginActivity.this,message,Toast.LENGTH_SHORT).show();
                    issure = false;
                    PrefUtils.putBoolean("logining", false, getApplication());
                    System.out.print(message+resultStatus);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                // A request failure clears issure but leaves the logining preference as it was.
                Toast.makeText(LoginActivity.this,"出错啦...",Toast.LENGTH_SHORT).show();
                issure = false;
            }
        });
        requestQueue.add(jsonRequest);
    }
    public void hideKb() {
        // If nothing has focus, getCurrentFocus returns null. The resulting exception is
        // swallowed, so the call does nothing.
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(
                            this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    /**
     * 显示提示信息
     * @param st 提示内容
     */
    public void loginSuccess(String st){
        Toast.makeText(this, st, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        LogUtil.d("COMPLETE"+hashMap);

        // Only the user-info action is handled. It reads the id, name and icon from the platform
        // store and logs them.
        if (i == Platform.ACTION_USER_INFOR) {
            PlatformDb platDB = platform.getDb();//获取数据库对象
            //通过DB获取各种数据
            platDB.getToken();
            platDB.getUserGender();
            String userIcon=platDB.getUserIcon();
            String userId=platDB.getUserId();
            String userName=platDB.getUserName();
            LogUtil.d("COMPLETE"+userId+userName+userIcon);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // QQ authorization failures and cancellations are only logged, and the login flow gets no
        // notice of them.
        LogUtil.d("onError");

    }

    @Override
    public void onCancel(Platform platform, int i) {
        LogUtil.d("onCancel");

    }
    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
