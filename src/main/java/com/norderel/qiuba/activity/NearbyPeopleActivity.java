/*
 * Finds other users near the device and lists them. A continuous AMap location client delivers
 * fixes to MyAMapLocationListener. The listener stores the point, uploads it under the user's id
 * and then starts a nearby search. MyNearbyListener turns the search hits into parallel arrays of
 * user ids and distances. The ids go as Gson-serialized NearbyPeopleData in a Volley POST, whose
 * JSON array reply is parsed into NearbyBean rows for the list; tapping a row opens GlobalDetails.
 * Location stops and the uploaded record is cleared on pause, location restarts on resume, and
 * everything is released on destroy.
 */
package com.norderel.qiuba.activity;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbyInfo;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchFunctionType;
import com.amap.api.services.nearby.NearbySearchResult;
import com.amap.api.services.nearby.UploadInfo;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norderel.qiuba.R;
import com.norderel.qiuba.adapter.NearbyPeopleAdater;
import com.norderel.qiuba.bean.NearbyPeopleData;
import com.norderel.qiuba.global.GlobalDetails;
import com.norderel.qiuba.utils.LogUtil;
import com.norderel.qiuba.utils.PrefUtils;
import com.norderel.qiuba.utils.ShowMsg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyPeopleActivity extends Activity implements View.OnClickListener {

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    public MyAMapLocationListener mLocationListener = new MyAMapLocationListener();
    //声明周边搜索类对象
    NearbySearch mNearbySearch;
    //自定义周边搜索回调
    MyNearbyListener mNearbyListener = new MyNearbyListener();
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    //声明定位坐标
    LatLonPoint mLatLonPoint = null;
    private View mime_back;
    /**
     * Progress dialog shown from onCreate; it is dismissed on the empty, failed and completed
     * paths of the search and request chain.
     */
    private AlertDialog ad;
    private ListView mListView;
    /**
     * Latest queue made by gatDataFromSearver, kept so that onDestroy can cancel its pending
     * request; it stays null until the first request.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_people);
        mListView = (ListView) findViewById(R.id.nearby_listview);
        mime_back = findViewById(R.id.mime_back);
        mime_back.setOnClickListener(this);
        // Showing the dialog is wrapped so that a failure there does not stop the rest of
        // onCreate.
        try {
            ad = ShowMsg.showProgressDialog(this, "正在加载附近的人...");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Searches are issued only from the location callback, once mLatLonPoint holds a fix.
        sureLocation();
        //初始化周边搜索实例
        mNearbySearch = NearbySearch.getInstance(getApplicationContext());
        //添加周边搜索监听
        mNearbySearch.addNearbyListener(mNearbyListener);

    }

    private void searchLocation() {
        // Centres the query on mLatLonPoint, which the location listener sets just before calling
        // this method.
        NearbySearch.NearbyQuery query = new NearbySearch.NearbyQuery();
        Log.e("AmapError", mLatLonPoint + "---------");
        query.setCenterPoint(mLatLonPoint);//周边搜索中心点
        query.setCoordType(1);//设置周边搜索的中心点坐标系，1-高德坐标系，2-GPS原始坐标系
        query.setRadius(100000);//查询范围
        query.setTimeRange(10000);//查询的点的时效性
        query.setType(NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH);//设置周边搜索的类型，ROUND_SEARCH/DRIVING_DISTANCE_SEARCH
        NearbySearch.getInstance(getApplicationContext()).searchNearbyInfoAsyn(query);
    }

    private void updateLocation() {
        // Publishes this device's point under the stored user id (default "0") so that it can
        // appear in nearby searches. It uses the same coordinate type 1 as the search.
        UploadInfo loadInfo = new UploadInfo();
        loadInfo.setCoordType(1);//设置上传信息的中心点坐标系，1-高德坐标系，2-GPS原始坐标系
        loadInfo.setPoint(mLatLonPoint);//设置上传的坐标对象
        String userId = PrefUtils.getString("userId", "0", getApplication());
        Log.e("AmapError", "周边" + mLatLonPoint + userId);
        loadInfo.setUserID(userId);//设置当前用户的唯一ID
        NearbySearch.getInstance(getApplicationContext()).uploadNearbyInfoAsyn(loadInfo);
    }

    private void sureLocation() {
        // The client is kept in a field because onResume, onPause and onDestroy reuse it.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // With repeated fixes enabled, every fix repeats the upload and the search.
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        //设置位置请求的时间间隔,单位为ms
        mLocationOption.setInterval(100000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mime_back:
                finish();
                break;
        }
    }


    /**
     * Handles search results; the clear and upload callbacks are left empty.
     */
    class MyNearbyListener implements NearbySearch.NearbyListener {

        @Override
        public void onUserInfoCleared(int infoCode) {
        }

        @Override
        public void onNearbyInfoSearched(NearbySearchResult result, int resultCode) {
            String msg = "";
            if (resultCode == 0) {
                if (result != null && result.getNearbyInfoList() != null && result.getNearbyInfoList().size() > 0) {
                    // The first hit is kept only for the log line below.
                    NearbyInfo nearbyInfo = result.getNearbyInfoList().get(0);
                    int size = result.getNearbyInfoList().size();
                    String[] userid = new String[size];
                    int[] distance = new int[size];
                    NearbyPeopleData nearbyPeopleData = new NearbyPeopleData();
                    // The arrays are index-aligned: userid[i] and distance[i] describe the same
                    // hit, so the third hit fills userid[2] and distance[2].
                    for (int i = 0; i < size; i++) {
                        NearbyInfo s = result.getNearbyInfoList().get(i);
                        userid[i] = s.getUserID();
                        distance[i] = s.getDistance();
                        Log.e("AmapError", userid[i]);
                    }
                    nearbyPeopleData.setUserid(userid);
                    String myId = PrefUtils.getString("userId", "", getApplication());
                    // The request body carries all hit ids, this user's own id as myId, and sex
                    // "-1".
                    nearbyPeopleData.setSex("-1");
                    nearbyPeopleData.setMyId(myId);
                    Gson gson = new Gson();
                    String s = gson.toJson(nearbyPeopleData);
                    Log.e("AmapError", s + "dd" + distance.length);
                    if (size > 1) { //周边至少两个人（自己加上别人）
                        gatDataFromSearver(s, distance);
                    } else {
                        // With only one hit there is nothing to fetch, so the dialog is just
                        // closed.
                        ad.dismiss();
                    }
                    Log.e("AmapError", "周边搜索结果为size " + result.getNearbyInfoList().size() +
                            "first:" + nearbyInfo.getUserID() + "  " +
                            nearbyInfo.getDistance() + "  " +
                            nearbyInfo.getDrivingDistance() + "  " +
                            nearbyInfo.getTimeStamp() + "  " +
                            nearbyInfo.getPoint().toString());
                } else {
                    // An empty or missing hit list closes the dialog and only logs.
                    ad.dismiss();
                    msg = "周边搜索结果为空";
                    Log.e("AmapError", msg);
                }
            } else {
                // A nonzero resultCode is treated as a search error: the dialog is closed and the
                // code logged.
                ad.dismiss();
                msg = "周边搜索出现异常，异常码为：" + resultCode;
                Log.e("AmapError", msg);
            }
        }


        @Override
        public void onNearbyInfoUploaded(int infoCode) {
        }
    }

    /**
     * Creates a new Volley queue on each call and stores it in the field for onDestroy.
     */
    private void gatDataFromSearver(String tojson, final int[] distance) {
        String url = Constants.NEARBYPEOPLE_URL;
        final RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        this.requestQueue = requestQueue;
        try {
            // The Gson string is parsed again into a JSONObject because JsonArrayRequest takes its
            // body that way; on a JSONException nothing is sent.
            JSONObject jsonObject = new JSONObject(tojson);
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonObject,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // The queue exists for this one request, so it is stopped in both
                            // callbacks.
                            requestQueue.stop();
                            processResult(response, distance);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestQueue.stop();
                    Log.e("AmapError", "=========" + error.toString());
                    ad.dismiss();
                    Toast.makeText(NearbyPeopleActivity.this, "网络访问失败", Toast.LENGTH_SHORT).show();
                }

            });
            // Tagging with the activity lets onDestroy cancel the request by tag.
            jsonArrayRequest.setTag(this);
            requestQueue.add(jsonArrayRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("AmapError", tojson);
    }

    private void processResult(JSONArray response, int[] distance) {
        Gson g = new Gson();
        String jsonstring = response.toString();
        Log.e("AmapError", "===+++" + jsonstring.toString());
        // Parses the reply into NearbyBean rows; the adapter gets the distances in the order of
        // the search hits.
        final List<NearbyBean> fromjson = g.fromJson(jsonstring, new TypeToken<List<NearbyBean>>() {
        }.getType());

        int length = distance.length;
        mListView.setAdapter(new NearbyPeopleAdater(NearbyPeopleActivity.this, fromjson, distance));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the parsed list, so the tapped row opens GlobalDetails with
                // that user's id as the int extra raw_id.
                int userId = fromjson.get(position).userId;
                Intent intent = new Intent(NearbyPeopleActivity.this, GlobalDetails.class);
                intent.putExtra("raw_id", userId);
                startActivity(intent);
            }
        });
        // The dialog closes only after the adapter and click handler are in place.
        ad.dismiss();

    }


    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so on first display startLocation is called a
        // second time.
        super.onResume();
        //重新开始定位
        mLocationClient.startLocation();
    }

    @Override
    protected void onPause() {
        // Stops fixes and removes this user's uploaded record while the screen is not visible.
        super.onPause();
        //停止定位
        mLocationClient.stopLocation();
        //清除周边信息
        NearbySearch.getInstance(getApplicationContext()).clearUserInfoAsyn();
    }


    @Override
    protected void onDestroy() {
        // Cancels any pending request before releasing the location client and destroying the
        // NearbySearch instance.
        super.onDestroy();
        // 取消尚未返回的请求
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
            requestQueue.stop();
        }
        // 销毁后台定位服务
        mLocationClient.onDestroy();

        // 销毁周边搜索实例
        NearbySearch.destroy();
    }


    class MyAMapLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Null fixes are ignored, and nonzero error codes are only logged.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //获取位置信息
                    amapLocation.getLocationType();
                    double latitude = amapLocation.getLatitude();
                    double longitude = amapLocation.getLongitude();
                    amapLocation.getAccuracy();
                    // The new point is stored before updateLocation and searchLocation run below,
                    // since both read it from this field.
                    mLatLonPoint = new LatLonPoint(latitude, longitude);
                    Log.e("AmapError", mLatLonPoint + "---------");
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());
                    df.format(date);//定位时间
                    amapLocation.getAddress();
                    amapLocation.getCountry();
                    amapLocation.getProvince();
                    amapLocation.getCity();
                    amapLocation.getDistrict();
                    amapLocation.getStreet();
                    amapLocation.getStreetNum();
                    amapLocation.getCityCode();
                    amapLocation.getAdCode();
                    //更新周边信息
                    updateLocation();
                    //搜索周边信息
                    searchLocation();
                    LogUtil.d("AmapError", latitude + "-------==========------" + longitude);
                } else {
                    //定位失败
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    }
}
