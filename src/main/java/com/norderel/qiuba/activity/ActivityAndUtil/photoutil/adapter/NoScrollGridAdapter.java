/*
 * Grid adapter that shows one image per entry of a post's picture list. Each image loads through
 * Picasso into a recycled cell. getView uses the thumbnail URL when there is one and otherwise the
 * full file name. A shared default drawable shows while loading and when a load fails.
 */
package com.norderel.qiuba.activity.ActivityAndUtil.photoutil.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.ActivityAndUtil.bean.FriendCircle;

import java.util.List;

/**
 * 朋友圈一条动态的图片（有缩略图时显示缩略图）
 */
public class NoScrollGridAdapter extends BaseAdapter {
    private Context context;
    private List<FriendCircle.ListfcfEntity> list;

    public NoScrollGridAdapter(Context context, List<FriendCircle.ListfcfEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflated root is cast to ImageView below, so the root of adapter_image_cell must
            // be an ImageView.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_image_cell, parent, false);
        }
        FriendCircle.ListfcfEntity f = list.get(position);
        // Example: an empty thumbnail with fileName set picks fileName. Both empty gives an empty
        // url, which the next step handles.
        String url = TextUtils.isEmpty(f.thumbnail) ? f.fileName : f.thumbnail;
        // Picasso rejects an empty path string but accepts null, so an empty url becomes null and
        // the placeholder shows. The error drawable covers failed loads.
        Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(R.drawable.tubiaodefault).error(R.drawable.tubiaodefault)
                .into((ImageView) convertView);
        return convertView;
    }
}
