/*
 * Contract for one kind of chat row, with a method each to report its view type, build or reuse
 * its view, and fill a holder with a message's data at a list position.
 */
package com.norderel.qiuba.ui.chatting.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.norderel.qiuba.ui.chatting.holder.BaseHolder;
import com.yuntongxun.ecsdk.ECMessage;

public interface IChattingRow {
	
	int getChatViewType();
	
	View buildChatView(LayoutInflater inflater, View convertView);

	void buildChattingBaseData(Context context, BaseHolder holder, ECMessage msg, int position);
	
}
