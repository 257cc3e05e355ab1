/*
 * Shows the signed-in user's profile and lets each field be edited. setViewDate reads every value
 * from PrefUtils into the labels. Tapping a row either opens a dialog (gender, avatar source) or
 * starts another activity for a result. Every result comes back through onActivityResult, which
 * first feeds the camera helper and then re-reads preferences to refresh the screen. Gender and
 * avatar changes are posted to the server with the shared AsyncHttpClient; when the reply's
 * ResultStatus is 0 they are written back to preferences, so the next refresh shows them. The
 * avatar path arrives through the CameraResult callbacks once the album or camera flow started on
 * cp finishes.
 */
package com.norderel.qiuba.activity;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.ActivityAndUtil.UserCitySelecteActivity;
import com.norderel.qiuba.activity.ActivityAndUtil.UserInfoActivity;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.ActivityUtil;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.CameraUtil.CameraProxy;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.CameraUtil.CameraResult;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.Logs;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.NetCommitUtil;
import com.norderel.qiuba.utils.PrefUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyUserInfoActivity extends Activity implements View.OnClickListener, CameraResult {
    public LinearLayout mIvBack;
    //保存
    private TextView tvSave, titleName;
    //nickName，修改完成后初始化值
    private String NickName;
    //个性签名
    private String Design;
    /**
     * Holds the display text 男 or 女 after setViewDate, not the stored code.
     */
    private String Sex;
    /**
     * citys falls back to 中国 when no location is saved.
     */
    private String Email, citys;
    /**
     * fansGroupName is the raw preference value, where "-1" means no group; groupName is what the
     * label shows, which is empty in that case.
     */
    private String fansGroupName, groupName;
    /**
     * Read from preferences in setViewDate and sent as userid by updateSex; UpdateAvater reads the
     * preference again with its own default.
     */
    private String USER_ID;
    private RelativeLayout information_head;
    private RelativeLayout information_name;
    private RelativeLayout information_label;
    private RelativeLayout information_gender;
    private RelativeLayout information_area;
    private RelativeLayout information_design;
    private RelativeLayout information_mail;
    private TextView tvGroupName;
    private TextView tvName;
    private TextView tvDesign;
    private TextView tvSex;
    private TextView now_city;
    private TextView tvEmail;
    private ImageView imageView;
    /**
     * Created in onCreate with this activity as both host and result callback; onActivityResult
     * hands it every result.
     */
    private CameraProxy cp;
    /**
     * One client serves both the gender and the avatar posts.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Replaced with a fresh Bundle on each click that starts an activity, so no extras carry over
     * between rows.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_user_information);
        initView();
        // setViewDate writes into the views found by initView, so these two calls must stay in
        // this order.
        setViewDate();
        cp = new CameraProxy(this, this);
    }

    //设置预先显示的数据
    private void setViewDate() {
        // Each value falls back to a default when its key is absent: empty strings, "M" for sex,
        // 中国 for location and "-1" for the group.
        USER_ID = PrefUtils.getString("userId", "", this);
        NickName = PrefUtils.getString("nickName", "", this);
        Design = PrefUtils.getString("mDescription", "", this);
        Sex = PrefUtils.getString("sex", "M", this);
        // Any stored code other than "M" shows as 女; for example "W" gives 女, while a missing key
        // takes the default "M" and so gives 男.
        Sex = Sex.equals("M") ? "男" : "女";
        Email = PrefUtils.getString("mail", "", this);
        citys = PrefUtils.getString("location", "中国", this);
        fansGroupName = PrefUtils.getString("GroupName", "-1", this);
        // The "-1" default marks no group, so a saved "-1" leaves the label empty rather than
        // printing the marker.
        if (!"-1".equals(fansGroupName)) {
            groupName = fansGroupName;
        } else {
            groupName = "";
        }
        tvGroupName.setText(groupName);
        tvName.setText(NickName);
        tvDesign.setText(Design);
        tvSex.setText(Sex);
        tvEmail.setText(Email);
        now_city.setText(citys);
        // A local file is preferred; decodeFile returns null for an empty or unreadable path, and
        // only then is the server-side path loaded into the image view.
        Bitmap bitmap = BitmapFactory.decodeFile(PrefUtils.getString("ImgNamePath", "", this));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            String path = PrefUtils.getString("ImgNetPath", "", this);
            NetCommitUtil.LoadImgToImageView(this, path, imageView);
        }
    }

    //初始化控件
    private void initView() {
        mIvBack = (LinearLayout) findViewById(R.id.title_bar_back);
        //保存按钮
        tvSave = (TextView) findViewById(R.id.tv_save);
        // Fields are edited in dialogs or on other screens, so the save button is hidden here.
        tvSave.setVisibility(View.GONE);

        information_head = (RelativeLayout) findViewById(R.id.activity_main_information_head);
        information_name = (RelativeLayout) findViewById(R.id.activity_main_information_name);
        information_label = (RelativeLayout) findViewById(R.id.activity_main_information_label);
        information_gender = (RelativeLayout) findViewById(R.id.activity_main_information_gender);
        information_area = (RelativeLayout) findViewById(R.id.activity_main_information_area);
        information_design = (RelativeLayout) findViewById(R.id.activity_main_information_design);
        information_mail = (RelativeLayout) findViewById(R.id.activity_main_information_mail);

        tvName = (TextView) findViewById(R.id.TV_name);
        tvDesign = (TextView) findViewById(R.id.TV_design);
        tvSex = (TextView) findViewById(R.id.my_user_sex);
        now_city = (TextView) findViewById(R.id.now_parent_citys);
        tvEmail = (TextView) findViewById(R.id.user_info_uEmail);
        imageView = (ImageView) findViewById(R.id.activity_main_info_img_ico);
        titleName = (TextView) findViewById(R.id.title_bar_back_tvName);
        tvGroupName = (TextView) findViewById(R.id.tvGroupName);
        titleName.setText("个人信息");

        // Every row and the back button route through onClick.
        information_head.setOnClickListener(this);
        information_name.setOnClickListener(this);
        information_label.setOnClickListener(this);
        information_gender.setOnClickListener(this);
        information_area.setOnClickListener(this);
        information_design.setOnClickListener(this);
        information_mail.setOnClickListener(this);

        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_main_information_gender://性别选择
                //Dialog
                selectGender();
                break;
            case R.id.activity_main_information_area://地区
                // The area picker gets an empty bundle; after it is started, the "select_num"
                // preference is reset to 0.
                bundle = new Bundle();
                ActivityUtil.startToActivity(this, UserCitySelecteActivity.class,
                        bundle, Constants.RESULT_CODE);
                PrefUtils.putInt("select_num", 0, this);
                break;
            case R.id.activity_main_information_head://头像设置
                showPhotoSelect();
                break;
            case R.id.activity_main_information_name://名字修改
                bundle = new Bundle();
                // The name, signature, mail and group rows all start UserInfoActivity with a code:
                // 1 for the name, 2 for the signature, 3 for mail and 4 for the group. Each
                // request carries the current value.
                bundle.putString("nickName", NickName);
                bundle.putInt("code", 1);
                ActivityUtil.startToActivity(MyUserInfoActivity.this,
                        UserInfoActivity.class, bundle, Constants.RESULT_CODE);
                break;
            case R.id.activity_main_information_label:
                //判断是通过什么方式进行进入群簇
                bundle = new Bundle();
                bundle.putInt("code", 4);
                // An empty group name is sent as null rather than as an empty string.
                bundle.putString("GroupName", TextUtils.isEmpty(groupName) ? null : groupName);
                ActivityUtil.startToActivity(this, UserInfoActivity.class, bundle, Constants.RESULT_CODE);
                break;
            case R.id.activity_main_information_design:
                bundle = new Bundle();
                bundle.putString("mDescription", Design);
                bundle.putInt("code", 2);
                ActivityUtil.startToActivity(MyUserInfoActivity.this,
                        UserInfoActivity.class, bundle, Constants.RESULT_CODE);
                break;
            case R.id.activity_main_information_mail:
                bundle = new Bundle();
                bundle.putString("mail", Email);
                bundle.putInt("code", 3);
                ActivityUtil.startToActivity(MyUserInfoActivity.this,
                        UserInfoActivity.class, bundle, Constants.RESULT_CODE);
                break;
            case R.id.title_bar_back:
                // Behaves the same as the back key handled in onKeyDown.
                this.finish();
                break;
            default:
                break;
        }
    }

    private void showPhotoSelect() {
        // Item index 0 is the album and 1 is the camera. Each choice gets a new file in the
        // external cache named by the current time in milliseconds, so earlier images are not
        // overwritten.
        new AlertDialog.Builder(this).setItems(new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        cp.getPhoto2AlbumCrop(new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg").getAbsolutePath());
                        break;
                    case 1:
                        cp.getPhoto2CameraCrop(new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg").getAbsolutePath());
                        break;
                }
            }
        }).show();
    }

    //弹出性别选择的对话框
    private void selectGender() {
        // The dialog is created before the listeners so that they can capture it and pass it to
        // updateSex to be dismissed.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        LayoutInflater inflater = getLayoutInflater();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = inflater.inflate(R.layout.my_dialog_layout, null);
        RelativeLayout relative_man = (RelativeLayout) view.findViewById(R.id.my_dialog_man);
        RelativeLayout relative_women = (RelativeLayout) view.findViewById(R.id.my_dialog_wemon);
        relative_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "M" and "W" are the codes sent to the server and stored under "sex".
                updateSex("M", dialog);
            }
        });
        relative_women.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSex("W", dialog);
            }
        });
        view.setLayoutParams(params);
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Posts the chosen code as the Sex column for USER_ID.
     */
    private void updateSex(final String sex, final AlertDialog dialog) {
        RequestParams params = new RequestParams();
        params.put("userid", USER_ID);
        params.put("value", sex);
        params.put("column", "Sex");
        client.post(Constants.RESET_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                //修改成功重新加载页面
                if (jsonObject.optInt("ResultStatus") == 0) {
                    // The stored code and the label change only when ResultStatus is 0; otherwise
                    // the old value stays, and on failure the error body, if any, is logged.
                    PrefUtils.putString("sex", sex, MyUserInfoActivity.this);
                    tvSex.setText(sex.equals("M") ? "男" : "女");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                if (jsonObject != null) {
                    Logs.e(jsonObject.toString());
                }
            }
        });
        // The dialog closes as soon as the request is queued, without waiting for the reply.
        dialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the camera helper first, whatever its request code.
        cp.onResult(requestCode, resultCode, data);
        // Only when the request and result codes match and an intent came back is the group name
        // taken from its "gruopName" extra and saved under "GroupName".
        if (requestCode == resultCode && data != null) {
            PrefUtils.putString("GroupName", data.getStringExtra("gruopName"), this);
            tvGroupName.setText(data.getStringExtra("gruopName"));
        }
        // The save above must come before setViewDate, which re-reads "GroupName" from preferences
        // and would otherwise put the old value back on the label.
        switch (requestCode) {
            case Constants.RESULT_CODE:
                // Any screen started with Constants.RESULT_CODE ends here, so all fields are
                // reloaded from preferences.
                setViewDate();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes this screen and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uploads the image file at imgPath as the multipart field ImagePath, with the stored user id
     * or "-1".
     */
    private void UpdateAvater(final String imgPath) {
        RequestParams params = new RequestParams();
        params.put("userid", PrefUtils.getString("userId", "-1", this));
        try {
            // If the file is missing, the exception is only printed and the post still goes out
            // without the image.
            params.put("ImagePath", new File(imgPath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post(Constants.RESET_HEAD_PHOTO_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                Logs.e(jsonObject.toString());
                int code = jsonObject.optInt("ResultStatus");
                if (code == 0) {
                    // Both paths are saved before setViewDate runs. It shows the local file and
                    // falls back to the returned ImageFileName only when that file can't be
                    // decoded.
                    PrefUtils.putString("ImgNamePath", imgPath, MyUserInfoActivity.this);
                    PrefUtils.putString("ImgNetPath", jsonObject.optString("ImageFileName"), MyUserInfoActivity.this);
                    setViewDate();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                if (jsonObject != null) {
                    Logs.e(jsonObject.toString());
                }
            }
        });
    }

    @Override
    public void onSuccess(String path) {
        // The path delivered by cp is uploaded straight away.
        UpdateAvater(path);
    }

    @Override
    public void onFail(String msg) {
        // The helper's failure message is shown as it is.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
