/*
 * Plain field holder for chat rows; the constructor accepts a type but does not keep it.
 */
package com.norderel.qiuba.ui.chatting.holder;

import android.view.View;
import android.widget.TextView;

/** 聊天行的控件：整行、发送者、时间 */
public class BaseHolder {
	public View baseView;
	public TextView chattingUser;
	public TextView chattingTime;

	public BaseHolder(int type) {
	}
}
