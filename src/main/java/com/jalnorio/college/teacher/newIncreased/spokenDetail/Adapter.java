/*
 * Shows a list of UIModel.SpokenItem rows in a RecyclerView, each with its text, a score formatted
 * by Util.get1afterPoint and a speaker icon. The adapter keeps the list it is given, and getData
 * hands that same list back. A caller can therefore flip an item's speaking flag and call
 * notifyDataSetChanged to redraw the icon. Views come from item_spoken_detail and are bound
 * through VH.
 */
package com.jalnorio.college.teacher.newIncreased.spokenDetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.newIncreased.util.Util;

import java.util.List;

class Adapter extends RecyclerView.Adapter<Adapter.VH> {

    private List<UIModel.SpokenItem> mItems;
    private Context mContext;

    Adapter(List<UIModel.SpokenItem> items) {
        mItems = items;
    }

    @Override public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spoken_detail, parent, false);
        // Keeps the application context, taken from the first parent, for Glide so the adapter
        // does not hold an activity.
        if (mContext == null) mContext = parent.getContext().getApplicationContext();
        VH vh = new VH(view);
        return vh;
    }

    @Override public void onBindViewHolder(VH holder, int position) {
        final UIModel.SpokenItem item = mItems.get(position);
        holder.mContent.setText(item.getContent());
        holder.mScore.setText(Util.get1afterPoint(item.getScore()));

        // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not speech
        // is possible.
        if (!item.isSpeakEnable()) holder.mSpeakIcon.setVisibility(View.INVISIBLE);
        else holder.mSpeakIcon.setVisibility(View.VISIBLE);
        // The stop icon shows while the item is speaking, the speak icon otherwise.
        if (mContext != null && item.isSpeakEnable()) {
            Glide.with(mContext)
                    .load(item.isSpeaking() ? R.drawable.icon_stop_speak_gray : R.drawable.icon_speak_gray)
                    .into(holder.mSpeakIcon);
        }
    }

    @Override public int getItemCount() {
        return mItems.size();
    }

    public List<UIModel.SpokenItem> getData() {
        return mItems;
    }

    static class VH extends RecyclerView.ViewHolder {
        @Bind(R.id.content) TextView mContent;
        @Bind(R.id.score) TextView mScore;
        @Bind(R.id.speak_icon) ImageView mSpeakIcon;

        VH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
