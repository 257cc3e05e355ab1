/*
 * Lists the fan groups the user has joined. Each row uses the shared user-row layout and shows the
 * group logo, the group name and a fixed enter-chat-room label. Logos load through Picasso. A
 * default icon shows while loading, and also when the path is empty or the load fails.
 */
package com.norderel.qiuba.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norderel.qiuba.R;
import com.norderel.qiuba.bean.MyChattingRoomBean;

import java.util.List;

/**
 * 我的聊天室：我加入的球迷会（图标 + 名称）
 */
public class MyChattingRoomAdapter extends BaseAdapter {
    private Context context;
    private List<MyChattingRoomBean.FansGroupDetailEntity> list;

    public MyChattingRoomAdapter(Context context, List<MyChattingRoomBean.FansGroupDetailEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not group ids, so a caller needs getItem to reach the group.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // This reuses the user-row layout, so adapter_user_name, adapter_user_info and
            // adapter_user_img must exist in it.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_user_item, parent, false);
        }
        MyChattingRoomBean.FansGroupDetailEntity item = list.get(position);
        ((TextView) convertView.findViewById(R.id.adapter_user_name)).setText(item.fansGroupName);
        ((TextView) convertView.findViewById(R.id.adapter_user_info)).setText("进入聊天室");
        // An empty logoPath becomes null because Picasso accepts null but rejects an empty path.
        // Setting the placeholder on every call resets recycled cells before the new logo arrives.
        Picasso.with(context).load(TextUtils.isEmpty(item.logoPath) ? null : item.logoPath)
                .placeholder(R.drawable.tubiaodefault).error(R.drawable.tubiaodefault)
                .into((ImageView) convertView.findViewById(R.id.adapter_user_img));
        return convertView;
    }
}
