/*
 * Shows one conversation as a list of text rows and sends typed text. onCreate reads the session
 * id and title from the intent, registers as an observer of the conversation store, then loads
 * once through onChanged. Each store change for this session reloads the whole list, scrolls to
 * the last row and marks the session read. Sending stores the outgoing message at once and again
 * in the SDK's completion callback, both with second argument 0, while SDKCoreHelper stores
 * received messages with 1. onDestroy unregisters the observer.
 */
package com.norderel.qiuba.ui.chatting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norderel.qiuba.R;
import com.norderel.qiuba.storage.ContactSqlManager;
import com.norderel.qiuba.storage.ConversationSqlManager;
import com.norderel.qiuba.storage.OnMessageChange;
import com.norderel.qiuba.ui.ECSuperActivity;
import com.norderel.qiuba.ui.chatting.holder.BaseHolder;
import com.norderel.qiuba.ui.chatting.model.IChattingRow;
import com.norderel.qiuba.ui.contact.ContactDetailActivity;
import com.norderel.qiuba.utils.DateUtil;
import com.norderel.qiuba.utils.PrefUtils;
import com.norderel.qiuba.utils.ToastUtil;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.ArrayList;
import java.util.List;

/** 聊天：显示会话的消息，发送文字；单聊时标题栏右侧按钮打开对方资料 */
public class ChattingActivity extends ECSuperActivity implements OnMessageChange, View.OnClickListener {
    /** 会话：群号（gg 开头）或对方用户 id */
    public static final String RECIPIENTS = "recipients";
    /** 标题 */
    public static final String CONTACT_USER = "contact_user";
    /**
     * Read from the RECIPIENTS extra; onCreate calls startsWith and onChanged calls equals on it,
     * so the extra must be present.
     */
    private String mSessionId;
    private String mTitle;
    private ListView mListView;
    private EditText mInput;
    /**
     * Snapshot of the session's stored messages, cleared and refilled on each onChanged; the
     * adapter reads it directly by position.
     */
    private final List<ECMessage> mMessages = new ArrayList<>();
    /**
     * A single row builder serves every position, since all rows are text rows with view type 0.
     */
    private final IChattingRow mRow = new TextRow();
    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // buildChatView only inflates when convertView is null and then tags the view with a
            // TextHolder, so the cast on the next line holds for recycled views too.
            View view = mRow.buildChatView(getLayoutInflater(), convertView);
            mRow.buildChattingBaseData(ChattingActivity.this, (BaseHolder) view.getTag(), mMessages.get(position), position);
            return view;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.im_chatting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSessionId = getIntent().getStringExtra(RECIPIENTS);
        mTitle = getIntent().getStringExtra(CONTACT_USER);
        ((TextView) findViewById(R.id.im_top_title)).setText(mTitle);
        // Ids starting with "g" are groups; any other id is a one-to-one chat, so the peer is
        // saved as a contact with the title as nickname and the detail button is shown.
        if (!mSessionId.startsWith("g")) {
            ContactSqlManager.insertContact(mSessionId, mTitle);
            View detail = findViewById(R.id.im_top_right);
            detail.setVisibility(View.VISIBLE);
            detail.setOnClickListener(this);
        }
        mListView = (ListView) findViewById(R.id.im_chat_list);
        mInput = (EditText) findViewById(R.id.im_chat_input);
        findViewById(R.id.im_chat_send).setOnClickListener(this);
        mListView.setAdapter(mAdapter);
        // Registering before the first load means a change stored in between still triggers a
        // reload.
        ConversationSqlManager.registerMsgObserver(this);
        onChanged(mSessionId);
    }

    @Override
    public void onChanged(String sessionId) {
        // Notifications for other sessions are ignored, so one observer list can serve all open
        // screens.
        if (mSessionId.equals(sessionId)) {
            mMessages.clear();
            mMessages.addAll(ConversationSqlManager.queryMessages(mSessionId));
            mAdapter.notifyDataSetChanged();
            // Selects the last index, e.g. 4 when five messages are loaded.
            mListView.setSelection(mMessages.size() - 1);
            // Runs on every reload for this session, so messages that arrive while the screen is
            // open are marked read too.
            ConversationSqlManager.markRead(mSessionId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_top_right:
                startActivity(new Intent(this, ContactDetailActivity.class)
                        .putExtra(ContactDetailActivity.MOBILE, mSessionId)
                        .putExtra(ContactDetailActivity.DISPLAY_NAME, mTitle));
                break;
            case R.id.im_chat_send:
                // Trimmed first, so whitespace-only input sends nothing and the field keeps its
                // text.
                String text = mInput.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                ECMessage msg = new ECMessage();
                msg.setTo(mSessionId);
                msg.setText(text);
                msg.setNickName(PrefUtils.getString("nickName", "", this));
                ECDevice.getECChatManager().sendMessage(msg, new ECChatManager.OnSendMessageListener() {
                    @Override
                    public void onSendMessageComplete(ECError error, ECMessage message) {
                        // The message returned by the SDK is stored again whether the send
                        // succeeded or not; a non-200 code also shows a toast ending in the code
                        // in brackets.
                        ConversationSqlManager.insertMessage(message, 0);
                        if (error.errorCode != 200) {
                            ToastUtil.showMessage(getString(R.string.im_send_failed) + "[" + error.errorCode + "]");
                        }
                    }
                });
                // Stored right after the send call without waiting for the callback, then the
                // input is cleared.
                ConversationSqlManager.insertMessage(msg, 0);
                mInput.setText("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ConversationSqlManager.unregisterMsgObserver(this);
        super.onDestroy();
    }

    /** 文字消息行：发送者、内容、时间；自己发的靠右 */
    private static class TextRow implements IChattingRow {
        /**
         * Adds the message text view to the row fields shared through BaseHolder.
         */
        private static class TextHolder extends BaseHolder {
            TextView content;

            TextHolder(int type) {
                super(type);
            }
        }

        @Override
        public int getChatViewType() {
            // The only view type, passed to the holder when a row is inflated.
            return 0;
        }

        @Override
        public View buildChatView(LayoutInflater inflater, View convertView) {
            if (convertView == null) {
                // Inflated with no parent; the holder built here is attached as the view's tag and
                // reused on recycling.
                convertView = inflater.inflate(R.layout.im_chatting_item_text, null);
                TextHolder holder = new TextHolder(getChatViewType());
                holder.baseView = convertView;
                holder.chattingUser = (TextView) convertView.findViewById(R.id.im_row_user);
                holder.chattingTime = (TextView) convertView.findViewById(R.id.im_row_time);
                holder.content = (TextView) convertView.findViewById(R.id.im_row_content);
                convertView.setTag(holder);
            }
            return convertView;
        }

        @Override
        public void buildChattingBaseData(Context context, BaseHolder holder, ECMessage msg, int position) {
            boolean mine = msg.getDirection() == ECMessage.Direction.SEND;
            ((LinearLayout) holder.baseView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
            // Falls back to the sender id when the message carries no nickname.
            holder.chattingUser.setText(TextUtils.isEmpty(msg.getNickName()) ? msg.getFrom() : msg.getNickName());
            ECMessage.MessageStatus status = msg.getMsgStatus();
            // The time column doubles as status: SENDING and FAILED show their strings, any other
            // status shows the time with showType 0, which DateUtil formats as "yyyy-MM-dd HH:mm".
            holder.chattingTime.setText(status == ECMessage.MessageStatus.SENDING ? context.getString(R.string.conv_msg_sending)
                    : status == ECMessage.MessageStatus.FAILED ? context.getString(R.string.im_send_failed)
                    : DateUtil.getDateString(msg.getMsgTime(), 0));
            ((TextHolder) holder).content.setText(msg.getText());
        }
    }
}
