/*
 * Registration screen: collects a phone number, password and nickname, checks them in a fixed
 * order, and then posts them as JSON to REGIST_URL. A ResultStatus of 0 shows the server's message
 * and closes the screen. Any other status, or a network error, shows a failure toast. The login
 * link simply finishes the activity, returning to whatever screen opened it.
 */
package com.norderel.qiuba.activity;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.norderel.qiuba.R;
import com.norderel.qiuba.utils.ValidateUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegistActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "RegistActivity";
    private TextView login_text,regist_btn;
    private EditText phone_edt,pwd_edt,name_edt;
    /**
     * Trimmed copies of the three inputs, filled by validate just before sending.
     */
    private String phone_num,userName,passWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initView();
        setLintener();
    }

    private void initView() {
        login_text = (TextView) findViewById(R.id.regist_login);
        phone_edt = (EditText) findViewById(R.id.activity_regist_phone_edt);
        pwd_edt = (EditText) findViewById(R.id.activity_regist_pass_edt);
        name_edt = (EditText) findViewById(R.id.activity_regist_name_edt);
        regist_btn = (TextView) findViewById(R.id.regist_text);
        hideKb();
    }
    /**是把键盘给隐藏起来的方法*/
    private void hideKb() {
        // getCurrentFocus returns null when no view has focus, as it can during onCreate. The
        // resulting exception, like any other thrown here, is caught and ignored, so the call then
        // has no effect.
        try {
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }

    }
    private void setLintener() {
        login_text.setOnClickListener(this);
        regist_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist_login:
                finish();
                break;
            case R.id.regist_text:
                // The boolean result is not used; the request that validate starts on success is
                // the only effect that matters.
                validate();
                break;
            default:
                break;

        }

    }

    /**
     * The checks run in order and stop at the first failure, which shows one toast: empty phone,
     * bad phone format, empty password, password shorter than 6, empty nickname. For example, a
     * valid phone with password "12345" shows the length toast and sends nothing. Lengths are
     * measured after trimming.
     */
    private boolean validate() {
        phone_num = phone_edt.getText().toString().trim();
        userName = name_edt.getText().toString().trim();
        passWord = pwd_edt.getText().toString().trim();
        if(TextUtils.isEmpty(phone_num)){
            Toast.makeText(this,"请输入手机号",Toast.LENGTH_SHORT).show();
            return false;
        }else if(!ValidateUtil.isPhoneNO(phone_num)) {
            Toast.makeText(this,"手机格式不正确",Toast.LENGTH_SHORT).show();
            return false;
        }else if(TextUtils.isEmpty(passWord)){
            Toast.makeText(this,"请输入密码",Toast.LENGTH_SHORT).show();
            return false;
        }else if(passWord.length()<6){
            Toast.makeText(this,"密码不能少于6位",Toast.LENGTH_SHORT).show();
            return false;
        }else if(TextUtils.isEmpty(userName)){
            Toast.makeText(this,"请输入用户名",Toast.LENGTH_SHORT).show();
            return false;

        }
        // Reached only when every check has passed.
        AddUser(phone_num, passWord, userName);
        return true;
    }

    private void AddUser(String phone_num,String passWord,String userName) {
        String url = Constants.REGIST_URL;
        // A new queue is created for each attempt; both callbacks stop it after the single
        // request.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // The map keys mobile, password and nickname become the fields of the JSON body.
        Map<String,String> map = new HashMap<>();
        map.put("mobile",phone_num);
        map.put("password",passWord);
        map.put("nickname",userName);
        JSONObject jsonObject = new JSONObject(map);

        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                requestQueue.stop();
                // optString returns "" for a missing key, and optInt returns 0. So a reply without
                // ResultStatus takes the success branch below.
                String userName = response.optString("userName");
                String nickName = response.optString("nickName");
                String Message = response.optString("Message");
                int resultStatus = response.optInt("ResultStatus");
                String mobile = response.optString("mobile");
                String userId = response.optString("userId");
                // Only Message and ResultStatus affect the UI; the other fields are just printed.
                System.out.println(userName + "--" + nickName + "--" + Message + "--" + resultStatus + "--" + mobile + "--" + userId);
                // A status of 0 means success: the server's message is shown and the screen
                // closes.
                if (resultStatus==0) {
                    Toast.makeText(RegistActivity.this,Message,Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    Toast.makeText(RegistActivity.this,"注册失败！请重试",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                Toast.makeText(RegistActivity.this,"出错啦...",Toast.LENGTH_SHORT).show();
            }
        });


        requestQueue.add(jsonRequest);
    }
}
