/*
 * Lets the user pick a region in three steps from the "citys" table of a local SQLite database,
 * opening a fresh instance of this screen for each step. Each instance receives through its extras
 * the parent id, the names picked so far, the pick count and the mode. It lists that parent's
 * children, and on a tap it either relaunches itself one level down or, on the third pick,
 * completes the choice. In mode 2 the result is stored only in the "conditionCitys" preference.
 * Otherwise it is posted to the server as the user's Location and, on success, saved as "location"
 * and returned to the caller.
 */
package com.norderel.qiuba.activity.ActivityAndUtil;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.ActivityAndUtil.adapter.MyCityListAdapter;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.ActivityUtil;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.DBManager;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.Logs;
import com.norderel.qiuba.bean.mybean.Citys;
import com.norderel.qiuba.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**城市选择**/
public class UserCitySelecteActivity extends Activity implements View.OnClickListener{

    private AsyncHttpClient client = new AsyncHttpClient();
    private SQLiteDatabase db;
    private ListView cityList;
    private Cursor cursor;
    private DBManager dbManager;
    private MyCityListAdapter adapter;
    private List<Citys> list;
    /**
     * id is the parent whose children are listed, with empty meaning the top level. now_citys
     * holds the names picked so far, joined by four spaces. code is the code of the row just
     * tapped.
     */
    private String id,now_citys,code;
    private Bundle bundle;
    /**
     * Number of picks made on earlier levels; it is 0 on the first screen when "nums" is absent.
     */
    private int select_num;
    private int condition;// code 2：条件搜索的地区，不改自己的地区
    private TextView tvSave, tvTitle;
    private LinearLayout tvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_city_layout);
        // Extras are read without a check, so callers must always start this screen with a bundle.
        bundle = getIntent().getExtras();
        id = bundle.getString("id");
        now_citys = bundle.getString("now_citys");
        select_num = bundle.getInt("nums");
        condition = bundle.getInt("code");
        // initData must run first because it creates the adapter that initView attaches to the
        // list.
        initData();
        initView();
    }

    private void initView(){
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setVisibility(View.GONE);
        cityList = (ListView)findViewById(R.id.city_listView);

        tvBack = (LinearLayout) findViewById(R.id.title_bar_back);
        tvTitle = (TextView) findViewById(R.id.title_bar_back_tvName);
        tvTitle.setText("选择地区");
        tvBack.setOnClickListener(this);
        View view = LayoutInflater.from(this).inflate(R.layout.city_head,null);
        cityList.addHeaderView(view);

        cityList.setAdapter(adapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positions, long id)  {
                // the header view occupies the first list position
                int position = positions-1;
                // A tap on the header yields -1 here and is ignored.
                if (position < 0) {
                    return;
                }
                code = list.get(position).getCityCode();
                // Worked example: picking A, then B, then C moves select_num through 1, 2, 3 and
                // now_citys through "A", "A    B", "A    B    C". The first pick overwrites
                // whatever now_citys the extras carried.
                select_num++;
                if(select_num == 1){
                    now_citys = list.get(position).getCity();
                }else {
                    now_citys+= ("    " + list.get(position).getCity());
                }
                // The third pick ends the selection. Mode 2 writes the preference and closes
                // without a server call; every other mode posts the value.
                if(select_num == 3 && condition == 2){
                    PrefUtils.putString("conditionCitys", now_citys, getApplication());
                    finish();
                }else if(select_num == 3){
                    RequestParams params = new RequestParams();
                    params.put("userid", PrefUtils.getString("userId", "", getApplication()));
                    params.put("value",now_citys);
                    params.put("column","Location");
                    client.post(Constants.RESET_URL, params, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
                            // Only ResultStatus 0 saves the value, sets the result and closes the
                            // screen. Other statuses and failures only log and leave the screen
                            // open.
                            if (response.optInt("ResultStatus") == 0) {
                                PrefUtils.putString("location",now_citys,getApplication());
                                setResult(Constants.RESULT_CODE,new Intent().putExtra("citys",now_citys));
                                UserCitySelecteActivity.this.finish();
                            }
                            Logs.d("================="+response.toString());
                        }
                        @Override
                        public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            if(errorResponse != null){
                                Logs.e(errorResponse.toString());
                            }
                        }
                    });
                }else {
                    refresh(code,now_citys,select_num);
                }
            }
        });
    }

    /**
     * Opens the database through DBManager and reads the id and name of each row whose parent_id
     * equals id, or "1" when id is empty, ordered by id. Each row becomes a Citys (code from id,
     * name from name), and the database is closed afterwards. If the query throws, the error is
     * logged, the list stays empty and adapter stays null.
     */
    private void initData() {
        dbManager = new DBManager(this);
        dbManager.openDatabase();
        db = dbManager.getDatabase();
        list = new ArrayList<Citys>();
        try {
            if(TextUtils.isEmpty(id)){
               cursor = db.query("citys", new String[]{"id", "name"}, "parent_id = ?", new String[]{"1"}, null, null, "id");
            }else{
                cursor = db.query("citys", new String[]{"id", "name"}, "parent_id = ?", new String[]{id}, null, null, "id");
            }
            Logs.d("查询成功");
            while (cursor.moveToNext()) {
                Citys citys = new Citys();
                citys.setCityCode(cursor.getString(0));
                citys.setCity(cursor.getString(1));
                list.add(citys);
            }
            cursor.close();
            adapter = new MyCityListAdapter(this, list);
        } catch (Exception e) {
            Logs.d(e.toString());
            Logs.d("查询失败");
        }
        dbManager.closeDatabase();

    }

    /**
     * Closes this level and starts a new instance for the next one. It passes the tapped code as
     * the new parent id, along with the accumulated names, the pick count and the unchanged mode,
     * so earlier levels do not stay open behind it.
     */
    private void refresh(String code,String nowcity,int select_nums){
        finish();
        Bundle bundle =  new Bundle();
        bundle.putString("id",code);
        bundle.putString("now_citys",nowcity);
        bundle.putInt("nums",select_nums);
        bundle.putInt("code",condition);
        ActivityUtil.startToActivity(this,UserCitySelecteActivity.class,bundle);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_back:
                UserCitySelecteActivity.this.finish();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key and the header back button both close only the current level; earlier
        // levels were already finished when this one started.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            UserCitySelecteActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
