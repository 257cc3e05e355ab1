/*
 * Feeds an ExpandableListView of fan groups in which each group row shows the group name, an
 * expand arrow and a logo. The single child row of a group is a grid of action labels taken from
 * the matching row of child_text_array. Grid cell 0 opens the group detail screen. Any other cell
 * sends a quit request for the stored user through a one-off Volley queue and reports the server
 * result in a toast. Group order comes from the first bean's fansGroupDetail list, so
 * child_text_array rows must line up with it by index.
 */
package com.norderel.qiuba.adapter;

import com.norderel.qiuba.global.Constants;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.norderel.qiuba.R;
import com.norderel.qiuba.bean.MyChattingRoomBean;
import com.norderel.qiuba.details.QMHDetails;
import com.norderel.qiuba.utils.LogUtil;
import com.norderel.qiuba.utils.PrefUtils;
import com.norderel.qiuba.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpandableGridAdapter extends BaseExpandableListAdapter {

    /**
     * Groups shown, in list order; index i pairs with child_text_array[i].
     */
    List<MyChattingRoomBean.FansGroupDetailEntity> fansGroupDetail;
    /**
     * One row of grid labels per group; getChildView reads the whole row, while getChild reads
     * only one cell.
     */
    String[][] child_text_array;

    private Activity context;
    /**
     * Rebuilt on every getChildView call, so it only holds the labels of the last group bound.
     */
    List<String> child_array;
    /**
     * Overwritten on every getChildView call; it refers to the most recently built grid.
     */
    private MyGridView gridview;
    public ExpandableGridAdapter(Activity context, List<MyChattingRoomBean> fromJson, String[][] child_text_array) {
        this.context = context;//用于获得ctx
        // Only the first element of fromJson is read; an empty list throws
        // IndexOutOfBoundsException here.
        this.fansGroupDetail=fromJson.get(0).fansGroupDetail;
        this.child_text_array=child_text_array;//二级列表的内容全部传递过来
    }

    //获得GroupView的数量，一级是grouplist 二级是childlist
    @Override
    public int getGroupCount() {
        return fansGroupDetail.size();
    }

    //获得某个GroupView中ChildView的数量,，我们的二级都是一样的所以都返回1
    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per group because that child row is a whole grid holding all of the group's
        // labels.
        return 1;
    }

    //获得某个parent组，一级列表的所有详情
    @Override
    public Object getGroup(int groupPosition) {
        return fansGroupDetail.get(groupPosition);
    }

    //获得某个parent下的某个child的详情
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // With one child per group the list asks only for childPosition 0, so this returns the
        // first label of the row.
        return child_text_array[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they stay stable only while the groups and label rows are
        // not reordered.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh layout is inflated on every call; convertView is not reused.
        RelativeLayout layout = (RelativeLayout) RelativeLayout.inflate(context,R.layout.item_gridview_group_layout,null);
        TextView group_title= (TextView) layout.findViewById(R.id.group_title);
        ImageView mImageView = (ImageView) layout.findViewById(R.id.myqmhadapter__info_head);
        // Expanded groups show group_down at the title's right edge, and collapsed groups show
        // group_up.
        if (isExpanded) {
            group_title.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.group_down,0);
        }else{
            group_title.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.group_up,0);
        }
            group_title.setText(fansGroupDetail.get(groupPosition).fansGroupName);
            // Picasso loads the logo asynchronously, showing tubiaodefault while loading and on
            // failure.
            Picasso.with(context).load(fansGroupDetail.get(groupPosition).logoPath).placeholder(R.drawable.tubiaodefault)
                    .error(R.drawable.tubiaodefault).into(mImageView);

        return layout;
    }

    //child View是GridView展示的
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        RelativeLayout layout = (RelativeLayout) RelativeLayout.inflate(context, R.layout.item_grid_child_layout, null);
        gridview = (MyGridView) layout.findViewById(R.id.gridview);
        // Copies this group's label row into a list, because GridTextAdapter is given a List.
        int size = child_text_array[groupPosition].length;
        child_array  = new ArrayList<>();
        //把GridView的子View内容如（进入群聊，退出群聊）装入集合中
        for(int i = 0;i < size;i++){
            child_array.add(child_text_array[groupPosition][i]);
        }
        //应用GridViewAdapter
        gridview.setAdapter(new GridTextAdapter(context,child_array));
        //子view点击事件的监听
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//对子View的具体点击处理
               /*
                 * groupPosition 大分组位置，还有文字，图片
                 */
                int fansGroupId = fansGroupDetail.get(groupPosition).fansGroupId;
                String fansGroupName = fansGroupDetail.get(groupPosition).fansGroupName;

                // Cell 0 opens the group detail activity with the name and id as extras; every
                // other cell quits the group.
                if (position==0){
                    Intent intent = new Intent(context, QMHDetails.class);
                    intent.putExtra("fansGroupName",fansGroupName);
                    intent.putExtra("fansGroupId",fansGroupId);
                    context.startActivity(intent);
                }else {
                    // Falls back to "-1" when no userId is stored, and that value is sent to the
                    // server as is.
                    String userId = PrefUtils.getString("userId", "-1", context);
                    exitThis(userId,fansGroupId);
                }
            }

        });

        return layout;
    }

    /**
     * ExpandableListView对象默认情况下点击列表项不会处理事件， 想让其处理事件，就必须覆写 isChildSelectable，并且返回true
     * @param groupPosition
     * @param childPosition
     * @return
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;//也可以理解成此项被选中，对于的操作是OnItemClick
    }
    /**
     * Sends a GET quit request for userIds leaving fansGroupId and shows the outcome as a toast;
     * each call builds and starts its own request queue.
     */
    private void exitThis(String userIds, int fansGroupId) {

        final RequestQueue mRequestQueue = Volley.newRequestQueue(context);
        mRequestQueue.start();// 启动请求队列
        // For example, userIds "12" and fansGroupId 7 give SERVER_URL +
        // "fansgroup/Quit?userid=12&fansgroupid=7"; the values are appended without encoding.
        String url =Constants.SERVER_URL + "fansgroup/Quit?userid=" + userIds+ "&fansgroupid=" + fansGroupId;
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Stops this call's private queue once its single request is answered, in
                        // both the success and the error path.
                        mRequestQueue.stop();
                        LogUtil.e(response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String message = jsonObject.getString("Message");
                            int resultStatus = jsonObject.getInt("ResultStatus");
                            // ResultStatus 0 shows the server's Message, and any other status
                            // shows a fixed notice; a missing key or a non-JSON body only prints a
                            // stack trace.
                            if (resultStatus==0){
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(context, "已经退出，请再次加入", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRequestQueue.stop();
                error.printStackTrace();
                // Network or HTTP failures show a generic failure toast.
                Toast.makeText(context, "网络访问失败", Toast.LENGTH_SHORT).show();
            }
        });
        // Adding the request after start() lets the running dispatcher pick it up at once.
        mRequestQueue.add(mStringRequest);
    }
}
