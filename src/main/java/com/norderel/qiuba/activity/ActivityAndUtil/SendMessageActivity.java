/*
 * Lets the user write a post with an optional title, body text and up to nine pictures, then
 * uploads it in one multipart POST. Pictures come back from the selector or preview screen under
 * REQUEST_IMAGE. Their paths are kept in mSelectPath, and the compressed bitmaps are kept in the
 * static list BitmapCompress.bmp, whose size decides what a grid tap does. Confirming the cancel
 * dialog and any server reply both clear that shared list before the screen closes. The caller's
 * "code" extra picks the layout: 1 hides the title field, the image grid and the header label, and
 * 2 labels the header as a post.
 */
package com.norderel.qiuba.activity.ActivityAndUtil;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.ActivityAndUtil.adapter.UpLoadGridAdapter;
import com.norderel.qiuba.activity.ActivityAndUtil.image.select.MultiImageSelectorActivity;
import com.norderel.qiuba.activity.ActivityAndUtil.image.select.PreViewActivity;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.BitmapCompress;
import com.norderel.qiuba.utils.PrefUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class SendMessageActivity extends Activity implements View.OnClickListener{

    private TextView tvSave,tvTitle;
    private LinearLayout linBack;
    /**
     * Mode passed in the "code" extra, -1 when it is absent. Only 1 hides the title field and the
     * image grid; any other value keeps them visible.
     */
    private int code;
    private EditText etTitle,etTxt;
    private GridView imageData;
    private static final int REQUEST_IMAGE = 2;
    /**
     * Absolute paths of the chosen images, in upload order. It is null until the first selection
     * returns, and it is passed back to the selector as its default list.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Upper limit on pictures. It is passed to the selector as max_select_count, and it decides
     * when the grid's trailing slot opens the preview instead of the selector.
     */
    private static final int MAX_IMG = 9;
    /**
     * A new dialog is created on each send attempt; the back key dismisses it if it is showing.
     */
    private ProgressDialog dialog;
    private UpLoadGridAdapter gridadapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_message_layout);
        code = this.getIntent().getIntExtra("code",-1);
        // initView reads code to set the header label, so the extra must be read before this call.
        initView();
        if(code == 1){
            imageData.setVisibility(View.GONE);
            etTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_save:
                sendCallBack();
                break;
            case R.id.title_bar_back:
                showAlert();
                break;
        }
    }

    /**
     * Asks whether to abandon editing. "否" (no) only closes the dialog, while "是" (yes) drops the
     * bitmaps held in BitmapCompress.bmp and closes the screen without sending.
     */
    private void showAlert(){
        new AlertDialog.Builder(this).setMessage("是否取消编辑").setPositiveButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BitmapCompress.bmp.clear();
                SendMessageActivity.this.finish();
            }
        }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: any progress dialog is dismissed and the cancel
        // confirmation is shown instead, so the key alone never closes the screen.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            showAlert();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView(){
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvTitle = (TextView) findViewById(R.id.title_bar_back_tvName);
        linBack = (LinearLayout) findViewById(R.id.title_bar_back);
        etTitle = (EditText) findViewById(R.id.send_message_title);
        etTxt = (EditText) findViewById(R.id.send_message_txt);
        imageData = (GridView) findViewById(R.id.send_message_img);
        tvSave.setOnClickListener(this);
        linBack.setOnClickListener(this);

        // The header's right-hand button serves as the send button on this screen.
        tvSave.setText("发送");
        switch (code){
            case 1:
                tvTitle.setVisibility(View.GONE);
                break;
            case 2:
                tvTitle.setText("帖子");
                break;
        }

        gridadapter = new UpLoadGridAdapter(this);
        imageData.setAdapter(gridadapter);
        imageData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the slot just past the last bitmap opens the selector: with three
                // images held, position 3 does this. Taps on existing images open the preview.
                // With nine images held, position 9 equals MAX_IMG, so that slot opens the preview
                // as well.
                if (position == BitmapCompress.bmp.size()) {
                    if (position == MAX_IMG) {
                        GoPreView();
                    }else {
                        Intent intent = new Intent(SendMessageActivity.this, MultiImageSelectorActivity.class);
                        // The selector is configured with a camera entry, a limit of nine and mode
                        // 1. Earlier paths are sent as "default_list" only when at least one
                        // exists.
                        intent.putExtra("show_camera", true);
                        intent.putExtra("max_select_count", MAX_IMG);
                        intent.putExtra("select_count_mode", 1);
                        if (mSelectPath != null && mSelectPath.size() > 0) {
                            intent.putExtra("default_list", mSelectPath);
                        }
                        startActivityForResult(intent, REQUEST_IMAGE);
                    }
                } else {
                    GoPreView();
                }
            }
        });
    }

    /**
     * Passes the current path list to the preview screen inside a nested Bundle, under "b" then
     * "imglist". It reuses REQUEST_IMAGE, so its result is handled exactly like a fresh selection.
     */
    public void GoPreView(){
        Intent intent = new Intent(SendMessageActivity.this, PreViewActivity.class);
        Bundle b = new Bundle();
        b.putStringArrayList("imglist",mSelectPath);
        intent.putExtra("b",b);
        startActivityForResult(intent,REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK answer with data rebuilds both image lists. RESULT_OK with no data only
        // redraws the grid from what BitmapCompress.bmp already holds. Any other result code
        // changes nothing.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    setData(data);
                } else{
                    gridadapter.notifyDataSetChanged();
                }
            }
            Log.d("info", BitmapCompress.bmp.size() + "");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces both lists with the returned selection. Each path is compressed through
     * BitmapCompress.revitionImageSize and appended in order, so bitmap index i matches path index
     * i.
     */
    private void setData(Intent data) {
        mSelectPath = data.getStringArrayListExtra("select_result");
        BitmapCompress.bmp.clear();
        for (int i = 0; i < mSelectPath.size(); i++) {
            try {
                BitmapCompress.bmp.add(BitmapCompress.revitionImageSize(mSelectPath.get(i)));
                gridadapter.notifyDataSetChanged();
            } catch (IOException e) {
                e.printStackTrace();
                // A path that fails to load is removed and i is stepped back, so the next path,
                // now shifted into slot i, is not skipped. For example, with paths [a, b, c] and b
                // failing, the loop resumes at c with i = 1, leaving [a, c] aligned with two
                // bitmaps.
                mSelectPath.remove(i--);
            }
        }
    }


    /**
     * Posts the title, text and image files to QMHDetailsSendFriends, with the user id from prefs
     * and fixed values for the other fields named in the trailing note. Params are built before
     * the emptiness check, so a missing image file ends with a toast before any validation runs.
     */
    public void sendCallBack(){// typeStatus,range,areaName,address,localUrl,fansGroupId
        try {
            dialog = new ProgressDialog(SendMessageActivity.this);
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();

            String txt = etTxt.getText().toString();
            String title = etTitle.getText().toString();

            params.put("userid", PrefUtils.getString("userId", "", SendMessageActivity.this));
            params.put("typeStatus","040001");
            params.put("range","0");
            params.put("areaName","-1");
            params.put("address","-1");
            params.put("localUrl","-1");
            params.put("fansGroupId","-1");

            // TextUtils.isEmpty treats null and "" alike, so title is always sent and is "" when
            // nothing was typed; txt below follows the same rule.
            if(TextUtils.isEmpty(title)){                                   /**存入标题**/
                params.put("title","");
            }else{
                params.put("title",title);
            }

            if(TextUtils.isEmpty(txt)){                                     /**存入内容**/
                params.put("txt","");
            }else{
                params.put("txt",txt);
            }
            if(mSelectPath != null){
                for(int i = 0;i<mSelectPath.size();i++){                    /**存入图片**/
                    // Each image becomes its own part, named imageFile0, imageFile1 and so on in
                    // selection order. RequestParams.put throws FileNotFoundException for a file
                    // that no longer exists, and the catch at the end of this method handles it.
                    params.put("imageFile" + i, new File(mSelectPath.get(i)));
                }
            }
            // Sending is refused only when title, text and images are all empty; any one of them
            // is enough to send.
            if (TextUtils.isEmpty(title) && (mSelectPath == null || mSelectPath.isEmpty()) && TextUtils.isEmpty(txt)) {
                new AlertDialog.Builder(SendMessageActivity.this).setMessage("发帖内容不能为空").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            } else {
                    dialog.setMessage("正在发送...");
                    dialog.show();
                    client.post(Constants.QMHDetailsSendFriends, params, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
                            Log.e("com.norderel.qiuba", response.toString());
                            // ResultStatus 0 means the post was accepted, and the caller gets
                            // Constants.RESULT_CODE with flag=true. Any other status shows the
                            // server's Message. In both cases the bitmaps are cleared and the
                            // screen closes.
                            if (response.optInt("ResultStatus") == 0) {
                                setResult(Constants.RESULT_CODE,new Intent().putExtra("flag",true));
                                BitmapCompress.bmp.clear();
                                dialog.dismiss();
                            } else {
                                BitmapCompress.bmp.clear();
                                dialog.dismiss();
                                Toast.makeText(SendMessageActivity.this, response.optString("Message"), Toast.LENGTH_SHORT).show();
                            }
                            SendMessageActivity.this.finish();
                        }
                        @Override
                        public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            // On an HTTP or transport error the dialog is dismissed and the screen
                            // closes without setting a result.
                            if (errorResponse != null) {
                                Log.e("com.norderel.qiuba", errorResponse.toString());
                            }
                            dialog.dismiss();
                            SendMessageActivity.this.finish();
                        }
                    });
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(SendMessageActivity.this, "图片不存在，请重新选择", Toast.LENGTH_SHORT).show();
        }
    }

}
