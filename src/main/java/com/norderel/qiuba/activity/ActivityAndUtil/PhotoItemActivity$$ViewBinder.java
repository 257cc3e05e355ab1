/*
 * Binds the post screen's layout views to the activity's fields and clears them again. bind looks
 * up each view id in the source with the finder's required lookup, which fails when the id is
 * absent; the quoted text names the field in that failure message. The view is then cast to the
 * field's declared type and stored on the target. unbind sets the same nineteen fields back to
 * null, so a field added to one method needs a matching line in the other.
 */
package com.norderel.qiuba.activity.ActivityAndUtil;

import android.view.View;

import com.norderel.qiuba.R;

/**
 * The bound T is the activity itself, so the binder can write its package-private fields directly
 * from this same package.
 */
public class PhotoItemActivity$$ViewBinder<T extends com.norderel.qiuba.activity.ActivityAndUtil.PhotoItemActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines reuses the local view: it looks up the id in source, then casts and assigns
   * it, so a wrong field type fails here at bind time rather than later when the field is first
   * used.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar_back, "field 'titleBarBack'");
    target.titleBarBack = finder.castView(view, R.id.title_bar_back, "field 'titleBarBack'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    view = finder.findRequiredView(source, R.id.title_bar_back_tvName, "field 'titleBarBackTvName'");
    target.titleBarBackTvName = finder.castView(view, R.id.title_bar_back_tvName, "field 'titleBarBackTvName'");
    view = finder.findRequiredView(source, R.id.title_back_tvName, "field 'titleBackTvName'");
    target.titleBackTvName = finder.castView(view, R.id.title_back_tvName, "field 'titleBackTvName'");
    view = finder.findRequiredView(source, R.id.photo_iv_avatar, "field 'photoIvAvatar'");
    target.photoIvAvatar = finder.castView(view, R.id.photo_iv_avatar, "field 'photoIvAvatar'");
    view = finder.findRequiredView(source, R.id.photo_tv_title_uname, "field 'photoTvTitleUname'");
    target.photoTvTitleUname = finder.castView(view, R.id.photo_tv_title_uname, "field 'photoTvTitleUname'");
    view = finder.findRequiredView(source, R.id.photo_tv_content, "field 'photoTvContent'");
    target.photoTvContent = finder.castView(view, R.id.photo_tv_content, "field 'photoTvContent'");
    view = finder.findRequiredView(source, R.id.photo_gridview, "field 'photoGridview'");
    target.photoGridview = finder.castView(view, R.id.photo_gridview, "field 'photoGridview'");
    view = finder.findRequiredView(source, R.id.my_friendCircle_time, "field 'myFriendCircleTime'");
    target.myFriendCircleTime = finder.castView(view, R.id.my_friendCircle_time, "field 'myFriendCircleTime'");
    view = finder.findRequiredView(source, R.id.my_friendCircle_zan, "field 'myFriendCircleZan'");
    target.myFriendCircleZan = finder.castView(view, R.id.my_friendCircle_zan, "field 'myFriendCircleZan'");
    view = finder.findRequiredView(source, R.id.my_friendCircle_user_zan, "field 'myFriendCircleUserZan'");
    target.myFriendCircleUserZan = finder.castView(view, R.id.my_friendCircle_user_zan, "field 'myFriendCircleUserZan'");
    view = finder.findRequiredView(source, R.id.item_zan_lin, "field 'itemZanLin'");
    target.itemZanLin = finder.castView(view, R.id.item_zan_lin, "field 'itemZanLin'");
    // itemListViewLin is declared as a plain View, so no typed cast is needed and a direct cast is
    // enough.
    view = finder.findRequiredView(source, R.id.item_list_view_lin, "field 'itemListViewLin'");
    target.itemListViewLin = (View) view;
    view = finder.findRequiredView(source, R.id.my_friendCircle_pingLun, "field 'myFriendCirclePingLun'");
    target.myFriendCirclePingLun = finder.castView(view, R.id.my_friendCircle_pingLun, "field 'myFriendCirclePingLun'");
    view = finder.findRequiredView(source, R.id.my_friendCircle_title, "field 'myFriendCircleTitle'");
    target.myFriendCircleTitle = finder.castView(view, R.id.my_friendCircle_title, "field 'myFriendCircleTitle'");
    view = finder.findRequiredView(source, R.id.plun_tvTxt, "field 'plunTvTxt'");
    target.plunTvTxt = finder.castView(view, R.id.plun_tvTxt, "field 'plunTvTxt'");
    view = finder.findRequiredView(source, R.id.plun_btOk, "field 'plunBtOk'");
    target.plunBtOk = finder.castView(view, R.id.plun_btOk, "field 'plunBtOk'");
    view = finder.findRequiredView(source, R.id.plun_linearLyaout_id, "field 'plunLin'");
    target.plunLin = finder.castView(view, R.id.plun_linearLyaout_id, "field 'plunLin'");
    view = finder.findRequiredView(source, R.id.item_photo_id, "field 'itemPhotoId'");
    target.itemPhotoId = finder.castView(view, R.id.item_photo_id, "field 'itemPhotoId'");
  }

  /**
   * After this call every bound field is null, so any code in the activity that touches these
   * views afterwards would throw a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.titleBarBack = null;
    target.tvSave = null;
    target.titleBarBackTvName = null;
    target.titleBackTvName = null;
    target.photoIvAvatar = null;
    target.photoTvTitleUname = null;
    target.photoTvContent = null;
    target.photoGridview = null;
    target.myFriendCircleTime = null;
    target.myFriendCircleZan = null;
    target.myFriendCircleUserZan = null;
    target.itemZanLin = null;
    target.itemListViewLin = null;
    target.myFriendCirclePingLun = null;
    target.myFriendCircleTitle = null;
    target.plunTvTxt = null;
    target.plunBtOk = null;
    target.plunLin = null;
    target.itemPhotoId = null;
  }
}
