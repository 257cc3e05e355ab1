/*
 * Collects fan-search conditions (a keyword, a sex, an area and a fan group) and launches
 * SearchResultActivity with them. Sex is picked in a dialog on this screen. The area and fan group
 * come back from other screens through onActivityResult: request 1 for the fan group and
 * Constants.RESULT_CODE for the area. The area reply is read from the conditionCitys preference
 * rather than from the returned Intent, so the area click clears that key as it opens the picker.
 * The search click sends whatever the labels and the edit box show at that moment.
 */
package com.norderel.qiuba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.ActivityAndUtil.UserCitySelecteActivity;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.ActivityUtil;
import com.norderel.qiuba.global.Constants;
import com.norderel.qiuba.utils.PrefUtils;
import com.norderel.qiuba.view.EditTextWithDel;

/**
 * 搜索条件页面
 */
public class ConditionActivity extends Activity implements View.OnClickListener{

    //根据条件搜索粉丝routine
    private RelativeLayout  information_gender;
    private RelativeLayout  information_area;
    private RelativeLayout  information_qmh;
    private ImageButton mBack;
    private EditTextWithDel mET;
    private TextView tvSex;
    private TextView now_city;
    private TextView tvQMH;
    private TextView tvSearch;
    /**
     * Area value, starting at the no-limit text 不限; it is handed to the city picker and replaced
     * only by setResultDate.
     */
    private String citys;
    /**
     * Chosen fan group id. -1 means none has been picked, and it is also what gets sent as
     * qmhinput until request 1 returns a group.
     */
    int fansGroupId=-1;
    /**
     * Rebuilt on every area click, so no extras carry over between picker launches.
     */
    private Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition);
        initView();
    }
    private void initView(){
        information_gender= (RelativeLayout) findViewById(R.id.activity_main_information_gender);
        information_area= (RelativeLayout) findViewById(R.id.activity_main_information_area);
        information_qmh = (RelativeLayout) findViewById(R.id.activity_main_information_qmh);
        mBack= (ImageButton) findViewById(R.id.back);
        mET= (EditTextWithDel) findViewById(R.id.et_input);
        tvSex= (TextView) findViewById(R.id.my_user_sex);
        tvQMH = (TextView) findViewById(R.id.my_condition_qmh);
        now_city = (TextView) findViewById(R.id.now_parent_citys);
        tvSearch = (TextView) findViewById(R.id.TV_search);
        information_gender.setOnClickListener(this);
        information_area.setOnClickListener(this);
        information_qmh.setOnClickListener(this);
        // Seeding both the field and the label keeps them equal, so a search with no area pick
        // sends 不限.
        citys="不限";
        now_city.setText(citys);
        tvSearch.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back://返回
                finish();
                break;
            case R.id.activity_main_information_gender://性别
                selectGender();
                break;
            case R.id.activity_main_information_area://地区
                bundle=new Bundle();
                bundle.putString("now_citys", citys);
                bundle.putInt("code",2);
                // Passes the current area as now_citys plus code 2, and uses Constants.RESULT_CODE
                // as the request code that onActivityResult matches to the area reply.
                ActivityUtil.startToActivity(ConditionActivity.this,UserCitySelecteActivity.class,bundle,Constants.RESULT_CODE);
                // Resetting select_num and dropping conditionCitys means a picker that stores
                // nothing leaves setResultDate falling back to the old citys. For example, with
                // citys 不限 and no write, the label stays 不限.
                PrefUtils.putInt("select_num",0,this);//清零
                PrefUtils.remove("conditionCitys",this);
                break;
            case R.id.activity_main_information_qmh:
                Intent intent = new Intent(this,SearchQmhActivity.class);
                // Request code 1 routes the reply to the fan-group branch of onActivityResult.
                startActivityForResult(intent,1);
                break;
            case R.id.TV_search:
                // Values are read from the displayed labels, so the area is whatever setResultDate
                // last showed.
                String areainput =now_city.getText().toString().trim();
                String sexinput = tvSex.getText().toString().trim();
                String etinput = mET.getText().toString().trim();
                Intent e = new Intent(this,SearchResultActivity.class);
                e.putExtra("etinput",etinput);
                e.putExtra("sexinput",sexinput);
                e.putExtra("areainput",areainput);
                // Sends the int id rather than the displayed group name, and -1 when no group was
                // chosen.
                e.putExtra("qmhinput",fansGroupId);
                startActivity(e);


        }
    }
    /**
     * 选择性别
     */
    private void selectGender(){
        // The dialog is final so that both row listeners can dismiss it after writing the choice.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        // A view inflated with a null parent carries no layout params, so MATCH_PARENT params are
        // attached to it before it goes into the dialog.
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        View view = inflater.inflate(R.layout.my_dialog_layout, null);
        RelativeLayout  relative_man= (RelativeLayout) view.findViewById(R.id.my_dialog_man);
        RelativeLayout  relative_women= (RelativeLayout) view.findViewById(R.id.my_dialog_wemon);
        relative_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSex.setText("男");
                dialog.dismiss();
            }
        });
        relative_women.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSex.setText("女");
                dialog.dismiss();
            }
        });
        view.setLayoutParams(params);
        dialog.setView(view);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replies are dispatched by request code alone.
        switch (requestCode) {
            case 1://球迷会选择返回
                // When no Intent comes back, the group label and id stay as they were. A reply
                // without fansGroupId sets the id back to -1.
                if (data != null) {
                    String fansGroupName = data.getStringExtra("fansGroupName");
                    fansGroupId = data.getIntExtra("fansGroupId", -1);
                    tvQMH.setText(fansGroupName);
                }
                break;
            case Constants.RESULT_CODE://粉丝地址选择返回
                // Nothing is read from the area reply's Intent; the choice arrives through
                // preferences.
                setResultDate();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Reads conditionCitys with the current citys as the default, so a missing key keeps the
     * previous area.
     */
    private void setResultDate(){
        citys = PrefUtils.getString("conditionCitys", citys, this);
        now_city.setText(citys);
    }
}
