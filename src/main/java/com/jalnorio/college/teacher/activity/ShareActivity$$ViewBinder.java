/*
 * Binds the six views of the share layout into the matching fields of ShareActivity and clears
 * them again. Each id is found with findRequiredView, which throws with the quoted field text when
 * the layout lacks it. castView then gives the field's type. unbind nulls the same six fields.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Called from ShareActivity.onCreate right after setContentView, so every id below must be in
   * activity_share.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.user_head_layout, "field 'userHeadLayout'");
    target.userHeadLayout = finder.castView(view, R.id.user_head_layout, "field 'userHeadLayout'");
    view = finder.findRequiredView(source, R.id.class_name, "field 'className'");
    target.className = finder.castView(view, R.id.class_name, "field 'className'");
    view = finder.findRequiredView(source, R.id.code_imge, "field 'codeImge'");
    target.codeImge = finder.castView(view, R.id.code_imge, "field 'codeImge'");
    view = finder.findRequiredView(source, R.id.class_infomation, "field 'classInfomation'");
    target.classInfomation = finder.castView(view, R.id.class_infomation, "field 'classInfomation'");
    view = finder.findRequiredView(source, R.id.catchWord, "field 'catchWord'");
    target.catchWord = finder.castView(view, R.id.catchWord, "field 'catchWord'");
  }

  /**
   * Invoked by ButterKnife.unbind in onDestroy; the fields read null afterwards.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.userHeadLayout = null;
    target.className = null;
    target.codeImge = null;
    target.classInfomation = null;
    target.catchWord = null;
  }
}
