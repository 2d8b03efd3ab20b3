/*
 * Lists a course's downloadable materials by title and opens DownloadFileActivity for the item
 * tapped. onViewCreated binds the views and copies the course info and class tag from the host
 * CourseDetailActivity. initData then shows the given list or the empty-state image, and each
 * row's click passes the item's id along with those two values.
 */
package com.jalnorio.college.teacher.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.activity.CourseDetailActivity;
import com.jalnorio.college.teacher.activity.DownloadFileActivity;
import com.jalnorio.college.teacher.base.BaseFragment;
import com.jalnorio.college.teacher.bean.CourseDetailContent;
import com.jalnorio.college.teacher.bean.CourseInfo;

import java.util.List;

public class DownloadDataFragment extends BaseFragment {


  /**
   * Null until initData gets a non-empty list; the adapter is only created at that point, so it
   * never reads a null list.
   */
  private List<CourseDetailContent> download_fileList;

  private BaseAdapter adapter;
  private CourseInfo courseInfo;
  private String classTag;
  @Bind(R.id.empty_view) ImageView mImageView;

  @Bind(R.id.fl_empty_view) RelativeLayout mEmptyView;

  @Bind(R.id.listView) ListView listView;
  public DownloadDataFragment() {

  }

  /**
   * The host must be a CourseDetailActivity. courseInfo and classTag are read once here and passed
   * to every DownloadFileActivity started from this list.
   */
  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    courseInfo = ((CourseDetailActivity) getActivity()).getCourseInfo();
      classTag = ((CourseDetailActivity) getActivity()).getClassTag();
  }

  @Override public int getContentViewLayout() {
    return R.layout.fragment_common;
  }

  /**
   * Needs the bound views, so it must follow onViewCreated. A null or empty list shows the
   * upload_empty image and hides the list.
   */
  public void initData(List<CourseDetailContent> list) {
    CourseDetailActivity activity = (CourseDetailActivity) getActivity();
    if (list!=null&&list.size()>0){
      download_fileList = list;
      adapter = new DownloadAapter();
      listView.setAdapter(adapter);
      mEmptyView.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
    }else{
      mImageView.setImageResource(R.drawable.upload_empty);
      mEmptyView.setVisibility(View.VISIBLE);
      listView.setVisibility(View.GONE);
    }
  }

  class DownloadAapter extends BaseAdapter {
    @Override public int getCount() {
      return download_fileList.size();
    }

    @Override public Object getItem(int position) {
      return download_fileList.get(position);
    }

    @Override public long getItemId(int position) {
      return position;
    }

    /**
     * Each call inflates a new row without reusing convertView. The shared row layout's size text
     * and download badge are hidden and the icon is fixed, so only the raw title tells items
     * apart.
     */
    @Override public @SuppressLint("ViewHolder") View getView(int position, View convertView,
        ViewGroup parent) {
      CourseDetailContent content = download_fileList.get(position);
      final String uniqueId = content.getId();
      View view = View.inflate(getContext(), R.layout.common_content_item, null);
      TextView size = (TextView) view.findViewById(R.id.size_tv);
      size.setVisibility(View.GONE);
      TextView title = (TextView) view.findViewById(R.id.title_tv);
      view.findViewById(R.id.download_state).setVisibility(View.GONE);
      title.setGravity(Gravity.CENTER_VERTICAL);
      title.setText(content.getTitle());
      ImageView document_type = (ImageView) view.findViewById(R.id.type_iv);
      document_type.setImageResource(R.drawable.download_content);
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // DownloadFileActivity receives the item id under uniqueId, plus the course info and
          // class tag captured in onViewCreated.
          Intent intent = new Intent();
          intent.setClass(getContext(),DownloadFileActivity.class);
          intent.putExtra("uniqueId", uniqueId);
          intent.putExtra("courseInfo", courseInfo);
          intent.putExtra("classTag",classTag);
          startActivity(intent);
        }
      });
      return view;
    }

  }

}
