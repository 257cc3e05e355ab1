/*
 * Connects SettingsActivity's annotated view fields to the views of its layout, and later
 * disconnects them. bind finds each id, casts the view to the field's widget type and assigns it.
 * unbind sets the same eight fields back to null. SettingsActivity triggers this through
 * ButterKnife.bind(this), which must run after setContentView.
 */
package com.norderel.qiuba.activity.ActivityAndUtil;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norderel.qiuba.R;

public class SettingsActivity$$ViewBinder<T extends com.norderel.qiuba.activity.ActivityAndUtil.SettingsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when an id is absent from the
   * layout, so each of these ids must exist in settings_layout. The same description labels a
   * failed cast.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar_back, "field 'linBack'");
    target.linBack = (LinearLayout) finder.castView(view, R.id.title_bar_back, "field 'linBack'");
    view = finder.findRequiredView(source, R.id.title_bar_back_tvName, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.title_bar_back_tvName, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
    target.tvSave = (TextView) finder.castView(view, R.id.tv_save, "field 'tvSave'");
    view = finder.findRequiredView(source, R.id.switch1, "field 'audio_type'");
    target.audio_type = (Switch) finder.castView(view, R.id.switch1, "field 'audio_type'");
    view = finder.findRequiredView(source, R.id.clean_cache_tvName, "field 'clean_cache_tv'");
    target.clean_cache_tv = (TextView) finder.castView(view, R.id.clean_cache_tvName, "field 'clean_cache_tv'");
    view = finder.findRequiredView(source, R.id.clean_cache, "field 'clean_cache_lin'");
    target.clean_cache_lin = (RelativeLayout) finder.castView(view, R.id.clean_cache, "field 'clean_cache_lin'");
    view = finder.findRequiredView(source, R.id.setting_feedback, "field 'setting_feedback'");
    target.setting_feedback = (RelativeLayout) finder.castView(view, R.id.setting_feedback, "field 'setting_feedback'");
    view = finder.findRequiredView(source, R.id.user_back, "field 'uBack'");
    target.uBack = (LinearLayout) finder.castView(view, R.id.user_back, "field 'uBack'");
  }

  /**
   * Drops every view reference, so the activity no longer holds its views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.linBack = null;
    target.tvTitle = null;
    target.tvSave = null;
    target.audio_type = null;
    target.clean_cache_tv = null;
    target.clean_cache_lin = null;
    target.setting_feedback = null;
    target.uBack = null;
  }
}
