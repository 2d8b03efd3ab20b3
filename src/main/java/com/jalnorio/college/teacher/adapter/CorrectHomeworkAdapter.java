/*
 * Shows homework or test items awaiting correction, or their score statistics, in a RecyclerView.
 * onBindViewHolder fills each row from a CorrectHomeworkItem. The flag passed to the constructor
 * decides which of the two modes every row uses, and no method changes it afterwards.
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
import com.jalnorio.college.teacher.bean.CorrectHomeworkItem;

import java.util.List;

public class CorrectHomeworkAdapter extends RecyclerView.Adapter<CorrectHomeworkAdapter.CorrectHomeworkViewHolder> {
    private List<CorrectHomeworkItem> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean mIsStatistics;

    public CorrectHomeworkAdapter(Context context, List<CorrectHomeworkItem> list, boolean isStatistics) {
        mList = list;
        mContext = context;
        mIsStatistics = isStatistics;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public CorrectHomeworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.correct_homework_item, parent, false);
        return new CorrectHomeworkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CorrectHomeworkViewHolder holder, int position) {
        CorrectHomeworkItem item = mList.get(position);
        // The header image cycles through three drawables by position: positions 0, 3 and 6 get
        // class1, 1 and 4 get class2, and 2 and 5 get class3.
        if(position%3 == 0){
            holder.titleImg.setImageResource(R.drawable.class1);
        }
        if(position%3 == 1){
            holder.titleImg.setImageResource(R.drawable.class2);
        }
        if(position%3 == 2){
            holder.titleImg.setImageResource(R.drawable.class3);
        }
        holder.classTitle.setText(item.stageName);
        holder.courseName.setText(item.courseName);
        holder.homeworkTitle.setText(item.title);
        // Appending "" turns the count into text, so the string overload of setText is called.
        holder.unCorrectCount.setText(item.un_correct_count+"");
        // Statistics mode shows the average score in place of the pending count and relabels the
        // row as a details link.
        if(mIsStatistics){
            holder.avgScore.setVisibility(View.VISIBLE);
            holder.unCorrectCount.setVisibility(View.GONE);
            holder.avgScore.setText(item.examination_avg_score);
            holder.typeTv.setText("平均分：");
            holder.resultType.setText(" 详情 > ");
        }else{
            // Calling equals on the literal means a null type does not throw; any type other than
            // "test", null included, gets the homework count label.
            if("test".equals(item.type)){
                holder.typeTv.setText("份测试");
            }else{
                holder.typeTv.setText("份作业");
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class  CorrectHomeworkViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.title_img)
        ImageView titleImg;
        @Bind(R.id.class_title)
        TextView classTitle;
        @Bind(R.id.course_name)
        TextView courseName;
        @Bind(R.id.homework_title)
        TextView homeworkTitle;
        @Bind(R.id.un_correct_count)
        TextView unCorrectCount;
        @Bind(R.id.type_tv)
        TextView typeTv;
        @Bind(R.id.avg_score)
        TextView avgScore;
        @Bind(R.id.result_type)
        TextView resultType;

        public CorrectHomeworkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
