package com.norderel.qiuba.activity.ActivityAndUtil.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norderel.qiuba.R;
import com.norderel.qiuba.bean.mybean.Citys;

import java.util.List;

/**
 * 城市选择列表：每行一个地区名
 */
public class MyCityListAdapter extends BaseAdapter {
    private Context context;
    private List<Citys> list;

    public MyCityListAdapter(Context context, List<Citys> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_text_item, parent, false);
            ((TextView) convertView).setGravity(Gravity.CENTER_VERTICAL);
        }
        ((TextView) convertView).setText(list.get(position).getCity());
        return convertView;
    }
}
