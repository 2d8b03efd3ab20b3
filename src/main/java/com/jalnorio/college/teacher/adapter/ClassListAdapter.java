/*
 * Lists class names in a RecyclerView and marks the entry equal to the current name in green, with
 * its choose layout visible. The holder's views are bound through ButterKnife. update swaps the
 * selected name and rebinds every row, so the highlight moves.
 */
package com.jalnorio.college.teacher.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

import java.util.List;

public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.GridViewHolder> {
    /**
     * The caller's list is kept by reference, so changes made to it appear after a notify call.
     */
    private List<String> mList;
    private String name;
    private LayoutInflater mInflater;
    private Context mContext;

    public ClassListAdapter(Context context, List<String> list, String name){
        mList=list;
        this.name =name;
        mContext=context;
        mInflater= LayoutInflater.from(context);
    }

    /**
     * notifyDataSetChanged rebinds the visible rows; without it the old highlight would stay until
     * rows scrolled out and were rebound.
     */
    public void update(String name){
        this.name = name;
        notifyDataSetChanged();
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.class_name_item, parent,false);
        GridViewHolder holder = new GridViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        String classname = mList.get(position);
        holder.className.setText(classname);
        // Every entry equal to name is marked, so duplicates are all highlighted, and a null name
        // matches nothing. Both branches set the colour and the visibility because a recycled
        // holder keeps the previous row's state.
        if(classname.equals(name)){
            holder.className.setTextColor(ContextCompat.getColor(mContext,R.color.textcolor_green));
            holder.chooseLayout.setVisibility(View.VISIBLE);
        }else{
            holder.className.setTextColor(ContextCompat.getColor(mContext,R.color.slate_black));
            holder.chooseLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class GridViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.class_name)
        TextView className;
        @Bind(R.id.class_layout)
        RelativeLayout classLayout;
        @Bind(R.id.choose_layout)
        LinearLayout chooseLayout;
        public GridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
