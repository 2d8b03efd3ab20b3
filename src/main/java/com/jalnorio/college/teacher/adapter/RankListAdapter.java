/*
 * Shows a ranked list of users in a RecyclerView, with one row for each UserSignVO in list order
 * and position 0 at the top. Each bind sets the rank marker from the position and loads the avatar
 * with Glide from a URL built from the current user's cloud token. It then shows the name and the
 * count. A null list shows no rows.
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

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.bean.SignInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class RankListAdapter extends RecyclerView.Adapter<RankListAdapter.GridViewHolder> {

    private List<SignInfo.UserSignVO> classList;
    private Context mContext;
    private LayoutInflater mInflater;

    public RankListAdapter(Context context, List<SignInfo.UserSignVO> List) {
        this.classList = List;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.learning_records_item, viewGroup, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int i) {
        SignInfo.UserSignVO info = classList.get(i);
        // Reset state left over from a recycled holder
        holder.numImge.setVisibility(View.VISIBLE);
        holder.numTv.setVisibility(View.GONE);
        // Positions 0, 1 and 2 get the three medal images. From position 3 on, the image is hidden
        // and the text shows the 1-based rank, so position 3 shows 4.
        if (i == 0) {
            holder.numImge.setImageResource(R.drawable.champion);
        } else if (i == 1) {
            holder.numImge.setImageResource(R.drawable.second);
        } else if (i == 2) {
            holder.numImge.setImageResource(R.drawable.third);
        } else if (i > 2){
            holder.numImge.setVisibility(View.GONE);
            holder.numTv.setVisibility(View.VISIBLE);
            holder.numTv.setText("" + (i + 1));
        }

        try {
            // The photo path is URL-encoded so it survives as one query parameter. For example,
            // a/b c becomes a%2Fb+c.
            String resoure = URLEncoder.encode(info.getPhotoUrl(), "utf-8");
            String url = "https://cloud.example/api/downloadbyte?token=" + MyApplication.getUser_2().getCloudAccountToken() + "&path=" + resoure;
            // If the load fails, Glide shows the default avatar. If encoding throws, no load
            // starts and the view keeps whatever image it had.
            Glide.with(mContext).load(url).error(R.drawable.default_user4).into(holder.headImage);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        holder.userName.setText(info.getRealName());
        int count = info.getCount();
        // The count is padded with spaces and followed by a fixed suffix.
        holder.points.setText("   " + count + "次   ");

    }


    @Override
    public int getItemCount() {
        // Unlike the other adapters, this one treats a null list as empty, and onBindViewHolder is
        // then never called.
        return classList == null? 0:classList.size();
    }

    class GridViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.num_imge)
        ImageView numImge;

        @Bind(R.id.num_tv)
        TextView numTv;

        @Bind(R.id.head_image)
        RoundedImageView headImage;

        @Bind(R.id.user_name)
        TextView userName;

        @Bind(R.id.points)
        TextView points;

        public GridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
