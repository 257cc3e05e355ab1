/*
 * Binds each friend-circle post to a recycled row, filling in the avatar, author, relative time,
 * optional title and body, a photo grid, and the post's detail entries split into likes and
 * comments. Detail entries of type 0 become clickable liker names joined on one line, type 1
 * entries go to a nested PlListAdapter, and entries whose userId1 is -1 are dropped. Taps on the
 * avatar, author name or a liker open that user's profile through ActivityUtil. The like icon
 * reports to the MyItemClickListener given at construction, which is also passed to PlListAdapter,
 * and a photo tap opens ImagePagerActivity at that photo. updateAdapter swaps the whole list and
 * redraws.
 */
package com.norderel.qiuba.activity.ActivityAndUtil.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norderel.qiuba.R;
import com.norderel.qiuba.activity.ActivityAndUtil.ImagePagerActivity;
import com.norderel.qiuba.activity.ActivityAndUtil.bean.FriendCircle;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.ActivityUtil;
import com.norderel.qiuba.activity.ActivityAndUtil.myutiles.FileUtils;
import com.norderel.qiuba.activity.ActivityAndUtil.myview.ExpandableTextView;
import com.norderel.qiuba.activity.ActivityAndUtil.myview.MyListView;
import com.norderel.qiuba.activity.ActivityAndUtil.myview.MyTextView;
import com.norderel.qiuba.activity.ActivityAndUtil.myview.NoScrollGridView;
import com.norderel.qiuba.activity.ActivityAndUtil.myview.mview.MyImageView;
import com.norderel.qiuba.activity.ActivityAndUtil.photoutil.adapter.NoScrollGridAdapter;
import com.norderel.qiuba.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 朋友圈视图适配器
 */
public class ListItemAdapter extends BaseAdapter {

    private Context mContext;
    private MyItemClickListener clickListener;
    /**
     * Held by reference; updateAdapter replaces it.
     */
    private List<FriendCircle> items;
    /**
     * Scratch fields rebuilt for the post being bound on every getView call; nothing in them
     * carries over between rows.
     */
    private List<FriendCircle.ListfcdEntity> detailList;
    private List<FriendCircle.ListfcdEntity> lscds;
    private List<SpannableString> lisb;
    private List<FriendCircle.ListfcfEntity> picList;

