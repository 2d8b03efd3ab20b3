/*
 * Shows discussion titles in a RecyclerView, one row per CourseDiscuss. onCreateViewHolder
 * inflates dicussion_item, and the holder's constructor has ButterKnife fill its title field.
 * onBindViewHolder then copies the title of the item at that position into the field. The adapter
 * keeps the caller's list by reference, so the caller's later changes appear once the RecyclerView
 * is notified.
 */
package com.jalnorio.college.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.bean.CourseDiscuss;

import java.util.List;

public class DiscussionListAdapter extends RecyclerView.Adapter<DiscussionListAdapter.DiscussionViewHolder> {
    /**
     * Must not be null, since getItemCount reads its size without a check.
     */
    private List<CourseDiscuss> dicussionList;
    private Context mContext;
    private LayoutInflater mInflater;

    public DiscussionListAdapter(Context mContext, List<CourseDiscuss> dicussion) {
        this.dicussionList = dicussion;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public DiscussionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params but lets the
        // RecyclerView attach the row itself.
        View view = mInflater.inflate(R.layout.dicussion_item, parent, false);
        return new DiscussionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiscussionViewHolder holder, int position) {
        CourseDiscuss courseDiscuss = dicussionList.get(position);
        holder.discussionTitle.setText(courseDiscuss.getTitle());
    }

    @Override
    public int getItemCount() {
        return dicussionList.size();
    }

    class DiscussionViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.discussion_title)
        TextView discussionTitle;


        public DiscussionViewHolder(View itemView) {
            super(itemView);
            // Fills discussionTitle through
            // DiscussionListAdapter$DiscussionViewHolder$$ViewBinder, so the field is usable as
            // soon as the constructor returns.
            ButterKnife.bind(this, itemView);
        }
    }
}
