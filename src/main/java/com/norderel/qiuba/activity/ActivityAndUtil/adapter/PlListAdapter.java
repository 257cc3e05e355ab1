/*
 * Binds each comment entry of one FriendCircle to a row whose single text view reads "name1 回复
 * name2 : content", or "name1 : content" when there is no second name. The constructor reverses
 * the entry list once, and getView rebuilds the styled text and its click spans on every bind.
 * Taps on the row, on "回复" or on the content go to the shared MyItemClickListener.sendMsg with the
 * entry and its FriendCircle. Taps on either name open that user's profile through
 * ActivityUtil.toUsersInfo.
 */
package com.norderel.qiuba.activity.ActivityAndUtil.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.ActivityAndUtil.bean.FriendCircle;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.ActivityUtil;
import com.norderel.qiuba.activity.ActivityAndUtil.myview.MyTextView;

import java.util.Collections;
import java.util.List;

/**
 * Description: 评论列表
 */
public class PlListAdapter extends BaseAdapter {

    /**
     * Entries in display order; may be null, and then the list shows no rows.
     */
    private List<FriendCircle.ListfcdEntity> lscds;
    private FriendCircle friendCircle;
    private Context mContext;
    private ListItemAdapter.MyItemClickListener clickListener;

    public PlListAdapter(Context context, FriendCircle fc, ListItemAdapter.MyItemClickListener clickcd, List<FriendCircle.ListfcdEntity> lscd) {
        this.friendCircle = fc;
        if (lscd != null) {
            // Collections.reverse works in place on the caller's list, so any other holder of that
            // list sees the new order, and passing the same list to a second adapter reverses it
            // back.
            Collections.reverse(lscd); // 反转list
        }
        this.lscds = lscd;
        this.mContext = context;
        this.clickListener = clickcd;
    }

    @Override
    public int getCount() {
        return lscds == null ? 0 : lscds.size();
    }

    @Override
    public Object getItem(int position) {
        return lscds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The two child views are looked up only for a newly inflated row; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_pinglun_layout, null);
            holder = new ViewHolder();
            holder.plunName = (MyTextView) convertView.findViewById(R.id.item_pinglun_uName);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.item_plun_layout_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (lscds == null) return convertView;
        final String uName1 = lscds.get(position).userName1;
        final String uName2 = lscds.get(position).userName2;
        // The separators carry their own spaces, so the parts are appended with no padding: " 回复 "
        // is 4 chars and " : " puts 3 chars before the content.
        String hf = " 回复 ";
        String hfContent = " : " + lscds.get(position).content;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString Name1 = new SpannableString(uName1);
        SpannableString Name2 = new SpannableString(uName2);
        SpannableString hft = new SpannableString(hf);
        SpannableString hfx = new SpannableString(hfContent);

        // Listeners and spans are created anew on each bind and close over the current position,
        // so a recycled row never keeps the previous entry's handlers.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.sendMsg(v, lscds.get(position), friendCircle);
            }
        });
        // 给 Name1 添加clickListener
        ClickableSpan clickable1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {    // 点击事件匿名内部类
                ActivityUtil.toUsersInfo(mContext, lscds.get(position).userId1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(R.color.user_name_color));
                ds.setUnderlineText(false);
            }
        };
        // 给Name2设置
        ClickableSpan clickable2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {    // 点击事件匿名内部类
                ActivityUtil.toUsersInfo(mContext, lscds.get(position).userId2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(R.color.user_name_color));   // 设置文本颜色
                ds.setUnderlineText(false);      // 不显示下划线
            }
        };

        // 给“回复”设置
        ClickableSpan clickable3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clickListener.sendMsg(widget, lscds.get(position), friendCircle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(R.color.text_Color_black));
                ds.setUnderlineText(false);
            }
        };
        // 给评论内容设置
        ClickableSpan clickable4 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clickListener.sendMsg(widget, lscds.get(position), friendCircle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(R.color.text_Color_black));
                ds.setUnderlineText(false);
            }
        };

        // Each span covers its part's full length: for userName1 "A", userName2 "B" and content
        // "hi" the text is "A 回复 B : hi", with spans over [0,1), [1,5), [5,6) and [6,11).
        Name1.setSpan(clickable1, 0, uName1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(Name1);
        // The reply part is added only when userName2 is non-empty; otherwise the text is "A : hi"
        // and clickable2 and clickable3 go unused.
        if (!TextUtils.isEmpty(Name2)) {
            Name2.setSpan(clickable2, 0, uName2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hft.setSpan(clickable3, 0, hf.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(hft);
            ssb.append(Name2);
        }
        hfx.setSpan(clickable4, 0, hfx.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(hfx);

        holder.plunName.setHighlightColor(0);  // 设置点击后背景的颜色为透明
        holder.plunName.setText(ssb);
        // A link-handling movement method is what routes taps to the ClickableSpans; without it
        // the spans keep their colours but ignore clicks.
        holder.plunName.setMovementMethod(MyTextView.LocalLinkMoventMethod.getInstance());
        return convertView;
    }

    private class ViewHolder {
        MyTextView plunName;
        RelativeLayout layout;
    }
}
