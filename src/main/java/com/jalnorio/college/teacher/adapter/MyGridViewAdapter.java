/*
 * Shows the courses in a RecyclerView, with one row for each CourseInfo in the list given to the
 * constructor. The constructor reads the real name from CookiesSP once. onBindViewHolder writes
 * that name into each course, picks an icon from the subject name and fills the holder's three
 * views. The list is held by reference, so changes to it show only after the adapter is notified.
 */
package com.jalnorio.college.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.bean.CourseInfo;
import com.jalnorio.college.teacher.sp.CookiesSP;

import java.util.List;

/**
 * 主页面的全部课程
 */
public class MyGridViewAdapter extends RecyclerView.Adapter<MyGridViewAdapter.GridViewHolder> {
    /**
     * Held, not copied, and read directly by getItemCount and onBindViewHolder, so it must not be
     * null.
     */
    private List<CourseInfo> courseVOlist;
    private Context mContext;
    private LayoutInflater mInflater;
    private String teacherName;

    public MyGridViewAdapter(Context context, List<CourseInfo> List) {
        this.courseVOlist = List;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        // Read only once, so a name change after construction shows only in a new adapter.
        teacherName = CookiesSP.getCookies().getRealName();
    }

    @Override
    public MyGridViewAdapter.GridViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false leaves the row detached but still applies the parent's layout params, and
        // RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.mainfragment_list_item, viewGroup, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int i) {
        CourseInfo courseVO = courseVOlist.get(i);
        // Overwrites the bean's own teacher name, so the list items are changed and every row
        // shows the same name.
        courseVO.setTeacherName(teacherName);
        String subjectName = courseVO.getSubjectName();
        holder.courseName.setText(courseVO.getCourseName());
        // Keywords are tested in order and the first one found in the subject name wins, so a name
        // holding two keywords gets the earlier icon. A name with none gets the others drawable.
        // Every branch sets the background, so a recycled holder never keeps an old icon.
        if (subjectName.contains("语文")) {
            holder.courseImg.setBackgroundResource(R.drawable.chinese);
        } else if (subjectName.contains("数学")) {
            holder.courseImg.setBackgroundResource(R.drawable.maths);
        } else if (subjectName.contains("英语")) {
            holder.courseImg.setBackgroundResource(R.drawable.english);
        } else if (subjectName.contains("物理")) {
            holder.courseImg.setBackgroundResource(R.drawable.physics);
        } else if (subjectName.contains("化学")) {
            holder.courseImg.setBackgroundResource(R.drawable.chemistry);
        } else if (subjectName.contains("生物")) {
            holder.courseImg.setBackgroundResource(R.drawable.biology);
        } else if (subjectName.contains("政治")) {
            holder.courseImg.setBackgroundResource(R.drawable.politics);
        } else if (subjectName.contains("历史")) {
            holder.courseImg.setBackgroundResource(R.drawable.history);
        } else if (subjectName.contains("地理")) {
            holder.courseImg.setBackgroundResource(R.drawable.geography);
        } else { // 其它图标
            holder.courseImg.setBackgroundResource(R.drawable.others);
        }
        holder.teacherName.setText("授课老师:  " + courseVO.getTeacherName());
    }


    @Override
    public int getItemCount() {
        return courseVOlist.size();
    }

    /**
     * The fields are not private because ButterKnife assigns them directly from the matching
     * ViewBinder.
     */
    class GridViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.pic)
        ImageView courseImg;

        @Bind(R.id.course_name)
        TextView courseName;

        @Bind(R.id.teacher_name)
        TextView teacherName;

        public GridViewHolder(View itemView) {
            super(itemView);
            // Runs the ViewBinder for this holder, and the three fields stay null until this call.
            ButterKnife.bind(this, itemView);
        }

    }

}
