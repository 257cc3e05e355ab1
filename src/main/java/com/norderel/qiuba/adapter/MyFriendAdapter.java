/*
 * Binds a list of QYBean friends to conversation-style rows showing a nickname and a
 * Picasso-loaded avatar. When the local store has a conversation for the friend's userId, the row
 * also shows the latest message preview, its time and an unread marker. On each bind, setData
 * queries ContactSqlManager and copies the first cursor row into an LQConversation via scratch
 * fields. getConversationTime and getConversationSnippet then format the time and the text. Every
 * row, including the first, shows conversation details when a record exists, and message changes
 * arriving through OnMessageChange are relayed to the registered OnConversionChangeListener.
 */
package com.norderel.qiuba.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norderel.qiuba.R;
import com.norderel.qiuba.bean.LQConversation;
import com.norderel.qiuba.bean.QYBean;
import com.norderel.qiuba.common.CCPAppManager;
import com.norderel.qiuba.storage.ContactSqlManager;
import com.norderel.qiuba.storage.OnMessageChange;
import com.norderel.qiuba.ui.chatting.base.EmojiconTextView;
import com.norderel.qiuba.ui.contact.ECContacts;
import com.norderel.qiuba.utils.DateUtil;
import com.norderel.qiuba.utils.LogUtil;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.List;

public class MyFriendAdapter extends BaseAdapter implements OnMessageChange {
    /**
     * Friend entries held by reference and read on each getCount, getItem and getView call.
     */
    private List<QYBean> fromjson;
    private Activity mActivity;
    /**
     * Scratch fields overwritten by setData for each row bound; their values describe only the
     * most recent row.
     */
    private String sessionId;
    private String contactid;
    private int unreadcound;
    private String text;
    private String dateTime;
    private int boxType;
    private int sendStatus;
    private int type;
    private int SumCount;
    private String username;
    private boolean isGroupSQL;

    public MyFriendAdapter(Activity activity, List<QYBean> data) {
        mActivity = activity;
        fromjson = data;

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
        View view = null;
        ViewHolder mViewHolder = null;
        // A recycled view is reused only when it carries a ViewHolder tag; otherwise a new
        // item_lq_main row is inflated and its views are cached.
        if (convertView != null && convertView.getTag() != null) {
            view = convertView;
            mViewHolder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(mActivity, R.layout.item_lq_main, null);
            mViewHolder = new ViewHolder();
            mViewHolder.user_avatar = (ImageView) view.findViewById(R.id.avatar_iv);
            mViewHolder.prospect_iv = (ImageView) view.findViewById(R.id.avatar_prospect_iv);
            mViewHolder.nickname_tv = (EmojiconTextView) view.findViewById(R.id.nickname_tv);
            mViewHolder.tipcnt_tv = (TextView) view.findViewById(R.id.tipcnt_tv);
            mViewHolder.update_time_tv = (TextView) view.findViewById(R.id.update_time_tv);
            mViewHolder.last_msg_tv = (EmojiconTextView) view.findViewById(R.id.last_msg_tv);
            mViewHolder.image_input_text = (ImageView) view.findViewById(R.id.image_input_text);
            mViewHolder.image_mute = (ImageView) view.findViewById(R.id.image_mute);
            view.setTag(mViewHolder);
        }
        mViewHolder.nickname_tv.setText(fromjson.get(position).nickName);
        // Picasso fetches imagePath asynchronously, showing tubiaodefault while loading and if
        // loading fails.
        Picasso.with(mActivity).load(fromjson.get(position).imagePath).placeholder(R.drawable.tubiaodefault)
                .error(R.drawable.tubiaodefault).into(mViewHolder.user_avatar);
        // Runs a database lookup on every bind; null means there is no stored conversation for
        // this friend.
        LQConversation data=setData(position);
        if (data != null) {
            CharSequence conversationSnippet =getConversationSnippet(data.getSessionId(), data.getContactid(), data.getType(), data.getUsername(), data.getText());
            int showCnt =data.getUnreadcound();
            mViewHolder.update_time_tv.setText(data.getDateTime());
            mViewHolder.last_msg_tv.setText(conversationSnippet);
            // Only whether the unread count is non-zero matters; the number itself is not
            // displayed.
            if (showCnt != 0) {
                mViewHolder.prospect_iv.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.prospect_iv.setVisibility(View.GONE);
            }
        } else {
            mViewHolder.update_time_tv.setText("");
            mViewHolder.last_msg_tv.setText("");
            mViewHolder.prospect_iv.setVisibility(View.GONE);
        }
        return view;
    }

