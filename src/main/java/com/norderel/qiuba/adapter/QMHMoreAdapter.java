/*
 * Adapts a list of fan-group details to grid cells, each showing the group name and a logo loaded
 * through Picasso. Cells are inflated from grid_item_right_qmh once and are reused through a
 * MoreViewHolder stored in the view tag.
 */
package com.norderel.qiuba.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norderel.qiuba.R;
import com.norderel.qiuba.domain.DataBean;

import java.util.List;

public class QMHMoreAdapter extends BaseAdapter{
	private Context context;
	private List<DataBean.DetailBean> fansGroupDetail;
	private int  position=0;
	public QMHMoreAdapter(Context context, List<DataBean.DetailBean> list) {
		this.context = context;
		this.fansGroupDetail = list;
	}

	@Override
	public int getCount() {
		// The list is dereferenced here with no null check, so the constructor must receive a
		// non-null list.
		return fansGroupDetail.size();
	}

	@Override
	public Object getItem(int position) {
		return fansGroupDetail.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		MoreViewHolder moreViewHolder=null;
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.grid_item_right_qmh, null);
			moreViewHolder=new MoreViewHolder();
			moreViewHolder.mImageView=(ImageView) convertView.findViewById(R.id.qmh_morelist_item_iv);
			moreViewHolder.mTextView=(TextView) convertView.findViewById(R.id.qmh_morelist_item_tv);
			convertView.setTag(moreViewHolder);
		}else {
			moreViewHolder=(MoreViewHolder) convertView.getTag();
		}

		// The name and the logo come from the same position. Picasso shows the default drawable
		// while the logo loads and keeps it if the load fails.
		if (fansGroupDetail!=null&&fansGroupDetail.size()>0) {
			moreViewHolder.mTextView.setText(fansGroupDetail.get(position).fansGroupName);
			Picasso.with(context)
			.load(fansGroupDetail.get(position).logoPath)
			.placeholder(R.drawable.tubiaodefault)
			.error(R.drawable.tubiaodefault)
			.into(moreViewHolder.mImageView);
		}else {
			moreViewHolder.mImageView.setImageResource(R.mipmap.ic_launcher);
			moreViewHolder.mTextView.setText("sorry");
			
		}


		return convertView;
	}
 /**
  * Kept as the cell's tag so that a reused cell skips the findViewById lookups.
  */
 private class MoreViewHolder{
  private ImageView mImageView;
  private TextView  mTextView;
 }
}
