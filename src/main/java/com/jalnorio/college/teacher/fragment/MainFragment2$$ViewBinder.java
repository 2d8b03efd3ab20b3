/*
 * Copies views out of the fragment's layout into its sixteen annotated fields and clears them
 * again. bind looks each view up in source by its resource id through the supplied finder, then
 * casts it to the type of the field it is assigned to. unbind sets the same sixteen fields back to
 * null. The quoted field names are the descriptions the finder uses in its error messages when a
 * lookup or cast fails. bind needs the layout to exist already, and unbind belongs after the
 * fragment's views are gone so the fields no longer reference them.
 */
package com.jalnorio.college.teacher.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.ScrollViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.assistne.icondottextview.IconDotTextView;
import com.linearlistview.LinearListView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalnorio.college.teacher.R;

public class MainFragment2$$ViewBinder<T extends MainFragment2> implements ButterKnife.ViewBinder<T> {

  /**
   * Each pair of calls passes the same id twice. findRequiredView throws if the id is not present
   * under source, so every listed view must be in the layout. castView then converts the found
   * view to the field's type, which is inferred from the assignment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local is reused for every lookup. No lookup depends on an earlier one, so the
    // order of the pairs carries no meaning.
    view = finder.findRequiredView(source, R.id.head_image, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.head_image, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.rv_main, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_main, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.myscrollview, "field 'myscrollview'");
    target.myscrollview = finder.castView(view, R.id.myscrollview, "field 'myscrollview'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.punch_in, "field 'punchIn'");
    target.punchIn = finder.castView(view, R.id.punch_in, "field 'punchIn'");
    view = finder.findRequiredView(source, R.id.punched, "field 'punched'");
    target.punched = finder.castView(view, R.id.punched, "field 'punched'");
    view = finder.findRequiredView(source, R.id.course_layout, "field 'courseLayout'");
    target.courseLayout = finder.castView(view, R.id.course_layout, "field 'courseLayout'");
    view = finder.findRequiredView(source, R.id.sign_day, "field 'signDay'");
    target.signDay = finder.castView(view, R.id.sign_day, "field 'signDay'");
    view = finder.findRequiredView(source, R.id.total_integral, "field 'totalIntegral'");
    target.totalIntegral = finder.castView(view, R.id.total_integral, "field 'totalIntegral'");
    view = finder.findRequiredView(source, R.id.publish_course_count, "field 'publishCourseCount'");
    target.publishCourseCount = finder.castView(view, R.id.publish_course_count, "field 'publishCourseCount'");
    view = finder.findRequiredView(source, R.id.publish_course_time, "field 'publishCourseTime'");
    target.publishCourseTime = finder.castView(view, R.id.publish_course_time, "field 'publishCourseTime'");
    view = finder.findRequiredView(source, R.id.homework_num, "field 'homeworkNum'");
    target.homeworkNum = finder.castView(view, R.id.homework_num, "field 'homeworkNum'");
    view = finder.findRequiredView(source, R.id.question_num, "field 'questionCount'");
    target.questionCount = finder.castView(view, R.id.question_num, "field 'questionCount'");
    view = finder.findRequiredView(source, R.id.close, "field 'close'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    view = finder.findRequiredView(source, R.id.add_class, "field 'addClass'");
    target.addClass = finder.castView(view, R.id.add_class, "field 'addClass'");
  }

  /**
   * Nulls exactly the fields that bind set, so the destroyed view hierarchy can be collected. Any
   * of these fields read after this call is null.
   */
  @Override public void unbind(T target) {
    target.headImage = null;
    target.userName = null;
    target.mRecyclerView = null;
    target.myscrollview = null;
    target.mRefreshLayout = null;
    target.punchIn = null;
    target.punched = null;
    target.courseLayout = null;
    target.signDay = null;
    target.totalIntegral = null;
    target.publishCourseCount = null;
    target.publishCourseTime = null;
    target.homeworkNum = null;
    target.questionCount = null;
    target.close = null;
    target.addClass = null;
  }
}
