/*
 * Shows the user's points total and a list of point entries. onCreate binds the views and the back
 * button, formats the current date, shows a progress dialog and sends a GET with the user id and
 * date. The response is parsed into one JFBean. Its integral string is shown as a double, and its
 * integralDetail list backs the inner JFAdapter, which reuses rows through ViewHolder tags. The
 * dialog is dismissed after the list is bound or when the network call fails.
 */
package com.norderel.qiuba.activity;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.norderel.qiuba.R;
import com.norderel.qiuba.bean.JFBean;
import com.norderel.qiuba.utils.PrefUtils;
import com.norderel.qiuba.utils.ShowMsg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//个人积分明细
public class MyJF extends Activity {
  private TextView mJFtotal;
    private ImageView mBack;
    private ListView mlist;
    private AlertDialog ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jifen_activity);
        // 初始化视图
        initView();
        // 初始化监听
        initEvent();
        // Uses the device's local date: a four-digit year, then a two-digit month and day, joined
        // by hyphens.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        String userId = PrefUtils.getString("userId", "-1", getApplication());
        //添加等待加载框
        try {
            // Shown before the request, so the screen shows a loader until the data or an error
            // arrives.
            ad = ShowMsg.showProgressDialog(this, "正在加载...");
        } catch (Exception e) {
            e.printStackTrace();
        }
        getDataFromServer(userId, date);
    }

    /**
     * 请求数据
     */
    private void getDataFromServer(String userId, String date) {
        //实例化请求队列并启动
        RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        // The callbacks below capture the queue without final, which Java allows because it is
        // effectively final.
        mRequestQueue.start();
        //拼接路径并携带参数
        String url = Constants.SERVER_URL + "Account/GetIntegral?" + "userid=" + userId + "&date=" + date;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mRequestQueue.stop();
                // processResult dismisses the dialog itself once the list is set.
                processResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mRequestQueue.stop();
                volleyError.printStackTrace();
                ad.dismiss();
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * 对获得的数据进行解析
     *
     * @param response
     */
    private void processResult(String response) {
        Gson gson = new Gson();
        final  JFBean jfBean = gson.fromJson(response, JFBean.class);
        String integral = jfBean.integral;
        // The total arrives as a string and is shown in its double form, so "120" displays as
        // "120.0".
        double v = Double.parseDouble(integral);
        mJFtotal.setText("" + v);
        // The adapter wraps the parsed detail list directly and does not copy it.
        JFAdapter adapter = new JFAdapter(jfBean.integralDetail);
        mlist.setAdapter(adapter);
        ad.dismiss();
    }


    /**
     * 初始化监听
     */
    private void initEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mJFtotal = (TextView) findViewById(R.id.tv_Myjifens);
        mBack = (ImageView) findViewById(R.id.back);
        mlist = (ListView) findViewById(R.id.list);
    }

    /**
     * Row adapter over the detail list, using each row's position as its id.
     */
    private class JFAdapter extends BaseAdapter {
        List<JFBean.IntegralDetailEntity> integralDetail;

        public JFAdapter(List<JFBean.IntegralDetailEntity> integralDetail) {
            this.integralDetail = integralDetail;
        }

        @Override
        public int getCount() {
            return integralDetail.size();
        }

        @Override
        public Object getItem(int position) {
            return integralDetail.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Only newly inflated rows look up their four child views and store them in a
            // ViewHolder tag. Recycled rows read the holder back instead of searching the view
            // tree again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(MyJF.this, R.layout.item_myjf_adapter, null);
                viewHolder.assignment = (TextView) convertView.findViewById(R.id.taskjf);
                viewHolder.integration = (TextView) convertView.findViewById(R.id.todayjf);
                viewHolder.rule = (TextView) convertView.findViewById(R.id.rulejf);
                viewHolder.state = (ImageView) convertView.findViewById(R.id.iv_state);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.assignment.setText(integralDetail.get(position).typeWayName);
            viewHolder.integration.setText(integralDetail.get(position).integral);
            viewHolder.rule.setText(integralDetail.get(position).contents);
            String status = integralDetail.get(position).status;
            // Status arrives as text. "0" selects the pressed-state icon, and any other number
            // selects the normal one.
            int i = Integer.parseInt(status);
            if (i == 0) {
                viewHolder.state.setImageResource(R.drawable.jfstatepress);
            } else {
                viewHolder.state.setImageResource(R.drawable.jfstate);
            }
            return convertView;
        }
    }

    /**
     * Static, so it keeps no reference to the activity. There is one instance per inflated row.
     */
    static class ViewHolder {
        public TextView assignment;
        public TextView integration;
        public TextView rule;
        public ImageView state;
    }
}
