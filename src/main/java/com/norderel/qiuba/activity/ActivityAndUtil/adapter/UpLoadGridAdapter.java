package com.norderel.qiuba.activity.ActivityAndUtil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.BitmapCompress;

/**
 * 发帖选中的图片（BitmapCompress.bmp），不满9张时最后一格是“添加”
 */
public class UpLoadGridAdapter extends BaseAdapter {
    private static final int MAX_IMG = 9;
    private Context context;

    public UpLoadGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        int size = BitmapCompress.bmp.size();
        return size < MAX_IMG ? size + 1 : size;
    }

    @Override
    public Object getItem(int position) {
        return position < BitmapCompress.bmp.size() ? BitmapCompress.bmp.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_image_cell, parent, false);
        }
        ImageView iv = (ImageView) convertView;
        if (position < BitmapCompress.bmp.size()) {
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageBitmap(BitmapCompress.bmp.get(position));
        } else {
            iv.setScaleType(ImageView.ScaleType.CENTER);
            iv.setImageResource(android.R.drawable.ic_input_add);
        }
        return convertView;
    }
}