    private LQConversation setData(int position) {
        // userId is turned into a string by concatenation, e.g. 42 becomes "42", to form the
        // String key passed to ContactSqlManager.
        String userId ="" + fromjson.get(position).userId;
        isGroupSQL = ContactSqlManager.hasGroups(userId);
        LQConversation data = null;
        if (isGroupSQL) {
            LogUtil.d(userId+"[]]]]]]]]]]]]]");
            Cursor cursor = ContactSqlManager.hasContacts(userId);
            // Reads only the first row; columns 1 through 9 map to sessionId, contactid,
            // unreadcound, text, dateTime, boxType, sendStatus, type and SumCount.
            cursor.moveToNext();
            sessionId = cursor.getString(1);
            contactid = cursor.getString(2);
            unreadcound = cursor.getInt(3);
            text = cursor.getString(4);
            dateTime = cursor.getString(5);
            boxType = cursor.getInt(6);
            sendStatus = cursor.getInt(7);
            type = cursor.getInt(8);
            SumCount = cursor.getInt(9);
            username = ContactSqlManager.queryContactName(contactid);
            // Long.parseLong inside getConversationTime throws NumberFormatException if dateTime
            // is not a decimal number.
            String conversationTime = getConversationTime(dateTime, sendStatus);
             data = new LQConversation();
            data.setSessionId(sessionId);
            data.setContactid(contactid);
            data.setType(type);
            data.setUsername(username);
            data.setUnreadcound(unreadcound);
            if (conversationTime != null) {
                data.setDateTime(conversationTime);
            }
            if (text != null) {
                data.setText(text);
            }
            LogUtil.d(cursor.getInt(0)+"======"+cursor.getString(1)+"======"+cursor.getString(2)+"======"+cursor.getInt(3)
                    +"======"+cursor.getString(4)+"======"+cursor.getString(5)+"======"+cursor.getInt(6)+"======"+cursor.getInt(7)
                    +"======"+cursor.getInt(8)+"======"+cursor.getInt(9)+"======oooooooooooooooooooooo"+conversationTime);
            // Closed after logging, before the method returns.
            cursor.close();
        }
        return data;
    }

    /**
     * A SENDING status yields the conv_msg_sending string whatever the time; otherwise a dateTime
     * of "0" or a negative value yields an empty string, and a positive value yields a trimmed
     * DateUtil conversation date.
     */
    private final String getConversationTime(
            String dateTime, int sendStatus) {
        String conversationTime = "";
        long lastTimestamp = Long.parseLong(dateTime);
        // The int status is matched against the enum ordinal, so stored values must follow
        // ECMessage.MessageStatus order.
        if (sendStatus == ECMessage.MessageStatus.SENDING.ordinal()) {
            conversationTime = mActivity.getString(R.string.conv_msg_sending);
        } else {
            if (lastTimestamp > 0) {
                conversationTime = DateUtil.getDateString(lastTimestamp, DateUtil.SHOW_TYPE_CONVERSATION).trim();
            }
        }
        return conversationTime;
    }
    /**
     * With a non-null contact and a logged-in client user, a found contact's nickname is used when
     * userName is non-null; failing that, the client user's non-empty name is used; otherwise
     * there is no prefix.
     */
    private final CharSequence getConversationSnippet(String sessionId,String contact,int type, String userName,String text) {
        ECContacts recipients = null;
        String name = "";
        if (contact != null) {
            if (CCPAppManager.getClientUser() != null) {
                recipients = ContactSqlManager.getContact(contact);
            }
            if (recipients != null && userName != null) {
                name = recipients.getNickname() + ": ";
            } else if (CCPAppManager.getClientUser() != null){
                String nickName = CCPAppManager.getClientUser().getUserName();
                if(!TextUtils.isEmpty(nickName)) {
                    name = nickName + ": ";
                }
            }
        }
        String fromNickName = name;
        // Logs the raw message type with tag NNN on every call.
        Log.d("NNN",type+"---");
        CharSequence body;
        // Media types 2, 6, 4, 3 and 5 get fixed bracketed labels; for example, prefix "Ann: "
        // with type 2 gives "Ann: [语音]". Other types append text, and a null text appends "null".
        if(type == 2) {
            body = fromNickName+"[语音]";
        } else if(type == 6){
            body = fromNickName+"[文件]";
        } else if(type == 4){
            body = fromNickName+"[图片]";
        }else if(type == 3){
            body = fromNickName+"[视频]";
        } else  if(type ==5){
            body = fromNickName+"[位置]";
        }else {
            body = fromNickName+text;
        }
        return body;
    }

    /**
     * Set this before any message change arrives, since onChanged calls the listener directly.
     */
    public void setOnCursorChangeListener(OnConversionChangeListener l) {
        mListener = l;
    }
    /**
     * Holds the row's child views and is attached as the view tag, so recycled rows skip the
     * lookups.
     */
    private class ViewHolder {
        ImageView user_avatar;
        ImageView prospect_iv;
        EmojiconTextView nickname_tv;
        TextView tipcnt_tv;
        TextView update_time_tv;
        EmojiconTextView last_msg_tv;
        ImageView image_input_text;
        ImageView image_mute;

    }

    @Override
    public void onChanged(String sessionId) {
        mListener.onCursorChangeAfter();
    }

    /**
     * Receives the callback relayed by onChanged.
     */
    public interface OnConversionChangeListener {
        void onCursorChangeAfter();
    }

    private OnConversionChangeListener mListener;
}
