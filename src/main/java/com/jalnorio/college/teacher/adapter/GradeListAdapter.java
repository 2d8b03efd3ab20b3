/*
 * Lists student grades in a RecyclerView, one grade_item row per StendentGrade. Each row shows the
 * name, remark, praise count, and score with its star rating, plus a thumbs icon whose colour
 * depends on whether the item is marked as thumbed. A tap on a row's thumbs area goes to an
 * optional OnItemThumbsListener, along with the item and its position. The adapter changes nothing
 * itself, so the icon or count only changes after the data is updated and the row is bound again.
 */
package com.jalnorio.college.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.bean.StendentGrade;
import com.jalnorio.college.teacher.view.RatingBarView;

import java.util.List;

public class GradeListAdapter extends RecyclerView.Adapter<GradeListAdapter.GradeViewHolder> {

    private List<StendentGrade> list;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Optional; while it is null, taps on the thumbs area do nothing.
     */
    private OnItemThumbsListener mOnItemThumbsListener;

    public void setmOnItemThumbsListener(OnItemThumbsListener mOnItemThumbsListener) {
        this.mOnItemThumbsListener = mOnItemThumbsListener;
    }

    /**
     * Receives the bound item and the position it had when the row was bound.
     */
    public interface OnItemThumbsListener {
        public void onThumbs(StendentGrade item, int position);
    }

    public GradeListAdapter(Context mContext, List<StendentGrade> list) {
        this.list = list;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public GradeViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = mInflater.inflate(R.layout.grade_item, parent, false);
        return new GradeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GradeViewHolder holder, final int position) {
        final StendentGrade t = list.get(position);

        holder.thumbs.setText(t.getPraise() + "");
        holder.score.setText(t.getComprehansiveScore() + "分");
        holder.studentName.setText(t.getStudentName());
        holder.content.setText(t.getRemark());
        holder.ratingbar.setClickable(false);
        // The cast applies before the division, so the score is truncated to an int and then
        // halved with integer division, e.g. 7.6 becomes 7 and then 3 stars.
        holder.ratingbar.setStar((int) t.getComprehansiveScore() / 2, false);
        // Both branches set an image, so a recycled holder never keeps the previous row's icon.
        if (t.isThumbs) {
            holder.thumbsIcon.setImageResource(R.drawable.like_yellow);
        } else {
            holder.thumbsIcon.setImageResource(R.drawable.like_gray);
        }

        // Each bind replaces the listener from the holder's previous row; the new one captures
        // this row's item and its position at bind time.
        holder.thumbsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps.
                if (mOnItemThumbsListener != null) {
                    mOnItemThumbsListener.onThumbs(t, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // list must not be null; its size is read without a check.
        return list.size();
    }

    class GradeViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.student_name)
        TextView studentName;
        @Bind(R.id.ratingBar)
        RatingBarView ratingbar;
        @Bind(R.id.score)
        TextView score;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.thumbs_icon)
        ImageView thumbsIcon;
        @Bind(R.id.thumbs)
        TextView thumbs;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.thumbs_layout)
        LinearLayout thumbsLayout;


        public GradeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
