/*
 * Binds MyPhotoActivity's comment field, its send button, the comment bar and the root layout from
 * the source into the target's fields. Each lookup is required, so a missing view fails with the
 * quoted field name. ButterKnife calls bind when the activity binds itself and unbind to clear the
 * references.
 */
package com.norderel.qiuba.activity.ActivityAndUtil;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.norderel.qiuba.R;

public class MyPhotoActivity$$ViewBinder<T extends MyPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plun_tvTxt, "field 'plunTvTxt'");
    target.plunTvTxt = finder.castView(view, R.id.plun_tvTxt, "field 'plunTvTxt'");
    view = finder.findRequiredView(source, R.id.plun_btOk, "field 'plunBtOk'");
    target.plunBtOk = finder.castView(view, R.id.plun_btOk, "field 'plunBtOk'");
    view = finder.findRequiredView(source, R.id.plun_linearLyaout_id, "field 'plunLin'");
    target.plunLin = finder.castView(view, R.id.plun_linearLyaout_id, "field 'plunLin'");
    view = finder.findRequiredView(source, R.id.my_photo_layout_id, "field 'activity_layoud_Id'");
    target.activity_layoud_Id = finder.castView(view, R.id.my_photo_layout_id, "field 'activity_layoud_Id'");
  }

  /**
   * Setting all four fields to null leaves the target holding no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.plunTvTxt = null;
    target.plunBtOk = null;
    target.plunLin = null;
    target.activity_layoud_Id = null;
  }
}
