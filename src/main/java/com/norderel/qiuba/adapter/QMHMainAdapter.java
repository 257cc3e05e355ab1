/*
 * Category list for the fan-group screen, showing each DataBean's typeExplain in a text cell. The
 * row at selectItem is drawn on white with green text, and every other row on light gray with dark
 * text.
 */
package com.norderel.qiuba.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norderel.qiuba.R;
import com.norderel.qiuba.domain.DataBean;

import java.util.List;

/**
 * 球迷会左侧分类列表，选中的一行白底绿字
 */
public class QMHMainAdapter extends BaseAdapter {
	private Context context;
	private List<DataBean> list;
	/**
	 * It starts at 0, so the first row is highlighted before any selection is made.
	 */
	private int selectItem = 0;

	public QMHMainAdapter(Context context, List<DataBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * This only stores the index. The caller must call notifyDataSetChanged before the colors
	 * change on screen.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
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
			// The root of adapter_text_item must be a TextView, because convertView is cast below.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_text_item, parent, false);
		}
		TextView tv = (TextView) convertView;
		tv.setText(list.get(position).typeExplain);
		boolean selected = position == selectItem;
		// Both colors are set on every call, so a recycled cell never keeps an old highlight.
		// Example: with selectItem 2, row 2 is white with 0xFF2BA245 text and all other rows are
		// 0xFFEEEEEE with 0xFF333333 text.
		tv.setBackgroundColor(selected ? Color.WHITE : 0xFFEEEEEE);
		tv.setTextColor(selected ? 0xFF2BA245 : 0xFF333333);
		return convertView;
	}
}
