/*
 * Feeds one list of users into a RecyclerView, showing each user either as a ranked score row or
 * as a portrait cell. getItemViewType picks the row kind from the sign of the user's score.
 * onCreateViewHolder inflates the matching layout and also captures the application context that
 * onBindViewHolder later hands to Glide. onBindViewHolder fills the holder by checking its class,
 * so the same adapter serves both the committed list and the not-committed grid. The adapter reads
 * the list it was given on every call and never changes it.
 */
package com.jalnorio.college.teacher.newIncreased.spokenSubmit;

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

import java.util.List;

class Adapte extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The reference passed to the constructor is kept as is. Item count, row kinds and row
     * contents are all read from it at call time.
     */
    private List<UIModel.UserModel> mUserModels;
    /**
     * Stays null until the first onCreateViewHolder. Because a holder is always created before it
     * is bound, the Glide calls in onBindViewHolder see it set.
     */
    private Context mContext;

    /**
     * Row-kind ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int TYPE_COMMITTED = 1;
    private static final int TYPE_NOT_COMMITTED = 2;

    Adapte(List<UIModel.UserModel> mUserModels) {
        this.mUserModels = mUserModels;
    }

    static class CommitVH extends RecyclerView.ViewHolder {
        @Bind(R.id.rank)
        TextView tvRank;
        @Bind(R.id.name)
        TextView tvName;
        @Bind(R.id.time)
        TextView tvTime;
        @Bind(R.id.score)
        TextView tvScore;

        CommitVH(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    static class NotCommitVH extends RecyclerView.ViewHolder {
        @Bind(R.id.user_portrait)
        ImageView imgPortrait;
        @Bind(R.id.user_name)
        TextView tvName;

        NotCommitVH(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommitVH) {
            CommitVH commitVH = (CommitVH) holder;
            // Rank is the 1-based position. Position 0 shows "1", so the list must already be in
            // ranking order when it reaches the adapter.
            commitVH.tvRank.setText(String.valueOf(position + 1));
            // Only the first three positions get a medal background. Other ranks have the
            // background cleared.
            switch (position) {
                case 0:
                    commitVH.tvRank.setBackgroundResource(R.drawable.rank_first_round);
                    break;
                case 1:
                    commitVH.tvRank.setBackgroundResource(R.drawable.rank_second_round);
                    break;
                case 2:
                    commitVH.tvRank.setBackgroundResource(R.drawable.rank_third_round);
                    break;
                default:
                    commitVH.tvRank.setBackgroundResource(0);
                    break;
            }

            commitVH.tvName.setText(mUserModels.get(position).getName());
            commitVH.tvTime.setText(mUserModels.get(position).getData());
            commitVH.tvScore.setText(String.valueOf(mUserModels.get(position).getScore()));

        } else if (holder instanceof NotCommitVH) {
            NotCommitVH notCommitVH = (NotCommitVH) holder;
            // A user with no photo URL gets the default portrait drawable directly. Otherwise the
            // URL is loaded, and the same drawable replaces it if loading fails.
            if (mUserModels.get(position).getPhotoUrl() == null) {
                Glide.with(mContext).load(R.drawable.online_photo).into(notCommitVH.imgPortrait);
            } else {
                Glide.with(mContext).load(mUserModels.get(position).getPhotoUrl())
                        .error(R.drawable.online_photo).into(notCommitVH.imgPortrait);
            }
            notCommitVH.tvName.setText(mUserModels.get(position).getName());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A negative score marks a user as not committed. For example, -1 gives
        // TYPE_NOT_COMMITTED, while 0 and 87.5 give TYPE_COMMITTED.
        return mUserModels.get(position).getScore() < 0 ? TYPE_NOT_COMMITTED : TYPE_COMMITTED;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set only once, from the first parent, and taken from the application context, so Glide
        // loads are tied to the application rather than to an activity.
        if (mContext == null) {
            mContext = parent.getContext().getApplicationContext();
        }
        RecyclerView.ViewHolder holder;
        // Any view type other than TYPE_COMMITTED falls through to the portrait cell.
        if (viewType == TYPE_COMMITTED) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_spoken_list, parent, false);
            holder = new CommitVH(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_user_portrait, parent, false);
            holder = new NotCommitVH(view);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return mUserModels.size();
    }
}
