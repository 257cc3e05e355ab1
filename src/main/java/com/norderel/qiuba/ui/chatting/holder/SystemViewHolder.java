/*
 * Holder for a system-message chat row that keeps one text view and passes its row type to the
 * base holder.
 */
package com.norderel.qiuba.ui.chatting.holder;

import android.widget.TextView;

/**
 * DES:系统消息
 */
public class SystemViewHolder extends BaseHolder {
	public TextView mSystemView;

	public SystemViewHolder(int type) {
		super(type);
	}

}
