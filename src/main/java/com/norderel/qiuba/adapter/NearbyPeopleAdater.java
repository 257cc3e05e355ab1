/*
 * Binds a list of NearbyBean entries to list rows, each showing an avatar, a nickname, a sex icon,
 * a description and a distance label. The bean list and the distance array are read at the same
 * position, while getCount follows only the list, so the array needs at least as many entries as
 * the list. Each row is inflated once and then reused through the ViewHolder kept in the view's
 * tag.
 */
package com.norderel.qiuba.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.NearbyBean;

import java.util.List;

public class NearbyPeopleAdater extends BaseAdapter {

	private Context mContext;
	private List<NearbyBean> fromjson;
	/**
	 * Holds one distance per row, indexed like fromjson; getView turns each value into a label in
	 * metres.
	 */
	private int[] distance;

	public NearbyPeopleAdater(Context nearbyPeopleActivity, List<NearbyBean> json,int[] mDistance) {
		this.mContext = nearbyPeopleActivity;
		this.fromjson = json;
		this.distance = mDistance;
	}

	@Override
	public int getCount() {
		return fromjson.size();
	}

	@Override
	public Object getItem(int position) {
		return fromjson.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder=null;
		// A null convertView means there is no recycled row to reuse, so the layout is inflated
		// and its child views are cached in a holder stored as the tag.
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=View.inflate(mContext, R.layout.nearbypeople_listitem, null);
			viewHolder.mImageView=(ImageView) convertView.findViewById(R.id.info_head);
			viewHolder.nickName=(TextView) convertView.findViewById(R.id.info_name);
			viewHolder.mDistanceDp=(TextView) convertView.findViewById(R.id.info_last);
			viewHolder.mDescription=(TextView) convertView.findViewById(R.id.info_desc);
			viewHolder.mSeximg=(ImageView) convertView.findViewById(R.id.info_sex);
			convertView.setTag(viewHolder);
		
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
	    // Picasso loads the avatar asynchronously; the default drawable shows while it loads and
	    // stays if the load fails.
	    Picasso
		.with(mContext)
		.load(fromjson.get(position).imagePath)
		.placeholder(R.drawable.tubiaodefault)
		.error(R.drawable.tubiaodefault).into(viewHolder.mImageView);

		viewHolder.nickName.setText(fromjson.get(position).nickName);
		// sex must be non-null. Any value other than "W" shows the male icon.
		if (fromjson.get(position).sex.equals("W")) {
			viewHolder.mSeximg.setImageResource(R.drawable.nearby_femal);
		}else{
			viewHolder.mSeximg.setImageResource(R.drawable.nearby_man);
		}
		// An empty or null description still sets "", so a reused row never keeps the previous
		// row's text.
		if (!TextUtils.isEmpty(fromjson.get(position).mDescription)) {
			viewHolder.mDescription.setText(fromjson.get(position).mDescription);
		}else{
			viewHolder.mDescription.setText("");
		}

		// The two first branches share one label, so anything up to 100 reads "100米以内". Values
		// from 101 to 2999 show the number itself, e.g. 850 gives "850米以内", and 3000 or more gives
		// "3公里之外".
		if (distance[position]<=0) {
			viewHolder.mDistanceDp.setText("100米以内");
		}else if(distance[position]>0&&distance[position]<=100){
			viewHolder.mDistanceDp.setText("100米以内");
		}else  if(distance[position]>100&&distance[position]<3000){    
			viewHolder.mDistanceDp.setText(distance[position]+ "米以内");
		}else   if(distance[position]>=3000){  
			viewHolder.mDistanceDp.setText("3公里之外");
		}

		return convertView;
	}
	/**
	 * Caches a row's child views so that a reused row is filled without calling findViewById
	 * again.
	 */
	static class ViewHolder {

		public ImageView mImageView;
		public TextView nickName;
		public TextView mDistanceDp;
		public TextView mDescription;
		public ImageView mSeximg;

	}



}
