/*
 * Shows each string of a list as one text cell and reuses recycled cells.
 */
package com.norderel.qiuba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norderel.qiuba.R;

import java.util.List;

/**
 * 我的球迷会展开后的操作格子（进入、退出等文字）
 */
public class GridTextAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public GridTextAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not values from the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of adapter_text_item must be a TextView, because the cell view itself is
			// cast and given the text.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_text_item, parent, false);
		}
		((TextView) convertView).setText(list.get(position));
		return convertView;
	}
}
