/*
 * Fills list rows from a list of fan-group details, each row showing the group's name and its
 * logo. It uses the list_item_right_qmh layout, and each row view is reused through the holder in
 * its tag.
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

public class QMHMoreMoreAdapter extends BaseAdapter{
	private Context context;
	private List<DataBean.DetailBean> fansGroupDetail;
	private int  position=0;
	public QMHMoreMoreAdapter(Context context, List<DataBean.DetailBean> fansGroupDetail) {
		this.context = context;
		this.fansGroupDetail = fansGroupDetail;
	}

	@Override
	public int getCount() {
		// The list is read without a null check, so the adapter needs a non-null list from its
		// constructor.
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
			convertView=View.inflate(context, R.layout.list_item_right_qmh, null);
			moreViewHolder=new MoreViewHolder();
			moreViewHolder.mImageView=(ImageView) convertView.findViewById(R.id.qmh_morelist_item_iv);
			moreViewHolder.mTextView=(TextView) convertView.findViewById(R.id.qmh_morelist_item_tv);
			convertView.setTag(moreViewHolder);
		}else {
			moreViewHolder=(MoreViewHolder) convertView.getTag();
		}

		// For a real entry, the text and the logo come from the same detail item. The logo falls
		// back to the default drawable while loading or on error.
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
  * Holds the row's image and text views, attached as the tag when the row is first inflated.
  */
 private class MoreViewHolder{
  private ImageView mImageView;
  private TextView  mTextView;
 }
}
