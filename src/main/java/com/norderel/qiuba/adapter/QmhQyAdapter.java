/*
 * Friend-row adapter used by the search, recommend and friend lists. Each row shows an avatar, a
 * nickname and one line joining location and fan group. getItemId returns the user's userId, and
 * the list's click handler uses it to open that user's profile.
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
import com.norderel.qiuba.bean.CeShi;

import java.util.List;

/**
 * 球友行：头像、昵称、地区和球迷会（球迷会的球友、好友、搜索结果）；id 为 userId
 */
public class QmhQyAdapter extends BaseAdapter {
    private Context context;
    private List<CeShi> list;

    public QmhQyAdapter(Context context, List<CeShi> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list, which Gson gives for a JSON null reply, counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // This returns userId instead of the position, so AdapterView click callbacks receive the
        // user id directly.
        return list.get(position).userId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_user_item, parent, false);
        }
        // Every field is rewritten for each row, so a recycled view shows no data from its
        // previous user.
        CeShi item = list.get(position);
        ((TextView) convertView.findViewById(R.id.adapter_user_name)).setText(item.nickName);
        ((TextView) convertView.findViewById(R.id.adapter_user_info)).setText(
                (item.location == null ? "" : item.location + "  ") + (item.fansGroupName == null ? "" : item.fansGroupName));
        // An empty imagePath becomes null because Picasso rejects an empty path. The gray person
        // icon shows while loading and on failure.
        Picasso.with(context).load(TextUtils.isEmpty(item.imagePath) ? null : item.imagePath)
                .placeholder(R.drawable.icon_touxiang_persion_gray).error(R.drawable.icon_touxiang_persion_gray)
                .into((ImageView) convertView.findViewById(R.id.adapter_user_img));
        return convertView;
    }
}
