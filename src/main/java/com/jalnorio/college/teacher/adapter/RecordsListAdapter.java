/*
 * Shows a ranked list of StudyInfo entries in a RecyclerView, one row per entry in list order.
 * Each row is inflated from learning_records_item, and GridViewHolder binds its views.
 * onBindViewHolder then fills the row with a rank marker, an avatar, the real name and the score.
 * Glide loads the avatar from a download URL built from the encoded photo path and the current
 * user's cloud account token.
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
import com.jalnorio.college.teacher.bean.StudyInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class RecordsListAdapter extends RecyclerView.Adapter<RecordsListAdapter.GridViewHolder> {
    private List<StudyInfo> classList;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The inflater is created once from the context and reused for every row.
     */
    public RecordsListAdapter(Context mContext,List<StudyInfo> classList) {
        this.classList=classList;
        this.mContext=mContext;
        mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself, while parent
        // still supplies the layout params.
        View view = mInflater.inflate(R.layout.learning_records_item, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        StudyInfo info=classList.get(position);
        // Reset state of recycled views; top three ranks show a medal image
        holder.numImge.setVisibility(View.VISIBLE);
        holder.numTv.setVisibility(View.GONE);
        // Rank is position plus one. Positions 0, 1 and 2 get the champion, second and third
        // images, and position 5 hides the image and shows the text "6".
        if (position==0){
            holder.numImge.setImageResource(R.drawable.champion);
        }else if (position==1){
            holder.numImge.setImageResource(R.drawable.second);
        }else if (position==2){
            holder.numImge.setImageResource(R.drawable.third);
        }else if (position>2) {
            holder.numImge.setVisibility(View.GONE);
            holder.numTv.setVisibility(View.VISIBLE);
            holder.numTv.setText(""+(position+1));
        }
        String resoure = null;
        try {
            // Encoding keeps the photo path as a single query parameter, so reserved characters
            // such as '/' or '&' in it cannot split the URL.
            resoure = URLEncoder.encode(info.getPhotoUrl(), "utf-8");
            String url ="http://storage.example/api/downloadbyte?token="+ MyApplication.getUser_2().getCloudAccountToken() + "&path=" + resoure;
            // If the load fails, the default_user4 drawable is shown instead.
            Glide.with(mContext).load(url).error(R.drawable.default_user4).into(holder.headImage);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        holder.userName.setText(info.getRealName());
        double score=info.getScore();
        // Whole-number scores are shown without the fractional part
        if((score+"").endsWith(".0")){
            // For example, 85.0 is shown as "85", while 85.5 keeps its fraction. Both are padded
            // with spaces on either side of the suffix.
            holder.points.setText("   "+(int)score+"分   ");
        }else{
            holder.points.setText("   "+score+"分   ");
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than failing.
        return classList == null ? 0 : classList.size();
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
            // This fills the @Bind fields through the ViewBinder for this holder, matching each
            // field to the view id in its annotation.
            ButterKnife.bind(this, itemView);
        }
    }
}
