/*
 * Lists notes in a RecyclerView, with one row for each NoteInfo in the list passed in. Each bind
 * formats the creation time and renders the content as HTML. It shows a fixed label in place of
 * the author for the current user's own notes, and shows the recommend badge only when the flag is
 * 1. The list is held by reference and read again on every bind.
 */
package com.jalnorio.college.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.bean.NoteInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoteListAdapter extends RecyclerView.Adapter<NoteListAdapter.NoteViewHolder> {

    private List<NoteInfo> noteList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Formats with the device's default locale and time zone, and is shared by every row.
     */
    protected SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public NoteListAdapter(Context context, List<NoteInfo> List) {
        this.noteList = List;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }



    @Override
    public NoteListAdapter.NoteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.note_item, viewGroup, false);
        return new NoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position) {

        NoteInfo note = noteList.get(position) ;
        // The creation time is read as epoch milliseconds.
        Date date = new Date(Long.valueOf(note.getCreateTime()));
        holder.timeTv.setText(formatter.format(date));
        holder.noteTitle.setText(note.getTitle());
        // The content is parsed as HTML, so tags render as styled text and entities are decoded.
        holder.noteContent.setText(Html.fromHtml(note.getContent()));
        // Ownership is decided by comparing the author's real name with the current user's user
        // name, and a match shows the fixed label instead.
        if (note.getRealName().equals(MyApplication.getUser_2().getUserName())){
            holder.userName.setText("我");
        }else {
            holder.userName.setText(note.getRealName());
        }
        // Both branches set visibility because a recycled holder may still show the badge from an
        // earlier note. GONE also gives up the badge's space.
        if (note.getIfRecommend().intValue() == 1){
            holder.noteRecommend.setVisibility(View.VISIBLE);
        }else {
            holder.noteRecommend.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return noteList.size();
    }

    class NoteViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.note_title)
        TextView noteTitle;

        @Bind(R.id.note_recommend)
        ImageView noteRecommend;

        @Bind(R.id.note_content)
        TextView noteContent;

        @Bind(R.id.user_name)
        TextView userName;

        @Bind(R.id.time_tv)
        TextView timeTv;


        public NoteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
