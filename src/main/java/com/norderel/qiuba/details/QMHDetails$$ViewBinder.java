/*
 * Attaches the views of a QMHDetails screen to its fields and detaches them again. bind finds each
 * required view in the source by resource id and casts it to the field's declared type. The
 * description string passed with each lookup names the field, so a missing or mistyped view can be
 * traced to it. The title-bar back view also gets a click listener that forwards to the target's
 * clickBack. unbind sets the same eighteen fields back to null, so the two methods must be kept in
 * step whenever a field is added or removed.
 */
package com.norderel.qiuba.details;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norderel.qiuba.R;

public class QMHDetails$$ViewBinder<T extends QMHDetails> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first looks the view up, then assigns the cast result straight into the
   * target's field, so those fields cannot be private.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id passed to castView matches the one used for the lookup, and the type comes from the
    // field being assigned, here an ImageView.
    view = finder.findRequiredView(source, R.id.qmh_iv_tubiao, "field 'mIvTuBiao'");
    target.mIvTuBiao = finder.castView(view, R.id.qmh_iv_tubiao, "field 'mIvTuBiao'");
    view = finder.findRequiredView(source, R.id.qmh_iv_fenyixia, "field 'mivfenyixia'");
    target.mivfenyixia = finder.castView(view, R.id.qmh_iv_fenyixia, "field 'mivfenyixia'");
    view = finder.findRequiredView(source, R.id.qmh_iv_jiaru, "field 'mivjiaru'");
    target.mivjiaru = finder.castView(view, R.id.qmh_iv_jiaru, "field 'mivjiaru'");
    view = finder.findRequiredView(source, R.id.qmh_iv_heiyixia, "field 'mivheiyixia'");
    target.mivheiyixia = finder.castView(view, R.id.qmh_iv_heiyixia, "field 'mivheiyixia'");
    view = finder.findRequiredView(source, R.id.qmh_rl_ballfans, "field 'mQiuYouQuan'");
    target.mQiuYouQuan = finder.castView(view, R.id.qmh_rl_ballfans, "field 'mQiuYouQuan'");
    view = finder.findRequiredView(source, R.id.qmh_rl_qiuyou, "field 'mQiuYou'");
    target.mQiuYou = finder.castView(view, R.id.qmh_rl_qiuyou, "field 'mQiuYou'");
    view = finder.findRequiredView(source, R.id.qmh_rl_liaotiaoshi, "field 'mLiaoTianShi'");
    target.mLiaoTianShi = finder.castView(view, R.id.qmh_rl_liaotiaoshi, "field 'mLiaoTianShi'");
    view = finder.findRequiredView(source, R.id.qmh_rl_xiangce, "field 'mXiangCe'");
    target.mXiangCe = finder.castView(view, R.id.qmh_rl_xiangce, "field 'mXiangCe'");
    view = finder.findRequiredView(source, R.id.qmhdetails_ranks, "field 'mTextRanks'");
    target.mTextRanks = finder.castView(view, R.id.qmhdetails_ranks, "field 'mTextRanks'");
    view = finder.findRequiredView(source, R.id.qmhdetails_femalecnt, "field 'mFemaleCnt'");
    target.mFemaleCnt = finder.castView(view, R.id.qmhdetails_femalecnt, "field 'mFemaleCnt'");
    view = finder.findRequiredView(source, R.id.qmh_iv_fenyixia_count, "field 'mFYXCount'");
    target.mFYXCount = finder.castView(view, R.id.qmh_iv_fenyixia_count, "field 'mFYXCount'");
    view = finder.findRequiredView(source, R.id.qmh_iv_jiaru_count, "field 'mJRCount'");
    target.mJRCount = finder.castView(view, R.id.qmh_iv_jiaru_count, "field 'mJRCount'");
    view = finder.findRequiredView(source, R.id.qmh_iv_heiyixia_count, "field 'mHYXCount'");
    target.mHYXCount = finder.castView(view, R.id.qmh_iv_heiyixia_count, "field 'mHYXCount'");
    view = finder.findRequiredView(source, R.id.qmhdetails_members, "field 'mMembers'");
    target.mMembers = finder.castView(view, R.id.qmhdetails_members, "field 'mMembers'");
    // The description names both the field and the method, because this one view supplies the
    // QmhBack field and also triggers clickBack.
    view = finder.findRequiredView(source, R.id.title_bar_back, "field 'QmhBack' and method 'clickBack'");
    target.QmhBack = finder.castView(view, R.id.title_bar_back, "field 'QmhBack'");
    // The debouncing listener collapses taps that arrive in quick succession, so a double tap on
    // back calls clickBack once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.clickBack();
      }
    });
    view = finder.findRequiredView(source, R.id.title_bar_back_tvName, "field 'QmhTitle'");
    target.QmhTitle = finder.castView(view, R.id.title_bar_back_tvName, "field 'QmhTitle'");
    view = finder.findRequiredView(source, R.id.title_back_tvName, "field 'backName'");
    target.backName = finder.castView(view, R.id.title_back_tvName, "field 'backName'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
  }

  /**
   * Nulls every field set in bind, so the target holds no view references after it is unbound.
   */
  @Override public void unbind(T target) {
    target.mIvTuBiao = null;
    target.mivfenyixia = null;
    target.mivjiaru = null;
    target.mivheiyixia = null;
    target.mQiuYouQuan = null;
    target.mQiuYou = null;
    target.mLiaoTianShi = null;
    target.mXiangCe = null;
    target.mTextRanks = null;
    target.mFemaleCnt = null;
    target.mFYXCount = null;
    target.mJRCount = null;
    target.mHYXCount = null;
    target.mMembers = null;
    target.QmhBack = null;
    target.QmhTitle = null;
    target.backName = null;
    target.tvSave = null;
  }
}
