/*
 * Greeting screen: the user types a message for the user whose id arrived in the useid extra, or
 * -1 if it is absent. On send, empty or whitespace-only input only shows a prompt. Otherwise
 * sendDataToServer posts a JSON body built from the own id, the target id and the content to the
 * HELLOW endpoint. A completion toast is then shown and the screen closes without waiting for the
 * reply, which is only logged, as are errors.
 */
package com.norderel.qiuba.global;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.norderel.qiuba.R;
import com.norderel.qiuba.bean.HelloData;
import com.norderel.qiuba.utils.LogUtil;
import com.norderel.qiuba.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Hello extends Activity implements View.OnClickListener{

	private TextView mBack;

	private TextView mSend;

	private EditText mInput;

	private int userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hello);

		Intent intent = getIntent();
		// The key matches the one GlobalDetails puts on the intent; -1 marks an absent extra.
		userid = intent.getIntExtra("useid", -1);
		initView();
		initEvent();
	}
	

	private void initEvent() {
		mBack.setOnClickListener(this);
		mSend.setOnClickListener(this);
	}


	private void initView() {
		mBack = (TextView) findViewById(R.id.hello_back);
		mSend = (TextView) findViewById(R.id.hello_send);
		mInput = (EditText) findViewById(R.id.hello_et);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hello_back:
			finish();
			break;
		case R.id.hello_send:
			String dataFromET = getDataFromET();
			// getDataFromET trims, so input like "   " counts as empty.
			if(TextUtils.isEmpty(dataFromET)){
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			}else{
				sendDataToServer(dataFromET);
				// Runs right after the request is queued, so this toast appears whether or not the
				// post later succeeds.
				Toast.makeText(this, "打招呼完成了。。。", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		default:
			break;
		}
	}


	private void sendDataToServer(String dataFromET) {
		HelloData helloData = new HelloData();
		
		// Requires a numeric userId in preferences: Long.parseLong throws NumberFormatException
		// for "" or other non-digit text, and only JSONException is caught below.
		String myId = PrefUtils.getString("userId", "", this.getApplication());
		helloData.setUserId(Long.parseLong(myId));
		helloData.setFollowId(userid);
		helloData.setContent(dataFromET);
		Gson gson = new Gson();
		// Gson serializes the bean, and the string is parsed into a JSONObject, because
		// JsonObjectRequest takes its body as a JSONObject.
		String s = gson.toJson(helloData);
		
		String url = Constants.HELLOW;
		// A new queue is created for each send and stopped in whichever callback fires, so its
		// threads end after this one request.
		final RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(s);
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url, jsonObject,new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					requestQueue.stop();
					LogUtil.e("=========" + response.toString());

				}
			},new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					requestQueue.stop();
					LogUtil.e("=========" + error.toString());

				}
			});
			requestQueue.add(jsonObjectRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}


	public String getDataFromET() {
		// Trimming strips leading and trailing whitespace, so only the inner text is sent or
		// checked for emptiness.
		return mInput.getText().toString().trim();
	}



}
