/*
 * Shows the teacher's classes as cells, one per TeacherClassInfo held by the ViewHolderAdapter
 * base class. onCreateViewHolder inflates main_list_item into a GridViewHolder. onBindViewHolder
 * reads the item at the same position from getDatas() and fills in the class name, a rotating
 * background, a year or stage label and three counts.
 */
package com.jalnorio.college.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.toolsfinal.adapter.ViewHolderAdapter;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.bean.TeacherClassInfo;

import java.util.List;

/**
 * 主页面班级课程列表
 */

public class MainListAdapter extends ViewHolderAdapter<MainListAdapter.GridViewHolder, TeacherClassInfo> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<TeacherClassInfo> classList;

    /**
     * The data list goes to the base class, and rows read it back through getDatas().
     */
    public MainListAdapter(Context context, List<TeacherClassInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(R.layout.main_list_item, parent);
        return new GridViewHolder(view);
    }
    class GridViewHolder extends ViewHolder {

        @Bind(R.id.pic)
        ImageView pic;
        @Bind(R.id.head_image)
        ImageView headImage;
        @Bind(R.id.class_year)
        TextView classYear;
        @Bind(R.id.class_name)
        TextView className;

        @Bind(R.id.course_num)
        TextView courseNum;
        @Bind(R.id.homework_num)
        TextView homeworkNum;
        @Bind(R.id.punch_num)
        TextView punchNum;
        @Bind(R.id.course_name)
        TextView courseName;

        public GridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

        }
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {

        TeacherClassInfo classInfo = getDatas().get(position);
        // The grade name is joined with no separator: grade "高二" and class "3班" give "高二3班".
        if (classInfo.getGradeName()!=null){
            holder.className.setText(classInfo.getGradeName()+classInfo.getClassName());
        }else{
            holder.className.setText(classInfo.getClassName());
        }
        // All rows cycle through three backgrounds: row 4 gets class2_bg and row 8 gets
        // class3_bg.
        if (position % 3 == 0){
            holder.pic.setImageResource(R.drawable.class1_bg);
        }else  if(position % 3 == 1){
            holder.pic.setImageResource(R.drawable.class2_bg);
        }else  if(position % 3 == 2){
            holder.pic.setImageResource(R.drawable.class3_bg);
        }
        //学院阶段或 学院会存在null情况
        if(classInfo.getUnderCircle()!=null){
            // Shows the circle value with "届" appended, and falls back to the stage name
            // otherwise.
            holder.classYear.setText(classInfo.getUnderCircle()+"届");
        }else{
            holder.classYear.setText(classInfo.getStageName());
        }

        // Appending "" passes setText a String; if these getters return int, the bare number would
        // be treated as a string resource id. homeworkNum shows the test count and punchNum the
        // sign count.
        holder.courseNum.setText(classInfo.getCoursenum()+"");
        holder.homeworkNum.setText(classInfo.getTestnum()+"");
        holder.punchNum.setText(classInfo.getSignnum()+"");
    }



}
