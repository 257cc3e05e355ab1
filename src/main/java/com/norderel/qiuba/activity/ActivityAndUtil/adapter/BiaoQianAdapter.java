/*
 * Lists fan groups by name in a ListView and shows a marker image on each row whose name equals
 * the name given at construction. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.norderel.qiuba.activity.ActivityAndUtil.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.ActivityAndUtil.bean.MyQmh;

import java.util.List;

public class BiaoQianAdapter extends BaseAdapter {
    private Context context;
    private List<MyQmh.FansGroupDetailEntity> MyQmhs;
    private String Name;

    public BiaoQianAdapter(Context context, List<MyQmh.FansGroupDetailEntity> MyQmhs, String name) {
        this.context = context;
        this.MyQmhs = MyQmhs;
        this.Name = name;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows.
        return MyQmhs == null ? 0 : MyQmhs.size();
    }

    @Override
    public Object getItem(int position) {
        return MyQmhs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.biaoqian_list_item_layout, null);
            vh = new ViewHolder();
            vh.tvName = (TextView) convertView.findViewById(R.id.biaoqian_item_tvName);
            vh.iv = (ImageView) convertView.findViewById(R.id.biaoqian_item_img);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tvName.setText(MyQmhs.get(position).fansGroupName);
        // Visibility is set in both branches because a recycled row keeps the marker state of the
        // row it last showed; the match is an exact string compare.
        if(MyQmhs.get(position).fansGroupName.equals(Name)){
            vh.iv.setVisibility(View.VISIBLE);
        }else{
            vh.iv.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tvName;
        private ImageView iv;
    }
}