    public ListItemAdapter(Context ctx, List<FriendCircle> items, MyItemClickListener cl) {
        this.mContext = ctx;
        this.items = items;
        this.clickListener = cl;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_list, null);
            holder.photo_iv_avatar = (MyImageView) convertView.findViewById(R.id.photo_iv_avatar);
            holder.photo_tv_title = (TextView) convertView.findViewById(R.id.photo_tv_title_uname);
            holder.photo_tv_content = (ExpandableTextView) convertView.findViewById(R.id.photo_tv_content);
            holder.photo_gridview = (NoScrollGridView) convertView.findViewById(R.id.photo_gridview);
            holder.myLv = (MyListView) convertView.findViewById(R.id.my_friendCircle_pingLun);
            holder.tv_Title = (TextView) convertView.findViewById(R.id.my_friendCircle_title);
            holder.create_Date = (TextView) convertView.findViewById(R.id.my_friendCircle_time);
            holder.zan_lin = (RelativeLayout) convertView.findViewById(R.id.item_zan_lin);//点赞
            holder.user_dianzan = (MyTextView) convertView.findViewById(R.id.my_friendCircle_user_zan);
            holder.imgZan = (ImageView) convertView.findViewById(R.id.my_friendCircle_zan);
            holder.dianZanLin = convertView.findViewById(R.id.item_list_view_lin);
            holder.lin = (LinearLayout) convertView.findViewById(R.id.lin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // lin is shown whenever the post has a detail list, even an empty one.
        if (items.get(position).listfcd == null) {
            holder.lin.setVisibility(View.GONE);
        } else {
            holder.lin.setVisibility(View.VISIBLE);
        }

        //用户头像被点击
        holder.photo_iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.toUsersInfo(mContext, items.get(position).creatorId);
            }
        });
        //用户名被点击
        holder.photo_tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 处理用户名被点击时需要处理的
                 * 跳转到用户信息页
                 */
                ActivityUtil.toUsersInfo(mContext, items.get(position).creatorId);
            }
        });

        //点赞
        holder.imgZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A like tap passes no detail entry, only the post itself.
                clickListener.sendMsg(v, null, items.get(position));
            }
        });

        //朋友圈标题
        String title = items.get(position).title;
        //用户动态内容
        String content = items.get(position).txt;
        // Both branches set visibility because a recycled row may still show the previous post's
        // title or body state.
        if (TextUtils.isEmpty(title)) {
            holder.tv_Title.setVisibility(View.GONE);
        } else {
            holder.tv_Title.setVisibility(View.VISIBLE);
            holder.tv_Title.setText(items.get(position).title);
        }

        if (TextUtils.isEmpty(content)) {
            holder.photo_tv_content.setVisibility(View.GONE);
        } else {
            holder.photo_tv_content.setText(content);
            holder.photo_tv_content.setVisibility(View.VISIBLE);
        }

        //用户名字
        holder.photo_tv_title.setText(items.get(position).creatorName);

        //朋友圈创建时间
        holder.create_Date.setText(FileUtils.getdiffTime(items.get(position).createDate));

        //点赞的人名可点击；有点赞和评论时，将赞和评论分开
        detailList = items.get(position).listfcd;
        picList = items.get(position).listfcf;
        lscds = new ArrayList<FriendCircle.ListfcdEntity>();//评论集合
        lisb = new ArrayList<SpannableString>();//赞姓名集合
        if (detailList != null) {
            for (final FriendCircle.ListfcdEntity ld : detailList) {
                // Type 0 entries are likes and type 1 entries are comments; any other type, or a
                // userId1 of -1, is skipped.
                if (ld.detailType == 0 && ld.userId1 != -1) {
                    String name = ld.userName1;
                    SpannableString Name1 = new SpannableString(name);
                    // Each name gets its own ClickableSpan over its full length, and ld is
                    // captured per iteration, so a tap anywhere in a name opens that liker's
                    // profile.
                    Name1.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ActivityUtil.toUsersInfo(mContext, ld.userId1);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Draws the link in the user-name color with no underline instead of
                            // the default link style.
                            ds.setColor(mContext.getResources().
                                    getColor(R.color.user_name_color));
                            ds.setUnderlineText(false);
                        }
                    }, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    lisb.add(Name1);
                } else if (ld.detailType == 1 && ld.userId1 != -1) {
                    lscds.add(ld);
                }
            }

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // Reversed, so likers appear opposite to detail-list order; for example, entries A, B,
            // C read "C , B , A".
            Collections.reverse(lisb);
            if (lisb.size() > 0) {
                holder.zan_lin.setVisibility(View.VISIBLE);
            } else {
                holder.zan_lin.setVisibility(View.GONE);
            }
            // The separator follows every name except the last, so two likers give "B , A".
            for (int i = 0; i < lisb.size(); i++) {
                ssb.append(lisb.get(i));
                if (i < lisb.size() - 1) {
                    ssb.append(" , ");
                }
            }
            // A transparent highlight hides the pressed-span background, and a movement method is
            // needed for ClickableSpan taps to fire; MyTextView supplies its own.
            holder.user_dianzan.setHighlightColor(Color.TRANSPARENT);
            holder.user_dianzan.setText(ssb);
            holder.user_dianzan.setMovementMethod(MyTextView.LocalLinkMoventMethod.getInstance());
            // The divider between the like line and the comment list shows only when both are
            // present.
            if (lisb.size() > 0 && lscds.size() > 0) {
                holder.dianZanLin.setVisibility(View.VISIBLE);
            } else {
                holder.dianZanLin.setVisibility(View.GONE);
            }

            PlListAdapter adapter = new PlListAdapter(mContext, items.get(position), this.clickListener, lscds);
            holder.myLv.setAdapter(adapter);
        } else {
            // With no detail list the comment adapter gets null instead of a list, and the like
            // line is hidden.
            PlListAdapter adapter = new PlListAdapter(mContext, items.get(position), this.clickListener, null);
            holder.myLv.setAdapter(adapter);
            holder.zan_lin.setVisibility(View.GONE);
        }


        /**
         * 头像的显示参数
         */
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.common_progressbar) // 加载图片时的图片
                .showImageOnFail(R.drawable.icon_touxiang_persion_gray) // 加载失败图片
                .cacheInMemory(true) // 是否缓存到内存
                .cacheOnDisk(true) // 是否缓存到sd卡
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // When the post has no image path, the avatar falls back to the path stored under
        // "ImgNamePath" in preferences.
        if (!TextUtils.isEmpty(items.get(position).imagePath)) {
            ImageLoader.getInstance().displayImage(items.get(position).imagePath, holder.photo_iv_avatar, options);
        } else {
            ImageLoader.getInstance().displayImage(PrefUtils.getString("ImgNamePath", "", mContext),
                    holder.photo_iv_avatar, options);
        }

        //处理加载朋友圈图片
        if (picList != null && picList.size() != 0) {
            //有朋友圈图片，显示朋友圈
            holder.photo_gridview.setVisibility(View.VISIBLE);
            // Each bind makes a new grid adapter fed with the post's file list.
            holder.photo_gridview.setAdapter(new NoScrollGridAdapter(mContext, picList));
        } else {
            //隐藏朋友圈
            holder.photo_gridview.setVisibility(View.GONE);
        }

        //朋友圈图片点击响应事件
        holder.photo_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // position1 is the tapped photo and position is the post; the photo list is read
                // from items at tap time, so it follows updateAdapter.
                imageBrower(position1, items.get(position).listfcf);
            }
        });
        return convertView;
    }

    /**
     * 打开图片查看器
     */
    protected void imageBrower(int position, List<FriendCircle.ListfcfEntity> urls2) {
        // Passes every file name in order plus the tapped index, so the pager opens on that photo;
        // urls2 must not be null.
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        ArrayList<String> urls = new ArrayList<String>();
        for (FriendCircle.ListfcfEntity lf : urls2) {
            urls.add(lf.fileName);
        }
        intent.putStringArrayListExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    // 在Adapter中更新数据的方法
    public void updateAdapter(List<FriendCircle> newList) {
        // The caller's list becomes the adapter's list as is, and later changes to it show on the
        // next redraw.
        items = newList;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private MyImageView photo_iv_avatar;
        private TextView photo_tv_title;
        private ExpandableTextView photo_tv_content;
        private NoScrollGridView photo_gridview;
        private MyListView myLv;
        private TextView tv_Title, create_Date;
        private MyTextView user_dianzan;
        private ImageView imgZan;
        private RelativeLayout zan_lin;
        private View dianZanLin;
        private LinearLayout lin;
    }

    /**
     * Row-action callback; this adapter calls it for like taps with a null detail entry and hands
     * it on to PlListAdapter.
     */
    public interface MyItemClickListener {
        public void sendMsg(View parentView, FriendCircle.ListfcdEntity lf, FriendCircle listData);
    }


}
